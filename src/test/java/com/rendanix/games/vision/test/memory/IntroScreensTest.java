/*
 * Drives the splash and first screens under Robolectric, where delayed and posted tasks run only
 * when idle() moves the main looper's clock forward. The tests share the "MyPref" preferences, the
 * ConsentInformation singleton and MainActivity's static exit flag and interstitials, so setUp
 * resets each of them before every test. The checks cover the consent dialog, how the settings
 * radio buttons switch the "npa" extras on ad requests, the exit dialog, the empty promotion feed
 * and which screen each tap starts.
 */
package com.rendanix.games.vision.test.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The intro screens (SplashActivity, FirstScreen) with consent, settings, exit and credits. */
@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {

    private SharedPreferences prefs;
    private ConsentInformation consent;

    @Before
    public void setUp() {
        // Mode 0 is MODE_PRIVATE; commit() writes at once, so no flag stored by an earlier test is
        // still there.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        prefs.edit().clear().commit();
        // getInstance keeps one instance, so its status must be reset here or a status set by an
        // earlier test would carry over.
        consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        MainActivity.exitbool = false;
        MainActivity.interstitial = null;
        MainActivity.interstitial2 = null;
    }

    /**
     * Runs every task that falls due within millis, including callbacks posted with no delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen, lets its intro run and agrees to the consent dialog, as a first-time user must. */
    private static <T extends Activity> ActivityController<T> startAndAgree(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        // 4250 ms is the wait these tests use to get past the intro; if the latest dialog were not
        // the consent dialog, btn_agree would not be found and the click would throw a
        // NullPointerException.
        idle(4250);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        return controller;
    }

    private static String nextStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so back-to-back calls read
        // back-to-back starts; if nothing was started, this throws a NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAsksConsentOnceAgreeStoresNonPersonalised() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.displayads_text2).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.publisher.example/privacy/", browser.getDataString());

        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("googleads_consent", false));
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.settingsbtn).getVisibility());

        // A second start with consent already stored must not ask again: the shown-dialog count,
        // which grows across the whole test, stays at 1.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(4250);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsPersonalisedLeavesNpaOffGameRequests() {
        SplashActivity splash = startAndAgree(SplashActivity.class).get();
        View settingsButton = splash.findViewById(R.id.settingsbtn);
        assertEquals(View.VISIBLE, settingsButton.getVisibility());
        settingsButton.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        settings.findViewById(R.id.radioPersonalized).performClick();
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        // The default is true, so this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("googleads_consent_np", true));

        Vision1Activity game = Robolectric.buildActivity(Vision1Activity.class, GameTestSupport.gameIntent(
                Vision1Activity.class, 0, R.string.vision1_pref, R.string.vision1_name, "easy")).setup().get();
        idle(100);
        // A null bundle means the game's request was built without the AdMobAdapter "npa" extras.
        assertNull(game.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));

        settings.findViewById(R.id.radioNonPersonalized).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
    }

    @Test
    public void backAsksToExitAndReturnFromCategoryListRunsExitInterstitial() {
        ActivityController<SplashActivity> controller = startAndAgree(SplashActivity.class);
        SplashActivity splash = controller.get();
        splash.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.exit_game_txt),
                ((TextView) dialog.findViewById(R.id.txtAlert)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());

        // The tap queues the next screen; pausing and stopping the splash imitates it going to the
        // background.
        splash.findViewById(R.id.imgBrain).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller.pause().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        main.onBackPressed();
        // Backing out of MainActivity sets exitbool, and the splash reads it when it resumes.
        assertTrue(main.isFinishing());
        assertTrue(MainActivity.exitbool);
        controller.restart().start().resume();
        // On restart the splash clears the flag and starts loading interstitial2; loading stays
        // true only until the main looper runs the posted no-fill failure, so this check must come
        // before idle.
        assertFalse(MainActivity.exitbool);
        assertTrue(MainActivity.interstitial2.isLoading());
        idle(1000);

        splash.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void promotionFeedLeavesGridHiddenAndPollStops() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 10000 ms gives the feed poll time to see the empty result.
        idle(10000);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
        // A zero next task time means nothing is left queued, so the poll has not scheduled itself
        // again.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Fault: the end of the intro asked for a native ad without the stored consent. */
    @Test
    public void firstScreenEndOfIntroAdRequestFollowsTheStoredConsent() {
        // Both flags are stored as if the user had already agreed to non-personalised ads.
        prefs.edit().putBoolean("googleads_consent", true).putBoolean("googleads_consent_np", true).commit();
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        idle(1000);
        assertNotNull(screen.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        // Switching to personalised happens partway through the intro; after 3250 more ms (4250 in
        // total) the request made at the end of the intro must carry no "npa" bundle.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.radioPersonalized).performClick();
        idle(3250);
        assertNull(screen.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void firstScreenRunsIntroWithAdStandInsAndItsTaps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstScreen.class);
        // Fails unless the manifest declares FirstScreen.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        FirstScreen screen = startAndAgree(FirstScreen.class).get();
        assertTrue(prefs.getBoolean("googleads_consent_np", false));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settingsbtn).getVisibility());
        // No native ad fills, so the ad area stays gone and its placeholder stays empty.
        assertEquals(View.GONE, screen.findViewById(R.id.adsLayout).getVisibility());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.fl_adplaceholder)).getChildCount());

        screen.findViewById(R.id.imgBrain).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(screen));
        screen.findViewById(R.id.lblGameName3).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(screen));
        screen.findViewById(R.id.imgInfo).performClick();
        assertEquals(CreditScreen.class.getName(), nextStarted(screen));
        screen.findViewById(R.id.settingsbtn).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(screen));

        // Back on the first screen shows the same exit text as on the splash.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.exit_game_txt),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAlert)).getText().toString());
    }
}

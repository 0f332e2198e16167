/*
 * Robolectric tests of the category and levels screens, driven through MyPref preferences and the
 * static fields of MainActivity and MyAdapter. Each test starts from cleared prefs and reset
 * statics, builds activities and lays out their RecyclerView so every row exists. It then taps
 * rows or lock overlays and reads the intents the application records as started. VisionN marks
 * category N unlocked, VisionNE, VisionNM and VisionNH hold the high scores per level, and
 * unlockdialog, once set, skips the unlock prompt.
 */
package com.rendanix.games.vision.test.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The category list, the rewarded unlock of categories 6..9 and the levels screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    /**
     * Prefs and static fields outlive each activity and test, so leftovers would change lock
     * states and the selected category.
     */
    @Before
    public void reset() {
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        MyAdapter.isCatUnlocked = false;
        MainActivity.selected_category = 0;
    }

    /** Lays the whole list out, as on a tall screen, and returns the row at position pos. */
    private static MyAdapter.ViewHolder row(Activity activity, int pos) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // measure(0, 0) is unspecified, and the 20000-pixel height keeps all rows bound, so the
        // holder lookup is not null for positions past one screen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return (MyAdapter.ViewHolder) list.findViewHolderForAdapterPosition(pos);
    }

    private Intent nextStarted() {
        // Takes the next recorded start intent off the application's list; null once nothing is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the open category at pos in a new MainActivity and starts the LevelsActivity it asks for. */
    private ActivityController<LevelsActivity> openLevels(int pos) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, pos).relCard.performClick();
        // setup() creates, starts and resumes the levels screen with the intent the tap produced.
        return Robolectric.buildActivity(LevelsActivity.class, nextStarted()).setup();
    }

    @Test
    public void listShowsNineCategoriesLocksSixToNineAndOpensLevels() {
        // Vision8 unlocks position 7, and its E, M and H scores must reappear as the high scores
        // of the three level rows.
        prefs.edit().putBoolean("Vision8", true).putInt("Vision8E", 12).putInt("Vision8M", 7)
                .putInt("Vision8H", 3).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] icons = {R.drawable.game_icon_1, R.drawable.game_icon_2, R.drawable.game_icon_3, R.drawable.game_icon_4,
                R.drawable.game_icon_5, R.drawable.game_icon_6, R.drawable.game_icon_7, R.drawable.game_icon_8,
                R.drawable.game_icon_9};
        for (int p = 0; p < 9; p++) {
            MyAdapter.ViewHolder h = row(main, p);
            assertEquals(main.getString(main.gameTitlesInt[p]), h.txtHead.getText().toString());
            assertEquals(icons[p], shadowOf(h.imgGameIcon.getDrawable()).getCreatedFromResId());
            // Positions 5..8 are locked by default; the Vision8 flag clears only position 7, so
            // p=7 expects GONE.
            assertEquals(p >= 5 && p != 7 ? View.VISIBLE : View.GONE, h.relLockedBg.getVisibility());
        }

        row(main, 7).relCard.performClick();
        Intent intent = nextStarted();
        assertEquals(LevelsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Vision8", intent.getStringExtra("Category"));
        String name = main.getString(R.string.vision8_name);
        assertEquals(name, intent.getStringExtra("CategorySelected"));
        // The tap stores the position in the static selected_category, which is why reset() zeroes
        // it.
        assertEquals(7, MainActivity.selected_category);

        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) levels.findViewById(R.id.txtGameName)).getText().toString());
        assertEquals(levels.getString(R.string.vision8_tutorial),
                ((TextView) levels.findViewById(R.id.txtTutorial)).getText().toString());
        assertEquals(R.drawable.game_icon_8,
                shadowOf(((ImageView) levels.findViewById(R.id.imgGameIcon)).getDrawable()).getCreatedFromResId());
        int[] heads = {R.string.easy_text, R.string.medium_text, R.string.hard_text};
        int[] scores = {12, 7, 3};
        for (int p = 0; p < 3; p++) {
            MyAdapter.ViewHolder h = row(levels, p);
            assertEquals(levels.getString(heads[p]), h.txtHead.getText().toString());
            assertEquals("High Score: " + scores[p], h.txtDesc.getText().toString());
        }
    }

    @Test
    public void lockedTapAsksOnceThenNeedsALoadedAdOrANetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 5 is locked and unlockdialog is unset, so tapping the overlay opens the unlock
        // prompt.
        row(main, 5).relLockedBg.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.unlockmsgprefix),
                ((TextView) dialog.findViewById(R.id.txtAlert)).getText().toString());
        // Yes is expected to close the prompt and toast try_again rather than start any screen.
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());

        // With no active network, the next locked tap must open no new prompt (the same dialog
        // stays latest) and must toast connectionerror.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(main, 6).relLockedBg.performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(main.getString(R.string.connectionerror), ShadowToast.getTextOfLatestToast());

        // Removing the flag brings the prompt back for the next locked tap.
        prefs.edit().remove("unlockdialog").commit();
        row(main, 8).relLockedBg.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.btnCancel).performClick();
        assertFalse(again.isShowing());
        // The two toasts are try_again and connectionerror; Cancel adds none and starts nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(nextStarted());
    }

    @Test
    public void rewardStoresFlagAndResumeOpensThatCategoryUnlocked() {
        // The preset flag skips the prompt for the overlay tap below.
        prefs.edit().putBoolean("unlockdialog", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        row(main, 6).relLockedBg.performClick();
        ((MyAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter()).onRewarded(null);
        // onRewarded, called directly with a null reward item, must store the flag of the tapped
        // category; position 6 maps to Vision7.
        assertTrue(prefs.getBoolean("Vision7", false));

        // Pause then resume must open the levels screen of the category just unlocked, with
        // selected_category set to its position.
        controller.pause().resume();
        Intent intent = nextStarted();
        assertEquals(LevelsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Vision7", intent.getStringExtra("Category"));
        assertEquals(main.getString(R.string.vision7_name), intent.getStringExtra("CategorySelected"));
        assertEquals(6, MainActivity.selected_category);

        // After that levels screen has run, one more resume must rebind position 6 without its
        // lock overlay.
        Robolectric.buildActivity(LevelsActivity.class, intent).setup();
        controller.pause().resume();
        assertEquals(View.GONE, row(main, 6).relLockedBg.getVisibility());
    }

    @Test
    public void levelsUnlockWithScoresAndOpenTheGameAtThatLevel() {
        // Vision3E 14 is one below the Easy score of 15 that the warning text names for Medium;
        // position 2 is Vision3.
        prefs.edit().putInt("Vision3E", 14).commit();
        ActivityController<LevelsActivity> controller = openLevels(2);
        LevelsActivity levels = controller.get();
        assertEquals(View.GONE, row(levels, 0).relLockedBg.getVisibility());
        assertEquals(View.VISIBLE, row(levels, 1).relLockedBg.getVisibility());
        assertEquals(View.VISIBLE, row(levels, 2).relLockedBg.getVisibility());
        // A locked level's overlay opens a warning whose text names the score and level needed.
        row(levels, 1).relLockedBg.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You need a score of 15 in Easy to unlock this level.",
                ((TextView) dialog.findViewById(R.id.txtWarning)).getText().toString());
        dialog.findViewById(R.id.btnDismiss).performClick();
        assertFalse(dialog.isShowing());

        // Easy now meets 15, while Medium at 14 keeps Hard locked.
        prefs.edit().putInt("Vision3E", 15).putInt("Vision3M", 14).commit();
        // Pause and resume make the screen reread prefs and rebind its rows, so lock overlays
        // follow the new scores.
        controller.pause().resume();
        assertEquals(View.GONE, row(levels, 1).relLockedBg.getVisibility());
        assertEquals(View.VISIBLE, row(levels, 2).relLockedBg.getVisibility());

        prefs.edit().putInt("Vision3M", 15).commit();
        controller.pause().resume();
        String[] names = {"easy", "medium", "hard"};
        for (int p = 0; p < 3; p++) {
            assertEquals(View.GONE, row(levels, p).relLockedBg.getVisibility());
            // Each level tap must start Vision3Activity with that level's name, and the levels
            // screen must be finishing afterwards.
            row(levels, p).relCard.performClick();
            Intent game = nextStarted();
            assertEquals(Vision3Activity.class.getName(), game.getComponent().getClassName());
            assertEquals(names[p], game.getStringExtra("level"));
        }
        assertTrue(levels.isFinishing());
    }

    @Test
    public void backArrowAndSystemBackReturnToMain() {
        LevelsActivity levels = openLevels(0).get();
        levels.findViewById(R.id.imgBack).performClick();
        assertTrue(levels.isFinishing());
        levels = openLevels(4).get();
        // System back and the back image must both finish without starting anything; openLevels
        // already took its own intent, so the list is empty.
        levels.onBackPressed();
        assertTrue(levels.isFinishing());
        assertNull(nextStarted());
    }

    // --- regressions ---

    @Test
    public void overlayTapAfterRewardOpensLevelsUnderThePrefKeyWithTheName() {
        // Vision6E 9 lets the levels screen show that it read the Vision6 keys.
        prefs.edit().putBoolean("unlockdialog", true).putInt("Vision6E", 9).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 5).relLockedBg.performClick();
        ((MyAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter()).onRewarded(null);
        // The row keeps its overlay until the list binds it again; tapping it now opens the category.
        row(main, 5).relLockedBg.performClick();
        // The overlay still shows after onRewarded, and tapping it must open levels titled
        // vision6_name with the Easy high score read from Vision6E.
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, nextStarted()).setup().get();
        assertEquals(main.getString(R.string.vision6_name),
                ((TextView) levels.findViewById(R.id.txtGameName)).getText().toString());
        assertEquals("High Score: 9", row(levels, 0).txtDesc.getText().toString());
    }

    @Test
    public void rowRecycledFromALockedCategoryShowsAnOpenOneUnlocked() {
        // Positions 6..8 are unlocked, so only position 5 stays locked.
        prefs.edit().putBoolean("Vision7", true).putBoolean("Vision8", true).putBoolean("Vision9", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // A one-row window that recycles every row scrolled past, so rows are bound again elsewhere.
        list.setItemViewCacheSize(0);
        // A window about one row tall, with no view cache, sends scrolled-off holders straight to
        // the pool to be rebound at new positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        for (int k = 0; k < 8; k++) {
            list.scrollBy(0, 110);
            MyAdapter.ViewHolder h = (MyAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(0));
            // A holder once bound to locked position 5 must show its overlay hidden when rebound
            // for an open position, so binding has to set GONE as well as VISIBLE.
            assertEquals("row " + h.getAdapterPosition(), h.getAdapterPosition() == 5 ? View.VISIBLE : View.GONE,
                    h.relLockedBg.getVisibility());
        }
    }
}

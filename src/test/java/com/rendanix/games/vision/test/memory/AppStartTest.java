/*
 * Robolectric tests that resolve the package's launch intent and require it to name
 * SplashActivity. They run that activity through its intro by advancing the main looper clock,
 * then tap its buttons to check what opens next. The brain image must lead to MainActivity with
 * nine named category rows, and the info image to CreditScreen, whose back image finishes it.
 */
package com.rendanix.games.vision.test.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, then its intro.
 * Also the README's start command (mvn test -Dtest=AppStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Shared by both tests; the returned splash has already run its delayed work, so its buttons
     * can be clicked right away.
     */
    static Activity startLauncherAndRunIntro() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Builds whatever class the intent names rather than SplashActivity directly, so the run
        // covers what the launcher would start.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Advances the paused main looper by 4.25 s so tasks the intro posts within that time run
        // before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4250));
        return splash;
    }

    @Test
    public void launcherIntroThenBrainOpensCategoryList() throws Exception {
        Activity splash = startLauncherAndRunIntro();
        splash.findViewById(R.id.imgBrain).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Unspecified measure specs and a 20000-pixel-tall layout bind every row, so the lookup
        // below returns a holder for all nine positions instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        assertEquals(9, list.getAdapter().getItemCount());
        int[] names = {R.string.vision1_name, R.string.vision2_name, R.string.vision3_name,
                R.string.vision4_name, R.string.vision5_name, R.string.vision6_name,
                R.string.vision7_name, R.string.vision8_name, R.string.vision9_name};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(main.getString(names[i]),
                    ((TextView) row.itemView.findViewById(R.id.txtHead)).getText().toString());
        }
    }

    @Test
    public void infoOpensCreditsWhoseBackFinishes() throws Exception {
        Activity splash = startLauncherAndRunIntro();
        splash.findViewById(R.id.imgInfo).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CreditScreen.class.getName(), next.getComponent().getClassName());

        CreditScreen credits = Robolectric.buildActivity(CreditScreen.class, next).setup().get();
        credits.findViewById(R.id.imgBack).performClick();
        assertTrue(credits.isFinishing());
    }
}

/*
 * Robolectric tests play three game screens through their real views on a paused main looper: the
 * colour-count game (Vision4), the odd-picture game (Vision5) and the rotated-copy game (Vision6).
 * Each answer is worked out from the activity's own round state and then clicked. The tests check
 * the score, the game-over and back dialogs, saved best scores and the intents that leave the
 * screen. Time moves only through idle, so every timer, delayed round and clock runs out only when
 * a test advances the clock. reset must run first because the games keep flags in static fields
 * that outlive one activity.
 */
package com.rendanix.games.vision.test.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Games 4-6: more of a colour, odd man out, rotation, and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class Games456Test {

    /**
     * The application context from Robolectric, used only for the "MyPref" preferences and string
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        GameTestSupport.registerSounds();
        // Vision6's category unlocked as its reward would.
        app.getSharedPreferences("MyPref", 0).edit().clear()
                .putBoolean(app.getString(R.string.vision6_pref), true).commit();
        // These statics outlive a single activity, so clearing them gives each test the state a
        // fresh launch would see.
        MyAdapter.isCatUnlocked = false;
        MainActivity.interstitial = null;
        Vision4Activity.IsDialogOpen = false;
        Vision4Activity.doubleDialog = false;
        Vision4Activity.isViewClicked = false;
        Vision5Activity.timerRunning = false;
        Vision5Adapter.correct = false;
        Vision5Adapter.wrong = false;
        Vision6Activity.timerRunning = false;
    }

    private static void idle(long ms) {
        // idleFor moves the fake clock forward and runs every runnable posted to the main looper
        // that falls due in that window, so game timers fire only inside these calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> game, String level) {
        // Maps the game class to its category index: Vision4 gives 3, Vision5 gives 4, and any
        // other class gives 5. c - 3 then indexes the parallel arrays, so Vision5 gives c = 4 and
        // index 1, vision5_pref.
        int c = game == Vision4Activity.class ? 3 : game == Vision5Activity.class ? 4 : 5;
        int[] prefs = {R.string.vision4_pref, R.string.vision5_pref, R.string.vision6_pref};
        int[] names = {R.string.vision4_name, R.string.vision5_name, R.string.vision6_name};
        // The category flag is set only for index 5 (Vision6), the game whose pref reset writes as
        // true.
        MyAdapter.isCatUnlocked = c == 5;
        ActivityController<T> controller = Robolectric.buildActivity(game,
                GameTestSupport.gameIntent(game, c, prefs[c - 3], names[c - 3], level)).setup();
        // One millisecond runs whatever setup posted, so the first round's views exist before the
        // test reads them.
        idle(1);
        return controller;
    }

    private static String text(Object owner, int id) {
        // The owner must be a Dialog or an Activity; anything else throws ClassCastException, and
        // an id that isn't found gives null and then a NullPointerException.
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static Dialog dialog() {
        // Asserting isShowing makes a test fail at once when the latest dialog was already
        // dismissed, rather than reading its stale text.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Balls of the asked colour in one grid; every ball is of one of the two colours. */
    private static int balls(Activity a, int grid, int asked, int other) {
        GridView g = a.findViewById(grid);
        // The child count must equal the adapter count, or balls that were not laid out would be
        // left out of the count.
        assertEquals(g.getAdapter().getCount(), g.getChildCount());
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            ImageView ball = g.getChildAt(i).findViewById(R.id.gridview_image);
            // The ball's fill comes from its GradientDrawable; getColor gives a ColorStateList,
            // and its default colour is compared with the parsed colour ints.
            int color = ((GradientDrawable) ball.getBackground()).getColor().getDefaultColor();
            assertTrue(color == asked || color == other);
            n += color == asked ? 1 : 0;
        }
        return n;
    }

    private static int[] pictures(GridView g) {
        int[] ids = new int[g.getChildCount()];
        for (int i = 0; i < ids.length; i++) {
            // getCreatedFromResId gives the drawable resource each image was made from, so equal
            // ids mean the same picture.
            ids[i] = shadowOf(((ImageView) g.getChildAt(i).findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    private static List<ImageView> copies(Activity a) {
        List<ImageView> shown = new ArrayList<>();
        // Only copies that are visible are returned, so the list holds as many copies as the level
        // shows.
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6}) {
            ImageView v = a.findViewById(id);
            if (v.getVisibility() == View.VISIBLE) {
                shown.add(v);
            }
        }
        return shown;
    }

    private static ImageView mostRotated(List<ImageView> shown) {
        ImageView most = shown.get(0);
        for (ImageView v : shown) {
            // The strict comparison keeps the earlier view when two rotations are equal.
            most = v.getRotation() > most.getRotation() ? v : most;
        }
        return most;
    }

    /** Gives one answer, right or wrong, as a player would. */
    private static void answer(Activity a, boolean right) {
        if (a instanceof Vision4Activity) {
            idle(6200);
            // The wait lets the answer sides appear, and greater == 2 marks the upper side. A
            // right answer clicks the side that matches, a wrong one clicks the other: with
            // greater 2 and right false, lowerside is clicked.
            boolean upper = ((Vision4Activity) a).greater == 2;
            a.findViewById(upper == right ? R.id.upperside : R.id.lowerside).performClick();
        } else if (a instanceof Vision5Activity) {
            GridView g = a.findViewById(R.id.gridview);
            int odd = ((Vision5Adapter) g.getAdapter()).i;
            // A wrong answer taps the next cell, wrapping at 4, so odd 3 gives cell 0, which never
            // equals odd.
            int cell = right ? odd : (odd + 1) % 4;
            g.performItemClick(g.getChildAt(cell), cell, 0);
            // The pause lets the next round be posted before the test reads the grid again.
            idle(600);
        } else {
            List<ImageView> shown = copies(a);
            // A wrong pick is the first shown copy, or the second copy when the first is the most
            // rotated.
            ImageView most = mostRotated(shown);
            (right ? most : shown.get(shown.get(0) == most ? 1 : 0)).performClick();
        }
        idle(1);
    }

    /** A wrong answer ends the game with its score; a new game left alone ends with time_up. */
    private void wrongEndsThenTimeRunsOut(Activity a, int score, String level, long timeout) {
        // With no right answers, play gives just one wrong answer, which should end the game at
        // once.
        play(a, 0);
        Dialog over = dialog();
        assertEquals("Your Score: " + score, text(over, R.id.txtScore));
        assertEquals("Game Over", text(over, R.id.lblGameOver));

        // A new controller is started for the same game. The earlier dialog must not be the one
        // that times out, which assertNotSame checks.
        start(a.getClass(), level);
        // The timeout differs by game and level and must reach past the new game's clock.
        idle(timeout);
        assertNotSame(over, dialog());
        assertEquals(app.getString(R.string.time_up), text(dialog(), R.id.lblGameOver));
    }

    @Test
    public void vision4MoreOfAColourRightScoresWrongEndsTimeRunsOut() {
        Vision4Activity a = start(Vision4Activity.class, "easy").get();
        String question = text(a, R.id.objectcolor);
        // The question names the asked colour between spaces, so this finds which of the two
        // colours it asks for.
        boolean first = question.contains(" " + Vision4Activity.color1 + " ");
        assertTrue(first || question.contains(" " + Vision4Activity.color2 + " "));
        int asked = Color.parseColor(first ? Vision4Activity.color1code : Vision4Activity.color2code);
        int other = Color.parseColor(first ? Vision4Activity.color2code : Vision4Activity.color1code);
        int upper = balls(a, R.id.grView1, asked, other);
        int lower = balls(a, R.id.grView2, asked, other);
        // The counts must differ, so that exactly one side is the right answer.
        assertNotEquals(upper, lower);

        idle(6200);
        // After the wait the upper grid is no longer found, so the balls are hidden before the
        // player answers.
        assertNull(a.findViewById(R.id.grView1));
        a.findViewById(upper > lower ? R.id.upperside : R.id.lowerside).performClick();
        assertEquals("1", text(a, R.id.txtScore));
        // A right answer brings back a fresh round with its grid.
        assertNotNull(a.findViewById(R.id.grView1));

        wrongEndsThenTimeRunsOut(a, 1, "easy", 11500);
    }

    @Test
    public void vision5OddPatternScoresWrongEndsTimeRunsOut() {
        Vision5Activity a = start(Vision5Activity.class, "easy").get();
        GridView g = a.findViewById(R.id.gridview);
        for (int round = 0; round < 2; round++) {
            int[] ids = pictures(g);
            assertEquals(4, ids.length);
            int odd = ((Vision5Adapter) g.getAdapter()).i;
            for (int i = 0; i < 4; i++) {
                // For each cell, the picture differs from the reference cell (odd + 1) % 4 exactly
                // when the cell is the odd one: three equal pictures and one different.
                assertEquals(i == odd, ids[i] != ids[(odd + 1) % 4]);
            }
            Object set = g.getAdapter();
            answer(a, true);
            assertEquals(String.valueOf(round + 1), text(a, R.id.txtScore));
            // Each round gets a new adapter, so the same object means the round never advanced.
            assertNotSame(set, g.getAdapter());
        }
        wrongEndsThenTimeRunsOut(a, 2, "easy", 9500);
    }

    @Test
    public void vision6MostRotatedScoresAnotherEndsTimeRunsOut() {
        Vision6Activity a = start(Vision6Activity.class, "medium").get();
        List<ImageView> shown = copies(a);
        assertEquals(4, shown.size());
        for (ImageView v : shown) {
            int picture = shadowOf(v.getDrawable()).getCreatedFromResId();
            assertEquals(shadowOf(shown.get(0).getDrawable()).getCreatedFromResId(), picture);
            // Every copy shows the same picture, and all copies but one turn less than the most
            // rotated, so the answer is unique.
            assertTrue(v == mostRotated(shown) || v.getRotation() < mostRotated(shown).getRotation());
        }
        idle(3000);
        mostRotated(shown).performClick();
        idle(1);
        assertEquals("1", text(a, R.id.txtScore));
        assertEquals("0:09", text(a, R.id.txtTimer));

        wrongEndsThenTimeRunsOut(a, 1, "medium", 9500);
    }

    private static void play(Activity a, int right) {
        // Plays the given number of right answers and then exactly one wrong answer.
        for (int i = 0; i < right; i++) {
            answer(a, true);
        }
        answer(a, false);
    }

    private static int emoji(Dialog over) {
        return shadowOf(((ImageView) over.findViewById(R.id.imgEmoji)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gameOverDialogSavesBestShowsTierUnlocksOnceAndLeaves() {
        Class<?>[] games = {Vision4Activity.class, Vision5Activity.class, Vision6Activity.class};
        // Scores that should unlock medium on easy: 10 for Vision4, 15 for Vision5 and Vision6.
        int[] locks = {10, 15, 15};
        for (int k = 0; k < 3; k++) {
            @SuppressWarnings("unchecked")
            Class<Activity> game = (Class<Activity>) games[k];
            int lock = locks[k];
            ActivityController<Activity> c = start(game, "easy");
            play(c.get(), lock);
            Dialog over = dialog();
            assertEquals("Your Score: " + lock, text(over, R.id.txtScore));
            // The prefs were cleared, so on this first game the high score equals the score.
            assertEquals("Your High Score: " + lock, text(over, R.id.txtHighScore));
            assertEquals(R.drawable.emoji_best, emoji(over));
            assertEquals(View.VISIBLE, over.findViewById(R.id.lblLevelUnlocked).getVisibility());
            assertEquals("Medium Unlocked!", text(over, R.id.lblLevelUnlocked));
            over.findViewById(R.id.btnPlayAgain).performClick();
            assertTrue(c.get().isFinishing());
            // Play Again finishes the activity and starts the same class. That intent is reused to
            // build the next run.
            Intent again = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(game.getName(), again.getComponent().getClassName());
            c.pause().stop().destroy();

            c = Robolectric.buildActivity(game, again).setup();
            idle(1);
            // lock + 1 beats the saved best, stored under "Vision" + (k + 4) + "E", so k = 1 reads
            // Vision5E.
            play(c.get(), lock + 1);
            over = dialog();
            assertEquals("Your High Score: " + (lock + 1), text(over, R.id.txtHighScore));
            assertEquals(lock + 1, app.getSharedPreferences("MyPref", 0).getInt("Vision" + (k + 4) + "E", 0));
            // The medium level was unlocked by the first game, so the notice stays hidden.
            assertEquals(View.GONE, over.findViewById(R.id.lblLevelUnlocked).getVisibility());
            over.findViewById(R.id.btnBack).performClick();
            assertTrue(c.get().isFinishing());
            Intent levels = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
            assertEquals("Vision" + (k + 4), levels.getStringExtra("Category"));
            c.pause().stop().destroy();

            c = start(game, "easy");
            play(c.get(), 0);
            over = dialog();
            assertEquals("Your Score: 0", text(over, R.id.txtScore));
            assertEquals("Your High Score: " + (lock + 1), text(over, R.id.txtHighScore));
            assertEquals(R.drawable.emoji_poor, emoji(over));
            over.findViewById(R.id.btnHome).performClick();
            assertTrue(c.get().isFinishing());
            // Home finishes the screen and starts no other activity.
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            c.pause().stop().destroy();
        }
    }

    @Test
    public void backDialogCancelResumesYesReturnsToLevels() {
        Class<?>[] games = {Vision4Activity.class, Vision5Activity.class, Vision6Activity.class};
        for (Class<?> g : games) {
            @SuppressWarnings("unchecked")
            Class<Activity> game = (Class<Activity>) g;
            ActivityController<Activity> c = start(game, "easy");
            c.get().findViewById(R.id.imgBack).performClick();
            Dialog back = dialog();
            // The back dialog stays the latest dialog through 15 seconds, so no game-over dialog
            // replaced it while the back dialog was open.
            idle(15000);
            assertSame(back, ShadowDialog.getLatestDialog());
            back.findViewById(R.id.btnCancel).performClick();
            assertFalse(back.isShowing());
            // After Cancel the clock runs again, and within 12 seconds it ends the game with
            // time_up.
            idle(12000);
            assertEquals(app.getString(R.string.time_up), text(dialog(), R.id.lblGameOver));
            c.pause().stop().destroy();

            c = start(game, "easy");
            c.get().findViewById(R.id.imgBack).performClick();
            dialog().findViewById(R.id.btnYes).performClick();
            assertTrue(c.get().isFinishing());
            Intent levels = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
            assertEquals("easy", levels.getStringExtra("level"));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void vision4AfterAGameOverStillResumesAfterAPause() {
        ActivityController<Vision4Activity> c = start(Vision4Activity.class, "easy");
        play(c.get(), 0);
        dialog().findViewById(R.id.btnHome).performClick();
        c.pause().stop().destroy();

        c = start(Vision4Activity.class, "easy");
        // A pause of 3 seconds and then a resume, after an earlier game ended, must still let the
        // round reach its answer sides.
        c.pause();
        idle(3000);
        c.resume();
        idle(6200);
        assertNotNull(c.get().findViewById(R.id.upperside));
    }

    /** Slip: Find Letter and Odd Man Out handed their never-set activity field to the consent check. */
    @Test
    public void findLetterAndOddManOutAskConsentForTheirOwnScreen() {
        Vision1Activity letters = Robolectric.buildActivity(Vision1Activity.class, GameTestSupport.gameIntent(
                Vision1Activity.class, 0, R.string.vision1_pref, R.string.vision1_name, "easy")).setup().get();
        assertSame(letters, Vision1Activity.activity);
        Vision5Activity odd = start(Vision5Activity.class, "easy").get();
        assertSame(odd, odd.activity);
    }
}

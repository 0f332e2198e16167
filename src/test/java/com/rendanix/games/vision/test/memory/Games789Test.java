/*
 * Robolectric tests play Position Test (Vision7), circle sizes (Vision8) and Silhouettes
 * (Vision9), and also Vision5 for back-dialog and restart checks. The right answer comes from what
 * is shown. Vision5 and Vision7 use the adapter's odd index. Vision8 ranks each shown drawable in
 * its level's size array. Vision9 maps each shown silhouette back to a name in
 * Vision9Activity.mapImages. reset clears prefs but marks all three categories, and clears static
 * flags and Vision8's static maps, which outlive one activity. build and start launch a game, cell
 * forces a layout when needed, and score, right and miss answer with half-second idles so each
 * next round gets posted.
 */
package com.rendanix.games.vision.test.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import java.util.Map;

/** Position Test (Vision7), circle sizes (Vision8) and Silhouettes (Vision9). */
@RunWith(RobolectricTestRunner.class)
public class Games789Test {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in reset and used to preset and read best scores such as Vision7E or Vision8M.
     */
    private SharedPreferences prefs;

    @Before
    public void reset() {
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().clear().putBoolean("Vision7", true).putBoolean("Vision8", true)
                .putBoolean("Vision9", true).commit();
        MyAdapter.isCatUnlocked = false;
        Vision7Activity.timerRunning = Vision8Activity.timerRunning = Vision9Activity.timerRunning = false;
        Vision7Activity.IsDialogOpen = Vision8Activity.IsDialogOpen = Vision9Activity.IsDialogOpen = false;
        Vision7Activity.doubleDialog = Vision8Activity.doubleDialog = Vision9Activity.doubleDialog = false;
        Vision7Adapter.correct = Vision7Adapter.wrong = false;
        // Vision8's picture maps are static, so without clearing they would carry one test's level
        // into the next.
        Vision8Activity.mapImages.clear();
        Vision8Activity.mapImages1.clear();
        GameTestSupport.registerSounds();
    }

    // ---- driving the games -------------------------------------------------------------

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> game, String level) {
        // Maps Vision7 to 6, Vision8 to 7 and any other class to 8; i - 6 indexes the parallel
        // pref and name arrays.
        int i = game == Vision7Activity.class ? 6 : game == Vision8Activity.class ? 7 : 8;
        int[] prefIds = {R.string.vision7_pref, R.string.vision8_pref, R.string.vision9_pref};
        int[] nameIds = {R.string.vision7_name, R.string.vision8_name, R.string.vision9_name};
        return Robolectric.buildActivity(game, GameTestSupport.gameIntent(game, i, prefIds[i - 6], nameIds[i - 6], level)).setup();
    }

    private static <T extends Activity> T start(Class<T> game, String level) {
        return build(game, level).get();
    }

    private static View cell(Activity g, int gridId, int pos) {
        GridView grid = g.findViewById(gridId);
        // When the grid has laid out fewer children than the adapter holds, it is measured and
        // laid out at exactly 1080 by 1920, so getChildAt(pos) finds every cell instead of
        // returning null.
        if (grid.getChildCount() < grid.getAdapter().getCount()) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
        }
        return grid.getChildAt(pos);
    }

    private static int shown(Activity g, int gridId, int pos) {
        ImageView image = cell(g, gridId, pos).findViewById(R.id.image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void tap(Activity g, int pos) {
        GridView grid = g.findViewById(R.id.gridview);
        // performItemClick goes through the grid's item click listener, as a real tap on that cell
        // would.
        grid.performItemClick(cell(g, R.id.gridview, pos), pos, 0);
    }

    private static String text(Activity g, int id) {
        return ((TextView) g.findViewById(id)).getText().toString();
    }

    /** Vision8: the cell the question asks for, from the pictures shown (level arrays grow in size). */
    private static int v8Right(Activity g) {
        GridView grid = g.findViewById(R.id.gridview);
        // The cell count picks the size array: 2 cells use easy, 3 use medium, and any other count
        // uses hard.
        int[] sizes = grid.getAdapter().getCount() == 2 ? Vision8Activity.easy
                : grid.getAdapter().getCount() == 3 ? Vision8Activity.medium : Vision8Activity.hard;
        // A question containing "smaller" asks for the smallest picture; any other wording asks
        // for the biggest.
        boolean smaller = text(g, R.id.qstn).contains("smaller");
        int best = -1, bestRank = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            int rank = 0;
            // A picture's rank is its index in the level's size array, which grows in size, so a
            // higher rank means a bigger circle. For a picture at index 2 the loop stops with rank
            // 2.
            while (sizes[rank] != shown(g, R.id.gridview, i)) {
                rank++; // runs off the array (and fails) for a picture of another level
            }
            // On equal ranks the first cell is kept. For a smaller question with ranks 2 and 0,
            // cell 1 wins.
            if (best < 0 || (smaller ? rank < bestRank : rank > bestRank)) {
                best = i;
                bestRank = rank;
            }
        }
        return best;
    }

    /** Vision9: the silhouettes shown, named as the options name them, joined with '-'. */
    private static String v9Right(Activity g) {
        GridView grid = g.findViewById(R.id.imagesgrid);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            int res = shown(g, R.id.imagesgrid, i);
            for (Map.Entry<String, Integer> e : Vision9Activity.mapImages.entrySet()) {
                // Each drawable id is unboxed and matched against the map's values, and the name
                // is the key's text before its first underscore.
                if (e.getValue() == res) {
                    // Names after the first are joined with a dash, so two silhouettes give
                    // "first-second".
                    names.append(i == 0 ? "" : "-").append(e.getKey().split("_")[0]);
                    break;
                }
            }
        }
        return names.toString();
    }

    private static Button v9Option(Activity g, boolean right) {
        String answer = v9Right(g);
        for (int id : new int[]{R.id.optionone, R.id.optiontwo, R.id.optionthree, R.id.optionfour}) {
            Button b = g.findViewById(id);
            // With right true this returns the button whose text equals the answer, and with right
            // false the first button whose text differs.
            if (b.getText().toString().equals(answer) == right) {
                return b;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + answer);
    }

    private static void score(Activity g, int n) {
        for (int i = 0; i < n; i++) {
            right(g);
            // The half second lets the next round be posted before the next answer reads the grid.
            idle(500);
        }
    }

    private static void right(Activity g) {
        if (g instanceof Vision5Activity) {
            // Vision5 is handled here but not in miss, so tests answer it only rightly.
            tap(g, ((Vision5Adapter) ((GridView) g.findViewById(R.id.gridview)).getAdapter()).i);
        } else if (g instanceof Vision7Activity) {
            tap(g, ((Vision7Adapter) ((GridView) g.findViewById(R.id.gridview)).getAdapter()).i);
        } else if (g instanceof Vision8Activity) {
            tap(g, v8Right(g));
        } else {
            v9Option(g, true).performClick();
        }
    }

    private static void miss(Activity g) {
        if (g instanceof Vision7Activity) {
            // A wrong tap picks the cell after the odd one, wrapping at 4, so it is never the odd
            // cell.
            tap(g, (((Vision7Adapter) ((GridView) g.findViewById(R.id.gridview)).getAdapter()).i + 1) % 4);
        } else if (g instanceof Vision8Activity) {
            // (right + 1) % count always differs from the right cell: with 3 cells and right 2 it
            // taps 0.
            tap(g, (v8Right(g) + 1) % ((GridView) g.findViewById(R.id.gridview)).getAdapter().getCount());
        } else {
            v9Option(g, false).performClick();
        }
        idle(500);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private boolean inArray(int arrayId, int res) {
        TypedArray a = app.getResources().obtainTypedArray(arrayId);
        boolean found = false;
        for (int i = 0; i < a.length(); i++) {
            // The whole array is scanned with |=, and the TypedArray is recycled after the loop.
            found |= a.getResourceId(i, 0) == res;
        }
        a.recycle();
        return found;
    }

    private String unlockNotice(Dialog d) {
        View label = d.findViewById(R.id.lblLevelUnlocked);
        // A hidden notice reads as an empty string, so a test can tell no unlock from a different
        // unlock.
        return label.getVisibility() == View.VISIBLE ? ((TextView) label).getText().toString() : "";
    }

    private static Intent next(Activity g) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        return shadowOf(g).getNextStartedActivity();
    }

    // ---- playing the games -------------------------------------------------------------

    /** Vision7 easy, one odd tile of four; right tap scores, wrong tap ends; replay ends on time. */
    @Test
    public void positionTestOddTileScoresWrongTileOrTimerEndsTheGame() {
        Vision7Activity game = start(Vision7Activity.class, "easy");
        GridView grid = game.findViewById(R.id.gridview);
        Vision7Adapter round = (Vision7Adapter) grid.getAdapter();
        assertEquals(4, round.getCount());
        // A tile that matches neither of the next two tiles, wrapping around, counts as odd. With
        // A A A B only B counts, because the A before it still matches the A two places on.
        int odd = 0;
        for (int i = 0; i < 4; i++) {
            odd += shown(game, R.id.gridview, i) == shown(game, R.id.gridview, (i + 1) % 4)
                    || shown(game, R.id.gridview, i) == shown(game, R.id.gridview, (i + 2) % 4) ? 0 : 1;
        }
        assertEquals(1, odd);
        // img2 is the picture at the adapter's odd index i.
        assertEquals(round.img2, shown(game, R.id.gridview, round.i));

        tap(game, round.i);
        assertEquals("1", text(game, R.id.txtScore));
        idle(500);
        assertNotSame(round, grid.getAdapter());

        miss(game);
        Dialog over = dialog();
        assertEquals("Your Score: 1", text(over, R.id.txtScore));
        // A wrong tap ends the game with a label other than time_up.
        assertNotEquals(app.getString(R.string.time_up), text(over, R.id.lblGameOver));

        over.findViewById(R.id.btnPlayAgain).performClick();
        Intent again = next(game);
        assertEquals(Vision7Activity.class.getName(), again.getComponent().getClassName());
        Vision7Activity second = Robolectric.buildActivity(Vision7Activity.class, again).setup().get();
        assertEquals("0", text(second, R.id.txtScore));
        // The second game is left alone for 9.5 seconds, enough for its clock to end it.
        idle(9500);
        assertEquals(app.getString(R.string.time_up), text(dialog(), R.id.lblGameOver));
    }

    /** Vision8 at each level; the answer is worked out from the pictures shown. */
    @Test
    public void circleSizesAskForSmallerOrBiggerAmongTwoThreeOrFour() {
        String[] levels = {"easy", "medium", "hard"};
        for (int n = 0; n < 3; n++) {
            ActivityController<Vision8Activity> run = build(Vision8Activity.class, levels[n]);
            Vision8Activity game = run.get();
            // The level sets the circle count: easy 2, medium 3, hard 4.
            assertEquals(n + 2, ((GridView) game.findViewById(R.id.gridview)).getAdapter().getCount());
            assertTrue(text(game, R.id.qstn).matches("Tap the (smaller|Bigger) center circle ?"));
            score(game, 1);
            assertEquals("1", text(game, R.id.txtScore));
            if (n == 1) {
                miss(game);
                assertEquals("Your Score: 1", text(dialog(), R.id.txtScore));
            } else {
                // After one right answer, easy ends on time within 4.5 seconds and hard within
                // 5.5.
                idle(n == 0 ? 4500 : 5500);
                assertEquals(app.getString(R.string.time_up), text(dialog(), R.id.lblGameOver));
            }
            run.pause().stop().destroy();
        }
    }

    /** Vision9 at each level; the answer is worked out from the silhouettes shown. */
    @Test
    public void silhouettesNameTheRowRightOptionTurnsGreen() {
        String[] levels = {"easy", "medium", "hard"};
        for (int n = 0; n < 3; n++) {
            ActivityController<Vision9Activity> run = build(Vision9Activity.class, levels[n]);
            Vision9Activity game = run.get();
            GridView grid = game.findViewById(R.id.imagesgrid);
            int pictures = grid.getAdapter().getCount();
            // Silhouette counts by level: easy 1, medium 1 to 3, hard 2 or 4.
            assertTrue(n == 0 ? pictures == 1 : n == 1 ? pictures >= 1 && pictures <= 3 : pictures == 2 || pictures == 4);
            Button right = v9Option(game, true);
            right.performClick();
            assertEquals("1", text(game, R.id.txtScore));
            // The option the player clicked rightly takes the roundedbtncorrect background.
            assertEquals(R.drawable.roundedbtncorrect, shadowOf(right.getBackground()).getCreatedFromResId());
            idle(500);
            if (n == 1) {
                miss(game);
                assertEquals("Your Score: 1", text(dialog(), R.id.txtScore));
            } else {
                idle(7500);
                assertEquals(app.getString(R.string.time_up), text(dialog(), R.id.lblGameOver));
            }
            run.pause().stop().destroy();
        }
    }

    /** Game-over dialog (Vision7 easy unlock once, Vision8 M, Vision9 H) and the back dialog of all three. */
    @Test
    public void gameOverDialogSavesBestAndUnlocksOnceBackDialogPausesOrLeaves() {
        ActivityController<Vision7Activity> run = build(Vision7Activity.class, "easy");
        // 15 right answers and a miss. The prefs were cleared, so 15 is the first best and is
        // saved under Vision7E.
        score(run.get(), 15);
        miss(run.get());
        Dialog over = dialog();
        assertEquals("Your Score: 15", text(over, R.id.txtScore));
        assertEquals("Your High Score: 15", text(over, R.id.txtHighScore));
        assertEquals(15, prefs.getInt("Vision7E", 0));
        assertTrue(inArray(R.array.best_emoji, shadowOf(((ImageView) over.findViewById(R.id.imgEmoji)).getDrawable()).getCreatedFromResId()));
        // Reaching the lock on the first game shows the medium unlock notice.
        assertEquals("Medium Unlocked!", unlockNotice(over));
        over.findViewById(R.id.btnBack).performClick();
        Intent levels = next(run.get());
        assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals("Vision7", levels.getStringExtra("Category"));
        run.pause().stop().destroy();

        run = build(Vision7Activity.class, "easy");
        score(run.get(), 15);
        miss(run.get());
        // Scoring 15 again on easy shows no notice, since medium was already unlocked.
        assertEquals("", unlockNotice(dialog()));
        run.pause().stop().destroy();

        // A preset best of 5 stays above the coming score of 2, so the high score reads 5 and a
        // poor emoji is shown.
        prefs.edit().putInt("Vision8M", 5).commit();
        ActivityController<Vision8Activity> circles = build(Vision8Activity.class, "medium");
        score(circles.get(), 2);
        miss(circles.get());
        over = dialog();
        assertEquals("Your High Score: 5", text(over, R.id.txtHighScore));
        assertTrue(inArray(R.array.poor_emoji, shadowOf(((ImageView) over.findViewById(R.id.imgEmoji)).getDrawable()).getCreatedFromResId()));
        over.findViewById(R.id.btnHome).performClick();
        assertTrue(circles.get().isFinishing());
        circles.pause().stop().destroy();

        ActivityController<Vision9Activity> shapes = build(Vision9Activity.class, "hard");
        score(shapes.get(), 1);
        // After one right answer, 7.5 seconds let hard Vision9 end on time and save 1 under
        // Vision9H.
        idle(7500);
        assertEquals(1, prefs.getInt("Vision9H", 0));
        shapes.pause().stop().destroy();

        Class<?>[] games = {Vision7Activity.class, Vision8Activity.class, Vision9Activity.class};
        for (Class<?> game : games) {
            ActivityController<? extends Activity> back = build(game.asSubclass(Activity.class), "hard");
            Activity g = back.get();
            g.findViewById(R.id.imgBack).performClick();
            // The back dialog must hold the timer text for 2 seconds, and after Cancel the text
            // must change within 1.5 seconds.
            String time = text(g, R.id.txtTimer);
            idle(2000);
            assertEquals(time, text(g, R.id.txtTimer));
            dialog().findViewById(R.id.btnCancel).performClick();
            idle(1500);
            assertNotEquals(time, text(g, R.id.txtTimer));
            g.findViewById(R.id.imgBack).performClick();
            dialog().findViewById(R.id.btnYes).performClick();
            assertTrue(g.isFinishing());
            assertEquals(LevelsActivity.class.getName(), next(g).getComponent().getClassName());
            back.pause().stop().destroy();
        }
    }

    // ---- regressions -------------------------------------------------------------------

    /** Fault: hard rounds drew keys 13 and -1 (one crash in about eleven rounds). */
    @Test
    public void circleSizesHardRoundsDrawOnlyHardPictures() {
        Vision8Activity game = start(Vision8Activity.class, "hard");
        // All 100 hard rounds are answered through v8Right, which runs off the hard array and
        // fails for any picture from another level.
        score(game, 100);
        assertEquals("100", text(game, R.id.txtScore));
    }

    /** Fault: the screen's own game over compared the medium best with the easy lock. */
    @Test
    public void circleSizesMediumUnlockComparesTheMediumLock() {
        prefs.edit().putInt("Vision8M", 15).commit(); // past the easy lock (15), short of the medium one (20)
        ActivityController<Vision8Activity> run = build(Vision8Activity.class, "medium");
        score(run.get(), 20);
        run.pause().resume(); // the screen's own timer takes over and ends the game
        // 5.5 seconds after the resume, the game's own timer ends it, and the notice shows which
        // level was unlocked.
        idle(5500);
        assertEquals("Hard Unlocked!", unlockNotice(dialog()));
    }

    /** Fault: back-then-Yes left the medium map, so easy drew key 16 (one crash in about sixteen). */
    @Test
    public void circleSizesEasyAfterMediumLeftByBackYesDrawsOnlyEasyPictures() {
        ActivityController<Vision8Activity> run = build(Vision8Activity.class, "medium");
        run.get().findViewById(R.id.imgBack).performClick();
        dialog().findViewById(R.id.btnYes).performClick();
        run.pause().stop().destroy();
        Vision8Activity game = start(Vision8Activity.class, "easy");
        // 150 easy rounds after leaving medium with Yes. v8Right fails as soon as a shown picture
        // is not in the easy array.
        score(game, 150);
        assertEquals("150", text(game, R.id.txtScore));
    }

    /** Slip: Back then Yes in Odd Man Out (Vision5) and Position Test kept the score for the next game. */
    @Test
    public void oddManOutAndPositionTestLeftByBackYesOpenAgainAtZero() {
        Vision5Adapter.correct = Vision5Adapter.wrong = false;
        Class<?>[] games = {Vision5Activity.class, Vision7Activity.class};
        int[] prefIds = {R.string.vision5_pref, R.string.vision7_pref};
        int[] nameIds = {R.string.vision5_name, R.string.vision7_name};
        for (int k = 0; k < 2; k++) {
            Class<? extends Activity> game = games[k].asSubclass(Activity.class);
            // Index 4 + 2k gives 4 for Vision5 and 6 for Vision7. The same intent launches both
            // runs, so only the leftover score could differ.
            Intent intent = GameTestSupport.gameIntent(game, 4 + 2 * k, prefIds[k], nameIds[k], "easy");
            ActivityController<? extends Activity> run = Robolectric.buildActivity(game, intent).setup();
            score(run.get(), 3);
            assertEquals("3", text(run.get(), R.id.txtScore));
            run.get().findViewById(R.id.imgBack).performClick();
            dialog().findViewById(R.id.btnYes).performClick();
            run.pause().stop().destroy();
            assertEquals("0", text(Robolectric.buildActivity(game, intent).setup().get(), R.id.txtScore));
        }
    }

    /** Fault: Back in the half second after a right answer let the next round run its clock behind the dialog. */
    @Test
    public void backRightAfterARightAnswerHoldsTheClockBehindTheDialog() {
        Vision5Adapter.correct = Vision5Adapter.wrong = false;
        for (Class<?> game : new Class<?>[]{Vision5Activity.class, Vision7Activity.class, Vision8Activity.class, Vision9Activity.class}) {
            // Vision5 is built by hand because build would give it index 8 and the Vision9 pref
            // and name.
            Activity g = game != Vision5Activity.class ? start(game.asSubclass(Activity.class), "easy")
                    : Robolectric.buildActivity(Vision5Activity.class, GameTestSupport.gameIntent(Vision5Activity.class, 4,
                    R.string.vision5_pref, R.string.vision5_name, "easy")).setup().get();
            right(g);
            g.findViewById(R.id.imgBack).performClick();
            Dialog ask = dialog();
            // 30 seconds with the back dialog open must bring no game-over dialog. The game name
            // is the assert message, so a failure names the screen.
            idle(30000);
            assertSame(game.getSimpleName(), ask, ShadowDialog.getLatestDialog());
        }
    }

    /** Slip: in medium and hard a second tap on the right circle before the next round scored again. */
    @Test
    public void circleSizesMediumAndHardCountOneRightTapOnce() {
        for (String level : new String[]{"medium", "hard"}) {
            ActivityController<Vision8Activity> run = build(Vision8Activity.class, level);
            int right = v8Right(run.get());
            tap(run.get(), right);
            // The second tap comes before the next round is posted, so it must not change the
            // score of 1.
            tap(run.get(), right);
            assertEquals("1", text(run.get(), R.id.txtScore));
            idle(500);
            // Half a second later the next round's grid is enabled again, and one more right
            // answer brings the score to 2.
            assertTrue(run.get().findViewById(R.id.gridview).isEnabled());
            score(run.get(), 1);
            assertEquals("2", text(run.get(), R.id.txtScore));
            run.pause().stop().destroy();
        }
    }
}

/*
 * Robolectric tests that start the first three games with the same extras MyAdapter sends, then
 * play them by reading the screen. Grid games are solved by grouping cells by letter or colour and
 * tapping the smaller group, and Password by matching option text to the shown word. After each
 * move the main looper is advanced so the next round, the game-over dialog or the time-up can
 * happen. Game state kept in static fields survives between tests, so reset() clears it along with
 * MyPref before each one.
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
import android.graphics.drawable.ColorDrawable;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Games 1-3 (Find Letter, Password, Vision Test), started as MyAdapter starts them. */
@RunWith(RobolectricTestRunner.class)
public class Games123Test {

    /**
     * Index 0..2 in these three parallel arrays is one game: its class, its preference key
     * resource and its display name resource; the index is also passed as the category.
     */
    private static final Class<?>[] GAMES = {Vision1Activity.class, Vision2Activity.class, Vision3Activity.class};
    private static final int[] PREFS = {R.string.vision1_pref, R.string.vision2_pref, R.string.vision3_pref};
    private static final int[] NAMES = {R.string.vision1_name, R.string.vision2_name, R.string.vision3_name};

    @Before
    public void reset() {
        // Statics carry over between activity instances and tests, so each one is returned to its
        // starting value before a test builds a game.
        prefs().edit().clear().commit();
        MainActivity.interstitial = null;
        MyAdapter.isCatUnlocked = false;
        Vision1Activity.alphabet.clear();
        Vision1Activity.findalphabet.clear();
        Vision1Adapter.ranNum.clear();
        Vision1Activity.score = 0;
        Vision1Activity.timerRunning = false;
        Vision1Activity.IsDialogOpen = false;
        Vision2Activity.IsDialogOpen = false;
        Vision2Activity.doubleDialog = false;
        Vision3Activity.score = 0;
        Vision3Activity.stage = 0;
        Vision3Activity.timerRunning = false;
        Vision3Activity.IsDialogOpen = false;
        Vision3Adapter.wrong = false;
        GameTestSupport.registerSounds();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Activity start(int game, String level) {
        Intent intent = GameTestSupport.gameIntent(GAMES[game].asSubclass(Activity.class), game, PREFS[game], NAMES[game], level);
        Activity activity = Robolectric.buildActivity(GAMES[game].asSubclass(Activity.class), intent).setup().get();
        // Lets tasks posted during start run before the test inspects the screen.
        idle(20);
        return activity;
    }

    /** The text of view id in a cell, an activity or a dialog. */
    private static String text(Object in, int id) {
        // Activity and Dialog share no findViewById supertype, hence the three-way branch;
        // anything that is neither is cast to Dialog.
        View view = in instanceof View ? ((View) in).findViewById(id)
                : in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Cells of a grid grouped by what tells them apart: the letter (Vision1) or the colour (Vision3). */
    private static List<List<Integer>> groups(GridView grid) {
        Map<Object, List<Integer>> byLook = new HashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Vision1 cells contain R.id.letter and are keyed by its text; Vision3 cells are keyed
            // by the colour of the square's ColorDrawable.
            Object look = cell.findViewById(R.id.letter) != null ? text(cell, R.id.letter)
                    : ((ColorDrawable) cell.findViewById(R.id.square).getBackground()).getColor();
            byLook.computeIfAbsent(look, k -> new ArrayList<>()).add(i);
        }
        // Every adapter item must be an attached child, or the grouping would miss cells.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        // Exactly two looks are expected: the common one and the odd one.
        assertEquals(2, byLook.size());
        List<List<Integer>> result = new ArrayList<>(byLook.values());
        // Sorting by size puts the odd group first; for example, 3 odd letters among 64 cells
        // gives groups of 3 and then 61.
        result.sort((a, b) -> a.size() - b.size());
        return result; // odd cells first, then the rest
    }

    private static void tap(GridView grid, int position) {
        // Passes the attached child and its position, as a real tap would, so the grid's
        // item-click listener runs.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private static Button[] options(Activity a) {
        return new Button[]{a.findViewById(R.id.optionone), a.findViewById(R.id.optiontwo),
                a.findViewById(R.id.optionthree), a.findViewById(R.id.optionfour)};
    }

    /** Makes the right move of the current round, or a wrong one, and waits for what follows. */
    private static void play(Activity a, boolean right) {
        move(a, right);
        // 600 ms is long enough for the round that follows a move to be set up.
        idle(600);
    }

    private static void move(Activity a, boolean right) {
        if (a instanceof Vision2Activity) {
            String word = text(a, R.id.password);
            for (Button option : options(a)) {
                // Clicks the first option whose text equals the word when right is true, or the
                // first one that differs when it is false.
                if (option.getText().toString().equals(word) == right) {
                    option.performClick();
                    break;
                }
            }
        } else {
            GridView grid = a instanceof Vision1Activity ? ((Vision1Activity) a).gridView : ((Vision3Activity) a).gridView;
            // A right move taps every odd cell; a wrong move taps only the first cell of the
            // common group.
            List<Integer> cells = groups(grid).get(right ? 0 : 1);
            for (int cell : right ? cells : cells.subList(0, 1)) {
                tap(grid, cell);
            }
        }
    }

    private static void assertExtras(Intent started, Class<?> target, int game, String level) {
        assertEquals(target.getName(), started.getComponent().getClassName());
        assertEquals(str(PREFS[game]), started.getStringExtra("Category"));
        assertEquals(str(NAMES[game]), started.getStringExtra("CategorySelected"));
        assertEquals(level, started.getStringExtra("level"));
    }

    /** The letter of the grid, then the odd letter. */
    private static List<String> pair(GridView grid) {
        // Group 1 is the common letter and group 0 the odd one, so the list reads common, then
        // odd.
        List<List<Integer>> cells = groups(grid);
        return Arrays.asList(text(grid.getChildAt(cells.get(1).get(0)), R.id.letter),
                text(grid.getChildAt(cells.get(0).get(0)), R.id.letter));
    }

    @Test
    public void vision1OddLettersScoreAndBringNextPairWrongTapAndTimeUpEndIt() {
        Vision1Activity a = (Vision1Activity) start(0, "easy");
        // Easy Vision1 is expected to draw 64 cells, 3 or 4 of them odd.
        assertEquals(64, a.gridView.getChildCount());
        int odd = groups(a.gridView).get(0).size();
        assertTrue(odd == 3 || odd == 4);
        List<String> first = pair(a.gridView);

        play(a, true);
        assertEquals("1", text(a, R.id.txtScore));
        // A right round must replace the letter pair.
        assertNotEquals(first, pair(a.gridView));

        play(a, false);
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertEquals("Your Score: 1", text(over, R.id.txtScore));
        // A wrong tap ends the game without the time_up title; the second run reaches that title
        // by letting the clock run.
        assertNotEquals(str(R.string.time_up), text(over, R.id.lblGameOver));
        over.findViewById(R.id.btnHome).performClick();

        start(0, "easy");
        // 11.5 s is expected to use up the easy timer and show time_up.
        idle(11500);
        assertEquals(str(R.string.time_up), text(ShadowDialog.getLatestDialog(), R.id.lblGameOver));
    }

    @Test
    public void vision2ShowsWordOfLevelWithLookAlikesRightTurnsGreenWrongEnds() {
        Vision2Activity a = (Vision2Activity) start(1, "medium");
        String word = text(a, R.id.password);
        // The shown medium word must come from this six-letter list.
        assertTrue(word, Arrays.asList("GARDEN", "WINDOW", "POCKET", "SILVER", "BASKET", "CANDLE", "SUMMER",
                "RABBIT", "PLANET", "PILLOW").contains(word));
        List<Button> right = new ArrayList<>();
        for (Button option : options(a)) {
            String o = option.getText().toString();
            // Counts the positions where an option differs; each option must have the word's
            // length and differ in at most one position, and exactly one may equal it.
            int differ = 0;
            for (int i = 0; i < word.length(); i++) {
                differ += o.charAt(i) == word.charAt(i) ? 0 : 1;
            }
            assertTrue(o, differ <= 1 && o.length() == word.length());
            if (differ == 0) right.add(option);
        }
        assertEquals(1, right.size());
        Button correct = right.get(0);
        correct.performClick();
        assertEquals("1", text(a, R.id.txtScore));
        // The right pick turns its button's background to roundedbtncorrect before the next round
        // replaces the word.
        assertEquals(R.drawable.roundedbtncorrect, shadowOf(correct.getBackground()).getCreatedFromResId());
        idle(600);
        assertNotEquals(word, text(a, R.id.password));

        play(a, false);
        assertEquals("Your Score: 1", text(ShadowDialog.getLatestDialog(), R.id.txtScore));
    }

    @Test
    public void vision3OddShadeScoresAndRedrawsWrongTileEnds() {
        Vision3Activity a = (Vision3Activity) start(2, "easy");
        List<List<Integer>> tiles = groups(a.gridView);
        assertEquals(16, a.gridView.getChildCount());
        assertEquals(1, tiles.get(0).size());
        Object adapter = a.gridView.getAdapter();

        play(a, true);
        assertEquals("1", text(a, R.id.txtScore));
        // A right tap must install a new adapter, that is a freshly drawn grid, which again has
        // one odd tile.
        assertNotSame(adapter, a.gridView.getAdapter());
        assertEquals(1, groups(a.gridView).get(0).size());

        play(a, false);
        assertEquals("Your Score: 1", text(ShadowDialog.getLatestDialog(), R.id.txtScore));
    }

    @Test
    public void gameOverDialogOfEachGameSavesBestShowsUnlockAndItsButtonsLeave() {
        // easylocks[game] is the Easy score that unlocks Medium; reaching it exactly must show the
        // unlocked label and the best emoji.
        int[] easyLocks = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.easylocks);
        for (int game = 0; game < 3; game++) {
            Activity a = start(game, "easy");
            for (int i = 0; i < easyLocks[game]; i++) {
                play(a, true);
            }
            play(a, false);
            Dialog over = ShadowDialog.getLatestDialog();
            assertEquals("Your Score: " + easyLocks[game], text(over, R.id.txtScore));
            assertEquals("Your High Score: " + easyLocks[game], text(over, R.id.txtHighScore));
            // The best score is stored under the game's preference key plus E for Easy.
            assertEquals(easyLocks[game], prefs().getInt(str(PREFS[game]) + "E", 0));
            assertEquals(R.drawable.emoji_best, shadowOf(((ImageView) over.findViewById(R.id.imgEmoji)).getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, over.findViewById(R.id.lblLevelUnlocked).getVisibility());
            assertEquals(str(R.string.medium_text) + " " + str(R.string.unlocked), text(over, R.id.lblLevelUnlocked));

            // The dialog stays usable after Home finishes the activity, so Back and Play Again are
            // also tried on it; each must start its screen with the same category and level
            // extras.
            over.findViewById(R.id.btnHome).performClick();
            assertTrue(a.isFinishing());
            over.findViewById(R.id.btnBack).performClick();
            assertExtras(shadowOf(a).getNextStartedActivity(), LevelsActivity.class, game, "easy");
            over.findViewById(R.id.btnPlayAgain).performClick();
            assertExtras(shadowOf(a).getNextStartedActivity(), GAMES[game], game, "easy");
        }
    }

    /** Back comes in the half second before the next round, whose clock once ran behind the dialog. */
    @Test
    public void backDuringEachGameSavesBestAsksCancelResumesYesLeaves() {
        for (int game = 0; game < 3; game++) {
            Activity a = start(game, "easy");
            // A move without idling, so back is pressed before the next round begins.
            move(a, true);
            a.findViewById(R.id.imgBack).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            // Opening the back prompt must already have saved the score of 1.
            assertEquals(1, prefs().getInt(str(PREFS[game]) + "E", 0));
            assertTrue(ask.isShowing());
            assertEquals("Are you sure?", text(ask, R.id.txtAlert));
            // 30 s of clock behind the prompt must bring no game-over dialog, so the game has to
            // stay paused while asking.
            idle(30000);
            assertSame(ask, ShadowDialog.getLatestDialog());
            ask.findViewById(R.id.btnCancel).performClick();
            // After Cancel the game resumes, and 30 s lets its clock run out into the time_up
            // dialog.
            idle(30000);
            assertEquals(str(R.string.time_up), text(ShadowDialog.getLatestDialog(), R.id.lblGameOver));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnHome).performClick();

            Activity b = start(game, "easy");
            b.findViewById(R.id.imgBack).performClick();
            // Yes must finish the game and return to the levels screen with the same extras.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
            assertTrue(b.isFinishing());
            assertExtras(shadowOf(b).getNextStartedActivity(), LevelsActivity.class, game, "easy");
        }
    }

    /** Fault: Vision1Adapter checked the medium unlock against easylocks instead of mediumlocks. */
    @Test
    public void vision1MediumUnlockUsesMediumLockScore() {
        int[] easyLocks = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.easylocks);
        int mediumLock = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.mediumlocks)[0];
        // The check relies on Medium's lock being above Easy's, so a score between them tells the
        // two apart.
        assertTrue(easyLocks[0] < mediumLock);
        // A stored Medium best of easylocks[0] is below the Medium lock, so the unlock label can
        // only come from this run reaching mediumlocks[0].
        prefs().edit().putInt(str(R.string.vision1_pref) + "M", easyLocks[0]).commit();
        Activity a = start(0, "medium");
        for (int i = 0; i < mediumLock; i++) {
            play(a, true);
        }
        play(a, false);
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, over.findViewById(R.id.lblLevelUnlocked).getVisibility());
        // Reaching the Medium lock while playing Medium must announce Hard as unlocked.
        assertEquals(str(R.string.hard_text) + " " + str(R.string.unlocked), text(over, R.id.lblLevelUnlocked));
    }
}

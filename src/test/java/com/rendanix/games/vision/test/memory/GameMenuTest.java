package com.rendanix.games.vision.test.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** MenuActivity's game buttons and LevelActivity's easy/medium/hard buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    /**
     * Index g of BUTTONS, KEYS and GAMES describes one game. The three orders must stay aligned,
     * and the same holds for LEVEL_BUTTONS and LEVELS.
     */
    static final int[] BUTTONS = {R.id.visiontest, R.id.findletter, R.id.passwordgame, R.id.silhouettes,
            R.id.OddOneOut, R.id.PostionTest, R.id.MoreOfThisColor};
    static final String[] KEYS = {"visiontest", "findletter", "password", "silhouettes", "OddOneOut",
            "PositionTest", "MoreOfThisColor"};
    static final Class<?>[] GAMES = {Vision3Activity.class, Vision1Activity.class, Vision2Activity.class,
            Vision9Activity.class, Vision5Activity.class, Vision7Activity.class, Vision4Activity.class};
    static final int[] LEVEL_BUTTONS = {R.id.easy, R.id.medium, R.id.hard};
    static final String[] LEVELS = {"easy", "medium", "hard"};

    @Before
    public void reset() {
        // Statics and preferences persist between tests. The sounds are registered again so the
        // games can create their players.
        MainActivity.selected_category = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().commit();
        GameTestSupport.registerSounds();
    }

    /** Clicks a button of the given activity and returns the intent it started (null if none). */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The started intent is consumed here; the result is null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the game an intent names, lets it run a second, and checks it is still up. */
    static Activity run(Intent game) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game).setup().get();
        // One second of main-looper time lets the game run its first timed steps before the check
        // that it is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Menu button -> LevelActivity with that game's key; each level button -> that game at that level. */
    @Test
    public void menuButtonsOpenLevelScreenAndLevelButtonsOpenTheGameAtThatLevel() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        for (int g = 0; g < BUTTONS.length; g++) {
            Intent toLevels = click(menu, BUTTONS[g]);
            // KEYS[g] is the assertion message, so a failure names the game.
            assertEquals(KEYS[g], LevelActivity.class.getName(), toLevels.getComponent().getClassName());
            assertEquals(KEYS[g], toLevels.getStringExtra("Game"));
            LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, toLevels).setup().get();
            for (int l = 0; l < LEVELS.length; l++) {
                Intent game = click(levels, LEVEL_BUTTONS[l]);
                assertEquals(KEYS[g], GAMES[g].getName(), game.getComponent().getClassName());
                assertEquals(KEYS[g], LEVELS[l], game.getStringExtra("level"));
            }
        }
    }

    /**
     * The level reaches the game: the games LevelActivity routed in the first commit start and run.
     * Password (Vision2) is left out: it copies its database to a fixed /data/data path.
     */
    @Test
    public void gamesOpenedFromLevelScreenStart() throws Exception {
        // These are indices into KEYS: visiontest, findletter, silhouettes and OddOneOut. i % 3
        // gives each game a different level: easy, medium, hard, then easy.
        int[] games = {0, 1, 3, 4};
        for (int i = 0; i < games.length; i++) {
            Intent toLevels = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)
                    .putExtra("Game", KEYS[games[i]]);
            LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, toLevels).setup().get();
            run(click(levels, LEVEL_BUTTONS[i % 3]));
        }
    }

    /** PostionTest goes through LevelActivity, and Vision7 then starts at the level picked. */
    @Test
    public void positionTestButtonGoesThroughLevelScreen() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent toLevels = click(menu, R.id.PostionTest);
        assertEquals(LevelActivity.class.getName(), toLevels.getComponent().getClassName());
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, toLevels).setup().get();
        // The game's level field holds the "level" extra chosen on the level screen.
        assertEquals("medium", ((Vision7Activity) run(click(levels, R.id.medium))).level);
    }

    /** MoreOfThisColor opens LevelActivity, which starts Vision4 at the level picked. */
    @Test
    public void moreOfThisColorButtonOpensVision4ThroughLevelScreen() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent toLevels = click(menu, R.id.MoreOfThisColor);
        assertEquals(LevelActivity.class.getName(), toLevels.getComponent().getClassName());
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, toLevels).setup().get();
        assertEquals("hard", ((Vision4Activity) run(click(levels, R.id.hard))).level);
    }
}

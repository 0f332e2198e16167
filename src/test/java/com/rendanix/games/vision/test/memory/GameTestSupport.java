package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared set-up of the game tests: the game-over sounds and a game started as MyAdapter starts it. */
final class GameTestSupport {

    private GameTestSupport() {
    }

    /** MediaPlayer.create returns null under Robolectric until the sound is registered. */
    static void registerSounds() {
        Context context = RuntimeEnvironment.getApplication();
        int[] sounds = {R.raw.poor_gameover, R.raw.medium_gameover, R.raw.good_gameover, R.raw.level_unlocked};
        for (int sound : sounds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(250, 0));
        }
    }

    /** The intent MyAdapter builds for category index (0..8) at level easy, medium or hard. */
    static Intent gameIntent(Class<? extends Activity> game, int category, int prefId, int nameId, String level) {
        Context context = RuntimeEnvironment.getApplication();
        // This static is set as well as the extras, because MyAdapter sets it before a game
        // starts.
        MainActivity.selected_category = category;
        return new Intent(context, game)
                .putExtra("Category", context.getString(prefId))
                .putExtra("CategorySelected", context.getString(nameId))
                .putExtra("level", level);
    }
}

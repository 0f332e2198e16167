/*
 * Reads the game key and a display name from the launching intent, then gives each of the three
 * buttons a listener that tests the key against seven fixed names and starts the matching game
 * screen with its own level word. The three listeners are identical apart from that word, so
 * adding a game means adding one branch to each of them. A key that matches none of the names
 * makes the click do nothing. Keys are matched case-sensitively, so "oddoneout" would not match
 * "OddOneOut".
 */
package com.rendanix.games.vision.test.memory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Picks a difficulty for the game named by the "Game" extra and starts that game's activity with
 * the "level" extra set to "easy", "medium" or "hard".
 */
public class LevelActivity extends AppCompatActivity {
    /**
     * Bound in onCreate to the easy, medium and hard buttons of activity_level, each of which then
     * gets its own listener.
     */
    Button easy, medium, hard;
    /**
     * Both are read once from the starting intent. game picks the target screen on every click and
     * must not be null, because each listener calls game.equals on it.
     */
    String game, displayname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        // The key is compared with plain equals, so it must spell one of the seven names exactly;
        // for example "findletter" leads to Vision1Activity with the chosen level.
        game = getIntent().getStringExtra("Game");
        displayname = getIntent().getStringExtra("Game name");
        easy = (Button) findViewById(R.id.easy);
        medium = (Button) findViewById(R.id.medium);
        hard = (Button) findViewById(R.id.hard);
        // The branches are separate ifs rather than else-ifs. Because the seven names all differ,
        // at most one matches, so a click starts at most one activity.
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key-to-screen mapping does not follow the class numbers: visiontest opens
                // Vision3Activity, password opens Vision2Activity and silhouettes opens
                // Vision9Activity.
                if(game.equals("visiontest")){
                    Intent i = new Intent(LevelActivity.this, Vision3Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
                if (game.equals("findletter")) {
                    Intent i = new Intent(LevelActivity.this, Vision1Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
                if (game.equals("password")) {
                    Intent i = new Intent(LevelActivity.this, Vision2Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
                if (game.equals("silhouettes")) {
                    Intent i = new Intent(LevelActivity.this, Vision9Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
                if (game.equals("OddOneOut")) {
                    Intent i = new Intent(LevelActivity.this, Vision5Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
                if (game.equals("PositionTest")) {
                    Intent i = new Intent(LevelActivity.this, Vision7Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
                if (game.equals("MoreOfThisColor")) {
                    Intent i = new Intent(LevelActivity.this, Vision4Activity.class);
                    i.putExtra("level","easy");
                    startActivity(i);
                }
            }
        });
        // Same key-to-screen table as the easy listener, but every intent carries "medium". A
        // change to one table has to be repeated in all three listeners.
        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(game.equals("visiontest")){
                    Intent i = new Intent(LevelActivity.this, Vision3Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
                if (game.equals("findletter")) {
                    Intent i = new Intent(LevelActivity.this, Vision1Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
                if (game.equals("password")) {
                    Intent i = new Intent(LevelActivity.this, Vision2Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
                if (game.equals("silhouettes")) {
                    Intent i = new Intent(LevelActivity.this, Vision9Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
                if (game.equals("OddOneOut")) {
                    Intent i = new Intent(LevelActivity.this, Vision5Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
                if (game.equals("PositionTest")) {
                    Intent i = new Intent(LevelActivity.this, Vision7Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
                if (game.equals("MoreOfThisColor")) {
                    Intent i = new Intent(LevelActivity.this, Vision4Activity.class);
                    i.putExtra("level","medium");
                    startActivity(i);
                }
            }
        });
        // Third copy of the table, this time sending "hard" as the level extra.
        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(game.equals("visiontest")){
                    Intent i = new Intent(LevelActivity.this, Vision3Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
                if (game.equals("findletter")) {
                    Intent i = new Intent(LevelActivity.this, Vision1Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
                if (game.equals("password")) {
                    Intent i = new Intent(LevelActivity.this, Vision2Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
                if (game.equals("silhouettes")) {
                    Intent i = new Intent(LevelActivity.this, Vision9Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
                if (game.equals("OddOneOut")) {
                    Intent i = new Intent(LevelActivity.this, Vision5Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
                if (game.equals("PositionTest")) {
                    Intent i = new Intent(LevelActivity.this, Vision7Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
                if (game.equals("MoreOfThisColor")) {
                    Intent i = new Intent(LevelActivity.this, Vision4Activity.class);
                    i.putExtra("level","hard");
                    startActivity(i);
                }
            }
        });

    }

    /**
     * Only closes this screen, returning to whatever activity lies beneath it on the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}

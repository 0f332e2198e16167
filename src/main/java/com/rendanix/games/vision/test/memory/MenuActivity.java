/*
 * Menu screen whose seven buttons each open LevelActivity for one game. Every click sends two
 * string extras: Game, the key that selects the game, and Game name, a label. A key renamed here
 * must also be renamed where it is read, including the space in Game name.
 */
package com.rendanix.games.vision.test.memory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Looked up in onCreate. Each id must exist in activity_menu, or findViewById returns null and
 * setOnClickListener throws.
 */
public class MenuActivity extends AppCompatActivity {
    Button visiontest, findletter, passwordgame;
    Button silhouettes, findodd, positiontest, moreofthiscolor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        visiontest = (Button) findViewById(R.id.visiontest);
        findletter = (Button) findViewById(R.id.findletter);
        passwordgame = (Button) findViewById(R.id.passwordgame);
        silhouettes = (Button) findViewById(R.id.silhouettes);
        findodd = (Button) findViewById(R.id.OddOneOut);
        positiontest = (Button) findViewById(R.id.PostionTest);
        moreofthiscolor = (Button) findViewById(R.id.MoreOfThisColor);
        // Game values do not always match the button ids in spelling or case, as with findletter
        // and OddOneOut; the Game string, not the id, identifies the game.
        visiontest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                goIntent.putExtra("Game", "visiontest");
                goIntent.putExtra("Game name", "Vision Test");
                startActivity(goIntent);
            }
        });
        findletter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                goIntent.putExtra("Game", "findletter");
                goIntent.putExtra("Game name", "Find Letter");
                startActivity(goIntent);
            }
        });
        passwordgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                // For password and silhouettes the label repeats the key rather than giving a
                // display title.
                goIntent.putExtra("Game", "password");
                goIntent.putExtra("Game name", "password");
                startActivity(goIntent);
            }
        });

        silhouettes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                goIntent.putExtra("Game", "silhouettes");
                goIntent.putExtra("Game name", "silhouettes");
                startActivity(goIntent);
            }
        });


        findodd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                goIntent.putExtra("Game", "OddOneOut");
                goIntent.putExtra("Game name", "Odd Man Out");
                startActivity(goIntent);
            }
        });


        positiontest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                goIntent.putExtra("Game", "PositionTest");
                goIntent.putExtra("Game name", "Position Test");

                startActivity(goIntent);
            }
        });
        moreofthiscolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(MenuActivity.this, LevelActivity.class);
                goIntent.putExtra("Game", "MoreOfThisColor");
                goIntent.putExtra("Game name", "More of This Color");
                startActivity(goIntent);
            }
        });
    }
}

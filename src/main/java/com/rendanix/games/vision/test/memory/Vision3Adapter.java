/*
 * Runs a find-the-odd-square grid: each cell gets the same random translucent color except the
 * cell at Location, whose red, green and blue are each raised by difference. A correct tap raises
 * the score kept in Vision3Activity's static fields and may advance the stage, which changes the
 * cell count, the column count and the difference. It then picks a new Location, puts a fresh
 * adapter on the same grid and restarts the countdown. A wrong tap or the timer running out leads
 * to gameOver, which saves the high score, picks an emoji and a sound by score band, and shows a
 * dialog whose buttons reset the shared static state.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

public class Vision3Adapter extends BaseAdapter {

    /**
     * Shared source for the base color channels and for the next odd cell index chosen after a
     * correct tap.
     */
    Random r = new Random();
    Context context;
    GridView gridView;
    /**
     * Grid position of the odd cell; it is compared with both the bound position in getView and
     * the tapped position in the click listener.
     */
    int Location;
    LayoutInflater inflter;
    Activity activity;
    /**
     * Base color channels, each drawn from 0 to range - 1 when the adapter is built, so every
     * adapter instance shows a new base color.
     */
    int Red;
    int Green;
    int Blue;
    /**
     * Exclusive upper bound for the base channels. After a stage change it is set to 255 -
     * difference, so a channel plus difference stays at most 254 and inside the 0 to 255 color
     * range.
     */
    int range;
    /**
     * Amount added to each channel of the odd cell; the smaller it is, the closer the odd cell
     * looks to the others.
     */
    int difference;
    /**
     * Matched with equals against "easy", "medium" and "hard". Any other value skips the sizing,
     * column and timer branches, and gameOver then treats it as "H" for the preference key.
     */
    String level;
    /**
     * Static across adapter instances, so it collapses several wrong taps made within 500 ms into
     * one gameOver call. Each wrong tap sets it false. The first delayed runnable to run calls
     * gameOver and sets it true, so the runnables still pending do nothing.
     */
    static boolean wrong;

    /**
     * Created in gameOver for the chosen score band; it is released when playback completes or
     * when the unlock sound replaces it.
     */
    private MediaPlayer gameover_music, level_unlocked_music, timeup_music;
    /**
     * Preferences hold one best score per category and level, under the key category extra plus
     * "E", "M" or "H".
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String pref = "MyPref";

    /**
     * Location should be below Vision3Activity.itemCount, or no bound cell gets the odd color.
     * range must be positive, because Random.nextInt throws IllegalArgumentException for zero or
     * negative bounds.
     */
    public Vision3Adapter(Activity ac, Context appContext, GridView gridView, int Location, String level, int range, int difference) {

        this.context = appContext;
        this.activity = ac;
        this.gridView = gridView;
        this.Location = Location;
        this.level = level;
        inflter = (LayoutInflater.from(appContext));
        this.range = range;
        this.difference = difference;
        Log.e("range and difference", range + " " + difference);
        // With range 235 each channel falls in 0 to 234. With a difference of 20, the odd channel
        // then reaches at most 254.
        Red = r.nextInt(range);
        Green = r.nextInt(range);
        Blue = r.nextInt(range);
        Log.e("color code", Red + " " + Blue + "  " + Green);


        // The editor is kept so gameOver can write a new best score without fetching one again.
        sharedPreferences = ac.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The cell count comes from the activity's static itemCount rather than from adapter state. A
     * stage change sets itemCount before a new adapter is installed, so the grid picks up the new
     * size when it rebinds.
     */
    @Override
    public int getCount() {
        return Vision3Activity.itemCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * Cells carry no data objects or ids; the grid works only with positions.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Inflates a fresh square for every position instead of reusing the recycled view, then sizes
     * it, colors it and reinstalls the grid's click listener.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.square, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;

        // Re-enables the grid each time a cell is bound, undoing the disabling done by a correct
        // tap in the previous adapter.
        gridView.setEnabled(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(new AbsListView.LayoutParams(params));
        final RelativeLayout itemsLayout = (RelativeLayout) view.findViewById(R.id.square);
        ViewGroup.LayoutParams layoutParams = itemsLayout.getLayoutParams();
        // Cell height is 70% of the screen height divided by the current column count; for
        // example, a 1920 px tall screen with 4 columns gives 1920 * 0.7 / 4 = 336 px. toAdd is
        // the leftover grid width after integer division across the columns, and it is only
        // logged: 1080 px over 7 columns gives 154 * 7 = 1078, so toAdd is 2.
        if (level.equals("easy")) {
            layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
            int toAdd = gridView.getWidth() - (gridView.getWidth() / gridView.getNumColumns() * gridView.getNumColumns());
            if (toAdd > 0) {
                Log.e("toadd", String.valueOf(toAdd));
            }

            Log.e("width", String.valueOf(gridView.getWidth()));
            itemsLayout.setLayoutParams(layoutParams);
        }
        if (level.equals("medium")) {
            layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
            int toAdd = gridView.getWidth() - (gridView.getWidth() / gridView.getNumColumns() * gridView.getNumColumns());
            if (toAdd > 0) {
                Log.e("toadd", String.valueOf(toAdd));
            }

            Log.e("width", String.valueOf(gridView.getWidth()));
            itemsLayout.setLayoutParams(layoutParams);
        }
        if (level.equals("hard")) {
            layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
            itemsLayout.setLayoutParams(layoutParams);
        }

        // Above scores 8 and 15 the same height formula runs again, so the result matches the
        // earlier blocks and follows whatever column count the grid has at that moment.
        if (Vision3Activity.score > 8) {
            if (level.equals("easy")) {
                layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
                int toAdd = gridView.getWidth() - (gridView.getWidth() / gridView.getNumColumns() * gridView.getNumColumns());
                if (toAdd > 0) {
                    Log.e("toadd", String.valueOf(toAdd));
                }

                Log.e("width", String.valueOf(gridView.getWidth()));
                itemsLayout.setLayoutParams(layoutParams);
            }
            if (level.equals("medium")) {
                layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
                int toAdd = gridView.getWidth() - (gridView.getWidth() / gridView.getNumColumns() * gridView.getNumColumns());
                if (toAdd > 0) {
                    Log.e("toadd", String.valueOf(toAdd));
                }

                Log.e("width", String.valueOf(gridView.getWidth()));
                itemsLayout.setLayoutParams(layoutParams);
            }
            if (level.equals("hard")) {
                layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
                itemsLayout.setLayoutParams(layoutParams);
            }
        }
        if (Vision3Activity.score > 15) {
            if (level.equals("easy")) {
                layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
                int toAdd = gridView.getWidth() - (gridView.getWidth() / gridView.getNumColumns() * gridView.getNumColumns());
                if (toAdd > 0) {
                    Log.e("toadd", String.valueOf(toAdd));
                }

                Log.e("width", String.valueOf(gridView.getWidth()));
                itemsLayout.setLayoutParams(layoutParams);
            }
            if (level.equals("medium")) {
                layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
                int toAdd = gridView.getWidth() - (gridView.getWidth() / gridView.getNumColumns() * gridView.getNumColumns());
                if (toAdd > 0) {
                    Log.e("toadd", String.valueOf(toAdd));
                }

                Log.e("width", String.valueOf(gridView.getWidth()));
                itemsLayout.setLayoutParams(layoutParams);
            }
            if (level.equals("hard")) {
                layoutParams.height = (int) (height * 0.7 / gridView.getNumColumns());
                itemsLayout.setLayoutParams(layoutParams);
            }
        }

        Log.e("position and location", position + " " + Location);
        // Only the cell at Location gets the shifted color; both colors use alpha 150 of 255. For
        // example, a base of (100, 40, 200) with a difference of 30 makes the odd cell (130, 70,
        // 230).
        if (position == Location) {
            int oddBlue = Blue + (difference);
            int oddRed = Red + (difference);
            int oddGreen = Green + (difference);
            Log.e("color code", oddRed + " " + oddBlue + "  " + oddGreen);
            itemsLayout.setBackgroundColor(Color.argb(150, oddRed, oddGreen, oddBlue));
        } else {
            itemsLayout.setBackgroundColor(Color.argb(150, Red, Green, Blue));
        }

        // Each getView call replaces the grid's single click listener. All of them capture this
        // adapter's Location, so whichever was installed last judges the tap.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                Log.e("position and location", pos + " " + Location);

                if (pos == Location) {
                    // Disabling the grid and dropping the listener keeps a second tap from
                    // counting before the newly installed adapter binds its cells.
                    gridView.setEnabled(false);
                    gridView.setClickable(false);
                    gridView.setOnItemClickListener(null);
                    Vision3Activity.score++;
                    Log.e("Score", String.valueOf(Vision3Activity.score));
                    Vision3Activity.ScoreText.setText(String.valueOf(Vision3Activity.score));
                    //second
                    if (Vision3Activity.score > 8 && Vision3Activity.stage == 0) {
                        Vision3Activity.stage = 1;

                        // The next grid size comes from noOfSquare[l][s + 1]; s itself is not
                        // changed here, so stage 2 reads s + 2. The column counts rise by level: 5
                        // then 6 on easy, 7 then 8 on medium, 9 then 10 on hard.
                        Vision3Activity.itemCount = Vision3Activity.noOfSquare[Vision3Activity.l][Vision3Activity.s + 1];
                        Log.e("itemcount", String.valueOf(Vision3Activity.itemCount));
                        if (level.equals("easy")) {
                            gridView.setNumColumns(5);
                        }
                        if (level.equals("medium")) {
                            gridView.setNumColumns(7);
                        }
                        if (level.equals("hard")) {
                            gridView.setNumColumns(9);
                        }
                        // Raising d before reading makes each stage use the next entry of the row.
                        // Once the difference is set, range = 255 - difference keeps every base
                        // channel plus the difference within 255.
                        difference = Vision3Activity.differences[Vision3Activity.l][++Vision3Activity.d];
                        range = 255 - difference;
                        Log.e("range and difference", range + " " + difference);
                    }
                    //Third
                    if (Vision3Activity.score > 15 && Vision3Activity.stage == 1) {
                        Vision3Activity.stage = 2;

                        Vision3Activity.itemCount = Vision3Activity.noOfSquare[Vision3Activity.l][Vision3Activity.s + 2];
                        Log.e("itemcount", String.valueOf(Vision3Activity.itemCount));
                        if (level.equals("easy")) {
                            gridView.setNumColumns(6);
                        }
                        if (level.equals("medium")) {
                            gridView.setNumColumns(8);
                        }
                        if (level.equals("hard")) {
                            gridView.setNumColumns(10);
                        }
                        difference = Vision3Activity.differences[Vision3Activity.l][++Vision3Activity.d];
                        range = 255 - difference;
                        Log.e("range and difference", range + " " + difference);
                    }
                    //Forth
                    if (Vision3Activity.score > 30 && Vision3Activity.score < 45 && Vision3Activity.stage == 2) {
                        Vision3Activity.stage = 3;

                        difference = Vision3Activity.differences[Vision3Activity.l][++Vision3Activity.d];
                        range = 255 - difference;
                        Log.e("range and difference", range + " " + difference);
                    }
                    //fifth
                    if (Vision3Activity.score > 45 && Vision3Activity.score < 70 && Vision3Activity.stage == 3) {
                        Vision3Activity.stage = 4;

                        difference = Vision3Activity.differences[Vision3Activity.l][++Vision3Activity.d];
                        range = 255 - difference;
                        Log.e("range and difference", range + " " + difference);
                    }
                    //Sixth
                    if (Vision3Activity.score >= 70 && Vision3Activity.stage == 4) {
                        Vision3Activity.stage = 5;
                        difference = Vision3Activity.differences[Vision3Activity.l][++Vision3Activity.d];
                        range = 255 - difference;
                        Log.e("range and difference", range + " " + difference);
                    }

                    // Location is drawn after itemCount may have grown, so the odd cell can land
                    // in any cell of the new grid. The new adapter receives the updated range and
                    // difference and draws its own base color.
                    Location = r.nextInt(Vision3Activity.itemCount);
                    gridView.setAdapter(new Vision3Adapter(activity, context, gridView, Location, level, range, difference));

                    // Timer Reset
                    Vision3Activity.countDownTimer.cancel();
                    if (level.equals("easy")) {
                        Vision3Activity.timeLeftInMillisceonds = 8000;
                    }
                    if (level.equals("medium")) {
                        Vision3Activity.timeLeftInMillisceonds = 9000;
                    }
                    if (level.equals("hard")) {
                        Vision3Activity.timeLeftInMillisceonds = 11000;
                    }
                    startTimer();
                } else {
                    Log.e("output", "Wrong");
                    // Blinks the cell that was the correct answer. getChildAt indexes the grid's
                    // visible children.
                    gridView.getChildAt(Location).setAnimation(wrongAnimation());
                    // The 500 ms delay lets the blink start before the game over dialog appears;
                    // the wrong flag collapses repeated wrong taps into one dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!wrong) {
                                gameOver();
                                wrong = true;
                            }
                        }
                    }, 500);
                    wrong = false;
                }
            }
        });
        FontChangeCrawler fontChanger = new FontChangeCrawler(activity.getAssets(), activity.getResources().getString(R.string.font_style));
        View contentView = activity.findViewById(android.R.id.content);
        fontChanger.replaceFonts((ViewGroup) contentView);
        return view;
    }

    /**
     * Fades from 20% to full opacity over 300 ms, then plays reversed and forward again (repeat
     * count 2), so one blink sequence spans about 900 ms.
     */
    public Animation wrongAnimation() {

        AlphaAnimation anim = new AlphaAnimation(0.2f, 1f);
        anim.setDuration(300);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setInterpolator(new LinearInterpolator());

        return anim;

    }

    /**
     * Counts down from the time currently stored, in 500 ms ticks, and writes the remaining time
     * back each tick so updateTimer and isEnabled read live values. gameOver cancels this timer
     * through stopTimer.
     */
    private void startTimer() {
        Vision3Activity.countDownTimer = new CountDownTimer(Vision3Activity.timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Vision3Activity.timeLeftInMillisceonds = millisUntilFinished;
                updateTimer();

                // updateTimer shows "0:00" once less than 1000 ms remain, for example at 900 ms.
                // Ending the game on that tick means it does not wait for onFinish.
                if (Vision3Activity.countdownText.getText().toString().equals("0:00")) {
                    Vision3Activity.timeUp = true;
                    gameOver();
                }
            }

            // Sets the same time-up flag and text, so the dialog shows the time-up title either
            // way.
            @Override
            public void onFinish() {
                Vision3Activity.timeUp = true;
                Vision3Activity.countdownText.setText("0:00");
                gameOver();
            }
        }.start();
        Vision3Activity.timerRunning = true;
    }

    private void stopTimer() {
        Vision3Activity.countDownTimer.cancel();
        Vision3Activity.timerRunning = false;
    }

    /**
     * Cells stop accepting clicks once 1500 ms or less remain. At 1501 ms they still accept them;
     * at 1500 ms they do not.
     */
    @Override
    public boolean isEnabled(int position) {
        return Vision3Activity.timeLeftInMillisceonds >= 1501;
    }

    /**
     * Splits the milliseconds into minutes and zero-padded seconds. For example, 8500 ms becomes
     * 0:08 and 65000 ms becomes 1:05.
     */
    private void updateTimer() {
        int minutes = (int) Vision3Activity.timeLeftInMillisceonds / 60000;
        int seconds = (int) Vision3Activity.timeLeftInMillisceonds % 60000 / 1000;
        // At 1001 ms or less the whole grid is disabled and its listener removed, adding a second
        // cutoff to the per-cell isEnabled check.
        if (Vision3Activity.timeLeftInMillisceonds <= 1001) {
            gridView.setEnabled(false);
            gridView.setClickable(false);
            gridView.setOnItemClickListener(null);
        }

        String timeLeftText;

        timeLeftText = "" + minutes;

        timeLeftText += ":";

        if (seconds < 10) {
            timeLeftText += "0";

        }

        timeLeftText += seconds;

        Vision3Activity.countdownText.setText(timeLeftText);

    }


    /**
     * Stops the timer, loads the unlock thresholds and saves a better score. It then builds a
     * non-cancelable dialog with an emoji and a sound chosen by score band, and finally announces
     * an unlock if this run crossed the threshold.
     */
    private void gameOver() {


        Vision3Activity.doubleDialog = false;

        // Stopping the countdown first keeps further ticks from calling gameOver again.
        stopTimer();
        // easylocks holds one integer per category, indexed by MainActivity.selected_category. It
        // is the easy score needed to unlock medium, with missing entries read as 0; mediumlocks
        // plays the same role for unlocking hard.
        TypedArray easy_locks = context.getResources().obtainTypedArray(R.array.easylocks);
        final int length1 = easy_locks.length();
        Integer[] easylocks = new Integer[length1];
        for (int i = 0; i < length1; i++) {
            easylocks[i] = easy_locks.getInteger(i, 0);
        }
        easy_locks.recycle();
        for (int i = 0; i < length1; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
        }

        TypedArray medium_locks = context.getResources().obtainTypedArray(R.array.mediumlocks);
        final int length2 = medium_locks.length();
        Integer[] mediumlocks = new Integer[length2];
        for (int i = 0; i < length2; i++) {
            mediumlocks[i] = medium_locks.getInteger(i, 0);
        }
        medium_locks.recycle();
        for (int i = 0; i < length2; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);
        }

        // Computed from the stored best before this run's score is saved, so the unlock message
        // appears only on the run that first reaches the threshold. The hard level never counts as
        // locked.
        boolean isLevelLocked = false;

        if (
                ((level.equals("easy")) &&
                        sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "E", 0) < easylocks[MainActivity.selected_category])
                        ||
                        ((level.equals("medium")) &&
                                sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "M", 0) < mediumlocks[MainActivity.selected_category])) {
            isLevelLocked = true;
        }


        // Writes the score only when it beats the stored best for this category and level. commit
        // writes synchronously, before the dialog reads the value back.
        if ((level.equals("easy") ?
                sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "E", 0) :
                level.equals("medium") ?
                        sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "M", 0) :
                        sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "H", 0))
                < Vision3Activity.score) {
            editor.putInt(level.equals("easy") ?
                            Vision3Activity.bundle.getString("Category") + "E" :
                            level.equals("medium") ?
                                    Vision3Activity.bundle.getString("Category") + "M" :
                                    Vision3Activity.bundle.getString("Category") + "H",
                    Vision3Activity.score);
            editor.commit();
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String currentLanguage = Locale.getDefault().getLanguage();
        Log.e("Lang", currentLanguage);

        // Any default language code containing "en" gets the first layout; every other language
        // gets the alternate layout.
        if (currentLanguage.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);

        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }

        TextView textView = (TextView) dialog.findViewById(R.id.txtScore);
        textView.setText("Your Score: " + Vision3Activity.score);

        TextView hi = (TextView) dialog.findViewById(R.id.txtHighScore);
        // Read after the save above, so the shown high score already includes this run when it is
        // a new best.
        hi.setText("Your High Score: " + (level.equals("easy") ?
                sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "E", 0) :
                level.equals("medium") ?
                        sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "M", 0) :
                        sharedPreferences.getInt(Vision3Activity.bundle.getString("Category") + "H", 0)));

        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style));
        View contentView = dialog.findViewById(android.R.id.content);
        fontChanger.replaceFonts((ViewGroup) contentView);

        // When the countdown ended the game, the title shows the time-up string instead of the
        // layout's default text.
        if (Vision3Activity.timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(context.getResources().getString(R.string.time_up));

        }

        // Each band cut-off is the level's unlock threshold times a percentage resource, divided
        // by 100 in integer math; with a threshold of 20 and a percentage of 50, the cut-off is
        // 10. Easy uses easylocks, and every other level, including hard, uses mediumlocks.
        int avatar = 0;


        if (level.equals("easy")) {
            // Score is below poor threshold
            if (Vision3Activity.score < easylocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.poor) / 100) {
                TypedArray poorimage1 = context.getResources().obtainTypedArray(R.array.poor_emoji);
                final int length = poorimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = poorimage1.getResourceId(i, 0);
                }
                poorimage1.recycle();

                Random r = new Random();
                // A random drawable from the band's emoji array; this local Random shadows the
                // field.
                avatar = emoji[r.nextInt(emoji.length)];
                // Poor scores get poor_gameover, the good and better bands share medium_gameover,
                // and the top band gets good_gameover.
                gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            }
            // Score is below good threshold
            else if (Vision3Activity.score < easylocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
                TypedArray goodimage1 = context.getResources().obtainTypedArray(R.array.good_emoji);
                final int length = goodimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = goodimage1.getResourceId(i, 0);
                }
                goodimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            }
            // Score is below better threshold
            else if (Vision3Activity.score < easylocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
                TypedArray betterimage1 = context.getResources().obtainTypedArray(R.array.better_emoji);
                final int length = betterimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = betterimage1.getResourceId(i, 0);
                }
                betterimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            }
            // Score is above better threshold
            else {
                TypedArray bestimage1 = context.getResources().obtainTypedArray(R.array.best_emoji);
                final int length = bestimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = bestimage1.getResourceId(i, 0);
                }
                bestimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Score is below poor threshold
            if (Vision3Activity.score < mediumlocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.poor) / 100) {
                TypedArray poorimage1 = context.getResources().obtainTypedArray(R.array.poor_emoji);
                final int length = poorimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = poorimage1.getResourceId(i, 0);
                }
                poorimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            }
            // Score is below good threshold
            else if (Vision3Activity.score < mediumlocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
                TypedArray goodimage1 = context.getResources().obtainTypedArray(R.array.good_emoji);
                final int length = goodimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = goodimage1.getResourceId(i, 0);
                }
                goodimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            }
            // Score is below better threshold
            else if (Vision3Activity.score < mediumlocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
                TypedArray betterimage1 = context.getResources().obtainTypedArray(R.array.better_emoji);
                final int length = betterimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = betterimage1.getResourceId(i, 0);
                }
                betterimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            }
            // Score is above better threshold
            else {
                TypedArray bestimage1 = context.getResources().obtainTypedArray(R.array.best_emoji);
                final int length = bestimage1.length();
                Integer[] emoji = new Integer[length];
                for (int i = 0; i < length; i++) {
                    emoji[i] = bestimage1.getResourceId(i, 0);
                }
                bestimage1.recycle();

                Random r = new Random();
                avatar = emoji[r.nextInt(emoji.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }

        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(avatar);

        // The three buttons each zero the static game state (itemCount, l, s, stage, score, d),
        // because those static fields would otherwise carry into the next game. Home then only
        // finishes the activity.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                Vision3Activity.itemCount = 0;
                Vision3Activity.l = 0;
                Vision3Activity.s = 0;
                Vision3Activity.stage = 0;
                Vision3Activity.score = 0;
                Vision3Activity.d = 0;

                activity.finish();
            }
        });

        // Returns to LevelsActivity, passing along the current intent's extras so the category and
        // level choices survive.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                Vision3Activity.itemCount = 0;
                Vision3Activity.l = 0;
                Vision3Activity.s = 0;
                Vision3Activity.stage = 0;
                Vision3Activity.score = 0;
                Vision3Activity.d = 0;

                activity.finish();
                Intent i = new Intent(activity, LevelsActivity.class);
                i.putExtras(activity.getIntent().getExtras());
                activity.startActivity(i);
            }
        });

        // Restarts Vision3Activity with the same extras, first showing the interstitial when one
        // is loaded.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                Vision3Activity.itemCount = 0;
                Vision3Activity.l = 0;
                Vision3Activity.s = 0;
                Vision3Activity.stage = 0;
                Vision3Activity.score = 0;
                Vision3Activity.d = 0;

                activity.finish();
                if (MainActivity.interstitial != null)
                    MainActivity.displayInterstitial();
                Intent i = new Intent(activity, Vision3Activity.class);
                i.putExtras(activity.getIntent().getExtras());
                Log.e("level", level);
                activity.startActivity(i);
            }
        });


        // The dialog can only be left through its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Releases the player after playback ends, unless the unlock branch below stops and
        // releases it first.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        // Showing a dialog on a finishing activity is skipped, but IsDialogOpen is still set.
        if (!activity.isFinishing())
            dialog.show();
        Vision3Activity.IsDialogOpen = true;

        // This branch runs only for easy, when the score reaches the easy threshold and the level
        // had been locked before this run. It shows the medium-unlocked label and replaces the
        // game over sound with the unlock sound. The medium branch does the same for hard.
        if (
                ((level.equals("easy")) &&
                        (Vision3Activity.score >= easylocks[MainActivity.selected_category])
                )
                        && isLevelLocked) {
            // Play Level Unlocked piece of music
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.medium_text), context.getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(activity, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if (
                (
                        level.equals("medium")) &&
                        (Vision3Activity.score >= mediumlocks[MainActivity.selected_category])
                        && isLevelLocked) {
            // Play Level Unlocked piece of music
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.hard_text), context.getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(activity, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }

    }
}

/*
 * Runs a tap-the-right-circle grid game: it supplies image cells to Vision8Activity's grid, judges
 * each tap, builds the next round, runs the countdown, and ends the game with a score dialog.
 * Nearly all game state lives in static fields of Vision8Activity (grid, score, answer index, cell
 * count, timer, remaining time, flags) and in this class's static activity, so every adapter
 * instance and the activity read and write the same values. getView sizes a cell and reinstalls
 * the grid's click listener. A correct tap disables the grid, waits 500 ms, rewrites the images
 * array, installs a fresh adapter with the time reset, and restarts the timer. A wrong tap or
 * timer expiry calls gameOver, which stops the timer, saves a per-category, per-level best score
 * in preferences, picks a feedback image and sound, and offers home, back or replay.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The grid's cell count comes from Vision8Activity.imgNO, not from images.length, so images must
 * hold at least imgNO entries before the grid asks for views. Easy rounds fill slots 0 and 1,
 * medium slots 0 to 2, and hard slots 0 to 3.
 */
public class Vision8Adapter extends BaseAdapter {
    Context context;
    /**
     * Compared against "easy", "medium" and "hard". Any other value sizes no image and ignores
     * taps, and gameOver then treats it like hard when it builds the preference key.
     */
    String level;
    /**
     * Resource id of the correct image, compared with images[position] in medium and hard. Easy
     * rounds ignore it and judge by Vision8Activity.ans, which is a cell index, not an id.
     */
    int ans;
    LayoutInflater inflter;
    /**
     * Resource ids shown by position. Round building writes into this same array and hands it to
     * the next adapter, so successive adapters share one array object.
     */
    int[] images;
    // SharedPreferences and SharedPreferences Editor
    private SharedPreferences sharedPreferences;
    /**
     * Assigned in getView and used by gameOver, so at least one cell must have been built before a
     * game over can save a score.
     */
    private SharedPreferences.Editor editor;
    private final String pref = "MyPref";
    private MediaPlayer gameover_music, level_unlocked_music, timeup_music;
    /**
     * Static, so every instance, including handlers still pending from older adapters, uses the
     * activity given to the most recently constructed adapter for dialogs, preferences and screen
     * metrics.
     */
    static Activity activity;

    /**
     * The Activity serves windows, dialogs and preferences; the separate Context serves resources
     * and inflation.
     */
    public Vision8Adapter(Activity a, Context applicationContext, int[] images, String level, int ans) {
        activity = a;
        Log.e("AAAA", "constructor" + activity.isFinishing());
        this.context = applicationContext;
        this.images = images;
        this.level = level;
        this.ans = ans;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // Medium and hard correct taps set this to 3 and 4 just before the next adapter is
        // installed, so the new grid asks for that many cells.
        return Vision8Activity.imgNO;
    }

    @Override
    public Object getItem(int i) {
        // The position itself stands in as the item; nothing in this class reads it back.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so the click listener's id argument carries nothing; taps are
        // judged by position only.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call and the recycled view argument is ignored, so each
        // cell starts from the layout's defaults.
        View v = inflter.inflate(R.layout.image, null);
        // assign shared preferences
        sharedPreferences = activity.getSharedPreferences(pref, 0);
        editor = sharedPreferences.edit();


        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

// finds screen height with density factored in
        int screenHeight = displaymetrics.heightPixels;
// finds screen width with density factored in
        int screenWidth = displaymetrics.widthPixels;

        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The grid is an AbsListView, so the cell needs AbsListView.LayoutParams; the copy
        // constructor carries over MATCH_PARENT for both sides.
        v.setLayoutParams(new AbsListView.LayoutParams(params));

        final ImageView image = (ImageView) v.findViewById(R.id.image);

        // Easy and hard cells are square at 48% of screen width and medium cells at 32.5%; within
        // each level all three screen-size branches give the same size. For example, a 1080 px
        // wide screen gives 518 px (518.4 truncated) for easy and hard, and 351 px for medium.
        if (level.equals("easy")) {
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // on a large screen device ...
                image.getLayoutParams().height = (int) (screenWidth * 0.48);
                image.getLayoutParams().width = (int) (screenWidth * 0.48);
            } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                image.getLayoutParams().height = (int) (screenWidth * 0.48);
                image.getLayoutParams().width = (int) (screenWidth * 0.48);
            } else {
                image.getLayoutParams().height = (int) (screenWidth * 0.48);
                image.getLayoutParams().width = (int) (screenWidth * 0.48);
            }
        }
        if (level.equals("medium")) {
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // on a large screen device ...
                image.getLayoutParams().height = (int) (screenWidth * 0.325);
                image.getLayoutParams().width = (int) (screenWidth * 0.325);
            } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                image.getLayoutParams().height = (int) (screenWidth * 0.325);
                image.getLayoutParams().width = (int) (screenWidth * 0.325);
            } else {
                image.getLayoutParams().height = (int) (screenWidth * 0.325);
                image.getLayoutParams().width = (int) (screenWidth * 0.325);
            }
        }
        if (level.equals("hard")) {
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // on a large screen device ...
                image.getLayoutParams().height = (int) (screenWidth * 0.48);
                image.getLayoutParams().width = (int) (screenWidth * 0.48);
            } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                image.getLayoutParams().height = (int) (screenWidth * 0.48);
                image.getLayoutParams().width = (int) (screenWidth * 0.48);
            } else {
                image.getLayoutParams().height = (int) (screenWidth * 0.48);
                image.getLayoutParams().width = (int) (screenWidth * 0.48);
            }
        }

        // The grid holds one listener, so each getView call replaces it, and the handler from the
        // most recently built cell is the live one. All handlers close over this adapter's level,
        // ans and images. A correct tap removes the listener, and only the next adapter's getView
        // restores tapping.
        Vision8Activity.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                if (level.equals("easy")) {
                    // Easy judges by index: the tapped position must equal the static answer index
                    // chosen when the round was built.
                    if (position == Vision8Activity.ans) {
                        Vision8Activity.score++;
                        Vision8Activity.ScoreText.setText(String.valueOf(Vision8Activity.score));
                        //disable gridview
                        Vision8Activity.gridView.setEnabled(false);
                        Vision8Activity.gridView.setClickable(false);
                        // Disabling the grid and dropping the listener stops a second tap from
                        // scoring again during the 500 ms pause before the rebuild.
                        Vision8Activity.gridView.setOnItemClickListener(null);
                        Vision8Activity.gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.correct));

                        // The half-second delay keeps the highlighted cell visible before the grid
                        // gets a new adapter.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                Random random = new Random();
                                int r = 0;
                                do {
                                    // nextInt(size - 1) gives 0 through size - 2, and the loop
                                    // rejects 9, so r names a map key in that range other than
                                    // "9". For example, with 12 map entries r falls in 0 to 10
                                    // except 9. The map must hold at least two entries, because
                                    // nextInt needs a positive bound.
                                    r = random.nextInt(Vision8Activity.mapImages.size() - 1);
                                } while (r == 9);

                                // t picks the prompt text, and n picks which of the two slots
                                // becomes the answer index.
                                int t = random.nextInt(2);
                                if (t == 0) {
                                    Vision8Activity.textView.setText("Tap the smaller center circle");
                                    int n = random.nextInt(2);

                                    // For the smaller prompt, the map's key-r image goes into the
                                    // answer slot and a random pick from getImages for the same
                                    // key fills the other slot.
                                    if (n == 0) {
                                        Vision8Activity.ans = 0;

                                        Log.i("random number :", "" + String.valueOf(r));
                                        Vision8Adapter.this.images[0] = Vision8Activity.mapImages.get(String.valueOf(r));
                                        int[] resource = Vision8Activity.getImages(level, String.valueOf(r));

                                        int index = random.nextInt(resource.length);
                                        Vision8Adapter.this.images[1] = resource[index];

                                    } else if (n == 1) {
                                        Vision8Activity.ans = 1;

                                        Log.i("random number :", "" + String.valueOf(r));
                                        Vision8Adapter.this.images[1] = Vision8Activity.mapImages.get(String.valueOf(r));
                                        int[] resource = Vision8Activity.getImages(level, String.valueOf(r));
                                        int index = random.nextInt(resource.length);
                                        Vision8Adapter.this.images[0] = resource[index];

                                    }
                                } else if (t == 1) {
                                    Vision8Activity.textView.setText("Tap the Bigger center circle");
                                    int n = random.nextInt(2);

                                    // For the bigger prompt the placement is reversed: the
                                    // getImages pick sits in the answer slot and the map's key-r
                                    // image in the other.
                                    if (n == 0) {
                                        Vision8Activity.ans = 0;

                                        Log.i("random number :", "" + String.valueOf(r));
                                        Vision8Adapter.this.images[1] = Vision8Activity.mapImages.get(String.valueOf(r));
                                        int[] resource = Vision8Activity.getImages(level, String.valueOf(r));
                                        int index = random.nextInt(resource.length);
                                        Vision8Adapter.this.images[0] = resource[index];
                                    } else if (n == 1) {
                                        Vision8Activity.ans = 1;

                                        Log.i("random number :", "" + String.valueOf(r));
                                        Vision8Adapter.this.images[0] = Vision8Activity.mapImages.get(String.valueOf(r));
                                        int[] resource = Vision8Activity.getImages(level, String.valueOf(r));
                                        int index = random.nextInt(resource.length);
                                        Vision8Adapter.this.images[1] = resource[index];
                                    }
                                }
                                // The old timer is cancelled and the remaining time reset to 4000
                                // ms, so each easy round starts with the full time rather than
                                // what was left.
                                stopTimer();
                                Vision8Activity.timeLeftInMillisceonds = 4000;
                                Vision8Activity.gridView.setEnabled(true);
                                Vision8Activity.gridView.setClickable(true);

                                // The 0 passed as the answer plays no part in easy judging, which
                                // reads Vision8Activity.ans set above.
                                Vision8Activity.gridView.setAdapter(new Vision8Adapter(activity, context, images, "easy", 0));
                                // While the game-over dialog is open no new timer starts, so an
                                // expiring timer cannot open a second dialog.
                                if (!Vision8Activity.IsDialogOpen)
                                    startTimer();
                            }
                        }, 500);


                    } else {
                        Vision8Activity.gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.wrong));

                        // Clearing timeUp makes gameOver keep its game-over heading instead of
                        // switching to the time-up text.
                        Vision8Activity.timeUp = false;
                        Vision8Activity.gridView.setEnabled(false);
                        Log.e("AAAA", "Before calling game over :" + activity.isFinishing());
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);


                    }
                }
                if (level.equals("medium")) {
                    // Three columns are set on every medium tap, before the answer is checked.
                    Vision8Activity.gridView.setNumColumns(3);
                    //When answer is chosen correctly
                    if (Vision8Adapter.this.images[position] == Vision8Adapter.this.ans) {
                        Vision8Activity.score++;
                        Vision8Activity.ScoreText.setText(String.valueOf(Vision8Activity.score));
                        // Tells the next adapter's getCount to show three cells.
                        Vision8Activity.imgNO = 3;
                        //disable gridview
                        Vision8Activity.gridView.setEnabled(false);
                        Vision8Activity.gridView.setClickable(false);
                        Vision8Activity.gridView.setOnItemClickListener(null);
                        Vision8Activity.gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.correct));
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Random random = new Random();
                                // This local shadows the field and carries the new answer id into
                                // the adapter built below.
                                int ans = 0;
                                if (random.nextInt(2) == 0) {
                                    // r in 0 to 14 uses keys r, r+1 and r+2, so up to "16"; the
                                    // answer is the lowest key. For example, r = 4 loads "4", "5"
                                    // and "6", and the answer is key "4".
                                    int r = random.nextInt(15);
                                    Vision8Activity.textView.setText("Tap the smaller center circle");
                                    Vision8Adapter.this.images[0] = Vision8Activity.mapImages.get(String.valueOf(r));
                                    ans = Vision8Adapter.this.images[0];
                                    Vision8Adapter.this.images[1] = Vision8Activity.mapImages.get(String.valueOf(r + 1));
                                    Vision8Adapter.this.images[2] = Vision8Activity.mapImages.get(String.valueOf(r + 2));
                                } else {
                                    // r in 2 to 16 uses keys r, r-1 and r-2, so down to "0"; the
                                    // answer is the highest key. For example, r = 2 loads "2", "1"
                                    // and "0", and the answer is key "2".
                                    int r = random.nextInt(15) + 2;
                                    Vision8Activity.textView.setText("Tap the Bigger center circle");
                                    Vision8Adapter.this.images[0] = Vision8Activity.mapImages.get(String.valueOf(r));
                                    ans = Vision8Adapter.this.images[0];
                                    Vision8Adapter.this.images[1] = Vision8Activity.mapImages.get(String.valueOf(r - 1));
                                    Vision8Adapter.this.images[2] = Vision8Activity.mapImages.get(String.valueOf(r - 2));
                                }
                                // Shuffling moves the answer off slot 0; randomize returns the
                                // same array it was given, so the field keeps its reference.
                                Vision8Adapter.this.images = Vision8Adapter.randomize(Vision8Adapter.this.images);
                                stopTimer();
                                // Medium and hard rounds each get 5000 ms, reset from whatever
                                // remained.
                                Vision8Activity.timeLeftInMillisceonds = 5000;
                                Vision8Activity.gridView.setEnabled(true);
                                Vision8Activity.gridView.setClickable(true);
                                Vision8Activity.gridView.setAdapter(new Vision8Adapter(activity, context, images, "medium", ans));

                                if (!Vision8Activity.IsDialogOpen)
                                    startTimer();
                            }
                        }, 500);


                    } else {
                        Vision8Activity.gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.wrong));
                        // i walks the images in step with the grid's children, so each cell
                        // holding the answer id is coloured as correct next to the wrong one.
                        int i = 0;
                        for (int imageId : Vision8Adapter.this.images) {
                            if (imageId == Vision8Adapter.this.ans) {
                                Vision8Activity.gridView.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.correct));
                            }
                            i++;
                        }

                        // The flag is cleared so the dialog shows the game-over heading, not the
                        // time-up one.
                        Vision8Activity.timeUp = false;
                        Vision8Activity.gridView.setEnabled(false);
                        Log.e("AAAA", "Before calling game over :" + activity.isFinishing());
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);


                    }
                }

                if (level.equals("hard")) {
                    //when correct answer is chosen
                    if (Vision8Adapter.this.images[position] == Vision8Adapter.this.ans) {
                        Vision8Activity.score++;
                        Vision8Activity.ScoreText.setText(String.valueOf(Vision8Activity.score));
                        // Tells the next adapter's getCount to show four cells.
                        Vision8Activity.imgNO = 4;
                        //disable gridview
                        Vision8Activity.gridView.setEnabled(false);
                        Vision8Activity.gridView.setClickable(false);
                        Vision8Activity.gridView.setOnItemClickListener(null);

                        Vision8Activity.gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.correct));
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Random random = new Random();
                                int ans = 0;
                                if (random.nextInt(2) == 0) {
                                    // r in 0..9 uses keys r through r+3, so up to "12". The
                                    // answer is key r.
                                    int r = random.nextInt(10);
                                    Vision8Activity.textView.setText("Tap the smaller center circle");
                                    Vision8Adapter.this.images[0] = Vision8Activity.mapImages.get(String.valueOf(r));
                                    ans = Vision8Adapter.this.images[0];
                                    Vision8Adapter.this.images[1] = Vision8Activity.mapImages.get(String.valueOf(r + 1));
                                    Vision8Adapter.this.images[2] = Vision8Activity.mapImages.get(String.valueOf(r + 2));
                                    Vision8Adapter.this.images[3] = Vision8Activity.mapImages.get(String.valueOf(r + 3));
                                } else {
                                    // r in 3 to 12 uses keys r down to r-3, so down to "0"; the
                                    // answer is the highest key. For example, r = 3 loads "3",
                                    // "2", "1" and "0", and the answer is key "3".
                                    int r = random.nextInt(10) + 3;
                                    Vision8Activity.textView.setText("Tap the Bigger center circle");
                                    Vision8Adapter.this.images[0] = Vision8Activity.mapImages.get(String.valueOf(r));
                                    ans = Vision8Adapter.this.images[0];
                                    Vision8Adapter.this.images[1] = Vision8Activity.mapImages.get(String.valueOf(r - 1));
                                    Vision8Adapter.this.images[2] = Vision8Activity.mapImages.get(String.valueOf(r - 2));
                                    Vision8Adapter.this.images[3] = Vision8Activity.mapImages.get(String.valueOf(r - 3));
                                }
                                // Same in-place shuffle as medium, so the answer can land in any
                                // of the four slots.
                                Vision8Adapter.this.images = Vision8Adapter.randomize(Vision8Adapter.this.images);
                                stopTimer();
                                Vision8Activity.timeLeftInMillisceonds = 5000;
                                Vision8Activity.gridView.setEnabled(true);
                                Vision8Activity.gridView.setClickable(true);
                                Vision8Activity.gridView.setAdapter(new Vision8Adapter(activity, context, images, "hard", ans));

                                if (!Vision8Activity.IsDialogOpen)
                                    startTimer();
                            }
                        }, 500);

                    }
                    //when wrong answer was chosen
                    else {
                        Vision8Activity.gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.wrong));
                        int i = 0;
                        // Same reveal as medium: every cell whose id equals the answer id is
                        // coloured as correct.
                        for (int imageId : Vision8Adapter.this.images) {
                            if (imageId == Vision8Adapter.this.ans) {
                                Vision8Activity.gridView.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.correct));
                            }
                            i++;
                        }

                        Vision8Activity.timeUp = false;
                        Vision8Activity.gridView.setEnabled(false);
                        Log.e("AAAA", "Before calling game over :" + activity.isFinishing());
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                gameOver();
                            }
                        }, 500);


                    }

                }

            }
        });

        // images must hold an entry for every position below getCount, or this index goes out of
        // bounds.
        image.setImageResource(images[i]);
        // Fonts are reapplied to the whole activity content each time a cell is built, which also
        // reaches views outside the grid.
        new FontChangeCrawler(activity.getAssets(), activity.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) activity.findViewById(android.R.id.content));


        return v;
    }

    /**
     * Copies the values into a list, shuffles it with Collections.shuffle, and writes them back
     * into the same array, which it returns. An empty array comes back unchanged.
     */
    public static int[] randomize(int[] array) {
        List<Integer> a = new ArrayList<>();
        for (int i : array) {
            a.add(i);
        }
        Collections.shuffle(a);
        for (int i = 0; i <= a.size() - 1; i++) {
            array[i] = a.get(i);
        }
        a.clear();
        return array;
    }

    /**
     * Counts down from the stored remaining time with 500 ms ticks. Each tick writes the remaining
     * time back to the shared field, so a later restart without a reset would resume from there.
     */
    private void startTimer() {

        Vision8Activity.countDownTimer = new CountDownTimer(Vision8Activity.timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long l) {
                Vision8Activity.timeLeftInMillisceonds = l;
                updateTimer();
            }

            @Override
            public void onFinish() {
                // timeUp is set before gameOver runs so the dialog shows the time-up heading.
                Vision8Activity.timeUp = true;
                Vision8Activity.countdownText.setText("0:00");
                gameOver();


            }
        }.start();
        Vision8Activity.timerRunning = true;
    }

    /**
     * Cancels the shared timer and relies on Vision8Activity.countDownTimer having been assigned
     * before any round ends.
     */
    private void stopTimer() {
        Vision8Activity.countDownTimer.cancel();
        Vision8Activity.timerRunning = false;
    }

    private void updateTimer() {
        // The cast applies before the division. For 4500 ms, mins is 0 and secs is 4, shown as
        // "0:04"; for 65000 ms the text is "1:05".
        int mins = (int) Vision8Activity.timeLeftInMillisceonds / 60000;
        int secs = (int) Vision8Activity.timeLeftInMillisceonds % 60000 / 1000;

        //disable gridview when time is left 1 sec
        if (Vision8Activity.timeLeftInMillisceonds < 1001)
            Vision8Activity.gridView.setEnabled(false);

        String timeleftText = "";
        timeleftText = "" + mins;
        timeleftText += ":";
        // Seconds are zero-padded to two digits: 4 becomes "0:04", while 12 stays "0:12".
        if (secs < 10)
            timeleftText += "0";
        timeleftText += secs;

        Vision8Activity.countdownText.setText(timeleftText);
    }

    /**
     * Reached after a wrong tap (500 ms later) or when the timer finishes; timeUp tells the two
     * apart. Order matters here: the old best score is read before the new score is written, so
     * willUnlock reflects the state before this run.
     */
    private void gameOver() {

        Vision8Activity.doubleDialog = false;
        stopTimer();
        //scores and locks
        Integer[] EasyLocks;
        // One threshold per category, indexed by MainActivity.selected_category; a missing integer
        // reads as 0.
        TypedArray a_easy = context.getResources().obtainTypedArray(R.array.easylocks);
        EasyLocks = new Integer[a_easy.length()];
        for (int i = 0; i < EasyLocks.length; i++) {
            EasyLocks[i] = a_easy.getInteger(i, 0);
        }
        a_easy.recycle();
        for (int i = 0; i < EasyLocks.length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + EasyLocks[i]);
        }
        Integer[] MediumLocks;
        TypedArray a_medium = context.getResources().obtainTypedArray(R.array.mediumlocks);
        MediumLocks = new Integer[a_medium.length()];
        for (int i = 0; i < MediumLocks.length; i++) {
            MediumLocks[i] = a_medium.getInteger(i, 0);
        }
        a_medium.recycle();
        for (int i = 0; i < MediumLocks.length; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + MediumLocks[i]);
        }
        // The key is the bundle's "Category" string plus E, M or H by level; a category "Cat" on
        // medium gives "CatM". Any level other than easy or medium uses H.
        int currentHighScore = sharedPreferences.getInt(level.equals("easy") ? (Vision8Activity.bundle.getString("Category") + "E") : level.equals("medium") ? (Vision8Activity.bundle.getString("Category") + "M") : (Vision8Activity.bundle.getString("Category") + "H"), 0);
        // True only for easy or medium when the stored best is still below that level's lock; hard
        // never unlocks. With the later score >= lock check, an unlock fires only on the first run
        // that reaches the lock.
        boolean willUnlock = (level.equals("easy") && currentHighScore < EasyLocks[MainActivity.selected_category]) || (level.equals("medium") && currentHighScore < MediumLocks[MainActivity.selected_category]) ? true : false;
        //should write the highest score only
        int highscore = sharedPreferences.getInt(level.equals("easy") ? (Vision8Activity.bundle.getString("Category") + "E") : level.equals("medium") ? (Vision8Activity.bundle.getString("Category") + "M") : (Vision8Activity.bundle.getString("Category") + "H"), 0);
        // Only a higher score is written. commit writes synchronously, so the high-score text
        // below already shows the new best.
        if (highscore < Vision8Activity.score) {
            editor.putInt(level.equals("easy") ? (Vision8Activity.bundle.getString("Category") + "E") : level.equals("medium") ? (Vision8Activity.bundle.getString("Category") + "M") : (Vision8Activity.bundle.getString("Category") + "H"), Vision8Activity.score);
            editor.commit();   // commit changes
        }

        //setting up dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);
        // Any language code containing "en" gets the first layout; all others get the alternate
        // one.
        if (lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + Vision8Activity.score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? (Vision8Activity.bundle.getString("Category") + "E") : level.equals("medium") ? (Vision8Activity.bundle.getString("Category") + "M") : (Vision8Activity.bundle.getString("Category") + "H"), 0));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        // Fonts are applied inside the dialog's own content view, which the activity-wide pass in
        // getView does not reach.
        new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        //check for time out
        if (Vision8Activity.timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(context.getResources().getString(R.string.time_up));
        }


        //Emoticons and Audios according to score
        if (level.equals("easy")) {
            // Four tiers are tested in order, each threshold being lock * percentage / 100 in
            // integer arithmetic. For example, with a lock of 20 and a poor value of 40 the bound
            // is 8: a score of 7 is poor, while 8 moves on to the next test.
            if (Vision8Activity.score < (EasyLocks[MainActivity.selected_category] * (context.getResources().getInteger(R.integer.poor)) / 100)) {
                //set emoticon
                Integer[] poor_emojies;
                TypedArray a_poor = context.getResources().obtainTypedArray(R.array.poor_emoji);

                poor_emojies = new Integer[a_poor.length()];
                for (int i = 0; i < poor_emojies.length; i++) {
                    poor_emojies[i] = a_poor.getResourceId(i, 0);
                }
                a_poor.recycle();
                //set audio
                int index = new Random().nextInt(poor_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(poor_emojies[index]);
                // The emoji is picked at random from the tier's array; poor results get their own
                // sound.
                gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);

            } else if (Vision8Activity.score < (EasyLocks[MainActivity.selected_category] * (context.getResources().getInteger(R.integer.good)) / 100)) {
                //set emoticon
                Integer[] good_emojies;
                TypedArray a_good = context.getResources().obtainTypedArray(R.array.good_emoji);
                good_emojies = new Integer[a_good.length()];
                for (int i = 0; i < good_emojies.length; i++) {
                    good_emojies[i] = a_good.getResourceId(i, 0);
                }
                a_good.recycle();
                //set audio
                int index = new Random().nextInt(good_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(good_emojies[index]);
                // The good and better tiers share the same sound.
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Vision8Activity.score < (EasyLocks[MainActivity.selected_category] * (context.getResources().getInteger(R.integer.better)) / 100)) {
                //set emoticon
                Integer[] better_emojies;
                TypedArray a_better = context.getResources().obtainTypedArray(R.array.better_emoji);
                better_emojies = new Integer[a_better.length()];
                for (int i = 0; i < better_emojies.length; i++) {
                    better_emojies[i] = a_better.getResourceId(i, 0);
                }
                a_better.recycle();
                //set audio
                int index = new Random().nextInt(better_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(better_emojies[index]);
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                //set emoticon
                Integer[] best_emojies;
                TypedArray a_best = context.getResources().obtainTypedArray(R.array.best_emoji);
                best_emojies = new Integer[a_best.length()];
                for (int i = 0; i < best_emojies.length; i++) {
                    best_emojies[i] = a_best.getResourceId(i, 0);
                }
                a_best.recycle();
                //set audio
                int index = new Random().nextInt(best_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(best_emojies[index]);
                // Scores at or above the better bound fall through to the best tier and its sound.
                gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {

            // Medium and hard both land here and are graded against the medium locks.
            if (Vision8Activity.score < (MediumLocks[MainActivity.selected_category] * (context.getResources().getInteger(R.integer.poor)) / 100)) {
                //set emoticon
                Integer[] poor_emojies;
                TypedArray a_poor = context.getResources().obtainTypedArray(R.array.poor_emoji);
                poor_emojies = new Integer[a_poor.length()];
                for (int i = 0; i < poor_emojies.length; i++) {
                    poor_emojies[i] = a_poor.getResourceId(i, 0);
                }
                a_poor.recycle();
                //set audio
                int index = new Random().nextInt(poor_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(poor_emojies[index]);
                gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Vision8Activity.score < (MediumLocks[MainActivity.selected_category] * (context.getResources().getInteger(R.integer.good)) / 100)) {
                //set emoticon
                Integer[] good_emojies;
                TypedArray a_good = context.getResources().obtainTypedArray(R.array.good_emoji);

                good_emojies = new Integer[a_good.length()];
                for (int i = 0; i < good_emojies.length; i++) {
                    good_emojies[i] = a_good.getResourceId(i, 0);
                }
                a_good.recycle();
                //set audio
                int index = new Random().nextInt(good_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(good_emojies[index]);
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (Vision8Activity.score < (MediumLocks[MainActivity.selected_category] * (context.getResources().getInteger(R.integer.better)) / 100)) {
                //set emoticon
                Integer[] better_emojies;
                TypedArray a_better = context.getResources().obtainTypedArray(R.array.better_emoji);
                better_emojies = new Integer[a_better.length()];
                for (int i = 0; i < better_emojies.length; i++) {
                    better_emojies[i] = a_better.getResourceId(i, 0);
                }
                a_better.recycle();
                //set audio
                int index = new Random().nextInt(better_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(better_emojies[index]);
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                //set emoticon
                Integer[] best_emojies;
                TypedArray a_best = context.getResources().obtainTypedArray(R.array.best_emoji);
                best_emojies = new Integer[a_best.length()];
                for (int i = 0; i < best_emojies.length; i++) {
                    best_emojies[i] = a_best.getResourceId(i, 0);
                }
                a_best.recycle();
                //set audio
                int index = new Random().nextInt(best_emojies.length);
                ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(best_emojies[index]);
                gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }

        }

        //Button Home Clicked

        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the static score and clears both image maps before finishing, so the next
                // game starts from empty static state.
                dialog.cancel();
                Vision8Activity.score = 0;
                Vision8Activity.mapImages.clear();
                Vision8Activity.mapImages1.clear();
                activity.finish();


            }
        });
        //Button Back Clicked

        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the same static state, then replaces this screen with LevelsActivity,
                // passing on this activity's extras.
                dialog.cancel();
                Vision8Activity.mapImages1.clear();
                Vision8Activity.mapImages.clear();

                Vision8Activity.score = 0;
                activity.finish();
                Intent starter = new Intent(activity, LevelsActivity.class);
                starter.putExtras(activity.getIntent().getExtras());
                activity.startActivity(starter);

            }
        });
        //Button PlayAgain Clicked

        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the static state, shows an interstitial only when MainActivity holds one,
                // then relaunches Vision8Activity with the same extras.
                dialog.cancel();
                Vision8Activity.score = 0;
                Vision8Activity.mapImages1.clear();
                Vision8Activity.mapImages.clear();

                activity.finish();
                if (MainActivity.interstitial != null) {

                    MainActivity.displayInterstitial();
                }

                Intent starter = new Intent(activity, Vision8Activity.class);
                starter.putExtras(activity.getIntent().getExtras());
                Log.e("level", level);

                activity.startActivity(starter);

            }
        });


        //set dialog properties
        dialog.setCancelable(false);
        // Neither a back press nor an outside touch can close the dialog, so one of the three
        // buttons has to be used.
        dialog.setCanceledOnTouchOutside(false);

        // The player is released when playback completes.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        //show dialog
        Log.e("AAAA ", "here");
        Log.e("AAAA", "Activity finish : " + String.valueOf(activity.isFinishing()));
        // The dialog is shown only while the activity is not finishing, but IsDialogOpen is set
        // either way, which stops pending correct-answer handlers from restarting the timer.
        if (!activity.isFinishing()) {
            Log.e("AAAA ", "ifffff");
            dialog.show();
        }
        Log.e("AAAA ", "here2");

        //set that dialog is open now
        Vision8Activity.IsDialogOpen = true;


        //setting up unlocked level audio and dialog text if player unlocks a level
        if (level.equals("easy") && Vision8Activity.score >= EasyLocks[MainActivity.selected_category] && willUnlock) {
            // Reveals the label naming medium as unlocked and swaps the game-over sound for the
            // unlock sound.
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.medium_text), context.getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(activity, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);

            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();

        } else if (level.equals("medium") && Vision8Activity.score >= MediumLocks[MainActivity.selected_category] && willUnlock) {
            // Same swap for medium: the label names hard as unlocked.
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

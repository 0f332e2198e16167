/*
 * Fills a GridView with letter cells in which a few randomly placed cells show the target letter
 * and the rest show another letter, and runs the tap logic for one round of the game. The
 * constructor picks how many target cells this round has from the shared num table and places them
 * in the static ranNum list; getView draws each cell from that list and sets the grid's click
 * listener. Finding every target raises the score and, after 500 ms, swaps in a fresh adapter for
 * the next letter pair and restarts the countdown. A wrong tap or the timer running out calls
 * gameOver, which saves the high score, picks an emoji and sound by score band, and shows a dialog
 * whose buttons reset the shared state and leave the activity. Most state lives in static fields
 * of Vision1Activity and MainActivity, so it is shared with those classes across adapters.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import static com.rendanix.games.vision.test.memory.MainActivity.displayInterstitial;
import static com.rendanix.games.vision.test.memory.MainActivity.interstitial;
import static com.rendanix.games.vision.test.memory.MainActivity.selected_category;
import static com.rendanix.games.vision.test.memory.Vision1Activity.IsDialogOpen;
import static com.rendanix.games.vision.test.memory.Vision1Activity.alphabet;
import static com.rendanix.games.vision.test.memory.Vision1Activity.bundle;
import static com.rendanix.games.vision.test.memory.Vision1Activity.countDownTimer;
import static com.rendanix.games.vision.test.memory.Vision1Activity.countdownText;
import static com.rendanix.games.vision.test.memory.Vision1Activity.findalphabet;
import static com.rendanix.games.vision.test.memory.Vision1Activity.l;
import static com.rendanix.games.vision.test.memory.Vision1Activity.num;
import static com.rendanix.games.vision.test.memory.Vision1Activity.progressBar;
import static com.rendanix.games.vision.test.memory.Vision1Activity.score;
import static com.rendanix.games.vision.test.memory.Vision1Activity.scoretext;
import static com.rendanix.games.vision.test.memory.Vision1Activity.timeLeftInMillisceonds;
import static com.rendanix.games.vision.test.memory.Vision1Activity.timeUp;
import static com.rendanix.games.vision.test.memory.Vision1Activity.timerRunning;

public class Vision1Adapter extends BaseAdapter {

    /**
     * Grid positions that hold the target letter this round; getView reads it to set cell text and
     * the click listener reads it to judge taps. Being static, it outlives each adapter and is
     * cleared by the next-round handler and by the dialog buttons.
     */
    public static ArrayList<Integer> ranNum = new ArrayList<>();
    Context context;
    /**
     * Number of cells, returned by getCount and passed unchanged to the next round's adapter.
     */
    int value;
    LayoutInflater inflter;
    Activity activity;
    /**
     * targetCount is how many target cells this round has; count is how many have been tapped so
     * far, and the round ends when they are equal.
     */
    int targetCount, count;
    String level;
    GridView gridView;
    /**
     * Preferences file holding high scores under keys made of the Category extra plus E, M or H.
     */
    private final String pref = "MyPref";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * gameover_music holds the end sound chosen by score band; level_unlocked_music replaces it
     * when a level unlocks.
     */
    private MediaPlayer timeup_music, level_unlocked_music, gameover_music;

    public Vision1Adapter(Activity activity, Context applicationContext, int cellCount, GridView gridView, ArrayList<String> alphabet, ArrayList<String> findalphabet, String level) {
        this.activity = activity;
        this.context = applicationContext;
        this.value = cellCount;
        this.gridView = gridView;
        this.level = level;
        inflter = (LayoutInflater.from(applicationContext));
        count = 0;
        targetCount = 0;
        //number of time correct word come
        int zeroOrOne = new Random().nextInt(2);
        Log.e("zero or 1", String.valueOf(zeroOrOne));

        // Row l of num holds two candidate target counts and the random 0 or 1 picks one; for
        // example, if num[l] held {3, 5}, a roll of 1 gives five target cells.
        targetCount = num[l][zeroOrOne];

        // The bar's maximum equals targetCount, so it is full exactly when every target cell has
        // been tapped.
        progressBar.setMax(targetCount);
        progressBar.setProgress(count);
        Random r = new Random();
        // This fills ranNum with targetCount distinct positions in the range 0 to cellCount - 1.
        // The loop only ends if targetCount is at most cellCount; a larger value spins forever.
        // ranNum is static and is only added to here, so callers must clear it before building
        // the next adapter.
        while (ranNum.size() < targetCount) {
            int m = r.nextInt(cellCount);
            if (!ranNum.contains(m)) {
                ranNum.add(m);
            }
        }
        // Opened here so gameOver can read and write the stored high scores.
        sharedPreferences = activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Log.e("loop", String.valueOf(targetCount));
        Log.e("numbers", ranNum.toString());
    }

    @Override
    public int getCount() {
        // The grid calls getView once for each position from 0 to value - 1.
        return value;
    }

    @Override
    public Object getItem(int i) {
        // No item data is kept; the grid works only with positions, so getItem and getItemId
        // return fixed values.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh cell is inflated on every call and the recycled view passed in is not reused.
        View layout = inflter.inflate(R.layout.letter, null);


        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Each drawn cell re-enables the grid, so whenever getView runs the grid becomes tappable
        // again.
        gridView.setEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(new GridView.LayoutParams(params));


        RelativeLayout Rl = (RelativeLayout) layout.findViewById(R.id.lettersquare);

        ViewGroup.LayoutParams scl = Rl.getLayoutParams();
        // Cell height is 65% of screen height split by column count; a 1920 px tall screen with 4
        // columns gives 0.65 * 1920 / 4 = 312 px.
        scl.height = (int) (0.65 * height / gridView.getNumColumns());
        Rl.setLayoutParams(scl);


        TextView textView = (TextView) layout.findViewById(R.id.letter);

        // Every cell first shows the head of alphabet, and positions listed in ranNum are
        // overwritten with the head of findalphabet; with an empty alphabet the cell keeps the
        // text from the layout.
        if (alphabet.size() > 0) {
            textView.setText(alphabet.get(0));

            for (int a : ranNum) {
                if (a == position) {
                    textView.setText(findalphabet.get(0));
                    break;
                }
            }
        }
        // The listener is set again on every getView call. The last one set wins, and each one
        // reads the shared ranNum and this adapter's count and targetCount.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap is correct only when its position is one of this round's target positions.
                if (ranNum.contains(position)) {
                    Log.e("Output", "Correct");
                    // getChildAt counts from the first visible child, so this lookup matches the
                    // tapped position while the grid starts at position 0 on screen.
                    gridView.getChildAt(position).findViewById(R.id.lettersquare)
                            .setBackgroundColor(context.getResources().getColor(R.color.correct));
                    // Removes any click listener on the square itself; taps keep being judged by
                    // the grid's item listener.
                    gridView.getChildAt(position).findViewById(R.id.lettersquare).setOnClickListener(null);
                    count++;
                    progressBar.setProgress(count);

                    // The round is cleared once every target cell is found; score counts cleared
                    // rounds, not single cells.
                    if (count == targetCount) {
                        score++;
                        scoretext.setText(String.valueOf(score));
                        // The 500 ms delay lets the last correct color show before the grid is
                        // rebuilt.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dropping the head of both lists moves the next letter pair to
                                // the front for the next round; if either list is then empty, no
                                // new adapter is built here.
                                alphabet.remove(0);
                                findalphabet.remove(0);
                                if (alphabet.size() > 0 && findalphabet.size() > 0) {
                                    // Cleared first because the constructor only appends to ranNum
                                    // and stops once it holds targetCount entries.
                                    ranNum.clear();
                                    gridView.setAdapter(new Vision1Adapter(activity, context, value, gridView, alphabet, findalphabet, level));
                                    //resetting time;
                                    if (level.equals("easy")) {
                                        timeLeftInMillisceonds = 11000;
                                    }
                                    if (level.equals("medium")) {
                                        timeLeftInMillisceonds = 13000;
                                    }
                                    if (level.equals("hard")) {
                                        timeLeftInMillisceonds = 16000;
                                    }
                                    // The running timer is cancelled before a new one starts so
                                    // two timers never tick together; no new one starts while the
                                    // game-over dialog is open.
                                    countDownTimer.cancel();
                                    if (!IsDialogOpen)
                                        startTimer();
                                }

                            }
                        }, 500);
                    }

                } else {
                    //wrong cell chosen --- game over
                    gridView.setOnItemClickListener(null);
                    // With the listener removed and the grid disabled, no further taps are judged
                    // after a wrong one.
                    gridView.setClickable(false);
                    gridView.setEnabled(false);

                    Log.e("Output", "wrong");
                    gridView.getChildAt(position).findViewById(R.id.lettersquare)
                            .setBackgroundColor(context.getResources().getColor(R.color.wrong));

                    // Shows where every target cell was, in the correct color with a short blink.
                    for (int i : ranNum) {
                        gridView.getChildAt(i).findViewById(R.id.lettersquare)
                                .setBackgroundColor(context.getResources().getColor(R.color.correct));
                        gridView.getChildAt(i).findViewById(R.id.lettersquare).setAnimation(wrongAnimation());
                    }

                    // The delay lets the wrong and revealed cells show before the dialog appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);

                }

            }
        });

        // Replaces fonts across the whole activity content view on every getView call.
        FontChangeCrawler fontChanger = new FontChangeCrawler(activity.getAssets(), activity.getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) activity.findViewById(android.R.id.content));
        return layout;
    }

    /**
     * Fades from 20% to full opacity in 300 ms, then reverses; two repeats give three passes,
     * about 300 × 3 = 900 ms in all.
     */
    public Animation wrongAnimation() {
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(300); //You can manage the blinking time with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    private void startTimer() {
        // Counts down from the current time left with a tick every 500 ms and is stored in the
        // shared countDownTimer so stopTimer and the next-round handler can cancel it.
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Writing the remaining time back keeps timeLeftInMillisceonds current for
                // isEnabled, updateTimer and any restart.
                timeLeftInMillisceonds = millisUntilFinished;
                updateTimer();

            }

            @Override
            public void onFinish() {
                // timeUp makes gameOver show the time-up title instead of the default one.
                timeUp = true;
                countdownText.setText("0:00");

                gameOver();

            }
        }.start();
        timerRunning = true;

    }

    @Override
    public boolean isEnabled(int position) {
        // Cells stop taking taps in the last 1.5 seconds: 1501 ms left is still enabled, 1500 ms
        // is not.
        boolean enabled;
        if (timeLeftInMillisceonds < 1501)
            enabled = false;
        else
            enabled = true;
        return enabled;
    }

    private void stopTimer() {
        // Cancels the shared timer, whichever adapter started it.
        countDownTimer.cancel();
        timerRunning = false;
    }

    private void updateTimer() {
        // Splits milliseconds into minutes and seconds; 65400 ms gives 1 minute and 65400 % 60000
        // / 1000 = 5 seconds, shown as 1:05.
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;
        if (timeLeftInMillisceonds < 1501) {
            // Disables the grid at the same threshold isEnabled uses for single cells.
            gridView.setEnabled(false);
        }
        String timeLeftText = "";
        timeLeftText = "" + minutes;


        timeLeftText += ":";
        // Pads single-digit seconds so 1:05 is not shown as 1:5.
        if (seconds < 10) timeLeftText += "0";
        timeLeftText += seconds;
        countdownText.setText(timeLeftText);


    }

    public void gameOver() {
        // Stops the timer, saves the score, builds and shows the result dialog, then checks
        // whether a level unlocks.
        Vision1Activity.doubleDialog = false;
        stopTimer();
        // easylocks holds, per category, the score that unlocks medium and is indexed by
        // selected_category; the TypedArray is recycled once read.
        TypedArray easyLocks = context.getResources().obtainTypedArray(R.array.easylocks);
        int length = easyLocks.length();
        Integer[] easylocks = new Integer[length];
        for (int i = 0; i < length; i++) {
            easylocks[i] = easyLocks.getInteger(i, 0);
        }
        easyLocks.recycle();

        for (int i = 0; i < length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
        }

        // mediumlocks holds, per category, the score that unlocks hard.
        TypedArray mediumLocks = context.getResources().obtainTypedArray(R.array.mediumlocks);
        length = mediumLocks.length();
        Integer[] mediumlocks = new Integer[length];
        for (int i = 0; i < length; i++) {
            mediumlocks[i] = mediumLocks.getInteger(i, 0);
        }
        mediumLocks.recycle();

        for (int i = 0; i < length; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);
        }

        // The key is the Category extra plus E, M or H; any level other than easy or medium falls
        // to H, so category X on medium uses key XM.
        int currentHighScore = sharedPreferences.getInt((level.equals("easy") ? bundle.getString("Category") + "E"
                : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0);
        // True only when the stored high score is still below this level's unlock score, so the
        // unlock message shows only the first time the threshold is reached; hard always gives
        // false.
        boolean unlockLevel = (level.equals("easy") && currentHighScore < easylocks[selected_category] ? true :
                level.equals("medium") && currentHighScore < mediumlocks[selected_category] ? true : false);

        // The stored high score is replaced only when this game beat it, and commit writes it at
        // once.
        if (sharedPreferences.getInt((level.equals("easy") ? bundle.getString("Category") + "E"
                : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < score) {
            editor.putInt((level.equals("easy") ? bundle.getString("Category") + "E"
                    : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
            editor.commit();
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Any default language code containing en gets the English dialog layout; all others get
        // the second layout.
        String language = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", language);
        if (language.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt((level.equals("easy") ? bundle.getString("Category") + "E"
                : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0));
        // The high score text above is read after the save, so it already includes this game's
        // score.
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        // All three buttons take the background that MainActivity picks for the current category.
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), context.getResources()
                .getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));


        // Shown only when the countdown reached zero, not after a wrong tap.
        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(context.getResources().getString(R.string.time_up));
        }

        Integer drawable;
        // The score band is a percentage of the unlock score; with an unlock score of 20 and a
        // poor value of 40, the cutoff is 20 * 40 / 100 = 8, so a score of 7 is poor. Integer
        // division drops any fraction.
        if (level.equals("easy")) {
            if (score < easylocks[selected_category] * activity.getResources().getInteger(R.integer.poor) / 100) {
                TypedArray poor_emojis = context.getResources().obtainTypedArray(R.array.poor_emoji);
                length = poor_emojis.length();
                Integer[] poor = new Integer[length];
                for (int i = 0; i < length; i++) {
                    poor[i] = poor_emojis.getResourceId(i, 0);
                }
                poor_emojis.recycle();
                // A random emoji from the band's array is used, so replays in the same band can
                // show different faces.
                drawable = poor[new Random().nextInt(poor.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easylocks[selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
                TypedArray good_emojis = context.getResources().obtainTypedArray(R.array.good_emoji);
                length = good_emojis.length();
                Integer[] good = new Integer[length];
                for (int i = 0; i < length; i++) {
                    good[i] = good_emojis.getResourceId(i, 0);
                }
                good_emojis.recycle();
                drawable = good[new Random().nextInt(good.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easylocks[selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
                TypedArray better_emojis = context.getResources().obtainTypedArray(R.array.better_emoji);
                length = better_emojis.length();
                Integer[] better = new Integer[length];
                for (int i = 0; i < length; i++) {
                    better[i] = better_emojis.getResourceId(i, 0);
                }
                better_emojis.recycle();
                drawable = better[new Random().nextInt(better.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray best_emojis = context.getResources().obtainTypedArray(R.array.best_emoji);
                length = best_emojis.length();
                Integer[] best = new Integer[length];
                for (int i = 0; i < length; i++) {
                    best[i] = best_emojis.getResourceId(i, 0);
                }
                best_emojis.recycle();
                drawable = best[new Random().nextInt(best.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Every level other than easy, hard included, measures bands against the medium unlock
            // score.
            if (score < mediumlocks[selected_category] * context.getResources().getInteger(R.integer.poor) / 100) {
                TypedArray poor_emojis = context.getResources().obtainTypedArray(R.array.poor_emoji);
                length = poor_emojis.length();
                Integer[] poor = new Integer[length];
                for (int i = 0; i < length; i++) {
                    poor[i] = poor_emojis.getResourceId(i, 0);
                }
                poor_emojis.recycle();
                drawable = poor[new Random().nextInt(poor.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < mediumlocks[selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
                TypedArray good_emojis = context.getResources().obtainTypedArray(R.array.good_emoji);
                length = good_emojis.length();
                Integer[] good = new Integer[length];
                for (int i = 0; i < length; i++) {
                    good[i] = good_emojis.getResourceId(i, 0);
                }
                good_emojis.recycle();
                drawable = good[new Random().nextInt(good.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < mediumlocks[selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
                TypedArray better_emojis = context.getResources().obtainTypedArray(R.array.better_emoji);
                length = better_emojis.length();
                Integer[] better = new Integer[length];
                for (int i = 0; i < length; i++) {
                    better[i] = better_emojis.getResourceId(i, 0);
                }
                better_emojis.recycle();
                drawable = better[new Random().nextInt(better.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray best_emojis = context.getResources().obtainTypedArray(R.array.best_emoji);
                length = best_emojis.length();
                Integer[] best = new Integer[length];
                for (int i = 0; i < length; i++) {
                    best[i] = best_emojis.getResourceId(i, 0);
                }
                best_emojis.recycle();
                drawable = best[new Random().nextInt(best.length)];
                gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(drawable);

        // Home resets the shared letter lists, target positions, row index l and score, then
        // closes the game screen.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                alphabet.clear();
                findalphabet.clear();
                ranNum.clear();
                l = 0;
                score = 0;
                activity.finish();

            }
        });

        // Back does the same reset, then opens the levels screen with the extras this activity was
        // started with.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                alphabet.clear();
                findalphabet.clear();
                ranNum.clear();
                l = 0;
                score = 0;
                activity.finish();

                Intent intent = new Intent(activity, LevelsActivity.class);
                intent.putExtras(activity.getIntent().getExtras());
                activity.startActivity(intent);

            }
        });

        // Play again does the same reset, shows an interstitial ad when one is loaded, and
        // restarts this game screen with the same extras.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                alphabet.clear();
                findalphabet.clear();
                ranNum.clear();
                l = 0;
                score = 0;
                activity.finish();
                if (interstitial != null)
                    displayInterstitial();
                Intent intent = new Intent(activity, Vision1Activity.class);
                intent.putExtras(activity.getIntent().getExtras());
                Log.e("level", level);
                activity.startActivity(intent);


            }
        });


        // The dialog can only be left through its buttons, since those are the only place the
        // shared state is reset.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The player frees itself when the sound ends.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();

        // Showing a dialog on a finishing activity would fail, so it is skipped then.
        if (!activity.isFinishing()) {
            dialog.show();

        }
        // Set even if the dialog was not shown; it keeps the next-round handler from starting a
        // new timer.
        IsDialogOpen = true;

        // Unlock level if applicable points reached
        if (level.equals("easy") && score >= easylocks[selected_category] && unlockLevel) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.medium_text), context.getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(activity, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if (level.equals("medium") && score >= mediumlocks[selected_category] && unlockLevel) {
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

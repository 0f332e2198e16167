/*
 * Runs one round of a four-cell spot-the-odd-image game. Three cells show img1 and one randomly
 * chosen cell shows img2. A tap on the odd cell adds a point, then after half a second the adapter
 * replaces itself with a new one holding a fresh image pair and restarts a 9-second countdown. A
 * wrong tap or an expired countdown leads to gameOver. State is shared through static fields of
 * Vision5Activity (score, time left, timer, text views, dialog flag) and through the static
 * correct and wrong flags, which isEnabled reads to block taps while a result is pending. gameOver
 * saves a per-category, per-level high score in SharedPreferences and shows a result dialog whose
 * buttons leave or restart the activity.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

public class Vision5Adapter extends BaseAdapter {
    public Activity activity;
    public Context context;
    public LayoutInflater inflter;
    public int img1;
    public int img2;
    public GridView gridView;
    // position of the odd image in the grid
    public int i;
    /**
     * Static so that a pending result blocks taps in whichever adapter the grid holds. The correct
     * path clears it inside its delayed runnable, just before the replacement adapter is set.
     */
    public static boolean correct = false;
    /**
     * Set on a wrong tap and cleared right after gameOver runs, so the delayed check acts only
     * while a wrong tap is still pending.
     */
    public static boolean wrong = false;
    /**
     * gameover_music is created in gameOver for every result; level_unlocked_music is created only
     * when a level unlock is shown.
     */
    private MediaPlayer timeup_music,gameover_music,level_unlocked_music;
    /**
     * Name of the preferences file that holds the high scores read and written in gameOver.
     */
    private final String pref="MyPref";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Chooses the image arrays when a round is refreshed and the suffix of the high-score key. Any
     * value other than "easy" or "medium" is stored under the H suffix and rated against
     * mediumLocks.
     */
    public String level;


    /**
     * Each instance is one round: it picks which of the four cells holds img2 and opens the
     * preferences used for high scores.
     */
    public Vision5Adapter(Activity activity, Context context, GridView gridView, int img1, int img2, String level) {

        this.activity = activity;
        this.context = context;
        this.img1 = img1;
        this.img2 = img2;
        this.gridView = gridView;
        this.level=level;
        inflter = (LayoutInflater.from(context));

        // nextInt(4) gives 0 to 3, matching the four cells that getCount reports.
        i=new Random().nextInt(4);
        Log.e("Random number ",String.valueOf(i));

        sharedPreferences = activity.getSharedPreferences(pref,Context.MODE_PRIVATE);
        // The editor is kept for writing a new high score in gameOver.
        editor=sharedPreferences.edit();

    }


    @Override
    public int getCount() {
        // Always four cells; the odd index i is drawn from the same range.
        return 4;
    }


    /**
     * There is no item data; cells are built only from img1, img2 and their position, so getItem
     * and getItemId return fixed values.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call and the recycled view is ignored, so each cell
        // starts from the layout's defaults.
        view = inflter.inflate(R.layout.image, null);

        // The screen width read here sizes each image.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        LinearLayout.LayoutParams definer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(new AbsListView.LayoutParams(definer));


        ImageView image = (ImageView) view.findViewById(R.id.image);

        // Every screen size class sets the same square of 48% of the screen width. On a 1080 px
        // wide screen that is (int)(1080 * 0.48) = 518 px.
        if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            image.getLayoutParams().height = (int) (width * 0.48);
            image.getLayoutParams().width = (int) (width * 0.48);
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            image.getLayoutParams().height = (int) (width * 0.48);
            image.getLayoutParams().width = (int) (width * 0.48);
        }
        else
        {
            image.getLayoutParams().height = (int) (width * 0.48);
            image.getLayoutParams().width = (int) (width * 0.48);
        }

        // The parameter i shadows the field, so this.i is the odd cell. For example, with this.i =
        // 2, cell 2 shows img2 and cells 0, 1 and 3 show img1.
        if(i==this.i)
        {
            image.setImageResource(img2);
        }
        else
        {
            image.setImageResource(img1);
        }

        // Re-enables the grid, which updateTimer may have disabled near the end of a previous
        // round. Each getView call installs an equivalent listener, replacing the last one.
        gridView.setEnabled(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // Vision5Adapter.this.i is needed because getView's own i would otherwise hide the
                // field.
                if(position == Vision5Adapter.this.i)
                {
                    Vision5Activity.score+=1;
                    Vision5Activity.scoretext.setText(String.valueOf(Vision5Activity.score));
                    // The tapped cell is coloured with R.color.correct as immediate feedback.
                    gridView.getChildAt(position).setBackgroundColor(context.getResources().getColor(R.color.correct));
                    // Makes isEnabled refuse taps during the 500 ms pause before the next round.
                    correct=true;
                    final boolean enable=gridView.isEnabled();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Cleared before the new adapter is set, so the new cells accept taps.
                            correct=false;
                            if(level.equals("easy"))
                            {
                                // One index picks from both Easy and Easy_wrong, so the common
                                // image and its odd partner come from the same pair. For example,
                                // rand = 3 puts Easy[3] in three cells and Easy_wrong[3] in the
                                // odd one.
                                int rand=new Random().nextInt(Vision5Activity.Easy.length);
                                img1=Vision5Activity.Easy[rand];
                                img2=Vision5Activity.Easy_wrong[rand];

                            }
                            if(level.equals("medium"))
                            {
                                int rand=new Random().nextInt(Vision5Activity.Medium.length);
                                img1=Vision5Activity.Medium[rand];
                                img2=Vision5Activity.Medium_wrong[rand];
                            }
                            if(level.equals("hard"))
                            {
                                int rand=new Random().nextInt(Vision5Activity.Hard.length);
                                img1=Vision5Activity.Hard[rand];
                                img2=Vision5Activity.Hard_wrong[rand];
                            }


                            Log.e("Image 1", String.valueOf(img1));
                            Log.e("Image 2 ", String.valueOf(img2));

                            // The new adapter draws a new odd position in its constructor. Setting
                            // it makes the grid call getView again with the new pair.
                            gridView.setAdapter(new Vision5Adapter(activity, context,gridView, img1, img2,level));

                            // Each correct answer restores the full 9 seconds. The running
                            // countdown is cancelled before a new one starts, and the new one
                            // starts only while no result dialog is open.
                            Vision5Activity.timeLeftInMillisceonds = 9000;
                            Vision5Activity.countDownTimer.cancel();
                            if (!Vision5Activity.IsDialogOpen)
                                startTimer();
                        }
                    },500);

                }
                else
                {
                    // Clears timeUp so the result dialog keeps its default heading instead of the
                    // time-up text.
                    Vision5Activity.timeUp=false;

                    // Makes isEnabled refuse further taps until gameOver has run.
                    wrong=true;
                    final boolean enable=gridView.isEnabled();
                    // Flashes the odd cell rather than the tapped one, to show where the answer
                    // was.
                    gridView.getChildAt(Vision5Adapter.this.i).setAnimation(wrongAnimation());
                    // gameOver runs 500 ms later, so part of the flash is seen before the dialog
                    // appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(wrong)
                            {
                                gameOver();
                                wrong = false;
                            }
                        }
                    },500);

                }

            }
        });

        // Passes the activity's content root and the font name from R.string.font_style to
        // FontChangeCrawler each time a cell is built.
        FontChangeCrawler fontChanger = new FontChangeCrawler(activity.getAssets(), activity.getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) activity.findViewById(android.R.id.content));

        return view;
    }

    /**
     * Cells refuse taps while a correct or wrong result is pending, and once 1500 ms or less
     * remain, matching the cut-off in updateTimer. For example, at 1500 ms left, 1500 < 1501
     * holds, so taps are refused.
     */
    @Override
    public boolean isEnabled(int position) {

        if (correct || wrong || Vision5Activity.timeLeftInMillisceonds<1501) {
            return false;
        } else {
            return true;
        }

    }


    /**
     * Fades alpha from 0.2 to 1.0 over 300 ms and repeats twice in reverse, so it makes three
     * passes for 900 ms in all. The R.color.correct background is drawn behind the view while the
     * animation runs.
     */
    public Animation wrongAnimation()
    {

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(2);


        alphaAnimation.setBackgroundColor(context.getResources().getColor(R.color.correct));
        alphaAnimation.setInterpolator(new LinearInterpolator());
        return alphaAnimation;
    }


    /**
     * Counts down from the time left stored in Vision5Activity, ticking every 500 ms. Each tick
     * writes the remaining time back, so isEnabled and the next restart see the current value. The
     * new timer replaces the stored one, so stopTimer and the correct path cancel this instance.
     */
    private void startTimer() {

        Vision5Activity.countDownTimer = new CountDownTimer(Vision5Activity.timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Vision5Activity.timeLeftInMillisceonds = millisUntilFinished;
                updateTimer();

                if(level.equals("easy"))
                {
                    if(!Vision5Activity.countdownText.getText().toString().equals("0:03")){
                    }
                }
                else if(level.equals("medium")||level.equals("hard"))
                {
                    if(!Vision5Activity.countdownText.getText().toString().equals("0:05")){
                    }
                }
            }

            @Override
            public void onFinish() {
                // A countdown that reaches zero counts as time up and ends the game.
                Vision5Activity.timeUp =true;
                Vision5Activity.countdownText.setText("0:00");
                gameOver();
            }
        }.start();

        Vision5Activity.timerRunning = true;

    }

    /**
     * Cancels whichever timer is currently stored in Vision5Activity.countDownTimer.
     */
    public void stopTimer() {
        Vision5Activity.countDownTimer.cancel();
        Vision5Activity.timerRunning = false;

    }

    private void updateTimer() {
        // The int cast binds to the millisecond value before the division. For example, 8500 ms
        // gives 0 minutes and 8500 % 60000 / 1000 = 8 seconds, shown as 0:08.
        int minutes = (int) Vision5Activity.timeLeftInMillisceonds / 60000;
        int seconds = (int) Vision5Activity.timeLeftInMillisceonds % 60000 / 1000;
        // In the last 1500 ms, taps are cut off by disabling the grid and removing its listener.
        // The next adapter's getView restores both.
        if((Vision5Activity.timeLeftInMillisceonds<1501))
        {
            gridView.setEnabled(false);
            gridView.setOnItemClickListener(null);
            gridView.setClickable(false);
        }

        String timeLeftText;
        timeLeftText = "" + minutes;
        timeLeftText += ":";
        // Pads single-digit seconds, so 5 seconds shows as 0:05.
        if (seconds < 10) timeLeftText += "0";
        timeLeftText += seconds;

        Vision5Activity.countdownText.setText("" + timeLeftText);


    }

    /**
     * Ends the game. It stops the timer, reads the unlock thresholds, updates the stored high
     * score, rates the score, and shows a modal result dialog with a sound.
     */
    public void gameOver() {
        Vision5Activity.doubleDialog = false;
        stopTimer();

        // easylocks and mediumlocks are integer arrays indexed by MainActivity.selected_category.
        // Each entry is the score that unlocks the next level in that category.
        TypedArray easyLocksArray = context.getResources().obtainTypedArray(R.array.easylocks);
        Integer[] easyLocks = new Integer[easyLocksArray.length()];
        for (int i = 0; i < easyLocks.length; i++) {
            easyLocks[i] = easyLocksArray.getInteger(i, 0);
        }
        easyLocksArray.recycle();
        for (int i = 0; i < easyLocks.length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easyLocks[i]);
        }
        TypedArray mediumLocksArray = context.getResources().obtainTypedArray(R.array.mediumlocks);
        Integer[] mediumLocks = new Integer[mediumLocksArray.length()];
        for (int i = 0; i < mediumLocks.length; i++) {
            mediumLocks[i] = mediumLocksArray.getInteger(i, 0);
        }
        mediumLocksArray.recycle();

        for (int i = 0; i < mediumLocks.length; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumLocks[i]);
        }




        int currentHighScore;
        boolean showLockMessage=false;
        // The key is the bundle's Category string plus E, M or H, chosen by level. For example, a
        // Category of "3" on medium reads key "3M".
        currentHighScore = sharedPreferences.getInt(level.equals("easy")?Vision5Activity.bundle.getString("Category")+"E":level.equals("medium")?Vision5Activity.bundle.getString("Category")+"M":Vision5Activity.bundle.getString("Category")+"H", 0);

        // the unlock message is shown only when the stored high score was still below the lock
        if((level.equals("easy")&&currentHighScore< easyLocks[MainActivity.selected_category])||(level.equals("medium")&&currentHighScore< mediumLocks[MainActivity.selected_category]))
        {
            showLockMessage=true;
        }

        // The score is written only when it beats the stored value. The high-score text below
        // re-reads the same key, so it shows the new best.
        if(sharedPreferences.getInt(level.equals("easy")?Vision5Activity.bundle.getString("Category")+"E":level.equals("medium")?Vision5Activity.bundle.getString("Category")+"M":Vision5Activity.bundle.getString("Category")+"H",0)<Vision5Activity.score) {

            editor.putInt(level.equals("easy")?Vision5Activity.bundle.getString("Category")+"E":level.equals("medium")?Vision5Activity.bundle.getString("Category")+"M":Vision5Activity.bundle.getString("Category")+"H", Vision5Activity.score);
            editor.commit();
        }


         // An untitled dialog with a transparent window background, so only the layout's own
         // drawing shows.
         final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String lang=Locale.getDefault().getLanguage().toString();
        Log.e("Lang",lang);

        // Any default language code containing "en" gets custom_dialog_gameover; every other
        // language uses custom_dialog_gameover22.
        if(lang.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        TextView txtScore = (TextView) dialog.findViewById(R.id.txtScore);
        txtScore.setText("Your Score: " + Vision5Activity.score);

        TextView txtHighScore = (TextView) dialog.findViewById(R.id.txtHighScore);

        txtHighScore.setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy")?Vision5Activity.bundle.getString("Category")+"E":level.equals("medium")?Vision5Activity.bundle.getString("Category")+"M":Vision5Activity.bundle.getString("Category")+"H", 0));

        Log.e("txtScore text",txtScore.getText().toString());


        final ImageView imgEmoji = (ImageView) dialog.findViewById(R.id.imgEmoji);
        // All three buttons take the background resource of the selected category.
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        // onFinish sets timeUp and a wrong tap clears it, so only an expired countdown switches
        // the heading to the time-up text.
        if(Vision5Activity.timeUp)
        ((TextView)dialog.findViewById(R.id.lblGameOver)).setText(context.getResources().getString(R.string.time_up));


        Integer emoji=0;


        // The score is rated against percentages of the level's unlock threshold, taken from the
        // poor, good and better integer resources, using integer arithmetic. For example, a lock
        // of 20 and a poor value of 40 give 20 * 40 / 100 = 8, so a score of 7 is poor. Each band
        // picks a random emoji from its array and a matching sound. Any level other than easy is
        // rated against mediumLocks.
        if (level.equals("easy")) {
            if (Vision5Activity.score < (easyLocks[MainActivity.selected_category]) * (context.getResources().getInteger(R.integer.poor))/100) {
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();

                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100,100);

            } else if(Vision5Activity.score<(easyLocks[MainActivity.selected_category]) * (context.getResources().getInteger(R.integer.good))/100){
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();


                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else if(Vision5Activity.score<(easyLocks[MainActivity.selected_category]) * (context.getResources().getInteger(R.integer.better))/100){
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();


                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else
            {
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();

                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100,100);
            }

        }
        else
        {
            //medium lock


            if (Vision5Activity.score < (mediumLocks[MainActivity.selected_category]) * (context.getResources().getInteger(R.integer.poor))/100) {
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();

                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.poor_gameover);
                gameover_music.setVolume(100,100);
            } else if(Vision5Activity.score<(mediumLocks[MainActivity.selected_category]) * (context.getResources().getInteger(R.integer.good))/100){
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();


                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else if(Vision5Activity.score<(mediumLocks[MainActivity.selected_category]) * (context.getResources().getInteger(R.integer.better))/100){
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();


                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else
            {
                TypedArray emoji_arr = context.getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] drawableArray = new Integer[emoji_arr.length()];
                for (int i = 0; i < drawableArray.length; i++) {
                    drawableArray[i] = emoji_arr.getResourceId(i, 0);
                }
                emoji_arr.recycle();

                Random rn = new Random();
                emoji=drawableArray[rn.nextInt(drawableArray.length)];
                gameover_music=MediaPlayer.create(activity, R.raw.good_gameover);
                gameover_music.setVolume(100,100);
            }

        }
        // Shows the emoji chosen by whichever rating band matched.
        imgEmoji.setImageResource(emoji);

        // Resets the shared score before finishing, so a later game starts from zero.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vision5Activity.score = 0;
                activity.finish();
            }
        });

        // Opens LevelsActivity with the same extras, so the selected category carries over.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vision5Activity.score=0;
                activity.finish();

                Intent i = new Intent(activity,LevelsActivity.class);
                i.putExtras(activity.getIntent().getExtras());
                activity.startActivity(i);
            }
        });

        // Shows MainActivity's interstitial when one exists, then starts a fresh Vision5Activity
        // with the same extras.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vision5Activity.score=0;
                activity.finish();

                if(MainActivity.interstitial!=null) {
                    MainActivity.displayInterstitial();
                }
                Intent i = new Intent(activity,Vision5Activity.class);
                i.putExtras(activity.getIntent().getExtras());
                Log.e("level",level);
                activity.startActivity(i);

            }
        });

        // Back and outside touches cannot close it, so one of the three buttons must be used.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The player is released when playback completes.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();

        // A finishing activity can no longer host the dialog window, so the dialog is shown only
        // while the activity is still active.
        if (!activity.isFinishing()){
            dialog.show();
        }
        // Set whether or not the dialog was shown. The correct-tap runnable checks this flag
        // before restarting the timer.
        Vision5Activity.IsDialogOpen=true;


       // The unlock message needs the new score at or above the threshold and the old high score
       // below it, so it appears only the first time a level is unlocked. For example, with a lock
       // of 20 and a stored best of 18, a score of 21 shows it, but a later 25 does not.
       if(level.equals("easy")&&Vision5Activity.score>= easyLocks[MainActivity.selected_category]&&showLockMessage)
        {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.medium_text), context.getResources().getString(R.string.unlocked)));
            // The game-over sound is stopped and released, and the unlock sound plays in its
            // place.
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music=MediaPlayer.create(activity,R.raw.level_unlocked);
            level_unlocked_music.setVolume(100,100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }
        else if(level.equals("medium")&&Vision5Activity.score>= mediumLocks[MainActivity.selected_category]&&showLockMessage)
        {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.hard_text), context.getResources().getString(R.string.unlocked)));
            // Same swap as in the easy case, with the hard level named as unlocked.
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music=MediaPlayer.create(activity,R.raw.level_unlocked);
            level_unlocked_music.setVolume(100,100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }



    }

}

/*
 * Runs one round of a find-the-odd-image game on a four-cell grid: three cells show one image and
 * one randomly chosen cell shows a second image. A tap on the odd cell adds a point and tints that
 * cell, and half a second later a fresh adapter with a new image pair replaces this one and the
 * countdown restarts. Any other tap makes the odd cell blink and ends the game half a second
 * later. Score, timer, remaining time and the dialog flag are static fields of Vision7Activity
 * that this class reads and writes. gameOver stops the timer, stores a new best score in
 * preferences, and shows a result dialog whose emoji, sound and unlock banner depend on the score
 * measured against the level's unlock threshold.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;

public class Vision7Adapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflter;
    public Context context;
    // i: grid position that shows the odd image
    public int img1, img2, i;
    public String level;
    /**
     * Set during the half-second pause after a tap and read by isEnabled, so no cell accepts input
     * until the next adapter arrives or the game ends. Being static, the flag is shared by every
     * adapter instance, including the one built in the correct-tap handler.
     */
    public static boolean correct = false;
    /**
     * Set on a wrong tap; the delayed runnable checks it before calling gameOver and then clears
     * it, so a second delayed runnable finding it already false does nothing.
     */
    public static boolean wrong = false;
    public GridView gridView;
    private MediaPlayer gameOverMusic, levelUnlockedMusic, timeUpMusic;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Name of the preferences file holding best scores, keyed by category plus a level letter (see
     * gameOver).
     */
    private final String pref="MyPref";

    /**
     * img1 is drawn in three cells and img2 in the odd one. The odd position is chosen once here,
     * so a new round needs a new adapter, which is what the correct-tap handler creates.
     */
    public Vision7Adapter(Activity activity, Context applicationContext, GridView gridView, int img1, int img2, String level) {
        this.activity=activity;
        this.context = applicationContext;
        this.img1 = img1;
        this.img2=img2;
        this.gridView=gridView;
        this.level=level;

        inflter = (LayoutInflater.from(applicationContext));
        Random rand = new Random();

        // nextInt(4) yields 0 to 3, matching getCount, so the odd position always names a real
        // cell.
        i = rand.nextInt(4);
        Log.e("Random number ",i+"");
        sharedPreferences=activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }

    @Override
    public int getCount() {
        // The grid always has exactly four cells, positions 0 to 3.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        // Cells are identified only by position in this class, so getItem and getItemId carry no
        // data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view is not reused; each call inflates a new cell.
        view = inflter.inflate(R.layout.image, null);
        // Only the width is used. The image is a square 48% of the screen width, e.g. a 1080 px
        // wide screen gives (int)(1080*0.48) = 518 px.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(new GridView.LayoutParams(lParams));

        ImageView iconImageView = (ImageView) view.findViewById(R.id.image);

        // All three screen-size branches set the same size.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // on an extra-large screen device ...

            iconImageView.getLayoutParams().height = (int)(width*0.48);
            iconImageView.getLayoutParams().width =(int)(width*0.48);


        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE){

            // on a large screen device ...

            iconImageView.getLayoutParams().height = (int)(width*0.48);
            iconImageView.getLayoutParams().width =(int)(width*0.48);

        } else {

            // other screens ...

            iconImageView.getLayoutParams().height = (int)(width*0.48);
            iconImageView.getLayoutParams().width =(int)(width*0.48);
        }

        // The parameter i is the cell being drawn and this.i is the odd position; only the
        // matching cell gets img2.
        if (i == this.i) {
            iconImageView.setImageResource(img2);
        } else {
            iconImageView.setImageResource(img1);
        }

        // Each getView call replaces the grid's listener. Every call on one adapter installs the
        // same logic against the same odd position, so the last one installed behaves like the
        // rest.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // index is the tapped position; equality with the odd position counts as a correct
                // answer.
                if (index == Vision7Adapter.this.i) {
                    Vision7Activity.score+=1;
                    Vision7Activity.scoretext.setText(String.valueOf(Vision7Activity.score));
                    // With all four cells on screen, the adapter position equals the child index
                    // used to find the cell to tint.
                    gridView.getChildAt(index).setBackgroundColor(context.getResources().getColor(R.color.correct));
                    // Blocks further taps through isEnabled until the delayed runnable clears it.
                    correct = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            correct = false;
                            // The same random index picks from the normal and the odd array, so
                            // the pair stays matched. Easy_wrong must therefore be at least as
                            // long as Easy, and likewise for Medium and Hard. For any other level
                            // string the previous pair is reused.
                            if (level.equals("easy")) {
                                Random rand = new Random();
                                int image = rand.nextInt(Vision7Activity.Easy.length);
                                img1 = Vision7Activity.Easy[image];
                                img2 = Vision7Activity.Easy_wrong[image];
                            }
                            if (level.equals("medium")) {
                                Random rand = new Random();
                                int image = rand.nextInt(Vision7Activity.Medium.length);
                                img1 = Vision7Activity.Medium[image];
                                img2 = Vision7Activity.Medium_wrong[image];
                            }
                            if (level.equals("hard")) {
                                Random rand = new Random();
                                int image = rand.nextInt(Vision7Activity.Hard.length);
                                img1 = Vision7Activity.Hard[image];
                                img2 = Vision7Activity.Hard_wrong[image];
                            }

                            Log.e("Image 1",img1+"");
                            Log.e("Image 2 ",img2+"");
                            // The new adapter draws a new odd position in its constructor, which
                            // resets the round.
                            gridView.setAdapter(new Vision7Adapter(activity, context, gridView, img1, img2, level));

                            // Each correct answer resets the clock to 9000 ms, shown as "0:09".
                            // The old timer is cancelled before a new one starts, and none starts
                            // while the game-over dialog is open.
                            Vision7Activity.timeLeftInMillisceonds=9000;
                            Vision7Activity.countDownTimer.cancel();
                            if (!Vision7Activity.IsDialogOpen)
                                startTimer();
                        }
                    }, 500);
                } else {
                    wrong = true;

                    // Blinks the cell that held the odd image, showing the player where it was.
                    gridView.getChildAt(Vision7Adapter.this.i).setAnimation(wrongAnimation());
                    // Removing the listener ignores every later tap on this grid, so gameOver can
                    // run only once from taps.
                    gridView.setOnItemClickListener(null);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 500 ms after the wrong tap, while the 900 ms blink is still
                            // playing.
                            if (wrong) {
                                gameOver();
                                wrong=false;
                            }
                        }
                    }, 500);
                }
            }
        });

        // Reapplies the font to the whole activity content on every getView, so newly inflated
        // cells pick it up too.
        new FontChangeCrawler(activity.getAssets(), activity.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) activity.findViewById(android.R.id.content));

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Cells are disabled during tap feedback and whenever 1500 ms or less remain, e.g. at 1400
        // ms no tap registers and the timer runs out.
        return !correct && !wrong && Vision7Activity.timeLeftInMillisceonds>1500;
    }


    /**
     * Fades from 20% to full opacity over 300 ms. Two reversing repeats give three passes (in,
     * out, in), 900 ms in total.
     */
    public Animation wrongAnimation() {
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    private void startTimer() {
        // Counts down from the current remaining time in 500 ms ticks. Each tick stores the
        // remaining time back into the shared field, which isEnabled and the next restart both
        // read.
        Vision7Activity.countDownTimer = new CountDownTimer(Vision7Activity.timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Vision7Activity.timeLeftInMillisceonds = millisUntilFinished;
                updateTimer();

            }

            @Override
            public void onFinish() {
                // Marks the end as a timeout, so gameOver titles the dialog with the time-up text.
                Vision7Activity.timeUp=true;

                Vision7Activity.countdownText.setText("0:00");
                gameOver();

            }
        }.start();
        Vision7Activity.timerRunning = true;
    }
    /**
     * Needs Vision7Activity.countDownTimer to be set before it is called.
     */
    public void stopTimer() {

        Vision7Activity.countDownTimer.cancel();
        Vision7Activity.timerRunning = false;
    }
    private void updateTimer() {
        // The int cast applies before the division. For 8700 ms: minutes = 8700/60000 = 0 and
        // seconds = 8700%60000/1000 = 8, padded to "0:08".
        int minutes = (int) Vision7Activity.timeLeftInMillisceonds / 60000;
        int seconds = (int) Vision7Activity.timeLeftInMillisceonds % 60000 / 1000;
        String timeLeftText;
        timeLeftText = "" + minutes;
        timeLeftText += ":";
        if (seconds < 10) timeLeftText += "0";
        timeLeftText += seconds;

        Vision7Activity.countdownText.setText("" + timeLeftText);
    }

    public void gameOver(){

        // Clears the activity's doubleDialog flag before the timer stops and the dialog is built.
        Vision7Activity.doubleDialog=false;
        stopTimer();

        // Unlock thresholds per category are read from integer arrays, with 0 for an entry that is
        // not an integer, and indexed by MainActivity.selected_category.
        TypedArray easyArray=context.getResources().obtainTypedArray(R.array.easylocks);
        int easylen = easyArray.length();
        Integer[] easyLocks=new Integer[easylen];

        for (int i = 0; i < easylen; i++) {
            easyLocks[i]= easyArray.getInteger( i, 0);
        }
        easyArray.recycle();
        for(int i=0;i<easylen;i++)
            Log.v("%%%%","EasyLock id "+i+" is "+easyLocks[i]);

        TypedArray mediumArray=context.getResources().obtainTypedArray(R.array.mediumlocks);
        int mediumlen = mediumArray.length();
        Integer[] mediumLocks=new Integer[mediumlen];

        for (int i = 0; i < mediumlen; i++) {
            mediumLocks[i]= mediumArray.getInteger( i, 0);
        }
        mediumArray.recycle();
        for(int i=0;i<mediumlen;i++)
            Log.v("%%%%","MediumLock id "+i+" is "+mediumLocks[i]);

        boolean levelLocked;
        // The preference key is the Category extra plus "E", "M" or "H"; any level other than easy
        // or medium uses "H". preScore is read before this game's score is saved, so levelLocked
        // reflects the state at the start of the game. For hard, levelLocked is always false.
        int preScore = sharedPreferences.getInt(level.equals("easy")?Vision7Activity.bundle.getString("Category")+"E" : level.equals("medium")?Vision7Activity.bundle.getString("Category")+"M" : Vision7Activity.bundle.getString("Category")+"H",0);
        levelLocked = level.equals("easy") && preScore < easyLocks[MainActivity.selected_category] ||
                level.equals("medium") && preScore < mediumLocks[MainActivity.selected_category];

        // Saves the score only when it beats the stored best. commit writes synchronously, so the
        // high-score text below already includes this game.
        if (sharedPreferences.getInt(level.equals("easy")?Vision7Activity.bundle.getString("Category")+"E" : level.equals("medium")?Vision7Activity.bundle.getString("Category")+"M" : Vision7Activity.bundle.getString("Category")+"H",0)<Vision7Activity.score){
            editor.putInt(level.equals("easy") ? Vision7Activity.bundle.getString("Category")+"E" : level.equals("medium") ? Vision7Activity.bundle.getString("Category")+"M" : Vision7Activity.bundle.getString("Category")+"H", Vision7Activity.score);
            editor.commit();

        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String lang = Locale.getDefault().getLanguage().toString();

        Log.e("Lang",lang);

        // Any language code containing "en" gets the first layout; every other language gets the
        // second.
        if (lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);

        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        }

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + Vision7Activity.score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? Vision7Activity.bundle.getString("Category") + "E" : level.equals("medium") ? Vision7Activity.bundle.getString("Category") + "M" : Vision7Activity.bundle.getString("Category") + "H", 0));
        Log.e("txtScore text",((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());


        // All three dialog buttons take the background of the selected category.
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));


        new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));



        if (Vision7Activity.timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(activity.getResources().getString(R.string.time_up));
        }
        int emoji;


        // The four bands compare the score with threshold * percent / 100 in integer arithmetic.
        // With a threshold of 20 and a poor value of 25, the cut is 500/100 = 5, so a score of 4
        // is poor. Every level other than easy, hard included, uses the medium thresholds.
        if(level.equals("easy")){
            if (Vision7Activity.score < easyLocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.poor) / 100) {
                TypedArray poorEmoji=context.getResources().obtainTypedArray(R.array.poor_emoji);
                int len = poorEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = poorEmoji.getResourceId(i, 0);
                }
                poorEmoji.recycle();
                // Picks a random emoji from the band's array; an empty array would make nextInt
                // throw.
                emoji = resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameOverMusic.setVolume(100,100);
            } else if (Vision7Activity.score < easyLocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
                TypedArray goodEmoji=context.getResources().obtainTypedArray(R.array.good_emoji);
                int len = goodEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = goodEmoji.getResourceId(i, 0);
                }
                goodEmoji.recycle();
                emoji =resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameOverMusic.setVolume(100,100);
            } else if (Vision7Activity.score < easyLocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
                TypedArray betterEmoji=context.getResources().obtainTypedArray(R.array.better_emoji);
                int len = betterEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = betterEmoji.getResourceId(i, 0);
                }
                betterEmoji.recycle();
                emoji = resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameOverMusic.setVolume(100,100);
            } else {
                TypedArray bestEmoji=context.getResources().obtainTypedArray(R.array.best_emoji);
                int len = bestEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = bestEmoji.getResourceId(i, 0);
                }
                bestEmoji.recycle();
                emoji = resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.good_gameover);
                gameOverMusic.setVolume(100,100);
            }
        }else{
            if (Vision7Activity.score < mediumLocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.poor) / 100) {
                TypedArray poorEmoji=context.getResources().obtainTypedArray(R.array.poor_emoji);
                int len = poorEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = poorEmoji.getResourceId(i, 0);
                }
                poorEmoji.recycle();
                emoji = resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.poor_gameover);
                gameOverMusic.setVolume(100,100);
            } else if (Vision7Activity.score < mediumLocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
                TypedArray goodEmoji=context.getResources().obtainTypedArray(R.array.good_emoji);
                int len = goodEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = goodEmoji.getResourceId(i, 0);
                }
                goodEmoji.recycle();
                emoji =resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameOverMusic.setVolume(100,100);
            } else if (Vision7Activity.score < mediumLocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
                TypedArray betterEmoji=context.getResources().obtainTypedArray(R.array.better_emoji);
                int len = betterEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = betterEmoji.getResourceId(i, 0);
                }
                betterEmoji.recycle();
                emoji = resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.medium_gameover);
                gameOverMusic.setVolume(100,100);
            } else {
                TypedArray bestEmoji=context.getResources().obtainTypedArray(R.array.best_emoji);
                int len = bestEmoji.length();
                Integer[] resIds = new Integer[len];

                for (int i = 0; i < len; i++) {
                    resIds[i] = bestEmoji.getResourceId(i, 0);
                }
                bestEmoji.recycle();
                emoji = resIds[new Random().nextInt(resIds.length)];
                gameOverMusic = MediaPlayer.create(activity, R.raw.good_gameover);
                gameOverMusic.setVolume(100,100);
            }
        }

        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji);


        // Home closes the dialog, resets the shared score and finishes the activity.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vision7Activity.score=0;

                activity.finish();
            }
        });
        // Back finishes the game and opens LevelsActivity with the same extras, so the category
        // carries over.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vision7Activity.score=0;
                activity.finish();
                Intent levelIntent=new Intent(activity,LevelsActivity.class);
                levelIntent.putExtras(activity.getIntent().getExtras());
                activity.startActivity(levelIntent);
            }
        });
        // Play again clears Vision1Adapter.ranNum, resets the score, may show an interstitial,
        // then restarts Vision7Activity with the same extras.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                Vision1Adapter.ranNum.clear();
                Vision7Activity.score = 0;
                activity.finish();

                if(MainActivity.interstitial!=null){
                    MainActivity.displayInterstitial();
                }

                Intent intent = new Intent(activity, Vision7Activity.class);
                intent.putExtras(activity.getIntent().getExtras());
                Log.e("level",level);
                activity.startActivity(intent);

            }
        });
        // The dialog can only be closed through its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Each player releases itself when playback ends, so a new one is created per game over.
        gameOverMusic.setOnCompletionListener(MediaPlayer::release);
        gameOverMusic.start();

        // The dialog is skipped if the activity is finishing, but IsDialogOpen is still set, which
        // stops the correct-tap handler from restarting the timer.
        if(!activity.isFinishing()){
            dialog.show();
        }
        Vision7Activity.IsDialogOpen=true;

        // The banner shows only when this game reached the threshold and the next level was locked
        // before it. The game-over sound is stopped and released so the unlock sound plays alone.
        if (level.equals("easy") && Vision7Activity.score>=easyLocks[MainActivity.selected_category] && levelLocked){
            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setVisibility(View.VISIBLE);

            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s",context.getResources().getString(R.string.medium_text),context.getResources().getString(R.string.unlocked)));

            gameOverMusic.stop();
            gameOverMusic.release();
            levelUnlockedMusic=MediaPlayer.create(activity,R.raw.level_unlocked);
            levelUnlockedMusic.setVolume(100,100);
            levelUnlockedMusic.setOnCompletionListener(MediaPlayer::release);
            levelUnlockedMusic.start();
        }
        else if ((level.equals("medium") && Vision7Activity.score>=mediumLocks[MainActivity.selected_category]) && levelLocked) {

            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setVisibility(View.VISIBLE);
            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s",activity.getResources().getString(R.string.hard_text),activity.getResources().getString(R.string.unlocked)));

            gameOverMusic.stop();
            gameOverMusic.release();
            levelUnlockedMusic=MediaPlayer.create(activity,R.raw.level_unlocked);
            levelUnlockedMusic.setVolume(100,100);
            levelUnlockedMusic.setOnCompletionListener(MediaPlayer::release);
            levelUnlockedMusic.start();
        }

    }
}

/*
 * Runs a timed memory quiz. A word for the chosen level is shown, and the player must pick it from
 * four buttons; the other three buttons hold copies of it with one letter swapped for a random
 * lowercase letter. onCreate loads and shuffles the level's words, builds the first question and
 * starts a CountDownTimer whose ticks fill the per-question progress bar and, once the level's
 * answer window has passed, end the run through progress_end. A right answer raises the score and
 * calls nextQueston after half a second, and a wrong one calls gameOver, which saves the best
 * score per category and level in SharedPreferences, grades the run and offers restart, level list
 * or exit. The whole run shares one clock budget in timeLeftInMillisceonds, which is paused on
 * pause or behind the quit dialog and resumed by building a new timer from the time left. Banner
 * and native ads are requested after a consent check, and the banner is loaded only when the
 * native ad fails.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Several fields are static and so outlive one instance: onCreate resets timeUp, IsDialogOpen and
 * bundle, but not doubleDialog or isclickable.
 */
public class Vision2Activity extends Activity {


    /**
     * Working buffer that holds the true word at the start of each question and is then
     * overwritten with each one-letter variant while the options are built.
     */
    StringBuilder word;
    public TextView ScoreText;
    /**
     * Words for the level as read from the database, in shuffled order; count indexes the word
     * being asked.
     */
    ArrayList<String> wordsList = new ArrayList<>();
    /**
     * The four option strings for the current question, the true word plus three distinct
     * variants; it is cleared at each new question.
     */
    ArrayList<String> optionList = new ArrayList<>();
    /**
     * Index of the current word in wordsList. It rises by one after each right answer and wraps to
     * 0 at 5, so a run cycles over the first five entries of each fresh shuffle.
     */
    int count = 0;
    public ImageView backbtn;
    public Button opt1, opt2, opt3, opt4;
    public TextView password;
    private MediaPlayer timeup_music, gameover_music, level_unlocked_music;
    /**
     * Set to false in progress_end when a question's window runs out; no code in this class sets
     * it back to true.
     */
    public static boolean isclickable = true;
    Activity activity;

    AdRequest adRequest;
    /**
     * Set by gameOver so that the delayed call queued in progress_end does not open a second
     * game-over dialog.
     */
    boolean flag = false;
    private ProgressBar progressBar;
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private CountDownTimer countDownTimer;
    /**
     * Clock budget for the whole run, 61 seconds. onTick overwrites it with the time left, so a
     * timer built later by startTimer resumes from where the last one stopped instead of starting
     * over.
     */
    private long timeLeftInMillisceonds = 60000 + 1000;
    /**
     * Answer window per question in milliseconds. onCreate sets it to 7, 6 or 5 seconds for easy,
     * medium or hard, and the 5 second default holds for any other level string.
     */
    private int timeForPasswordDisplay = 5 * 1000;
    boolean timerRunning;
    /**
     * Static, so onCreate clears it. It becomes true once a question's window has run out, after
     * which a right-answer click scores nothing.
     */
    public static boolean timeUp;

    private String mode = "";
    private int score = 0;
    private Random random;
    /**
     * True while the quit or game-over dialog is up. onResume and nextQueston check it so the
     * clock is not restarted behind a dialog.
     */
    public static boolean IsDialogOpen;
    /**
     * Value of timeLeftInMillisceonds when the current question began; the question's elapsed time
     * is timeCounter minus the time left.
     */
    long timeCounter = timeLeftInMillisceonds;

    Drawable buttonBackground;

    /**
     * True in the last second of a question's window and once time is up. onBackPressed does
     * nothing while it is true, so the quit dialog cannot open while a question is expiring;
     * gameOver clears it.
     */
    public static boolean doubleDialog = false;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor1;
    /**
     * Name of the preferences file that holds per-category high scores and the saved
     * non-personalized-ads flag.
     */
    private final String pref = "MyPref";

    /**
     * Level string from the launching intent. It is compared with "easy", "medium" and "hard", and
     * uppercased for the database query.
     */
    String level;
    public static AdView adView;


    /**
     * Extras of the launching intent; its "Category" string prefixes every high score key.
     */
    public static Bundle bundle;


    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    static AdLoader adLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vision2);

        // timeUp is static and may still be true from an earlier run, so it is cleared before the
        // new run starts.
        timeUp = false;
        level = getIntent().getStringExtra("level");


        backbtn = (ImageView) findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });



        // An interstitial is shown on entry unless MyAdapter.isCatUnlocked is set; the lines below
        // then clear that flag, so the next entry shows the ad again.
        if (MainActivity.interstitial != null)
        {
            if (!MyAdapter.isCatUnlocked)
                MainActivity.displayInterstitial();
        }


        if (MyAdapter.isCatUnlocked) {
            MyAdapter.isCatUnlocked = false;
        }
        activity = this;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        ScoreText = (TextView) findViewById(R.id.txtScore);
        score = 0;
        ScoreText.setText(String.valueOf(score));
        IsDialogOpen = false;
        // bundle is static; each new instance replaces it with its own extras before gameOver or
        // onBackPressed read the category from it.
        bundle = getIntent().getExtras();
        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor1 = sharedPreferences.edit();

        PasswordDatabaseHelper passwordDatabaseHelper = new PasswordDatabaseHelper(this);

        try {
            // If creating the database throws, the error is only printed and the query below still
            // runs.
            passwordDatabaseHelper.createDatabse();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The query takes the uppercased level, and the first column of each returned row is taken
        // as one word.
        Cursor wordsCursor = passwordDatabaseHelper.getWords(level.toUpperCase());

        // Reads the cursor once per row. An empty result leaves wordsList empty, and
        // wordsList.get(count) below then throws.
        wordsCursor.moveToFirst();
        for (int i = 0; i <= (wordsCursor.getCount() - 1); i++) {
            wordsList.add(wordsCursor.getString(0));
            wordsCursor.moveToNext();
        }
        wordsCursor.close();
        passwordDatabaseHelper.close();

        // Shuffling gives each run a different set of words in the first five slots, which are the
        // only ones a round reaches before nextQueston reshuffles.
        Collections.shuffle(wordsList);

        // Masking the screen layout bits yields a single size bucket (small, normal, large or
        // xlarge) to compare against.
        final int screenSize = getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Xlarge and large screens get bigger score text, a bigger back button and a taller ad
        // area. Normal and small screens keep the layout's sizes.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ((TextView) findViewById(R.id.lblScore)).setTextSize(30);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(40);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 60);
            // On xlarge screens the ad container is pinned to the parent's bottom with a height of
            // 160 dp, converted to pixels for this display.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params);
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(35);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 45);
            // On large screens the same container is bottom-aligned at 115 dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(params);
        }

        opt1 = (Button) findViewById(R.id.optionone);
        opt2 = (Button) findViewById(R.id.optiontwo);
        opt3 = (Button) findViewById(R.id.optionthree);
        opt4 = (Button) findViewById(R.id.optionfour);

        password = (TextView) findViewById(R.id.password);
        buttonBackground = opt1.getBackground();
        // count is 0 here, so the first question always uses the first word after the shuffle.
        word = new StringBuilder(wordsList.get(count));
        Log.e("word :- ", String.valueOf(word));
        password.setText(word.toString().toUpperCase());
        // Runs until optionList holds four distinct strings. The first pass adds the true word,
        // since the list is empty. Each pass then rebuilds word from the true word and replaces
        // one random position with a random lowercase letter, and the next pass adds that variant
        // unless it is already present. Example: "lamp" with position 2 and 'x' gives "laxp",
        // while position 0 and 'l' gives "lamp" again, which the contains check drops, so the loop
        // simply tries again. The variant built on the last pass is never added.
        while (optionList.size() <= 3) {
            Log.e("Contains ", String.valueOf(optionList.contains(word)));
            if (!(optionList.contains(String.valueOf(word)))) {
                optionList.add(String.valueOf(word));
                Log.e("word added ", String.valueOf(optionList));
            }
            word = new StringBuilder(wordsList.get(count));

            Random rnd = new Random();
            // nextInt needs a positive bound, so a word of length zero would throw here.
            int randomNumber = rnd.nextInt(word.length());

            // 'a' plus a value from 0 to 25 yields one lowercase letter from a to z.
            String randomAlphabet = String.valueOf((char) ('a' + rnd.nextInt(26)));

            word.deleteCharAt(randomNumber);
            word.insert(randomNumber, randomAlphabet);

            Log.e("word generated", String.valueOf(word));
        }
        // Shuffling puts the true word on a random button. Texts are uppercased for display, and
        // the click handlers compare uppercased button text with the uppercased true word.
        Collections.shuffle(optionList);
        opt1.setText(optionList.get(0).toUpperCase());
        opt2.setText(optionList.get(1).toUpperCase());
        opt3.setText(optionList.get(2).toUpperCase());
        opt4.setText(optionList.get(3).toUpperCase());

        // The timer starts before the level sets timeForPasswordDisplay below. onTick reads that
        // field only when ticks are delivered on the main thread, which happens after onCreate
        // returns, so the level's value is already in place.
        startTimer();
        if (level.equals("easy")) {
            timeForPasswordDisplay = 7 * 1000;
            // The progress bar counts whole seconds, so its max is the window in seconds, for
            // example 7 for easy.
            progressBar.setMax(timeForPasswordDisplay / 1000);
        }
        if (level.equals("medium")) {
            timeForPasswordDisplay = 6 * 1000;
            progressBar.setMax(timeForPasswordDisplay / 1000);
        }
        if (level.equals("hard")) {
            timeForPasswordDisplay = 5 * 1000;
            progressBar.setMax(timeForPasswordDisplay / 1000);
        }
        Log.e("Level", level);


        // All four handlers follow the same steps with their own button. Disabling every button
        // first means a second tap cannot score twice or fire gameOver alongside nextQueston.
        opt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);
                Log.e("output", opt1.getText() + " " + wordsList.get(count));
                // Both sides are uppercased, so the check is case-insensitive against the current
                // word.
                if (opt1.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {

                    // Once time is up, a right answer does nothing here, because progress_end has
                    // already queued gameOver.
                    if (!timeUp) {
                        // Stopping the clock freezes timeLeftInMillisceonds, so the 500 ms pause
                        // before the next question does not use up the run's budget.
                        stopTimer();
                        score++;
                        ScoreText.setText(String.valueOf(score));
                        opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
                        // A Handler made on the main thread posts there, so nextQueston runs on
                        // the UI thread after the green highlight has shown for half a second.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // count moves on only inside the delayed task, so until then
                                // wordsList.get(count) still names the word being answered.
                                count = count + 1;
                                nextQueston();
                            }
                        }, 500);
                    }
                } else {
                    // On a wrong pick the chosen button turns red, and whichever other button
                    // holds the true word turns green and blinks through wrongAnimation.
                    opt1.setBackgroundResource(R.drawable.roundedbtnwrong);
                    if (opt2.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt2.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt2.setAnimation(wrongAnimation());
                    }
                    if (opt3.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt3.setAnimation(wrongAnimation());
                    }
                    if (opt4.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt4.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt4.setAnimation(wrongAnimation());
                    }

                    // gameOver is delayed by 500 ms so that the highlights are visible before the
                    // dialog opens. The clock keeps running on this path until gameOver stops it.
                    // If the window ends in the meantime, progress_end's own call comes at least a
                    // second later and finds flag already set, so it skips.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);
                }

            }
        });
        // Same steps as the first button's handler, with opt2 as the chosen button and the other
        // three checked for the true word.
        opt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opt2.setEnabled(false);
                opt1.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);
                Log.e("output", opt2.getText() + " " + wordsList.get(count));
                if (opt2.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {

                    if (!timeUp) {
                        stopTimer();
                        score++;
                        ScoreText.setText(String.valueOf(score));
                        opt2.setBackgroundResource(R.drawable.roundedbtncorrect);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count = count + 1;
                                nextQueston();
                            }
                        }, 500);
                    }
                } else {
                    opt2.setBackgroundResource(R.drawable.roundedbtnwrong);
                    if (opt1.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt1.setAnimation(wrongAnimation());
                    }
                    if (opt3.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt3.setAnimation(wrongAnimation());
                    }
                    if (opt4.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt4.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt4.setAnimation(wrongAnimation());
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);

                }

            }
        });

        // Same steps as the first button's handler, with opt3 as the chosen button.
        opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                opt3.setEnabled(false);
                opt2.setEnabled(false);
                opt1.setEnabled(false);
                opt4.setEnabled(false);
                Log.e("output", opt3.getText() + " " + wordsList.get(count));
                if (opt3.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {

                    if (!timeUp) {
                        stopTimer();
                        score++;
                        ScoreText.setText(String.valueOf(score));
                        opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count = count + 1;
                                nextQueston();
                            }
                        }, 500);
                    }
                } else {
                    opt3.setBackgroundResource(R.drawable.roundedbtnwrong);
                    if (opt1.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt1.setAnimation(wrongAnimation());
                    }
                    if (opt2.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt2.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt2.setAnimation(wrongAnimation());
                    }
                    if (opt4.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt4.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt4.setAnimation(wrongAnimation());
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);

                }

            }
        });

        // Same steps as the first button's handler, with opt4 as the chosen button.
        opt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                opt4.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt1.setEnabled(false);
                Log.e("output", opt4.getText() + " " + wordsList.get(count));
                if (opt4.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {

                    if (!timeUp) {
                        stopTimer();
                        score++;
                        ScoreText.setText(String.valueOf(score));
                        opt4.setBackgroundResource(R.drawable.roundedbtncorrect);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count = count + 1;
                                nextQueston();
                            }
                        }, 500);
                    }
                } else {
                    opt4.setBackgroundResource(R.drawable.roundedbtnwrong);
                    if (opt1.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt1.setAnimation(wrongAnimation());
                    }
                    if (opt2.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt2.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt2.setAnimation(wrongAnimation());
                    }
                    if (opt3.getText().toString().toUpperCase().equals(wordsList.get(count).toUpperCase())) {
                        opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
                        opt3.setAnimation(wrongAnimation());
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameOver();
                        }
                    }, 500);

                }

            }
        });

        /**Custom Fonts**/
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        // Applies the font named by R.string.font_style to the views under the content root; the
        // dialogs in gameOver and onBackPressed repeat this on their own content.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // The banner is kept in a static field, so each new instance replaces the previous one's
        // banner there.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // The banner is placed in the layout only when a network is active at start. Without that,
        // it is still configured and may be asked to load, but it is not part of the visible
        // hierarchy.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Native ad loader. Its loaded-ad callback inflates the app-install layout and puts it in
        // fl_adplaceholder, replacing whatever view was there.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // This local adView is the inflated native layout and hides the static banner
                // field inside the callback.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + (frameLayout.getLayoutParams().height));
            }
        });

        // When the native ad fails, the banner is loaded with the same adRequest; this is the only
        // place the banner gets a load call. Req_Admob builds adRequest before it starts the
        // native load, so the request exists by the time this fires.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        }).build();
        // Starts the consent check. Every branch ends in Req_Admob(1), which builds adRequest and
        // loads the native ad.
        EUCONSENT_DEMO1(1, activity);

        // A failed banner load hides the whole ad layout, and a successful one shows it again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    /**
     * Method to display the next question in the Game
     */
    public void nextQueston() {
        // Starts the new question's window at the current time left, so elapsed time for this
        // question counts from zero.
        timeCounter = timeLeftInMillisceonds;
        // Only the max is reset here; the bar's progress is set again on the next tick of the
        // restarted timer.
        progressBar.setMax(timeForPasswordDisplay / 1000);
        opt1.setEnabled(true);
        opt2.setEnabled(true);
        opt3.setEnabled(true);
        opt4.setEnabled(true);
        // Clears the green and red highlights left from the previous answer.
        opt1.setBackgroundResource(R.drawable.roundedbtn1);
        opt2.setBackgroundResource(R.drawable.roundedbtn1);
        opt3.setBackgroundResource(R.drawable.roundedbtn1);
        opt4.setBackgroundResource(R.drawable.roundedbtn1);
        // After five right answers count reaches 5, becomes 0, and the list is reshuffled, so the
        // next word is the first of a new order. A level needs at least five words, or get(count)
        // fails before the wrap.
        if (count == 5) {
            count = 0;
            Collections.shuffle(wordsList);
        }


        // optionList holds String copies, so clearing the builder before it is replaced does not
        // touch the options already built.
        word.delete(0, word.length());
        optionList.clear();


        word = new StringBuilder(wordsList.get(count));
        Log.e("word :- ", String.valueOf(word));
        password.setText(word.toString().toUpperCase());
        // Builds the options the same way as in onCreate: the true word first, then distinct
        // one-letter variants until there are four.
        while (optionList.size() <= 3) {
            Log.e("Contains ", String.valueOf(optionList.contains(word)));
            if (!(optionList.contains(String.valueOf(word)))) {
                optionList.add(String.valueOf(word));
                Log.e("word added ", String.valueOf(optionList));
            }
            word = new StringBuilder(wordsList.get(count));

            Random rnd = new Random();
            int randomNumber = rnd.nextInt(word.length());

            String randomAlphabet = String.valueOf((char) ('a' + rnd.nextInt(26)));

            word.deleteCharAt(randomNumber);
            word.insert(randomNumber, randomAlphabet);

            Log.e("word generated", String.valueOf(word));
        }
        Collections.shuffle(optionList);
        opt1.setText(optionList.get(0).toUpperCase());
        opt2.setText(optionList.get(1).toUpperCase());
        opt3.setText(optionList.get(2).toUpperCase());
        opt4.setText(optionList.get(3).toUpperCase());

        // Behind an open quit dialog the clock stays stopped; its cancel button starts it.
        if (!IsDialogOpen)
            startTimer();

    }

    /**
     * Animation for displaying the correct answer when the user has given the wrong answer
     */
    public Animation wrongAnimation() {
        // Alpha rises from 0.2 to 1 over 300 ms. REVERSE with a repeat count of 2 gives three
        // passes (fade in, fade out, fade in), about 900 ms, ending fully opaque.
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    /**
     * Method to check the network connection
     */
    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; no active
        // network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds the inflated app-install layout. Each child view is registered with the
     * NativeAppInstallAdView, headline, call to action and icon are filled, and price and rating
     * are hidden when the ad has none.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift between
        // ads with and without a price.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // A missing star rating hides the rating bar the same way; otherwise the rating is set
        // before the bar is made visible.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // setNativeAd comes after every asset view has been registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Builds a fresh CountDownTimer from the run's remaining budget with a 500 ms tick.
     * CountDownTimer has no resume method, so pausing and resuming means cancelling and building a
     * new timer from timeLeftInMillisceonds.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long l) {
                // Storing the time left makes it the starting point for any timer built later.
                timeLeftInMillisceonds = l;
                // True once the question's elapsed time exceeds its window. Example on hard:
                // timeCounter 61000 and window 5000 give a limit of 56000, so a tick with 55900
                // left sets progress to 5 and ends the question.
                if (timeLeftInMillisceonds < (timeCounter - timeForPasswordDisplay)) {
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                    doubleDialog = true;
                    progress_end();
                } else if ((progressBar.getProgress()) == ((timeForPasswordDisplay / 1000) - 1)) {
                    doubleDialog = true;
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                } else {
                    // Any other tick only advances the bar by whole elapsed seconds and lets back
                    // open the quit dialog again.
                    doubleDialog = false;
                    progressBar.setProgress((int) (timeCounter - timeLeftInMillisceonds) / 1000);
                }

            }

            @Override
            public void onFinish() {
                // onFinish fires when the whole run's budget is spent, ending the run even in the
                // middle of a question.
                gameOver();
            }
        }.start();
        // timerRunning tells onPause and onResume whether there is a timer to stop or one to
        // rebuild.
        timerRunning = true;
    }


    /**
     * Ends a question whose window ran out. It locks the buttons, stops the clock and marks time
     * up, which also gives the game-over dialog its time-up heading. A second later it calls
     * gameOver, unless gameOver has already run and set flag.
     */
    private void progress_end() {
        opt1.setEnabled(false);
        opt2.setEnabled(false);
        opt3.setEnabled(false);
        opt4.setEnabled(false);
        stopTimer();

        timeUp = true;
        isclickable = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!flag)
                    gameOver();
            }
        }, 1000);

    }

    /**
     * countDownTimer is built by startTimer in onCreate, before any path here can stop it.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the clock after a pause unless a dialog is open. The first onResume after
        // onCreate finds timerRunning true and does nothing.
        if (!timerRunning && !IsDialogOpen)
            startTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause keeps the run's budget from being spent while the activity is in the
        // background.
        if (timerRunning) {
            stopTimer();
        }
    }


    /**
     * Ends the run. It stops the clock, saves a new best score, picks an emoji and a sound by how
     * the score compares with the level's unlock threshold, and shows a non-cancelable dialog with
     * home, back and play-again buttons. flag is set first so that progress_end's delayed call
     * does not run it again.
     */
    public void gameOver() {
        doubleDialog = false;
        flag = true;
        stopTimer();



        // Easy unlock thresholds, one integer per category, indexed below by
        // MainActivity.selected_category.
        TypedArray easyLocks = getResources().obtainTypedArray(R.array.easylocks);
        Integer[] easylockid = new Integer[easyLocks.length()];
        for (int i = 0; i < easylockid.length; i++) {
            easylockid[i] = easyLocks.getInteger(i, 0);
        }
        easyLocks.recycle();


        for (int i = 0; i < easylockid.length; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylockid[i]);
        }



        // Medium unlock thresholds, read the same way.
        TypedArray mediumLocks = getResources().obtainTypedArray(R.array.mediumlocks);
        Integer[] mediumlockid = new Integer[mediumLocks.length()];
        for (int i = 0; i < mediumlockid.length; i++) {
            mediumlockid[i] = mediumLocks.getInteger(i, 0);
        }
        mediumLocks.recycle();


        for (int i = 0; i < mediumlockid.length; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlockid[i]);
        }

        // The high score key is the category string plus "E", "M" or "H", and any level other than
        // easy or medium maps to "H". The old best is read before saving so that unlockLevel can
        // tell whether this run is the one crossing the threshold.
        Integer currentHighScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);

        // True when the stored best for easy or medium is still below its threshold, meaning the
        // next level was not reached before; hard has nothing to unlock. Example: threshold 20 and
        // stored best 15 give true, so a score of 22 shows the unlock message. A stored best of 25
        // gives false and no message.
        boolean unlockLevel = level.equals("easy") ? currentHighScore < easylockid[MainActivity.selected_category] : level.equals("medium") ? currentHighScore < mediumlockid[MainActivity.selected_category] : false;

        // A stored score is replaced only by a higher one, and commit writes it synchronously.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
            editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
            editor1.commit();
        }


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any default language code containing "en" gets custom_dialog_gameover, and every other
        // language gets the alternate layout.
        String language = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", language);
        if (language.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        final TextView score_text = (TextView) dialog.findViewById(R.id.txtScore);
        score_text.setText("Your Score: " + String.valueOf(score));

        TextView highscore_text = (TextView) dialog.findViewById(R.id.txtHighScore);
        // Read after the save above, so it shows this run's score when the run set a new best.
        highscore_text.setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));

        Log.e("txtScore text", score_text.getText().toString());

        // The dialog buttons take the selected category's background from
        // MainActivity.getBackground.
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        int sample_emoji = 0;

        // When the run ended on the clock, the heading is replaced by the time-up text.
        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));

        // Tier cutoffs are percentages of the unlock threshold from the integer resources poor,
        // good and better, using integer division. Example: threshold 20 and poor 25 give
        // 20*25/100 = 5, so scores 0 to 4 are poor. Each tier's emoji is drawn at random from its
        // own array.
        if (level.equals("easy")) {
            if (score < ((easylockid[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {
                TypedArray poor_emoji = getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] id_poor_emoji = new Integer[poor_emoji.length()];
                for (int i = 0; i < id_poor_emoji.length; i++) {
                    id_poor_emoji[i] = poor_emoji.getResourceId(i, 0);
                }
                poor_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_poor_emoji[random.nextInt(id_poor_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easylockid[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray good_emoji = getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] id_good_emoji = new Integer[good_emoji.length()];
                for (int i = 0; i < id_good_emoji.length; i++) {
                    id_good_emoji[i] = good_emoji.getResourceId(i, 0);
                }
                good_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_good_emoji[random.nextInt(id_good_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easylockid[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray better_emoji = getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] id_better_emoji = new Integer[better_emoji.length()];
                for (int i = 0; i < id_better_emoji.length; i++) {
                    id_better_emoji[i] = better_emoji.getResourceId(i, 0);
                }
                better_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_better_emoji[random.nextInt(id_better_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray best_emoji = getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] id_best_emoji = new Integer[best_emoji.length()];
                for (int i = 0; i < id_best_emoji.length; i++) {
                    id_best_emoji[i] = best_emoji.getResourceId(i, 0);
                }
                best_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_best_emoji[random.nextInt(id_best_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Medium and hard both reach this branch and are graded against the medium threshold
            // of the category.
            if (score < (mediumlockid[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100) {
                TypedArray poor_emoji = getResources().obtainTypedArray(R.array.poor_emoji);
                Integer[] id_poor_emoji = new Integer[poor_emoji.length()];
                for (int i = 0; i < id_poor_emoji.length; i++) {
                    id_poor_emoji[i] = poor_emoji.getResourceId(i, 0);
                }
                poor_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_poor_emoji[random.nextInt(id_poor_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumlockid[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray good_emoji = getResources().obtainTypedArray(R.array.good_emoji);
                Integer[] id_good_emoji = new Integer[good_emoji.length()];
                for (int i = 0; i < id_good_emoji.length; i++) {
                    id_good_emoji[i] = good_emoji.getResourceId(i, 0);
                }
                good_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_good_emoji[random.nextInt(id_good_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumlockid[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray better_emoji = getResources().obtainTypedArray(R.array.better_emoji);
                Integer[] id_better_emoji = new Integer[better_emoji.length()];
                for (int i = 0; i < id_better_emoji.length; i++) {
                    id_better_emoji[i] = better_emoji.getResourceId(i, 0);
                }
                better_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_better_emoji[random.nextInt(id_better_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray best_emoji = getResources().obtainTypedArray(R.array.best_emoji);
                Integer[] id_best_emoji = new Integer[best_emoji.length()];
                for (int i = 0; i < id_best_emoji.length; i++) {
                    id_best_emoji[i] = best_emoji.getResourceId(i, 0);
                }
                best_emoji.recycle();
                Random random = new Random();
                sample_emoji = id_best_emoji[random.nextInt(id_best_emoji.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(sample_emoji);

        // Home closes the dialog and finishes, returning to whatever activity lies below.
        View home = dialog.findViewById(R.id.btnHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                wordsList.clear();
                optionList.clear();
                score = 0;
                finish();

            }
        });

        // Back finishes this run and opens LevelsActivity with the same extras.
        View back = dialog.findViewById(R.id.btnBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                wordsList.clear();
                optionList.clear();
                score = 0;
                finish();
                Intent intent = new Intent(Vision2Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Play again finishes this instance, shows an interstitial if one exists, and starts a new
        // instance with the same extras.
        View playagain = dialog.findViewById(R.id.btnPlayAgain);
        playagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                wordsList.clear();
                optionList.clear();
                score = 0;
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent intent = new Intent(Vision2Activity.this, Vision2Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);
            }
        });
        // Back and outside touches cannot dismiss the dialog, so the player has to use one of its
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The player releases itself when playback completes.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        if (!isFinishing())
            dialog.show();
        // IsDialogOpen stays true from here on, so nextQueston and onResume will not restart the
        // clock behind this dialog.
        IsDialogOpen = true;

        // The unlock message appears only when this run reaches the threshold and the stored best
        // had not. The game-over sound is then stopped and released, and the unlock sound plays
        // instead.
        if ((level.equals("easy") && score >= easylockid[MainActivity.selected_category]) && unlockLevel) {

            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if ((level.equals("medium") && score >= mediumlockid[MainActivity.selected_category]) && unlockLevel) {

            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Pauses the run and asks whether to quit, but does nothing while doubleDialog is set. The
        // best score is saved before asking, so quitting keeps it.
        if (!doubleDialog) {
            stopTimer();

            if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
                editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
                editor1.commit();
            }

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            /**Custom Fonts**/
            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            View yes = dialog.findViewById(R.id.btnYes);
            // Yes ends the run and opens LevelsActivity with the same extras.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    wordsList.clear();
                    optionList.clear();
                    score = 0;
                    finish();
                    Intent intent = new Intent(Vision2Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });
            View no = dialog.findViewById(R.id.btnCancel);
            // Cancel rebuilds the timer from the time left and clears IsDialogOpen, so the
            // question continues from where it was paused.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    startTimer();
                    IsDialogOpen = false;
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            if (!isFinishing())
                dialog.show();
            // Marking the dialog open stops onResume and a pending nextQueston from restarting the
            // clock while it is showing.
            IsDialogOpen = true;
        }
    }


    /**
     * Flurry
     */
    @Override
    protected void onStart() {
        // A Flurry agent is built on every start, and a session begins here; onStop ends it.
        super.onStart();
        new FlurryAgent.Builder()
                .build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    /**
     * Consent
     **/
    static ConsentInformation consentInformation;

    /**
     * Decides whether ad requests carry the non-personalized flag. Once "googleads_consent_np" has
     * been saved as true, the consent lookup is skipped. The flag is saved only when the status
     * comes back UNKNOWN and the request is located in the EEA or its location is unknown; the
     * status is then set to NON_PERSONALIZED. Every path, failure included, calls Req_Admob with
     * the same argument.
     */
    public void EUCONSENT_DEMO1(final int AD_BANNER_INTER_NATIVE, final Context context) {

        // consentInformation is static and shared across instances; each call refreshes it for the
        // given context.
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(AD_BANNER_INTER_NATIVE);
                        } else {
                            Req_Admob(AD_BANNER_INTER_NATIVE);
                        }
                    } else {
                        Req_Admob(AD_BANNER_INTER_NATIVE);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Req_Admob(AD_BANNER_INTER_NATIVE);
                }
            });
        } else {
            Req_Admob(AD_BANNER_INTER_NATIVE);
        }
    }


    /**
     * Relies on adRequest already being built; Req_Admob calls it only after doing so.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds adRequest: a plain request when the flag is not saved, and otherwise one carrying the
     * extra npa="1" for AdMobAdapter, which asks for non-personalized ads. The value 1 triggers
     * the native load; any other value only builds the request, which the native failure callback
     * also uses for the banner.
     */
    void Req_Admob(int AD_BANNER_INTER_NATIVE) {

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().
                    addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        if (AD_BANNER_INTER_NATIVE == 1) {
            Req_AdmobNative();
        }
    }

    private void refresh() {

    }
}

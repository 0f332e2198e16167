/*
 * Runs one timed round of a pattern-memory game at the easy, medium or hard level, then records
 * the result. onCreate picks a random index into the level's pattern table and reads the drawable
 * at that index from the paired wrong table too. It gives both images to Vision5Adapter to fill
 * the grid, resizes widgets on large screens, and starts ad loading behind a consent check. The
 * countdown starts in onResume, stops in onPause and calls gameOver when it ends. gameOver saves
 * the high score, chooses an emoji and sound by comparing the score with per-category lock
 * thresholds, and shows a dialog. Score, timer and dialog flags are static fields, so they outlive
 * one instance and are reset by hand in onCreate and in the dialog buttons.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.Locale;
import java.util.Random;

/**
 * Game screen for one round. The static fields hold the score, the remaining time and the dialog
 * state. These fields keep their values across instances, so onCreate resets the score and the
 * time before each round.
 */
public class Vision5Activity extends Activity {
    /**
     * Easy pattern table with 16 entries: the eight plain patterns, then their eight _w variants.
     * A round uses the same random index in Easy and Easy_wrong, so the two tables must stay the
     * same length and in the same order.
     */
    public static int[] Easy = {R.drawable.epattern1, R.drawable.epattern2, R.drawable.epattern3, R.drawable.epattern4, R.drawable.epattern5, R.drawable.epattern6, R.drawable.epattern7, R.drawable.epattern8,
            R.drawable.epattern1_w, R.drawable.epattern2_w, R.drawable.epattern3_w, R.drawable.epattern4_w, R.drawable.epattern5_w, R.drawable.epattern6_w, R.drawable.epattern7_w, R.drawable.epattern8_w};
    /**
     * Mirror of Easy with the two halves swapped. Index 3 gives epattern4 in Easy and epattern4_w
     * here, and index 11 gives the reverse. Either image of a pair can therefore be the first one.
     */
    public static int[] Easy_wrong = {R.drawable.epattern1_w, R.drawable.epattern2_w, R.drawable.epattern3_w, R.drawable.epattern4_w, R.drawable.epattern5_w, R.drawable.epattern6_w, R.drawable.epattern7_w, R.drawable.epattern8_w,
            R.drawable.epattern1, R.drawable.epattern2, R.drawable.epattern3, R.drawable.epattern4, R.drawable.epattern5, R.drawable.epattern6, R.drawable.epattern7, R.drawable.epattern8};
    /**
     * Medium table with 32 entries: the easy set (plain, then _w) followed by the mpattern set
     * (plain, then _w). It is indexed in step with Medium_wrong.
     */
    public static int[] Medium = {R.drawable.epattern1, R.drawable.epattern2, R.drawable.epattern3, R.drawable.epattern4, R.drawable.epattern5, R.drawable.epattern6, R.drawable.epattern7, R.drawable.epattern8,
            R.drawable.epattern1_w, R.drawable.epattern2_w, R.drawable.epattern3_w, R.drawable.epattern4_w, R.drawable.epattern5_w, R.drawable.epattern6_w, R.drawable.epattern7_w, R.drawable.epattern8_w,
            R.drawable.mpattern1, R.drawable.mpattern2, R.drawable.mpattern3, R.drawable.mpattern4, R.drawable.mpattern5, R.drawable.mpattern6, R.drawable.mpattern7, R.drawable.mpattern8,
            R.drawable.mpattern1_w, R.drawable.mpattern2_w, R.drawable.mpattern3_w, R.drawable.mpattern4_w, R.drawable.mpattern5_w, R.drawable.mpattern6_w, R.drawable.mpattern7_w, R.drawable.mpattern8_w};
    /**
     * Medium with each plain/_w block of eight swapped. Index 20 gives mpattern5 in Medium and
     * mpattern5_w here.
     */
    public static int[] Medium_wrong = {R.drawable.epattern1_w, R.drawable.epattern2_w, R.drawable.epattern3_w, R.drawable.epattern4_w, R.drawable.epattern5_w, R.drawable.epattern6_w, R.drawable.epattern7_w, R.drawable.epattern8_w,
            R.drawable.epattern1, R.drawable.epattern2, R.drawable.epattern3, R.drawable.epattern4, R.drawable.epattern5, R.drawable.epattern6, R.drawable.epattern7, R.drawable.epattern8,
            R.drawable.mpattern1_w, R.drawable.mpattern2_w, R.drawable.mpattern3_w, R.drawable.mpattern4_w, R.drawable.mpattern5_w, R.drawable.mpattern6_w, R.drawable.mpattern7_w, R.drawable.mpattern8_w,
            R.drawable.mpattern1, R.drawable.mpattern2, R.drawable.mpattern3, R.drawable.mpattern4, R.drawable.mpattern5, R.drawable.mpattern6, R.drawable.mpattern7, R.drawable.mpattern8};
    /**
     * Hard table with 48 entries: the hpattern, epattern and mpattern blocks, each plain then _w.
     * It is indexed in step with Hard_wrong.
     */
    public static int[] Hard = {R.drawable.hpattern1, R.drawable.hpattern2, R.drawable.hpattern3, R.drawable.hpattern4, R.drawable.hpattern5, R.drawable.hpattern6, R.drawable.hpattern7, R.drawable.hpattern8,
            R.drawable.hpattern1_w, R.drawable.hpattern2_w, R.drawable.hpattern3_w, R.drawable.hpattern4_w, R.drawable.hpattern5_w, R.drawable.hpattern6_w, R.drawable.hpattern7_w, R.drawable.hpattern8_w,
            R.drawable.epattern1, R.drawable.epattern2, R.drawable.epattern3, R.drawable.epattern4, R.drawable.epattern5, R.drawable.epattern6, R.drawable.epattern7, R.drawable.epattern8,
            R.drawable.epattern1_w, R.drawable.epattern2_w, R.drawable.epattern3_w, R.drawable.epattern4_w, R.drawable.epattern5_w, R.drawable.epattern6_w, R.drawable.epattern7_w, R.drawable.epattern8_w,
            R.drawable.mpattern1, R.drawable.mpattern2, R.drawable.mpattern3, R.drawable.mpattern4, R.drawable.mpattern5, R.drawable.mpattern6, R.drawable.mpattern7, R.drawable.mpattern8,
            R.drawable.mpattern1_w, R.drawable.mpattern2_w, R.drawable.mpattern3_w, R.drawable.mpattern4_w, R.drawable.mpattern5_w, R.drawable.mpattern6_w, R.drawable.mpattern7_w, R.drawable.mpattern8_w};
    /**
     * Hard with each plain/_w block of eight swapped, so index k in Hard and index k here always
     * name the two variants of one pattern.
     */
    public static int[] Hard_wrong = {R.drawable.hpattern1_w, R.drawable.hpattern2_w, R.drawable.hpattern3_w, R.drawable.hpattern4_w, R.drawable.hpattern5_w, R.drawable.hpattern6_w, R.drawable.hpattern7_w, R.drawable.hpattern8_w,
            R.drawable.hpattern1, R.drawable.hpattern2, R.drawable.hpattern3, R.drawable.hpattern4, R.drawable.hpattern5, R.drawable.hpattern6, R.drawable.hpattern7, R.drawable.hpattern8,
            R.drawable.epattern1_w, R.drawable.epattern2_w, R.drawable.epattern3_w, R.drawable.epattern4_w, R.drawable.epattern5_w, R.drawable.epattern6_w, R.drawable.epattern7_w, R.drawable.epattern8_w,
            R.drawable.epattern1, R.drawable.epattern2, R.drawable.epattern3, R.drawable.epattern4, R.drawable.epattern5, R.drawable.epattern6, R.drawable.epattern7, R.drawable.epattern8,
            R.drawable.mpattern1_w, R.drawable.mpattern2_w, R.drawable.mpattern3_w, R.drawable.mpattern4_w, R.drawable.mpattern5_w, R.drawable.mpattern6_w, R.drawable.mpattern7_w, R.drawable.mpattern8_w,
            R.drawable.mpattern1, R.drawable.mpattern2, R.drawable.mpattern3, R.drawable.mpattern4, R.drawable.mpattern5, R.drawable.mpattern6, R.drawable.mpattern7, R.drawable.mpattern8};
    public ImageView backbtn;
    public static Bundle bundle;
    public GridView gridView;
    public static TextView scoretext;
    public static TextView countdownText;
    /**
     * Current round score, shown in scoretext. It is reset to 0 in onCreate and by every dialog
     * button that leaves the screen.
     */
    public static int score;
    /**
     * Remaining round time in milliseconds, starting at 9000 (nine seconds). Each timer tick
     * writes the remaining time here, so startTimer can resume from where a paused or cancelled
     * timer stopped.
     */
    public static long timeLeftInMillisceonds = 9000;
    /**
     * Set when the countdown finishes. gameOver reads it to show the time-up title instead of the
     * default one.
     */
    public static boolean timeUp;
    /**
     * True while the game-over or exit dialog is showing. It stops onResume from restarting the
     * countdown behind a dialog.
     */
    public static boolean IsDialogOpen;
    /**
     * Tracks whether countDownTimer is counting, so onPause cancels it and onResume starts it only
     * once.
     */
    static boolean timerRunning;
    public static CountDownTimer countDownTimer;
    public static AdView adView;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    private MediaPlayer gameover_music, level_unlocked_music, timeup_music;
    AdRequest adRequest;
    static AdLoader adLoader;
    String level;
    int img1, img2;
    Activity activity;
    public static boolean isDailogShown;
    /**
     * onBackPressed shows its confirm dialog only while this is false. gameOver clears it.
     */
    public static boolean doubleDialog;
    /**
     * Stores the per-category, per-level high scores and the googleads_consent_np flag. editor1
     * writes to it with synchronous commit calls.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor1;
    private String mode = "";
    private final String pref = "MyPref";
    /**
     * Consent state object from the consent library, set in EUCONSENT_DEMO1 and read again inside
     * its callback.
     */
    static ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag set before setContentView, so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vision5);
        // An interstitial is shown on entry unless MyAdapter.isCatUnlocked is set. The next line
        // clears that flag, so it suppresses the interstitial for one entry only.
        if (MainActivity.interstitial != null && !MyAdapter.isCatUnlocked) {
            MainActivity.displayInterstitial();
        }
        if(MyAdapter.isCatUnlocked){MyAdapter.isCatUnlocked =false;}
        scoretext = (TextView) findViewById(R.id.txtScore);
        // The field is static, so this is the score left over from the previous instance; the
        // label is filled again after score is reset to 0 a few lines below.
        scoretext.setText(String.valueOf(score));
        countdownText = (TextView) findViewById(R.id.txtTimer);
        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor1 = sharedPreferences.edit();
        // Reset because score is static and may still hold the last round's value.
        score = 0;
        scoretext.setText(String.valueOf(score));
        activity = this;
        // Restores the full nine seconds, because the static value holds whatever the previous
        // round left after its last tick.
        timeLeftInMillisceonds = 9000;
        // Cleared so the first onResume starts the countdown.
        IsDialogOpen = false;
        // Intent extras. The "Category" string from them forms the high-score keys, and the whole
        // bundle is passed on when the dialogs start LevelsActivity or a new round.
        bundle = getIntent().getExtras();
        backbtn = (ImageView) findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The level extra must be present. It is compared with equals below and in gameOver, and a
        // null value would throw there.
        level = getIntent().getStringExtra("level");
        // On extra-large screens, enlarges the timer and score texts, makes the back button 55 dp
        // square, and pins the ad container to the bottom at 160 dp high. Large screens get 45 dp
        // and 115 dp instead. Other sizes keep the XML layout.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            TextView timerTxt = (TextView) findViewById(R.id.txtTimer);
            timerTxt.setTextSize(45);
            TextView scoreLabel = (TextView) findViewById(R.id.lblScore);
            scoreLabel.setTextSize(30);
            TextView scoreText = (TextView) findViewById(R.id.txtScore);
            scoreText.setTextSize(40);
            ImageView backbtn = (ImageView) findViewById(R.id.imgBack);
            // applyDimension converts dp to pixels for the current density. At density 2.0, 55 dp
            // becomes 110 px.
            backbtn.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            backbtn.getLayoutParams().width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 60);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(relativeParams);
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            TextView timerTxt = (TextView) findViewById(R.id.txtTimer);
            timerTxt.setTextSize(35);
            TextView scoreLabel = (TextView) findViewById(R.id.lblScore);
            scoreLabel.setTextSize(25);
            TextView scoreText = (TextView) findViewById(R.id.txtScore);
            scoreText.setTextSize(35);
            ImageView backbtn = (ImageView) findViewById(R.id.imgBack);
            backbtn.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            backbtn.getLayoutParams().width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 45);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(relativeParams);
        }
        // Picks one random index for the level and reads the same index from both tables. For
        // medium, nextInt(32) returning 20 yields mpattern5 as img1 and mpattern5_w as img2. If
        // level matches none of the three strings, img1 and img2 keep their default value of 0.
        if (level.equals("easy")) {
            Random r = new Random();
            int patternIndex = r.nextInt(Easy.length);
            img1 = Easy[patternIndex];
            img2 = Easy_wrong[patternIndex];
        }
        if (level.equals("medium")) {
            Random r = new Random();
            int patternIndex = r.nextInt(Medium.length);
            img1 = Medium[patternIndex];
            img2 = Medium_wrong[patternIndex];
        }
        if (level.equals("hard")) {
            Random r = new Random();
            int patternIndex = r.nextInt(Hard.length);
            img1 = Hard[patternIndex];
            img2 = Hard_wrong[patternIndex];
        }
        Log.e("Image 1", String.valueOf(img1));
        Log.e("Image 2 ", String.valueOf(img2));
        gridView = findViewById(R.id.gridview);
        // The adapter receives this activity, the application context, the grid and both chosen
        // drawables along with the level.
        Vision5Adapter gridAdapter = new Vision5Adapter(this, getApplicationContext(), gridView, img1, img2, level);
        gridView.setAdapter(gridAdapter);
        // Applies the font named by R.string.font_style to every view under the content root. It
        // runs after the grid adapter is set.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        // The banner is always created but is attached to adsLayout only when a network is
        // connected. Its only loadAd call is in the native loader's failure listener, so it loads
        // only as a fallback.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Builds a native app-install ad loader. When an ad arrives, a freshly inflated
        // ad_app_install view is filled and replaces the contents of fl_adplaceholder.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        // If the native ad fails, the banner loads with the same adRequest. Req_Admob builds that
        // request before it starts the native load, so the request exists by the time this
        // listener can fire.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        }).build();
        // EUCONSENT_DEMO1 hands activity to ConsentInformation.getInstance. Flag 1 makes
        // Req_Admob go on to load the native ad.
        EUCONSENT_DEMO1(1, activity);
        // Banner listener: hides the whole ad layout when the banner fails to load and shows the
        // layout again when it loads.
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
     * Returns false when there is no active network, because getActiveNetworkInfo returns null
     * then. Otherwise it returns whether that network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void refresh() {
    }

    /**
     * Registers each asset view with the NativeAppInstallAdView and fills it from the ad.
     * setNativeAd is called last, after every asset view is registered. The video lifecycle
     * callback only defers to the default behaviour.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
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
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        // Price and star rating are optional in the ad. A null value hides the view with
        // INVISIBLE, which keeps its space in the layout.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Creates a new timer from the current remaining time, ticking every 500 ms. If the screen
     * paused with 4300 ms left, the new timer counts down from 4300. When it finishes, it marks
     * timeUp, shows 0:00 and ends the round with gameOver.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillisceonds = millisUntilFinished;
                updateTimer();
            }

            @Override
            public void onFinish() {
                timeUp = true;
                countdownText.setText("0:00");
                gameOver();
            }
        }.start();
        timerRunning = true;
    }

    /**
     * Requires that startTimer has already created countDownTimer. onBackPressed and gameOver call
     * this without checking timerRunning.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * The int cast applies to timeLeftInMillisceonds before the division. For 7400 ms, minutes is
     * 0 and seconds is 7400 % 60000 / 1000 = 7, which displays as "0:07".
     */
    private void updateTimer() {
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;
        // Block further taps during the last moments of the round
        if (timeLeftInMillisceonds < 1501) {
            gridView.setEnabled(false);
            gridView.setOnItemClickListener(null);
            gridView.setClickable(false);
        }
        String timeLeftText;
        timeLeftText = "" + minutes;
        timeLeftText += ":";
        if (seconds < 10) timeLeftText += "0";
        timeLeftText += seconds;
        countdownText.setText("" + timeLeftText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown after a pause, but not while a dialog is open. Otherwise the
        // timer would run behind the game-over or exit dialog.
        if (!timerRunning && !IsDialogOpen) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the timer when the screen leaves the foreground. The last tick's remaining time
        // stays in timeLeftInMillisceonds for the next onResume.
        if (timerRunning) stopTimer();
    }

    /**
     * Ends the round. It stops the timer, saves a new high score, grades the score against the
     * category's lock threshold, plays a sound and shows the game-over dialog. If the score newly
     * reaches the lock, it announces the next level as unlocked.
     */
    public void gameOver() {
        doubleDialog = false;
        stopTimer();
        // The easylocks and mediumlocks integer arrays are indexed by
        // MainActivity.selected_category, so each must have an entry for every category index. The
        // loops that follow only log the values.
        final TypedArray easyLocksArray = getResources().obtainTypedArray(R.array.easylocks);
        int n = easyLocksArray.length();
        Integer[] easyLocks = new Integer[n];
        for (int i = 0; i < n; i++) {
            easyLocks[i] = easyLocksArray.getInteger(i, 0);
        }
        easyLocksArray.recycle();

        for (int i = 0; i < n; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easyLocks[i]);
        }

        final TypedArray mediumLocksArray = getResources().obtainTypedArray(R.array.mediumlocks);
        int n1 = mediumLocksArray.length();
        Integer[] mediumLocks = new Integer[n1];
        for (int i = 0; i < n1; i++) {
            mediumLocks[i] = mediumLocksArray.getInteger(i, 0);
        }
        mediumLocksArray.recycle();
        for (int i = 0; i < n1; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumLocks[i]);
        }
        int currentHighScore;
        boolean isLevelUnlock = false;
        // Reads the stored high score before this round's score is saved. isLevelUnlock is true
        // only if the threshold had not been reached before, so the unlock message appears once
        // per category. Hard has no lock check and leaves it false.
        if (level.equals("easy")) {
            currentHighScore = sharedPreferences.getInt(bundle.getString("Category") + "E", 0);
            if (currentHighScore < easyLocks[MainActivity.selected_category]) {
                isLevelUnlock = true;
            }
        } else if (level.equals("medium")) {
            currentHighScore = sharedPreferences.getInt(bundle.getString("Category") + "M", 0);
            if (currentHighScore < mediumLocks[MainActivity.selected_category]) {
                isLevelUnlock = true;
            }
        }
        // The high-score key is Category plus E, M or H. Any level other than easy or medium uses
        // H. If the Category extra is C1 at medium level, the key is C1M. The score is written
        // only when it beats the stored value.
        int highscore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);
        if (highscore < score) {
            editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score).commit();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Any default language code containing "en" uses the English game-over layout. Every other
        // language uses custom_dialog_gameover22.
        String s = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", s);
        if (s.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        TextView curscore = dialog.findViewById(R.id.txtScore);
        curscore.setText("Your Score: " + String.valueOf(score));
        TextView hscore = dialog.findViewById(R.id.txtHighScore);
        // Read after the save above, so a new record shows here as the high score.
        hscore.setText("Your High Score: " + String.valueOf(sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0)));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
        // All three buttons take the background that MainActivity.getBackground returns for the
        // selected category.
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        // Grades the score in tiers at poor, good and better percent of the lock value, using
        // integer division. With a lock of 20 and a poor value of 45, the poor cutoff is 20 * 45 /
        // 100 = 9. Each tier shows a random emoji from its array. Medium and hard rounds both use
        // mediumLocks.
        int id;
        if (level.equals("easy")) {
            if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                final TypedArray imgs2 = getResources().obtainTypedArray(R.array.poor_emoji);
                int n2 = imgs2.length();
                Integer[] ids2 = new Integer[n2];
                for (int i = 0; i < n2; i++) {
                    ids2[i] = imgs2.getResourceId(i, 0);
                }
                imgs2.recycle();
                id = ids2[new Random().nextInt(ids2.length)];
                // Poor scores play poor_gameover. The good and better tiers play medium_gameover,
                // and the best tier plays good_gameover.
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                final TypedArray imgs3 = getResources().obtainTypedArray(R.array.good_emoji);
                int n3 = imgs3.length();
                Integer[] ids3 = new Integer[n3];
                for (int i = 0; i < n3; i++) {
                    ids3[i] = imgs3.getResourceId(i, 0);
                }
                imgs3.recycle();
                id = ids3[new Random().nextInt(ids3.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score
                    < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                final TypedArray imgs4 = getResources().obtainTypedArray(R.array.better_emoji);
                int n4 = imgs4.length();
                Integer[] ids4 = new Integer[n4];
                for (int i = 0; i < n4; i++) {
                    ids4[i] = imgs4.getResourceId(i, 0);
                }
                imgs4.recycle();
                id = ids4[new Random().nextInt(ids4.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                final TypedArray imgs4 = getResources().obtainTypedArray(R.array.best_emoji);
                int n4 = imgs4.length();
                Integer[] ids4 = new Integer[n4];
                for (int i = 0; i < n4; i++) {
                    ids4[i] = imgs4.getResourceId(i, 0);
                }
                imgs4.recycle();
                id = ids4[new Random().nextInt(ids4.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            if (score
                    < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                final TypedArray imgs2 = getResources().obtainTypedArray(R.array.poor_emoji);
                int n2 = imgs2.length();
                Integer[] ids2 = new Integer[n2];
                for (int i = 0; i < n2; i++) {
                    ids2[i] = imgs2.getResourceId(i, 0);
                }
                imgs2.recycle();
                id = ids2[new Random().nextInt(ids2.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score
                    < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                final TypedArray imgs3 = getResources().obtainTypedArray(R.array.good_emoji);
                int n3 = imgs3.length();
                Integer[] ids3 = new Integer[n3];
                for (int i = 0; i < n3; i++) {
                    ids3[i] = imgs3.getResourceId(i, 0);
                }
                imgs3.recycle();
                id = ids3[new Random().nextInt(ids3.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score
                    < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                final TypedArray imgs4 = getResources().obtainTypedArray(R.array.better_emoji);
                int n4 = imgs4.length();
                Integer[] ids4 = new Integer[n4];
                for (int i = 0; i < n4; i++) {
                    ids4[i] = imgs4.getResourceId(i, 0);
                }
                imgs4.recycle();
                id = ids4[new Random().nextInt(ids4.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                final TypedArray imgs4 = getResources().obtainTypedArray(R.array.best_emoji);

                int n4 = imgs4.length();
                Integer[] ids4 = new Integer[n4];
                for (int i = 0; i < n4; i++) {
                    ids4[i] = imgs4.getResourceId(i, 0);
                }
                imgs4.recycle();
                id = ids4[new Random().nextInt(ids4.length)];
                gameover_music = MediaPlayer.create(Vision5Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(id);
        // Home closes the dialog and this screen without starting another one.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score = 0;
                finish();
            }
        });
        // Returns to LevelsActivity with the same extras, so the category and level stay selected.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score = 0;
                finish();
                Intent i = new Intent(Vision5Activity.this, LevelsActivity.class);
                i.putExtras(getIntent().getExtras());
                startActivity(i);
            }
        });
        // Starts a new Vision5Activity with the same extras. Its onCreate resets the score and
        // time and picks new images.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score = 0;
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent i = new Intent(Vision5Activity.this, Vision5Activity.class);
                i.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(i);
            }
        });
        // Not cancelable by back or an outside touch, so the round can only be left through the
        // three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Releases the player when playback completes, so each finished sound frees its player.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        // Showing a dialog on a finishing activity would fail, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
        // Keeps onResume from starting a timer while the results dialog is up.
        IsDialogOpen = true;
        // Unlocks only if this score reaches the lock and the stored score had not reached it. The
        // game-over sound is stopped and released before it finishes, and the level-unlocked sound
        // plays instead. Easy announces medium, and medium announces hard.
        if (level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && isLevelUnlock) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(Vision5Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if (level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && isLevelUnlock) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(Vision5Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Pauses the round and saves a new high score before asking for confirmation. This way the
        // score is kept even if the user leaves.
        if (!doubleDialog) {
            stopTimer();
            int highscore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);
            if (highscore < score) {
                editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score).commit();
            }
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
            // Yes discards the round and opens LevelsActivity with the original extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    score = 0;
                    finish();
                    Intent i = new Intent(Vision5Activity.this, LevelsActivity.class);
                    i.putExtras(getIntent().getExtras());
                    startActivity(i);
                }
            });
            // Cancel resumes the countdown from the remaining time and clears IsDialogOpen, so
            // later onResume calls behave normally.
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    startTimer();
                    IsDialogOpen = false;
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
            // Set after show, so a pause while this dialog is up leaves the timer stopped.
            IsDialogOpen = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds the analytics agent and opens a session on each start. onStop ends the session,
        // so sessions match the visible lifetime of the screen.
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Settles consent before any ad request is built. If googleads_consent_np is not yet stored,
     * it asks the consent service. An UNKNOWN status with a location in the EEA or unknown stores
     * the flag and sets NON_PERSONALIZED. Every path, including a failed update, ends in
     * Req_Admob.
     */
    public void EUCONSENT_DEMO1(final int adType, Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));

                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        boolean inEea = consentInformation.isRequestLocationInEeaOrUnknown();
                        if (inEea) {
                            editor1.putBoolean("googleads_consent_np", true).commit();

                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(adType);

                        } else {
                            Req_Admob(adType);
                        }
                    } else {
                        Req_Admob(adType);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    Req_Admob(adType);
                }
            });
        } else {
            Req_Admob(adType);
        }
    }

    /**
     * Uses adRequest as Req_Admob last built it, so it must run only after that method.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds a personalized request when the consent flag is absent. When the flag is stored, it
     * builds a request carrying npa=1 in the AdMob network extras. Only adType 1 goes on to load
     * the native ad, and other values just build the request.
     */
    void Req_Admob(int adType) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
// consent is NON-PERSONALIZED. You will be displaying NON-PERSONALIZED ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        if (adType == 1) {
            Req_AdmobNative();
        }
    }
}

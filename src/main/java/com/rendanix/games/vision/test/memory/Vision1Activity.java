/*
 * Runs one timed round of a character-matching grid game at easy, medium or hard level, then
 * handles the end of the round. onCreate resets the static round state and picks the grid and time
 * budget for the "level" extra. It fills the shared alphabet and findalphabet lists, hands them to
 * Vision1Adapter, and sets up banner and native ads behind a consent check. The countdown starts
 * in onResume and stops in onPause. When it runs out, gameOver saves the best score per category
 * and level in SharedPreferences, rates the score against per-category lock thresholds and shows a
 * result dialog whose buttons clear the static state before leaving.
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

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Vision1Activity extends Activity {

    /**
     * Static handle to the current instance, set in onCreate and passed to the consent request as
     * its Context.
     */
    static Activity activity;
    public ImageView backbtn;
    /**
     * True while the result or quit dialog is up; onResume checks it so the countdown is not
     * restarted behind an open dialog, and the quit dialog's cancel button sets it back to false.
     */
    public static boolean IsDialogOpen;

    String level;
    private MediaPlayer gameover_music, timeup_music, level_unlocked_music;

    public GridView gridView;

    public static boolean isDailogShown = false;
    /**
     * Static, so after each onCreate they point at the views of the newest instance; updateTimer
     * writes the countdown label through countdownText.
     */
    public static TextView scoretext, countdownText;
    /**
     * Level index set in onCreate: 0 for easy, 1 for medium, 2 for hard; every dialog button that
     * leaves the screen puts it back to 0.
     */
    public static int l;

    public static ProgressBar progressBar;

    /**
     * Parallel lists: entry i of alphabet is paired with entry i of findalphabet. They are static
     * and onCreate only appends to them, so they must be cleared before the next round or old
     * pairs would pile up.
     */
    public static ArrayList<String> alphabet = new ArrayList<>();

    public static ArrayList<String> findalphabet = new ArrayList<>();
    /**
     * Static round score; onCreate sets it to 0, gameOver and onBackPressed compare it with the
     * stored best, and the leaving buttons zero it.
     */
    static int score;

    int value;
    /**
     * Time left in the round. onTick overwrites it every tick, so a timer rebuilt by startTimer
     * after a pause resumes from the remaining time instead of the full budget.
     */
    public static long timeLeftInMillisceonds = 11000;
    /**
     * Tracks whether countDownTimer is live, so onResume and onPause neither start a second timer
     * nor cancel a stopped one.
     */
    static boolean timerRunning;
    public static CountDownTimer countDownTimer;
    public static int[][] num = {{3, 4}, {4, 5}, {5, 7}};

    public static Bundle bundle;
    private SharedPreferences sharedPreferences;
    private final String pref = "MyPref";
    private SharedPreferences.Editor editor1;
    private String mode = "";
    /**
     * Set only when the countdown reaches its end, so the result dialog can switch its title to
     * the time-up text.
     */
    public static boolean timeUp;

    public static AdView adView;
    /**
     * Built by Req_Admob after the consent check; both the native loader and, on native failure,
     * the banner load with it.
     */
    AdRequest adRequest;
    static AdLoader adLoader;


    // Native and banner ad unit ids.
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An interstitial is shown on entry unless MyAdapter.isCatUnlocked is set; that flag is
        // then cleared, so only the single entry that follows an unlock skips the interstitial.
        if(MainActivity.interstitial!=null)
        {
            if(MyAdapter.isCatUnlocked==false)
                MainActivity.displayInterstitial();
        }

        if(MyAdapter.isCatUnlocked==true)
            MyAdapter.isCatUnlocked=false;
        // These are static and survive from the previous round, so each new instance resets them
        // before the timer or the adapter can read them.
        timeUp = false;
        timeLeftInMillisceonds = 11000;
        isDailogShown = false;
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_vision1);
        scoretext = (TextView) findViewById(R.id.txtScore);
        scoretext.setText(String.valueOf(score));
        countdownText = (TextView) findViewById(R.id.txtTimer);
        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor1 = sharedPreferences.edit();
        // The score is reset for the new game, and the label above is filled again from it.
        score = 0;
        scoretext.setText(String.valueOf(score));
        activity = this;
        backbtn = (ImageView) findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        IsDialogOpen = false;
        // The "Category" string in these extras is the prefix of every best-score key used later,
        // so the intent must carry it.
        bundle = getIntent().getExtras();

        // Two parallel arrays of 29 strings each, indexes 0 to 28; the string at index i in one
        // array is paired with the string at the same index in the other. Each level copies a
        // slice of these pairs into the shared lists below.
        String[] easy = {"I", "I", "L", "S", "J", "X",
                "B", "M", "Q", "U", "O", "V",
                "W", "g", "P", "S", "K",
                "L", "y", "C", "Z",
                "W", "2", "d", "g",
                "9", "K", "L", "F"};
        String[] easy_reverse = {"i", "1", "I", "5", "I", "x",
                "8", "N", "O", "u", "0", "v",
                "w", "a", "p", "s", "k",
                "l", "v", "c", "z",
                "M", "Z", "b", "q",
                "6", "X", "1", "E"};

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Must be exactly "easy", "medium" or "hard"; only those values pick a grid and fill the
        // lists before the adapter is built.
        level = getIntent().getStringExtra("level");

        // Bigger text and ad area on large and extra-large screens.
        int screenSize = getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only extra-large and large screens get bigger timer and score text, a bigger back button
        // and a taller bottom-aligned ad area (160 dp and 115 dp); every other size keeps the
        // layout as inflated.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                ((TextView) findViewById(R.id.txtTimer)).setTextSize(45);
                ((TextView) findViewById(R.id.lblScore)).setTextSize(30);
                ((TextView) findViewById(R.id.txtScore)).setTextSize(40);
                ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue
                        .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        55, getResources().getDisplayMetrics()
                );

                ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        55, getResources().getDisplayMetrics()
                );

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params1.setMargins(0, 0, 0, 60);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        160, getResources().getDisplayMetrics()));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                findViewById(R.id.adds).setLayoutParams(params);

                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                ((TextView) findViewById(R.id.txtTimer)).setTextSize(35);
                ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
                ((TextView) findViewById(R.id.txtScore)).setTextSize(35);
                ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        45, getResources().getDisplayMetrics()
                );
                ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        45, getResources().getDisplayMetrics()
                );

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params1.setMargins(0, 0, 0, 45);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                115, getResources().getDisplayMetrics()
                        )
                );
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                findViewById(R.id.adds).setLayoutParams(params);
                break;
            }
        }


        // Easy uses pairs 0 to 14. The first loop adds easy[i] to alphabet and easy_reverse[i] to
        // findalphabet, and the second adds the same 15 pairs swapped, so each list ends with 30
        // entries and every pair appears in both directions. The round gets 11 seconds.
        if ((level.equals("easy"))) {
            timeLeftInMillisceonds = 11000;
            l = 0;
            gridView = (GridView) findViewById(R.id.easy);
            gridView.setVisibility(View.VISIBLE);
            gridView.setEnabled(true);
            value = 64;
            for (int i = 0; i <= 14; i++) {
                alphabet.add(easy[i]);
                findalphabet.add(easy_reverse[i]);
            }
            for (int i = 0; i <= 14; i++) {
                alphabet.add(easy_reverse[i]);
                findalphabet.add(easy[i]);
            }
        }

        // Medium uses pairs 14 to 28, 15 pairs again, so each list gets 30 entries; index 14 is
        // shared with easy. The round gets 13 seconds.
        if ((level.equals("medium"))) {
            timeLeftInMillisceonds = 13000;
            l = 1;
            gridView = (GridView) findViewById(R.id.medium);
            gridView.setVisibility(View.VISIBLE);
            gridView.setEnabled(true);
            value = 121;
            for (int i = 14; i <= 28; i++) {
                alphabet.add(easy[i]);
                findalphabet.add(easy_reverse[i]);
            }
            for (int i = 14; i <= 28; i++) {
                alphabet.add(easy_reverse[i]);
                findalphabet.add(easy[i]);
            }
        }

        // Hard uses all 29 pairs in both directions, giving 58 entries per list, and 16 seconds.
        if ((level.equals("hard"))) {
            timeLeftInMillisceonds = 16000;
            l = 2;
            gridView = (GridView) findViewById(R.id.hard);
            gridView.setVisibility(View.VISIBLE);
            gridView.setEnabled(true);
            value = 196;
            for (int i = 0; i <= 28; i++) {
                alphabet.add(easy[i]);
                findalphabet.add(easy_reverse[i]);
            }
            for (int i = 0; i <= 28; i++) {
                alphabet.add(easy_reverse[i]);
                findalphabet.add(easy[i]);
            }
        }

        // The adapter gets the level's cell value, the grid it fills and both parallel lists; it
        // receives the same list objects that the dialog buttons later clear.
        gridView.setAdapter(new Vision1Adapter(Vision1Activity.this,
                getApplicationContext(), value, gridView, alphabet, findalphabet, level));

        // Fonts are swapped only after the content view and the grid are in place, since the
        // crawler walks the views under the content root.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),
                getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // The banner is attached only when a network connection exists; its listener below later
        // shows or hides the surrounding layout.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // A native app-install ad, when loaded, is inflated from its own layout, filled by
        // populateAppInstallAdView and put into the placeholder frame, replacing whatever was
        // there.
        AdLoader.Builder builder = new AdLoader.Builder(Vision1Activity.this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                // Assign native ad object to the native view.
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        // When the native ad fails to load, the banner is loaded instead, using the adRequest that
        // Req_Admob built.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        })
                .build();

        // Runs the consent check; every path through it ends in Req_Admob with val 1, which builds
        // adRequest and then starts the native ad load.
        EUCONSENT_DEMO1(1, activity);

        // The ad layout is hidden when the banner fails and shown again when it loads, so no empty
        // strip stays on screen.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

    }

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network the info is null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Binds a loaded app-install ad to its view. Headline, call to action and icon are set without
     * checks, while price and star rating are hidden when the ad has none. setNativeAd is called
     * last, after every asset view is registered and filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Receive video lifecycle events of the ad.
        nativeAppInstallAd.getVideoController()
                .setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());


        // These assets aren't guaranteed to be in every NativeAppInstallAd, so it's important to
        // check before trying to display them.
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

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Builds a fresh timer from timeLeftInMillisceonds with a 500 ms tick, so after onPause
     * cancels it, a restart continues from the last tick. onFinish marks time up, shows 0:00 and
     * calls gameOver.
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
     * countDownTimer must already exist; it is created in startTimer, which onResume calls before
     * any of the paths that stop it.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Splits the remaining milliseconds into m:ss. For example, 10500 ms gives minutes 0 and
     * seconds 10, shown as "0:10", and 9200 ms gives "0:09" because a leading zero is added below
     * 10.
     */
    private void updateTimer() {
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;

        // Under 1501 ms left, the grid stops taking input, so taps cannot land in the last moments
        // before gameOver runs.
        if (timeLeftInMillisceonds < 1501)
            gridView.setEnabled(false);

        String timeleftText = "";
        timeleftText += minutes;
        timeleftText += ":";
        if (seconds < 10) timeleftText += "0";
        timeleftText += seconds;

        countdownText.setText("" + timeleftText);
    }

    /**
     * Restarts the countdown on return to the screen, but not while a dialog is open and not if a
     * timer is already running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!timerRunning && !IsDialogOpen)
            startTimer();
    }

    /**
     * Cancels the countdown while the screen is hidden; the remaining time stays in
     * timeLeftInMillisceonds for the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timerRunning)
            stopTimer();
    }

    /**
     * gameOver sets this to false, and onBackPressed shows its quit dialog only while it is false.
     */
    public static boolean doubleDialog;

    /**
     * Ends the round. It stops the timer, loads the easy and medium lock thresholds, and works out
     * whether the level was still locked. It saves a new best score, builds the result dialog with
     * a score-tier emoji and sound, wires the three leaving buttons, and announces an unlock the
     * first time the threshold is reached.
     */
    public void gameOver() {

        doubleDialog = false;
        stopTimer();

        //app unlocked score
        TypedArray ta = getResources().obtainTypedArray(R.array.easylocks);
        int n = ta.length();
        Integer[] easyLock = new Integer[n];

        for (int i = 0; i < n; ++i) {
            int id_lock = ta.getInteger(i, 0);
            easyLock[i] = id_lock;
        }
        ta.recycle(); // Important

        for (int i = 0; i < n; ++i) {
            int id_lock = easyLock[i];
            Log.v("%%%%", "EasyLock id " + i + " is " + id_lock);
        }

        TypedArray ta1 = getResources().obtainTypedArray(R.array.mediumlocks);
        int n1 = ta1.length();
        Integer[] medLock = new Integer[n1];

        for (int i = 0; i < n1; ++i) {
            int id_lock = ta1.getInteger(i, 0);
            medLock[i] = id_lock;
        }
        ta1.recycle(); // Important

        for (int i = 0; i < n1; ++i) {
            int id_lock = medLock[i];
            Log.v("%%%%", "MediumLock id " + i + " is " + id_lock);
        }

        boolean isLevelLocked = false;
        // The best-score key is the "Category" extra plus a level suffix: "E" for easy, "M" for
        // medium, anything else "H". For example, category "Cat" on medium reads "CatM". The
        // stored best is read here, before the new score is saved below. So isLevelLocked is true
        // only when the previous best was under the unlock threshold, and the unlock message shows
        // only on the first game that reaches it.
        int currentHighScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0);
        // Only easy and medium have lock thresholds, indexed by MainActivity.selected_category.
        // Hard never sets isLevelLocked, so it never shows an unlock message.
        if ((level.equals("easy") && currentHighScore < easyLock[MainActivity.selected_category])
                || (level.equals("medium") && currentHighScore < medLock[MainActivity.selected_category])
                )
            isLevelLocked = true;
        else
            isLevelLocked = false;

        // Same key as above, read before saving; the stored best changes only when this round's
        // score is strictly higher, so a tie leaves it as it was.
        int catgScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0);


        if (catgScore < score) {
            editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                    (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
            editor1.commit();
        }

        // Transparent background and no title, so the custom layout alone draws the dialog.
        final Dialog dialog = new Dialog(Vision1Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        String curr_lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", curr_lang);
        // Any default language code that contains "en" gets the first game-over layout; all others
        // get the second.
        if (curr_lang.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);

        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " +
                sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" :
                        (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0));

        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
        // Buttons take the background of the selected category, the same way the quit dialog does.
        dialog.findViewById(R.id.btnHome).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource
                (MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),
                getResources().getString(R.string.font_style));
        fontChanger
                .replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        // Picks the emoji set and sound from the score as a percentage of the lock threshold,
        // using the poor, good and better integer resources and integer division. For example,
        // with a lock of 20 and poor at 40, the poor cut is 20 * 40 / 100 = 8, so scores 0 to 7
        // are poor; a score at or above the better cut gets the best set.
        Integer imgId = 0;
        if (level.equals("easy")) {
            if (score < ((easyLock[MainActivity.selected_category]) * getResources().getInteger(R.integer.poor) / 100)) {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.poor_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                // One emoji is chosen at random from the tier's array; the array must hold at
                // least one entry, since nextInt needs a positive bound.
                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((easyLock[MainActivity.selected_category]) * getResources().getInteger(R.integer.good) / 100)) {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.good_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((easyLock[MainActivity.selected_category]) * getResources().getInteger(R.integer.better) / 100)) {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.better_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.best_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            if (score < ((medLock[MainActivity.selected_category]) * getResources().getInteger(R.integer.poor) / 100)) {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.poor_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((medLock[MainActivity.selected_category]) * getResources().getInteger(R.integer.good) / 100)) {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.good_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((medLock[MainActivity.selected_category]) * getResources().getInteger(R.integer.better) / 100)) {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.better_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray ta2 = getResources().obtainTypedArray(R.array.best_emoji);

                int n2 = ta2.length();
                Integer[] imgIds = new Integer[n2];

                for (int i = 0; i < n2; ++i) {
                    int id = ta2.getResourceId(i, 0);
                    imgIds[i] = id;
                }
                ta2.recycle(); // Important! always recycle the TypedArray

                Random random = new Random();

                imgId = imgIds[random.nextInt(imgIds.length)];
                gameover_music = MediaPlayer.create(Vision1Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(imgId);
        // Home clears the shared lists, the adapter's ranNum, l and score before finishing, so the
        // next round starts empty.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                alphabet.clear();
                findalphabet.clear();
                Vision1Adapter.ranNum.clear();
                l = 0;
                score = 0;
                finish();
            }
        });
        // Returns to the level list with the same extras, so the category stays selected there.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                alphabet.clear();
                findalphabet.clear();
                Vision1Adapter.ranNum.clear();
                l = 0;
                score = 0;
                finish();
                Intent intent = new Intent(Vision1Activity.this,
                        LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
        // Starts this screen again with the same extras, so the new round keeps the level and
        // category; the interstitial is shown first when one is loaded.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                alphabet.clear();
                findalphabet.clear();
                Vision1Adapter.ranNum.clear();
                l = 0;
                score = 0;
                finish();
                if(MainActivity.interstitial!=null)
                    MainActivity.displayInterstitial();
                Intent intent = new Intent(Vision1Activity.this, Vision1Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);
            }
        });

        // The dialog cannot be dismissed by back or an outside tap, so the player must pick one of
        // the three buttons, each of which leaves the screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The player frees itself when playback ends; the unlock branch below stops and releases
        // it early instead.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        // Showing a dialog on a finishing activity can fail, so it is shown only while the
        // activity is still alive. IsDialogOpen is set either way, which keeps onResume from
        // restarting the timer.
        if (!isFinishing())
            dialog.show();
        IsDialogOpen = true;


        // The unlock message and sound come only when this round reaches the threshold and the
        // best stored before the round was below it. Easy announces medium and medium announces
        // hard; the game-over sound is cut and replaced by the unlock sound.
        if (level.equals("easy") && score >= easyLock[MainActivity.selected_category]) {
            if (isLevelLocked == true) {
                dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(
                        String.format("%s %s", getResources().getString(R.string.medium_text),
                                getResources().getString(R.string.unlocked)));
                gameover_music.stop();
                gameover_music.release();
                level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
                level_unlocked_music.setVolume(100, 100);
                level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
                level_unlocked_music.start();
            }
        } else if (level.equals("medium") && score >= medLock[MainActivity.selected_category]) {
            if (isLevelLocked == true) {
                dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(
                        String.format("%s %s", getResources().getString(R.string.hard_text),
                                getResources().getString(R.string.unlocked)));
                gameover_music.stop();
                gameover_music.release();
                level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
                level_unlocked_music.setVolume(100, 100);
                level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
                level_unlocked_music.start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        IsDialogOpen = true;
        if (doubleDialog == false) {
            stopTimer();
            if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < score) {
                editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
                editor1.commit();
            }
            final Dialog dialog = new Dialog(Vision1Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource
                    (MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource
                    (MainActivity.getBackground(MainActivity.selected_category));

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),
                    getResources().getString(R.string.font_style));
            fontChanger
                    .replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            // Leaving clears the same static round state as the result dialog and opens the level
            // list with the current extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    alphabet.clear();
                    findalphabet.clear();
                    Vision1Adapter.ranNum.clear();
                    l = 0;
                    score = 0;
                    finish();
                    Intent intent = new Intent(Vision1Activity.this,
                            LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);

                }
            });

            // Staying restarts the countdown from the remaining time and lets onResume start it
            // again after later pauses.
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
            if (!isFinishing())
                dialog.show();
            IsDialogOpen = true;

        }
    }

    /**
     * An analytics session spans onStart to onStop, so it follows each time the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }



    static ConsentInformation consentInformation;

    /**
     * Asks for consent status only while the stored "googleads_consent_np" flag is false. An
     * UNKNOWN status inside the EEA or an unknown location stores the flag and switches to
     * non-personalized ads, so later rounds skip the request. Every path, failure included, ends
     * in Req_Admob, so ads still load either way.
     */
    public void EUCONSENT_DEMO1(int val, Context context) {
        consentInformation = ConsentInformation.getInstance(context);

        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        } else {
                            Req_Admob(val);
                        }
                    } else {
                        Req_Admob(val);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    Req_Admob(val);
                }
            });
        } else {
            Req_Admob(val);
        }
    }

    /**
     * Needs adRequest to be built first, which Req_Admob does just before calling it.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds adRequest from the stored consent flag: with the flag set, it adds the "npa" extra
     * with value "1" for the AdMob adapter so ads are non-personalized; otherwise it builds a
     * plain request. Only val 1 then starts the native ad load.
     */
    void Req_Admob(int val) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        if (val == 1) {
            Req_AdmobNative();
        }
    }

    private void refresh()
    {

    }
}

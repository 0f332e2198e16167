/*
 * Runs one timed round of a picture game at the level named by the "level" extra. onCreate resets
 * the shared static score and a 9-second clock, picks one random index into the level's image
 * array and its paired array, and hands both images to Vision7Adapter on the grid. onResume and
 * onPause start and cancel a CountDownTimer that ticks every 500 ms; when it runs out, gameOver
 * saves the per-category high score, checks whether the next level's threshold was crossed for the
 * first time, and shows a result dialog. onBackPressed also saves the score, then offers to quit
 * or resume. Alongside the game, a consent check builds one AdRequest that is used for a native ad
 * and, if that fails, for a banner.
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
 * Most game state is static, so it outlives an instance and can be read from other classes;
 * onCreate resets score, the clock, timeUp and IsDialogOpen at the start of each round, while
 * timerRunning is only changed by startTimer and stopTimer, and doubleDialog only by gameOver.
 */
public class Vision7Activity extends Activity {

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Set to this in onCreate and passed as the context for the consent lookup.
     */
    Activity activity;
    public ImageView backbtn;
    /**
     * Banner view created in onCreate; it is attached to adsLayout only when a network is up, and
     * its load is started from the native loader's failure callback.
     */
    public static AdView adView;

    private MediaPlayer timeup_music, gameover_music, level_unlocked_music;

    /**
     * True while a game-over or quit dialog is up; onResume reads it so that coming back to the
     * screen does not restart the clock behind an open dialog.
     */
    public static boolean IsDialogOpen;
    /**
     * Static, so it survives the activity instance; onCreate and every dialog button that leaves
     * the round set it back to 0.
     */
    public static int score;
    /**
     * Milliseconds left in the round, starting at 9000; each tick overwrites it, so a timer
     * started again after a pause or a cancelled quit dialog continues from the last tick rather
     * than from the full 9 seconds.
     */
    public static long timeLeftInMillisceonds = 9000;
    /**
     * Set only when the countdown finishes; gameOver reads it to replace the dialog heading with
     * the time_up string.
     */
    public static boolean timeUp;
    public static TextView scoretext, countdownText;
    /**
     * The running countdown; stopTimer cancels whatever instance is stored here, so startTimer
     * must have run at least once before it is called.
     */
    public static CountDownTimer countDownTimer;
    public static boolean isDailogShown;
    /**
     * onBackPressed only acts while this is false; gameOver sets it to false.
     */
    public static boolean doubleDialog;

    /**
     * The launching intent's extras; its "Category" string is the prefix of every high-score key,
     * so it must be present for gameOver and onBackPressed.
     */
    public static Bundle bundle;

    public GridView gridView;

    /**
     * Static and not reset in onCreate, so its value carries from one instance to the next;
     * onResume starts a timer only when it is false.
     */
    static boolean timerRunning;

    /**
     * Drawable ids picked for this round from a level array and its paired array at the same
     * index; both stay 0 when the level extra matches none of "easy", "medium" or "hard".
     */
    int img1, img2;
    /**
     * Null until Req_Admob runs; the same request object is reused for the native ad and for the
     * banner.
     */
    AdRequest adRequest;
    String level;
    static ConsentInformation consentInformation;
    static AdLoader adLoader;

    /**
     * Easy and Easy_wrong must keep the same length and order, because one random index reads
     * both: index 0 pairs epospat1 with epospat1_w, and index 10 pairs epospat1_w with epospat1,
     * so each image is matched with its counterpart either way round.
     */
    public static int[] Easy = {R.drawable.epospat1, R.drawable.epospat2,
            R.drawable.epospat3, R.drawable.epospat4, R.drawable.epospat5, R.drawable.epospat6, R.drawable.epospat7,
            R.drawable.epospat8, R.drawable.epospat9, R.drawable.epospat10, R.drawable.epospat1_w,
            R.drawable.epospat2_w, R.drawable.epospat3_w, R.drawable.epospat4_w, R.drawable.epospat5_w,
            R.drawable.epospat6_w, R.drawable.epospat7_w, R.drawable.epospat8_w, R.drawable.epospat9_w,
            R.drawable.epospat10_w};

    public static int[] Easy_wrong = {R.drawable.epospat1_w, R.drawable.epospat2_w,
            R.drawable.epospat3_w, R.drawable.epospat4_w, R.drawable.epospat5_w, R.drawable.epospat6_w, R.drawable.epospat7_w,
            R.drawable.epospat8_w, R.drawable.epospat9_w, R.drawable.epospat10_w,R.drawable.epospat1,
            R.drawable.epospat2, R.drawable.epospat3, R.drawable.epospat4, R.drawable.epospat5, R.drawable.epospat6, R.drawable.epospat7,
            R.drawable.epospat8, R.drawable.epospat9, R.drawable.epospat10};

    /**
     * Holds 40 entries: its own 10 images and their 10 counterparts in the same swapped layout as
     * Easy, followed by all of Easy in order, so a medium round can also draw an easy pair;
     * Medium_wrong ends with Easy_wrong in the same way, which keeps the index pairing intact.
     */
    public static int[] Medium = {R.drawable.mpospat1, R.drawable.mpospat2,
            R.drawable.mpospat3, R.drawable.mpospat4, R.drawable.mpospat5, R.drawable.mpospat6, R.drawable.mpospat7,
            R.drawable.mpospat8, R.drawable.mpospat9, R.drawable.mpospat10, R.drawable.mpospat1_w,R.drawable.mpospat2_w
            , R.drawable.mpospat3_w,R.drawable.mpospat4_w, R.drawable.mpospat5_w,R.drawable.mpospat6_w, R.drawable.mpospat7_w,
            R.drawable.mpospat8_w, R.drawable.mpospat9_w, R.drawable.mpospat10_w,R.drawable.epospat1,
            R.drawable.epospat2, R.drawable.epospat3, R.drawable.epospat4, R.drawable.epospat5, R.drawable.epospat6, R.drawable.epospat7,
            R.drawable.epospat8, R.drawable.epospat9, R.drawable.epospat10,
            R.drawable.epospat1_w, R.drawable.epospat2_w,
            R.drawable.epospat3_w, R.drawable.epospat4_w, R.drawable.epospat5_w, R.drawable.epospat6_w, R.drawable.epospat7_w,
            R.drawable.epospat8_w, R.drawable.epospat9_w, R.drawable.epospat10_w};

    public static int[] Medium_wrong = {R.drawable.mpospat1_w, R.drawable.mpospat2_w,
            R.drawable.mpospat3_w, R.drawable.mpospat4_w, R.drawable.mpospat5_w, R.drawable.mpospat6_w, R.drawable.mpospat7_w,
            R.drawable.mpospat8_w, R.drawable.mpospat9_w, R.drawable.mpospat10_w, R.drawable.mpospat1,
            R.drawable.mpospat2, R.drawable.mpospat3, R.drawable.mpospat4, R.drawable.mpospat5, R.drawable.mpospat6,
            R.drawable.mpospat7, R.drawable.mpospat8, R.drawable.mpospat9, R.drawable.mpospat10,R.drawable.epospat1_w,R.drawable.epospat2_w
            , R.drawable.epospat3_w,R.drawable.epospat4_w, R.drawable.epospat5_w,R.drawable.epospat6_w, R.drawable.epospat7_w,
            R.drawable.epospat8_w, R.drawable.epospat9_w, R.drawable.epospat10_w,
            R.drawable.epospat1, R.drawable.epospat2,
            R.drawable.epospat3, R.drawable.epospat4, R.drawable.epospat5, R.drawable.epospat6, R.drawable.epospat7,
            R.drawable.epospat8, R.drawable.epospat9, R.drawable.epospat10};

    /**
     * Holds 62 entries: 11 of its own images and their 11 counterparts, followed by all 40 of
     * Medium, while Hard_wrong ends with all of Medium_wrong, so index i still pairs matching
     * images across the two arrays.
     */
    public static int[] Hard = {R.drawable.hpospat1, R.drawable.hpospat2,
            R.drawable.hpospat3, R.drawable.hpospat4, R.drawable.hpospat5, R.drawable.hpospat6, R.drawable.hpospat7,
            R.drawable.hpospat8, R.drawable.hpospat9, R.drawable.hpospat10,R.drawable.hpospat11,R.drawable.hpospat1_w,R.drawable.hpospat2_w
            , R.drawable.hpospat3_w,R.drawable.hpospat4_w, R.drawable.hpospat5_w,R.drawable.hpospat6_w, R.drawable.hpospat7_w,
            R.drawable.hpospat8_w, R.drawable.hpospat9_w, R.drawable.hpospat10_w,R.drawable.hpospat11_w,R.drawable.mpospat1,
            R.drawable.mpospat2, R.drawable.mpospat3, R.drawable.mpospat4, R.drawable.mpospat5, R.drawable.mpospat6, R.drawable.mpospat7,
            R.drawable.mpospat8, R.drawable.mpospat9, R.drawable.mpospat10,R.drawable.mpospat1_w,R.drawable.mpospat2_w
            , R.drawable.mpospat3_w,R.drawable.mpospat4_w, R.drawable.mpospat5_w,R.drawable.mpospat6_w, R.drawable.mpospat7_w,
            R.drawable.mpospat8_w, R.drawable.mpospat9_w, R.drawable.mpospat10_w,
            R.drawable.epospat1, R.drawable.epospat2,
            R.drawable.epospat3, R.drawable.epospat4, R.drawable.epospat5, R.drawable.epospat6, R.drawable.epospat7,
            R.drawable.epospat8, R.drawable.epospat9, R.drawable.epospat10,
            R.drawable.epospat1_w, R.drawable.epospat2_w,
            R.drawable.epospat3_w, R.drawable.epospat4_w, R.drawable.epospat5_w, R.drawable.epospat6_w, R.drawable.epospat7_w,
            R.drawable.epospat8_w, R.drawable.epospat9_w, R.drawable.epospat10_w};

    public static int[] Hard_wrong = {R.drawable.hpospat1_w, R.drawable.hpospat2_w,
            R.drawable.hpospat3_w, R.drawable.hpospat4_w, R.drawable.hpospat5_w, R.drawable.hpospat6_w, R.drawable.hpospat7_w,
            R.drawable.hpospat8_w, R.drawable.hpospat9_w, R.drawable.hpospat10_w, R.drawable.hpospat11_w,R.drawable.hpospat1,
            R.drawable.hpospat2, R.drawable.hpospat3, R.drawable.hpospat4, R.drawable.hpospat5, R.drawable.hpospat6,
            R.drawable.hpospat7, R.drawable.hpospat8, R.drawable.hpospat9, R.drawable.hpospat10, R.drawable.hpospat11,
            R.drawable.mpospat1_w,R.drawable.mpospat2_w
            , R.drawable.mpospat3_w,R.drawable.mpospat4_w, R.drawable.mpospat5_w,R.drawable.mpospat6_w, R.drawable.mpospat7_w,
            R.drawable.mpospat8_w, R.drawable.mpospat9_w, R.drawable.mpospat10_w,R.drawable.mpospat1,
            R.drawable.mpospat2, R.drawable.mpospat3, R.drawable.mpospat4, R.drawable.mpospat5, R.drawable.mpospat6,
            R.drawable.mpospat7, R.drawable.mpospat8, R.drawable.mpospat9, R.drawable.mpospat10,R.drawable.epospat1_w,R.drawable.epospat2_w
            , R.drawable.epospat3_w,R.drawable.epospat4_w, R.drawable.epospat5_w,R.drawable.epospat6_w, R.drawable.epospat7_w,
            R.drawable.epospat8_w, R.drawable.epospat9_w, R.drawable.epospat10_w,
            R.drawable.epospat1, R.drawable.epospat2,
            R.drawable.epospat3, R.drawable.epospat4, R.drawable.epospat5, R.drawable.epospat6, R.drawable.epospat7,
            R.drawable.epospat8, R.drawable.epospat9, R.drawable.epospat10};

    /**
     * Name of the SharedPreferences file holding the per-category high scores and the
     * "googleads_consent_np" flag.
     */
    private final String pref = "MyPref";
    private String mode = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Builds the round: lays out the screen, resets the static game state, picks the image pair
     * for the level, wires the grid, and starts the ad consent and loading chain; the clock itself
     * starts later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_vision7);

        // The interstitial is skipped when MyAdapter.isCatUnlocked is set, and that flag is
        // cleared just below, so the skip applies to this one launch only.
        if (MainActivity.interstitial != null) {
            if (!MyAdapter.isCatUnlocked) {
                MainActivity.displayInterstitial();
            }
        }

        if (MyAdapter.isCatUnlocked) {
            MyAdapter.isCatUnlocked = false;
        }

        backbtn = (ImageView) findViewById(R.id.imgBack);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scoretext = (TextView) findViewById(R.id.txtScore);
        // This shows the score left over from the previous instance; the label is filled again
        // after the reset to 0 further down.
        scoretext.setText(String.valueOf(score));

        countdownText = (TextView) findViewById(R.id.txtTimer);

        sharedPreferences = this.getSharedPreferences(pref, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        activity = this;

        // These statics still hold the previous round's values; the 9000 ms reset matters because
        // startTimer uses this field as its starting length.
        score = 0;
        scoretext.setText(String.valueOf(score));
        timeLeftInMillisceonds = 9000;
        timeUp = false;
        IsDialogOpen = false;
        // Both reads come from the launching intent, and level is compared with equals right
        // after, so a missing "level" extra stops onCreate here.
        bundle = getIntent().getExtras();
        level = getIntent().getStringExtra("level");

        // Check Screen Size
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            ((TextView) findViewById(R.id.txtTimer))
                    .setTextSize(45);
            ((TextView) findViewById(R.id.lblScore))
                    .setTextSize(30);
            ((TextView) findViewById(R.id.txtScore))
                    .setTextSize(40);

            ((ImageView) findViewById(R.id.imgBack))
                    .getLayoutParams().height = (int) (TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                            getResources().getDisplayMetrics()));

            ((ImageView) findViewById(R.id.imgBack))
                    .getLayoutParams().width = (int) (TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                            getResources().getDisplayMetrics()));

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 60);

            // applyDimension turns dp into pixels using the display density, so on a 2.0 density
            // screen the 160 dp ad area becomes 320 px tall.
            int heightInpixel = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
                            getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInpixel);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Pins the "adds" container to the bottom at full width with the taller height;
            // screens that are neither xlarge nor large keep the sizes from the layout file.
            findViewById(R.id.adds).setLayoutParams(params1);

        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            ((TextView) findViewById(R.id.txtTimer))
                    .setTextSize(35);
            ((TextView) findViewById(R.id.lblScore))
                    .setTextSize(25);
            ((TextView) findViewById(R.id.txtScore))
                    .setTextSize(35);

            ((ImageView) findViewById(R.id.imgBack))
                    .getLayoutParams().height = (int) (TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                            getResources().getDisplayMetrics()));

            ((ImageView) findViewById(R.id.imgBack))
                    .getLayoutParams().width = (int) (TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                            getResources().getDisplayMetrics()));

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 45);

            int heightInpixel = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115,
                            getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    heightInpixel);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            findViewById(R.id.adds).setLayoutParams(params1);
        }

        // One random index is drawn and used for both the level array and its _wrong partner,
        // which is why the two arrays must stay aligned; with Easy's 20 entries nextInt returns 0
        // to 19.
        if (level.equals("easy")) {
            Random rand = new Random();
            int randamImage = rand.nextInt(Easy.length);
            img1 = Easy[randamImage];
            img2 = Easy_wrong[randamImage];
        }

        if (level.equals("medium")) {
            Random rand = new Random();
            int randamImage = rand.nextInt(Medium.length);
            img1 = Medium[randamImage];
            img2 = Medium_wrong[randamImage];
        }

        if (level.equals("hard")) {
            Random rand = new Random();
            int randamImage = rand.nextInt(Hard.length);
            img1 = Hard[randamImage];
            img2 = Hard_wrong[randamImage];
        }

        Log.e("Image 1", String.valueOf(img1));
        Log.e("Image 2 ", String.valueOf(img2));

        gridView = (GridView) findViewById(R.id.gridview);
        // The adapter receives this activity as well as the application context, the grid itself,
        // both chosen images and the level.
        gridView.setAdapter(new Vision7Adapter(this, getApplicationContext(), gridView, img1, img2, level));

        // Replaces fonts across the whole content view with the font named by the font_style
        // string; it runs after setContentView and the size changes so every view is present.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // With no active connection the banner view is never added, although its listener still
        // toggles adsLayout later.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // The native loader is only built here; it is not asked to load until the consent chain
        // reaches Req_AdmobNative.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // This local adView is the inflated native layout and shadows the static banner
                // field inside this callback.
                NativeAppInstallAdView adView = (NativeAppInstallAdView)
                        getLayoutInflater()
                                .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                // Clearing the placeholder first means a later native load replaces the old ad
                // instead of stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });

        // Inside this listener adView is the static banner field, so a failed native ad makes the
        // banner load with the shared adRequest; this is the only place in the class that asks the
        // banner to load.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        };

        adLoader = builder.withAdListener(adListener).build();
        // Must run after adLoader is built, because when the consent flag is already stored
        // Req_Admob is reached at once and, with val 1, calls adLoader.loadAd straight away.
        EUCONSENT_DEMO1(1, activity);

        // The banner area is hidden when its load fails and shown again when one succeeds, so an
        // empty banner does not take space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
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
     * Returns true only when there is an active network and it reports itself connected; a null
     * active network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Binds each field of the app-install ad to its view in the inflated layout; registering the
     * ad with setNativeAd comes last, once every asset view has been set.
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

        // Price and rating are optional in the ad, so a missing value hides its view with
        // INVISIBLE, which keeps the layout spacing unchanged.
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
     * Counts down from the current timeLeftInMillisceonds rather than a fixed length, ticking
     * every 500 ms; that value is 9000 for a new round and the leftover time when resuming.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            public void onTick(long millisUntilFinished) {
                // Saving the remaining time on each tick is what lets a cancelled timer be
                // recreated later from where it stopped, to within one 500 ms tick.
                timeLeftInMillisceonds = millisUntilFinished;
                updateTimer();
            }

            // On expiry the label is forced to 0:00 because the last tick can fire before zero,
            // then the round ends through gameOver.
            public void onFinish() {
                timeUp = true;
                countdownText.setText("0:00");

                gameOver();
            }
        }.start();

        timerRunning = true;
    }

    /**
     * Cancels the stored countdown without touching timeLeftInMillisceonds, so the remaining time
     * is kept for a later startTimer.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Formats the remaining time as minutes:seconds with a zero-padded seconds part; for 8500 ms,
     * minutes is 8500 / 60000 = 0 and seconds is 8500 % 60000 / 1000 = 8, giving "0:08", and 65000
     * ms gives "1:05".
     */
    private void updateTimer() {
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;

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

        // Starts the clock on first show and after a pause, but not while a game-over or quit
        // dialog is open or a timer is already counting.
        if (!timerRunning && !IsDialogOpen) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelling on pause keeps the round from running out while the screen is hidden; the
        // remaining time is kept for onResume.
        if (timerRunning) {
            stopTimer();
        }
    }

    /**
     * Ends the round: stops the clock, saves a new high score, shows a result dialog whose emoji
     * and sound depend on how the score compares with the level's threshold, and announces a newly
     * unlocked level.
     */
    public void gameOver() {

        doubleDialog = false;

        stopTimer();

        boolean unlock = false;

        // Each entry of easylocks is the score needed on easy for one category, read by
        // MainActivity.selected_category; an entry that is not an integer reads as 0.
        TypedArray ta = getResources().obtainTypedArray(R.array.easylocks);
        int n = ta.length();
        Integer[] easyLocks = new Integer[n];
        for (int i = 0; i < n; i++) {
            easyLocks[i] = ta.getInteger(i, 0);
        }
        ta.recycle();
        for (int i = 0; i < n; i++) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easyLocks[i]);
        }

        TypedArray mediumArray = getResources().obtainTypedArray(R.array.mediumlocks);
        int p = mediumArray.length();
        Integer[] mediumLocks = new Integer[p];
        for (int i = 0; i < p; i++) {
            mediumLocks[i] = mediumArray.getInteger(i, 0);
        }
        mediumArray.recycle();
        for (int i = 0; i < p; i++) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumLocks[i]);
        }

        // The high score is stored per category and difficulty under the Category extra plus "E",
        // "M" or "H"; any level other than "easy" or "medium" falls through to "H". Read here
        // before the save below, so currentHighScore is the best score from earlier games only.
        int currentHighScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);

        // unlock is true only on easy or medium while the earlier best score is still below that
        // level's threshold; hard never unlocks anything.
        if ((level.equals("easy") && currentHighScore < easyLocks[MainActivity.selected_category]) || (level.equals("medium") && currentHighScore < mediumLocks[MainActivity.selected_category])) {
            unlock = true;
        } else {
            unlock = false;
        }

        // Saves only a strictly higher score, so a tie leaves the stored value alone; commit
        // writes synchronously, so the high score shown in the dialog below already includes this
        // round.
        if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
            editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
            editor.commit();
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Any language code containing "en" gets custom_dialog_gameover; every other language gets
        // custom_dialog_gameover22.
        String userlang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", userlang);

        if (userlang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        } else {
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);

        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));

        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }

        int rndmEmoji;

        // Tiers are percentages of the level's threshold taken with integer division: with a
        // threshold of 15 and a poor value of 50 the cut is 15 * 50 / 100 = 7, so a score of 6 is
        // poor and 7 moves on to the good check.
        if (level.equals("easy")) {
            if (score < ((easyLocks[MainActivity.selected_category]) * getResources().getInteger(R.integer.poor)) / 100) {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.poor_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((easyLocks[MainActivity.selected_category]) * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.good_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((easyLocks[MainActivity.selected_category]) * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.better_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.best_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // This branch serves both medium and hard, so a hard round is graded against
            // mediumLocks for its category.
            if (score < ((mediumLocks[MainActivity.selected_category]) * getResources().getInteger(R.integer.poor)) / 100) {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.poor_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((mediumLocks[MainActivity.selected_category]) * getResources().getInteger(R.integer.good)) / 100) {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.good_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < ((mediumLocks[MainActivity.selected_category]) * getResources().getInteger(R.integer.better)) / 100) {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.better_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray ta1 = getResources().obtainTypedArray(R.array.best_emoji);
                int l = ta1.length();
                Integer[] emojiIds = new Integer[l];
                for (int i = 0; i < l; i++) {
                    emojiIds[i] = ta1.getResourceId(i, 0);
                }
                ta1.recycle();
                rndmEmoji = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }

        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(rndmEmoji);

        // Home closes the dialog and this screen only, returning to whatever screen is underneath.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score = 0;
                finish();
            }
        });

        // Goes back to the level list with the same extras, so LevelsActivity sees the same
        // category.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score = 0;
                finish();
                Intent intent = new Intent(Vision7Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Clears Vision1Adapter.ranNum and relaunches this activity with the same extras, so the
        // new round reads the same level and category and draws a new image pair.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Vision1Adapter.ranNum.clear();
                score = 0;
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent intent = new Intent(Vision7Activity.this, Vision7Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);
            }
        });

        // The dialog can only be closed through its buttons, so IsDialogOpen stays true until the
        // user picks one.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Each player frees itself on completion, so no release is needed in onDestroy.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();

        // Showing a dialog on a finishing activity would have no window to attach to, so the show
        // is skipped then; IsDialogOpen is still set after.
        if (!isFinishing()) {
            dialog.show();
        }

        IsDialogOpen = true;

        // Fires only on the round that first reaches the threshold, because unlock was worked out
        // from the best score before this round's save; the game-over sound is stopped and
        // released so the unlock sound plays alone.
        if (level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && unlock == true) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);

            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));

            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if (level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && unlock == true) {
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

    /**
     * While doubleDialog is false, pauses the round, saves a higher score at once so leaving
     * mid-round keeps it, and asks whether to quit to the level list.
     */
    @Override
    public void onBackPressed() {
        if (!doubleDialog) {
            stopTimer();

            // Uses the same category-plus-level key as gameOver, so both paths update one stored
            // best score.
            if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
                editor.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);
                editor.commit();
            }

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            // Yes ends the round with score reset and opens the level list with the same extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    score = 0;
                    finish();
                    Intent intent = new Intent(Vision7Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });

            // Cancel restarts the countdown from the time saved on the last tick and clears
            // IsDialogOpen so onResume may start the clock again later.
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

            // IsDialogOpen is set even when the dialog is not shown, which keeps onResume from
            // starting the clock.
            if (!isFinishing()) {
                dialog.show();
            }

            IsDialogOpen = true;
        }
    }

    private void refresh() {

    }

    /**
     * A Flurry session is opened on every start and closed in onStop, so the two calls stay paired
     * across each visible period.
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

    /**
     * Decides whether ads must be non-personalized, then always ends in Req_Admob(val); the
     * network lookup runs only while the stored "googleads_consent_np" flag is false, and once
     * true it is never asked again.
     */
    public void EUCONSENT_DEMO1(final int val, Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    // An UNKNOWN status for a user in the EEA or at an unknown location is stored
                    // as non-personalized, both in preferences and in ConsentInformation, before
                    // the request is built; Req_Admob reads that flag, so it must be written
                    // first.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        } else {
                            Req_Admob(val);
                        }
                    } else {
                        Req_Admob(val);
                    }
                }

                // The stored flag is still false on this path, so Req_Admob builds a personalized
                // request.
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
     * Reads the adRequest field, so Req_Admob must have built it first.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Rebuilds the shared adRequest from the stored consent flag; when the flag is set, the AdMob
     * adapter gets an extras bundle with "npa" set to "1" for non-personalized ads.
     */
    void Req_Admob(int val) {

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Only val 1 goes on to load the native ad; any other value just builds the request.
        if (val == 1)
            Req_AdmobNative();
    }

}

/*
 * Runs one timed round of a size-comparison tap game. onCreate reads the level extra, picks two,
 * three or four circle images from that level's drawable array, sets a smaller-or-bigger prompt,
 * hands the images to a grid adapter, sizes the header for large screens and starts loading ads.
 * The countdown starts from onResume or onWindowFocusChanged and stops on pause, focus loss, back
 * press or time-up. The remaining milliseconds sit in a static field, so a restart resumes where
 * it stopped. gameOver and onBackPressed save a new best score per category and level in shared
 * preferences, and gameOver grades the score against per-category unlock thresholds in a
 * non-cancelable dialog.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Much of the round state is kept in public static fields, shared by every instance of this
 * activity and reachable from other classes. onCreate resets score and IsDialogOpen, and the exit
 * buttons empty the two image maps.
 */
public class Vision8Activity extends Activity {

    public static CountDownTimer countDownTimer;
    public static TextView countdownText;
    /**
     * Remaining countdown time in milliseconds. onCreate overwrites the initial value per level:
     * 4000 for easy, 5000 for medium and hard. Every tick writes the remaining time back, so after
     * a pause startTimer builds a new CountDownTimer from where the old one stopped.
     */
    public static long timeLeftInMillisceonds = 11000;
    /**
     * True while a CountDownTimer is running. onResume and a focus gain can both fire, and both
     * check this flag before starting, so only one of them starts a timer.
     */
    static boolean timerRunning;
    Activity activity;
    public ImageView backbtn;
    /**
     * Set when the countdown reaches zero; gameOver then swaps the dialog heading to the time-up
     * text.
     */
    public static boolean timeUp;
    /**
     * onBackPressed shows its quit dialog only while this is false; gameOver resets it to false.
     */
    public static boolean doubleDialog;
    private final String pref = "MyPref";
    private SharedPreferences sharedPreferences;
    private MediaPlayer level_unlocked_music, gameover_music, timeup_music;
    private SharedPreferences.Editor editor1;
    /**
     * Points in the current round. onCreate sets it to zero, and gameOver compares it with the
     * stored best and with the unlock thresholds.
     */
    public static int score;
    public static TextView ScoreText;
    /**
     * Intent extras of this round; its Category string is the prefix of the preference key that
     * holds the best score.
     */
    public static Bundle bundle;
    /**
     * True while a game-over or quit dialog is open. This keeps onResume and onWindowFocusChanged
     * from restarting the countdown behind the dialog.
     */
    public static boolean IsDialogOpen;
    public static boolean isDailogShown = false;
    public static int imgNO;
    public int images[];
    public int difference, range;
    /**
     * Grid position of the correct image in an easy round, either 0 or 1; medium and hard rounds
     * pass the answer image to the adapter instead.
     */
    public static int ans;
    /**
     * The level's drawables keyed by their array position written as a decimal string, so key "3"
     * holds easy[3] in an easy round.
     */
    public static Map<String, Integer> mapImages = new LinkedHashMap<>();
    /**
     * Easy-level lookup filled by getImages: key k maps to every easy image after position k in
     * the easy array.
     */
    public static Map<String, int[]> mapImages1 = new LinkedHashMap<>();
    public static GridView gridView;
    public static TextView textView;
    String level;


    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static AdView adView;
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Native ad loader built in onCreate; Req_AdmobNative loads through it once the consent check
     * has produced adRequest.
     */
    static AdLoader adLoader;
    static ConsentInformation consentInformation;
    /**
     * Built by Req_Admob, with or without the non-personalized extra. It is then reused for the
     * native ad and, if that fails, for the banner.
     */
    AdRequest adRequest;


    //easy
    public static int[] easy = {R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4,
            R.drawable.e5, R.drawable.e6, R.drawable.e7, R.drawable.e8,
            R.drawable.e9, R.drawable.e10, R.drawable.e11, R.drawable.e12,
            R.drawable.e13, R.drawable.e14, R.drawable.e15,
            R.drawable.e16, R.drawable.e17};


    //medium
    public static int[] medium = {R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4,
            R.drawable.m5, R.drawable.m6, R.drawable.m7, R.drawable.m8, R.drawable.m9,
            R.drawable.m10, R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m14,
            R.drawable.m15, R.drawable.m16, R.drawable.m17, R.drawable.m18};


    //hard
    public static int[] hard = {R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4,
            R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9,
            R.drawable.h10, R.drawable.h11, R.drawable.h12, R.drawable.h13};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features requested after content is set; the fullscreen flag hides the status
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vision8);
        activity = this;
        // The interstitial is skipped when the round opens right after a category unlock. The flag
        // is cleared just below, so the next round shows the interstitial again if one is loaded.
        if (MainActivity.interstitial != null && !MyAdapter.isCatUnlocked) {
            MainActivity.displayInterstitial();
        }

        if (MyAdapter.isCatUnlocked == true) {
            MyAdapter.isCatUnlocked = false;
        }

        textView = (TextView) findViewById(R.id.qstn);
        // Only easy, medium and hard set up a round below; gameOver and onBackPressed also use
        // level to pick the score key.
        level = getIntent().getStringExtra("level");
        gridView = (GridView) findViewById(R.id.gridview);
        ScoreText = (TextView) findViewById(R.id.txtScore);
        ScoreText.setText("0");
        countdownText = (TextView) findViewById(R.id.txtTimer);
        sharedPreferences = getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor1 = sharedPreferences.edit();
        score = 0;
        IsDialogOpen = false;
        bundle = getIntent().getExtras();
        backbtn = (ImageView) findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Extra-large and large screens get bigger text for the timer, score label and score, and
        // a 55 or 45 dp back button. The view with id adds is pinned to the parent bottom at 160
        // or 115 dp tall. Other screen sizes keep the layout values.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(45);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(30);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(40);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, this.getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, this.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adparams.setMargins(0, 0, 0, 60);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, this.getResources().getDisplayMetrics()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(layoutParams);
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(35);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(35);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, this.getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, this.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adparams.setMargins(0, 0, 0, 45);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, this.getResources().getDisplayMetrics()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(layoutParams);

        }


        // Easy round: two images and a 4-second countdown. The array is not shuffled here; instead
        // the correct slot is chosen at random and recorded in ans.
        if (level.equals("easy")) {
            timeLeftInMillisceonds = 4000;


            imgNO = 2;
            images = new int[2];
            // Keys run from "0" to "16" for the 17 easy images.
            for (int i = 0; i <= easy.length - 1; i++) {
                mapImages.put(i + "", easy[i]);
            }

            Random random = new Random();
            int sel;
            while (true) {
                // When the map holds only the 17 easy entries this is nextInt(16), so sel is 0 to
                // 15. That always leaves at least one later image for getImages. The loop draws
                // again whenever sel is 9.
                sel = random.nextInt(mapImages.size() - 1);
                if (sel != 9) {
                    break;
                }
            }

            // The answers treat an image later in the level array as the bigger one. For
            // "smaller", ans marks the slot of easy[sel] and the other slot gets a random later
            // image. Example: sel 4 with coin 0 gives images[0] = e5, images[1] one of e6 to e17,
            // and ans 0.
            if (random.nextInt(2) == 0) {
                textView.setText("Tap the smaller center circle");
                if (random.nextInt(2) == 0) {
                    ans = 0;
                    Log.i("random number :", sel + "");
                    images[0] = mapImages.get(sel + "");
                    int img[] = getImages(level, sel + "");
                    images[1] = img[random.nextInt(img.length)];

                } else {
                    ans = 1;
                    Log.i("random number :", sel + "");
                    images[1] = mapImages.get(sel + "");
                    int img[] = getImages(level, sel + "");
                    images[0] = img[random.nextInt(img.length)];

                }
            } else {
                // For "Bigger", ans marks the slot of the image taken from getImages, which lies
                // later in the array than easy[sel]. With coin 0 that image sits in slot 0.
                textView.setText("Tap the Bigger center circle");
                if (random.nextInt(2) == 0) {
                    ans = 0;
                    Log.i("random number :", sel + "");
                    images[1] = mapImages.get(sel + "");
                    int img[] = getImages(level, sel + "");
                    images[0] = img[random.nextInt(img.length)];

                } else {
                    ans = 1;
                    Log.i("random number :", sel + "");
                    images[0] = mapImages.get(sel + "");
                    int img[] = getImages(level, sel + "");
                    images[1] = img[random.nextInt(img.length)];

                }
            }

            Log.e("AAAA", "activity" + isFinishing());
            // Easy rounds pass 0 as the answer image; the correct position travels through the
            // static ans.
            Vision8Adapter adapter = new Vision8Adapter(Vision8Activity.this, getApplicationContext(), images, "easy", 0);
            gridView.setAdapter(adapter);
        }


        // Medium round: three consecutive images from the 18-image array in a three-column grid,
        // with 5 seconds on the clock.
        if (level.equals("medium")) {
            timeLeftInMillisceonds = 5000;
            gridView.setNumColumns(3);
            imgNO = 3;
            images = new int[3];
            for (int i = 0; i <= medium.length - 1; i++) {
                mapImages.put(i + "", medium[i]);
            }


            Random random = new Random();

            int answerImage;
            if (random.nextInt(2) == 0) {
                int sel;
                // nextInt(15) gives 0 to 14, so sel + 2 is at most 16, inside keys 0 to 17.
                // Example: sel 5 shows m6, m7 and m8, and the answer is m6, the earliest and so
                // the smallest.
                sel = random.nextInt(15);
                textView.setText("Tap the smaller center circle ");
                images[0] = mapImages.get(sel + "");
                // answerImage keeps the target image before randomize reorders the array. The
                // adapter gets the image itself rather than a position, because the position
                // changes after shuffling.
                answerImage = images[0];
                images[1] = mapImages.get((sel + 1) + "");
                images[2] = mapImages.get((sel + 2) + "");

            } else {
                int sel;
                // sel is 3 to 17, so sel - 2 is at least 1. The answer is the latest of the three
                // images: sel 17 puts m18 against m17 and m16.
                sel = random.nextInt(15) + 3;
                textView.setText("Tap the Bigger center circle");
                images[0] = mapImages.get(sel + "");
                answerImage = images[0];
                images[1] = mapImages.get((sel - 1) + "");
                images[2] = mapImages.get((sel - 2) + "");
            }

            // Shuffles in place and returns the same array, so this assignment keeps images
            // pointing at the reordered ids.
            images = randomize(images);
            Log.e("AAAA", "activity" + isFinishing());
            Vision8Adapter adapter = new Vision8Adapter(Vision8Activity.this, getApplicationContext(), images, "medium", answerImage);
            gridView.setAdapter(adapter);
        }


        // Hard round: four consecutive images from the 13-image array, with 5 seconds.
        // setNumColumns is not called here, so the grid keeps whatever the layout declares.
        if (level.equals("hard")) {
            timeLeftInMillisceonds = 5000;

            imgNO = 4;
            images = new int[4];

            for (int i = 0; i <= hard.length - 1; i++) {
                mapImages.put(i + "", hard[i]);
            }


            Random random = new Random();

            int answerImage;
            if (random.nextInt(2) == 0) {
                int sel;
                // sel + 3 must stay within the 13 hard images
                sel = random.nextInt(10);
                textView.setText("Tap the smaller center circle");
                // Example: sel 9 shows h10 to h13, and h10 is the answer.
                images[0] = mapImages.get(sel + "");
                answerImage = images[0];
                images[1] = mapImages.get((sel + 1) + "");
                images[2] = mapImages.get((sel + 2) + "");
                images[3] = mapImages.get((sel + 3) + "");

            } else {
                int sel;
                // sel - 3 must not go below the first image
                sel = random.nextInt(10) + 3;
                textView.setText("Tap the Bigger center circle");
                images[0] = mapImages.get(sel + "");
                answerImage = images[0];
                images[1] = mapImages.get((sel - 1) + "");
                images[2] = mapImages.get((sel - 2) + "");
                images[3] = mapImages.get((sel - 3) + "");
            }

            images = randomize(images);
            Log.e("AAAA", "activity" + isFinishing());
            Vision8Adapter adapter = new Vision8Adapter(Vision8Activity.this, getApplicationContext(), images, "hard", answerImage);
            gridView.setAdapter(adapter);
        }

        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                .replaceFonts((ViewGroup) this.findViewById(android.R.id.content));


        // The banner is created here and added to its container only when a network is active. Its
        // only loadAd call is in the native loader's failure listener.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Once the app-install ad loads, it is inflated from ad_app_install and filled by
        // populateAppInstallAdView. It then replaces anything already in fl_adplaceholder.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clearing first means a repeated load replaces the earlier ad view instead of
                // stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", frameLayout.getLayoutParams().height + "");
            }
        });


        // adLoader has to be built before EUCONSENT_DEMO1 runs, because every consent path ends in
        // Req_Admob, which loads through it.
        adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                // When the native ad fails, the banner is requested with the same consent-aware
                // adRequest.
                adView.loadAd(adRequest);
            }
        }).build();


        // Argument 1 selects the native ad in Req_Admob.
        EUCONSENT_DEMO1(1, activity);

        // The banner's container is hidden when the banner fails and shown when it loads.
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
     * Returns the easy images that come after position sel in the easy array, the candidates the
     * round treats as bigger than easy[sel]. Key k yields e(k+2) through e17, so "15" gives only
     * e17. The map is refilled on every call. Any other level gets the empty array. A key outside
     * "0" to "15" finds no entry, so the lookup returns null.
     */
    public static int[] getImages(String level, String sel) {
        int[] img1 = {};
        Random random = new Random();
        if (level.equals("easy")) {
            mapImages1.put("0", new int[]{R.drawable.e2, R.drawable.e3, R.drawable.e4, R.drawable.e5,
                    R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("1", new int[]{R.drawable.e3, R.drawable.e4, R.drawable.e5,
                    R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("2", new int[]{R.drawable.e4, R.drawable.e5,
                    R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("3", new int[]{R.drawable.e5,
                    R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("4", new int[]{R.drawable.e6,
                    R.drawable.e7, R.drawable.e8, R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("5", new int[]{R.drawable.e7,
                    R.drawable.e8, R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("6", new int[]{R.drawable.e8,
                    R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("7", new int[]{R.drawable.e9,
                    R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("8", new int[]{R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("9", new int[]{R.drawable.e11, R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("10", new int[]{R.drawable.e12, R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("11", new int[]{R.drawable.e13,
                    R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17});

            mapImages1.put("12", new int[]{R.drawable.e14,
                    R.drawable.e15, R.drawable.e16, R.drawable.e17});


            mapImages1.put("13", new int[]{R.drawable.e15,
                    R.drawable.e16, R.drawable.e17});


            mapImages1.put("14", new int[]{R.drawable.e16,
                    R.drawable.e17});
            mapImages1.put("15", new int[]{R.drawable.e17});

            img1 = mapImages1.get(sel);

        }
        return img1;


    }

    /**
     * Copies the ids into a list, shuffles it with Collections.shuffle and writes them back, so
     * the passed array itself is reordered and returned. For example, {a, b, c} may come back as
     * {c, a, b}. An empty array is returned unchanged.
     */
    public static int[] randomize(int[] id) {
        int i;
        List<Integer> shuffled = new ArrayList<Integer>();
        for (int aNumOfRow : id) {
            shuffled.add(aNumOfRow);
        }
        Collections.shuffle(shuffled);
        for (i = 0; i <= shuffled.size() - 1; i++) {
            id[i] = shuffled.get(i);
        }
        return id;
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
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
     * Registers the headline, call-to-action, icon, price and rating views with the ad view and
     * fills them from the ad. setNativeAd comes last, so the ad is bound to a view whose asset
     * views are already set.
     */
    @SuppressWarnings("deprecation")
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
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // A missing price or rating is made INVISIBLE rather than GONE, so the layout keeps its
        // space.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }


        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Counts down from the stored remaining time with a tick every 500 ms. Each tick stores the
     * remaining time and redraws it. Reaching zero marks time-up, shows 0:00 and runs gameOver.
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
     * Cancels the running timer. The stored remaining time is from the last tick, so the time
     * since that tick, under 500 ms, is not deducted when startTimer resumes.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning = false;
    }

    /**
     * Formats the remaining time as m:ss. For 3499 ms, minutes is 0 and seconds is 3499 % 60000 /
     * 1000 = 3, shown as 0:03. The cast applies to the long before the division.
     */
    private void updateTimer() {
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;

        // At 1000 ms or less the grid is disabled; nothing in this class enables it again.
        if (timeLeftInMillisceonds < 1001)
            gridView.setEnabled(false);
        String timeLeftText;
        timeLeftText = "" + minutes;
        timeLeftText += ":";
        if (seconds < 10) timeLeftText += "0";
        timeLeftText += seconds;
        countdownText.setText("" + timeLeftText);
    }


    /**
     * Restarts the countdown only if none is running and no dialog is open, so coming back to a
     * finished round does not start another one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!timerRunning)
            if (IsDialogOpen == false)
                startTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps the remaining time frozen while the activity is in the background.
        if (timerRunning)
            stopTimer();
    }

    /**
     * Ends the round. It stops the timer, loads the unlock thresholds and decides whether this
     * round newly reaches the next level. It then saves a new best score and shows a result dialog
     * with an emoji and a sound matched to the score.
     */
    public void gameOver() {
        doubleDialog = false;


        stopTimer();
        // easylocks and mediumlocks hold one threshold per category, indexed by
        // MainActivity.selected_category; an entry that is not an integer reads as 0.
        TypedArray levellock = this.getResources().obtainTypedArray(R.array.easylocks);
        int length = levellock.length();
        Integer[] easyLocks = new Integer[length];
        for (int i = 0; i < length; i++)
            easyLocks[i] = levellock.getInteger(i, 0);
        levellock.recycle();
        for (int i = 0; i < length; i++)
            Log.v("%%%%", "EasyLock id " + i + " is " + easyLocks[i]);


        TypedArray levellock1 = this.getResources().obtainTypedArray(R.array.mediumlocks);
        int length1 = levellock1.length();
        Integer[] mediumLocks = new Integer[length1];
        for (int i = 0; i < length1; i++)
            mediumLocks[i] = levellock1.getInteger(i, 0);
        levellock1.recycle();
        for (int i = 0; i < length1; i++)
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumLocks[i]);


        // The unlock flags must be computed before the best score is saved below. They test
        // whether the stored best was still under the threshold; after saving, the stored best
        // would already include this round. easy_cat_unlock is 1 only for an easy round whose
        // previous best was below the easy lock.
        int easy_cat_unlock, medium_cat_unlock;
        if (sharedPreferences.getInt((level.equals("easy") ?
                bundle.getString("Category") + "E" : level.equals("medium") ?
                bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < easyLocks[MainActivity.selected_category] && level.equals("easy")) {

            easy_cat_unlock = 1;
        } else
            easy_cat_unlock = 0;


        // A medium round reads the Category+"M" key. The "H" branch is taken only for other
        // levels, and the flag is 0 for those anyway.
        if (sharedPreferences.getInt((level.equals("medium")
                ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < mediumLocks[MainActivity.selected_category] && level.equals("medium")) {
            medium_cat_unlock = 1;
        } else

            medium_cat_unlock = 0;


        // Stores the score only when it beats the saved best for this category and level. The key
        // is the Category extra plus E, M or H, so Category "A" on medium uses "AM". commit writes
        // synchronously, before the dialog reads the best back.
        if (sharedPreferences.getInt((level.equals("easy") ?
                bundle.getString("Category") + "E" : level.equals("medium") ?
                bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < score) {
            editor1.putInt((level.equals("easy") ?
                    bundle.getString("Category") + "E" : level.equals("medium") ?
                    bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
            editor1.commit();
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Any language code containing "en" gets the first game-over layout; every other language
        // gets the alternate one.
        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);
        if (lang.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        ((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);
        ((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: "
                + sharedPreferences.getInt((level.equals("easy") ?
                bundle.getString("Category") + "E" : level.equals("medium") ?
                bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0));


        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                .replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
        if (timeUp) {
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }

        // Grades the score against percentages of the unlock threshold using integer arithmetic.
        // Example: a lock of 20 and a poor value of 30 give 20 * 30 / 100 = 6, so a score of 5 is
        // poor. Each tier picks a random emoji from its array and creates the matching sound.
        int ImageResourceId = 0;
        if (level.equals("easy")) {
            if (score < (easyLocks[MainActivity.selected_category]) * (this.getResources().getInteger(R.integer.poor)) / 100)
            {
                TypedArray emoji = this.getResources().obtainTypedArray(R.array.poor_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easyLocks[MainActivity.selected_category]) * (this.getResources().getInteger(R.integer.good)) / 100)
            {

                TypedArray emoji = this.getResources().obtainTypedArray(R.array.good_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (easyLocks[MainActivity.selected_category]) * (this.getResources().getInteger(R.integer.better)) / 100)
            {

                TypedArray emoji = this.getResources().obtainTypedArray(R.array.better_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emoji = this.getResources().obtainTypedArray(R.array.best_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Every level other than easy, hard included, is graded against the medium lock of the
            // category.
            if (score < (mediumLocks[MainActivity.selected_category]) * (this.getResources().getInteger(R.integer.poor)) / 100)
            {
                TypedArray emoji = this.getResources().obtainTypedArray(R.array.poor_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumLocks[MainActivity.selected_category]) * (this.getResources().getInteger(R.integer.good)) / 100)
            {

                TypedArray emoji = this.getResources().obtainTypedArray(R.array.good_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < (mediumLocks[MainActivity.selected_category]) * (this.getResources().getInteger(R.integer.better)) / 100)
            {

                TypedArray emoji = this.getResources().obtainTypedArray(R.array.better_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emoji = this.getResources().obtainTypedArray(R.array.best_emoji);
                int emojiLength = emoji.length();
                Integer[] emojiIds = new Integer[emojiLength];
                for (int i = 0; i < emojiLength; i++)
                    emojiIds[i] = emoji.getResourceId(i, 0);
                emoji.recycle();
                ImageResourceId = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }
        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(ImageResourceId);


        // Home, back and play-again all reset the static score and empty both image maps before
        // finishing, so the next round fills the maps from scratch.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score = 0;
                mapImages1.clear();
                mapImages.clear();
                finish();
            }
        });
        // Back finishes this round and opens LevelsActivity with this round's extras, Category
        // included.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                mapImages1.clear();
                mapImages.clear();
                score = 0;

                finish();
                Intent intent = new Intent(Vision8Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
        // Play again finishes this instance and starts a new one with the same extras, so the
        // level and category repeat. An interstitial is shown first if one is loaded.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                score = 0;
                mapImages.clear();
                mapImages1.clear();
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent intent = new Intent(Vision8Activity.this, Vision8Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);

                startActivity(intent);

            }
        });
        // The dialog can only be left through its buttons, not with the back key or an outside
        // tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Releases the player once playback completes.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        // The dialog is not shown over an activity that is already finishing. IsDialogOpen is set
        // either way, so the countdown stays off.
        if (!isFinishing())
            dialog.show();

        IsDialogOpen = true;


        // The unlock label shows only when this score reaches the threshold and the previous best
        // had not. The game-over sound is stopped and released, and the level-unlocked sound plays
        // instead. Easy announces medium; medium announces hard.
        if (level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && easy_cat_unlock != 0) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if (level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && medium_cat_unlock != 0) {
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
     * Losing window focus, for example to a dialog, stops the countdown. Regaining it restarts the
     * countdown only when no game dialog is open. timerRunning keeps this path and onResume from
     * running two timers.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            if (timerRunning)
                stopTimer();
        } else {
            if (!timerRunning)
                if (IsDialogOpen == false)
                    startTimer();
        }


    }

    /**
     * Stops the countdown and saves a better score before asking, so leaving through the quit
     * dialog keeps the round's progress.
     */
    @Override
    public void onBackPressed() {

        if (doubleDialog == false) {
            stopTimer();
            if (sharedPreferences.getInt((level.equals("easy") ?
                    bundle.getString("Category") + "E" : level.equals("medium") ?
                    bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0) < score) {
                editor1.putInt((level.equals("easy") ?
                        bundle.getString("Category") + "E" : level.equals("medium") ?
                        bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
                editor1.commit();
            }

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);


            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                    .replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    score = 0;
                    mapImages1.clear();
                    mapImages.clear();
                    finish();
                    Intent intent = new Intent(Vision8Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });

            // Cancel resumes from the stored remaining time. startTimer sets timerRunning, so the
            // focus regained when the dialog closes does not start a second timer.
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
     * Each start opens an analytics session, and onStop closes it.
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
     * Decides whether ad requests must be non-personalized, then calls Req_Admob on every path.
     * Once the googleads_consent_np preference is true, the consent lookup is skipped. It is set
     * only when the status is UNKNOWN and the request location is in the EEA or unknown; that path
     * also sets the consent status to NON_PERSONALIZED.
     */
    public void EUCONSENT_DEMO1(final int adType, Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};

        final boolean CONSETSTATUS = false;

        if (!sharedPreferences.getBoolean("googleads_consent_np", CONSETSTATUS)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", CONSETSTATUS));

                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();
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
                    // A failed lookup still requests ads, as the preference already stands.
                    Req_Admob(adType);
                }

            });
        } else {

            Req_Admob(adType);
        }

    }


    /**
     * Relies on Req_Admob having just set adRequest.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }


    /**
     * Builds the shared adRequest: a plain request while the preference is unset, otherwise one
     * carrying the AdMob extra npa=1 for non-personalized ads. Only adType 1 goes on to load
     * anything, and that is the native ad.
     */
    void Req_Admob(int adType) {


        if (!sharedPreferences.getBoolean("googleads_consent_np", false))
        {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        }
        else {
            Bundle ADS_CONSENT_BUNDLE = new Bundle();
            ADS_CONSENT_BUNDLE.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, ADS_CONSENT_BUNDLE)
                    .build();
        }

        if (adType == 1) {
            Req_AdmobNative();
        }
    }

}

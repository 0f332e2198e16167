/*
 * Runs one timed round of an image-recognition quiz. onCreate reads the level from the intent,
 * sets the countdown length and grid column count, and picks four options with distinct animal
 * base names. It picks one or more images from those options, works out the correct answer string,
 * and hands everything to Vision9Adapter. A CountDownTimer is started in onResume and stopped in
 * onPause, and the remaining time is kept so play resumes where it left off. When time runs out,
 * gameOver stores a per-category, per-level high score in SharedPreferences, shows a result
 * dialog, and reports any newly unlocked level. Ads follow their own chain: consent check, then
 * request building, then a native ad load that falls back to a banner on failure.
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
import android.graphics.drawable.Drawable;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Vision9Activity extends Activity {
    /**
     * Unit ID used by the native AdLoader; AD_UNIT_ID below is the unit for the banner AdView.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Static so other classes can reach the four answer buttons; updateTimer disables them and
     * drops their listeners near the end of the countdown.
     */
    public static Button opt1, opt2, opt3, opt4;
    public static GridView gridView;
    Activity activity;
    public static CountDownTimer countDownTimer;
    /**
     * Remaining countdown in milliseconds. onCreate overwrites it per level, and each timer tick
     * stores the latest value, so a timer restarted after onPause or a cancelled back dialog
     * continues from that value rather than from the full length.
     */
    public static long timeLeftInMillisceonds = 61000;
    public static TextView countdownText;
    /**
     * Set only when the countdown reaches zero; gameOver then retitles the dialog with the time-up
     * text.
     */
    public static boolean timeUp;
    /**
     * Guards start and stop so onResume does not start a second timer and onPause only cancels a
     * running one.
     */
    static boolean timerRunning;
    /**
     * onBackPressed does nothing while this is true; gameOver clears it.
     */
    public static boolean doubleDialog;
    public static boolean isDailogShown;
    /**
     * Background of the first option button as it was at creation time, kept in a static field for
     * use outside onCreate.
     */
    static Drawable buttonBackground;
    public static Bundle bundle;
    private MediaPlayer gameover_music;
    private MediaPlayer level_unlocked_music;
    String level;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor1;
    /**
     * Current round score, static and reset to 0 at creation and by every dialog button that
     * leaves the round; gameOver compares it with the stored high score.
     */
    static int score, backgroundColor;
    public static TextView scoretext;
    /**
     * True while a game-over or exit dialog is up, so onResume will not restart the timer behind
     * it; only the exit dialog's cancel button sets it back to false.
     */
    public static boolean IsDialogOpen;
    /**
     * Holds exactly four option names once onCreate's loop ends; suffixes from the first
     * underscore on are then stripped so buttons show plain names like "dog".
     */
    ArrayList<String> optionlist = new ArrayList<String>();
    public static AdView adView;
    static AdLoader adLoader;
    public ImageView backbtn;

    /**
     * Keys into mapImages. Text before the first underscore names the animal, so all "dog_poseN"
     * entries count as the same option when search checks for duplicates.
     */
    static String[] categories = {"butterfly", "cat_pose1", "cat_pose2", "cat_pose3", "cat_pose4", "cat_pose5", "cat_pose6", "cat_pose7", "cat_pose8", "cat_pose9", "cat_pose10",
            "crow", "deer_pose1", "deer_pose2", "deer_pose3", "dog_pose1", "dog_pose2", "dog_pose3", "dog_pose4", "dog_pose5", "dog_pose6", "dog_pose7", "dog_pose8", "dog_pose9", "dog_pose10", "dog_pose11",
            "elephant", "fox", "giraffe", "hedgehog", "horse", "lion", "owl", "owl_pose2", "parrot", "polarbear", "rabbit_pose1", "rabbit_pose2", "rabbit_pose3", "rhino", "rooster", "snake", "wolf"};
    /**
     * Static, insertion-ordered map from category key to drawable ID. Each onCreate puts the same
     * keys again, which replaces values instead of adding entries.
     */
    public static Map<String, Integer> mapImages = new LinkedHashMap<String, Integer>();

    /**
     * correctOption is a single stripped name on easy, and a space-separated list of stripped
     * names with a trailing space on medium and hard.
     */
    String word, correctOption;
    private String mode = "";
    private final String pref = "MyPref";
    AdRequest adRequest;
    /**
     * Drawable IDs shown in the grid, one per column; its length is set by the level branch.
     */
    int[] image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared first so a round started by Play again does not inherit the previous round's
        // time-up title.
        timeUp = false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vision9);

        // Show interstitial unless a category was just unlocked
        if (MainActivity.interstitial != null && !MyAdapter.isCatUnlocked)
            MainActivity.displayInterstitial();


        // Cleared after it has suppressed the interstitial, so the next start of this screen shows
        // one again.
        if (MyAdapter.isCatUnlocked)
            MyAdapter.isCatUnlocked = false;
        // to check if dialog is open or not
        IsDialogOpen = false;

        // Kept statically because gameOver and onBackPressed read the "Category" extra from it to
        // build the high-score key.
        bundle = getIntent().getExtras();
        backbtn = findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity = this;
        // Xlarge and large screens get larger text, a larger back button and a taller ad area.
        // Other sizes keep the layout values.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            ((TextView) findViewById(R.id.txtTimer)).setTextSize(45);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(30);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(40);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources()
                    .getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources()
                    .getDisplayMetrics());

            // Only the params built on the next line are applied to the ad area, as a
            // bottom-aligned, full-width box 160 dp tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 60);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources()
                    .getDisplayMetrics())); // or wrap content
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // or below first relative layout
            findViewById(R.id.adds).setLayoutParams(params);

        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            ((TextView) findViewById(R.id.txtTimer)).setTextSize(35);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(35);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
                    .getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
                    .getDisplayMetrics());

            // As for xlarge screens, the final params give the ad area a bottom-aligned 115 dp
            // height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 45);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources()
                    .getDisplayMetrics())); // or wrap content
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // or below first relative layout
            findViewById(R.id.adds).setLayoutParams(params);
        }

        // Every key in categories needs an entry here, because the image pick unboxes
        // mapImages.get and a missing key would give null.
        mapImages.put("butterfly", R.drawable.butterfly);
        mapImages.put("cat_pose1", R.drawable.cat_pose1);
        mapImages.put("cat_pose2", R.drawable.cat_pose2);
        mapImages.put("cat_pose3", R.drawable.cat_pose3);
        mapImages.put("cat_pose4", R.drawable.cat_pose4);
        mapImages.put("cat_pose5", R.drawable.cat_pose5);
        mapImages.put("cat_pose6", R.drawable.cat_pose6);
        mapImages.put("cat_pose7", R.drawable.cat_pose7);
        mapImages.put("cat_pose8", R.drawable.cat_pose8);
        mapImages.put("cat_pose9", R.drawable.cat_pose9);
        mapImages.put("cat_pose10", R.drawable.cat_pose10);
        mapImages.put("crow", R.drawable.crow);
        mapImages.put("deer_pose1", R.drawable.deer_pose1);
        mapImages.put("deer_pose2", R.drawable.deer_pose2);
        mapImages.put("deer_pose3", R.drawable.deer_pose3);
        mapImages.put("dog_pose1", R.drawable.dog_pose1);
        mapImages.put("dog_pose2", R.drawable.dog_pose2);
        mapImages.put("dog_pose3", R.drawable.dog_pose3);
        mapImages.put("dog_pose4", R.drawable.dog_pose4);
        mapImages.put("dog_pose5", R.drawable.dog_pose5);
        mapImages.put("dog_pose6", R.drawable.dog_pose6);
        mapImages.put("dog_pose7", R.drawable.dog_pose7);
        mapImages.put("dog_pose8", R.drawable.dog_pose8);
        mapImages.put("dog_pose9", R.drawable.dog_pose9);
        mapImages.put("dog_pose10", R.drawable.dog_pose10);
        mapImages.put("dog_pose11", R.drawable.dog_pose11);
        mapImages.put("elephant", R.drawable.elephant);
        mapImages.put("fox", R.drawable.fox);
        mapImages.put("giraffe", R.drawable.giraffe);
        mapImages.put("hedgehog", R.drawable.hedgehog);
        mapImages.put("horse", R.drawable.horse);
        mapImages.put("lion", R.drawable.lion);
        mapImages.put("owl", R.drawable.owl);
        mapImages.put("owl_pose2", R.drawable.owl_pose2);
        mapImages.put("parrot", R.drawable.parrot);
        mapImages.put("polarbear", R.drawable.polarbear);
        mapImages.put("rabbit_pose1", R.drawable.rabbit_pose1);
        mapImages.put("rabbit_pose2", R.drawable.rabbit_pose2);
        mapImages.put("rabbit_pose3", R.drawable.rabbit_pose3);
        mapImages.put("rhino", R.drawable.rhino);
        mapImages.put("rooster", R.drawable.rooster);
        mapImages.put("snake", R.drawable.snake);
        mapImages.put("wolf", R.drawable.wolf);

        isDailogShown = false;

        // Score starts at 0 and is displayed straight away.
        score = 0;
        scoretext = (TextView) findViewById(R.id.txtScore);
        scoretext.setText(String.valueOf(score));
        countdownText = (TextView) findViewById(R.id.txtTimer);
        // Private preference file holding high scores, keyed by category plus "E", "M" or "H", and
        // the ad consent flag.
        sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
        editor1 = sharedPreferences.edit();

        level = getIntent().getStringExtra("level");
        opt1 = (Button) findViewById(R.id.optionone);
        opt2 = (Button) findViewById(R.id.optiontwo);
        opt3 = (Button) findViewById(R.id.optionthree);
        opt4 = (Button) findViewById(R.id.optionfour);
        opt1.setEnabled(true);
        opt2.setEnabled(true);
        opt3.setEnabled(true);
        opt4.setEnabled(true);
        // Taken after the buttons are enabled, so it is the enabled-state background.
        buttonBackground = opt1.getBackground();

        gridView = (GridView) findViewById(R.id.imagesgrid);

        // Easy shows one image and gives 6 seconds.
        if (level.equals("easy")) {
            Log.e("level", level);
            timeLeftInMillisceonds = 6000;
            gridView.setNumColumns(1);
            image = new int[1];
        }
        // Medium also gives 6 seconds, but with a random 1 to 3 columns: nextInt(3) returns 0..2,
        // and adding 1 gives 1..3.
        if (level.equals("medium")) {
            timeLeftInMillisceonds = 6000;
            Log.e("level", level);
            int min = 1;
            int max = 3;

            Random random = new Random();

            int columns = random.nextInt((max - min) + 1) + min;
            Log.e("ran ", String.valueOf(columns));
            gridView.setNumColumns(columns);
            image = new int[columns];

        }
        // Hard gives 7 seconds and shows either 2 or 4 images, each with probability one half.
        if (level.equals("hard")) {
            timeLeftInMillisceonds = 7000;
            Log.e("level", level);

            Random random = new Random();

            // either 2 or 4 images
            int columns = 4;
            if (random.nextInt(2) == 0)
                columns = 2;
            Log.e("ran ", String.valueOf(columns));
            gridView.setNumColumns(columns);
            image = new int[columns];

        }

        // Draws random categories until four have distinct base names. For example, if "dog_pose2"
        // is in the list, a later "dog_pose7" is rejected by search because both reduce to "dog".
        while (!(optionlist.size() > 3)) {
            int ran = new Random().nextInt(categories.length);
            word = categories[ran];
            Log.e("word fetched", word);
            if (!search(optionlist, word)) {
                optionlist.add(word);
                Log.e("word added", word);
            }

        }
        Log.e("options list", String.valueOf(optionlist));

        // Picks which of the four options is pictured before the names are stripped, because
        // mapImages is keyed by the full names.
        if (level.equals("easy")) {
            int ran = new Random().nextInt(optionlist.size());
            image[0] = mapImages.get(optionlist.get(ran));


            // Each stripped name is reinserted at the same index, so index ran still points to the
            // pictured option after this loop.
            for (int i = 0; i < optionlist.size(); i++) {
                if (optionlist.get(i).contains("_")) {
                    StringBuilder a = new StringBuilder(optionlist.get(i));
                    a.delete(a.indexOf("_"), a.length());
                    optionlist.remove(i);
                    optionlist.add(i, a.toString());
                    a.delete(0, a.length());
                }

            }

            // For example, if ran picked "cat_pose3", the image is cat_pose3 and correctOption
            // becomes "cat".
            correctOption = optionlist.get(ran);
            Log.e("correct option : ", correctOption);
        }


        // Each grid cell independently picks one of the four options, so the same animal can
        // appear more than once.
        if (level.equals("medium") || level.equals("hard")) {
            Random random = new Random();
            StringBuilder correctOptionBuilder = new StringBuilder();
            StringBuilder correctOptionBuilder1 = new StringBuilder();
            for (int i = 0; i <= image.length - 1; i++) {
                int ran = random.nextInt(optionlist.size());
                image[i] = mapImages.get(optionlist.get(ran));
                // Builds the answer from stripped base names in grid order, reusing
                // correctOptionBuilder1 as a scratch buffer that is emptied after each use.
                if (optionlist.get(ran).contains("_")) {
                    correctOptionBuilder1.append(optionlist.get(ran));
                    correctOptionBuilder1.delete(correctOptionBuilder1.indexOf("_"), correctOptionBuilder1.length());
                    correctOptionBuilder.append(correctOptionBuilder1 + " ");
                    correctOptionBuilder1.delete(0, correctOptionBuilder1.length());
                } else
                    correctOptionBuilder.append(optionlist.get(ran) + " ");

            }


            // For example, with two columns picking "dog_pose3" and then "fox", correctOption is
            // "dog fox ", including the trailing space.
            correctOption = String.valueOf(correctOptionBuilder);
            Log.e("correct option", "'" + correctOption + "'");

            // Strips the option names only after the answer is built, because the image lookups
            // above needed the full keys.
            for (int i = 0; i < optionlist.size(); i++) {
                if (optionlist.get(i).contains("_")) {
                    StringBuilder a = new StringBuilder(optionlist.get(i));
                    a.delete(a.indexOf("_"), a.length());
                    optionlist.remove(i);
                    optionlist.add(i, a.toString());
                    a.delete(0, a.length());
                }

            }
        }
        // The adapter gets the stripped options, the image IDs and the answer string; this
        // activity passes them in and does not check answers itself.
        gridView.setAdapter(new Vision9Adapter(getApplicationContext(), this, level, optionlist, image, correctOption));
        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) findViewById(android.R.id.content));


        // Setup AdView
        adView = new AdView(this);
        // The banner is configured here but loaded only from the native ad's failure callback
        // below.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only when a connected network is found at creation time.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // On a successful load, the native app-install ad is inflated and replaces anything
        // already in fl_adplaceholder.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        // A failed native load falls back to the banner, using the adRequest that Req_Admob built
        // just before loading the native ad.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                // fall back to the banner
                adView.loadAd(adRequest);
            }


        }).build();
        // Starts the ad chain: consent check, then Req_Admob(1), which builds adRequest and loads
        // the native ad.
        EUCONSENT_DEMO1(1, activity);

        // Hides the banner container when the banner fails and shows it again when the banner
        // loads.
        AdListener adListener = new AdListener() {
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
        };

        adView.setAdListener(adListener);

    }

    // Check network connection
    private boolean isNetworkAvailable() {
        // Returns false when there is no active network as well as when the active network is not
        // connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Binds the inflated layout's views to the ad and fills them; setNativeAd at the end registers
     * the populated view with the ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before
                // refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });

        // The view IDs must exist in ad_app_install, because the casts below assume these types.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // These assets aren't guaranteed to be in every NativeAppInstallAd, so it's important to
        // check before trying to display them.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the layout spacing the same whether or not a price
            // is present.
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

        // Called last, once every asset view has been assigned and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }


    private void refresh() {

    }

    private void startTimer() {
        // Counts down from whatever time is left and ticks every 500 ms.
        countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {
            @Override
            public void onTick(long l) {
                // Storing the remaining time on each tick is what lets a restart after a pause
                // continue instead of starting over.
                timeLeftInMillisceonds = l;
                updateTimer();
            }

            @Override
            public void onFinish() {

                // onFinish ends the round through gameOver, the only place the result dialog is
                // built.
                timeUp = true;
                countdownText.setText("0:00");
                gameOver();
            }
        }.start();

        timerRunning = true;

    }

    /**
     * Expects startTimer to have created countDownTimer first.
     */
    private void stopTimer() {

        countDownTimer.cancel();
        timerRunning = false;
    }

    private void updateTimer() {
        // The cast applies to timeLeftInMillisceonds before the division; for example, 5500 ms
        // gives 0 minutes and 5500 % 60000 / 1000 = 5 seconds.
        int minutes = (int) timeLeftInMillisceonds / 60000;
        int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;
        // Once at most 1501 ms remain, all four buttons are disabled and lose their listeners, so
        // no answer can be given in the closing moments.
        if (timeLeftInMillisceonds <= 1501) {
            opt1.setEnabled(false);
            opt1.setOnClickListener(null);
            opt2.setEnabled(false);
            opt2.setOnClickListener(null);
            opt3.setEnabled(false);
            opt3.setOnClickListener(null);
            opt4.setEnabled(false);
            opt4.setOnClickListener(null);
        }

        String timeleftText;

        // Zero-pads the seconds: 5 seconds shows as "0:05" and 12 seconds as "0:12".
        timeleftText = "" + minutes;
        timeleftText += ":";
        if (seconds < 10) timeleftText += "0";
        timeleftText += seconds;


        countdownText.setText(timeleftText);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timer when the screen first appears or comes back, unless a dialog is open or
        // a timer is already running.
        if (!timerRunning) {
            if (!IsDialogOpen)
                startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the countdown while the screen is hidden; the stored remaining time is used on
        // resume.
        if (timerRunning) {

            stopTimer();
        }

    }

    public void gameOver() {
        // Cleared so onBackPressed is not blocked by this flag after the round ends.
        doubleDialog = false;
        stopTimer();
        // Reads the per-category score needed to unlock the next level; entries are indexed by
        // MainActivity.selected_category, and missing values read as 0.
        TypedArray easyLocksArray = getResources().obtainTypedArray(R.array.easylocks);
        int easyLocksLen = easyLocksArray.length();
        Integer[] easyLocks = new Integer[easyLocksLen];
        for (int i = 0; i < easyLocksLen; ++i) {
            easyLocks[i] = easyLocksArray.getInteger(i, 0);
        }
        easyLocksArray.recycle();
        for (int im = 0; im < easyLocksLen; im++) {

            Log.v("%%%%", "EasyLock id " + im + " is " + easyLocks[im]);
        }
        TypedArray mediumLocksArray = getResources().obtainTypedArray(R.array.mediumlocks);
        int mediumLocksLen = mediumLocksArray.length();
        Integer[] mediumLocks = new Integer[mediumLocksLen];
        for (int i = 0; i < mediumLocksLen; ++i) {
            mediumLocks[i] = mediumLocksArray.getInteger(i, 0);
        }
        mediumLocksArray.recycle();
        for (int im1 = 0; im1 < mediumLocksLen; im1++) {
            Log.v("%%%%", "MediumLock id " + im1 + " is " + mediumLocks[im1]);
        }


        // flag is computed before this round's score is saved. It is true only when the stored
        // high score is still below the lock, which means the next level was locked before this
        // round; computing it after the save would hide a fresh unlock. On hard it stays false.
        int previousHighscoree_new = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);  // 0 is default if not stored yet
        boolean flag = false;
        if (level.equals("easy") && previousHighscoree_new < easyLocks[MainActivity.selected_category])
            flag = true;
        else if (level.equals("medium") && previousHighscoree_new < mediumLocks[MainActivity.selected_category])
            flag = true;

        // Saves the score under the category key with level suffix E, M or H, and only when it
        // beats the stored value; when nothing is stored the default is 0.
        int previousHighscore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);  // 0 is default if not stored yet
        if (previousHighscore < score) {

            editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);  // value to store
            editor1.commit();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", lang);
        // Any default language whose code contains "en" gets the first game-over layout; all
        // others get the alternate one.
        if (lang.contains("en"))
            dialog.setContentView(R.layout.custom_dialog_gameover);
        else
            dialog.setContentView(R.layout.custom_dialog_gameover22);

        final TextView userScorss = (TextView) dialog.findViewById(R.id.txtScore);
        userScorss.setText("Your Score: " + score);
        final TextView userHighScrs = (TextView) dialog.findViewById(R.id.txtHighScore);
        userHighScrs.setText("Your High Score: " + sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());


        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));


        if (timeUp)
            ((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        Integer emoji_id;
        if (level.equals("easy")) {
            // The score is graded against fractions of the unlock threshold given by the poor,
            // good and better integer resources. For example, with a lock of 20 and poor set to
            // 30, 20*30/100 = 6, so a score of 5 gets a poor emoji and the poor sound; integer
            // division rounds the threshold down.
            if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.poor_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.good_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < easyLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.better_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.best_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        } else {
            // Every level other than easy, hard included, grades against the medium lock values.
            if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor) / 100) {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.poor_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good) / 100) {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.good_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else if (score < mediumLocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better) / 100) {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.better_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
                gameover_music.setVolume(100, 100);
            } else {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.best_emoji);
                int emojiCount = emojiArray.length();
                Integer[] emojiIds = new Integer[emojiCount];
                for (int i = 0; i < emojiCount; ++i) {
                    emojiIds[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                emoji_id = emojiIds[new Random().nextInt(emojiIds.length)];
                gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
                gameover_music.setVolume(100, 100);
            }
        }

        ((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji_id);
        // Home just finishes this screen and returns to whatever is below it on the back stack.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.cancel();
                optionlist.clear();
                score = 0;
                Vision9Activity.this.finish();

            }
        });
        // Finishes this screen and opens LevelsActivity with the same extras, so the category
        // stays selected.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.cancel();
                optionlist.clear();
                score = 0;

                Vision9Activity.this.finish();


                Intent intent = new Intent(Vision9Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        // Shows an interstitial if one exists, then starts a fresh instance of this activity with
        // the same extras, which rebuilds the round in onCreate.
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                optionlist.clear();
                score = 0;
                Vision9Activity.this.finish();

                if (MainActivity.interstitial != null)
                    MainActivity.displayInterstitial();

                Intent intent = new Intent(Vision9Activity.this, Vision9Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);

            }
        });

        // The dialog can only be left through its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The player releases itself when playback completes.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        // Skips showing the dialog if the activity is already finishing, since the window would no
        // longer be valid.
        if (!isFinishing()) {
            dialog.show();
        }
        // Blocks onResume from restarting the timer behind the result dialog.
        IsDialogOpen = true;
        // Announces an unlock only when the score reaches the lock and flag shows the level was
        // locked before. An easy result unlocks medium, and a medium result unlocks hard. In that
        // case the game-over sound is stopped and the unlock sound plays instead.
        if (level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && flag) {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100, 100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        } else if (level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && flag) {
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
        // The exit confirmation is skipped entirely while doubleDialog is true.
        if (!doubleDialog) {
            stopTimer();
            // Saves a better score before asking, so leaving mid-round keeps any new high score
            // even if the player confirms.
            int previousHighscore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0);  // 0 is default if not stored yet
            if (previousHighscore < score) {

                editor1.putInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", score);  // value to store
                editor1.commit();
            }
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));

            // Confirming exits to LevelsActivity with the original extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.cancel();
                    optionlist.clear();
                    score = 0;
                    Vision9Activity.this.finish();
                    Intent intent = new Intent(Vision9Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });
            // Cancelling restarts the countdown from the stored remaining time and re-allows timer
            // restarts in onResume.
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // Set after show so that onResume will not start a timer while the confirmation is up.
            IsDialogOpen = true;
        }
    }

    /**
     * Returns true when word's base name, the text before its first underscore, equals the base
     * name of any list entry. For example, "owl_pose2" matches "owl" and "owl_pose2" but not
     * "crow"; an empty list returns false.
     */
    public boolean search(ArrayList<String> optionlist, String word) {
        boolean result = false;
        StringBuilder a = new StringBuilder(word);
        if (word.contains("_")) {
            a.delete(a.indexOf("_"), a.length());

        }

        Log.e("option list", String.valueOf(optionlist));
        Log.e("word to search", String.valueOf(a));

        // Entries without an underscore are compared whole; entries with one are compared by their
        // prefix.
        for (int i = 0; i < optionlist.size(); i++) {
            Log.e(i + " : ", optionlist.get(i));
            if (optionlist.get(i).contains("_")) {
                StringBuilder b = new StringBuilder(optionlist.get(i));
                b.delete(b.indexOf("_"), b.length());
                Log.e("word ", String.valueOf(b));


                if (b.toString().equals(a.toString())) {
                    result = true;
                    Log.e("result ", String.valueOf(true));
                    break;
                }


            } else {
                if (optionlist.get(i).equals(a.toString())) {
                    result = true;
                    Log.e("result ", String.valueOf(true));
                    break;
                }
            }
        }
        Log.e("result returning ", String.valueOf(result));
        return result;
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Create a new Flurry Agent Session with FlurryAgent.Builder
        new FlurryAgent.Builder()
                .build(this, "YOUR_FLURRY_API_KEY");

        // One analytics session spans onStart to onStop.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ends the session begun in onStart.
        FlurryAgent.onEndSession(this);

    }

    /**
     * Static holder for the consent SDK instance used inside the update callback.
     */
    static ConsentInformation consentInformation;

    /**
     * Every branch ends in Req_Admob(val). The consent update is only requested while the stored
     * "googleads_consent_np" flag is false; once it is true, the request is skipped.
     */
    public void EUCONSENT_DEMO1(final int val, Context applicationContext) {
        consentInformation = ConsentInformation.getInstance(applicationContext);
        String[] publisherIds = {"pub-0000000000000000"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    // Only an UNKNOWN status for a request located in the EEA or an unknown region
                    // switches to non-personalized ads and records the choice in preferences.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();
                            // Committed before Req_Admob runs so that Req_Admob reads the flag and
                            // builds a non-personalized request.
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
     * Loads the native ad with the request built in Req_Admob; it depends on adRequest having been
     * set first.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    void Req_Admob(final int val) {
        // Chooses between a plain request and one with the non-personalized extra, based on the
        // stored preference flag.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false))//value is true in case of non-Permission i.e NON_PERSONALIZED
        {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            // Adds the "npa" = "1" network extra that requests non-personalized ads from the AdMob
            // adapter.
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Only val 1, the value passed from onCreate, goes on to load the native ad; any other
        // value only builds adRequest.
        if (val == 1) {
            Req_AdmobNative();
        }


    }

}

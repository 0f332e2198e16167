/*
 * Runs a timed memory round: two grids of colored balls are shown, then the player must say which
 * side had more balls of the asked color. onCreate sets up the colors, level limits and ads, then
 * startGame inflates the viewing layout, fills both grids through Vision4Adapter and starts
 * progress, a one-second tick on handler1 that reposts itself. When that tick reaches its end,
 * onTimer swaps to the answer layout and progress2 ticks on handler2 until upperside or lowerside
 * is tapped or time runs out. A correct tap adds a point and starts a new round; a wrong tap or a
 * time-out saves best scores and shows the game-over dialog. Many fields are static, so counters,
 * handlers and progress bars are shared by every instance of the activity.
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
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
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

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Vision4Activity extends Activity{

    GridView gridView1,gridView2;
    /**
     * Static copy of the latest instance's intent extras; its "Category" string forms part of
     * every best-score key read and written by gameOver and onBackPressed.
     */
    public static Bundle bundle;

    /**
     * count is the base ball count of a round; count1 and count2 are the counts the upper and
     * lower answer cards stand for, one of them raised by extraBalls; object is the ball cell size
     * in pixels.
     */
    int object,count1,count2,extraBalls;
    private int count;

    /**
     * Chosen afresh in each startGame; true adds the extra balls to count2, false adds them to
     * count1.
     */
    static boolean lowerGetsMore;


    static boolean pf,pf2;

    /**
     * Static, so every instance of the activity posts its viewing ticks on this same handler;
     * progress2 removes runnable from it when the answer phase begins.
     */
    static Handler handler1 = new Handler();
    /**
     * Viewing-phase tick; progress builds it only while flag1 is false and otherwise reposts the
     * same object, so one runnable lives through a whole phase.
     */
    Runnable runnable;
    
    /**
     * Carries runnable2 for the answer countdown; progress, the wrong-tap paths and onPause remove
     * runnable2 from it to stop that countdown.
     */
    static Handler handler2 = new Handler();
    

    TextView Score;
    /**
     * showtime and playtime are the tick delays in ms of the two phases; score counts correct
     * answers and goes back to 0 only in the dialog buttons that leave the activity; HighScore is
     * filled by checkScore.
     */
    int showtime, playtime,score,HighScore;

    /**
     * ps1 and ps2 are the current tick of the viewing and answer phases; both start at -1 so the
     * first tick shows 0.
     */
    static ProgressBar progressBar,progressBar2;
    static int ps1,ps2;

    /**
     * flag1 is true while the current viewing runnable is being chained, which stops progress from
     * replacing it partway through a phase.
     */
    static boolean flag1,flag2;
    private MediaPlayer gameover_music;
    private MediaPlayer level_unlocked_music;
    Runnable runnable2;
    /**
     * One editor serves checkScore, gameOver, onBackPressed and the consent code; each of those
     * paths commits its own writes.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor1;
    private final String pref="MyPref";
    /**
     * Keys for checkScore's per-level high scores; the "hard" level is stored under
     * HighScoreDifficult.
     */
    static String HighScoreEasy="HighScoreEasyKey", HighScoreDifficult="HighScoreDifficultKey", HighScoreMedium="HighScoreMediumKey";
    /**
     * Raised just before each ResumePlay call; ResumePlay acts only when it equals 1 and then sets
     * it back to 0.
     */
    int isResume=0;
    boolean setadap1,setadap2;
    /**
     * isprogress1 tells ResumePlay which phase to restart, true while viewing and false while
     * answering; isStart lets onResume skip its first call, which follows onCreate after the game
     * has already started.
     */
    boolean isprogress1=true,isStart=true,isDialog=false;

    private MediaPlayer timeup_music;
    String level;
    boolean dontstart=false;


    int answerTimeMillis=0;
    int viewTimeMillis=0;
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    static AdLoader adLoader;
    static ConsentInformation consentInformation;
    /**
     * Built by Req_Admob once consent is settled; both the native loader and the fallback banner
     * load with it, so neither may load before Req_Admob has run.
     */
    AdRequest adRequest;
    public static AdView adView;
    /**
     * IsDialogOpen is true while the game-over or leave dialog is up and stops onResume from
     * restarting the timers; doubleDialog, when true, makes onBackPressed skip its dialog.
     */
    public static boolean IsDialogOpen,doubleDialog;
    /**
     * Maps each name in Colors to a hex color string; static and refilled on each onCreate with
     * the same keys, so it always holds twelve entries.
     */
    public static Map<String, String> colorCodes = new LinkedHashMap<String, String>();

    public String Colors[] = {"Grey", "Black", "Cyan", "Blue", "Violet", "Green", "Burgundy","Peach","Beige","Cream","Olive","Mint"  };
    /**
     * The two distinct colors of the current round and their hex codes; the tap handlers pick new
     * ones before each new round.
     */
    public static String color1,color2,color1code,color2code;
    Random rand = new Random();
    boolean images=false;
    TextView objectColors;
    boolean FirstColor;
    int x;
    String colorSelected,otherColor;

    int total,min,max;
    public static boolean isViewClicked;
    Activity activity;
    /**
     * 2 means the upper card is the answer, 3 the lower; set at the end of the viewing phase and
     * tested by upperside and lowerside.
     */
    int greater=0;
    boolean startnew;
    int w,y,z;
    /**
     * Uptime of the last tap on either card, shared by both handlers so the minimum gap applies
     * across the two cards.
     */
    private long mLastClickTime;

    public ImageView backbtn;
    public ImageView backbtn1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // startGame inflates this layout again right away and looks up its views from that copy.
        setContentView(R.layout.activity_vision4);

        // The interstitial held by MainActivity is shown unless the player came here by unlocking
        // a category; that flag is then cleared so it affects only this one entry.
        if (MainActivity.interstitial != null && !MyAdapter.isCatUnlocked) {
            MainActivity.displayInterstitial();
        }

        if (MyAdapter.isCatUnlocked) {
            MyAdapter.isCatUnlocked = false;
        }
        sharedPreferences = getSharedPreferences(pref,0);
        editor1 = sharedPreferences.edit();
        activity=this;
        bundle= getIntent().getExtras();
        IsDialogOpen=false;
        // The screen height in pixels feeds the ball cell size computed per level below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Each name in Colors gets a hex code; the names appear in the question text and the codes
        // go to the adapters.
        colorCodes.put(Colors[0],"#808080");
        colorCodes.put(Colors[1],"#000000");
        colorCodes.put(Colors[2],"#00FFFF");
        colorCodes.put(Colors[3],"#0000FF");
        colorCodes.put(Colors[4],"#BF00FF");
        colorCodes.put(Colors[5],"#008000");
        colorCodes.put(Colors[6],"#900020");
        colorCodes.put(Colors[7],"#FFE5B4");
        colorCodes.put(Colors[8],"#F5F5DC");
        colorCodes.put(Colors[9],"#FFFDD0");
        colorCodes.put(Colors[10],"#808000");
        colorCodes.put(Colors[11],"#3EB489");
        Random rn = new Random();
        // With twelve names the loop below repeats only when it draws color1 again, one chance in
        // twelve per draw.
        color1 =Colors[rn.nextInt(Colors.length)];
        Log.e("color1", color1);


        do
        {
            color2 =Colors[rn.nextInt(Colors.length)];
        }while(color1.equals(color2));

        Log.e("color2", color2);


        // colorCodes holds every name in Colors, so these lookups always find a value and the Log
        // calls get a string.
        color1code = colorCodes.get(color1);
        Log.e("color code 1", color1code);

        color2code = colorCodes.get(color2);
        Log.e("color code 2", color2code);
        level = getIntent().getStringExtra("level");
        // Both phases tick once per 1000 ms, so answerTimeMillis and viewTimeMillis divided by
        // 1000 give the number of ticks each phase lasts.
        showtime = 1000;
        playtime = 1000;

        // level must be "easy", "medium" or "hard"; any other value leaves total,
        // answerTimeMillis, viewTimeMillis and object at zero.
        if(level.equals("easy"))
        {
            // total is the column count given to both grids in startGame.
            total = 4;
            x = 30;
            min = 5;
            max = 12;
            answerTimeMillis = 4000;
            viewTimeMillis = 5000;
            // Cell size in pixels: on a 1920 px tall screen, 1920 × 0.55 = 1056, halved to 528 and
            // split over 3 gives 176; medium gives 1075.2 / 2 = 537 then 537 / 4 = 134, and hard
            // gives 528 / 5 = 105.
            object = (int) ((height * .55) / 2) / 3;
        } else if(level.equals("medium"))
        {
            total = 4;
            x = 10;
            min = 10;
            max = 16;
            viewTimeMillis = 9000;
            answerTimeMillis = 8000;
            object = (int) ((height * .56) / 2) / 4;
        }
        else if(level.equals("hard"))
        {
            viewTimeMillis = 11000;
            answerTimeMillis = 10000;
            total = 6;
            x = 5;
            min = 15;
            max = 30;
            object = (int) ((height * .55) / 2) / 5;
        }
        // Starts the first round before the ads are set up; because it calls setContentView, the
        // fonts and the ad container below act on the layout it inflated.
        startGame();

        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) this.findViewById(android.R.id.content));//for font


        // The banner is created here but loads only from the native loader's failure listener,
        // using the adRequest that Req_Admob builds.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // Without an active connection the banner is never attached, though the native request is
        // still made.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        // A loaded app-install ad is bound into a freshly inflated ad_app_install view that
        // replaces whatever fl_adplaceholder held.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {


            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clearing first keeps a single native ad view in the placeholder if this listener
                // fires again.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", frameLayout.getLayoutParams().height + "");
            }
        });

        // when the native ad fails, fall back to the banner
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }

        }).build();

        // Settles consent and then builds adRequest; with val 1 it also starts the native load,
        // which is the only trigger for the banner.
        EUCONSENT_DEMO1(1, activity);


        // The banner container is hidden when the banner fails and shown again when one loads.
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
     * Viewing phase: ps1 counts from -1 up to viewTimeMillis/1000, one step per showtime delay.
     * Easy viewTimeMillis = 5000 gives 5 ticks before the answer screen opens.
     */
    public void progress(){
        // Marks the viewing phase and cancels any pending answer countdown, so a new round started
        // by a correct tap does not keep the old answer timer running.
        pf=false;
        pf2=true;isprogress1=true;
        handler2.removeCallbacks(runnable2);
        // The bar's maximum is one below the last ps1 value; for easy it is 4 while ps1 climbs to
        // 5.
        progressBar.setMax(viewTimeMillis/1000-1);
        // A new runnable is built only at the start of a phase; while flag1 is true the existing
        // one is reposted as it is.
        if(!flag1) {
            runnable = new Runnable() {
                @Override
                public void run() {
                        // For easy, N = 5: ps1 starts at -1 and each run adds one, reaching 5
                        // after six runs of showtime; in that run the call to progress reposts the
                        // tick and the block below then ends the phase.
                        if (ps1 <(viewTimeMillis / 1000)) {
                            ps1++;
                            Log.e("ps1######", "" + ps1);
                            progressBar.setProgress(ps1);
                            flag1=true;
                            progress();
                        }


                        // Ends the phase: clearing flag1 makes the next viewing phase build a new
                        // runnable, ps2 is reset for the answer count, and onTimer switches
                        // layouts while progress2 removes the tick just reposted.
                        if (ps1 == viewTimeMillis / 1000) {
                        flag1 = false;
                        ps2 = -1;
                        pf=true;
                        onTimer();
                            // count1 and count2 always differ, because extraBalls is 1 or 2, so one
                            // of the two values is always set.
                            if(count1>count2)
                            {
                                greater=2;

                            }
                            else if(count2>count1)
                            {
                                greater=3;
                            }

                    }
                }
            };
        }
        // Each call posts one tick; the runnable calls progress again to chain the next one.
        handler1.postDelayed(runnable,showtime);
    }

    /**
     * Handles a tap on the upper answer card; it works only on the answer layout, where
     * R.id.upperside is looked up.
     */
    public void upperside(View v) {
        // mLastClickTime is updated before the check, so steady tapping keeps being ignored: taps
        // at 10000, 10400 and 10900 ms give gaps of 400 and 500, so only the first is handled.
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        final CardView card = (CardView) findViewById(R.id.upperside);
        mLastClickTime = currentTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        // isViewClicked blocks any second answer, on either card, until startTimer clears it 600
        // ms later.
        if (!isViewClicked) {
            isViewClicked = true;
            startTimer();

            // greater 2 means count1 was larger, so the upper card is right: the score rises and a
            // new round begins with two fresh distinct colors.
            if (greater == 2) {
                score++;
                isDialog=true;

                card.setCardBackgroundColor(getResources().getColor(R.color.correct));
                if(!dontstart) {

                    Random rn = new Random();
                    color1 = Colors[rn.nextInt(Colors.length)];
                    Log.e("color1", color1);


                    do {
                        color2 = Colors[rn.nextInt(Colors.length)];
                    } while (color1.equals(color2));

                    Log.e("color2", color2);


                    color1code = colorCodes.get(color1);
                    Log.e("color code 1", color1code);

                    color2code = colorCodes.get(color2);
                    Log.e("color code 2", color2code);
                    // startGame returns to the viewing layout and, through progress, cancels this
                    // round's answer countdown.
                    startGame();
                }
            } else {
                card.setCardBackgroundColor(getResources().getColor(R.color.wrong));
                // Both countdowns are stopped before the dialog so no tick fires behind it.
                handler2.removeCallbacks(runnable2);handler1.removeCallbacks(runnable);
                checkScore();

                // false keeps the dialog's default heading instead of the time-up text.
                timeUp=false;
                gameOver();
            }
        }
    }
    /**
     * True only when there is an active network that reports itself connected; onCreate uses it to
     * decide whether to attach the banner.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds the native ad's assets into the inflated view; setNativeAd comes last, after every
     * asset view has been registered and filled.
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

        // A missing price or rating hides that view with INVISIBLE, which keeps its space in the
        // layout.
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
     * A new Handler on each call clears isViewClicked after MIN_CLICK_INTERVAL ms so a card can be
     * answered again; the leave dialog's Cancel also calls it to block taps briefly after
     * resuming.
     */
    private void startTimer() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isViewClicked = false;
            }
        }, MIN_CLICK_INTERVAL);
    }
    /**
     * Minimum gap in ms between handled card taps, used both by the uptime check and by
     * startTimer.
     */
    private static final long MIN_CLICK_INTERVAL = 600;

    /**
     * Mirror of upperside for the lower card: greater 3, meaning count2 is larger, is the right
     * answer here.
     */
    public void lowerside(View v) {
        final CardView card = (CardView) findViewById(R.id.lowerside);

        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        if (!isViewClicked) {
            isViewClicked = true;
            startTimer();

            if (greater == 3) {
                card.setCardBackgroundColor(getResources().getColor(R.color.correct));
                score++;
                isDialog=true;

                if(!dontstart) {

                    Random rn = new Random();
                    color1 = Colors[rn.nextInt(Colors.length)];
                    Log.e("color1", color1);


                    do {
                        color2 = Colors[rn.nextInt(Colors.length)];
                    } while (color1.equals(color2));

                    Log.e("color2", color2);


                    color1code = colorCodes.get(color1);
                    Log.e("color code 1", color1code);

                    color2code = colorCodes.get(color2);
                    Log.e("color code 2", color2code);
                    startGame();
                }

            } else {
                card.setCardBackgroundColor(getResources().getColor(R.color.wrong));
                handler2.removeCallbacks(runnable2);handler1.removeCallbacks(runnable);
                checkScore();
                timeUp=false;
                gameOver();
            }
        }
    }
    /**
     * Begins a round; level, the colors, total and object must already be set, since it reads them
     * all.
     */
    public void startGame() {
        // Reinflating the viewing layout each round gives fresh grids and a fresh progressBar,
        // whose reference goes into the static field.
        setContentView(R.layout.activity_vision4);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            objectColors = (TextView) findViewById(R.id.objectcolor);
            dontstart=false;isDialog=false;
            // Removes any pending viewing tick before ps1 and flag1 are reset below, so no old
            // tick counts toward the new round.
            handler1.removeCallbacks(runnable);

            Score = (TextView) findViewById(R.id.txtScore);
            Score.setText(String.valueOf(score));

            ps1 = -1;
            ps2 = -1;
            flag1 =false;
            flag2 =false;
        pf=false;
        pf2=true;
            setadap1=true;setadap2=false;

        backbtn = (ImageView) findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // On extra-large and large screens the text, back icon and ad container are enlarged;
        // other sizes keep the layout's own values.
        if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            objectColors.setTextSize(40);
            ((TextView)findViewById(R.id.lblScore)).setTextSize(30);
            ((TextView)findViewById(R.id.txtScore)).setTextSize(40);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0,0,0,60);
            // The ad container "adds" gets a fixed 160 dp height pinned to the bottom; the large
            // case below uses 115 dp.
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(relParams);
        }
        else if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            objectColors.setTextSize(30);
            ((TextView)findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView)findViewById(R.id.txtScore)).setTextSize(35);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0,0,0,45);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(relParams);
        }

        // Base count by level: easy 3 to 5, medium 8 to 10, hard 15 to 18; nextInt(3-1) returns 0
        // or 1, and adding 1 gives the extra count.
        if(level.equals("easy")){
            int[] intArray = new int[]{3,4,5};
            Random random = new Random();
            count=intArray[random.nextInt(intArray.length)];
            extraBalls=random.nextInt(3-1)+1;
        }
        if(level.equals("medium")){
            int[] intArray = new int[]{8,9,10};
            Random random = new Random();
            count=intArray[random.nextInt(intArray.length)];
            extraBalls=random.nextInt(3-1)+1;
        }
        if(level.equals("hard")){
            int[] intArray = new int[]{15,16,17,18};
            Random random = new Random();
            count=intArray[random.nextInt(intArray.length)];
            extraBalls=random.nextInt(3-1)+1;
        }
        lowerGetsMore = rand.nextBoolean();
        startnew=false;
        // lowerGetsMore decides which of the two grids gets the extra balls
        if (lowerGetsMore) {
            count1 = count;
            count2 = count + extraBalls;

        } else {
            // Example: count 4, extraBalls 2 with lowerGetsMore false gives the upper grid 6 and
            // the lower grid 4, so the upper side is the answer.
            count1 = count + extraBalls;
            count2 = count;
        }
        // Picks which of the two colors the question names; that color's code becomes
        // colorSelected and the other's becomes otherColor.
        FirstColor = rand.nextBoolean();

        if(FirstColor)
        {
            objectColors.setText("Which side has more "+ color1+" colored balls");
            colorSelected=color1code;otherColor=color2code;
        }
        else
        {
            objectColors.setText("Which side has more "+ color2+" colored balls");
            colorSelected=color2code;otherColor=color1code;

        }
        Log.e("color selected", colorSelected);

        Log.e("other color", otherColor);

        gridView1=(GridView) findViewById(R.id.grView1);
        // Both grids get total columns with automatic width stretched to fill the row, so cells
        // share it evenly.
        gridView1.setNumColumns(total);
        gridView1.setColumnWidth(GridView.AUTO_FIT);
        gridView1.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);


        gridView2=(GridView) findViewById(R.id.grView2);
        gridView2.setNumColumns(total);
        gridView2.setColumnWidth(GridView.AUTO_FIT);
        gridView2.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);


        images = rand.nextBoolean();
        Log.e("******************", "first grid");
        // Both adapters receive the same counts, colors, cell size and FirstColor; only the grid
        // number, 1 or 2, and the setadap flag differ between them.
        gridView1.setAdapter(new Vision4Adapter(this,getApplicationContext(),level,count1,count2,setadap1,object,FirstColor,1,colorSelected,otherColor));

        Log.e("******************", "second grid");
        gridView2.setAdapter(new Vision4Adapter(this,getApplicationContext(),level,count1,count2,setadap2,object,FirstColor,2,colorSelected,otherColor));

        // Disabling the grids keeps them from reacting to touches while the player memorizes them.
        gridView1.setEnabled(false);
        gridView2.setEnabled(false);
        progress();
    }
    /**
     * Set to true by the answer time-out and to false by a wrong tap; gameOver reads it to choose
     * the dialog heading.
     */
    boolean timeUp = false;
    /**
     * Switches to the answer layout, dropping the viewing grids; progressBar2 must be found before
     * progress2 uses it.
     */
    public void onTimer() {
        setContentView(R.layout.activity_color_object_two);

        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

        progress2();

    }

    /**
     * Answer phase: ps2 counts from -1 up to answerTimeMillis/1000, one step per playtime. Easy
     * answerTimeMillis = 4000 gives 4 seconds to answer.
     */
    public void progress2(){

        // Each call builds a new runnable2 and looks up the score and back views in the current
        // layout, which also makes it the way ResumePlay restarts the answer phase.
        isprogress1=false;
        pf=true;pf2=false;
        // Cancels the viewing tick that progress reposted in its final run.
        handler1.removeCallbacks(runnable);
        // The maximum equals the last ps2 value; for easy, ps2 goes from -1 to 4 over five ticks
        // of playtime.
        progressBar2.setMax(answerTimeMillis/1000);


        Score = (TextView) findViewById(R.id.txtScore);
        Score.setText(String.valueOf(score));

        backbtn1 = (ImageView) findViewById(R.id.imgBack2);
        backbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            ((TextView)findViewById(R.id.lblScore)).setTextSize(30);
            ((TextView)findViewById(R.id.txtScore)).setTextSize(40);
            ((ImageView) findViewById(R.id.imgBack2)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack2)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0,0,0,60);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(relParams);
        }
        else if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            ((TextView)findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView)findViewById(R.id.txtScore)).setTextSize(35);
            ((ImageView) findViewById(R.id.imgBack2)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack2)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0,0,0,45);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(relParams);
        }

            // Each run advances ps2 and chains through progress2, which builds and posts a new
            // runnable2; when ps2 reaches the end the round is lost on time.
            runnable2=new Runnable() {
                @Override
                public void run() {
                    if(ps2<answerTimeMillis/1000)
                    {
                        ps2++;
                        Log.e("ps2****", ""+ps2);
                        progressBar2.setProgress(ps2);
                        progress2();
                    }

                    // On time-out, the call to progress removes the runnable2 just posted by
                    // progress2 above and posts a fresh viewing tick from ps1 -1; the score is
                    // then saved and the dialog opened.
                    if(ps2==answerTimeMillis/1000)
                    {
                        ps1 = -1;
                        pf2=true;
                        progress();
                        checkScore();
                        timeUp=true;
                        gameOver();
                    }
                }
            };
            new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) this.findViewById(android.R.id.content));//for font
            // The first answer tick fires one playtime after the answer layout appears.
            handler2.postDelayed(runnable2,playtime);

    }

    /**
     * Updates the current level's high score: a higher score is written and becomes HighScore, a
     * lower one loads the stored value into HighScore, and an equal one leaves HighScore as it
     * was; commit runs even when nothing was put.
     */
    public void checkScore()
    {
        // With a stored easy high score of 7, score 9 writes 9 and sets HighScore to 9, while
        // score 5 sets HighScore to 7.
        if (level.equals("easy") && score > sharedPreferences.getInt(HighScoreEasy, 0)) {
            editor1.putInt(HighScoreEasy, score);
            HighScore = score;
        }
        else if (level.equals("easy") && score < sharedPreferences.getInt(HighScoreEasy, 0)) {
            HighScore = sharedPreferences.getInt(HighScoreEasy, 0);
        }
        if (level.equals("medium") && score > sharedPreferences.getInt(HighScoreMedium, 0)) {
            editor1.putInt(HighScoreMedium, score);
            HighScore = score;
        }
        else if (level.equals("medium") && score < sharedPreferences.getInt(HighScoreMedium, 0)) {
            HighScore = sharedPreferences.getInt(HighScoreMedium, 0);
        }
        if (level.equals("hard") && score > sharedPreferences.getInt(HighScoreDifficult, 0)) {
            editor1.putInt(HighScoreDifficult, score);
            HighScore = score;
        }
        else if (level.equals("hard") && score < sharedPreferences.getInt(HighScoreDifficult, 0)) {
            HighScore = sharedPreferences.getInt(HighScoreDifficult, 0);
        }
        editor1.commit();
    }
    /**
     * The first call after onCreate is skipped through isStart because the game is already
     * running; later calls restart the current phase unless a dialog is open, and clear isDialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(!isStart) {
            if (!IsDialogOpen)
            {
                isResume++;
                ResumePlay();
                isDialog = false;
            }


        }
        isStart=false;

    }

    @Override
    protected void onPause() {
        // Stops both countdowns while paused; ps1 and ps2 keep their values, so ResumePlay
        // continues from the same tick.
        handler1.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
        super.onPause();
    }
    /**
     * Losing window focus, such as when a dialog opens, runs the pause logic; regaining it runs
     * the resume logic, which does nothing while IsDialogOpen is true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            Log.e("AAAA  ","hasFocus "+hasFocus);

            onPause();
        }
        else {

            onResume();
        }
    }
    /**
     * Saves the category best score, then builds the game-over dialog whose emoji and sound depend
     * on how the score compares with the current category's unlock threshold.
     */
    public void gameOver() {
        doubleDialog=false;
        // easylocks and mediumlocks hold one unlock score per category, indexed by
        // MainActivity.selected_category; the easy threshold is the one announced as unlocking
        // medium, the medium one as unlocking hard.
        TypedArray easyLocksArray = getResources().obtainTypedArray(R.array.easylocks);

        final int len = easyLocksArray.length();
        final Integer[] easyLocks = new Integer[len];
        for ( int i = 0; i < len; ++i ) {
            easyLocks[i] = easyLocksArray.getInteger( i, 0 );

        }
        easyLocksArray.recycle();
        for ( int i = 0; i < len; ++i ) {
            Log.v( "%%%%", "EasyLock id " + i + " is " + easyLocks[i]);
        }
        final TypedArray mediumLocksArray = getResources().obtainTypedArray(R.array.mediumlocks);



        final int len2 = mediumLocksArray.length();
        final Integer[] mediumLocks = new Integer[len2];
        for ( int i = 0; i < len2; ++i ) {
            mediumLocks[i] = mediumLocksArray.getInteger( i, 0 );

        }
        mediumLocksArray.recycle();
        for ( int i = 0; i < len2; ++i ) {
            Log.v( "%%%%", "MediumLock id " + i + " is " + mediumLocks[i]);
        }


        // Best score of this category and level, read before it may be overwritten below; the key
        // is the Category extra followed by E, M or H.
        int currentHighScore = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category")+"E" : (level.equals("medium") ? bundle.getString("Category")+"M" : bundle.getString("Category")+"H"), 0);

        // true if the next level was still locked before this round
        boolean poped_unlocked_category = (level.equals("easy") && currentHighScore<easyLocks[MainActivity.selected_category]) || (level.equals("medium") && currentHighScore < mediumLocks[MainActivity.selected_category]);

        // Stores the round's score only when it beats the stored best, so the high-score line in
        // the dialog shows the updated value.
        if(sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category")+"E" : (level.equals("medium") ? bundle.getString("Category")+"M" : bundle.getString("Category")+"H"), 0)<score){

            editor1.putInt(level.equals("easy") ? bundle.getString("Category")+"E" : (level.equals("medium") ? bundle.getString("Category")+"M" : bundle.getString("Category")+"H"), score);
            editor1.commit();

        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        String Lang = Locale.getDefault().getLanguage().toString();
        Log.e("Lang",Lang);
        // Any default language whose code contains "en" gets custom_dialog_gameover; every other
        // language gets the alternate layout.
        if (Lang.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        }else{
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }

        TextView txtScore = (TextView) dialog.findViewById(R.id.txtScore);
        txtScore.setText("Your Score: "+score);

        TextView txtHighScore = (TextView) dialog.findViewById(R.id.txtHighScore);
        txtHighScore.setText("Your High Score: "+sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category")+"E" : (level.equals("medium") ? bundle.getString("Category")+"M" : bundle.getString("Category")+"H"), 0));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));//for font

        if (timeUp){
            TextView lblGameOver = (TextView) dialog.findViewById(R.id.lblGameOver);
            lblGameOver.setText(getResources().getString(R.string.time_up));
        }
        // Tiers compare score with a percentage of the unlock threshold: with a threshold of 20
        // and R.integer.poor of 40, 20 × 40 / 100 = 8, so scores up to 7 are poor; multiplying
        // before dividing keeps integer division from dropping the fraction. Branches are tried in
        // order and the first match wins.
        int defaultresourceID = 0;

        if (level.equals("easy")) {

            if (score < easyLocks[MainActivity.selected_category] * (getResources().getInteger(R.integer.poor)) / 100) {

                TypedArray imgs3 = getResources().obtainTypedArray(R.array.poor_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                // One drawable is picked at random from the tier's emoji array.
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.poor_gameover);
                gameover_music.setVolume(100,100);
            }
            else if (score < easyLocks[MainActivity.selected_category] * (getResources().getInteger(R.integer.good)) / 100) {

                TypedArray imgs3 = getResources().obtainTypedArray(R.array.good_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else if (score < easyLocks[MainActivity.selected_category] * (getResources().getInteger(R.integer.better)) / 100) {
                TypedArray imgs3 = getResources().obtainTypedArray(R.array.better_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else {
                TypedArray imgs3 = getResources().obtainTypedArray(R.array.best_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.good_gameover);
                gameover_music.setVolume(100,100);
            }
        }
        else{
            // Any level other than easy, hard included, measures its tiers against mediumLocks.
            if (score < mediumLocks[MainActivity.selected_category] * (getResources().getInteger(R.integer.poor)) / 100) {

                TypedArray imgs3 = getResources().obtainTypedArray(R.array.poor_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.poor_gameover);
                gameover_music.setVolume(100,100);
            }
            else if (score < mediumLocks[MainActivity.selected_category] * (getResources().getInteger(R.integer.good)) / 100) {

                TypedArray imgs3 = getResources().obtainTypedArray(R.array.good_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else if (score < mediumLocks[MainActivity.selected_category] * (getResources().getInteger(R.integer.better)) / 100) {
                TypedArray imgs3 = getResources().obtainTypedArray(R.array.better_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else {
                TypedArray imgs3 = getResources().obtainTypedArray(R.array.best_emoji);

                final int len3 = imgs3.length();
                final Integer[] vals3 = new Integer[len3];
                for (int i = 0; i < len3; ++i) {
                    vals3[i] = imgs3.getResourceId(i, 0);

                }
                imgs3.recycle();
                int pos = new Random().nextInt(vals3.length);
                defaultresourceID = vals3[pos];
                gameover_music = MediaPlayer.create(this,R.raw.good_gameover);
                gameover_music.setVolume(100,100);
            }
        }

        ImageView imgEmoji = (ImageView) dialog.findViewById(R.id.imgEmoji);
        imgEmoji.setImageResource(defaultresourceID);

        // Home closes this screen and resets the score.
        dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score=0;
                finish();
            }
        });
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                score=0;
                finish();
                // Back reopens the level list with the same extras, so the category is kept.
                Intent intent = new Intent(Vision4Activity.this, LevelsActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
        dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();

                score=0;
                finish();
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                // Play Again starts a fresh instance with the same extras; static fields such as
                // ps1, the handlers and the progress bars are shared with it.
                Intent intent = new Intent(Vision4Activity.this, Vision4Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);
            }
        });
        // The dialog can only be left through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The player is released when its clip ends.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();
        // The dialog is shown only while the activity is not finishing; IsDialogOpen is set either
        // way, so onResume will not restart the timers.
        if (!isFinishing()) {
            dialog.show();
        }
        IsDialogOpen=true;

        // An unlock is announced only when this round reached the threshold and the stored best
        // was below it beforehand, so replaying after unlocking stays silent; hard has no branch,
        // since poped_unlocked_category is only true for easy and medium.
        if (level.equals("easy") && score >= easyLocks[MainActivity.selected_category] && poped_unlocked_category) {

            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);

            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
            // The game-over clip is stopped and released at once so only the unlock sound plays.
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this,R.raw.level_unlocked);
            level_unlocked_music.setVolume(100,100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }
        else if (level.equals("medium") && score >= mediumLocks[MainActivity.selected_category] && poped_unlocked_category) {

            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);

            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(this,R.raw.level_unlocked);
            level_unlocked_music.setVolume(100,100);
            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }
    }

    /**
     * Restarts the countdown of the phase that was running, removing its pending runnable first so
     * a double resume does not queue two ticks; it acts only when isResume is exactly 1, which
     * callers arrange by raising it first.
     */
    public void ResumePlay()
    {

        if(isResume==1)
        {
            if(isprogress1){
                handler1.removeCallbacks(runnable);
                progress();
            }
            else {
                handler2.removeCallbacks(runnable2);
                progress2();
            }
            isResume=0;
        }

    }
    /**
     * Pauses both countdowns and asks whether to leave; the best score is saved before the
     * question, so it is kept even if the player quits.
     */
    @Override
    public void onBackPressed () {
        pf=true;
        handler2.removeCallbacks(runnable2);handler1.removeCallbacks(runnable);
        // Skipped while doubleDialog is true; gameOver sets it back to false.
        if (!doubleDialog) {

            if(sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category")+"E" : (level.equals("medium") ? bundle.getString("Category")+"M" : bundle.getString("Category")+"H"), 0)<score){

                editor1.putInt(level.equals("easy") ? bundle.getString("Category")+"E" : (level.equals("medium") ? bundle.getString("Category")+"M" : bundle.getString("Category")+"H"), score);
                editor1.commit();

            }


            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));//for font

            // Yes leaves for the level list with the same extras.
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    score=0;
                    finish();
                    Intent intent = new Intent(Vision4Activity.this, LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });
            // Cancel closes the dialog, blocks card taps for 600 ms through startTimer and resumes
            // the phase from its saved tick; isResume is raised so ResumePlay acts.
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    startTimer();
                    IsDialogOpen=false;
                    isResume++;
                    ResumePlay();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
            IsDialogOpen=true;

        }
    }

    /**
     * The analytics session opened here is closed in onStop; the agent is built before the session
     * starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.Builder flurry= new FlurryAgent.Builder();
        flurry.build(this, "YOUR_FLURRY_API_KEY");

        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    // EU consent: requests non-personalized ads for users in the EEA with unknown status
    public void EUCONSENT_DEMO1(final int val, Context context)
    {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};

        // Consent info is requested only until the non-personalized flag is stored; every path, a
        // failed request included, ends in Req_Admob so ads still load.
        if(!sharedPreferences.getBoolean("googleads_consent_np",false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    // An unknown status inside the EEA, or with an unknown location, is stored as
                    // non-personalized both in preferences and in ConsentInformation; any other
                    // status keeps personalized requests.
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

        }
        else
        {
            Req_Admob(val);
        }
    }


    /**
     * Loads the native ad with the current adRequest, so it must run after Req_Admob has built
     * that request.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds adRequest; once the stored flag is set it adds the "npa" extra of "1" through
     * AdMobAdapter, asking for non-personalized ads.
     */
    void Req_Admob(final int val) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Only val 1 starts the native load, and onCreate passes 1.
        if (val == 1) {
            Req_AdmobNative();

        }

    }


    public void onSingleClick(View v) {
    }
}

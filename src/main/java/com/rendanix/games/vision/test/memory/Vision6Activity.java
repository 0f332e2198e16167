/*
 * Runs a timed game in which one random picture is drawn in two, four or six views, each turned by
 * a different angle, and the player must tap the view turned the most. onCreate reads the level
 * and category from the launching intent, sizes the layout, builds the first round with startgame
 * and sets up ads. The countdown itself starts later, from onResume or onWindowFocusChanged. A
 * correct tap raises the static score, cancels the timer, builds a fresh round with the full time
 * limit and starts a new timer; a wrong tap or expiry calls gameOver. gameOver and onBackPressed
 * store the best score per category and level in shared preferences and open a modal dialog, and
 * the static IsDialogOpen and timerRunning flags keep lifecycle callbacks from restarting the
 * clock behind it.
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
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
import java.util.Locale;
import java.util.Random;

public class Vision6Activity extends Activity {

    public ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,backbtn;
    /**
     * Pool of drawables. startgame picks one index uniformly and puts that same picture in every
     * visible view, so the views differ only in rotation.
     */
    int[] images={R.drawable.alarm,R.drawable.apple,R.drawable.beaker,R.drawable.bicycle,R.drawable.cake,R.drawable.blender,R.drawable.bookshelf,R.drawable.bowlingball,R.drawable.candle,R.drawable.candy,R.drawable.chicken,R.drawable.coffee,R.drawable.dustbin,R.drawable.dustbin1,R.drawable.flower,R.drawable.fridge,R.drawable.hat,R.drawable.icecream,R.drawable.leaf,R.drawable.letter_a,R.drawable.letter_c,R.drawable.letter_j,R.drawable.letter_o,R.drawable.lightbulb,R.drawable.lollipop,R.drawable.megaphone,R.drawable.microwave,R.drawable.monitor,R.drawable.number_7,R.drawable.pen,R.drawable.pizza,R.drawable.pot,R.drawable.rocker,R.drawable.snowmen,R.drawable.star,R.drawable.tablet,R.drawable.teapot,R.drawable.tooth,R.drawable.tooth1,R.drawable.toothbrush,R.drawable.toothpaste,R.drawable.trophy,R.drawable.gameconsole,R.drawable.wineglass};
    public int angle,angle2,angle3;
    /**
     * Rotation in degrees for views 1 to 6 in the current round, compared by the tap handlers.
     * startgame clears all six first, so views a level does not use stay at 0.
     */
    public int a1,a2,a3,a4,a5,a6;
    /**
     * mostRotatedIndex is the zero-based view that receives the unreduced base angle. Each rotate
     * field is an offset subtracted from the base angle for one of the other views.
     */
    public int mostRotatedIndex,rotate,rotate1,rotate2,rotate3,rotate4,rotate5;
    public static TextView countdownText,ScoreText;
    public static boolean timeUp;
    public static CountDownTimer countDownTimer;
    /**
     * Time left in milliseconds for the running round. onTick overwrites it on every tick, so a
     * timer stopped by onPause, a focus loss or the leave dialog restarts from the time actually
     * left. startgame resets it to the level's full limit.
     */
    public static long timeLeftInMillisceonds=11000;
    /**
     * Set once a game-over or leave dialog opens. onResume and onWindowFocusChanged check it so
     * the countdown does not restart behind the dialog.
     */
    public static boolean IsDialogOpen;
    /**
     * Tracks whether countDownTimer is counting, so pause and focus callbacks neither cancel twice
     * nor start a second timer. onCreate does not reset it.
     */
    static boolean timerRunning;
    /**
     * Static, so it outlives a single instance. onCreate clears it, and so does every dialog
     * button that leaves the screen.
     */
    public static int score;
    public float x,y;
    boolean angleOfRotation;
    String level;
    /**
     * Extras of the launching intent. Its "Category" string is the prefix of every best-score key,
     * followed by E, M or H for the level.
     */
    public static Bundle bundle;
    //MEDIA PLAYER
    private MediaPlayer level_unlocked_music,gameover_music,timeup_music;
    /**
     * onBackPressed builds its dialog only while doubleDialog is false, and gameOver clears it.
     */
    public static boolean doubleDialog,isDailogShown;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor1;
    /**
     * Name of the preference file that holds the best scores and the stored consent flag.
     */
    private final String pref = "MyPref";
    Activity activity;
    //ADMOB
    private final static String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private final static String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID"; //Native Ad Unit
    public static AdView adView;
    /**
     * Built by Req_Admob and shared by the native loader and the banner fallback, so both use the
     * same personalization choice.
     */
    AdRequest adRequest;
    static AdLoader adLoader;
    static ConsentInformation consentInformation;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why the title bar is
        // removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vision6);
        // These statics persist across instances, so each new game clears the time-up flag, the
        // score and the dialog flag here.
        timeUp=false;
        countdownText=(TextView)findViewById(R.id.txtTimer);
        sharedPreferences=getSharedPreferences(pref, MODE_PRIVATE);
        editor1=sharedPreferences.edit();
        activity=this;
        score=0;
        IsDialogOpen=false;
        bundle=getIntent().getExtras();
        backbtn=(ImageView)findViewById(R.id.imgBack);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ScoreText=(TextView)findViewById(R.id.txtScore);
        // level must be "easy", "medium" or "hard". It is dereferenced without a null check
        // throughout, so the launching intent has to supply it.
        level=getIntent().getStringExtra("level");
        // Extra-large and large screens get bigger timer and score text, a bigger back button and
        // a taller bottom ad container. Other screen sizes keep the sizes from the layout.
        if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(45);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(30);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(40);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 60);
            // On extra-large screens the ad container spans the full width, is 160 dp tall and is
            // pinned to the parent's bottom edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(layoutParams);

        }
        else if((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            ((TextView) findViewById(R.id.txtTimer)).setTextSize(35);
            ((TextView) findViewById(R.id.lblScore)).setTextSize(25);
            ((TextView) findViewById(R.id.txtScore)).setTextSize(35);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 45);
            // On large screens the same bottom-pinned container is 115 dp tall.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.adds).setLayoutParams(layoutParams);
        }
        // Time limit per level: 7 s for easy, 9 s for medium and 11 s for hard. Any other level
        // string leaves whatever value the static field already holds.
        if(level.equals("easy"))
        {
            timeLeftInMillisceonds=7000;
        }
        if(level.equals("medium"))
        {
            timeLeftInMillisceonds=9000;


        }
        if(level.equals("hard"))
        {
            timeLeftInMillisceonds=11000;


        }

        //FONTS
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup)findViewById(android.R.id.content));
        // Builds the first round only. The countdown is started afterwards by onResume, which sees
        // timerRunning false.
        startgame();

        adView=new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout=(LinearLayout)findViewById(R.id.adsLayout);
        // With no connected network the banner is never attached, but the native ad request below
        // still runs.
        if(isNetworkAvailable())
        {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        //ADMOB NATIVE
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        // Each loaded app-install ad clears the placeholder frame before it is added, so repeated
        // loads replace the old ad instead of stacking.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        // When the native ad fails, the banner is loaded with the same adRequest instead. Within
        // this class, this is the only call that loads the banner.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        }).build();
        // Starts the consent check. Every path ends in Req_Admob(1), which builds adRequest and
        // then loads the native ad.
        EUCONSENT_DEMO1(1, activity);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&Ban","Failed");

               // The banner row collapses when loading fails and reappears when an ad loads, so no
               // empty strip is left on screen.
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
     * Builds one round. It picks a picture, shows it in 2 views on easy, 4 on medium and 6 on
     * hard, and rotates them so that exactly one view, chosen at random, carries the strictly
     * largest angle.
     */
    public void startgame(){

        // The reset is repeated here because onTick counts timeLeftInMillisceonds down, and each
        // new round needs the full limit again.
        if(level.equals("easy"))
        {
            timeLeftInMillisceonds=7000;
        }
        if(level.equals("medium"))
        {
            timeLeftInMillisceonds=9000;


        }
        if(level.equals("hard"))
        {
            timeLeftInMillisceonds=11000;


        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // View sizes below are fractions of the display in pixels, so the grid scales with the
        // screen.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        ArrayList<Integer> imageAngles;
        imageAngles = new ArrayList<Integer>();
        a1=0;
        a2=0;
        a3=0;
        a4=0;
        a5=0;
        a6=0;
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView1=(ImageView)findViewById(R.id.image1);
        imageView3=(ImageView)findViewById(R.id.image3);
        imageView4=(ImageView)findViewById(R.id.image4);
        imageView5=(ImageView)findViewById(R.id.image5);
        imageView6=(ImageView)findViewById(R.id.image6);
        Random r=new Random();
        // nextInt(images.length) yields 0 to images.length - 1, always a valid index.
        int imageNo=r.nextInt(images.length);
        if(level.equals("easy")){
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);

            // Easy and medium views are 30% of screen height and 40% of width. On a 1080 x 1920
            // display that is 576 px tall and 432 px wide.
            imageView1.getLayoutParams().height=((int) (height*0.30));
            imageView1.getLayoutParams().width=((int) (width*0.40));
            imageView2.getLayoutParams().height=((int) (height*0.30));
            imageView2.getLayoutParams().width=((int) (width*0.40));
            imageView1.setImageResource(images[imageNo]);
            imageView2.setImageResource(images[imageNo]);
            // nextInt(149) yields 0 to 148, so the base angle is 30 to 178 degrees.
            angle=r.nextInt(149) + 30;
            mostRotatedIndex=r.nextInt(2);
            // nextInt(10) + 20 yields an offset of 20 to 29 degrees.
            rotate=r.nextInt(30 - 20) + 20;
            // The chosen view keeps the base angle and the other is turned less by the offset.
            // Example: angle 100, rotate 25 and index 1 give a1 = 75 and a2 = 100, so only a tap
            // on image 2 scores.
            if(mostRotatedIndex==0)
            {
                a1=angle;
                a2=angle-rotate;

            }else if(mostRotatedIndex==1)
            {
                a2=angle;
                a1=angle-rotate;

            }
            imageView1.setRotation(a1);
            imageView2.setRotation(a2);
        }
        if(level.equals("medium")){
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);

            imageView1.getLayoutParams().height=((int) (height*0.30));
            imageView1.getLayoutParams().width=((int) (width*0.40));
            imageView2.getLayoutParams().height=((int) (height*0.30));
            imageView2.getLayoutParams().width=((int) (width*0.40));
            imageView3.getLayoutParams().height=((int) (height*0.30));
            imageView3.getLayoutParams().width=((int) (width*0.40));
            imageView4.getLayoutParams().height=((int) (height*0.30));
            imageView4.getLayoutParams().width=((int) (width*0.40));
            imageView1.setImageResource(images[imageNo]);
            imageView2.setImageResource(images[imageNo]);
            imageView3.setImageResource(images[imageNo]);
            imageView4.setImageResource(images[imageNo]);
            angle=r.nextInt(149) + 30;
            // mostRotatedIndex picks which view holds the base angle, so it must range over
            // exactly the views shown at this level.
            mostRotatedIndex=r.nextInt(4);
            // Medium offsets are 15 to 24 degrees. Each non-chosen view gets the base angle minus
            // a positive offset, so the chosen view stays strictly largest even when two offsets
            // happen to be equal.
            rotate=r.nextInt(25 - 15) + 15;
            rotate2=r.nextInt(25 - 15) + 15;
            rotate3=r.nextInt(25 - 15) + 15;
            Log.i("rotation values"," rotate :"+rotate+" rotate2:"+rotate2+" rotate3 :"+rotate3);
            // Example for index 2: angle 60, rotate 20, rotate2 15 and rotate3 24 give a3 = 60, a1
            // = 40, a2 = 45 and a4 = 36, so image 3 is the answer.
            if(mostRotatedIndex==0)
            {
                a1=angle;
                a2=angle-rotate3;
                a3=angle-rotate;
                a4=angle-rotate2;
            }else if(mostRotatedIndex==1)
            {
                a2=angle;
                a1=angle-rotate3;
                a3=angle-rotate2;
                a4=angle-rotate;
            }
            else if(mostRotatedIndex==2)
            {
                a3=angle;
                a1=angle-rotate;
                a2=angle-rotate2;
                a4=angle-rotate3;
            }
            else{
                a4=angle;
                a2=angle-rotate3;
                a3=angle-rotate;
                a1=angle-rotate2;
            }
            imageView1.setRotation(a1);
            imageView2.setRotation(a2);
            imageView3.setRotation(a3);
            imageView4.setRotation(a4);
        }
        if(level.equals("hard"))
        {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);

            // Hard shrinks each view to 23% of height and 30% of width so six fit. On a 1080 x
            // 1920 display that is 441 px by 324 px.
            imageView1.getLayoutParams().height=((int) (height*0.23));
            imageView1.getLayoutParams().width=((int) (width*0.30));
            imageView2.getLayoutParams().height=((int) (height*0.23));
            imageView2.getLayoutParams().width=((int) (width*0.30));
            imageView3.getLayoutParams().height=((int) (height*0.23));
            imageView3.getLayoutParams().width=((int) (width*0.30));
            imageView4.getLayoutParams().height=((int) (height*0.23));
            imageView4.getLayoutParams().width=((int) (width*0.30));
            imageView5.getLayoutParams().height=((int) (height*0.23));
            imageView5.getLayoutParams().width=((int) (width*0.30));
            imageView6.getLayoutParams().height=((int) (height*0.23));
            imageView6.getLayoutParams().width=((int) (width*0.30));
            imageView1.setImageResource(images[imageNo]);
            imageView2.setImageResource(images[imageNo]);
            imageView3.setImageResource(images[imageNo]);
            imageView4.setImageResource(images[imageNo]);
            imageView5.setImageResource(images[imageNo]);
            imageView6.setImageResource(images[imageNo]);
            angle=r.nextInt(149) + 30;
            mostRotatedIndex=r.nextInt(6);
            // Hard offsets are 10 to 19 degrees, the narrowest range, so the answer can be as
            // little as 10 degrees above the next view.
            rotate=r.nextInt(20 - 10) + 10;
            rotate1=r.nextInt(20 - 10) + 10;
            rotate2=r.nextInt(20 - 10) + 10;
            rotate3=r.nextInt(20 - 10) + 10;
            rotate4=r.nextInt(20 - 10) + 10;
            rotate5=r.nextInt(20 - 10) + 10;

            // Example for index 4: with angle 150, a5 = 150 and every other view is 150 minus an
            // offset from 10 to 19, so it lies between 131 and 140.
            if(mostRotatedIndex==0)
            {
                a1=angle;
                a2=angle-rotate1;
                a3=angle-rotate2;
                a4=angle-rotate3;
                a5=angle-rotate4;
                a6=angle-rotate5;
            }else if(mostRotatedIndex==1)
            {
                a2=angle;
                a1=angle-rotate1;
                a3=angle-rotate2;
                a4=angle-rotate3;
                a5=angle-rotate4;
                a6=angle-rotate5;
            }
            else if(mostRotatedIndex==2)
            {
                a3=angle;
                a1=angle-rotate1;
                a2=angle-rotate2;
                a4=angle-rotate3;
                a5=angle-rotate4;
                a6=angle-rotate5;
            }
            else if(mostRotatedIndex==3)
            {
                a4=angle;
                a1=angle-rotate1;
                a2=angle-rotate2;
                a3=angle-rotate3;
                a5=angle-rotate4;
                a6=angle-rotate5;
            }
            else if(mostRotatedIndex==4)
            {
                a5=angle;
                a1=angle-rotate1;
                a2=angle-rotate2;
                a3=angle-rotate3;
                a4=angle-rotate4;
                a6=angle-rotate5;
            }
            else if(mostRotatedIndex==5)
            {
                a6=angle;
                a1=angle-rotate1;
                a2=angle-rotate2;
                a3=angle-rotate3;
                a4=angle-rotate4;
                a5=angle-rotate5;
            }
            imageView1.setRotation(a1);
            imageView2.setRotation(a2);
            imageView3.setRotation(a3);
            imageView4.setRotation(a4);
            imageView5.setRotation(a5);
            imageView6.setRotation(a6);
        }

    }

    /**
     * Tap handler for image 1, wired from the layout's android:onClick. It is correct only if
     * this view has the strictly largest angle among the views in play at this level. A correct
     * tap stops the old timer before startgame resets the time, then starts a new timer.
     */
    public void imagerotation1(View view) {

        // Each level clause compares only the angles of views in play, so the zero angles of
        // unused views never matter.
        if ((level.equals("easy") && a1>a2) || (level.equals("medium")&&a1>a2 && a1>a3&& a1>a4) ||(level.equals("hard")&&a1>a2 && a1>a3&& a1>a4&& a1>a5&& a1>a6)) {
            score += 1;
            Vision6Activity.ScoreText.setText("" + score);
            // The old timer is cancelled before startgame resets the time so that none of its
            // ticks can overwrite the fresh limit. startTimer then counts from that full value.
            stopTimer();
            startgame();
            startTimer();
        } else {
            gameOver();
        }
    }
    public void imagerotation2(View view) {
        // Same rule for view 2: the score rises only when a2 beats every angle in play at this
        // level, and any other tap ends the game.
        if ((level.equals("easy") && a2>a1) || (level.equals("medium")&&a2>a1 && a2>a3&& a2>a4) ||(level.equals("hard")&&a2>a1 && a2>a3&& a2>a4&& a2>a5&& a2>a6)) {
            score += 1;
            Vision6Activity.ScoreText.setText("" + score);
            stopTimer();
            startgame();
            startTimer();
        } else {
            gameOver();
        }
    }
    /**
     * Views 3 and 4 have no easy clause, so a tap on them at easy goes straight to gameOver.
     */
    public void imagerotation3(View view) {
        if ((level.equals("medium")&&a3>a2 && a3>a1&& a3>a4) ||(level.equals("hard")&&a3>a2 && a3>a1&& a3>a4&& a3>a5&& a3>a6)) {
            score += 1;
            Vision6Activity.ScoreText.setText("" + score);
            stopTimer();
            startgame();
            startTimer();
        } else {
            gameOver();
        }
    }
    public void imagerotation4(View view) {
        if ((level.equals("medium")&&a4>a2 && a4>a3&& a4>a1) ||(level.equals("hard")&&a4>a2 && a4>a1&& a4>a3&& a4>a5&& a4>a6)) {
            score += 1;
            Vision6Activity.ScoreText.setText("" + score);
            stopTimer();
            startgame();
            startTimer();
        } else {
            gameOver();
        }
    }
    public void imagerotation5(View view) {
        // Only hard can score on view 5. On easy or medium a tap here ends the game.
        if ((level.equals("hard")&&a5>a1 && a5>a2&& a5>a3&& a5>a4&& a5>a6)) {
            score += 1;
            Vision6Activity.ScoreText.setText("" + score);
            stopTimer();
            startgame();
            startTimer();
        } else {
            gameOver();
        }
    }
    public void imagerotation6(View view) {
        // Only hard can score on view 6, which must beat all five other angles.
        if ((level.equals("hard")&&a6>a1 && a6>a2&& a6>a3&& a6>a4&& a6>a5)) {
            score += 1;
            Vision6Activity.ScoreText.setText("" + score);
            stopTimer();
            startgame();
            startTimer();
        } else {
            gameOver();
        }

    }

    /**
     * Creates and starts a new countdown from the current timeLeftInMillisceonds with 500 ms
     * ticks. The field is simply replaced, so callers cancel any running timer first or check
     * timerRunning.
     */
    private void startTimer(){

        countDownTimer=new CountDownTimer(timeLeftInMillisceonds,500){
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillisceonds=millisUntilFinished;
                updateTimer();

            }

            @Override
            public void onFinish() {
                // timeUp makes gameOver show the time-up caption instead of the dialog's default
                // heading.
                timeUp=true;
                countdownText.setText("0:00");
                gameOver();

            }
        }.start();
        timerRunning=true;
    }

    /**
     * countDownTimer must already have been assigned by startTimer. Otherwise cancel is called on
     * null and throws a NullPointerException.
     */
    public void stopTimer() {
        countDownTimer.cancel();
        timerRunning=false;
    }


    private void updateTimer(){
        // Example: 8500 ms gives min 0 and sec 8, shown as 0:08; 65000 ms gives min 1 and sec 5,
        // shown as 1:05.
        int min=(int)timeLeftInMillisceonds/60000;
        int sec=(int)timeLeftInMillisceonds%60000/1000;
        // With about one second left, all six views are disabled, so taps stop registering just
        // before the timer expires.
        if (timeLeftInMillisceonds < 1001) {
            imageView1.setEnabled(false);
            imageView2.setEnabled(false);
            imageView3.setEnabled(false);
            imageView4.setEnabled(false);
            imageView5.setEnabled(false);
            imageView6.setEnabled(false);
        }


        String timeLeft=""+min;
        timeLeft+=":";



        // Seconds are zero-padded to two digits, so 5 s shows as 0:05, not 0:5.
        if(sec<10) timeLeft+="0";
        timeLeft+=sec;

        countdownText.setText(""+timeLeft);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate this is where the first round's countdown starts. After a pause it
        // resumes from the time left, unless a dialog is open.
        if(!timerRunning && !IsDialogOpen) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded by timerRunning so cancel is not called on a timer that is already stopped.
        if(timerRunning)
        {
            stopTimer();
        }
    }
    /**
     * Stops the timer and checks the score against unlock thresholds from resources. It then
     * stores a new best score and builds the game-over dialog, with an emoji and a sound chosen by
     * score tier. When a threshold is reached for the first time, it also shows an unlock notice.
     */
    public void gameOver() {
        doubleDialog = false;
        stopTimer();
        // Unlock thresholds come from integer arrays indexed by MainActivity.selected_category,
        // and an entry that cannot be read comes back as 0.
        TypedArray easyLocksArray = getResources().obtainTypedArray(R.array.easylocks);
        final Integer[] easyLocks = new Integer[easyLocksArray.length()];
        for (int i = 0; i < easyLocks.length; i++){
            easyLocks[i] = easyLocksArray.getInteger(i, 0);
        }
        easyLocksArray.recycle();
        for(int i=0;i<easyLocks.length;i++){
            Log.v("%%%%","EasyLock id "+i+" is "+easyLocks[i]);
        }

        TypedArray mediumLocksArray = getResources().obtainTypedArray(R.array.mediumlocks);
        final Integer[] mediumLocks = new Integer[mediumLocksArray.length()];
        for (int i = 0; i < mediumLocks.length; i++){
            mediumLocks[i] = mediumLocksArray.getInteger(i, 0);
        }
        mediumLocksArray.recycle();
        for(int i=0;i<mediumLocks.length;i++){
            Log.v("%%%%","MediumLock id "+i+" is "+mediumLocks[i]);
        }

        //TO UNLOCK NEXT LEVEL
        int currentHighScore=0,unlockLevel=0;
        if(level.equals("easy"))
        {
            // The unlock message shows only if the stored best was below the threshold before
            // this game.
            currentHighScore=sharedPreferences.getInt(bundle.getString("Category") + "E", 0);

        }
        else if(level.equals("medium"))
        {
            currentHighScore=sharedPreferences.getInt(bundle.getString("Category") + "M", 0);

        }
        else {
            currentHighScore=sharedPreferences.getInt(bundle.getString("Category") + "H", 0);

        }

        // Hard has no next level, so unlockLevel stays 0 for it.
        if((level.equals("easy")&&currentHighScore<easyLocks[MainActivity.selected_category])||(level.equals("medium")&&currentHighScore<mediumLocks[MainActivity.selected_category]))
        {
            unlockLevel=1;
        }

        //TO SEE IF SCORE SHOULD BE SAVED
        int best_score=0;
        // This reads the same key as currentHighScore, and nothing is written in between, so both
        // hold the best score from before this game.
        if(level.equals("easy"))
        {
            best_score=sharedPreferences.getInt(bundle.getString("Category")+"E", 0);
        }
        else if(level.equals("medium"))
        {
            best_score=sharedPreferences.getInt(bundle.getString("Category")+"M", 0);
        }
        else {
            best_score=sharedPreferences.getInt(bundle.getString("Category")+"H", 0);
        }

        // Only a strictly higher score overwrites the key, so a tie keeps the stored value. commit
        // writes before the dialog reads the high score back, so the dialog shows the updated
        // value.
        if(best_score<score)
        {
            if(level.equals("easy"))
            {
                editor1.putInt(bundle.getString("Category")+"E", score);

            }else if(level.equals("medium"))
            {
                editor1.putInt(bundle.getString("Category")+"M", score);
            }
            else {
                editor1.putInt(bundle.getString("Category")+"H", score);
            }
            editor1.commit();

        }

        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String currentLanguage = Locale.getDefault().getLanguage().toString();
        Log.e("Lang", currentLanguage);


        // Any locale whose language code contains "en" uses the first layout, and every other
        // language uses the alternate layout.
        if (currentLanguage.contains("en")) {
            dialog.setContentView(R.layout.custom_dialog_gameover);
        }
        else{
            dialog.setContentView(R.layout.custom_dialog_gameover22);
        }
        ((TextView)dialog.findViewById(R.id.txtScore)).setText("Your Score: "+score);
        ((TextView)dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: "+sharedPreferences.getInt(level.equals("easy")?bundle.getString("Category")+"E":level.equals("medium")?bundle.getString("Category")+"M":bundle.getString("Category")+"H", 0));
        Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

        dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
        dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup)dialog.findViewById(android.R.id.content));

        // Only a round that expired changes the heading. A wrong tap keeps the layout's own text.
        if(timeUp){
            ((TextView)dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
        }
        // Tier bounds are percentages of the category's unlock threshold, using integer division.
        // Example: with a threshold of 20 and a poor value of 40, the bound is 20 * 40 / 100 = 8,
        // so a score of 5 falls in the poor tier.
        Integer imgEmoji=0;

        if(level.equals("easy"))
        {
            // Tiers are tested in rising order, and the first bound the score stays under wins. A
            // score at or above the "better" bound gets the best emoji and the good sound.
            if((score<((easyLocks[MainActivity.selected_category]) * (getResources().getInteger(R.integer.poor)) / 100)))
            {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.poor_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                // The emoji array must not be empty, because nextInt(0) throws an
                // IllegalArgumentException.
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100,100);
            }

            else if(score<((easyLocks[MainActivity.selected_category]) * (getResources().getInteger(R.integer.good)) / 100))
            {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.good_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else if(score<((easyLocks[MainActivity.selected_category]) * (getResources().getInteger(R.integer.better)) / 100))
            {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.better_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }

            else {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.best_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100,100);
            }
        }
        else {

            // Both medium and hard land in this branch, so hard scores are graded against the
            // medium unlock thresholds.
            if(score<((mediumLocks[MainActivity.selected_category]) * (getResources().getInteger(R.integer.poor)) / 100))
            {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.poor_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++) {
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji = emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.poor_gameover);
                gameover_music.setVolume(100,100);
            }
            else if(score<((mediumLocks[MainActivity.selected_category]) * (getResources().getInteger(R.integer.good)) / 100))
            {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.good_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }

            else if(score<((mediumLocks[MainActivity.selected_category]) * (getResources().getInteger(R.integer.better)) / 100))
            {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.better_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.medium_gameover);
                gameover_music.setVolume(100,100);
            }
            else {
                TypedArray emojiArray = getResources().obtainTypedArray(R.array.best_emoji);
                final Integer[] emojis = new Integer[emojiArray.length()];
                for (int i = 0; i < emojis.length; i++){
                    emojis[i] = emojiArray.getResourceId(i, 0);
                }
                emojiArray.recycle();
                int rnd = new Random().nextInt(emojis.length);
                imgEmoji=  emojis[rnd];
                gameover_music = MediaPlayer.create(Vision6Activity.this, R.raw.good_gameover);
                gameover_music.setVolume(100,100);
            }
        }
        ((ImageView)dialog.findViewById(R.id.imgEmoji)).setImageResource(imgEmoji);

        // Home only finishes this screen, returning to whatever activity lies beneath it.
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
                score = 0;
                finish();
                // Back to the level list, passing the same extras so the category carries over.
                Intent intent = new Intent(Vision6Activity.this, LevelsActivity.class);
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
                // An interstitial is shown first only when MainActivity holds one. A new instance
                // is then started with the same extras, so level and category carry over.
                if (MainActivity.interstitial != null) {
                    MainActivity.displayInterstitial();
                }
                Intent intent = new Intent(Vision6Activity.this, Vision6Activity.class);
                intent.putExtras(getIntent().getExtras());
                Log.e("level", level);
                startActivity(intent);

            }
        });

        // The dialog can be left only through its three buttons, not by back or an outside touch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The player releases itself once playback completes.
        gameover_music.setOnCompletionListener(MediaPlayer::release);
        gameover_music.start();


        // The dialog is not shown while the activity is finishing, but IsDialogOpen is still set,
        // so resume and focus changes keep the timer stopped.
        if(!isFinishing()) {
            dialog.show();
        }
        IsDialogOpen=true;


        //CHANGE LEVEL
        if(level.equals("easy") && (score>=easyLocks[MainActivity.selected_category]) && unlockLevel!=0)
        {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));

            // The game-over sound is stopped and released so the unlock sound plays on its own.
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(Vision6Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100,100);

            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();

        }
        else if(level.equals("medium") && score>=mediumLocks[MainActivity.selected_category] && unlockLevel!=0)
        {
            dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
            ((TextView)dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s",getResources().getString(R.string.hard_text),getResources().getString(R.string.unlocked)));
            gameover_music.stop();
            gameover_music.release();
            level_unlocked_music = MediaPlayer.create(Vision6Activity.this, R.raw.level_unlocked);
            level_unlocked_music.setVolume(100,100);

            level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
            level_unlocked_music.start();
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus, for example to a system panel, pauses the countdown. Regaining it
        // resumes from the time left unless a game dialog is open.
        if (!hasFocus) {
            if(timerRunning) {
                stopTimer();
            }
        }
        else{
            if(!timerRunning && !IsDialogOpen)
            {
                startTimer();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The leave dialog is built only while doubleDialog is false.
        if(!doubleDialog) {

            // Stopping first freezes timeLeftInMillisceonds, so Cancel resumes the round from the
            // same point.
            stopTimer();
            // The best score is saved before asking, so a new best survives leaving even without a
            // game-over.
            if (sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E" : level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H", 0) < score) {
                if (level.equals("easy")) {
                    editor1.putInt(bundle.getString("Category") + "E", score);

                } else if (level.equals("medium")) {
                    editor1.putInt(bundle.getString("Category") + "M", score);
                } else {
                    editor1.putInt(bundle.getString("Category") + "H", score);
                }
                editor1.commit();

            }

            final Dialog dialog=new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.custom_alert_dialog);

            dialog.findViewById(R.id.btnYes).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            dialog.findViewById(R.id.btnCancel).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup)dialog.findViewById(android.R.id.content));

            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes resets the score and goes back to the level list with the same extras.
                    dialog.cancel();
                    score = 0;
                    finish();
                    Intent intent=new Intent(Vision6Activity.this,LevelsActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            });
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Cancel restarts the countdown from the frozen time and clears the dialog
                    // flag, so lifecycle callbacks manage the timer again.
                    startTimer();
                    IsDialogOpen = false;

                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);


            if(!isFinishing()) {
                dialog.show();
            }
            // Set even when the dialog was skipped because the activity is finishing, which keeps
            // the timer from restarting.
            IsDialogOpen = true;


        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when there is an active network and it is connected. No active network
        // gives null, and the method returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //ADMOB NATIVE

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        // Video lifecycle callbacks are attached before the views are bound. The end callback only
        // calls the default behavior.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });
        // Asset views are registered first and their content is filled afterwards. setNativeAd
        // runs last so that it sees the finished view.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        // INVISIBLE rather than GONE keeps the space of a missing price or rating, so the card
        // layout does not shift.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating( nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Analytics is configured and a session is opened on every start, and onStop closes it.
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
     * Decides whether ads may be personalized, then requests them. Once the non-personalized flag
     * is stored, the consent update is skipped. Every path, including a failed update, ends in
     * Req_Admob, so ads are always requested.
     */
    public void EUCONSENT_DEMO1(final int adType, Context c) {
        consentInformation = ConsentInformation.getInstance(c);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        if (!sharedPreferences.getBoolean("googleads_consent_np",false)) {
            // CONSENT COLLECTION
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '"+consentStatus+"\n"+sharedPreferences.getBoolean("googleads_consent_np", false) );
                    // Only an UNKNOWN status from a request located in the EEA, or of unknown
                    // location, stores the flag and switches to non-personalized ads. Any other
                    // status keeps personalized requests.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {

                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(adType);
                        }else {
                            Req_Admob(adType);
                        }
                    }else {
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
//ADMOB NATIVE LOADAD
    void Req_AdmobNative() {
        // Uses adRequest as built by Req_Admob, which calls this method only after assigning it.
        adLoader.loadAd(adRequest);
    }
//ADMOB REQUEST (non-personalized when consent flag is set)
    void Req_Admob(int adType) {
        // With the flag stored, the request carries the "npa" extra set to "1", which asks AdMob
        // for non-personalized ads. Without it, a plain request is built.
        if (!sharedPreferences.getBoolean("googleads_consent_np",false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Only adType 1 loads the native ad. The banner follows only if that load fails.
        if (adType==1) {
            Req_AdmobNative();
        }
    }

    private void refresh() {
    }
}

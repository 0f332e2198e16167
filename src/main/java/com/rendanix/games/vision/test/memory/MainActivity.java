/*
 * Shows the game list screen and drives every ad in the app: a banner, a native app-install ad, a
 * timed interstitial and an exit interstitial. Each ad load goes through EUCONSENT_DEMO1. It
 * settles whether requests must be non-personalized, rebuilds the shared adRequest in Req_Admob,
 * then dispatches on a code to the matching loader. The main interstitial may only be shown once
 * the changeAdBool runnable on the static handler has set showbool, and closing that ad restarts
 * the timer. Static fields hold the ads, preferences and current activity, so onCreate must run
 * before any static ad method is called from other screens.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class MainActivity extends Activity {
    /**
     * Exit interstitial, loaded with code 5 and shown by displayInterstitial2 without the timer
     * gate.
     */
    public static InterstitialAd interstitial2;
    /**
     * Main interstitial, loaded with code 2; displayInterstitial shows it only once showbool is
     * set, and a new one is requested after each close.
     */
    public static InterstitialAd interstitial;
    public static AdView adView;
    /**
     * Timer flags. startbool marks a cycle as running and blocks startRunnable. showbool allows
     * the next interstitial. stopbool lets stopRunnable drop pending callbacks.
     */
    public static boolean stopbool, startbool, showbool;
    /**
     * Set after back is pressed on this screen; not read within this class.
     */
    public static Boolean exitbool = false;
    public static Handler handler = new Handler();
    /**
     * Two-step timer. The run that finds i at 0 moves it to 1 and reschedules itself in 45
     * seconds. The next run sets showbool, resets i and cancels pending copies. Started from
     * startRunnable alone, i is put back to 0 after the first run, so the flag comes on the second
     * delayed run, 90 seconds later. After onAdClosed, the extra direct run leaves i at 1, so the
     * flag comes after 45 seconds.
     */
    public static Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            if (i == 0) {
                i++;
                startbool = true;
                handler.postDelayed(changeAdBool, 45000);
            } else {
                showbool = true;
                i = 0;
                stopbool = true;
                // stopbool was just set, so this removes any other copy still queued, such as the
                // second one posted after an ad close.
                stopRunnable();
            }

        }
    };
    /**
     * Step counter for changeAdBool: 0 before the wait is scheduled, 1 while it is pending.
     */
    static int i;
    /**
     * Set in onCreate; EUCONSENT_DEMO1 and Req_Admob read the consent flag through these, so they
     * throw if called before onCreate.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor1;
    /**
     * Context that the static display methods pass to consent requests.
     */
    static Activity activity;
    /**
     * Rebuilt by every Req_Admob call and reused by all ad loads; it carries the non-personalized
     * extra when the consent flag is stored.
     */
    static AdRequest adRequest;
    static AdLoader adLoader;
    static ConsentInformation consentInformation;

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTER_EXIT = "YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    public static int selected_category;
    /**
     * Nine title strings, parallel to preferences: index n names the same category in both arrays.
     */
    public int[] gameTitlesInt = {R.string.vision1_name, R.string.vision2_name, R.string.vision3_name,
            R.string.vision4_name, R.string.vision5_name, R.string.vision6_name, R.string.vision7_name,
            R.string.vision8_name, R.string.vision9_name};
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;

    /**
     * Preference key string per category; the one at the clicked position becomes the Category
     * extra when a category opens.
     */
    private Integer[] preferences = {R.string.vision1_pref, R.string.vision2_pref, R.string.vision3_pref,
            R.string.vision4_pref, R.string.vision5_pref, R.string.vision6_pref, R.string.vision7_pref,
            R.string.vision8_pref, R.string.vision9_pref};

    /**
     * Starts a load only when none is running and none is waiting, so repeated calls from
     * displayInterstitial and onAdClosed do not stack requests. adRequest must already have been
     * built by Req_Admob.
     */
    public static void loadAdMob() {
        if (interstitial != null && !interstitial.isLoading() && !interstitial.isLoaded()) {
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Same guard as loadAdMob, applied to the exit interstitial.
     */
    public static void loadAdMob2() {
        if (interstitial2 != null && !interstitial2.isLoading() && !interstitial2.isLoaded()) {
            interstitial2.loadAd(adRequest);
        }
    }


    /**
     * If the ad is ready but the timer has not set showbool, the else branch goes through the
     * consent path to loadAdMob, which does nothing because the ad is already loaded. Clearing
     * showbool after show keeps a second call from showing again before the timer runs.
     */
    public static void displayInterstitial() {
        if (interstitial != null) {
            if (interstitial.isLoaded() && showbool) {
                interstitial.show();
                showbool = false;
            } else {
                EUCONSENT_DEMO1(2, activity);
            }
        }
    }

    /**
     * Shows the exit ad whenever it is loaded, with no timer check; otherwise it only requests a
     * load, so that call shows nothing.
     */
    public static void displayInterstitial2() {
        if (interstitial2 != null) {
            if (interstitial2.isLoaded()) {
                interstitial2.show();
                Log.e("INTRR", "inSHOW");
            } else {
                EUCONSENT_DEMO1(5, activity);
                Log.e("INTRR", "inLOAD");
            }
        }
    }

    /**
     * Does nothing until changeAdBool has set stopbool, so a call mid-cycle leaves the pending
     * wait in place.
     */
    public static void stopRunnable() {
        if (stopbool) {
            Log.e("AAAAaA", "StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }
    }

    /**
     * Runs only when no cycle is active. startbool stays true until onAdClosed clears it, so
     * onResume restarts nothing while a cycle runs or after one ends without an ad shown.
     */
    public static void startRunnable() {
        if (!startbool) {
            changeAdBool.run();
            // Reset after the immediate run so the delayed run counts from 0 again.
            i = 0;
            showbool = false;
            stopbool = false;
            Log.e("AAAA", "starrunnable");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        selected_category = 0;

        // Titles are resolved from their resource ids; the description array is left with ten null
        // entries.
        String gamestitls[] = new String[gameTitlesInt.length];
        String listDesc[];
        listDesc = new String[10];

        for (int i = 0; i < gameTitlesInt.length; i++) {
            gamestitls[i] = getResources().getString(gameTitlesInt[i]);
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(getApplicationContext(), gamestitls, listDesc, "main", new Bundle());
        recyclerView.setAdapter(myAdapter);

        // Applies the font asset named by the font_style string to the views under the content
        // root; it must follow setContentView so those views exist.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // Must be set before the first EUCONSENT_DEMO1 call below, which reads the stored consent
        // flag.
        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor1 = sharedPreferences.edit();
        activity = this;

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = findViewById(R.id.adsLayout);

        // The banner is added only if a network is up when the screen is created; it is not added
        // later.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // The native loader must be built before EUCONSENT_DEMO1(1), whose Req_AdmobNative call
        // uses adLoader.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                // Clears any earlier native ad so each load replaces the last one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });

        // The banner is loaded only from here, after the native ad fails, so a successful native
        // load leaves the banner unrequested.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adView.loadAd(adRequest);
            }
        }).build();
        // Code 1 routes to the native loader once consent is settled.
        EUCONSENT_DEMO1(1, activity);

        // Hides the banner row when a load fails and shows it again when an ad loads.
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
                             }
        );


        // Each interstitial is created before its load request, since loadAdMob and loadAdMob2
        // skip a null ad.
        interstitial2 = new InterstitialAd(this);
        interstitial2.setAdUnitId(AD_UNIT_ID_INTER_EXIT);
        EUCONSENT_DEMO1(5, activity);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AD_UNIT_ID_INTER);
        EUCONSENT_DEMO1(2, activity);

        // Closing the main interstitial requests the next one and restarts the timer.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                EUCONSENT_DEMO1(2, activity);
                // Clearing startbool lets startRunnable begin a new cycle. The direct run after it
                // moves i to 1 and posts a second callback, so the first delayed run sets showbool
                // after 45 seconds and cancels the other.
                i = 0;
                startbool = false;
                startRunnable();
                changeAdBool.run();
                Log.e("AAAAA", "ADCLOSED");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("failed to load", "---");
            }
        });

        // The exit interstitial only logs on close and requests no new ad here.
        interstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("AAAAAA", "2222222&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Without a network the banner row is hidden from the start.
        if (!isNetworkAvailable()) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * means no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Each asset view is bound and filled from the ad before setNativeAd registers the ad at the
     * end.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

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
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // A missing price or rating hides its view as INVISIBLE, so the view keeps its space and
        // the layout does not shift.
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

        // Registers the populated view with the native ad.
        adView.setNativeAd(nativeAppInstallAd);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner is resumed here and paused in onPause, keeping it in step with the activity.
        if (adView != null) {
            adView.resume();
        }
        // Starts the first timer cycle; later resumes do nothing while startbool is set.
        startRunnable();
        // Returning without a category unlocked rebuilds the list, this time with the activity as
        // context instead of the application context used in onCreate.
        if (!MyAdapter.isCatUnlocked) {
            String strs[] = new String[gameTitlesInt.length];
            String listDesc[] = new String[10];


            for (int i = 0; i < gameTitlesInt.length; i++) {
                strs[i] = getResources().getString(gameTitlesInt[i]);
            }

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            myAdapter = new MyAdapter(this, strs, listDesc, "main", new Bundle());
            recyclerView.setAdapter(myAdapter);

        }

        // A category unlocked in the adapter opens its level screen. The clicked position picks
        // the preference key and must be 0 to 8 to index preferences. The flag is cleared
        // afterwards so the next resume does not launch again.
        if (MyAdapter.isCatUnlocked) {
            Bundle bundle = new Bundle();
            selected_category = MyAdapter.cat_clicked_pos;
            Intent myIntent = new Intent(MainActivity.this, LevelsActivity.class);
            bundle.putString("CategorySelected", MyAdapter.txtHead_clicked);
            bundle.putString("Category", getResources().getString(preferences[MyAdapter.cat_clicked_pos]));
            myIntent.putExtras(bundle);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);

            MyAdapter.isCatUnlocked = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {

        // Destroys the banner before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitbool = true;
    }

    /**
     * Each start builds the Flurry agent, opens a session and logs the launch; onStop closes the
     * session, so sessions pair with each visible period.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Brain Games: vision test app launched");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Settles consent, then calls Req_Admob with val whether the status update succeeds, fails or
     * is skipped. Once googleads_consent_np is stored as true, later calls skip the network query.
     * Example: a first launch in the EEA with status UNKNOWN stores true and sets
     * NON_PERSONALIZED, so this and every later Req_Admob builds a non-personalized request.
     */
    public static void EUCONSENT_DEMO1(final int val, Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};


        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus+ '\n' + sharedPreferences.getBoolean("googleads_consent_np", false));
                    // Only an UNKNOWN status inside the EEA, or with unknown location, switches to
                    // non-personalized. Any other outcome keeps the flag false, so the query
                    // repeats on the next call.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            // Stored before Req_Admob so the request it builds reads the flag as
                            // true.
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
                public void onFailedToUpdateConsentInfo(String s) {
                    MainActivity.Req_Admob(val);

                }
            });
        } else {
            MainActivity.Req_Admob(val);
        }


    }

    /**
     * Needs adLoader and adRequest to exist; onCreate builds the loader before code 1 is first
     * used, and Req_Admob builds the request just before this call.
     */
    static void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Rebuilds the shared adRequest, then dispatches on val: 1 loads the native ad, 2 the main
     * interstitial, 5 the exit interstitial; any other value only rebuilds the request.
     */
    static void Req_Admob(final int val) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            // The npa extra set to 1 asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        if (val == 1) {
            Req_AdmobNative();
        } else if (val == 2) {
            MainActivity.loadAdMob();
        } else if (val == 5) {
            MainActivity.loadAdMob2();
        }

    }

    /**
     * Maps a category index 0 to 8 to its list row background; any other index falls back to the
     * first.
     */
    public static int getBackground(int index) {
        switch (index) {
            case 0:
                return R.drawable.main_list_item_bg1;
            case 1:
                return R.drawable.main_list_item_bg2;
            case 2:
                return R.drawable.main_list_item_bg3;
            case 3:
                return R.drawable.main_list_item_bg4;
            case 4:
                return R.drawable.main_list_item_bg5;
            case 5:
                return R.drawable.main_list_item_bg6;
            case 6:
                return R.drawable.main_list_item_bg7;
            case 7:
                return R.drawable.main_list_item_bg8;
            case 8:
                return R.drawable.main_list_item_bg9;

            default:
                return R.drawable.main_list_item_bg1;
        }
    }

    /**
     * Same index mapping for the locked-category dialog background, falling back to the first.
     */
    public static int getLockedDialogBackground(int index) {
        switch (index) {
            case 0:
                return R.drawable.locked_bg1;
            case 1:
                return R.drawable.locked_bg2;
            case 2:
                return R.drawable.locked_bg3;
            case 3:
                return R.drawable.locked_bg4;
            case 4:
                return R.drawable.locked_bg5;
            case 5:
                return R.drawable.locked_bg6;
            case 6:
                return R.drawable.locked_bg7;
            case 7:
                return R.drawable.locked_bg8;
            case 8:
                return R.drawable.locked_bg9;

            default:
                return R.drawable.locked_bg1;
        }
    }

    /**
     * Same index mapping for the top layout background, falling back to the first.
     */
    public static int getTopBackground(int index) {
        switch (index) {
            case 0:
                return R.drawable.toplayout_bg1;
            case 1:
                return R.drawable.toplayout_bg2;
            case 2:
                return R.drawable.toplayout_bg3;
            case 3:
                return R.drawable.toplayout_bg4;
            case 4:
                return R.drawable.toplayout_bg5;
            case 5:
                return R.drawable.toplayout_bg6;
            case 6:
                return R.drawable.toplayout_bg7;
            case 7:
                return R.drawable.toplayout_bg8;
            case 8:
                return R.drawable.toplayout_bg9;

            default:
                return R.drawable.toplayout_bg1;
        }
    }


}

/*
 * Shows one game's name, tutorial text and icon above a fixed, non-scrolling list of the easy,
 * medium and hard rows built by MyAdapter, and sizes those views by the screen's size class. It
 * also fills two ad slots. onCreate sets the static preferences and editor, builds the banner view
 * and the native ad loader, and then calls EUCONSENT_DEMO1, which settles whether ads must be
 * non-personalized and hands off to Req_Admob. Req_Admob stores the shared adRequest and, for val
 * 1, loads the native ad; the banner loads, with that same request, only when the native load
 * fails. The static fields carry this state between the instance and the static consent methods,
 * so they must be set before EUCONSENT_DEMO1 runs.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class LevelsActivity extends Activity {

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * String ids for the three row titles. Their count, 3, also sizes listHighScore and the label
     * arrays built in onCreate and onResume.
     */
    private int[] listHeadsInt = {
            R.string.easy_text,
            R.string.medium_text,
            R.string.hard_text};
    /**
     * Passed to MyAdapter alongside the titles, with one slot per row.
     */
    private String[] listHighScore = new String[listHeadsInt.length];

    /**
     * Nine entries each, indexed by MainActivity.selected_category, which must therefore lie
     * between 0 and 8, or the lookups in onCreate throw ArrayIndexOutOfBoundsException.
     */
    private int[] tutorial_texts = {R.string.vision1_tutorial, R.string.vision2_tutorial, R.string.vision3_tutorial, R.string.vision4_tutorial, R.string.vision5_tutorial,
            R.string.vision6_tutorial, R.string.vision7_tutorial, R.string.vision8_tutorial, R.string.vision9_tutorial};
    private int[] img_icons = {R.drawable.game_icon_1, R.drawable.game_icon_2, R.drawable.game_icon_3, R.drawable.game_icon_4, R.drawable.game_icon_5,
            R.drawable.game_icon_6, R.drawable.game_icon_7, R.drawable.game_icon_8, R.drawable.game_icon_9};

    /*ad*/
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID";
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_UNIT_ID";

    /**
     * Static so the static consent and request methods can reach them. Most are assigned in
     * onCreate, adRequest in Req_Admob and consentInformation in EUCONSENT_DEMO1.
     */
    static Activity activity;
    public static AdView adView;
    static AdRequest adRequest;
    static AdLoader adLoader;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor1;
    static ConsentInformation consentInformation;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        bundle = getIntent().getExtras();
        // An interstitial is shown on entry only if MainActivity holds one and the unlock flag is
        // off. The flag is then cleared, so a set flag skips exactly one interstitial.
        if (MainActivity.interstitial != null) {
            if (!MyAdapter.isCatUnlocked) { MainActivity.displayInterstitial(); }
        }
        if (MyAdapter.isCatUnlocked) {
            MyAdapter.isCatUnlocked = false;
        }

        // Must be assigned before EUCONSENT_DEMO1 runs further down, since that method reads
        // sharedPreferences and writes through editor1.
        sharedPreferences = getSharedPreferences("MyPref", 0);
        editor1 = sharedPreferences.edit();

        activity = this;
        ((TextView) findViewById(R.id.txtGameName)).setText(getIntent().getExtras().getString("CategorySelected"));
        ((TextView) findViewById(R.id.txtTutorial)).setText(tutorial_texts[MainActivity.selected_category]);
        ((ImageView) findViewById(R.id.imgGameIcon)).setImageResource(img_icons[MainActivity.selected_category]);
        // Resolves the title ids to text; for example, index 1 becomes the medium_text string.
        String[] listHeads = new String[listHeadsInt.length];
        for (int i = 0; i < listHeadsInt.length; i++) {
            listHeads[i] = getResources().getString(listHeadsInt[i]);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical scrolling is switched off, so the three rows must fit in the space the layout
        // gives the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Replaced by a new adapter in onResume, which always runs after onCreate.
        myAdapter = new MyAdapter(getApplicationContext(), listHeads, listHighScore, "levels", bundle);

        recyclerView.setAdapter(myAdapter);

        // Icon and back-button sizes are fractions of the screen width in pixels. On a normal-size
        // phone 1080 pixels wide, the icon gets (int)(1080 * 0.26) = 280 and the back button 108;
        // on an xlarge screen 1600 pixels wide, the icon gets 272. Only large and xlarge screens
        // also change the text sizes and the ad area height, where for example 160 dp becomes 320
        // px at density 2.
        int width = getResources().getDisplayMetrics().widthPixels;
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ((TextView) findViewById(R.id.txtGameName)).setTextSize(42);
            ((TextView) findViewById(R.id.txtTutorial)).setTextSize(30);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().height = (int) (width * 0.17);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().width = (int) (width * 0.17);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) (width * 0.08);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) (width * 0.08);
            ((RelativeLayout) findViewById(R.id.adds)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, this.getResources().getDisplayMetrics());
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ((TextView) findViewById(R.id.txtGameName)).setTextSize(31);
            ((TextView) findViewById(R.id.txtTutorial)).setTextSize(26);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().height = (int) (width * 0.18);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().width = (int) (width * 0.18);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) (width * 0.08);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) (width * 0.08);
            ((RelativeLayout) findViewById(R.id.adds)).getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, this.getResources().getDisplayMetrics());
        } else {
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().height = (int) (width * 0.26);
            ((ImageView) findViewById(R.id.imgGameIcon)).getLayoutParams().width = (int) (width * 0.26);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().height = (int) (width * 0.1);
            ((ImageView) findViewById(R.id.imgBack)).getLayoutParams().width = (int) (width * 0.1);
        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The banner is built here but not loaded; it loads only from the native loader's failure
        // callback.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner is attached only if a connected network exists at this moment; otherwise it
        // stays out of the layout.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        // When an ad loads, the inflated ad_app_install view replaces anything already inside
        // fl_adplaceholder.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                Log.e("%$%$:", "" + frameLayout.getLayoutParams().height);
            }
        });
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&&&nat  " + i, "failed");
                // native ad failed: fall back to the banner
                adView.loadAd(adRequest);

            }
        }).build();
        // Passing 1 tells Req_Admob to start the native load once adRequest is built. adLoader
        // must already exist, because when the stored flag is set that load happens synchronously
        // inside this call.
        EUCONSENT_DEMO1(1, activity);

        // The banner's container is hidden when a load fails and shown again when a load succeeds.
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

        // Runs last so that it reaches every view already in the content tree, using the font
        // named by the font_style string.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the interstitial is shown after
        // that.
        MainActivity.displayInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is static and set in onCreate, so it is normally non-null here; the checks guard
        // its resume, pause and destroy calls.
        if (adView != null) {
            adView.resume();
        }
        // A fresh adapter is built on every resume, rebuilding the rows from the resources and
        // listHighScore. Here it uses the activity as its context rather than the application
        // context used in onCreate.
        String[] listHeads = new String[listHeadsInt.length];
        for (int i = 0; i < listHeadsInt.length; i++) {
            listHeads[i] = getResources().getString(listHeadsInt[i]);
        }
        myAdapter = new MyAdapter(this, listHeads, listHighScore, "levels", bundle);
        recyclerView.setAdapter(myAdapter);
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network, in which case getActiveNetworkInfo gives
     * null, or when that network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds the inflated layout's subviews as the ad's asset views, fills them from the ad, and
     * registers the ad with setNativeAd only after all asset views are set.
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

        // A missing price or rating hides that view with INVISIBLE, which keeps its space, so the
        // rest of the layout does not shift.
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

    @Override
    protected void onStart() {
        super.onStart();
        // A new agent is built on every start before the session opens, and onStop ends the
        // session.
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Runs the consent check only while the "googleads_consent_np" flag is false. An UNKNOWN
     * status from an EEA or unknown location stores the flag, commits it and marks consent
     * NON_PERSONALIZED; every other outcome, including a failed update, leaves the flag unchanged.
     * Every path ends in Req_Admob(val), so ads are requested whether or not the check succeeds.
     * Once the flag is stored, later calls skip the check, and nothing in this class clears it.
     */
    public static void EUCONSENT_DEMO1(final int val, final Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        if (sharedPreferences.getBoolean("googleads_consent_np", false) == false) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            // commit writes synchronously, so the Req_Admob call just below
                            // already reads true and builds a non-personalized request.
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
                    Req_Admob(val);
                }
            });
        } else {
            Req_Admob(val);
        }
    }

    /**
     * Loads the native ad with the current adRequest, so adLoader and adRequest must both be set
     * first.
     */
    static void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Rebuilds the shared adRequest from the stored flag: false gives a default request, and true
     * adds the npa=1 extra for non-personalized ads. The banner's fallback load reuses this same
     * object. Only val 1 starts the native load; any other value just builds the request.
     */
    static void Req_Admob(int val) {
        if (sharedPreferences.getBoolean("googleads_consent_np", false) == false) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            // request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        if (val == 1) {
            Req_AdmobNative();
        }
    }

}

/*
 * Runs the app's intro screen. It sizes the logo and title views for the screen class, plays a
 * five-step timed animation through one Handler and a step counter, and only after the last step
 * wires up taps that open the game, credits or settings screens. Alongside, EUCONSENT_DEMO1(0)
 * checks consent status and may show a one-time non-personalized-ads notice, while
 * EUCONSENT_DEMO1(1) leads to Req_Admob, which builds the shared adRequest (with the npa extra
 * once the notice was accepted) and loads the native ad. The banner is attached only when a
 * network is up, and its loadAd is reached only from the native ad's failure listener. Consent
 * flags live in a private SharedPreferences file, and the static banner and Flurry sessions follow
 * the activity lifecycle.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class FirstScreen extends Activity {

    private ImageView imgBrain, imgInfo;
    private TextView lblGameName1, lblGameName2, lblGameName3;

    /**
     * Name of the preferences file that holds the two consent flags, googleads_consent and
     * googleads_consent_np, read and written by the consent and ad-request methods below.
     */
    private final String pref = "MyPref";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Ad unit for the native app-install ad loaded through adLoader; the banner uses AD_UNIT_ID
     * instead.
     */
    private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";

    /**
     * Set to true by every click handler in enableButton just before it starts another activity.
     */
    public static Boolean isActivityChanged = false;
    /**
     * Static, so the banner outlives this instance as far as the field goes; the lifecycle methods
     * below therefore check it for null before pausing, resuming or destroying it.
     */
    public static AdView adView;
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private AdLoader adLoader;
    /**
     * Rebuilt by every Req_Admob call and then used by both the native loader and, on native
     * failure, the banner, so both requests share the same personalized or non-personalized
     * setting.
     */
    AdRequest adRequest;
    /**
     * stepIndex counts firings of the intro task, and delay is the running total of milliseconds
     * used to schedule each post.
     */
    private Integer stepIndex = 0, delay = 0;
    ImageView settingsbtn;
    /**
     * VisibleSetting decides whether showGameName3 fades in the settings button; the consent paths
     * in EUCONSENT_DEMO1 set it, usually before that step runs at 3150 ms.
     */
    boolean inEeaOrUnknown, VisibleSetting = false;
    Dialog dialogD;
    ConsentInformation consentInformation;
    String[] publisherIds;
    /**
     * Screen size in pixels, used by EUCONSENT_DEMO to size the agree button.
     */
    int sw, sh;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Mode 0 is Context.MODE_PRIVATE; the editor is kept as a field so every consent path
        // writes through the same instance.
        sharedPreferences = getSharedPreferences(pref, 0);
        editor = sharedPreferences.edit();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sw = metrics.widthPixels;
        sh = metrics.heightPixels;

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Alegreya-Regular.ttf");

        settingsbtn = (ImageView) findViewById(R.id.settingsbtn);
        settingsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FirstScreen.this, SettingsActivity.class);
                startActivity(i);
            }
        });

        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        publisherIds = new String[]{"YOUR_PUBLISHER_ID"};

        inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
        Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);

        // The val 0 path only checks status and may show the notice; it never calls Req_Admob, so
        // it can run here before adLoader is built.
        EUCONSENT_DEMO1(0);

        // Of these timings, the schedule below adds up initi, delay1, gap1, gap2 and fadeOut.
        Integer g1 = 600, g2 = 850, g3 = 850, delay1 = 2050,
                initi = 600, gap1 = 250, gap2 = 250, gamename = 700, fadeOut = 1100;
        stepIndex = 0;

        imgBrain = (ImageView) findViewById(R.id.imgBrain);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        lblGameName1 = (TextView) findViewById(R.id.lblGameName1);
        lblGameName2 = (TextView) findViewById(R.id.lblGameName2);
        lblGameName3 = (TextView) findViewById(R.id.lblGameName3);

        Handler h = new Handler();

        // Every intro view starts hidden so each step can reveal its own view with an animation.
        imgBrain.setVisibility(View.INVISIBLE);

        lblGameName1.setVisibility(View.INVISIBLE);
        lblGameName2.setVisibility(View.INVISIBLE);
        lblGameName3.setVisibility(View.INVISIBLE);
        imgInfo.setVisibility(View.INVISIBLE);

        Resources resources = this.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The screen size class picks the scale. On a normal phone 1080 px wide, imgInfo becomes
        // (int) (1080 * 0.09) = 97 px square and imgBrain (int) (1080 * 0.55) = 594 px square; an
        // extra-large screen 1600 px wide gives 112 px and 672 px.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgInfo.getLayoutParams().height = (int) (width * 0.07);
            imgInfo.getLayoutParams().width = imgInfo.getLayoutParams().height;
            imgBrain.getLayoutParams().height = (int) (width * 0.42);
            imgBrain.getLayoutParams().width = imgBrain.getLayoutParams().height;
            lblGameName1.setTextSize(60);
            lblGameName2.setTextSize(60);
            lblGameName3.setTextSize(80);
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgInfo.getLayoutParams().height = (int) (width * 0.08);
            imgInfo.getLayoutParams().width = imgInfo.getLayoutParams().height;
            imgBrain.getLayoutParams().height = (int) (width * 0.46);
            imgBrain.getLayoutParams().width = imgBrain.getLayoutParams().height;
            lblGameName1.setTextSize(50);
            lblGameName2.setTextSize(50);
            lblGameName3.setTextSize(70);
        } else {
            imgInfo.getLayoutParams().height = (int) (width * 0.09);
            imgInfo.getLayoutParams().width = imgInfo.getLayoutParams().height;
            imgBrain.getLayoutParams().height = (int) (width * 0.55);
            imgBrain.getLayoutParams().width = imgBrain.getLayoutParams().height;
            lblGameName1.setTextSize(32);
            lblGameName2.setTextSize(32);
            lblGameName3.setTextSize(50);
        }

        // Each run advances the intro animation by one step
        final Runnable task = new Runnable() {
            public void run() {
                stepIndex++;

                switch (stepIndex) {
                    case 1:
                        showPlay2();
                        break;
                    case 2:
                        showGameName1();
                        break;
                    case 3:
                        showGameName2();
                        break;
                    case 4:
                        showGameName3();
                        break;
                    case 5:
                        enableButton();
                        // Resetting stepIndex and delay lets the sequence start again from zero if
                        // tasks are ever posted again; with only these five posts, no further case
                        // runs after this one.
                        stepIndex = 0;
                        delay = 0;
                        break;
                    default:
                        break;
                }
            }
        };

        // The five posts share one Handler and a running delay, so each step fires at a cumulative
        // time: 600, 2650, 2900, 3150 and 4250 ms after onCreate. The task's counter stepIndex maps
        // the nth firing to the nth intro step, so the order of these posts must match the switch
        // cases.
        delay += initi;
        h.postDelayed(task, delay);

        delay += delay1;
        h.postDelayed(task, delay);

        delay += gap1;
        h.postDelayed(task, delay);

        delay += gap2;
        h.postDelayed(task, delay);

        delay += fadeOut;
        h.postDelayed(task, delay);


        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        //*********** Ads************/

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);
        // The banner view is attached only if a network is connected at creation; the layout is
        // still centered either way.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        // The local adView inside this callback is the native ad view and shadows the static
        // banner field of the same name.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                // Old content is removed first because the native ad can be requested more than
                // once (from the consent path and again from enableButton), so only the newest ad
                // stays in the placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                int fli = frameLayout.getLayoutParams().height;
                Log.e("%$%$:", "" + fli);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&&&nat  " + i, "failed");
                Log.e("adshieght", "" + (findViewById(R.id.adds).getHeight()));
                adView.loadAd(adRequest);
            }
        };

        // adLoader must exist before EUCONSENT_DEMO1(1) on the next line, since that path can
        // reach Req_AdmobNative, which calls adLoader.loadAd.
        adLoader = builder.withAdListener(adListener).build();

        // With val 1 this either asks for a consent update before requesting ads, or, when the
        // non-personalized flag is already stored, requests ads directly.
        EUCONSENT_DEMO1(1);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&Ban", "Failed");
                // The ads layout is collapsed with GONE on a banner failure so it takes no space,
                // and made visible again when a banner loads.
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
    }// End onCreate

    private void showGameName1() {
        // Each title label is made visible and given a slide-in animation that plays when the view
        // is next drawn.
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName1.setVisibility(View.VISIBLE);
        lblGameName1.setAnimation(slide);

    }


    private void showGameName2() {
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName2.setVisibility(View.VISIBLE);
        lblGameName2.setAnimation(slide);
    }


    private void showGameName3() {
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName3.setVisibility(View.VISIBLE);
        lblGameName3.setAnimation(slide);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imgInfo.setVisibility(View.VISIBLE);
        imgInfo.setAnimation(fadeIn);
        // The settings button appears only when a consent path marked it visible.
        if (VisibleSetting) {
            Animation fadeIn2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            settingsbtn.setVisibility(View.VISIBLE);
            settingsbtn.setAnimation(fadeIn2);
        }
    }

    private void showPlay2() {
        imgBrain.setVisibility(View.VISIBLE);
        // The logo is the first step, at 600 ms, and starts its rotation at once with
        // startAnimation.
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotation_secondhalf);
        imgBrain.startAnimation(rotation);
    }

    /**
     * Click handlers are attached only when the intro finishes, so taps during the animation do
     * nothing. The native ad is requested here again, at the end of the intro, through the
     * consent-based adRequest.
     */
    private void enableButton() {
        imgBrain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isActivityChanged = true;
                Intent nextActivity = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(nextActivity);
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent creditActivity = new Intent(getApplicationContext(), CreditScreen.class);
                isActivityChanged = true;
                startActivity(creditActivity);
            }
        });

        lblGameName1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(getApplicationContext(), MainActivity.class);
                isActivityChanged = true;
                startActivity(nextActivity);
            }
        });

        lblGameName2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(getApplicationContext(), MainActivity.class);
                isActivityChanged = true;
                startActivity(nextActivity);
            }
        });
        lblGameName3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(getApplicationContext(), MainActivity.class);
                isActivityChanged = true;
                startActivity(nextActivity);
            }
        });


        Req_Admob(1);

    }


    /**
     * Custom exit confirmation; only the Yes button finishes the activity, and the dialog cannot
     * be dismissed by back or an outside touch, so the user must pick one of the two buttons.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_dialog);
        TextView txtAlert = (TextView) dialog.findViewById(R.id.txtAlert);
        txtAlert.setText(R.string.exit_game_txt);
        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it always goes through the exit dialog.
        showExitDialog();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the ad view and then filled from the ad; setNativeAd
        // at the end hands the ad to the view after all its assets are set.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Price and star rating are optional in the ad; when missing, their views become
        // INVISIBLE, which keeps their space in the layout rather than collapsing it.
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
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // Paused together with the activity and resumed in onResume, so the banner does no
            // work while the screen is hidden.
            adView.pause();
        }
        Log.e("$$$$", "onPAUSE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        Log.e("$$$$", "onDESTROY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // MainActivity.exitbool is a one-shot request: the interstitial is shown at most once, if
        // it exists, and the flag is cleared even when it does not.
        if (MainActivity.exitbool) {
            if (MainActivity.interstitial2 != null) {
                MainActivity.displayInterstitial2();
            }
            MainActivity.exitbool = false;
        }
        // Consent status is checked again on every resume, so the notice can appear after
        // returning from another screen; EUCONSENT_DEMO skips a second copy while one is showing.
        EUCONSENT_DEMO1(0);
        Log.e("$$$$", "onRESUME");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry is set up on every start and a session is opened here, then closed in onStop, so
        // sessions follow the visible lifetime.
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
     * val 0 checks consent and may show the notice; val 1 ends in Req_Admob(1) on every path that
     * reaches a result, including a failed update. For example, val 1 with googleads_consent_np
     * already true skips the update and falls to the last branch, which requests ads with the npa
     * extra.
     */
    public void EUCONSENT_DEMO1(final int val) {
        if ((!sharedPreferences.getBoolean("googleads_consent_np", false) && val == 1) || val == 0) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // An UNKNOWN status inside the EEA or an unknown region clears
                    // googleads_consent and shows the notice; outside it, the settings button is
                    // hidden and the non-personalized flag is cleared.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            if (val == 0) {
                                editor.putBoolean("googleads_consent", false);
                                editor.commit();
                                EUCONSENT_DEMO();
                                inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
                                Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);
                                VisibleSetting = true;
                            } else {
                                Req_Admob(val);
                            }
                        } else {
                            if (val == 0) {
                                settingsbtn.setVisibility(View.GONE);
                                editor.putBoolean("googleads_consent_np", false);
                                editor.commit();
                            } else {
                                Req_Admob(val);
                            }
                        }
                    } else {

                        if (val == 0) {
                            // A known status in the EEA still shows the notice unless
                            // googleads_consent is already true, so the notice appears once per
                            // stored acknowledgement.
                            if (consentInformation.isRequestLocationInEeaOrUnknown() && (consentStatus.equals(ConsentStatus.PERSONALIZED) || consentStatus.equals(ConsentStatus.NON_PERSONALIZED))) {

                                inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
                                Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);
                                VisibleSetting = true;
                                if (!sharedPreferences.getBoolean("googleads_consent", false)) {
                                    editor.putBoolean("googleads_consent", false);
                                    editor.commit();
                                    EUCONSENT_DEMO();
                                }

                            }
                        } else {
                            Req_Admob(val);
                        }
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    if (val == 1)
                        Req_Admob(val);
                }
            });
            // Runs right after the update is requested, not inside its callback, so it reflects a
            // flag stored by an earlier agreement.
            if (sharedPreferences.getBoolean("googleads_consent", false)) {
                VisibleSetting = true;
            }
        } else if (val == 1) Req_Admob(val);
    }

    public void EUCONSENT_DEMO() {
        // Guards against stacking a second notice when onCreate and onResume both reach this
        // method.
        if (dialogD != null && dialogD.isShowing()) {
            return;
        }
        final View view;
        view = View.inflate(this, R.layout.consent_iagree, null);
        dialogD = new Dialog(this);
        dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogD.setContentView(view);
        // Not cancelable, so the notice can only be closed through the agree button.
        dialogD.setCancelable(false);
        TextView displayads_text = (TextView) dialogD.findViewById(R.id.displayads_text);
        displayads_text.setTextColor(Color.BLACK);
        displayads_text.setText("This app shows non-personalized ads from Google AdMob where no data is collected. To change to personalized ads, go to this app's settings.");
        Button btn_agree = (Button) dialogD.findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing stores both flags and sets the status to NON_PERSONALIZED; from then on
                // Req_Admob adds the npa extra, and EUCONSENT_DEMO1(1) skips the status update.
                editor.putBoolean("googleads_consent", true);
                editor.commit();
                editor.putBoolean("googleads_consent_np", true);
                editor.commit();
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentInformation.getConsentStatus());
                settingsbtn.setVisibility(View.VISIBLE);
                dialogD.cancel();
            }
        });
        TextView displayads_text2 = (TextView) dialogD.findViewById(R.id.displayads_text2);
        displayads_text2.setTextColor(Color.BLACK);
        displayads_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.app-maker.example/privacy/");
                Intent browser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browser);
            }
        });
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            displayads_text.setTextSize(32);
            displayads_text2.setTextSize(28);
            btn_agree.setTextSize(36);
            // The agree button height is a share of the screen width; on a normal phone 1080 px
            // wide it becomes (int) (1080 * 0.15) = 162 px.
            btn_agree.getLayoutParams().height = (int) (sw * 0.11);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            displayads_text.setTextSize(28);
            displayads_text2.setTextSize(24);
            btn_agree.setTextSize(30);
            btn_agree.getLayoutParams().height = (int) (sw * 0.13);
        } else {
            displayads_text.setTextSize(18);
            displayads_text2.setTextSize(16);
            btn_agree.setTextSize(22);
            btn_agree.getLayoutParams().height = (int) (sw * 0.15);
        }

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) dialogD.findViewById(android.R.id.content));
        // The notice is shown only while the activity is not finishing, since the consent callback
        // can arrive after the user has left.
        if (!isFinishing()) {
            dialogD.show();
        }
    }

    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    void Req_Admob(int frmAPI) {
        // Without the stored non-personalized flag, a plain request is built; with it, the AdMob
        // adapter gets the npa value 1, which asks for non-personalized ads.
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Only frmAPI 1 loads the native ad right away; any other value just refreshes adRequest
        // for later loads.
        if (frmAPI == 1)
            Req_AdmobNative();
    }
}

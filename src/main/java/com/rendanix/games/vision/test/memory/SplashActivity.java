/*
 * Runs the launch screen. It sizes the logo, labels and buttons to the screen's size class, then
 * plays a timed five-step intro driven by one Handler runnable. Only after that intro does it wire
 * the logo and labels to open the game or the credits. Meanwhile it fetches a cross-promotion feed
 * through XMLParser, polling every 200 ms until the parser reports it is ready, checks the cached
 * icon files and fills six shuffled tiles whose taps open tagged links. On create and on every
 * resume it also asks the consent SDK for the user's status, and where needed shows a
 * non-cancelable agreement dialog whose result is kept in the "MyPref" preferences.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.moreapps.mabackendlibrary.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A single onClick serves the six promotion tiles and the settings button, chosen by view id; the
 * logo, info icon and labels get their own anonymous listeners once the intro ends.
 */
public class SplashActivity extends Activity implements OnClickListener {
    /**
     * Created anew by each startRunnable call, closed from the settings click, and asked by
     * MoreAppsDisplayMethod to download icons again when files are missing.
     */
    private static XMLParser parser;
    /**
     * Filled from the display metrics in onCreate and public static so other classes can read the
     * pixel size; the consent dialog also uses the width to size its button.
     */
    public static int screenwidth, screenheight;
    public static boolean bool = false;

    private ImageView imgBrain, imgInfo;
    private TextView lblGameName1, lblGameName2, lblGameName3;

    /**
     * Becomes true once the parser reports ready and the feed has been copied; onResume uses it to
     * redraw the tiles instead of fetching again, and onCreate resets it.
     */
    private static boolean showIconAds = false;
    public Typeface typeface_bold;
    /**
     * Tells the shared intro runnable which step to run next; it is incremented before the switch
     * and reset to 0 after step 5.
     */
    private Integer stepIndex = 0;
    private Integer delay = 0;
    /**
     * Holds the time of the fourth intro step (3150 ms), reused as the wait before the filled
     * tiles are shown.
     */
    Integer MoreAppsDelay = 0;

    LinearLayout firstscreenview;

    DisplayMetrics displayMetrics;
    boolean inEeaOrUnknown;
    ConsentInformation consentInformation;
    String[] publisherIds;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ImageButton settingsbtn;
    /**
     * Read only by showPlay2, so a consent result that arrives after the first intro step does not
     * change the settings button from there.
     */
    boolean VisibleSetting = false;

    private String URL_Icons = "http://icons.example/android/icon_xml/visiontestbraingames.xml",
            source = "VisionTest_Brain_Games",
            mediumicon = "Moreapps_AppIcons";

    /**
     * Parallel to img and text: slot k uses img[k] and text[k], and every loop over the slots
     * hard-codes six.
     */
    ImageView imageView[] = new ImageView[6];
    TextView textView[] = new TextView[6];
    int[] img = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
    int[] text = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};

    /**
     * Indices into the feed lists; after shuffling, tile k shows the entry at moreapps.get(k), and
     * onClick uses the same mapping.
     */
    ArrayList<Integer> moreapps;
    LinearLayout moreappsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        showIconAds = false;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenheight = displayMetrics.heightPixels;
        screenwidth = displayMetrics.widthPixels;
        sharedPreferences = getSharedPreferences("MyPref", 0);
        editor = sharedPreferences.edit();

        settingsbtn = (ImageButton) findViewById(R.id.settingsbtn);
        settingsbtn.setOnClickListener(this);
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        publisherIds = new String[]{"YOUR_PUBLISHER_ID"};
        inEeaOrUnknown = consentInformation
                .isRequestLocationInEeaOrUnknown();
        Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);

        // Issues the consent request before the intro is scheduled; its callback arrives later and
        // may set VisibleSetting or open the agreement dialog.
        EUCONSENT_DEMO1();

        // Each delay is relative to the previous step; the posts below use running sums.
        Integer firstDelay = 600;
        Integer secondDelay = 850 + 1200;
        Integer thirdDelay = 250;
        Integer fourthDelay = 250;
        Integer fifthDelay = 1100;

        stepIndex = 0;

        imgBrain = (ImageView) findViewById(R.id.imgBrain);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);

        lblGameName1 = (TextView) findViewById(R.id.lblGameName1);
        lblGameName2 = (TextView) findViewById(R.id.lblGameName2);
        lblGameName3 = (TextView) findViewById(R.id.lblGameName3);

        Handler handler = new Handler();

        // Hidden here so each intro step can reveal its view with an animation.
        imgBrain.setVisibility(View.INVISIBLE);
        lblGameName1.setVisibility(View.INVISIBLE);
        lblGameName2.setVisibility(View.INVISIBLE);
        lblGameName3.setVisibility(View.INVISIBLE);
        imgInfo.setVisibility(View.INVISIBLE);

        Log.e("width: ", screenwidth + " ");
        Log.e("Height: ", screenheight + " ");

        // Sizes are fractions of the screen width per size class; for example, a 1080 px wide
        // normal screen gets a 486 px logo (0.45) and a 108 px settings button (0.1).
        if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgBrain.getLayoutParams().height = (int) (screenwidth * 0.38);
            imgBrain.getLayoutParams().width = (int) (screenwidth * 0.38);
            imgInfo.getLayoutParams().height = (int) (screenwidth * 0.07);
            imgInfo.getLayoutParams().width = (int) (screenwidth * 0.07);
            settingsbtn.getLayoutParams().height = (int) (screenwidth * 0.07);
            settingsbtn.getLayoutParams().width = (int) (screenwidth * 0.07);
            lblGameName1.setTextSize(55f);
            lblGameName2.setTextSize(55f);
            lblGameName3.setTextSize(74);
        } else if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            imgBrain.getLayoutParams().height = (int) (screenwidth * 0.44);
            imgBrain.getLayoutParams().width = (int) (screenwidth * 0.44);
            imgInfo.getLayoutParams().height = (int) (screenwidth * 0.08);
            imgInfo.getLayoutParams().width = (int) (screenwidth * 0.08);
            settingsbtn.getLayoutParams().height = (int) (screenwidth * 0.08);
            settingsbtn.getLayoutParams().width = (int) (screenwidth * 0.08);
            lblGameName1.setTextSize(34f);
            lblGameName2.setTextSize(34f);
            lblGameName3.setTextSize(50);
        } else {
            imgBrain.getLayoutParams().height = (int) (screenwidth * 0.45);
            imgBrain.getLayoutParams().width = (int) (screenwidth * 0.45);
            imgInfo.getLayoutParams().height = (int) (screenwidth * 0.09);
            imgInfo.getLayoutParams().width = (int) (screenwidth * 0.09);
            settingsbtn.getLayoutParams().height = (int) (screenwidth * 0.1);
            settingsbtn.getLayoutParams().width = (int) (screenwidth * 0.1);
            lblGameName1.setTextSize(23f);
            lblGameName2.setTextSize(23f);
            lblGameName3.setTextSize(40);
        }

        // Each post advances the intro animation by one step
        Runnable r = new Runnable() {
            @Override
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
                        // Reset after the last step so the counter starts again from step 1 if the
                        // runnable is posted again.
                        stepIndex = 0;
                        delay = 0;
                        break;

                }
            }
        };

        // The five posts land at 600, 2650, 2900, 3150 and 4250 ms after onCreate: logo, first
        // label, second label, third label, then enabling the taps.
        delay = delay + firstDelay;
        handler.postDelayed(r, delay);

        delay = delay + secondDelay;
        handler.postDelayed(r, delay);

        delay = delay + thirdDelay;
        handler.postDelayed(r, delay);

        delay = delay + fourthDelay;
        MoreAppsDelay = delay;
        handler.postDelayed(r, MoreAppsDelay);

        delay = delay + fifthDelay;
        handler.postDelayed(r, delay);

        typeface_bold = Typeface.createFromAsset(getAssets(), "fonts/Alegreya-Bold.ttf");

        /*******   Get the ref of views    ******/
        for (int x = 0; x < 6; x++) {
            imageView[x] = (ImageView) findViewById(img[x]);
            textView[x] = (TextView) findViewById(text[x]);
            // The tag records the slot, but onClick tells the tiles apart by view id.
            imageView[x].setTag(x);
            imageView[x].setOnClickListener(this);
        }
        moreapps = new ArrayList<Integer>();
        // The field initializer has left app_name empty here, so moreapps starts empty; that is
        // what makes onResume start the feed fetch.
        for (int i = 0; i < app_name.size(); i++) {
            moreapps.add(i);
        }

        moreappsLayout = (LinearLayout) findViewById(R.id.moreappsview);
        // Stays invisible until MoreAppsDisplayMethod fills the tiles, and invisible views receive
        // no touches, so a tile cannot be tapped before moreapps and app_link hold entries.
        moreappsLayout.setVisibility(View.INVISIBLE);

        firstscreenview = (LinearLayout) findViewById(R.id.firstscreenview);
        // Splits the height 40/60 between intro and tiles; for example, 1920 px gives 768 px and
        // 1152 px.
        firstscreenview.getLayoutParams().height = (int) (screenheight * 0.40);
        moreappsLayout.getLayoutParams().height = (int) (screenheight * 0.60);

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // Set after the crawler has run over the content view, so this bold face is the last one
        // applied to the third label.
        lblGameName3.setTypeface(typeface_bold);
    }

    /**
     * Reveals the label and attaches the slide-in, which plays when the view is next drawn; the
     * other two label steps differ only in their target.
     */
    private void showGameName1() {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName1.setVisibility(View.VISIBLE);
        lblGameName1.setAnimation(slideIn);

    }

    private void showGameName2() {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName2.setVisibility(View.VISIBLE);
        lblGameName2.setAnimation(slideIn);

    }

    private void showGameName3() {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        lblGameName3.setVisibility(View.VISIBLE);
        lblGameName3.setAnimation(slideIn);

    }

    /**
     * First intro step: the logo rotates in and the info icon fades in; the settings button
     * appears only if consent handling has already set VisibleSetting, and it shares the info
     * icon's fade animation object.
     */
    private void showPlay2() {
        imgBrain.setVisibility(View.VISIBLE);

        Animation rotateIn = AnimationUtils.loadAnimation(this, R.anim.rotation_secondhalf);
        imgBrain.startAnimation(rotateIn);

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imgInfo.setVisibility(View.VISIBLE);
        imgInfo.setAnimation(fadeIn);
        if (VisibleSetting) {
            settingsbtn.setVisibility(View.VISIBLE);
            settingsbtn.setAnimation(fadeIn);
        }
    }

    /**
     * Runs at the final intro step, so taps during the intro do nothing; the logo and all three
     * labels open MainActivity, and the info icon opens CreditScreen.
     */
    private void enableButton() {
        imgBrain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                SplashActivity.this.startActivity(intent);

            }
        });

        imgInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreditScreen.class);
                SplashActivity.this.startActivity(intent);

            }
        });

        lblGameName1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                SplashActivity.this.startActivity(intent);

            }
        });

        lblGameName2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                SplashActivity.this.startActivity(intent);

            }
        });

        lblGameName3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                SplashActivity.this.startActivity(intent);

            }
        });
    }

    /**
     * Runs once the parser reports ready. The name, icon and campaign lists share the parser's
     * static lists by reference, but links get their own copy, so appending the referrer never
     * changes XMLParser.applink, which the display pass reads as the base.
     */
    private void MoreAppsMethod() {
        try {

            app_name = XMLParser.appname;
            icon_name = XMLParser.icon;
            app_link = new ArrayList<String>(XMLParser.applink);
            campaign_name = XMLParser.campaignname;

            Log.e("AAAAAA", "" + icon_name);

            Log.e("AAAAAA", "app name = " + app_name);
            // Rebuilds the index list as 0..n-1 so it matches the newly copied feed.
            moreapps = new ArrayList<Integer>();
            for (int i = 0; i < app_name.size(); i++) {
                moreapps.add(i);
            }
            Log.e("AAAAAA", "app name = " + app_name.size() + "     moreapps = " + moreapps.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With an empty feed nothing is drawn and the tiles stay hidden; any exception is
            // logged and the screen carries on.
            if (moreapps.size() > 0) {
                MoreAppsDisplayMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes: it first checks that every icon file exists and decodes, and only then
     * fills the six tiles in shuffled order and schedules the tile area to appear.
     */
    private void MoreAppsDisplayMethod() {

        // i1 counts icon files that are missing, and i2 counts those that decode to a bitmap.
        int i1 = 0, i2 = 0;
        for (int i = 0; i < app_name.size(); i++) {
            try {
                File file = null;
                try {
                    // If the icon list is shorter than the name list, the lookup throws and the
                    // method returns before anything is drawn.
                    file = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(i));
                } catch (IndexOutOfBoundsException e1) {
                    e1.printStackTrace();
                    return;
                }


                FileInputStream in = new FileInputStream(file);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();

                // A file that opens but does not decode is counted in neither tally, yet it still
                // blocks display through the check below.
                if (b != null) {
                    i2++;
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                i1++;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Any missing file asks the parser to fetch the icons again; for example, 8 entries with 2
        // missing give i1 = 2 and at most i2 = 6, so a download is requested and the check below
        // returns.
        if (i1 <= app_name.size() && i1 > 0) {
            parser.DownloadImageAgain("icon");
            Log.e("AAAAA", "download image again");
        }
        // Display goes ahead only when every entry decoded, so the tiles are never drawn from a
        // partial set.
        if (i2 != app_name.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }
        try {
            // Shuffled on every call, so each redraw from onResume can show a different order.
            Collections.shuffle(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("AAAAAAAA", "moreapps " + moreapps);
        // Always tries six slots; with fewer than six entries, moreapps.get(i) throws
        // IndexOutOfBoundsException and the method returns before the post below, so the tile area
        // stays hidden.
        for (int i = 0; i < 6; i++) {

            try {
                File file = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(moreapps.get(i)));
                FileInputStream in = new FileInputStream(file);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                imageView[i].setImageBitmap(b);
            } catch (FileNotFoundException e) {
                // A missing file here is only logged; the slot keeps its previous bitmap while its
                // name and link are still updated below.
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // For campaign C the link below gets
            // &referrer=utm_source%3DVisionTest_Brain_Games%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DC_Icon%26utm_campaign%3DC_Icon;
            // %3D and %26 are the URL-encoded = and &, so the whole tag travels as one referrer
            // value.
            textView[i].setText(app_name.get(moreapps.get(i)));

            // The campaign referrer is appended to the parser's own link, so a redraw does not
            // append it again
            app_link.set(moreapps.get(i), XMLParser.applink.get(moreapps.get(i))
                    + "&" + "referrer" + "=" + "utm_source" + "%3D" + source + "%26" + "utm_medium" + "%3D" + mediumicon
                    + "%26" + "utm_content" + "%3D" + campaign_name.get(moreapps.get(i)) + "_Icon%26utm_campaign%3D"
                    + campaign_name.get(moreapps.get(i)) + "_Icon");
        }


        // The wait is MoreAppsDelay counted from now, not from launch, so a redraw in onResume
        // also waits 3150 ms before the tiles appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moreappsLayout.setVisibility(View.VISIBLE);
            }
        }, MoreAppsDelay);
    }

    // Runnable for change icons
    private boolean startbool = false;
    /**
     * Main-thread handler made at construction; it carries only the polling runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Polls the parser's ready flag, re-posting itself every 200 ms until it turns true; it then
     * stops the polling, copies and draws the feed, and marks it loaded.
     */
    private Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            boolean changeAd = XMLParser.getVAlBool();
            if (!changeAd) {
                mHandler.postDelayed(changeAdBool, 200);
                showIconAds = false;
            } else {
                stopRunnable();
                MoreAppsMethod();
                showIconAds = true;

            }
        }
    };

    /**
     * Removes any pending poll and clears startbool so a later startRunnable can begin a fresh
     * fetch; it does nothing if no fetch was started.
     */
    private void stopRunnable() {

        if (startbool) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable   SA");

            mHandler.removeCallbacks(changeAdBool);
            startbool = false;
        }
    }

    /**
     * The startbool guard keeps a second call from starting another poll and request. permitAll
     * lifts StrictMode's thread checks for this thread, including network access on the main
     * thread. The first poll runs synchronously before the parser is created and asked for the
     * feed.
     */
    private void startRunnable() {
        if (!startbool) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            startbool = true;
            changeAdBool.run();
            parser = new XMLParser();
            parser.getXMLString(SplashActivity.this, URL_Icons, "icon", 1, 0, 0, 0);
            Log.e("AAAAA", "Moreapps getData startrunnable   SA");
        }

    }

    /**
     * Initialized when the object is built, before onCreate, so they are empty lists until
     * MoreAppsMethod replaces them with the feed.
     */
    private ArrayList<String> app_name = new ArrayList<String>(),
            icon_name = new ArrayList<String>(),
            app_link = new ArrayList<String>(),
            campaign_name = new ArrayList<String>();

    /**
     * The six tile cases are identical apart from the slot: slot k logs a plain click event and
     * one naming the app, then opens the link of entry moreapps.get(k).
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img1:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> parametersmore = new HashMap<String, String>();
                parametersmore.put("moreapps", app_name.get(moreapps.get(0)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", parametersmore);
                Uri uri = Uri.parse(app_link.get(moreapps.get(0)));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                break;

            case R.id.img2:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> parametersmore1 = new HashMap<String, String>();
                parametersmore1.put("moreapps", app_name.get(moreapps.get(1)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", parametersmore1);
                Uri uri1 = Uri.parse(app_link.get(moreapps.get(1)));
                Intent i1 = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(i1);
                break;

            case R.id.img3:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> parametersmore2 = new HashMap<String, String>();
                parametersmore2.put("moreapps", app_name.get(moreapps.get(2)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", parametersmore2);
                Uri uri2 = Uri.parse(app_link.get(moreapps.get(2)));
                Intent i2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(i2);
                break;

            case R.id.img4:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> parametersmore3 = new HashMap<String, String>();
                parametersmore3.put("moreapps", app_name.get(moreapps.get(3)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", parametersmore3);
                Uri uri3 = Uri.parse(app_link.get(moreapps.get(3)));
                Intent i3 = new Intent(Intent.ACTION_VIEW, uri3);
                startActivity(i3);
                break;

            case R.id.img5:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> parametersmore4 = new HashMap<String, String>();
                parametersmore4.put("moreapps", app_name.get(moreapps.get(4)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", parametersmore4);
                Uri uri4 = Uri.parse(app_link.get(moreapps.get(4)));
                Intent i4 = new Intent(Intent.ACTION_VIEW, uri4);
                startActivity(i4);
                break;

            case R.id.img6:
                FlurryAgent.logEvent("MoreApps Clicked");
                Map<String, String> parametersmore5 = new HashMap<String, String>();
                parametersmore5.put("moreapps", app_name.get(moreapps.get(5)));
                FlurryAgent.logEvent("MoreApps Icon Clicked", parametersmore5);
                Uri uri5 = Uri.parse(app_link.get(moreapps.get(5)));
                Intent i5 = new Intent(Intent.ACTION_VIEW, uri5);
                startActivity(i5);
                break;
            // Closes the parser and stops polling before leaving; with startbool cleared, the next
            // onResume can start a new fetch if no links were loaded.
            case R.id.settingsbtn:
                if (parser != null) {
                    parser.CloseParserMA();
                }
                stopRunnable();
                startActivity(new Intent(this, SettingsActivity.class));

                break;
        }

    }

    /**
     * Builds the exit confirmation; it cannot be cancelled by back or an outside touch, so only
     * Yes (which finishes) or Cancel closes it, and it is not shown while the activity is
     * finishing.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_dialog);
        TextView lblAlert = (TextView) dialog.findViewById(R.id.txtAlert);
        lblAlert.setText(R.string.exit_game_txt);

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

        if (!this.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Back never closes the screen directly; it always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    @Override
    protected void onResume() {
        // A flag set elsewhere asks this screen to show the second interstitial once on return; it
        // is cleared whether or not the ad object exists.
        if (MainActivity.exitbool) {
            if (MainActivity.interstitial2 != null) {
                MainActivity.displayInterstitial2();
            }
            MainActivity.exitbool = false;
        }
        // Redraws and reshuffles if the feed is loaded, or starts a fetch if no links are held
        // yet; if neither holds, the tiles are left as they are.
        if (showIconAds && moreapps.size() > 0) {
            MoreAppsDisplayMethod();
        } else if (app_link.size() <= 0) {
            startRunnable();
        }
        // Consent is checked again on every resume, so a status change made elsewhere is picked up
        // here.
        EUCONSENT_DEMO1();
        super.onResume();
    }


    @Override
    protected void onStart() {
        // Builds the Flurry agent before starting the session, which onStop ends, so each visible
        // period is one session.
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        super.onStart();

    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();

    }

    /**
     * The request is asynchronous. The stored-flag check at the end runs as soon as the request is
     * issued, not after the callback.
     */
    public void EUCONSENT_DEMO1() {
        consentInformation.requestConsentInfoUpdate(publisherIds,
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        Log.e("AAAAAAAAAAAA", "consentStatus = '"
                                + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                        // With no recorded status inside the EEA or an unknown location, the local
                        // agreement is cleared and the dialog shown; elsewhere the settings button
                        // is hidden and the other flag cleared.
                        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                            if (consentInformation
                                    .isRequestLocationInEeaOrUnknown()) {

                                editor.putBoolean("googleads_consent", false);
                                editor.commit();
                                EUCONSENT_DEMO();
                                inEeaOrUnknown = consentInformation
                                        .isRequestLocationInEeaOrUnknown();
                                Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);
                                VisibleSetting = true;
                            } else {
                                settingsbtn.setVisibility(View.GONE);
                                editor.putBoolean("googleads_consent_np", false);
                                editor.commit();
                            }
                        } else if (consentInformation
                                .isRequestLocationInEeaOrUnknown()) {
                            // With a known status inside the EEA, the dialog is shown again only
                            // if the local agreement flag was never stored.
                            if (consentStatus.equals(ConsentStatus.PERSONALIZED)
                                    || consentStatus
                                    .equals(ConsentStatus.NON_PERSONALIZED)) {
                                inEeaOrUnknown = consentInformation
                                        .isRequestLocationInEeaOrUnknown();
                                Log.e("AAAAAAAAAAAA", "***********" + inEeaOrUnknown);
                                VisibleSetting = true;
                                if (!sharedPreferences.getBoolean(
                                        "googleads_consent", false)) {
                                    editor.putBoolean("googleads_consent", false);
                                    editor.commit();
                                    EUCONSENT_DEMO();
                                }
                            }
                        }
                    }

                    // On failure nothing changes, so VisibleSetting and the stored flags keep
                    // their earlier values.
                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {

                    }
                });

        // A stored agreement makes the settings button eligible when the logo step runs, even
        // before the callback arrives.
        if (sharedPreferences.getBoolean("googleads_consent", false)) {
            VisibleSetting = true;
        }
    }

    /**
     * Kept in a field so a second call while the dialog is up does not open another one.
     */
    Dialog dialogD;

    public void EUCONSENT_DEMO() {
        // If the dialog is already showing, nothing happens; otherwise a fresh dialog is built.
        if (dialogD != null && dialogD.isShowing()) {
        } else {
            View dialogView = View.inflate(this, R.layout.consent_iagree, null);
            dialogD = new Dialog(this);
            // Must come before setContentView, since Android refuses window features requested
            // after the content is set.
            dialogD.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogD.setContentView(dialogView);
            // Not cancelable, so only the agree button closes it.
            dialogD.setCancelable(false);

            TextView txt2 = (TextView) dialogD
                    .findViewById(R.id.displayads_text);
            txt2.setTextColor(Color.BLACK);
            txt2.setText(getResources().getString(R.string.privacy_policy));
            Button btnok = (Button) dialogD.findViewById(R.id.btn_agree);

            btnok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("I Agree Button Clicked");
                    // Stores both flags as true and sets the SDK status to NON_PERSONALIZED; the
                    // settings button is shown right away because the logo step may already have
                    // passed.
                    editor.putBoolean("googleads_consent", true);
                    editor.commit();
                    editor.putBoolean("googleads_consent_np", true);
                    editor.commit();
                    consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    Log.e("AAAAAAAAAAAA", "consentStatus = '"
                            + consentInformation.getConsentStatus());
                    settingsbtn.setVisibility(View.VISIBLE);
                    dialogD.cancel();
                }
            });

            final TextView txt_privacypolicy = (TextView) dialogD
                    .findViewById(R.id.displayads_text2);
            txt_privacypolicy.setTextColor(Color.BLACK);
            txt_privacypolicy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("Read Privacy Policy Clicked");
                    Uri uri = Uri.parse("http://www.publisher.example/privacy/");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            });
            // Text sizes follow the size class, and the button height is a fraction of the width;
            // for example, a 1080 px normal screen gives 0.15 × 1080 = 162 px.
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                txt2.setTextSize(32f);
                txt_privacypolicy.setTextSize(28f);
                btnok.setTextSize(36f);
                btnok.getLayoutParams().height = (int) (screenwidth * 0.11);
            } else if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                txt2.setTextSize(28f);
                txt_privacypolicy.setTextSize(24f);
                btnok.setTextSize(30f);
                btnok.getLayoutParams().height = (int) (screenwidth * 0.13);
            } else {
                txt2.setTextSize(18f);
                txt_privacypolicy.setTextSize(16f);
                btnok.setTextSize(22f);
                btnok.getLayoutParams().height = (int) (screenwidth * 0.15);
            }

            FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style));
            fontChanger.replaceFonts((ViewGroup) dialogD.findViewById(android.R.id.content));

            // Skips showing while the activity is finishing.
            if (!this.isFinishing()) {
                dialogD.show();
            }
        }
    }
}

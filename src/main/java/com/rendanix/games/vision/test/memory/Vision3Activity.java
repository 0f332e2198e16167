/*
 * Runs one timed round of a grid game at the easy, medium or hard level named in the launching
 * intent. onCreate picks a grid size, one random position, and a range and difference, then hands
 * them to Vision3Adapter. onResume, onPause and onWindowFocusChanged start and stop a
 * CountDownTimer that resumes from a static remaining time. When time runs out, gameOver saves the
 * best score under a per-category preference key, grades the score against lock thresholds from
 * resources, and shows a dialog that can announce the next level unlocked. Much state is static,
 * and the dialog buttons reset it before the activity finishes.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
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
 * Static fields outlive each instance, so every exit path in the dialogs zeroes score, stage,
 * itemCount and the three table indices before finish.
 */
public class Vision3Activity extends Activity {
	public GridView gridView;
	public ImageView backbtn;

	/**
	 * Static so the timer callbacks and dialogs can reach them; onCreate rebinds both views each
	 * time the activity is created.
	 */
	public static TextView countdownText, ScoreText;
	/**
	 * score is reset to 0 in onCreate and on every dialog exit; gameOver compares it with the
	 * stored best and with the lock thresholds.
	 */
	public static int score = 0, stage;
	/**
	 * Name of the private preferences file that holds best scores and the consent flag.
	 */
	private final String pref = "MyPref";
	private SharedPreferences sharedPreferences;
	private Editor editor1;
	/**
	 * Extras of the launching intent; its Category string prefixes every score key.
	 */
	public static Bundle bundle;
	public static CountDownTimer countDownTimer;
	/**
	 * True while a game-over or back dialog is up; onResume and onWindowFocusChanged will not
	 * restart the timer while it is set.
	 */
	public static boolean IsDialogOpen;
	/**
	 * Guards against a second CountDownTimer: set by startTimer, cleared by stopTimer.
	 */
	static boolean timerRunning;
	/**
	 * Set when the countdown reaches zero so the game-over dialog shows the time-up title.
	 */
	public static boolean timeUp;
	/**
	 * Remaining round time, overwritten on each tick, so a restarted timer continues from where it
	 * stopped; onCreate replaces it with the level's starting value.
	 */
	public static long timeLeftInMillisceonds = 11000;
	/**
	 * Cleared by gameOver; onBackPressed shows its dialog only while this is false.
	 */
	public static boolean doubleDialog;
	/**
	 * Per-instance values from the differences table: difference for the current level and range
	 * as 255 minus it, both passed to the adapter.
	 */
	public int difference, range;
	/**
	 * Random grid index from 0 to itemCount minus 1, chosen once per onCreate.
	 */
	int Location;
	public static int itemCount;
	/**
	 * Indices into the two tables below: l picks the level row in both, s the noOfSquare column, d
	 * the differences column.
	 */
	public static int l, s, d;
	public String level;
	private MediaPlayer gameover_music, level_unlocked_music, timeup_music;
	Activity activity;
	public static boolean isDailogShown;
	public static AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111",ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";
	AdRequest adRequest;
	static ConsentInformation consentInformation;

	static AdLoader adLoader;

	/**
	 * Grid cell counts, one row per level; column 0 of each row fills a square grid with the
	 * column count onCreate sets, 16 in 4, 36 in 6 and 64 in 8.
	 */
	public static int noOfSquare[][] = new int[3][3];
	/**
	 * Difference values, one row per level, decreasing along each row; onCreate reads column 0.
	 */
	public static int differences[][] = new int[3][6];
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isDailogShown = false;
		timeUp = false;
		// A window feature must be requested before setContentView, so this comes ahead of
		// inflating the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vision3);
		// Add Interstitial
		if (MainActivity.interstitial != null && MyAdapter.isCatUnlocked == false) {
            MainActivity.displayInterstitial();
        }
        // When the flag is set the interstitial is skipped once and the flag is cleared, so the
        // next start of this activity shows it again.
        if(MyAdapter.isCatUnlocked)
        {
            MyAdapter.isCatUnlocked = false;

        }
		ScoreText = (TextView) findViewById(R.id.txtScore);

		ScoreText.setText("0");
		countdownText = (TextView) findViewById(R.id.txtTimer);

		// The same file is read in gameOver and onBackPressed for best scores and in
		// EUCONSENT_DEMO1 for the consent flag.
		sharedPreferences = getSharedPreferences(pref, MODE_PRIVATE);
		editor1 = sharedPreferences.edit();

		activity = this;
		score = 0;

		IsDialogOpen = false;
		bundle = getIntent().getExtras();

		backbtn = (ImageView) findViewById(R.id.imgBack);
		// The on-screen back arrow goes through onBackPressed, so it gets the same score save and
		// confirm dialog as the system back key.
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// Both tables are refilled on every onCreate before the level blocks below index them.
		noOfSquare[0][0] = 16;
		noOfSquare[0][1] = 25;
		noOfSquare[0][2] = 36;
		noOfSquare[1][0] = 36;
		noOfSquare[1][1] = 49;
		noOfSquare[1][2] = 64;
		noOfSquare[2][0] = 64;
		noOfSquare[2][1] = 81;
		noOfSquare[2][2] = 100;

		differences[0][0] = 30;
		differences[0][1] = 25;
		differences[0][2] = 20;
		differences[0][3] = 15;
		differences[0][4] = 13;
		differences[0][5] = 10;

		differences[1][0] = 20;
		differences[1][1] = 18;
		differences[1][2] = 15;
		differences[1][3] = 13;
		differences[1][4] = 11;
		differences[1][5] = 9;

		differences[2][0] = 15;
		differences[2][1] = 13;
		differences[2][2] = 10;
		differences[2][3] = 9;
		differences[2][4] = 8;
		differences[2][5] = 7;

		// Must be easy, medium or hard for the blocks below to set the timer, indices and column
		// count; any other value leaves the static timer and indices from earlier and difference
		// and range at 0.
		level = getIntent().getStringExtra("level");
		Log.e("Level", level);

		// On extra-large screens the timer, score label and score text use 45, 30 and 40 sp, the
		// back icon becomes 55 dp square and the ad container is pinned to the bottom at 160 dp;
		// the large branch uses 35, 25, 35 sp, 45 dp and 115 dp.
		if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			((TextView) this.findViewById(R.id.txtTimer)).setTextSize(45);
			((TextView) this.findViewById(R.id.lblScore)).setTextSize(30);
			((TextView) this.findViewById(R.id.txtScore)).setTextSize(40);
			((ImageView) this.findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
			((ImageView) this.findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, 60);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.findViewById(R.id.adds).setLayoutParams(params);
		} else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			((TextView) this.findViewById(R.id.txtTimer)).setTextSize(35);
			((TextView) this.findViewById(R.id.lblScore)).setTextSize(25);
			((TextView) this.findViewById(R.id.txtScore)).setTextSize(35);
			((ImageView) this.findViewById(R.id.imgBack)).getLayoutParams().height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
			((ImageView) this.findViewById(R.id.imgBack)).getLayoutParams().width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, 45);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics()));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			 this.findViewById(R.id.adds).setLayoutParams(params);
		}

		gridView = (GridView) findViewById(R.id.gridview);
		// Easy example: 8000 ms, difference differences[0][0] = 30, range 255 - 30 = 225, 4
		// columns; with itemCount 16 that is a 4 by 4 grid.
		if (level.equals("easy")) {
			timeLeftInMillisceonds = 8000;
			l = 0;
			s = 0;
			d = 0;
			difference = differences[l][d];
			range = 255 - difference;
			gridView.setNumColumns(4);
			Log.e("range and difference", range + " " + difference);
			Log.e("Number of row column", String.valueOf(gridView.getNumColumns()));

		}
		// Medium: 9000 ms, difference 20, range 235, and 6 columns for 36 cells.
		if (level.equals("medium")) {
			timeLeftInMillisceonds = 9000;
			l = 1;
			s = 0;
			d = 0;
			difference = differences[l][d];
			range = 255 - difference;
			gridView.setNumColumns(6);
			Log.e("range and difference", range + " " + difference);
			Log.e("Number of row column", String.valueOf(gridView.getNumColumns()));

		}
		// Hard: 11000 ms, difference 15, range 240, and 8 columns for 64 cells.
		if (level.equals("hard")) {
			timeLeftInMillisceonds = 11000;
			l = 2;
			s = 0;
			d = 0;
			difference = differences[l][d];
			range = 255 - difference;
			gridView.setNumColumns(8);
			Log.e("range and difference", range + " " + difference);
			Log.e("Number of row column", String.valueOf(gridView.getNumColumns()));

		}
		// Cell count comes from the level row and column s, e.g. noOfSquare[1][0] = 36 for medium.
		itemCount = noOfSquare[l][s];
		Log.e("itemcount", String.valueOf(itemCount));
		Random rand = new Random();
		// nextInt excludes its bound, so Location is a valid index from 0 to itemCount - 1, e.g. 0
		// to 15 on easy.
		Location = rand.nextInt(itemCount);
		Log.e("Location", String.valueOf(Location));

		// The adapter gets this activity and the application context along with the grid,
		// position, level, range and difference.
		gridView.setAdapter(new Vision3Adapter(this, getApplicationContext(), gridView, Location, level, range,
				difference));

		new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
				.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

		// The banner is attached only when a network is up at creation, but it is created and
		// given a listener either way; in this class it is loaded from the native ad's failure
		// callback.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

		if (isNetworkAvailable())
			layout.addView(adView);
		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		AdLoader.Builder builder = new AdLoader.Builder(Vision3Activity.this, ADMOB_AD_UNIT_ID);
		// When a native app-install ad arrives, it is inflated into a fresh view, filled by
		// populateAppInstallAdView and swapped into the placeholder after any earlier view is
		// removed.
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

				Log.e("NATIVE", "onAppInstallAdLoaded ");

				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
						.inflate(R.layout.ad_app_install, null);
				populateAppInstallAdView(appInstallAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);

				Log.e("%$%$:", frameLayout.getLayoutParams().height + "");

			}
		});

		// adLoader must be built before EUCONSENT_DEMO1 runs, because that call reaches
		// Req_AdmobNative synchronously when the consent flag is already stored.
		adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Native ad failed: fall back to the banner
				Log.e("&&&&&&nat  " + errorCode, "failed");
				adView.loadAd(adRequest);
			}
		}).build();

		// Builds adRequest according to stored consent and then, since val is 1, loads the native
		// ad.
		EUCONSENT_DEMO1(1, activity);

		// The ads layout is hidden when the banner fails and shown again when one loads.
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
	 * Returns true only when there is an active network that reports connected; with no active
	 * network the info is null and the result is false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void refresh() {

	}

	/**
	 * Registers each asset view on the ad view and fills it from the ad, then attaches the ad
	 * object last, after every view is registered.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

		VideoController vc = nativeAppInstallAd.getVideoController();

		// VideoLifecycleCallbacks enable you to be notified at certain points
		// in the video
		// lifecycle, in this case "the end of the video."
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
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
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// These assets aren't guaranteed to be in every NativeAppInstallAd, so
		// it's important to
		// check before trying to display them.
		if (nativeAppInstallAd.getPrice() == null) {
			// INVISIBLE rather than GONE keeps the price slot's space, so the layout does not
			// shift between ads.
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

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Counts down from the current static remaining time with a tick every 500 ms, so after a stop
	 * a new timer continues from the last tick; e.g. stopped at 5300 ms, it restarts for 5300 ms.
	 */
	private void startTimer() {
		countDownTimer = new CountDownTimer(timeLeftInMillisceonds, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Storing each tick is what lets stopTimer and a later startTimer resume from
				// here.
				timeLeftInMillisceonds = millisUntilFinished;
				updateTimer();
				// The text becomes 0:00 once fewer than 1000 ms remain, so the round can end on a
				// tick before onFinish.
				if (countdownText.getText().toString().equals("0:00")) {
					timeUp = true;
					gameOver();
				}
			}

			@Override
			public void onFinish() {
				// Forces 0:00 onto the display in case the last tick showed a higher value.
				timeUp = true;
				countdownText.setText("0:00");
				gameOver();
			}

		}.start();
		timerRunning = true;
	}

	public void stopTimer() {
		// cancel stops further ticks; timeLeftInMillisceonds keeps the last tick's value for a
		// restart.
		countDownTimer.cancel();
		timerRunning = false;
	}

	private void updateTimer() {
		// The cast applies to timeLeftInMillisceonds before dividing; e.g. 65400 ms gives minutes
		// 1 and seconds 65400 % 60000 / 1000 = 5, shown as 1:05.
		int minutes = (int) timeLeftInMillisceonds / 60000;
		int seconds = (int) timeLeftInMillisceonds % 60000 / 1000;
		// Lock the grid during the last second
		if (timeLeftInMillisceonds <= 1001) {
			gridView.setEnabled(false);
			gridView.setClickable(false);
			gridView.setOnItemClickListener(null);

		}
		String time = "" + minutes;
		time += ":";
		// Pads seconds to two digits, so 8 seconds shows as 0:08.
		if (seconds < 10)
			time += "0";
		time += seconds;

		countdownText.setText("" + time);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only if no timer is live and no dialog is up, so returning to a finished round
		// does not restart the clock.
		if (!timerRunning && !IsDialogOpen)
			startTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the clock while the activity is not in front; the remaining time is kept for
		// onResume.
		if (timerRunning)
			stopTimer();
	}

	/**
	 * Ends the round: stops the clock, reads the lock thresholds, records whether the next level
	 * was locked before saving a new best, then builds and shows the result dialog with an emoji
	 * and sound picked by score tier.
	 */
	public void gameOver() {
		doubleDialog = false;

		stopTimer();
		// easylocks and mediumlocks hold per-category score thresholds indexed by
		// MainActivity.selected_category; getInteger gives 0 for an entry it cannot read as an
		// integer.
		TypedArray typedArray = getResources().obtainTypedArray(R.array.easylocks);
		Integer[] easylocks = new Integer[typedArray.length()];
		for (int i = 0; i < easylocks.length; i++) {
			easylocks[i] = typedArray.getInteger(i, 0);
		}
		typedArray.recycle();

		for (int i = 0; i < easylocks.length; i++) {
			Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
		}

		typedArray = getResources().obtainTypedArray(R.array.mediumlocks);
		Integer[] mediumlocks = new Integer[typedArray.length()];
		for (int i = 0; i < mediumlocks.length; i++) {
			mediumlocks[i] = typedArray.getInteger(i, 0);
		}
		typedArray.recycle();
		for (int i = 0; i < mediumlocks.length; i++) {
			Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);
		}

		// The locked state is read before the new best is saved below; read afterwards, a score
		// that unlocks the level would already be stored and the first unlock would not be
		// detected.
		boolean isLevelLocked = false;
		// Keys are the Category extra plus E, M or H by level; e.g. a category named Fruit on
		// medium uses FruitM, and a missing key reads as 0.
		int prev_pref_score = sharedPreferences
				.getInt(level.equals("easy") ? bundle.getString("Category") + "E"
						: (level.equals("medium") ? bundle.getString("Category") + "M" : bundle
								.getString("Category") + "H"), 0);
		// Hard never counts as locked, since only easy and medium have a next level to unlock.
		if (level.equals("easy") && prev_pref_score < easylocks[MainActivity.selected_category]
				|| (level.equals("medium") && prev_pref_score < mediumlocks[MainActivity.selected_category])) {
			isLevelLocked = true;
		}

		int pref_score = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E"
				: (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"), 0);
		// Only a strictly higher score is written, and commit writes it synchronously.
		if (pref_score < score) {
			editor1.putInt(
					level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle
							.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
			editor1.commit();
		}
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		String lang = Locale.getDefault().getLanguage().toString();
		Log.e("Lang", lang);
		// Any language code containing en gets the first layout, and every other one gets the
		// alternate layout.
		if (lang.contains("en")) {
			dialog.setContentView(R.layout.custom_dialog_gameover);
		} else {
			dialog.setContentView(R.layout.custom_dialog_gameover22);
		}
		((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + score);
		((TextView) dialog.findViewById(R.id.txtHighScore))
				.setText("Your High Score: "
						+ sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E"
								: (level.equals("medium") ? bundle.getString("Category") + "M" : bundle
										.getString("Category") + "H"), 0));
		Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());
		// All three button backgrounds follow the selected category.
		dialog.findViewById(R.id.btnHome).setBackgroundResource(
				MainActivity.getBackground(MainActivity.selected_category));
		dialog.findViewById(R.id.btnBack).setBackgroundResource(
				MainActivity.getBackground(MainActivity.selected_category));
		dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(
				MainActivity.getBackground(MainActivity.selected_category));
		new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
				.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
		// Only the time-up case changes the title; otherwise the layout's own label stays.
		if (timeUp)
			((TextView) dialog.findViewById(R.id.lblGameOver)).setText(getResources().getString(R.string.time_up));
		int emoji = 0;

		// Tiers are percentages of the level's lock threshold, using integer division; e.g. a lock
		// of 20 and a poor value of 40 puts any score below 20 * 40 / 100 = 8 in the poor tier.
		// Each tier picks a random drawable from its array and creates the matching sound.
		if (level.equals("easy")) {
			if (score < ((easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {// poor
				typedArray = getResources().obtainTypedArray(R.array.poor_emoji);
				Integer[] poor = new Integer[typedArray.length()];
				for (int i = 0; i < poor.length; i++) {
					poor[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji = poor[new Random().nextInt(poor.length)];
				gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
				gameover_music.setVolume(100, 100);
			} else {
				if (score < ((easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100)) {// average
					typedArray = getResources().obtainTypedArray(R.array.good_emoji);
					Integer[] avg = new Integer[typedArray.length()];
					for (int i = 0; i < avg.length; i++) {
						avg[i] = typedArray.getResourceId(i, 0);
					}
					typedArray.recycle();

					emoji = avg[new Random().nextInt(avg.length)];
					gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
					gameover_music.setVolume(100, 100);
				} else {
					if (score < ((easylocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100)) {// good
						typedArray = getResources().obtainTypedArray(R.array.better_emoji);
						Integer[] good = new Integer[typedArray.length()];
						for (int i = 0; i < good.length; i++) {
							good[i] = typedArray.getResourceId(i, 0);
						}
						typedArray.recycle();

						emoji = good[new Random().nextInt(good.length)];
						gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
						gameover_music.setVolume(100, 100);
					} else {// best
						typedArray = getResources().obtainTypedArray(R.array.best_emoji);
						Integer[] best = new Integer[typedArray.length()];
						for (int i = 0; i < best.length; i++) {
							best[i] = typedArray.getResourceId(i, 0);
						}
						typedArray.recycle();

						emoji = best[new Random().nextInt(best.length)];
						gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
						gameover_music.setVolume(100, 100);
					}
				}
			}
		} else {

			// Medium and hard both land in this branch and are graded against mediumlocks.
			if (score < ((mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.poor)) / 100)) {// poor
				typedArray = getResources().obtainTypedArray(R.array.poor_emoji);
				Integer[] poor = new Integer[typedArray.length()];
				for (int i = 0; i < poor.length; i++) {
					poor[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji = poor[new Random().nextInt(poor.length)];
				gameover_music = MediaPlayer.create(this, R.raw.poor_gameover);
				gameover_music.setVolume(100, 100);
			} else {
				if (score < ((mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.good)) / 100)) {// average
					typedArray = getResources().obtainTypedArray(R.array.good_emoji);
					Integer[] avg = new Integer[typedArray.length()];
					for (int i = 0; i < avg.length; i++) {
						avg[i] = typedArray.getResourceId(i, 0);
					}
					typedArray.recycle();

					emoji = avg[new Random().nextInt(avg.length)];
					gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
					gameover_music.setVolume(100, 100);
				} else {
					if (score < ((mediumlocks[MainActivity.selected_category] * getResources().getInteger(R.integer.better)) / 100)) {// good
						typedArray = getResources().obtainTypedArray(R.array.better_emoji);
						Integer[] good = new Integer[typedArray.length()];
						for (int i = 0; i < good.length; i++) {
							good[i] = typedArray.getResourceId(i, 0);
						}
						typedArray.recycle();

						emoji = good[new Random().nextInt(good.length)];
						gameover_music = MediaPlayer.create(this, R.raw.medium_gameover);
						gameover_music.setVolume(100, 100);
					} else {// best
						typedArray = getResources().obtainTypedArray(R.array.best_emoji);
						Integer[] best = new Integer[typedArray.length()];
						for (int i = 0; i < best.length; i++) {
							best[i] = typedArray.getResourceId(i, 0);
						}
						typedArray.recycle();

						emoji = best[new Random().nextInt(best.length)];
						gameover_music = MediaPlayer.create(this, R.raw.good_gameover);
						gameover_music.setVolume(100, 100);
					}
				}
			}
		}

		((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji);
		// Each button resets the shared static indices, stage and score before finish, so the next
		// instance starts from zero; Home only finishes, returning to the activity below.
		dialog.findViewById(R.id.btnHome).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				itemCount = 0;
				l = 0;
				s = 0;
				stage = 0;
				score = 0;
				d = 0;
				finish();
			}
		});

		// Back goes to LevelsActivity with the same extras, so Category carries over.
		dialog.findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				itemCount = 0;
				l = 0;
				s = 0;
				stage = 0;
				score = 0;
				d = 0;
				finish();
				Intent intent = new Intent(Vision3Activity.this, LevelsActivity.class);
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
			}
		});

		// Play again shows the interstitial if one exists, then starts a new instance of this
		// activity with the original extras.
		dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				itemCount = 0;
				l = 0;
				s = 0;
				stage = 0;
				score = 0;
				d = 0;
				finish();
				
				if (MainActivity.interstitial != null) {
		            MainActivity.displayInterstitial();
		        }

				Intent intent = new Intent(Vision3Activity.this, Vision3Activity.class);
				intent.putExtras(getIntent().getExtras());
				Log.e("level", level);
				startActivity(intent);
			}
		});

		// The dialog cannot be dismissed by back or outside taps, so one of its three buttons must
		// be used.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The player releases itself on completion; in the unlock case below it is stopped and
		// released first instead.
		gameover_music.setOnCompletionListener(MediaPlayer::release);
		gameover_music.start();
		// Showing is skipped when the activity is already finishing.
		if (!isFinishing())
			dialog.show();

		// Set even if the dialog was skipped, so the timer stays stopped.
		IsDialogOpen = true;
		// Unlock is announced only when the score reaches this category's threshold and the stored
		// best was below it beforehand. The game-over sound is then replaced by the unlock sound.
		// Easy shows the medium text and medium shows the hard text.
		if (level.equals("easy") && (score >= easylocks[MainActivity.selected_category]) && isLevelLocked) {
			dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s",
					getResources().getString(R.string.medium_text), getResources().getString(R.string.unlocked)));
			gameover_music.stop();
			gameover_music.release();
			level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
			level_unlocked_music.setVolume(100, 100);
			level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
			level_unlocked_music.start();
		} else if (level.equals("medium") && (score >= mediumlocks[MainActivity.selected_category]) && isLevelLocked) {
			dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s",
					getResources().getString(R.string.hard_text), getResources().getString(R.string.unlocked)));
			gameover_music.stop();
			gameover_music.release();
			level_unlocked_music = MediaPlayer.create(this, R.raw.level_unlocked);
			level_unlocked_music.setVolume(100, 100);
			level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
			level_unlocked_music.start();
		}

	}

	/**
	 * Losing window focus, as when a dialog covers it, stops the clock; regaining focus restarts
	 * it only if no dialog is open.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			if (timerRunning)
				stopTimer();
		} else {
			if (!timerRunning && !IsDialogOpen)
				startTimer();
		}
	}

	/**
	 * Stops the clock, saves any new best, and asks the player to confirm leaving; raising
	 * IsDialogOpen keeps focus changes from restarting the timer behind the dialog.
	 */
	@Override
	public void onBackPressed() {
		if (!doubleDialog) {
			stopTimer();
			int pref_score = sharedPreferences.getInt(level.equals("easy") ? bundle.getString("Category") + "E"
					: (level.equals("medium") ? bundle.getString("Category") + "M" : bundle.getString("Category") + "H"),
					0);
			if (pref_score < score) {
				editor1.putInt(
						level.equals("easy") ? bundle.getString("Category") + "E" : (level.equals("medium") ? bundle
								.getString("Category") + "M" : bundle.getString("Category") + "H"), score);
				editor1.commit();
			}
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.custom_alert_dialog);
			dialog.findViewById(R.id.btnYes).setBackgroundResource(
					MainActivity.getBackground(MainActivity.selected_category));
			dialog.findViewById(R.id.btnCancel).setBackgroundResource(
					MainActivity.getBackground(MainActivity.selected_category));
			new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
					.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
			// Yes resets the shared statics and goes to LevelsActivity with the same extras.
			dialog.findViewById(R.id.btnYes).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					itemCount = 0;
					l = 0;
					s = 0;
					d = 0;
					stage = 0;
					score = 0;
					finish();
					Intent intent = new Intent(Vision3Activity.this, LevelsActivity.class);
					intent.putExtras(getIntent().getExtras());
					startActivity(intent);
				}
			});
			// Cancel restarts the timer from the remaining time; IsDialogOpen is cleared
			// afterwards, so later focus gains see a running timer.
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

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

	@Override
	protected void onStart() {

		super.onStart();
		// Analytics is built and a session started on each onStart, paired with the session end in
		// onStop.
		new FlurryAgent.Builder().build(this, "FLURRY_API_KEY");
		FlurryAgent.onStartSession(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Queries ad consent unless the stored non-personalized flag is already set, and continues to
	 * Req_Admob with val on every path, including update failure.
	 */
	public void EUCONSENT_DEMO1(final int val, Context mContext) {
		consentInformation = ConsentInformation.getInstance(mContext);
		String[] publisherIds = { "pub-0000000000000000" };

		if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
			consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
				@Override
				public void onConsentInfoUpdated(ConsentStatus consentStatus) {
					Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n"
							+ sharedPreferences.getBoolean("googleads_consent_np", false));
					// Only an UNKNOWN status with an EEA or unknown location stores the flag;
					// every other status requests ads with the flag unchanged.
					if (consentStatus.equals(ConsentStatus.UNKNOWN)) {

						if (consentInformation.isRequestLocationInEeaOrUnknown()) {

							// EEA or unknown location: remember and use non-personalized ads
							editor1.putBoolean("googleads_consent_np", true);
							editor1.commit();
							consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

							Req_Admob(val);

						} else Req_Admob(val);

					} else Req_Admob(val);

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

	void Req_AdmobNative() {
		adLoader.loadAd(adRequest);
	}

	/**
	 * With the flag stored, the request carries the npa extra set to 1 through the AdMob adapter
	 * to ask for non-personalized ads; otherwise it is a plain request.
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
		// Only val 1 triggers the native load, which is the value onCreate passes.
		if (val == 1) {
			Req_AdmobNative();
		}

	}
}

/*
 * Shows the credits screen: it inflates its layout, sizes the back image as a square scaled to the
 * screen width, makes that image act like the system back button, and applies a font across the
 * content view.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CreditScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_screen);
		// Width in pixels; for 1080 px, large and xlarge screens get an 86 px square (0.08,
		// truncated) and all others 108 px (0.1).
		int wdt=getResources().getDisplayMetrics().widthPixels;

		if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			((ImageView)this.findViewById(R.id.imgBack)).getLayoutParams().height=(int)(wdt*0.08);
			((ImageView)this.findViewById(R.id.imgBack)).getLayoutParams().width=(int)(wdt*0.08);
		}else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
			((ImageView)this.findViewById(R.id.imgBack)).getLayoutParams().height=(int)(wdt*0.08);
			((ImageView)this.findViewById(R.id.imgBack)).getLayoutParams().width=(int)(wdt*0.08);
		}else{
			((ImageView)this.findViewById(R.id.imgBack)).getLayoutParams().height=(int)(wdt*0.1);
			((ImageView)this.findViewById(R.id.imgBack)).getLayoutParams().width=(int)(wdt*0.1);
		}
		
		// Tapping the image runs the same path as the hardware back key.
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Runs after setContentView, so the content view already holds the inflated views to
		// restyle.
		new FontChangeCrawler(getAssets(),
				this.getResources().getString(R.string.font_style))
				.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
	}

	/**
	 * Only calls the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

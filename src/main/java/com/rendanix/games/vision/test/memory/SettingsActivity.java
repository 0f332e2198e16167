/*
 * Shows a two-choice radio group preselected from the current ad consent status. Each change
 * writes the new status to the consent library and mirrors it as flags in the MyPref preferences.
 * The screen's text then gets the configured font.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Ad consent settings: personalised or non-personalised ads. The choice is kept in the consent
 * status and in "MyPref" (googleads_consent_np true means non-personalised), which every
 * Req_Admob reads.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Mode 0 is MODE_PRIVATE; the listener below captures this instance.
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPref", 0);
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        RadioGroup radioAds = (RadioGroup) findViewById(R.id.radioAds);
        // Any status other than PERSONALIZED, unknown included, preselects the non-personalised
        // button.
        radioAds.check(consentInformation.getConsentStatus() == ConsentStatus.PERSONALIZED
                ? R.id.radioPersonalized : R.id.radioNonPersonalized);
        // Attached after the initial check, so preselecting does not fire it and rewrite the
        // stored choice.
        radioAds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean personalized = checkedId == R.id.radioPersonalized;
                consentInformation.setConsentStatus(personalized
                        ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                // googleads_consent records that a choice was made at all; commit writes
                // synchronously before returning.
                sharedPreferences.edit().putBoolean("googleads_consent", true)
                        .putBoolean("googleads_consent_np", !personalized).commit();
            }
        });

        new FontChangeCrawler(getAssets(), getResources().getString(R.string.font_style))
                .replaceFonts((ViewGroup) findViewById(android.R.id.content));
    }
}

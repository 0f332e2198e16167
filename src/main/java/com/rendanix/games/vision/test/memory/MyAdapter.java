/*
 * Drives a two-mode list of tiles: when curr_activity is "main" it shows game categories with
 * icons and keeps positions 5 and up locked until a rewarded video is watched; otherwise it shows
 * three difficulty levels for the chosen category with their stored high scores, locking medium
 * and hard until score thresholds are met. The constructor reads the thresholds, creates an ad
 * slot for each still-locked category and starts EUCONSENT_DEMO1(3), which asynchronously ends in
 * Req_Admob building adRequest and then loadRewardAds loading the slots. Tap handlers, onRewarded
 * and the level screen share state through static fields, the "MyPref" preferences, the passed-in
 * bundle and MainActivity.selected_category.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements RewardedVideoAdListener {
    /**
     * Adapter position of the last tapped locked category; onRewarded subtracts 5 from it to
     * choose the unlock key, so it must be set before an ad is shown.
     */
    public static int cat_clicked_pos;
    public static String txtHead_clicked;
    /**
     * One rewarded ad slot per lockable category, indexed by category position minus 5; static, so
     * slots outlive a single adapter instance; a slot is null when its category was already
     * unlocked at construction.
     */
    public static RewardedVideoAd rewardedVideoAds[] = new RewardedVideoAd[4];
    /**
     * Set once a reward is granted; while true, new adapters skip creating ad slots and the
     * consent-and-load chain.
     */
    public static Boolean isCatUnlocked = false;
    private String[] listHeads;
    private String[] listDesc;
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * "main" selects category mode; any other value selects level mode in onBindViewHolder.
     */
    private String curr_activity;
    /**
     * Static and reassigned by every new adapter; used by tap handlers, onRewarded and the consent
     * callback to commit preference changes.
     */
    static SharedPreferences.Editor editor1;
    /**
     * Shared across clicks: category mode writes "Category" and "CategorySelected" into it, level
     * mode reads them back and adds "level", and the same bundle is attached to every launched
     * intent.
     */
    private Bundle bundle;
    /**
     * Per-category score thresholds, indexed by MainActivity.selected_category; easylocks gates
     * medium, mediumlocks gates hard.
     */
    private Integer[] easylocks;
    private Integer[] mediumlocks;
    AdRequest adRequest;
    ConsentInformation consentInformation;
    /**
     * Ad unit ids, parallel by index to categoriesToBeLocked and rewardedVideoAds.
     */
    private String Ad_Id_REWARDS_VISION[] = {"YOUR_REWARDED_AD_UNIT_ID_1", "YOUR_REWARDED_AD_UNIT_ID_2", "YOUR_REWARDED_AD_UNIT_ID_3", "YOUR_REWARDED_AD_UNIT_ID_4"};
    /**
     * Preference keys whose true value marks category positions 5 to 8 as unlocked; index is
     * position minus 5, so position 7 maps to vision8_pref.
     */
    private Integer[] categoriesToBeLocked = {R.string.vision6_pref, R.string.vision7_pref, R.string.vision8_pref, R.string.vision9_pref};
    /**
     * Category key strings for positions 0 to 8; put into the bundle as "Category" and used as the
     * prefix of the high score keys.
     */
    private Integer[] preferences = {R.string.vision1_pref, R.string.vision2_pref, R.string.vision3_pref, R.string.vision4_pref, R.string.vision5_pref, R.string.vision6_pref, R.string.vision7_pref, R.string.vision8_pref, R.string.vision9_pref};
    /**
     * Icons by category position; main mode indexes it with the adapter position.
     */
    private int[] img_icons = {R.drawable.game_icon_1, R.drawable.game_icon_2, R.drawable.game_icon_3, R.drawable.game_icon_4, R.drawable.game_icon_5, R.drawable.game_icon_6, R.drawable.game_icon_7, R.drawable.game_icon_8, R.drawable.game_icon_9};

    public MyAdapter(Context context, String[] listHeads, String[] listDesc, String curr_activity, Bundle bundle) {
        this.listHeads = listHeads;
        this.listDesc = listDesc;
        this.context = context;
        this.curr_activity = curr_activity;
        // All lock flags, high scores and consent flags live in this one private preferences file.
        sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor1 = sharedPreferences.edit();
        this.bundle = bundle;
        // Entries without an integer value read as 0 because of the getInteger default.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.easylocks);
        int count = typedArray.length();
        easylocks = new Integer[count];
        for (int i = 0; i < count; ++i) {
            easylocks[i] = typedArray.getInteger(i, 0);
        }
        // The TypedArray is recycled only after every value is copied out, since it must not be
        // read afterwards.
        typedArray.recycle();

        for (int i = 0; i < count; ++i) {
            Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
        }

// loads the array from the R folder
        typedArray = context.getResources().obtainTypedArray(R.array.mediumlocks);
        count = typedArray.length();
        mediumlocks = new Integer[count];
        for (int i = 0; i < count; ++i) {
            mediumlocks[i] = typedArray.getInteger(i, 0);
        }
        typedArray.recycle();

        for (int i = 0; i < count; ++i) {
            Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);
        }

        // After a reward in this process, ad slots are left as they are and no new load is
        // started.
        if (!isCatUnlocked) {
            boolean[] isCatLocked = new boolean[5];

            // A category counts as locked when its unlock flag is absent or false.
            for (int i = 0; i < Ad_Id_REWARDS_VISION.length; ++i) {
                if (!sharedPreferences.getBoolean(context.getResources().getString(categoriesToBeLocked[i]), false)) {
                    isCatLocked[i] = true;
                } else {
                    isCatLocked[i] = false;
                }
            }
            // Locked categories get a fresh ad instance with this adapter as listener; unlocked
            // ones get null, which loadRewardAds skips.
            for (int i = 0; i < rewardedVideoAds.length; i++) {
                if (isCatLocked[i]) {
                    rewardedVideoAds[i] = MobileAds.getRewardedVideoAdInstance(context);
                    rewardedVideoAds[i].setRewardedVideoAdListener(this);
                } else {
                    rewardedVideoAds[i] = null;
                }
            }
            // Type 3 is the value that makes Req_Admob call loadRewardAds once the asynchronous
            // consent check finishes.
            EUCONSENT_DEMO1(3);
        }
    }

    /**
     * Rechecks the unlock flags so a category unlocked since construction gets no new load, and
     * loads only slots that exist and are not yet loaded; it uses adRequest, so it must run after
     * Req_Admob has built it.
     */
    private void loadRewardAds() {
        boolean[] isCatLocked = new boolean[5];

        for (int i = 0; i < Ad_Id_REWARDS_VISION.length; ++i) {
            if (!sharedPreferences.getBoolean(context.getResources().getString(categoriesToBeLocked[i]), false)) {
                isCatLocked[i] = true;
            } else {
                isCatLocked[i] = false;
            }
        }
        for (int i = 0; i < Ad_Id_REWARDS_VISION.length; i++) {
            // Example: with position 6 unlocked, index 1 reads true, isCatLocked[1] is false and
            // slot 1 is not loaded.
            if (rewardedVideoAds[i] != null && !rewardedVideoAds[i].isLoaded() && isCatLocked[i]) {
                rewardedVideoAds[i].loadAd(Ad_Id_REWARDS_VISION[i], adRequest);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's current adapter position is used throughout, including inside click
        // handlers, so handlers act on the row's position at tap time.
        holder.txtHead.setText(listHeads[holder.getAdapterPosition()]);
        if (curr_activity.equals("main")) {
            holder.txtDesc.setVisibility(View.GONE);
            holder.txtHead.setLines(2);
            // Category mode: background chosen per position; the description line is hidden and
            // the icon shown.
            holder.relCard.setBackgroundResource(MainActivity.getBackground(holder.getAdapterPosition()));
            holder.txtDesc.setLines(2);
            holder.imgGameIcon.setVisibility(View.VISIBLE);
            holder.imgGameIcon.setImageResource(img_icons[holder.getAdapterPosition()]);
            // Default tap opens the levels screen for this category; it is removed below when the
            // category is locked.
            holder.relCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored statically so level mode can pick backgrounds and thresholds for this
                    // category.
                    MainActivity.selected_category = holder.getAdapterPosition();
                    Intent intent = new Intent(context, LevelsActivity.class);
                    bundle.putString("Category", context.getResources().getString(preferences[holder.getAdapterPosition()]));
                    bundle.putString("CategorySelected", holder.txtHead.getText().toString());
                    intent.putExtras(bundle);
                    // Lets startActivity work when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FirstScreen.isActivityChanged = true;
                    context.startActivity(intent);
                }
            });


            // Reset first because holders are recycled; a row that once showed the overlay would
            // otherwise keep it.
            holder.relLockedBg.setVisibility(View.GONE);
            // Only positions 5 and up can be locked; position 5 reads categoriesToBeLocked[0].
            if (holder.getAdapterPosition() > 4) {
                if (!sharedPreferences.getBoolean(context.getResources().getString(categoriesToBeLocked[holder.getAdapterPosition() - 5]), false)) {
                    // With the card listener cleared, the overlay becomes the only tap target for
                    // a locked tile.
                    holder.relCard.setOnClickListener(null);
                    holder.relLockedBg.setVisibility(View.VISIBLE);
                }
            }
            // Attached for every row but only reachable while the overlay is visible.
            holder.relLockedBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before any ad is shown so onRewarded knows which category to
                    // unlock.
                    cat_clicked_pos = holder.getAdapterPosition();
                    txtHead_clicked = holder.txtHead.getText().toString();
                    // Rechecked at tap time because a reward may have arrived after binding; if
                    // now unlocked, the else branch opens the category just as the card would.
                    if (!sharedPreferences.getBoolean(context.getResources().getString(categoriesToBeLocked[holder.getAdapterPosition() - 5]), false)) {
                        // The explanation dialog appears only on the first locked tap; its flag is
                        // committed before showing, so later taps go straight to the ad even if
                        // this dialog is cancelled.
                        if (!sharedPreferences.getBoolean("unlockdialog", false)) {
                            editor1.putBoolean("unlockdialog", true);
                            editor1.commit();
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setContentView(R.layout.custom_alert_dialog);
                            ((TextView) dialog.findViewById(R.id.txtAlert)).setText(context.getResources().getString(R.string.unlockmsgprefix));
                            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    // The ad is shown only when a network is connected and the
                                    // slot has loaded; otherwise a toast appears, and for an
                                    // unloaded slot the consent-and-load chain runs again so a
                                    // later tap can succeed.
                                    if (isNetworkAvailable()) {

                                        if (rewardedVideoAds[holder.getAdapterPosition() - 5].isLoaded()) {
                                            rewardedVideoAds[holder.getAdapterPosition() - 5].show();
                                        } else {
                                            Toast.makeText(context, context.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                            EUCONSENT_DEMO1(3);
                                        }
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            // The dialog closes only through its two buttons.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            // Same connectivity and load checks as the dialog's Yes button,
                            // without the dialog.
                            if (isNetworkAvailable()) {
                                if (rewardedVideoAds[holder.getAdapterPosition() - 5].isLoaded()) {
                                    rewardedVideoAds[holder.getAdapterPosition() - 5].show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    EUCONSENT_DEMO1(3);
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        MainActivity.selected_category = holder.getAdapterPosition();
                        Intent intent = new Intent(context, LevelsActivity.class);
                        bundle.putString("Category", context.getResources().getString(preferences[holder.getAdapterPosition()]));
                        bundle.putString("CategorySelected", holder.txtHead.getText().toString());
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FirstScreen.isActivityChanged = true;
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Level mode: every row takes the background of the category chosen on the previous
            // screen.
            holder.relCard.setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
            // High score key is the category key plus "E", "M" or "H" for positions 0, 1 and
            // anything else; for category key K at position 1 it reads "KM", defaulting to 0.
            holder.txtDesc.setText(String.format("%s %d", context.getResources().getString(R.string.highScoretext), sharedPreferences.getInt(bundle.getString("Category") + (holder.getAdapterPosition() == 0 ? "E" : holder.getAdapterPosition() == 1 ? "M" : "H"), 0)));
            holder.txtDesc.setLines(1);
            // Overlay reset for recycled rows; the icon is hidden in this mode.
            holder.relLockedBg.setVisibility(View.GONE);
            holder.imgGameIcon.setVisibility(View.GONE);

            holder.relCard.setOnClickListener(new View.OnClickListener() {
                Intent intent;

                @Override
                public void onClick(View v) {
                    // Positions 0 and 1 map to "easy" and "medium"; any other position maps to
                    // "hard".
                    bundle.putString("level", holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard");
                    Map<String, String> flurryParams = new HashMap<>();
                    // The displayed category name from the bundle is compared with each category
                    // name string to pick the game activity; each matching branch logs an
                    // analytics event named after the level, with the category name under that
                    // same level key.
                    if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision1_name))) {
                        intent = new Intent(context, Vision1Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision1_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision2_name))) {
                        intent = new Intent(context, Vision2Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision2_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision3_name))) {
                        intent = new Intent(context, Vision3Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision3_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision4_name))) {
                        intent = new Intent(context, Vision4Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision4_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision5_name))) {
                        intent = new Intent(context, Vision5Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision5_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision6_name))) {
                        intent = new Intent(context, Vision6Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision6_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision7_name))) {
                        intent = new Intent(context, Vision7Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision7_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision8_name))) {
                        intent = new Intent(context, Vision8Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision8_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision9_name))) {
                        intent = new Intent(context, Vision9Activity.class);
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision9_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    } else if (bundle.getString("CategorySelected").equals(context.getResources().getString(R.string.vision10_name))) {
                        flurryParams.put(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", context.getResources().getString(R.string.vision10_name));
                        FlurryAgent.logEvent(holder.getAdapterPosition() == 0 ? "easy" : holder.getAdapterPosition() == 1 ? "medium" : "hard", flurryParams);
                    }

                    // The chosen game opens with the full bundle, then the current screen
                    // finishes, which requires the context to be an Activity.
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FirstScreen.isActivityChanged = true;
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });


            // lock if level high score is less than unlock score of easy(for medium level) or medium(for hard level)
            if (sharedPreferences.getInt(bundle.getString("Category") + "E", 0) < easylocks[MainActivity.selected_category] && holder.getAdapterPosition() == 1 ||
                    sharedPreferences.getInt(bundle.getString("Category") + "M", 0) < mediumlocks[MainActivity.selected_category] && holder.getAdapterPosition() == 2) {
                // Reached when the row is medium and the easy score is below easylocks for the
                // selected category, or the row is hard and the medium score is below mediumlocks;
                // with a threshold of 20, an easy score of 15 locks medium and 20 unlocks it.
                holder.relCard.setOnClickListener(null);
                holder.relLockedBg.setVisibility(View.VISIBLE);
                // In level mode the padlock image is hidden and the overlay alone marks the lock.
                holder.imgLock.setVisibility(View.GONE);
                holder.relLockedBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each tap.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.custom_dialog_categorylocked);
                        // The warning text set next joins needScore1, the threshold, needScore2,
                        // the easy or medium label and needScore3, using the easy threshold for
                        // position 1 and the medium one otherwise.
                        dialog.findViewById(R.id.btnDismiss).setBackgroundResource(MainActivity.getLockedDialogBackground(MainActivity.selected_category));

                        ((TextView) dialog.findViewById(R.id.txtWarning)).setText(String.format("%s%d%s%s%s", context.getResources().getString(R.string.needScore1), holder.getAdapterPosition() == 1 ? easylocks[MainActivity.selected_category] : mediumlocks[MainActivity.selected_category], context.getResources().getString(R.string.needScore2), holder.getAdapterPosition() == 1 ? context.getResources().getString(R.string.easy_text) : context.getResources().getString(R.string.medium_text), context.getResources().getString(R.string.needScore3)));
                        dialog.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        // Fonts are replaced after setContentView so the dialog's inflated views
                        // are covered.
                        new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the headings array, so listDesc and the position-indexed arrays must
        // be at least as long in the modes that read them.
        return this.listHeads.length;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // These listener callbacks only log; loading and showing are driven from the tap handlers
        // and loadRewardAds.
        Log.e("AAAA ", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("AAAA ", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("AAAA ", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("AAAA ", "onRewardedVideoAdClosed");
    }

    /**
     * Commits the unlock flag for cat_clicked_pos minus 5 and marks the process as rewarded. No
     * notify call is made, so the overlay stays until the list is rebound, but the overlay's tap
     * handler rechecks the flag and opens the category.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("AAAA ", "onRewarded");
        editor1.putBoolean(context.getResources().getString(categoriesToBeLocked[cat_clicked_pos - 5]), true);
        editor1.commit();
        isCatUnlocked = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("AAAA ", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("AAAA ", "onRewardedVideoAdFailedToLoad");
    }

    /**
     * Inner class so it can reach the adapter's context for fonts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtHead;
        public TextView txtDesc;
        public RelativeLayout relCard;
        public RelativeLayout relLockedBg;
        public ImageView imgGameIcon;
        public ImageView imgLock;


        public ViewHolder(View itemView) {
            super(itemView);
            txtHead = (TextView) itemView.findViewById(R.id.txtHead);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            relCard = (RelativeLayout) itemView.findViewById(R.id.relCard);
            relLockedBg = (RelativeLayout) itemView.findViewById(R.id.relLockedbg);
            imgGameIcon = (ImageView) itemView.findViewById(R.id.imgGameIcon);
            imgLock = (ImageView) itemView.findViewById(R.id.imgLock);

            // Fonts are applied once when the holder is created, so recycled rows keep them
            // without redoing the work on bind.
            new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style)).replaceFonts((ViewGroup) itemView);

        }
    }


    /**
     * False when there is no active network or it is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Until the non-personalized flag is stored, asks the consent SDK for the user's status
     * asynchronously; both the success and failure callbacks end in Req_Admob, so ads are still
     * requested either way, and once the flag is stored the network check is skipped.
     */
    public void EUCONSENT_DEMO1(final int AdIdType) {
        consentInformation = ConsentInformation.getInstance(context);

        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.

                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));

                    // Only an UNKNOWN status for a request located in the EEA or an unknown
                    // location stores the flag and sets NON_PERSONALIZED; that flag persists, so
                    // later calls go straight to Req_Admob.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor1.putBoolean("googleads_consent_np", true);
                            editor1.commit();

                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                            Req_Admob(AdIdType);
                        } else {
                            Req_Admob(AdIdType);
                        }
                    } else {
                        Req_Admob(AdIdType);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    Req_Admob(AdIdType);
                }
            });
        } else {
            Req_Admob(AdIdType);
        }

    }


    /**
     * Replaces the shared adRequest: without the stored flag a plain request, with it a request
     * carrying "npa" = "1" extras for the AdMob adapter; only AdIdType 3 then loads the rewarded
     * ads.
     */
    void Req_Admob(int AdIdType) {
        final Bundle extras;

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder()
                    .build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        }
        if (AdIdType == 3) {
            loadRewardAds();
        }
    }

    /**
     * Completion needs no handling; the unlock happens in onRewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }

}

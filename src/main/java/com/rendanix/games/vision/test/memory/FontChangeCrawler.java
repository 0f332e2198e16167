/*
 * Loads one typeface from the app's assets once, then walks a view tree depth-first and applies
 * that typeface to each TextView leaf it reaches, Buttons included.
 */
package com.rendanix.games.vision.test.memory;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one typeface from the assets on every TextView (Buttons included) of a view tree.
 */
public class FontChangeCrawler {

    private final Typeface typeface;

    public FontChangeCrawler(AssetManager assets, String assetsFontFileName) {
        // Created once here, so every view styled by replaceFonts shares this single Typeface
        // instance.
        typeface = Typeface.createFromAsset(assets, assetsFontFileName);
    }

    public void replaceFonts(ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            // Groups are only recursed into, never styled themselves; a view that is both a
            // ViewGroup and a TextView is skipped.
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}

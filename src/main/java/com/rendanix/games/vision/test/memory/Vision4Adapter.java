/*
 * Builds the cells of a grid of colored circles. The constructor picks how many cells to show from
 * the difficulty and marks the first `count` as selected-color (1) and the rest as other-color
 * (0). It then shuffles them so their positions are random. getView reads that shuffled list by
 * position to tint a circle drawable for each cell, sized `object` by `object`. getCount and
 * getView both rely on `max` and `sequence`, which only the constructor fills.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

public class Vision4Adapter extends BaseAdapter {
	ArrayList<Integer> sequence = new ArrayList<Integer>();
	int count, max, grid, object;
	private Context context;
	Activity activity;
	String otherColor, colorSelected;
	int min;
	boolean FirstColor;

	public Vision4Adapter(Activity activity, Context context,
			String difficulty, int firstGridCount, int secondGridCount, boolean first, int object,
			boolean firstColor, int grid, String colorSelected,
			String otherColor) {

		this.grid = grid;
		this.activity = activity;
		this.otherColor = otherColor;
		this.colorSelected = colorSelected;
		this.context = context;
		this.object = object;
		FirstColor = firstColor;
		// Any difficulty other than these three strings leaves `max` at 0, so getCount returns 0
		// and the grid shows nothing.
		if (difficulty.equals("easy")) {
			min = 5;
			max = 12;
		}
		if (difficulty.equals("medium")) {
			min = 10;
			max = 16;
		}
		if (difficulty.equals("hard")) {
			min = 15;
			max = 30;
		}

		// `first` selects which grid's target count this adapter renders.
		if (first == true) {
			count = firstGridCount;
		} else {
			count = secondGridCount;

		}

		// 1 marks a circle in the selected color, 0 one in the other color
		for (int i = 0; i < max; i++) {
			// Example: easy with count 7 gives seven 1s and five 0s among 12 cells; a count of 12
			// or more makes every cell selected.
			if (i < count) {
				sequence.add(1);
			} else {
				sequence.add(0);
			}
		}

		Collections.shuffle(sequence);
		Log.e("aaa", "sdsa - " + sequence);
	}

	@Override
	public int getCount() {
		return max;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	// inflate a new item view for each position referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = layoutInflater.inflate(
				R.layout.activity_colored_object_image, null);

		ImageView imageView = (ImageView) v.findViewById(R.id.gridview_image);
		imageView.getLayoutParams().height = object;
		imageView.getLayoutParams().width = object;
		// Grid values other than 1 or 2 leave the image with no circle background.
		if (grid == 2) {
			if (sequence.get(position) == 1) {
				// mutate() gives this cell its own drawable state, so setting its color does not
				// recolor other cells loaded from the same resource.
				GradientDrawable gradientDrawable = (GradientDrawable) context
						.getResources().getDrawable(R.drawable.colorcircle).mutate();

				// Color.parseColor throws IllegalArgumentException if the color string cannot be
				// parsed.
				gradientDrawable.setColor(Color.parseColor(colorSelected));
				imageView.setBackground(gradientDrawable);
			} else {
				GradientDrawable gradientDrawable = (GradientDrawable) context
						.getResources().getDrawable(R.drawable.colorcircle).mutate();

				gradientDrawable.setColor(Color.parseColor(otherColor));
				imageView.setBackground(gradientDrawable);
			}
		}
		if (grid == 1) {
			if (sequence.get(position) == 1) {
				GradientDrawable gradientDrawable = (GradientDrawable) context
						.getResources().getDrawable(R.drawable.colorcircle).mutate();

				gradientDrawable.setColor(Color.parseColor(colorSelected));
				imageView.setBackground(gradientDrawable);
			} else {
				GradientDrawable gradientDrawable = (GradientDrawable) context
						.getResources().getDrawable(R.drawable.colorcircle).mutate();

				gradientDrawable.setColor(Color.parseColor(otherColor));
				imageView.setBackground(gradientDrawable);
			}

		}

		// This restyles the activity's whole content view, not just `v`, and runs again on every
		// getView call.
		FontChangeCrawler fontChanger = new FontChangeCrawler(activity
				.getAssets(), activity.getResources().getString(
				R.string.font_style));
		fontChanger.replaceFonts((ViewGroup) activity
				.findViewById(android.R.id.content));

		return v;
	}

}

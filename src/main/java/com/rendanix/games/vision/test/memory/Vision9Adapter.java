/*
 * Runs a round-by-round picture quiz. A grid shows one to four category images, and four buttons
 * offer word answers; the player must pick the button whose text names the pictured categories in
 * grid order, joined by '-'. The adapter fills the grid and the button texts from the data it is
 * given, then installs click handlers. A right answer scores and, after 500 ms, builds the next
 * question and installs a fresh adapter; a wrong one reveals the answer and ends the game. Beyond
 * its own fields, it reads and writes static members of Vision9Activity (buttons, grid, score,
 * timer, remaining time, dialog flags), so each new adapter takes them over from the last.
 * gameOver saves the best score under a key made from the Category extra and a level letter, picks
 * a feedback tier with a sound, and offers home, back and replay.
 */
package com.rendanix.games.vision.test.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * One cell per grid column. The same optionlist object is handed from one adapter to the next, so
 * each new question is built by mutating that list in place and by giving image a new array.
 */
public class Vision9Adapter extends BaseAdapter {


	LayoutInflater inflater;
	/**
	 * Compared against "easy", "medium" and "hard"; any other value sets no option texts and
	 * builds no next question.
	 */
	String level;
	Context context;
	/**
	 * The activity supplies the preferences, the content view for fonts, the dialog owner and the
	 * intents used by the game-over buttons.
	 */
	Activity activity;
	/**
	 * Drawable ids, one per grid cell. Its length equals the column count chosen when the question
	 * was built, so getCount and getView index it in step.
	 */
	int[] image;
	/**
	 * Four distinct category words for the current question. The list is cleared and refilled for
	 * each new question and then passed on to the next adapter.
	 */
	ArrayList<String> optionlist;
	/**
	 * word holds the last category drawn. correctOption is the answer in button form, with spaces
	 * turned into '-', and is compared directly with button text.
	 */
	String word, correctOption;
	/**
	 * Name of the private preferences file that holds the best score per category and level.
	 */
	private final String pref = "MyPref";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * gameover_music plays the tier sound; level_unlocked_music replaces it when a level is
	 * announced as unlocked.
	 */
	private MediaPlayer gameover_music,level_unlocked_music,timeup_music;
	/**
	 * Set by the first getView call that fills the buttons from shuffled multi-word options. Later
	 * calls for other cells then do not overwrite the buttons with a different shuffle.
	 */
	Boolean flag=false;

	/**
	 * Keeps the question data and converts the answer to button form: it is trimmed, then each
	 * space becomes '-'. For example, "cat dog " becomes "cat-dog", while a single word stays as
	 * it is.
	 */
	public Vision9Adapter(Context context, Activity activity, String level, ArrayList<String> optionlist, int[] image, String correctOption) {

		this.activity = activity;
		this.context = context;
		this.level = level;
		this.optionlist = optionlist;
		this.image = image;
		StringBuilder sb = new StringBuilder(correctOption.trim());

		// options are shown with '-' between the words
		for (int i = 0; i <= sb.length() - 1; i++) {
			// Deleting and then inserting at the same index keeps the length unchanged, so the
			// loop bound and index stay valid while scanning.
			if (sb.charAt(i) == ' ') {
				sb.deleteCharAt(i);
				sb.insert(i, '-');
			}
		}
		this.correctOption = String.valueOf(sb);
		inflater = LayoutInflater.from(context);
		// Opens the score store once per adapter; gameOver reuses both the preferences and the
		// editor.
		sharedPreferences = activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

	}

	@Override
	public int getCount() {
		// One cell per column, so the grid is a single row. The column count is set before this
		// adapter is installed and matches image.length.
		return Vision9Activity.gridView.getNumColumns();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// A fresh cell is inflated on every call instead of reusing convertView, and it is sized
		// to fill its grid slot.
		convertView = inflater.inflate(R.layout.silhouetteimage, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		convertView.setLayoutParams(new AbsListView.LayoutParams(params));
		ImageView view = convertView.findViewById(R.id.image);

		// position runs from 0 to the column count minus one, which are exactly the valid indexes
		// of image.
		view.setImageResource(image[position]);    //gridview

		//for easy  mode

		if (level.equals("easy")) {

			// Easy options are the four category words as they are. In questions built by the
			// handlers below, correctOption is one of these four words.
			Vision9Activity.opt1.setText(optionlist.get(0));
			Log.e("option :1 ", optionlist.get(0));

			Vision9Activity.opt2.setText(optionlist.get(1));
			Log.e("option :2 ", optionlist.get(1));


			Vision9Activity.opt3.setText(optionlist.get(2));
			Log.e("option :3 ", optionlist.get(2));


			Vision9Activity.opt4.setText(optionlist.get(3));
			Log.e("option :4 ", optionlist.get(3));

		}

		//medium and hard
		if (level.equals("medium") || level.equals("hard")) {

			// Only medium can draw a single column (1 to 3, whereas hard draws 2 or 4). Its answer
			// is then one word, so the four plain words serve as options just as in easy.
			if (image.length <= 1) {

				Vision9Activity.opt1.setText(optionlist.get(0));
				Log.e("option :1 ", "'" + optionlist.get(0) + "'");

				Vision9Activity.opt2.setText(optionlist.get(1));
				Log.e("option :2 ", "'" + optionlist.get(1) + "'");


				Vision9Activity.opt3.setText(optionlist.get(2));
				Log.e("option :3 ", "'" + optionlist.get(2) + "'");


				Vision9Activity.opt4.setText(optionlist.get(3));
				Log.e("option :4 ", "'" + optionlist.get(3) + "'");
			} else {
				// With two or more images, the options are '-'-joined word sequences. x starts
				// with the answer, then gains random sequences of image.length words until it
				// holds four.
				ArrayList<String> x = new ArrayList<>();
				StringBuilder sb = new StringBuilder();
				Random ran = new Random();

				x.add(correctOption);

				Log.e("medium option list", String.valueOf(x));

				// build distinct wrong options from random words
				while (x.size() <= 3) {

					// Words are drawn with repetition, so with two images a draw may give
					// "dog-cat-" or "cat-cat-".
					for (int i = 0; i <= image.length - 1; i++) {

						sb.append(optionlist.get(ran.nextInt(optionlist.size()))+"-");
					}

					// Removes only the trailing '-'; for example, "dog-cat-" becomes "dog-cat".
					sb.deleteCharAt(sb.lastIndexOf("-"));
					Log.e("word formed",String.valueOf(sb));

					// medSearch compares whole strings, so a draw equal to the answer or to an
					// earlier option is dropped and another is drawn. The loop ends only once four
					// distinct strings exist.
					if(	medSearch(x,sb)){
						Log.e("duplicate found",String.valueOf(sb));

					}else{
						x.add(String.valueOf(sb));
						Log.e("word added",String.valueOf(sb));

					}

					// Empties the builder so the next draw starts from nothing.
					sb.delete(0,sb.length());


				}
				// Shuffling places the answer at a random button.
				Collections.shuffle(x);
				Log.e("shuffled  option list",String.valueOf(x));


				// getView runs once per cell and each run draws new options, but only the first
				// run's options reach the buttons.
				if(!flag){

					flag=true;


					Vision9Activity.opt1.setText(x.get(0));
					Log.e("option :1 ", "'" + optionlist.get(0) + "'");

					Vision9Activity.opt2.setText(x.get(1));
					Log.e("option :2 ", "'" + optionlist.get(1) + "'");


					Vision9Activity.opt3.setText(x.get(2));
					Log.e("option :3 ", "'" + optionlist.get(2) + "'");


					Vision9Activity.opt4.setText(x.get(3));
					Log.e("option :4 ", "'" + optionlist.get(3) + "'");

				}



			}
		}

		// The listeners are installed again on every getView call, and the last set wins. Each
		// compares against this adapter's correctOption, which the delayed step reassigns before
		// passing it to the next adapter.
		Vision9Activity.opt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A match with the '-' form of the answer scores a point; any other text ends the
				// game.
				if (Vision9Activity.opt1.getText().equals(correctOption)) {

					Vision9Activity.score++;
					Vision9Activity.scoretext.setText(String.valueOf(Vision9Activity.score));
					// All four listeners are removed before the 500 ms delay, so further taps can
					// neither score again nor end the game while the green highlight is shown.
					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);
					Vision9Activity.opt1.setBackgroundResource(R.drawable.roundedbtncorrect);

					// The next question is built after 500 ms so the highlight stays visible.
					// Handler() binds to the looper of the calling thread, which is the main
					// thread that delivered the click.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							optionlist.clear();      //resetting the optionlist and then adding one by one randomply


							Log.e("x", "****************** fetching next question *********************");

							//for easy mode
							if (level.equals("easy")) {

								Log.e("level", level);

								// Per level: easy gets 6000 ms and one image, medium gets 6000 ms
								// and 1 to 3 images, and hard gets 7000 ms and 2 or 4 images.
								// Column count and image length are set together so that getCount
								// and getView agree.
								Vision9Activity.timeLeftInMillisceonds = 6000;
								Vision9Activity.gridView.setNumColumns(1);
								image = new int[1];

							}
							if (level.equals("medium")) {

								Vision9Activity.timeLeftInMillisceonds = 6000;
								Log.e("level", level);

								// nextInt(3) yields 0, 1 or 2, so gcol is 1, 2 or 3.
								int gcol = new Random().nextInt(3) + 1;
								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];


							}

							if (level.equals("hard")) {

								Vision9Activity.timeLeftInMillisceonds = 7000;
								Log.e("level", level);

								Random r = new Random();
								// A coin toss: a nonzero draw gives 4 columns and zero gives 2.
								int gcol = r.nextInt(2) != 0 ? 4 : 2;


								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];

							}


							// Draws random categories until four are held. search ignores any '_'
							// suffix, so two entries with the same base word are never both kept.
							// The loop needs at least four distinct base words in categories to
							// finish.
							while (optionlist.size() <= 3) {

								int rand = new Random().nextInt(Vision9Activity.categories.length);
								word = Vision9Activity.categories[rand];
								Log.e("word fetched", word);

								if (!search(optionlist, word)) {

									optionlist.add(word);
									Log.e("word added", word);

								}
							}

							//for the question image easy level
							if (level.equals("easy")) {

								// The image is looked up with the full category key before the '_'
								// suffix is stripped below. Reversing these steps would look up
								// the stripped word instead.
								int x = new Random().nextInt(optionlist.size());
								image[0] = Vision9Activity.mapImages.get(optionlist.get(x));   //for question


								// Replaces each entry with its text before the first '_', for
								// example "cat_2" becomes "cat". Each entry keeps its index, so x
								// still points at the chosen option.
								for (int i = 0; i < optionlist.size(); i++) {

									if (optionlist.get(i).contains("_")) {

										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());

									}
								}

								correctOption = optionlist.get(x);   //for correct option for questions
								Log.e("correct option", correctOption);


							}
							//adding images according to category
							if (level.equals("medium") || level.equals("hard")) {

								StringBuilder words = new StringBuilder();
								StringBuilder b = new StringBuilder();
								Random rand = new Random();

								// Each cell gets a random option, with repeats allowed. The answer
								// lists the base words in cell order followed by spaces: cells
								// cat_2 and dog give "cat dog ", which the next constructor turns
								// into "cat-dog".
								for (int i = 0; i <= image.length - 1; i++) {

									int x = rand.nextInt(optionlist.size());
									// The lookup uses the unstripped key, which is why the
									// stripping loop runs after this one.
									image[i] = Vision9Activity.mapImages.get(optionlist.get(x));   //images

									// if value contains _ then

									if (optionlist.get(x).contains("_")) {
										// b is reused for every cell and emptied after each
										// append.
										b.append(optionlist.get(x));
										b.delete(b.indexOf("_"), b.length());
										words.append(b + " ");
										b.delete(0, b.length());


									} else {
										words.append(optionlist.get(x) + " ");
									}

								}  //forloop for adding word in words and randomly adding image

								correctOption = String.valueOf(words);
								Log.e("correct option", "'" + correctOption + "'");


								// Strips the suffixes so that the options, and the wrong sequences
								// the next getView builds from them, use the same base words as
								// the answer.
								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {

										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}
							}

							// Only the clicked button had its background changed, so only that one
							// is restored.
							Vision9Activity.opt1.setBackground(Vision9Activity.buttonBackground);

							//gridview
							Vision9Activity.gridView.setAdapter(new Vision9Adapter(context, activity, level, optionlist, image, correctOption));


							//timer
							Vision9Activity.countDownTimer.cancel();

							// The old timer has just been cancelled. A new one starts from the
							// per-level time set above, unless gameOver has marked the dialog as
							// open.
							if (!Vision9Activity.IsDialogOpen)
								startTimer();

						}
					}, 500);

				} else {

					// On a wrong answer the listeners go first, so no later tap can score; then
					// the chosen button turns red.
					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);


					Vision9Activity.opt1.setBackgroundResource(R.drawable.roundedbtnwrong);

					// The button holding the answer turns green and blinks, showing the player the
					// right choice during the 500 ms before the game ends.
					if (Vision9Activity.opt2.getText().equals(correctOption)) {
						Vision9Activity.opt2.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt2.setAnimation(wrongAnimation());
					}
					if (Vision9Activity.opt3.getText().equals(correctOption)) {
						Vision9Activity.opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt3.setAnimation(wrongAnimation());

					}
					if (Vision9Activity.opt4.getText().equals(correctOption)) {
						Vision9Activity.opt4.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt4.setAnimation(wrongAnimation());

					}

					// gameOver stops the timer, stores the score and shows the result dialog.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							gameOver();

						}
					}, 500);


				}

			}
		});


		// Same flow as the first button, checked against the second button's text.
		Vision9Activity.opt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Vision9Activity.opt2.getText().equals(correctOption)) {

					Vision9Activity.score++;
					Vision9Activity.scoretext.setText(String.valueOf(Vision9Activity.score));
					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);
					Vision9Activity.opt2.setBackgroundResource(R.drawable.roundedbtncorrect);

					// Builds the next question exactly as the first button's handler does, with
					// the same per-level times and column counts.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							optionlist.clear();      //resetting the optionlist and then adding one by one randomply


							Log.e("x", "******************fetching next question *********************");

							//for easy mode
							if (level.equals("easy")) {

								Log.e("level", level);

								Vision9Activity.timeLeftInMillisceonds = 6000;

								Vision9Activity.gridView.setNumColumns(1);
								image = new int[1];

							}
							if (level.equals("medium")) {

								Vision9Activity.timeLeftInMillisceonds = 6000;

								Log.e("level", level);

								int gcol = new Random().nextInt(3) + 1;
								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];


							}

							if (level.equals("hard")) {

								Vision9Activity.timeLeftInMillisceonds = 7000;

								Log.e("level", level);

								Random r = new Random();
								int gcol = r.nextInt(2) != 0 ? 4 : 2;


								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];

							}


							while (optionlist.size() <= 3) {

								int rand = new Random().nextInt(Vision9Activity.categories.length);
								word = Vision9Activity.categories[rand];
								Log.e("word fetched", word);

								if (!search(optionlist, word)) {

									optionlist.add(word);
									Log.e("word added", word);

								}
							}

							//for the question image easy level
							if (level.equals("easy")) {

								int x = new Random().nextInt(optionlist.size());
								image[0] = Vision9Activity.mapImages.get(optionlist.get(x));   //for question


								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {


										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}

								correctOption = optionlist.get(x);   //for correct option for questions
								Log.e("correct option", correctOption);


							}

							//adding images according to category

							if (level.equals("medium") || level.equals("hard")) {

								StringBuilder words = new StringBuilder();
								StringBuilder b = new StringBuilder();
								Random rand = new Random();

								for (int i = 0; i <= image.length - 1; i++) {

									int x = rand.nextInt(optionlist.size());
									image[i] = Vision9Activity.mapImages.get(optionlist.get(x));   //images

									// if value contains _ then

									if (optionlist.get(x).contains("_")) {
										b.append(optionlist.get(x));
										b.delete(b.indexOf("_"), b.length());
										words.append(b + " ");
										b.delete(0, b.length());


									} else {
										words.append(optionlist.get(x) + " ");
									}

								}  //forloop for adding word in words and randomly adding image

								correctOption = String.valueOf(words);
								Log.e("correct option", "'" + correctOption + "'");


								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {

										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}
							}

							// Restores the second button, which was the one that turned green.
							Vision9Activity.opt2.setBackground(Vision9Activity.buttonBackground);


							//gridview
							Vision9Activity.gridView.setAdapter(new Vision9Adapter(context, activity, level, optionlist, image, correctOption));


							//timer
							Vision9Activity.countDownTimer.cancel();

							if (!Vision9Activity.IsDialogOpen)
								startTimer();
						}
					}, 500);

				}else {

					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);



					Vision9Activity.opt2.setBackgroundResource(R.drawable.roundedbtnwrong);

					// Each of the other three buttons is checked, and whichever holds the answer
					// is marked and blinks.
					if (Vision9Activity.opt1.getText().equals(correctOption)) {
						Vision9Activity.opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt1.setAnimation(wrongAnimation());


					}
					if (Vision9Activity.opt3.getText().equals(correctOption)) {
						Vision9Activity.opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt3.setAnimation(wrongAnimation());

					}
					if (Vision9Activity.opt4.getText().equals(correctOption)) {
						Vision9Activity.opt4.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt4.setAnimation(wrongAnimation());

					}

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							gameOver();
						}
					}, 500);


				}

			}
		});


		// Same flow as the first button, checked against the third button's text.
		Vision9Activity.opt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Vision9Activity.opt3.getText().equals(correctOption)) {

					Vision9Activity.score++;
					Vision9Activity.scoretext.setText(String.valueOf(Vision9Activity.score));
					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);
					Vision9Activity.opt3.setBackgroundResource(R.drawable.roundedbtncorrect);

					// Next-question step identical to the first button's: refill optionlist, pick
					// images and the answer, strip suffixes, and install a new adapter.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							optionlist.clear();      //resetting the optionlist and then adding one by one randomply


							Log.e("x", "******************fetching next question *********************");

							//for easy mode
							if (level.equals("easy")) {

								Log.e("level", level);

								Vision9Activity.timeLeftInMillisceonds = 6000;

								Vision9Activity.gridView.setNumColumns(1);
								image = new int[1];

							}
							if (level.equals("medium")) {

								Vision9Activity.timeLeftInMillisceonds = 6000;

								Log.e("level", level);

								int gcol = new Random().nextInt(3) + 1;
								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];


							}

							if (level.equals("hard")) {

								Vision9Activity.timeLeftInMillisceonds = 7000;

								Log.e("level", level);

								Random r = new Random();
								int gcol = r.nextInt(2) != 0 ? 4 : 2;


								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];

							}


							while (optionlist.size() <= 3) {

								int rand = new Random().nextInt(Vision9Activity.categories.length);
								word = Vision9Activity.categories[rand];
								Log.e("word fetched", word);

								if (!search(optionlist, word)) {

									optionlist.add(word);
									Log.e("word added", word);

								}
							}

							//for the question image easy level
							if (level.equals("easy")) {

								int x = new Random().nextInt(optionlist.size());
								image[0] = Vision9Activity.mapImages.get(optionlist.get(x));   //for question


								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {


										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}

								correctOption = optionlist.get(x);   //for correct option for questions
								Log.e("correct option", correctOption);


							}

							//adding images according to category

							if (level.equals("medium") || level.equals("hard")) {

								StringBuilder words = new StringBuilder();
								StringBuilder b = new StringBuilder();
								Random rand = new Random();

								for (int i = 0; i <= image.length - 1; i++) {

									int x = rand.nextInt(optionlist.size());
									image[i] = Vision9Activity.mapImages.get(optionlist.get(x));   //images

									// if value contains _ then

									if (optionlist.get(x).contains("_")) {
										b.append(optionlist.get(x));
										b.delete(b.indexOf("_"), b.length());
										words.append(b + " ");
										b.delete(0, b.length());


									} else {
										words.append(optionlist.get(x) + " ");
									}

								}  //forloop for adding word in words and randomly adding image

								correctOption = String.valueOf(words);
								Log.e("correct option", "'" + correctOption + "'");


								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {

										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}
							}

							// Restores the third button only, since it alone was highlighted.
							Vision9Activity.opt3.setBackground(Vision9Activity.buttonBackground);


							//gridview
							Vision9Activity.gridView.setAdapter(new Vision9Adapter(context, activity, level, optionlist, image, correctOption));


							//timer
							Vision9Activity.countDownTimer.cancel();

							if (!Vision9Activity.IsDialogOpen)
								startTimer();
						}
					}, 500);

				}else {

					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);


					Vision9Activity.opt3.setBackgroundResource(R.drawable.roundedbtnwrong);

					// Marks and blinks whichever of the other three buttons holds the answer.
					if (Vision9Activity.opt2.getText().equals(correctOption)) {
						Vision9Activity.opt2.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt2.setAnimation(wrongAnimation());


					}
					if (Vision9Activity.opt1.getText().equals(correctOption)) {
						Vision9Activity.opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt1.setAnimation(wrongAnimation());

					}
					if (Vision9Activity.opt4.getText().equals(correctOption)) {
						Vision9Activity.opt4.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt4.setAnimation(wrongAnimation());

					}

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {


							gameOver();
						}
					}, 500);


				}


			}
		});


		// Same flow as the first button, checked against the fourth button's text.
		Vision9Activity.opt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				if (Vision9Activity.opt4.getText().equals(correctOption)) {

					Vision9Activity.score++;
					Vision9Activity.scoretext.setText(String.valueOf(Vision9Activity.score));
					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);
					Vision9Activity.opt4.setBackgroundResource(R.drawable.roundedbtncorrect);

					// Next-question step identical to the first button's handler.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							optionlist.clear();      //resetting the optionlist and then adding one by one randomply


							Log.e("x", "******************fetching next question *********************");

							//for easy mode
							if (level.equals("easy")) {

								Log.e("level", level);

								Vision9Activity.timeLeftInMillisceonds = 6000;

								Vision9Activity.gridView.setNumColumns(1);
								image = new int[1];

							}
							if (level.equals("medium")) {

								Vision9Activity.timeLeftInMillisceonds = 6000;

								Log.e("level", level);

								int gcol = new Random().nextInt(3) + 1;
								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];


							}

							if (level.equals("hard")) {

								Vision9Activity.timeLeftInMillisceonds = 7000;

								Log.e("level", level);

								Random r = new Random();
								int gcol = r.nextInt(2) != 0 ? 4 : 2;


								Log.e("ran ", String.valueOf(gcol));

								Vision9Activity.gridView.setNumColumns(gcol);
								image = new int[gcol];

							}


							while (optionlist.size() <= 3) {

								int rand = new Random().nextInt(Vision9Activity.categories.length);
								word = Vision9Activity.categories[rand];
								Log.e("word fetched", word);

								if (!search(optionlist, word)) {

									optionlist.add(word);
									Log.e("word added", word);

								}
							}

							//for the question image easy level
							if (level.equals("easy")) {

								int x = new Random().nextInt(optionlist.size());
								image[0] = Vision9Activity.mapImages.get(optionlist.get(x));   //for question


								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {


										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}

								correctOption = optionlist.get(x);   //for correct option for questions
								Log.e("correct option", correctOption);


							}

							//adding images according to category

							if (level.equals("medium") || level.equals("hard")) {

								StringBuilder words = new StringBuilder();
								StringBuilder b = new StringBuilder();
								Random rand = new Random();

								for (int i = 0; i <= image.length - 1; i++) {

									int x = rand.nextInt(optionlist.size());
									image[i] = Vision9Activity.mapImages.get(optionlist.get(x));   //images

									// if value contains _ then

									if (optionlist.get(x).contains("_")) {
										b.append(optionlist.get(x));
										b.delete(b.indexOf("_"), b.length());
										words.append(b + " ");
										b.delete(0, b.length());


									} else {
										words.append(optionlist.get(x) + " ");
									}

								}  //forloop for adding word in words and randomly adding image

								correctOption = String.valueOf(words);
								Log.e("correct option", "'" + correctOption + "'");


								for (int i = 0; i < optionlist.size(); i++) {


									if (optionlist.get(i).contains("_")) {

										StringBuilder word = new StringBuilder(optionlist.get(i));
										word.delete(word.indexOf("_"), word.length());

										optionlist.remove(i);
										optionlist.add(i, word.toString());
										word.delete(0, word.length());


									}
								}
							}

							// Restores the fourth button only, since it alone was highlighted.
							Vision9Activity.opt4.setBackground(Vision9Activity.buttonBackground);


							//gridview
							Vision9Activity.gridView.setAdapter(new Vision9Adapter(context, activity, level, optionlist, image, correctOption));


							//timer
							Vision9Activity.countDownTimer.cancel();

							if (!Vision9Activity.IsDialogOpen)
								startTimer();
						}
					}, 500);


				}else {

					Vision9Activity.opt1.setOnClickListener(null);
					Vision9Activity.opt2.setOnClickListener(null);
					Vision9Activity.opt3.setOnClickListener(null);
					Vision9Activity.opt4.setOnClickListener(null);



					Vision9Activity.opt4.setBackgroundResource(R.drawable.roundedbtnwrong);

					// Marks and blinks whichever of the other three buttons holds the answer.
					if (Vision9Activity.opt2.getText().equals(correctOption)) {
						Vision9Activity.opt2.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt2.setAnimation(wrongAnimation());


					}
					if (Vision9Activity.opt3.getText().equals(correctOption)) {
						Vision9Activity.opt3.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt3.setAnimation(wrongAnimation());

					}

					if (Vision9Activity.opt1.getText().equals(correctOption)) {
						Vision9Activity.opt1.setBackgroundResource(R.drawable.roundedbtncorrect);
						Vision9Activity.opt1.setAnimation(wrongAnimation());

					}

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {




							gameOver();
						}
					}, 500);


				}

			}
		});



		// Applies the font named in the strings to the whole activity content on each getView
		// call, covering the buttons whose text was just set.
		FontChangeCrawler fontChanger = new FontChangeCrawler(activity.getAssets(), activity.getResources().getString(R.string.font_style));
		fontChanger.replaceFonts((ViewGroup) activity.findViewById(android.R.id.content));


		return convertView;
	}


	/**
	 * Counts down from the stored remaining time, ticking every 500 ms. Each tick writes the
	 * remaining time back to the shared field so that a later timer starts from it. The finish
	 * sets timeUp, so the dialog shows the time-up title, and then calls gameOver.
	 */
	private void startTimer() {
		Vision9Activity.countDownTimer = new CountDownTimer(Vision9Activity.timeLeftInMillisceonds, 500) {

			@Override
			public void onTick(long millisUntilFinished) {

				// The shared value also decides, inside updateTimer, when the buttons are
				// disabled.
				Vision9Activity.timeLeftInMillisceonds = millisUntilFinished;
				updateTimer();

			}
			@Override
			public void onFinish() {

				Vision9Activity.timeUp = true;
				Vision9Activity.countdownText.setText("0:00");
				gameOver();
			}
		}.start();

		Vision9Activity.timerRunning = true;
	}




	/**
	 * Cancels the shared timer so it does not reach onFinish and call gameOver again. gameOver
	 * calls this before building its dialog.
	 */
	private void stopTimer() {
		Vision9Activity.countDownTimer.cancel();
		Vision9Activity.timerRunning = false;
	}


	/**
	 * Formats the remaining time as m:ss: 6000 ms gives 0 minutes and 6 seconds, shown as "0:06",
	 * and 5499 ms gives "0:05" because the division truncates.
	 */
	private void updateTimer() {
		int minutes = (int) Vision9Activity.timeLeftInMillisceonds / 60000;
		int seconds = (int) Vision9Activity.timeLeftInMillisceonds % 60000 / 1000;

		// disable the options shortly before the time runs out
		if (Vision9Activity.timeLeftInMillisceonds <= 1501) {


			// At or below about 1.5 s the buttons are disabled and lose their listeners, so no
			// answer is taken at the last moment and the timeout ends the game.
			Vision9Activity.opt1.setEnabled(false);
			Vision9Activity.opt1.setOnClickListener(null);

			Vision9Activity.opt2.setEnabled(false);
			Vision9Activity.opt2.setOnClickListener(null);

			Vision9Activity.opt3.setEnabled(false);
			Vision9Activity.opt3.setOnClickListener(null);

			Vision9Activity.opt4.setEnabled(false);
			Vision9Activity.opt4.setOnClickListener(null);


		}


		String timeLeftText;
		timeLeftText = "" + minutes;
		timeLeftText += ":";
		// Pads single-digit seconds, so 5 becomes "05".
		if (seconds < 10) timeLeftText += "0";
		timeLeftText += seconds;
		Vision9Activity.countdownText.setText(timeLeftText);
	}

	/**
	 * Ends the game. It stops the timer, saves a higher score, then fills and shows a dialog that
	 * cannot be dismissed, with score, best score, a feedback picture and sound. When a threshold
	 * is first reached, it also announces the next level.
	 */
	public void gameOver() {
		Vision9Activity.doubleDialog=false;
		stopTimer();


		//for Easy Locks
		TypedArray easyLocksArray = context.getResources().obtainTypedArray(R.array.easylocks);
		// Each category has an easy and a medium unlock threshold, read into arrays indexed by
		// MainActivity.selected_category; 0 is used for any entry that has no integer.
		int easyLocksLen = easyLocksArray.length();
		Integer[] easylocks = new Integer[easyLocksLen];
		for (int i = 0; i < easyLocksLen; i++) {
			easylocks[i] = easyLocksArray.getInteger(i, 0);
		}
		// Recycle the TypedArray, to be re-used by a later caller
		easyLocksArray.recycle();

		for (int i = 0; i < easylocks.length; i++) {
			Log.v("%%%%", "EasyLock id " + i + " is " + easylocks[i]);
		}

		//for Medium Locks
		TypedArray mediumLocksArray = context.getResources().obtainTypedArray(R.array.mediumlocks);
		// Same read for the medium thresholds, which gate the hard level.
		int mediumLocksLen = mediumLocksArray.length();
		Integer[] mediumlocks = new Integer[mediumLocksLen];
		for (int i = 0; i < mediumLocksLen; i++) {
			mediumlocks[i] = mediumLocksArray.getInteger(i, 0);
		}
		// Recycle the TypedArray, to be re-used by a later caller
		mediumLocksArray.recycle();

		for (int i = 0; i < mediumlocks.length; i++) {
			Log.v("%%%%", "MediumLock id " + i + " is " + mediumlocks[i]);
		}

		//if current clicked Category is locked
		int categoryLocked;
		// The key is the Category extra plus E, M or H for the level, and it holds the best score,
		// read before this game's score is saved. categoryLocked becomes 1 when that best is still
		// under the easy or medium threshold, meaning the next level was not yet reached; hard
		// always gives 0.
		categoryLocked = sharedPreferences.getInt((level.equals("easy") ? (Vision9Activity.bundle.getString("Category") + "E") : (level.equals("medium") ? (Vision9Activity.bundle.getString("Category") + "M") : (Vision9Activity.bundle.getString("Category") + "H"))), 0);
		if ((level.equals("easy") && (categoryLocked < easylocks[MainActivity.selected_category])) || (level.equals("medium") && (categoryLocked < mediumlocks[MainActivity.selected_category]))) {
			categoryLocked = 1;
		} else {
			categoryLocked = 0;
		}

		//HIGH SCORE
		int highScorePrevious = sharedPreferences.getInt((level.equals("easy") ? (Vision9Activity.bundle.getString("Category") + "E") : (level.equals("medium") ? (Vision9Activity.bundle.getString("Category") + "M") : (Vision9Activity.bundle.getString("Category") + "H"))), 0);
		// Only a higher score is written. commit writes synchronously, so the best score shown
		// below already includes it.
		if (highScorePrevious < Vision9Activity.score) {
			editor.putInt(level.equals("easy") ? (Vision9Activity.bundle.getString("Category") + "E") : (level.equals("medium") ? (Vision9Activity.bundle.getString("Category") + "M") : (Vision9Activity.bundle.getString("Category") + "H")), Vision9Activity.score);
			editor.commit();
		}


		// No title and a transparent window background, so the layout draws its own frame.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



		String languageToLoad = Locale.getDefault().getLanguage().toString();
		Log.e("Lang", languageToLoad);

		// Any default language code containing "en" gets the first layout; every other language
		// gets the alternative one.
		if (languageToLoad.contains("en")) {
			dialog.setContentView(R.layout.custom_dialog_gameover);
		} else {
			dialog.setContentView(R.layout.custom_dialog_gameover22);

		}

		((TextView) dialog.findViewById(R.id.txtScore)).setText("Your Score: " + Vision9Activity.score);
		((TextView) dialog.findViewById(R.id.txtHighScore)).setText("Your High Score: " + sharedPreferences.getInt((level.equals("easy") ? (Vision9Activity.bundle.getString("Category") + "E") : (level.equals("medium") ? (Vision9Activity.bundle.getString("Category") + "M") : (Vision9Activity.bundle.getString("Category") + "H"))), 0));
		Log.e("txtScore text", ((TextView) dialog.findViewById(R.id.txtScore)).getText().toString());

		// The three dialog buttons take the background that MainActivity gives for the selected
		// category.
		dialog.findViewById(R.id.btnHome).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
		dialog.findViewById(R.id.btnBack).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));
		dialog.findViewById(R.id.btnPlayAgain).setBackgroundResource(MainActivity.getBackground(MainActivity.selected_category));

		FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), context.getResources().getString(R.string.font_style));
		fontChanger.replaceFonts((ViewGroup) dialog.findViewById(android.R.id.content));
		// if time up

		if (Vision9Activity.timeUp) {

			((TextView) dialog.findViewById(R.id.lblGameOver)).setText(context.getResources().getString(R.string.time_up));

		}

		// The tier compares the score with a percentage of the unlock threshold using integer
		// division. If the threshold were 20 and poor were 30, 20*30/100 = 6, so a score of 5
		// would be poor. Scores under the poor, good and better marks get those tiers and all
		// others get best; each tier picks a random picture from its own array.
		Integer[] emoji_array;
		Integer emoji_id;
		if (level.equals("easy")) {


			if (Vision9Activity.score < easylocks[MainActivity.selected_category] * activity.getResources().getInteger(R.integer.poor) / 100) {
				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.poor_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				// Poor gets its own sound, good and better share one, and best has another.
				gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
				gameover_music.setVolume(100, 100);
			} else if (Vision9Activity.score < easylocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.good) / 100) {
				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.good_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else if (Vision9Activity.score < easylocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.better) / 100) {
				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.better_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);

			} else {
				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.best_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);
				gameover_music.setVolume(100, 100);
			}
		} else {
			//medium and hard levels
			if (Vision9Activity.score < mediumlocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.poor) / 100) {
				// Medium and hard both measure the score against the category's medium threshold,
				// with the same tier order and sounds as easy.
				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.poor_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.poor_gameover);
				gameover_music.setVolume(100, 100);
			} else if (Vision9Activity.score < mediumlocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.good) / 100) {

				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.good_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else if (Vision9Activity.score < mediumlocks[MainActivity.selected_category] * context.getResources().getInteger(R.integer.better) / 100) {

				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.better_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.medium_gameover);
				gameover_music.setVolume(100, 100);
			} else {
				TypedArray typedArray = context.getResources().obtainTypedArray(R.array.best_emoji);
				int len = typedArray.length();
				Integer[] resIds = new Integer[len];

				for (int i = 0; i < len; i++) {
					resIds[i] = typedArray.getResourceId(i, 0);
				}
				typedArray.recycle();
				emoji_array = resIds;
				Random random = new Random();
				emoji_id = emoji_array[random.nextInt(emoji_array.length)];
				gameover_music = MediaPlayer.create(activity, R.raw.good_gameover);

				gameover_music.setVolume(100, 100);
			}
		}

		((ImageView) dialog.findViewById(R.id.imgEmoji)).setImageResource(emoji_id);

		// Home closes the dialog, empties the shared option list, resets the static score and
		// finishes the activity.
		dialog.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				optionlist.clear();

				Vision9Activity.score=0;
				activity.finish();
			}
		});

		// Back does the same and then reopens the levels screen, passing on this activity's
		// extras.
		dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				optionlist.clear();
				Vision9Activity.score=0;
				activity.finish();
				Intent intent = new Intent(activity, LevelsActivity.class);
				intent.putExtras(activity.getIntent().getExtras());
				activity.startActivity(intent);
			}
		});

		// Replay resets the static score so it does not carry over, shows the interstitial when
		// one exists, and starts a new quiz activity with the same extras.
		dialog.findViewById(R.id.btnPlayAgain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				optionlist.clear();
				Vision9Activity.score=0;
				activity.finish();
				if (MainActivity.interstitial != null) {
					MainActivity.displayInterstitial();
				}
				Intent intent = new Intent(activity, Vision9Activity.class);
				intent.putExtras(activity.getIntent().getExtras());
				Log.e("level",level);
				activity.startActivity(intent);
			}
		});

		// The dialog closes only through its three buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// The player releases itself once playback ends.
		gameover_music.setOnCompletionListener(MediaPlayer::release);
		gameover_music.start();
		// No dialog is shown for an activity that is already finishing.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		// Marks the dialog open so that a next-question step still pending does not start a new
		// timer.
		Vision9Activity.IsDialogOpen=true;

		// The unlock message appears only when this game reached the threshold and the stored best
		// had not, so it shows once per category and level. The game-over sound is stopped and
		// released, and the unlock sound plays instead.
		if (level.equals("easy") && Vision9Activity.score >= easylocks[MainActivity.selected_category]) {

			if (categoryLocked != 0) {
				dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
				((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.medium_text), context.getResources().getString(R.string.unlocked)));
				gameover_music.stop();
				gameover_music.release();
				level_unlocked_music = MediaPlayer.create(activity, R.raw.level_unlocked);
				level_unlocked_music.setVolume(100, 100);
				level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
				level_unlocked_music.start();
			}
		} else if (level.equals("medium") && Vision9Activity.score >= mediumlocks[MainActivity.selected_category]) {
			// Medium announces hard in the same way; hard has no next level here.
			if (categoryLocked != 0) {
				dialog.findViewById(R.id.lblLevelUnlocked).setVisibility(View.VISIBLE);
				((TextView) dialog.findViewById(R.id.lblLevelUnlocked)).setText(String.format("%s %s", context.getResources().getString(R.string.hard_text), context.getResources().getString(R.string.unlocked)));
				gameover_music.stop();
				gameover_music.release();
				level_unlocked_music = MediaPlayer.create(activity, R.raw.level_unlocked);
				level_unlocked_music.setVolume(100, 100);
				level_unlocked_music.setOnCompletionListener(MediaPlayer::release);
				level_unlocked_music.start();
			}
		}
	}


	/**
	 * Blinks a view: alpha runs from 0.2 to 1 over 300 ms, reversed and repeated twice, giving
	 * three passes of about 900 ms in all.
	 */
	public Animation wrongAnimation(){

		Animation anim= new AlphaAnimation(0.2f,1);
		anim.setDuration(300);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(2);
		anim.setInterpolator(new LinearInterpolator());

		return anim;
	}

	// compares words ignoring everything from the first '_' on
	public  boolean search(ArrayList<String> list , String word){

		// word is cut at its first '_', so "cat_2" becomes "cat". Each list entry is cut the same
		// way, and the result is true at the first equal pair; an empty list gives false.
		StringBuilder sb =new StringBuilder(word);

		if(word.contains("_")){


			sb.delete(sb.indexOf("_"),sb.length());


		}

		Log.e("option list", String.valueOf(list));

		Log.e("word to search", String.valueOf(sb));
		boolean result=false;

		for(int i=0;i<list.size();i++){

			Log.e(i+" : ",list.get(i));


			if (list.get(i).contains("_")){

				StringBuilder b = new StringBuilder(list.get(i));
				b.delete(b.indexOf("_"), b.length());
				Log.e("word ", String.valueOf(b));


				if(b.toString().equals(sb.toString())){
					result=true;

					Log.e("result " ,String.valueOf(result));
					break;
				}


			}else{

				if(list.get(i).equals(sb.toString())){
					result=true;

					Log.e("result " ,String.valueOf(result));

					break;

				}

			}



		}

		Log.e("result returning " ,String.valueOf(result));
		return result;


	}

	/**
	 * Exact whole-string match of sb against the entries of x, stopping at the first hit. An empty
	 * x gives false.
	 */
	public boolean medSearch(ArrayList<String> x, StringBuilder sb){

		boolean result=false;

		for(int i=0;i<=x.size()-1;i++){

			if(x.get(i).equals(sb.toString())){
				result=true;
				break;
			}
		}
		return  result;
	}

}

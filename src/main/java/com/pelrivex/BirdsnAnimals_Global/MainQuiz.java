/*
 * Runs a picture quiz over one category, driven by a shuffled list of word indexes. Each question
 * shows and speaks a name, then puts the right picture among three random others. A tap is checked
 * against the index at questionIndex, the matching badge is updated, and nextQuestionTask is
 * posted one second later. That task advances the index, shows the next question or finishes, and
 * re-opens taps. The words and names arrays are read by the same index, so they must have the same
 * length and order.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Quiz mode: each question names one animal of the category (shown and spoken) beside four of
 * its pictures. The questions take every name once, in a shuffled order; after the last one the
 * activity finishes.
 */
public class MainQuiz extends AppCompatActivity implements View.OnClickListener {

	ImageView questionImage;
	ImageView correctBadge;
	ImageView wrongBadge;
	ImageView[] pictureViews = new ImageView[4];

	String[] words;
	String[] names;
	String[] correctHints;
	String[] wrongHints;
	/**
	 * A permutation of 0..words.length-1; each word is asked once. For five words it might be [3,
	 * 0, 4, 1, 2].
	 */
	ArrayList<Integer> questionOrder = new ArrayList<Integer>();

	Handler handler;

	/**
	 * Starts at -1 so the first run of nextQuestionTask moves it to 0.
	 */
	int questionIndex = -1;
	int correctCount = 0;
	int wrongCount = 0;

	/**
	 * True from a tap until the next question is shown, so a second tap during the one-second
	 * pause is ignored.
	 */
	boolean answering = false;

	MyApp app;

	private Runnable nextQuestionTask = new Runnable() {
		public void run() {
			// With five words, the sixth run makes the index 5, which is not below the size, so
			// the activity finishes.
			questionIndex++;
			if (questionIndex >= questionOrder.size()) {
				finish();
			} else {
				showQuestion(questionOrder.get(questionIndex));
			}
			answering = false;
		}
	};

	public void showQuestion(int answer) {
		questionImage.setImageBitmap(app.textToBitmap(names[answer], "3"));
		app.speak(names[answer]);

		// three other pictures of the category, then the right one in a random place
		ArrayList<Integer> others = new ArrayList<Integer>();
		for (int i = 0; i < words.length; i++) {
			if (i != answer) others.add(i);
		}
		Collections.shuffle(others);
		// Needs at least four words; with fewer, subList(0, 3) throws.
		ArrayList<Integer> choices = new ArrayList<Integer>(others.subList(0, 3));
		// randomInt(0, 4) gives 0 to 3, so inserting into the list of three can put the answer in
		// any of the four places.
		choices.add(app.randomInt(0, 4), answer);

		for (int i = 0; i < 4; i++) {
			pictureViews[i].setImageResource(getResources().getIdentifier(words[choices.get(i)], "drawable", getPackageName()));
			// The tag holds the word index that checkAnswer compares with the current question.
			pictureViews[i].setTag(choices.get(i));
		}
	}

	public void checkAnswer(int picked) {
		answering = true;
		if (picked == questionOrder.get(questionIndex)) {
			correctCount++;
			correctBadge.setImageBitmap(app.textToBitmap(String.valueOf(correctCount), "5"));
			app.speak(correctHints[app.randomInt(0, correctHints.length)]);
		} else {
			wrongCount++;
			wrongBadge.setImageBitmap(app.textToBitmap(String.valueOf(wrongCount), "10"));
			app.speak(wrongHints[app.randomInt(0, wrongHints.length)]);
		}
		// The next question appears 1000 ms later, long enough for the hint to start.
		handler.postDelayed(nextQuestionTask, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivpic1 :
		case R.id.ivpic2 :
		case R.id.ivpic3 :
		case R.id.ivpic4 :
			if (!answering) {
				// Taps are dropped while an answer is pending.
				checkAnswer((Integer) v.getTag());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_quiz);
		app = (MyApp) getApplicationContext();

		questionImage = findViewById(R.id.ivquestion);
		correctBadge = findViewById(R.id.ivright);
		wrongBadge = findViewById(R.id.ivwrong);
		pictureViews[0] = findViewById(R.id.ivpic1);
		pictureViews[1] = findViewById(R.id.ivpic2);
		pictureViews[2] = findViewById(R.id.ivpic3);
		pictureViews[3] = findViewById(R.id.ivpic4);
		for (ImageView pictureView : pictureViews) {
			pictureView.setOnClickListener(this);
		}
		correctBadge.setImageBitmap(app.textToBitmap("0", "5"));
		wrongBadge.setImageBitmap(app.textToBitmap("0", "10"));

		// English words double as drawable names; names holds the text to show and speak for the
		// same index.
		words = optional.loadArrayResource(app.category + "_en", this);
		names = optional.loadArrayResource(app.learnArrayName, this);
		correctHints = getResources().getStringArray(R.array.Correct);
		wrongHints = getResources().getStringArray(R.array.Wrong);

		for (int i = 0; i < words.length; i++) {
			questionOrder.add(i);
		}
		Collections.shuffle(questionOrder);

		handler = new Handler();
		// Runs the first question at once rather than through the handler.
		nextQuestionTask.run();
	}
}

/*
 * Runs a picture quiz: each word of a category array is shown as a drawable, and four text choices
 * drawn as bitmaps are offered, one of them the name paired with that word. onCreate sets app and
 * screenWidth, then initViews builds the shuffled question order and posts nextQuestionTask, which
 * advances questionIndex and calls showChoices. A tap on a choice goes through onClick to
 * checkAnswer. checkAnswer speaks feedback, updates counts and grade in updateScore, and posts
 * nextQuestionTask again. The answering flag blocks taps while a task is pending. adCounter drives
 * interstitial ads, and the score is saved to preferences when the quiz ends.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class optional extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

	ImageView localImage;
	ImageView questionPicture;
	ImageView alphaView1;
	ImageView alphaView2;
	ImageView alphaView3;
	ImageView alphaView4;
	ImageView nextButton;
	ImageView caseButton;
	ImageView soundButton;
	ImageView hintButton;
	ImageView helpButton;
	ImageView spellImage;
	ImageView correctFlash;
	ImageView wrongFlash;
	ImageView correctBadge;
	ImageView wrongBadge;
	ImageView questionImage;
	ImageView gradeValue;
	ImageView totalValue;
	ImageView totalLabel;
	ImageView gradeLabel;
	/**
	 * Holds the four choice views once initViews has run. Later slots stay null.
	 */
	ImageView[]	alphaViews = new ImageView[12];
	ImageView[]	spareViews = new ImageView[12];

	Drawable drawable;
    String[] words;
    String[] names;
    String[] answers;
    String[] wrongHints;
    String[] correctHints;

	String currentWord = "";
	String playerName = "Mr.ABC";

	Animation slideInLeft;
	Animation slideInRight;
	Animation shakeAnimation;
	Handler handler;
	/**
	 * Shuffled names in question order. Index i is the right answer for words[i].
	 */
	ArrayList<String> answerList;
	/**
	 * Same contents as answerList. showChoices draws wrong answers from it at random, and the Next
	 * button reads from it.
	 */
	ArrayList<String> choiceList;
	ArrayList<String> shuffledPairs;
	
	Dialog helpDialog;
	
	DisplayMetrics metrics;	
	int screenWidth;

	Bitmap bitmap;

	/**
	 * Index of the shown question into words. It is -1 until the first task runs and equals
	 * words.length once the quiz has ended.
	 */
	int questionIndex = 0;
	/**
	 * The count that correctCount must reach before updateScore calls saveScore. saveScore writes
	 * only above it. It is set at the end of initViews.
	 */
	int passScore = 0;
	int spareCount = 0;
	int correctCount= 0;
	int wrongCount = 0;
	/**
	 * Counts toward the next interstitial. Each question shown through nextQuestionTask adds 1, a
	 * skip adds 2 and setupHelpDialog adds 2. Above 10, showAd is tried.
	 */
	int adCounter = 0;

	boolean needsName = false;
	/**
	 * True while nextQuestionTask is pending. It makes onClick ignore choice and Next taps, so one
	 * answer cannot be scored twice.
	 */
	boolean answering = false;

	MyApp app;

//Ad
	AdRequest adRequest;
	AdRequest adRequestAlt;
	private InterstitialAd interstitialAd;

	/**
	 * Creates the interstitial only when app.adsEnabled is set. showAd checks the same flag, so
	 * interstitialAd is only touched when it was created here.
	 */
	private void loadAds() {
		if(!app.adsEnabled) return;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.adunitid));
		adRequest = new AdRequest.Builder()
		.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		.addTestDevice("CDD92F0A15A3992BF597E4D87A75DF64")
		.addTestDevice("b637b537-8178-4c9f-b9c0-2f34376c1a45")
		.build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

 			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// When the ad closes, the next one is requested with the same request.
				interstitialAd.loadAd(adRequest);
			}
		});

		interstitialAd.loadAd(adRequest);

		adRequestAlt = new AdRequest.Builder()
		.addTestDevice("7B2042EE842B6BBB1C02CA3179B7589A")
		.addTestDevice("b637b537-8178-4c9f-b9c0-2f34376c1a45")
		.build();
	}

	/**
	 * Posted by initViews and checkAnswer. It moves to the next question, or ends the quiz once
	 * the last one has passed. It then clears answering so taps count again.
	 */
	private Runnable nextQuestionTask = new Runnable(){		
		public void run() {
			questionIndex++;
			// Past the last word the index is clamped, and onBackPressed either opens the name
			// dialog or finishes.
			if(questionIndex >= words.length) {
				questionIndex = words.length;
				onBackPressed();
			} else {
				questionPicture.startAnimation(slideInRight);
				// The drawable is looked up by the lowercased word, so each word needs a drawable
				// resource of that exact name.
				drawable = getResources().getDrawable(getResources().getIdentifier(
						words[questionIndex].toLowerCase(), "drawable",getPackageName()));
				questionPicture.setImageDrawable(drawable);
				showChoices(answerList.get(questionIndex));
			}
			answering = false;

			adCounter++;
			// Example: with no skips and the 2 added by setupHelpDialog, the 9th question shown
			// brings adCounter to 11 and tries an ad.
			if(adCounter > 10) {
				showAd();
			}			
		}
	};

	/**
	 * Builds the help dialog once. Its window is screenWidth wide and half as tall, for example
	 * 1080 by 540, so screenWidth must be set before this runs.
	 */
	private void setupHelpDialog() {
		adCounter = adCounter + 2;
		helpDialog = new Dialog(this);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setCanceledOnTouchOutside(true);
		helpDialog.setCancelable(true);
		helpDialog.setContentView(R.layout.level_finish);
		helpDialog.getWindow().setLayout(screenWidth,screenWidth/2);
	}

	/**
	 * Renders the current answer text with the game level as the second textToBitmap argument and
	 * shows it in the reused help dialog.
	 */
	private void showHelp() {
		ImageView helpImage = helpDialog.findViewById(R.id.iv_help);
		bitmap = app.textToBitmap(currentWord,String.valueOf(app.gameLevel));
		helpImage.setImageBitmap(bitmap);
		helpDialog.show();
	}

	/**
	 * Lays out the four choices for word, in lower case when textCase is "s" and upper case
	 * otherwise. Each view's tag keeps the shown text for checkAnswer. The case toggle and hint
	 * toggle call this again, which draws new wrong answers and a new slot for the right one.
	 */
	public void showChoices(String word) {

		if (app.textCase.equals("s")) {
			word = word.toLowerCase();
		} else {
			word = word.toUpperCase();
		}

		currentWord = word;

		boolean firstSet = false;
		boolean secondSet = false;
		boolean thirdSet = false;

		// fill the four choices with wrong answers first
		while(true) { 
			int choiceIndex = app.randomInt(0,choiceList.size());
			String choice = choiceList.get(choiceIndex);

			if (app.textCase.equals("s")) {
				choice = choice.toLowerCase();
			} else {
				choice = choice.toUpperCase();
			}


			Bitmap bitmap = app.textToBitmap(" " + choice,"15");
			if(!choice.equals(word)) { 
				if (!firstSet) {
					alphaView1.setImageBitmap(bitmap);
					alphaView1.setTag(choice);
					firstSet = true;
				} else if (!secondSet) {
					alphaView2.setImageBitmap(bitmap);
					alphaView2.setTag(choice);
					secondSet = true;
				} else if (!thirdSet){
					alphaView3.setImageBitmap(bitmap);
					alphaView3.setTag(choice);
					thirdSet = true;
				} else {
					alphaView4.setImageBitmap(bitmap);
					alphaView4.setTag(choice);
					break;
				}
			}

		}

		// then put the right answer on one random choice
		Bitmap bitmap = app.textToBitmap(" " + word,"15");
		boolean answerSet = false;

		// A draw of 1 to 4 picks the choice that holds the answer. The right answer replaces one
		// of the wrong answers written above.
		while(answerSet == false) {

			int r = app.randomInt(1,5);
			if (r == 1) {
				alphaView1.setImageBitmap(bitmap);
				alphaView1.setTag(word);
				answerSet = true;
			} else if (r == 2) {
				alphaView2.setImageBitmap(bitmap);
				alphaView2.setTag(word);
				answerSet = true;
			} else if (r == 3) {
				alphaView3.setImageBitmap(bitmap);
				alphaView3.setTag(word);
				answerSet = true;
			} else if (r == 4) {
				alphaView4.setImageBitmap(bitmap);
				alphaView4.setTag(word);
				answerSet = true;
			}

		}

	}

	/**
	 * Looks up a string-array resource by name at runtime. An unknown name gives id 0, and
	 * getStringArray then throws Resources.NotFoundException.
	 */
	public static String[] loadArrayResource(String name, Context c){	
		int resId;
		resId = c.getResources().getIdentifier(name, "array", c.getPackageName());
		return c.getResources().getStringArray(resId);
	}

	/**
	 * The comparison ignores case, because the tag may be upper or lower case while currentWord
	 * follows the same setting. Either way answering is set and the next question is posted one
	 * second later.
	 */
	public void checkAnswer(String answer) {
		if (answer.toLowerCase().equals(currentWord.toLowerCase())) {
			answering = true;
			// The random index must stay within the Correct array, and the one on the wrong branch
			// within the Wrong array.
			app.speak(answer +". " + correctHints[app.randomInt(0, 10)]);
			handler.postDelayed(nextQuestionTask, 1000);
			updateScore(true);
		} else {
			answering = true;
			app.speak(wrongHints[app.randomInt(0, 5)]);
			updateScore(false);
			handler.postDelayed(nextQuestionTask, 1000);
		}
	}

	/**
	 * Updates one of the two counters and then the total, grade and save check. share is the
	 * correct fraction in tenths with integer division. Example: 7 right and 2 wrong give 70/9 =
	 * 7, which is above 6 and so "B+". 9 of 10 gives 9, which is "A+".
	 */
	public void updateScore(boolean rightAnswer) {
		Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), 
				R.anim.blink);
		int share;
		Bitmap bitmap;
		if(rightAnswer == true) {
			correctFlash.startAnimation(blinkAnimation);
			correctCount = correctCount + 1;
			// "0%-20s" puts a 0 before the count and pads it to 20 characters, so 3 becomes "03"
			// plus 19 spaces.
			bitmap = app.textToBitmap(String.format("0%-20s",correctCount),"5");
			correctBadge.setImageBitmap(bitmap);
		} else {
			wrongFlash.startAnimation(blinkAnimation);
			wrongCount = wrongCount + 1;
			bitmap = app.textToBitmap(String.format("0%-20s",wrongCount),"10");
			wrongBadge.setImageBitmap(bitmap);
		}
		
		if((correctCount + wrongCount) > 0) {
			share = (correctCount * 10) / (correctCount + wrongCount);
		} else {
			share = 1;
		}
		// For example, 5 answers out of 20 words shows "5/20".
		String totalText = correctCount + wrongCount + "/" + words.length;
		bitmap = app.textToBitmap(String.format("%-20s",totalText),"13");		
		totalValue.setImageBitmap(bitmap);

		if (share > 8) {
			app.grade = "A+";
		} else if (share > 7) {
			app.grade = "A";
		} else if (share > 6) {
			app.grade = "B+";
		} else if (share > 5) {
			app.grade = "B";
		} else {
			app.grade = "C";
		}

		bitmap = app.textToBitmap(String.format("%-20s",app.grade),"13");
		gradeValue.setImageBitmap(bitmap);

    	// Reaching passScore flags needsName while playerName is still the initial value.
    	// saveScore then writes only when the count is strictly above passScore.
    	if (correctCount >= passScore) {
    		if(playerName == "Mr.ABC")  {
    			needsName = true;
    		} 
    		saveScore(playerName);
		}
	}

	/**
	 * Keys carry the game level, so at level 3 the record goes to NAME3, GRADE3, RIGHTANS3 and
	 * TOTQUES3. It reads app.grade, which updateScore has just set.
	 */
	public void saveScore(String s) {
    	if (correctCount > passScore) {
    		app.savePreference("NAME" + app.gameLevel, s);		
    		app.savePreference("GRADE" + app.gameLevel, app.grade);
    		app.savePreference("RIGHTANS" + app.gameLevel, String.valueOf(correctCount));
    		app.savePreference("TOTQUES" + app.gameLevel, String.valueOf(correctCount + wrongCount));
    	}	
    }

	/**
	 * Finds the views, applies the saved sound, hint and case icons, and builds the question
	 * order. It then schedules the first question, the help dialog and the ads. It relies on app
	 * and screenWidth being set by onCreate first.
	 */
	public void initViews() {
		slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), 
				R.anim.slide_in_right);
		slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), 
				R.anim.slide_in_left);

		questionImage = findViewById(R.id.ivquestion);
		soundButton = findViewById(R.id.ivsound);
		hintButton = findViewById(R.id.ivhint);
		helpButton = findViewById(R.id.ivhelpme);
		caseButton = findViewById(R.id.ivcase);
		localImage = findViewById(R.id.ivlocal);
		questionPicture = findViewById(R.id.ivimage);
		alphaView1 = findViewById(R.id.ivalpha1);
		alphaView2 = findViewById(R.id.ivalpha2);
		alphaView3 = findViewById(R.id.ivalpha3);
		alphaView4 = findViewById(R.id.ivalpha4);
		nextButton = findViewById(R.id.ivnext);
		spellImage = findViewById(R.id.ivspell1);
		correctFlash = findViewById(R.id.ivright1);
		wrongFlash = findViewById(R.id.ivwrong1);
		correctBadge = findViewById(R.id.ivright);
		wrongBadge = findViewById(R.id.ivwrong);
		gradeValue = findViewById(R.id.ivgradevalue);
		totalValue = findViewById(R.id.ivtotalvalue);
		totalLabel = findViewById(R.id.ivtotal);
		gradeLabel = findViewById(R.id.ivgrade);

		questionPicture.setOnClickListener(this);
		alphaView1.setOnClickListener(this);
		alphaView2.setOnClickListener(this);
		alphaView3.setOnClickListener(this);
		alphaView4.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		hintButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		caseButton.setOnClickListener(this);

		if (app.soundEnabled) {
			soundButton.setImageResource(R.drawable.sound);
		} else {
			soundButton.setImageResource(R.drawable.soundoff);
		}

		if (app.hintEnabled) {
			hintButton.setImageResource(R.drawable.hinton);
		} else {
			hintButton.setImageResource(R.drawable.hintoff);
		}

		if (app.textCase.equals("s")) {
			caseButton.setImageResource(R.drawable.caselower);
		} else {
			caseButton.setImageResource(R.drawable.caseupper);
		}

		bitmap = app.textToBitmap(String.format("%-30s","Total"),"11");
		totalLabel.setImageBitmap(bitmap);
		bitmap = app.textToBitmap(String.format("%-30s","Grade"),"11");
		gradeLabel.setImageBitmap(bitmap);

		alphaViews[0] = alphaView1;
		alphaViews[1] = alphaView2;
		alphaViews[2] = alphaView3;
		alphaViews[3] = alphaView4;

		names = loadArrayResource(app.learnArrayName, getApplicationContext());
		words = loadArrayResource(app.category + "_en", getApplicationContext());

        // wordList is backed by words, so it sees the shuffled order written below
        List<String> wordList = Arrays.asList(words);

        // Pairs are joined so one shuffle keeps each word with its name. Example: "Lion;x" and
        // "Crow;y" stay together in whatever order results.
        shuffledPairs = new ArrayList<String>();
        for(int i = 0;i<words.length;i++) {
        	// Each pair is split on ";" below, so neither a word nor its name may contain
        	// ";", and names must have at least as many entries as words.
        	shuffledPairs.add(words[i] + ";" + names[i]);
        }

        Collections.shuffle(shuffledPairs);

        answerList = new ArrayList<String>();
        choiceList = new ArrayList<String>();

        answers = new String[words.length];

		for(int i = 0;i< shuffledPairs.size();i++) {
			  String[] objectString = shuffledPairs.get(i).split(";");

			  // Writes back into words in place, which is also the array behind wordList.
			  words[i]= objectString[0];
			  answers[i]= objectString[1];
    	}

		Collections.addAll(answerList,answers);
		Collections.addAll(choiceList,answers);

		// Reassigns words to a copy of the shuffled list, which has the same order as answers.
		words = wordList.toArray(new String[wordList.size()]);

		correctHints = getResources().getStringArray(R.array.Correct);
		wrongHints = getResources().getStringArray(R.array.Wrong);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shakeme);
		shakeAnimation.setAnimationListener(this);

		handler = new Handler();

		// Starting at -1 lets the first run of nextQuestionTask step to question 0. Until then
		// answer and Next taps wait, as they do after an answer.
		questionIndex = -1;
		answering = true;
		handler.postDelayed(nextQuestionTask, 700);

		setupHelpDialog();

		loadAds();

		passScore = app.getRightAnswer();
	}

	/**
	 * Opens a square name-entry dialog at 80% of screen width, for example 864 pixels on a
	 * 1080-pixel screen. The keyboard is requested for the name box.
	 */
	public void showHighScoreDialog() {

		final Dialog alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		alertDialog.setContentView(R.layout.highscore);
		alertDialog.setTitle("Register Name");
		alertDialog.getWindow().setLayout((screenWidth * 80/100),(screenWidth * 80/100));

		final EditText nameBox = alertDialog.findViewById(R.id.itname);
		ImageView closeButton = alertDialog.findViewById(R.id.iv_close);
		
		Bitmap tb = app.textToBitmap(app.saveLabel, "15");
		closeButton.setImageBitmap(tb);

		ImageView headerImage = alertDialog.findViewById(R.id.ivheader);
		headerImage.setImageDrawable(app.headerDrawable);

		nameBox.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(nameBox,InputMethodManager.SHOW_IMPLICIT);

    	closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the typed name under NAME plus level. Dismissing the dialog then fires the
				// listener below, which saves the full record under that name before finish runs.
				playerName  = String.valueOf(nameBox.getText());

				app.savePreference("NAME" + app.gameLevel, playerName);
				needsName = false;

				alertDialog.dismiss();
				showAd();
				finish();
			}
		});

    	alertDialog.show();
    	// Registered after show, so it runs on any dismissal, including the close button. It saves
    	// with whatever playerName holds at that moment.
    	alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

    		@Override
    		public void onDismiss(DialogInterface dialog) {
    			saveScore(playerName);
    		}
    	});
    }

   	/**
   	 * A loaded ad is shown and the counter restarts. Otherwise only a new load is requested, and
   	 * adCounter stays above 10, so the next question or skip tries again.
   	 */
   	public void showAd() {
   		if(!app.adsEnabled) return;
   		
		// A loaded ad is shown and the counter restarts. Otherwise a new load is requested.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			adCounter = 0;
		} else {
			interstitialAd.loadAd(adRequest);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideInLeft) {
		} else if (animation == shakeAnimation) {
			spellImage.setAnimation(null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onBackPressed() {
		if (correctCount > passScore) {
			showHighScoreDialog();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivalpha1 :
		case R.id.ivalpha2 :
		case R.id.ivalpha3 :
		case R.id.ivalpha4 :
			if (!answering) {
				checkAnswer(v.getTag().toString());
			}
			break;
		case R.id.ivcase :

			// Toggles between "s" (lower case) and "c", saves the choice, and redraws the current
			// choices in the new case.
			if (app.textCase.equals("s")) {
				app.textCase = "c";
				caseButton.setImageResource(R.drawable.caseupper);
			} else {
				app.textCase = "s";
				caseButton.setImageResource(R.drawable.caselower);
			}
			app.savePreference("TEXTCASE", app.textCase);
			showChoices(currentWord);
			break;
		case R.id.ivhelpme :
			showHelp();
			break;
		case R.id.ivhint :
			app.hintEnabled = !app.hintEnabled;
			if (app.hintEnabled) {
				hintButton.setImageResource(R.drawable.hinton);
			} else {
				hintButton.setImageResource(R.drawable.hintoff);
			}
			showChoices(currentWord);
			app.setHintEnabled(app.hintEnabled);
			break;
		case R.id.ivimage :
			// Speaks the current answer when the picture is tapped.
			app.speak(currentWord.toLowerCase());
			break;
		case R.id.ivnext :
			// Only advances while another question exists and no answer is waiting for
			// nextQuestionTask. A skip adds 2 to adCounter, compared with 1 for an answered question.
			if (!answering && words.length > (questionIndex + 1)) {
				// Unlike nextQuestionTask, this step does not touch answering or scores. The
				// skipped question adds nothing to either count.
				questionIndex = questionIndex + 1;
				questionPicture.startAnimation(slideInRight);
				drawable = getResources().getDrawable(getResources().getIdentifier(words[questionIndex].toLowerCase(),"drawable",getPackageName()));
				questionPicture.setImageDrawable(drawable);
				showChoices(choiceList.get(questionIndex));

				adCounter = adCounter + 2;
				if(adCounter > 10) {
					showAd();
				}
			}
			break;
		case R.id.ivsound :
			app.soundEnabled = !app.soundEnabled;
			if (app.soundEnabled) {
				soundButton.setImageResource(R.drawable.sound);
			} else {
				soundButton.setImageResource(R.drawable.soundoff);
			}
			app.setSoundEnabled(app.soundEnabled);
			break; 
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_optional);
		app = (MyApp) getApplicationContext();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending nextQuestionTask so it cannot run after the activity is destroyed.
		handler.removeCallbacks(nextQuestionTask);
		super.onDestroy();
	}

}

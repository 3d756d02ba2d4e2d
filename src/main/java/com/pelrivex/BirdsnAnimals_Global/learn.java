/*
 * Shows one picture of the current category at a time, with its name drawn and spoken.
 * pictureIndex is the only position state; next and back move it within bounds and call
 * showPicture, which redraws picture and name and speaks. The English words give drawable names,
 * and names gives the shown text for the same index.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Learn mode: the category's pictures one at a time, each with its name in the current language,
 * spoken as it shows. Next and back step through them; a tap on the picture says the name again.
 */
public class learn extends AppCompatActivity implements View.OnClickListener {

	ImageView questionPicture;
	ImageView nameImage;
	ImageView nextButton;
	ImageView backButton;

	String[] words;
	String[] names;

	/**
	 * Stays within 0 to words.length-1; onCreate shows index 0, so an empty words array throws
	 * there.
	 */
	int pictureIndex = 0;

	MyApp app;

	public void showPicture() {
		questionPicture.setImageResource(getResources().getIdentifier(words[pictureIndex], "drawable", getPackageName()));
		nameImage.setImageBitmap(app.textToBitmap(names[pictureIndex], "3"));
		app.speak(names[pictureIndex]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivnext :
			// At the last picture next does nothing; there is no wrap-around.
			if (pictureIndex + 1 < words.length) {
				pictureIndex++;
				showPicture();
			}
			break;
		case R.id.ivback :
			// Back likewise stops at the first picture.
			if (pictureIndex > 0) {
				pictureIndex--;
				showPicture();
			}
			break;
		case R.id.ivimage :
			// Speaks again without moving or redrawing.
			app.speak(names[pictureIndex]);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_learn);
		app = (MyApp) getApplicationContext();

		questionPicture = findViewById(R.id.ivimage);
		nameImage = findViewById(R.id.ivname);
		nextButton = findViewById(R.id.ivnext);
		backButton = findViewById(R.id.ivback);
		questionPicture.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		words = optional.loadArrayResource(app.category + "_en", this);
		names = optional.loadArrayResource(app.learnArrayName, this);
		showPicture();
	}
}

/*
 * Lists every picture of the current category in one column, each over a bitmap of its name. It
 * reads the English word array, used for drawable names, and the name array of the chosen language
 * by the same index. A tap on a picture speaks the name held in its tag.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Chart mode: all the category's pictures in one scrolling list, each over its name in the
 * current language. A tap on a picture speaks its name.
 */
public class chart extends AppCompatActivity implements View.OnClickListener {

	LinearLayout chartList;

	String[] words;
	String[] names;

	MyApp app;

	@Override
	public void onClick(View v) {
		// The tag set in onCreate is the name, so the tapped view speaks its own entry.
		app.speak(String.valueOf(v.getTag()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_chart);
		app = (MyApp) getApplicationContext();
		chartList = findViewById(R.id.llchart);

		words = optional.loadArrayResource(app.category + "_en", this);
		names = optional.loadArrayResource(app.learnArrayName, this);

		// Children alternate picture, name: child 2i is picture i and child 2i+1 its name.
		for (int i = 0; i < words.length; i++) {
			// Each picture's tag holds the name it speaks.
			ImageView picture = new ImageView(this);
			picture.setImageResource(getResources().getIdentifier(words[i], "drawable", getPackageName()));
			picture.setTag(names[i]);
			picture.setOnClickListener(this);
			ImageView nameImage = new ImageView(this);
			nameImage.setImageBitmap(app.textToBitmap(names[i], "3"));
			chartList.addView(picture);
			chartList.addView(nameImage);
		}
	}
}

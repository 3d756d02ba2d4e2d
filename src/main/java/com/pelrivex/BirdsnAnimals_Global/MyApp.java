/*
 * Holds the state every screen shares: saved settings, the label strings of the chosen language,
 * one TextToSpeech engine and one Random. onCreate reads preferences, where a missing key comes
 * back as "", then creates the speech engine and loads the saved language. Activities reach it
 * through getApplicationContext(), read its fields directly and use it for text bitmaps, speech,
 * random numbers and score storage. Every preference lives in one private file named after the
 * package.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.Random;

/**
 * The application: the saved settings, the labels of the current language and the speech that
 * every screen shares.
 */
public class MyApp extends Application implements TextToSpeech.OnInitListener {

	// Text colours of textToBitmap, numbered 1 to 15 by its callers. All are dark enough to read
	// on the light screens.
	static final int[] TEXT_COLOURS = {Color.BLACK, 0xFF0D47A1, 0xFF1B5E20, 0xFFB71C1C, 0xFF4A148C,
			0xFF2E7D32, 0xFFE65100, 0xFF006064, 0xFF3E2723, 0xFF880E4F, 0xFFC62828, 0xFF37474F,
			0xFF1A237E, 0xFF004D40, 0xFF33691E, Color.BLACK};

	/**
	 * Also the locale applied when speech finishes starting up in onInit.
	 */
	public String languageCode = "en";
	public String category = "";
	public String learnArrayName = "";
	public String quizType = "";
	/**
	 * Always "n" or "y"; any saved value other than "n" reads as "y".
	 */
	public String firstRun;
	// "s" draws the Guess choices in small letters, anything else in capitals.
	public String textCase;
	public String grade = "C";
	/**
	 * The number in the score keys, so level 2 reads RIGHTANS2.
	 */
	public int gameLevel = 1;
	public boolean adsEnabled = true;
	public boolean soundEnabled;
	public boolean hintEnabled;
	public Drawable headerDrawable;

	public String selectModeLabel;
	public String learnLabel;
	public String quizLabel;
	public String chartsTitle;
	public String guessTitle;
	public String domesticTitle;
	public String wildLabel;
	public String aquaticTitle;
	public String birdsTitle;
	public String highScoresTitle;
	public String okLabel;
	public String resetLabel;
	public String saveLabel;

	/**
	 * Created in onCreate; speaking before setup finishes depends on the engine.
	 */
	TextToSpeech tts;
	Random random = new Random();

	@Override
	public void onCreate() {
		super.onCreate();
		firstRun = getStringPreference("firstrun", this).equals("n") ? "n" : "y";
		String savedCase = getStringPreference("TEXTCASE", this);
		textCase = savedCase.isEmpty() ? "s" : savedCase;
		// Only a saved "n" turns sound off, so a first run has it on.
		soundEnabled = !getStringPreference("sound", this).equals("n");
		hintEnabled = !getStringPreference("hint", this).equals("n");
		headerDrawable = getResources().getDrawable(R.drawable.header);
		// Engine setup is asynchronous, so onInit sets the language again once it is ready.
		tts = new TextToSpeech(this, this);
		String language = getStringPreference("language", this);
		// Passes false because the code has just been read from preferences.
		setLanguage(language.isEmpty() ? "en" : language, false);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) tts.setLanguage(new Locale(languageCode));
	}

	/** Takes the labels of the language named by code (arrays labels_<code>) and speaks in it. */
	public void setLanguage(String code, boolean save) {
		languageCode = code;
		// An unknown code gives identifier 0, and getStringArray then throws
		// Resources.NotFoundException. The array needs at least 13 entries.
		String[] labels = getResources().getStringArray(
				getResources().getIdentifier("labels_" + code, "array", getPackageName()));
		selectModeLabel = labels[0];
		learnLabel = labels[1];
		quizLabel = labels[2];
		chartsTitle = labels[3];
		guessTitle = labels[4];
		domesticTitle = labels[5];
		wildLabel = labels[6];
		aquaticTitle = labels[7];
		birdsTitle = labels[8];
		highScoresTitle = labels[9];
		okLabel = labels[10];
		resetLabel = labels[11];
		saveLabel = labels[12];
		tts.setLanguage(new Locale(code));
		if (save) savePreference("language", code);
	}

	/** The text on a bitmap just big enough for it, in the colour numbered 1 to 15. */
	public Bitmap textToBitmap(String text, String colour) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 20 times the density in pixels: 40 px at density 2.0.
		paint.setTextSize(20 * getResources().getDisplayMetrics().density);
		// The number must parse; "abc" throws NumberFormatException. The remainder maps 16 to
		// index 0 and 15 to the last entry.
		paint.setColor(TEXT_COLOURS[Integer.parseInt(colour) % TEXT_COLOURS.length]);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// At least one pixel each way, so an empty text still gives a bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
				Math.max(1, metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
		// The baseline sits at -ascent, so the tallest glyph starts at row 0 and descenders fill
		// the bottom.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}

	/** A number from min up to, not including, max. */
	public int randomInt(int min, int max) {
		// max must be above min or nextInt throws; randomInt(0, 4) returns 0, 1, 2 or 3.
		return min + random.nextInt(max - min);
	}

	public void speak(String text) {
		// QUEUE_FLUSH cuts off any speech still playing.
		if (soundEnabled) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	public void savePreference(String key, String value) {
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/** The saved value of key, "" when it is unset. */
	public String getStringPreference(String key, Context context) {
		// Reads the same file as savePreference when the context is this application.
		return context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString(key, "");
	}

	public void setGameLevel(int level) {
		gameLevel = level;
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		savePreference("sound", enabled ? "y" : "n");
	}

	public void setHintEnabled(boolean enabled) {
		hintEnabled = enabled;
		savePreference("hint", enabled ? "y" : "n");
	}

	/** The best right-answer count saved for the current level, 0 when none is saved. */
	public int getRightAnswer() {
		String right = getStringPreference("RIGHTANS" + gameLevel, this);
		// A saved value that is not a number makes parseInt throw.
		return right.isEmpty() ? 0 : Integer.parseInt(right);
	}

	/** Clears the saved best results of levels 1 to 4. */
	public void resetScores() {
		SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
		for (int level = 1; level <= 4; level++) {
			editor.remove("NAME" + level).remove("GRADE" + level).remove("RIGHTANS" + level).remove("TOTQUES" + level);
		}
		editor.apply();
	}
}

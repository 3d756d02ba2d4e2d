/*
 * Robolectric tests of the main menu, with helpers that the other test classes reuse. pick taps a
 * tile, then a category in the dialog that follows, and returns the Intent the menu started;
 * startMode builds that activity from it. shows compares a view's bitmap pixel for pixel with
 * MyApp.textToBitmap, so text and colour number must match exactly. The tests cover the start
 * screen, mode and level choice, language change, the score card and the store buttons.
 */
package com.pelrivex.BirdsnAnimals_Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	static mainmenu startMenu() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(mainmenu.class).setup().get();
	}

	/** Taps a menu tile, then a category in the dialog; returns the mode activity it starts. */
	static Intent pick(mainmenu menu, int tile, int category) {
		menu.findViewById(tile).performClick();
		ShadowDialog.getLatestDialog().findViewById(category).performClick();
		// Only records the Intent; the target activity is not created until buildActivity is
		// called with it.
		return shadowOf(menu).getNextStartedActivity();
	}

	static <T extends Activity> T startMode(Class<T> mode, int tile, int category) {
		return Robolectric.buildActivity(mode, pick(startMenu(), tile, category)).setup().get();
	}

	static void chooseLanguage(mainmenu menu, int flag) {
		// The fourth floating button, index 3, opens the language dialog.
		floatingButtons(menu).get(3).performClick();
		ShadowDialog.getLatestDialog().findViewById(flag).performClick();
	}

	static boolean shows(ImageView view, String text, String colour) {
		MyApp app = (MyApp) view.getContext().getApplicationContext();
		// sameAs compares size and pixels, so padding or case differences fail.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(app.textToBitmap(text, colour));
	}

	static List<FloatingButton> floatingButtons(mainmenu menu) {
		ViewGroup content = menu.findViewById(android.R.id.content);
		List<FloatingButton> buttons = new ArrayList<FloatingButton>();
		for (int i = 0; i < content.getChildCount(); i++) {
			// Keeps only FloatingButton children, in the order they were added to the content
			// frame.
			if (content.getChildAt(i) instanceof FloatingButton) buttons.add((FloatingButton) content.getChildAt(i));
		}
		return buttons;
	}

	@Test
	public void startShowsTheMenuInEnglishWithFourFloatingButtons() {
		mainmenu menu = startMenu();
		MyApp app = menu.app;
		assertEquals("en", app.languageCode);
		assertTrue(shows(menu.iv_mode, "Select Mode", "1"));
		assertTrue(shows(menu.iv_optional, "Guess", "3"));
		assertEquals(app.headerDrawable, menu.ivheader.getDrawable());
		// After the first start the menu has stored "n".
		assertEquals("n", app.getStringPreference("firstrun", app));

		List<FloatingButton> buttons = floatingButtons(menu);
		int[] gravities = {Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.TOP | Gravity.RIGHT};
		assertEquals(4, buttons.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(gravities[i], ((FrameLayout.LayoutParams) buttons.get(i).getLayoutParams()).gravity);
		}
		// A pixel value after the density conversion in FloatingButtonBuilder.build.
		assertEquals(80, ((FrameLayout.LayoutParams) buttons.get(1).getLayoutParams()).bottomMargin);
	}

	@Test
	public void eachTileAndCategoryStartsItsModeAtItsLevel() {
		int[] tiles = {R.id.iv_learn, R.id.iv_quiz, R.id.iv_chart, R.id.iv_optional};
		int[] categories = {R.id.domestic, R.id.wild, R.id.aquatic, R.id.birds};
		String[] names = {"Domestic", "Wild", "Aquatic", "Birds"};
		Class<?>[] modes = {learn.class, MainQuiz.class, chart.class, optional.class};
		mainmenu menu = startMenu();
		for (int i = 0; i < 4; i++) {
			Intent intent = pick(menu, tiles[i], categories[i]);
			assertEquals(modes[i].getName(), intent.getComponent().getClassName());
			assertEquals(names[i], menu.app.category);
			// In English, each category's name array is "<Category>_en".
			assertEquals(names[i] + "_en", menu.app.learnArrayName);
			assertEquals(i + 1, menu.app.gameLevel);
		}
	}

	@Test
	public void aChosenLanguageRedrawsTheMenuAndSurvivesARestart() {
		mainmenu menu = startMenu();
		MyApp app = menu.app;
		chooseLanguage(menu, R.id.de);
		assertEquals("de", app.languageCode);
		assertTrue(shows(menu.iv_mode, "Modus wählen", "1"));
		assertTrue(shows(menu.iv_learn, "Lernen", "3"));
		assertEquals("de", shadowOf(app.tts).getCurrentLanguage().getLanguage());
		assertFalse(menu.languageDialogShowing);

		// Not saved, so the onCreate call below reads "de" back from preferences.
		app.setLanguage("en", false);
		app.onCreate();
		assertEquals("de", app.languageCode);
		assertEquals("Vögel", app.birdsTitle);
	}

	@Test
	public void scoreCardShowsTheSavedBestAndResetClearsIt() {
		mainmenu menu = startMenu();
		MyApp app = menu.app;
		floatingButtons(menu).get(2).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		// With no saved best, the score reads "/": empty right and total counts around the slash.
		assertTrue(shows(card.findViewById(R.id.score1), "/", "15"));
		card.findViewById(R.id.ok).performClick();
		assertFalse(card.isShowing());

		app.savePreference("NAME2", "Ann");
		app.savePreference("GRADE2", "A");
		app.savePreference("RIGHTANS2", "4");
		app.savePreference("TOTQUES2", "5");
		floatingButtons(menu).get(2).performClick();
		card = ShadowDialog.getLatestDialog();
		assertTrue(shows(card.findViewById(R.id.score2), "4/5", "15"));
		assertTrue(shows(card.findViewById(R.id.grade2), "A", "15"));
		card.findViewById(R.id.reset).performClick();
		assertFalse(card.isShowing());
		// getRightAnswer reads the key for gameLevel, so level 2 is selected before checking that
		// the reset worked.
		app.setGameLevel(2);
		assertEquals(0, app.getRightAnswer());
		assertEquals("", app.getStringPreference("NAME2", app));
	}

	@Test
	public void storeButtonsOpenTheirPages() {
		mainmenu menu = startMenu();
		// The first two floating buttons each open a page on play.google.com.
		for (int i = 0; i < 2; i++) {
			floatingButtons(menu).get(i).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("play.google.com", intent.getData().getHost());
		}
	}
}

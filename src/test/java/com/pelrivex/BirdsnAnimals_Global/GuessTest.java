/*
 * Robolectric tests of Guess mode (the optional activity), started from the menu with the Domestic
 * category. Each test advances the main looper with wait to run delayed tasks. It checks that
 * answers are counted, spoken and graded, and that next, help, the picture and the toggles work.
 * It also checks that early taps do nothing, only a better result is saved, grade bands hold and
 * the answer can land on any of the four choices.
 */
package com.pelrivex.BirdsnAnimals_Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuessTest {

	optional game;
	MyApp app;

	@Before
	public void startGame() {
		game = MenuTest.startMode(optional.class, R.id.iv_optional, R.id.domestic);
		app = game.app;
		// Runs the looper 700 ms ahead so the first question is shown before each test.
		wait(700);
	}

	static void wait(int millis) {
		// idleFor runs every task posted to run within the given time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Returns the first choice whose tag does or does not match the current word, or null if none
	 * matches.
	 */
	ImageView choice(boolean right) {
		for (int i = 0; i < 4; i++) {
			if (game.alphaViews[i].getTag().equals(game.currentWord) == right) return game.alphaViews[i];
		}
		return null;
	}

	String spoken() {
		return shadowOf(app.tts).getLastSpokenText();
	}

	/**
	 * Answers five questions, the first rightAnswers of them correctly, waiting a second after
	 * each so the next one appears.
	 */
	void play(int rightAnswers) {
		for (int i = 0; i < 5; i++) {
			choice(i < rightAnswers).performClick();
			wait(1000);
		}
	}

	int shownPicture() {
		return shadowOf(game.questionPicture.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aGameCountsSpeaksAndGradesEachAnswer() {
		assertNotNull(game.adRequest);
		String first = game.currentWord;
		assertEquals(game.getResources().getIdentifier(first, "drawable", game.getPackageName()), shownPicture());
		choice(false).performClick();
		assertTrue(Arrays.asList(game.wrongHints).contains(spoken()));
		// The badge text is "0" followed by the count padded to 20 characters: for one wrong
		// answer, "01" and 19 spaces.
		assertTrue(MenuTest.shows(game.wrongBadge, String.format("0%-20s", 1), "10"));
		wait(1000);
		assertNotEquals(first, game.currentWord);
		for (int i = 1; i < 5; i++) {
			String word = game.currentWord;
			choice(true).performClick();
			// A right answer speaks the word, ". ", then a hint from correctHints.
			assertTrue(spoken().startsWith(word + ". "));
			assertTrue(Arrays.asList(game.correctHints).contains(spoken().substring(word.length() + 2)));
			wait(1000);
		}
		assertTrue(MenuTest.shows(game.correctBadge, String.format("0%-20s", 4), "5"));
		// One wrong then four right gives 5/5 questions and grade A.
		assertTrue(MenuTest.shows(game.totalValue, String.format("%-20s", "5/5"), "13"));
		assertTrue(MenuTest.shows(game.gradeValue, String.format("%-20s", "A"), "13"));
		// A name field appears because the result beats the empty saved best.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.itname));
	}

	@Test
	public void nextSkipsHelpShowsTheWordAndThePictureSaysIt() {
		String first = game.currentWord;
		game.words[1] = game.words[1].toUpperCase();
		game.nextButton.performClick();
		assertEquals(1, game.questionIndex);
		assertNotEquals(first, game.currentWord);
		assertEquals(game.getResources().getIdentifier(game.currentWord, "drawable", game.getPackageName()), shownPicture());
		game.helpButton.performClick();
		assertTrue(game.helpDialog.isShowing());
		assertTrue(MenuTest.shows(game.helpDialog.findViewById(R.id.iv_help), game.currentWord, "1"));
		game.questionPicture.performClick();
		assertEquals(game.currentWord, spoken());
	}

	@Test
	public void tapsBeforeTheFirstQuestionSkipNothing() {
		// Restarts without the 700 ms wait, so the taps below come before the first question.
		game = MenuTest.startMode(optional.class, R.id.iv_optional, R.id.domestic);
		game.alphaViews[0].performClick();
		game.nextButton.performClick();
		game.helpButton.performClick();
		game.caseButton.performClick();
		game.questionPicture.performClick();
		wait(700);
		// The index is still 0 after the wait, so next did not skip.
		assertEquals(0, game.questionIndex);
	}

	@Test
	public void togglesFlipTheirIconsAndAreSaved() {
		game.soundButton.performClick();
		assertEquals("n", app.getStringPreference("sound", app));
		assertEquals(R.drawable.soundoff, shadowOf(game.soundButton.getDrawable()).getCreatedFromResId());
		shadowOf(app.tts).clearLastSpokenText();
		game.questionPicture.performClick();
		// With sound off, speak says nothing, so nothing is recorded after the clear.
		assertNull(spoken());

		game.hintButton.performClick();
		assertEquals("n", app.getStringPreference("hint", app));
		assertEquals(R.drawable.hintoff, shadowOf(game.hintButton.getDrawable()).getCreatedFromResId());

		game.caseButton.performClick();
		// "c" is stored for capitals, and every choice's tag is then in capitals.
		assertEquals("c", app.getStringPreference("TEXTCASE", app));
		assertEquals(R.drawable.caseupper, shadowOf(game.caseButton.getDrawable()).getCreatedFromResId());
		for (int i = 0; i < 4; i++) {
			String choice = game.alphaViews[i].getTag().toString();
			assertEquals(choice.toUpperCase(), choice);
		}
	}

	@Test
	public void onlyAResultAboveTheBestIsSavedUnderTheGivenName() {
		play(4);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.itname)).setText("Ann");
		nameDialog.findViewById(R.id.iv_close).performClick();
		assertTrue(game.isFinishing());
		// The keys end in 1, the level of the Domestic pick.
		assertEquals("Ann", app.getStringPreference("NAME1", app));
		assertEquals("A", app.getStringPreference("GRADE1", app));
		assertEquals("4", app.getStringPreference("RIGHTANS1", app));
		assertEquals("5", app.getStringPreference("TOTQUES1", app));

		startGame();
		play(4);
		assertTrue(game.isFinishing());
		// Four right again does not beat the saved 4, so no name field is shown and NAME1 is
		// unchanged.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.itname));
		assertEquals("Ann", app.getStringPreference("NAME1", app));
	}

	@Test
	public void gradeBands() {
		int[][] answers = {{9, 1}, {8, 2}, {7, 3}, {6, 4}, {5, 5}, {3, 7}};
		String[] grades = {"A+", "A", "B+", "B", "C", "C"};
		for (int i = 0; i < grades.length; i++) {
			// One below the target, since updateScore(true) is expected to count one more right
			// answer: 8 + 1 right with 1 wrong gives A+.
			game.correctCount = answers[i][0] - 1;
			game.wrongCount = answers[i][1];
			game.updateScore(true);
			assertEquals(grades[i], app.grade);
		}
	}

	@Test
	public void theAnswerLandsOnEachOfTheFourChoices() {
		Set<Integer> places = new HashSet<Integer>();
		for (int i = 0; i < 100; i++) {
			// In 100 runs the chance that some place is never picked is about 4 × 0.75^100, far
			// too small to matter.
			game.showChoices("dog");
			int holding = 0;
			for (int c = 0; c < 4; c++) {
				if (game.alphaViews[c].getTag().equals("dog")) {
					holding++;
					places.add(c);
				}
			}
			assertEquals(1, holding);
		}
		assertEquals(4, places.size());
	}
}

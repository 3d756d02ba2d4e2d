/*
 * Robolectric tests of the learn, quiz and chart modes, each started through the menu helpers in
 * MenuTest. They read the last spoken text and the resource a picture was created from to check
 * what each screen shows and says. The quiz test answers every question, one of them wrongly, and
 * expects the activity to finish.
 */
package com.pelrivex.BirdsnAnimals_Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModesTest {

	static String spoken(MyApp app) {
		// Returns the last text the shadow engine was asked to speak.
		return shadowOf(app.tts).getLastSpokenText();
	}

	static int picture(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void learnStepsThroughThePicturesWithTheirNamesInTheChosenLanguage() {
		mainmenu menu = MenuTest.startMenu();
		// Russian is chosen first, so names are shown and spoken in Russian.
		MenuTest.chooseLanguage(menu, R.id.ru);
		learn lesson = Robolectric.buildActivity(learn.class, MenuTest.pick(menu, R.id.iv_learn, R.id.birds)).setup().get();
		MyApp app = lesson.app;
		assertEquals(R.drawable.eagle, picture(lesson.questionPicture));
		assertEquals("орёл", spoken(app));
		assertTrue(MenuTest.shows(lesson.nameImage, "орёл", "3"));
		lesson.nextButton.performClick();
		assertEquals(R.drawable.owl, picture(lesson.questionPicture));
		assertEquals("сова", spoken(app));
		lesson.backButton.performClick();
		assertEquals(R.drawable.eagle, picture(lesson.questionPicture));
		shadowOf(app.tts).clearLastSpokenText();
		lesson.questionPicture.performClick();
		assertEquals("орёл", spoken(app));
	}

	@Test
	public void quizCountsRightAndWrongTapsAndFinishesAfterTheLastName() {
		MainQuiz quiz = MenuTest.startMode(MainQuiz.class, R.id.iv_quiz, R.id.aquatic);
		MyApp app = quiz.app;
		// In English the spoken names are the Aquatic_en entries, so indexOf turns a name into the
		// word index held in the picture tags.
		List<String> names = Arrays.asList(quiz.getResources().getStringArray(R.array.Aquatic_en));
		Set<String> asked = new HashSet<String>();
		for (int q = 0; q < 5; q++) {
			String name = spoken(app);
			asked.add(name);
			assertTrue(MenuTest.shows(quiz.questionImage, name, "3"));
			Set<Object> shown = new HashSet<Object>();
			ImageView right = null, wrong = null;
			for (ImageView view : quiz.pictureViews) {
				shown.add(view.getTag());
				if (view.getTag().equals(names.indexOf(name))) right = view; else wrong = view;
			}
			// Four different tags means the three other pictures never repeat the answer.
			assertEquals(4, shown.size());
			assertEquals(quiz.getResources().getIdentifier(name, "drawable", quiz.getPackageName()), picture(right));
			(q == 1 ? wrong : right).performClick();
			if (q == 0) {
				assertEquals(1, quiz.correctCount);
				assertTrue(Arrays.asList(quiz.correctHints).contains(spoken(app)));
				assertTrue(MenuTest.shows(quiz.correctBadge, "1", "5"));
			} else if (q == 1) {
				assertEquals(1, quiz.wrongCount);
				assertTrue(Arrays.asList(quiz.wrongHints).contains(spoken(app)));
				assertTrue(MenuTest.shows(quiz.wrongBadge, "1", "10"));
			}
			// Lets nextQuestionTask run and show the next question or finish.
			GuessTest.wait(1000);
		}
		assertEquals(5, asked.size());
		assertEquals(4, quiz.correctCount);
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void chartShowsEveryNameAndATapSaysIt() {
		chart page = MenuTest.startMode(chart.class, R.id.iv_chart, R.id.wild);
		String[] names = page.getResources().getStringArray(R.array.Wild_en);
		// One picture and one name view per name.
		assertEquals(2 * names.length, page.chartList.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertTrue(MenuTest.shows((ImageView) page.chartList.getChildAt(2 * i + 1), names[i], "3"));
		}
		// Child 4 is the picture of entry 2, which is the elephant.
		ImageView elephant = (ImageView) page.chartList.getChildAt(4);
		assertEquals(R.drawable.elephant, picture(elephant));
		elephant.performClick();
		assertEquals("elephant", spoken(page.app));
	}
}

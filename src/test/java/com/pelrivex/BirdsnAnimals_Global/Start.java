/*
 * Renders the launcher screen off-device and writes it out as a PNG image.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would (the manifest's application, then its launcher activity) and
 * saves a picture of the screen to target/mainmenu.png. Run by name: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// visible() attaches the window so the decor view is laid out and has a size.
		mainmenu menu = Robolectric.buildActivity(mainmenu.class).setup().visible().get();
		View screen = menu.getWindow().getDecorView();
		// createBitmap throws if the screen has zero width or height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must exist, or FileOutputStream throws FileNotFoundException. The
		// stream is closed either way.
		try (FileOutputStream out = new FileOutputStream("target/mainmenu.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/mainmenu.png");
	}
}

/*
 * Starts the activity through its full lifecycle, gathers the texts and images of every visible
 * view, checks the first-screen texts and the first image's drawable, and then lays the screen out
 * at 480 by 800 and saves it as a PNG. The native graphics mode is what lets Robolectric draw real
 * pixels into the bitmap. The collect method walks the view tree depth first, so views are listed
 * in layout order.
 */
package com.cresan.antispyapp;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the activity as Android does, prints the visible texts of its first
 * screen and writes a screenshot of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startShowsHomeScreen() throws Exception {
		AntivirusActivity activity = Robolectric.buildActivity(AntivirusActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		List<ImageView> images = new ArrayList<>();
		collect(root, texts, images);
		for (String text : texts) {
			System.out.println(text);
		}
		assertTrue(texts.contains("Run your first scan"));
		assertTrue(texts.contains("Last scan: never"));
		assertTrue(texts.contains("Scan now"));
		// images.get(0) is the first visible ImageView in tree order; if there is none the call
		// throws rather than failing the assertion.
		assertTrue(images.get(0).getDrawable() != null);

		// Exact measure specs force a 480 by 800 layout whatever the window's own size, so the
		// bitmap matches the drawn area.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void collect(View view, List<String> texts, List<ImageView> images) {
		// A view that is not visible returns at once, which also skips all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so only labels that would show up are listed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ImageView) {
			images.add((ImageView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, images);
			}
		}
	}
}

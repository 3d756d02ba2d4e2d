/*
 * Builds an ImageButton and attaches it straight to an activity's content frame. The builder
 * gathers icon, background colour, gravity and dp margins, then build() creates the view, turns
 * the margins into pixels with the screen density and adds it. No separate attach call is needed,
 * so each build() call puts one more button on screen.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * An icon button laid over an activity's screen. FloatingButtonBuilder makes one and puts it on
 * the activity's content frame at the given gravity and margins.
 */
public class FloatingButton extends ImageButton {

	public FloatingButton(Context context) {
		super(context);
	}

	public static class FloatingButtonBuilder {

		Activity activity;
		Drawable icon;
		/**
		 * A transparent background by default, so only the icon shows unless setColor is called.
		 */
		int color = Color.TRANSPARENT;
		/**
		 * Bottom-right corner unless setGravity replaces it; any Gravity flags valid for a
		 * FrameLayout child work here.
		 */
		int gravity = Gravity.BOTTOM | Gravity.RIGHT;
		/**
		 * Margins stay 0 until setMargins is called; they are in dp, not pixels.
		 */
		int left, top, right, bottom;

		public FloatingButtonBuilder(Activity activity) {
			this.activity = activity;
		}

		public FloatingButtonBuilder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		public FloatingButtonBuilder setColor(int color) {
			this.color = color;
			return this;
		}

		public FloatingButtonBuilder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/** Margins in dp. */
		public FloatingButtonBuilder setMargins(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			return this;
		}

		public FloatingButton build() {
			FloatingButton button = new FloatingButton(activity);
			button.setImageDrawable(icon);
			button.setBackgroundColor(color);
			// The dp margins become pixels here, with the cast truncating: a bottom margin of 40
			// dp at density 2.0 gives 80 px, and 10 dp at density 1.5 gives 15 px.
			float density = activity.getResources().getDisplayMetrics().density;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
			params.setMargins((int) (left * density), (int) (top * density), (int) (right * density),
					(int) (bottom * density));
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
			return button;
		}
	}
}

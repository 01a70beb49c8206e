/*
 * Handles clicks on the theme screen. index picks the action: 0 finishes with RESULT_OK, 1 to 5
 * apply blue, green, purple, orange and red, and any other index applies "dark". Each applyTheme
 * call passes a theme key and the message to show.
 */
package com.bravirio.app.support;

import android.app.Activity;
import android.view.View;

import com.bravirio.app.ThemeActivity;

public final class ThemeClickListener implements View.OnClickListener {

		public final int index;
		public final ThemeActivity activity;

		public ThemeClickListener(ThemeActivity activity, int index) {
			this.index = index;
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			ThemeActivity themeActivity = this.activity;
			switch (this.index) {
				case 0: {
					// When the caller's result callback is MainActivityHandler, RESULT_OK makes it
					// recreate MainActivity so the chosen theme takes effect.
					themeActivity.setResult(Activity.RESULT_OK);
					themeActivity.finish();
					return;
				}
				case 1: {
					themeActivity.applyTheme("blue", "Tema Ocean Blue aktif");
					return;
				}
				case 2: {
					themeActivity.applyTheme("green", "Tema Emerald Green aktif");
					return;
				}
				case 3: {
					themeActivity.applyTheme("purple", "Tema Royal Purple aktif");
					return;
				}
				case 4: {
					themeActivity.applyTheme("orange", "Tema Sunset Orange aktif");
					return;
				}
				case 5: {
					themeActivity.applyTheme("red", "Tema Crimson Red aktif");
					return;
				}
				default: {
					themeActivity.applyTheme("dark", "Tema Midnight Dark aktif");
					return;
				}
			}
		}
	}

package com.bravirio.app.support;

import android.view.View;

import com.bravirio.app.ThemeActivity;

/**
 * index 0 returns RESULT_OK and closes. 1 to 5 apply one named theme each, and any other value
 * applies "dark". The second argument of applyTheme is the confirmation text.
 */
public final class ThemeClickListener implements View.OnClickListener {

		public final int index;
		public final ThemeActivity activity;

		public ThemeClickListener(ThemeActivity activity, int value) {
			this.index = value;
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			int mode = this.index;
			ThemeActivity themeActivity = this.activity;
			switch (mode) {
				case 0: {
					int value = ThemeActivity.DEFAULT_VALUE;
					// setResult must come before finish() or the caller will not receive the
					// result.
					themeActivity.setResult(-1);
					themeActivity.finish();
					return;
				}
				case 1: {
					int value = ThemeActivity.DEFAULT_VALUE;
					themeActivity.applyTheme("blue", "Tema Ocean Blue aktif");
					return;
				}
				case 2: {
					int value = ThemeActivity.DEFAULT_VALUE;
					themeActivity.applyTheme("green", "Tema Emerald Green aktif");
					return;
				}
				case 3: {
					int value = ThemeActivity.DEFAULT_VALUE;
					themeActivity.applyTheme("purple", "Tema Royal Purple aktif");
					return;
				}
				case 4: {
					int value = ThemeActivity.DEFAULT_VALUE;
					themeActivity.applyTheme("orange", "Tema Sunset Orange aktif");
					return;
				}
				case 5: {
					int value = ThemeActivity.DEFAULT_VALUE;
					themeActivity.applyTheme("red", "Tema Crimson Red aktif");
					return;
				}
				default: {
					int value = ThemeActivity.DEFAULT_VALUE;
					themeActivity.applyTheme("dark", "Tema Midnight Dark aktif");
					return;
				}
			}
		}
	}

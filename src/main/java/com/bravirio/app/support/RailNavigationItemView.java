package com.bravirio.app.support;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;
import com.bravirio.app.R;

public final class RailNavigationItemView extends NavigationBarItemView {

		public RailNavigationItemView(Context context) {
			super(context);
		}

		@Override
		public final int getItemDefaultMarginResId() {
			return R.dimen.mtrl_navigation_rail_icon_margin;
		}

		@Override
		public final int getItemLayoutResId() {
			return R.layout.mtrl_navigation_rail_item;
		}

		/**
		 * Only when the height mode is UNSPECIFIED, the item becomes at least as tall as the
		 * spec size. For example, measured 48 with spec size 56 gives 56. The width keeps its
		 * measured state.
		 */
		@Override
		public final void onMeasure(int widthSpec, int heightSpec) {
			super.onMeasure(widthSpec, heightSpec);
			int spec = View.MeasureSpec.getMode(heightSpec);
			if (spec == View.MeasureSpec.UNSPECIFIED) {
				spec = View.MeasureSpec.getSize(heightSpec);
				spec = Math.max(this.getMeasuredHeight(), spec);
				super.setMeasuredDimension(this.getMeasuredWidthAndState(), spec);
			}
		}
	}

/*
 * Shared constant state for shape drawables, holding the shape model, fill drawable, tints, tint
 * mode, bounds, alpha, scale, stroke, corner radius, mode, flags and paint style. The copy
 * constructor shares the object references and gives the copy its own Rect for bounds. newDrawable
 * builds a ShapeDrawableState from this state and marks it dirty.
 */
package com.bravirio.app.support;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeState extends Drawable.ConstantState {

		public ShapeAppearanceModel shape;
	    public ShapeDrawable fillDrawable;
		public float interpolation;
		public ColorStateList tint = null;
		public ColorStateList backgroundTint = null;
		public ColorStateList strokeTint = null;
		public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
		public Rect bounds = null;
		public int alpha;
		public float scaleX;
		public float scaleY;
		public float strokeWidth;
		public float cornerRadius;
		public int shapeMode;
		public int flags;
		public Paint.Style style;

		public ShapeState(ShapeState other) {
			// These defaults are all overwritten by the copy below. Only bounds can stay null,
			// when other.bounds is null.
			scaleX = 1.0f;
			scaleY = 1.0f;
			alpha = 0xFF;
			strokeWidth = 0.0f;
			cornerRadius = 0.0f;
			shapeMode = 0;
			flags = 0;
			style = Paint.Style.FILL_AND_STROKE;
			shape = other.shape;
			fillDrawable = other.fillDrawable;
			interpolation = other.interpolation;
			tint = other.tint;
			backgroundTint = other.backgroundTint;
			tintMode = other.tintMode;
			strokeTint = other.strokeTint;
			alpha = other.alpha;
			scaleX = other.scaleX;
			flags = other.flags;
			scaleY = other.scaleY;
			strokeWidth = other.strokeWidth;
			cornerRadius = other.cornerRadius;
			shapeMode = other.shapeMode;
			style = other.style;
			if (other.bounds != null) {
				// A new Rect is made, so changing the copy's bounds does not move the original's.
				bounds = new Rect(other.bounds);
			}
		}

		public ShapeState(ShapeAppearanceModel shape) {
			scaleX = 1.0f;
			scaleY = 1.0f;
			alpha = 0xFF;
			strokeWidth = 0.0f;
			cornerRadius = 0.0f;
			shapeMode = 0;
			flags = 0;
			style = Paint.Style.FILL_AND_STROKE;
			this.shape = shape;
			// A new state has no fill drawable. Its other fields keep the defaults set above.
			this.fillDrawable = null;
		}

		@Override
		public final int getChangingConfigurations() {
			// No configuration changes are reported for drawables made from this state.
			return 0;
		}

		@Override
		public Drawable newDrawable() {
			ShapeDrawableState drawable = new ShapeDrawableState(this);
			// Each drawable made from this state starts with dirty set.
			drawable.dirty = true;
			return drawable;
		}
	}

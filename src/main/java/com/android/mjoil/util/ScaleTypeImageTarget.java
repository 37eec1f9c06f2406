/*
 * Glide bitmap target that shows placeholders centered and shows the loaded bitmap with the scale
 * type given when it was built. The start, clear and failure callbacks switch the view to CENTER
 * whenever a placeholder drawable is present, and onResourceReady puts back the configured type.
 * Each override then hands off to BitmapImageViewTarget, so the base class still sets the
 * drawable.
 */
package com.android.mjoil.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ScaleTypeImageTarget extends BitmapImageViewTarget {

	/**
	 * Applied only when a non-null bitmap arrives; placeholders always use CENTER.
	 */
	private ScaleType scaleType;

	public ScaleTypeImageTarget(ImageView view, ScaleType scaleType) {
		super(view);
		this.scaleType = scaleType;
	}

	@Override
	protected void setResource(Bitmap resource) {
		super.setResource(resource);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		// With a null placeholder the view keeps whatever scale type it has.
		if (placeholder != null) {
			if (placeholder != null && view != null
					&& view.getScaleType() != ScaleType.CENTER) {
				view.setScaleType(ScaleType.CENTER);
			}
		}

		// The base call comes after the type change, so the placeholder is drawn centered from its
		// first frame.
		super.onLoadCleared(placeholder);

	}

	@Override
	public void onLoadFailed(Exception e, Drawable placeholder) {
		if (placeholder != null) {
			if (view != null
					&& view.getScaleType() != ScaleType.CENTER) {
				view.setScaleType(ScaleType.CENTER);
			}
		}

		super.onLoadFailed(e, placeholder);
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		if (placeholder != null) {
			if (placeholder != null && view != null
					&& view.getScaleType() != ScaleType.CENTER) {
				view.setScaleType(ScaleType.CENTER);
			}
		}

		super.onLoadStarted(placeholder);
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
		if (resource != null) {
			// Only a non-null bitmap puts the configured type back; the comparison skips
			// setScaleType when the type already matches.
			if (view.getScaleType() != scaleType) {
				view.setScaleType(scaleType);
			}
		}
		super.onResourceReady(resource, glideAnimation);
	}

}

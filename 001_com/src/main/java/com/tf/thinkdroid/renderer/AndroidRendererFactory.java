/*
 * Creates AndroidAttr objects and Canvas-bound AndroidRenderers, passing its antialias flag to
 * each renderer, and derives a display density from the configured DPI.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Canvas;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.thinkdroid.common.app.TFConfiguration;

public final class AndroidRendererFactory implements RendererFactory {
	private boolean mAntialiasing = false;
	private float mDensity = 0.0f;
	public final Attr newAttr() {
		return new AndroidAttr();
	}
	/**
	 * Any argument that is not a Canvas, null included, throws IllegalArgumentException.
	 */
	public final Renderer newRenderer(Object c) {
		if (c instanceof Canvas) {
			Renderer renderer = new AndroidRenderer((Canvas) c);
			renderer.setAntialiasing(mAntialiasing);
			return renderer;
		}
		throw new IllegalArgumentException();
	}
	
	public final void setAntialiasing(boolean b) {
		mAntialiasing = true;
	}
	
	public final boolean isAntialiasing() {
		return mAntialiasing;
	}
	
	/**
	 * Computed on first use as DPI over 160, so 240 gives 1.5; zero marks the value as unset, so a
	 * zero result is recomputed on each call.
	 */
	public final float getDensity() {
		if (mDensity == 0.0f) {
		    mDensity = TFConfiguration.DPI / 160.0f;
		}
		return mDensity;
	}
}

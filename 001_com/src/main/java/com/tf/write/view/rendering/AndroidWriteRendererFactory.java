/*
 * Creates AndroidWriteRenderer instances for Canvas targets, giving each the factory's
 * antialiasing flag as it stands at creation time, and reports a display density derived from the
 * configured DPI.
 */
package com.tf.write.view.rendering;

import android.graphics.Canvas;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.thinkdroid.common.app.TFConfiguration;

/**
 * 안드로이드 쓰기용 렌더러 팩토리
 * @see AndroidWriteRenderer
 */
public final class AndroidWriteRendererFactory implements RendererFactory {
	
	private boolean mAntialiasing = false;
	private float mDensity = 0;

	@Override
	public Attr newAttr() {
		return new AndroidWriteAttr();
	}

	@Override
	public Renderer newRenderer(Object target) {
		// Any target other than a Canvas, including null, throws IllegalArgumentException.
		if (target instanceof Canvas) {
			Canvas canvas = (Canvas)target;
			Renderer renderer = new AndroidWriteRenderer(canvas);
            renderer.setAntialiasing(mAntialiasing);
			return renderer;
		}
		throw new IllegalArgumentException();
	}

    @Override
	public void setAntialiasing(boolean on) {
		mAntialiasing = on;
	}

	@Override
	public boolean isAntialiasing() {
		return mAntialiasing;
	}

    @Override
    public float getDensity() {
        // Zero marks the density as not yet computed; it is DPI over 160, so 240 DPI gives 1.5.
        if (mDensity == 0){
            mDensity = TFConfiguration.DPI / 160f;
        }

        return mDensity;
    }
}

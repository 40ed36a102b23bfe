package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tf.base.Fragile;

/**
 * Zoom 기능이 있는 View.
 * 
 */
public class ZoomableView extends View implements Fragile {

	//---------------------------------------------------------------------------------------------
	// FIELDS
	//---------------------------------------------------------------------------------------------
	
	private float zoom = 1; // Zoom 배율 (기본값 1.0)
	/**
	 * Zoom is clamped to [zoomMin, zoomMax]; zoomMin stays at or above 0 and zoomMax at or above
	 * zoomMin.
	 */
	private float zoomMin = 0.1f; // Zoom의 최소값 (기본값 0.1)
	private float zoomMax = 10; // Zoom의 최대값 (기본값 10.0)
	
	private ZoomChangeListener zoomChangeListener;

	//---------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------------------------------------------------------
	
	public ZoomableView(Context context) {
		super(context);
	}
	
	
	public ZoomableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ZoomableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------
	
	public void addZoomChangeListener(ZoomChangeListener listener) {
		zoomChangeListener = listener;
	}

	/**
	 * Zoom이 적용되기 전의 높이 pixel 수를 리턴한다.
	 * 
	 * @return float
	 */
	public float getOriginalHeight() {
		// Divides by the zoom; a zoom of 0, which setMinimumZoom(0) allows, yields infinity or
		// NaN.
		return getHeight() / zoom;
	}
	
	/**
	 * Zoom이 적용되기 전의 너비 pixel 수를 리턴한다.
	 * 
	 * @return float
	 */
	public float getOriginalWidth() {
		return getWidth() / zoom;
	}
	
	/**
	 * 현재 Zoom 배율을 리턴한다.
	 * 
	 * @return float
	 */
	public float getZoom() {
		return zoom;
	}
	
	/**
	 * Does nothing yet, even with a listener set.
	 */
	protected void notifyZoomChange(float prev, float newZoom) {
		ZoomChangeListener l = zoomChangeListener;
		if (l != null) {
			
		}
	}
	
	/**
	 * 화면을 다시 그려야 할 때 호출된다.
	 * 
	 * @param canvas
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		float zoom = getZoom();
		float sx = zoom;
		float sy = zoom;
		
		// The scale must be undone before returning, so the saved count is restored after the
		// subclass has drawn.
		int count = canvas.save();
		canvas.scale(sx, sy);
		
		super.onDraw(canvas);
		onDrawAfterZoom(canvas);
		
		canvas.restoreToCount(count);
	}
	
	protected void onDrawAfterZoom(Canvas canvas) {
		// VOID
	}

	/**
	 * 해당 View가 크기재조정을 받을 때 호출된다.
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Final so that subclasses measure through onMeasureWithZoom and always get the current
		// zoom.
		onMeasureWithZoom(widthMeasureSpec, heightMeasureSpec, getZoom());
	}
	
	/**
	 * 해당 View가 크기재조정을 받을 때 Zoom 배율까지 고려해서 호출된다.
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 * @param zoom
	 */
	protected void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Zoom 최대 배율을 설정한다.
	 * 
	 * @param maximumZoom
	 * @return the maximum zoom
	 */
	public float setMaximumZoom(float maximumZoom) {
		// A maximum below the current minimum is raised to the minimum. setZoom is then called
		// again so the current zoom gets clamped into the new range.
		float newValue = Math.max(zoomMin, maximumZoom);
		
		if (newValue != zoomMax) {
			zoomMax = newValue;
			setZoom(zoom);
		}
		
		return newValue;
	}
	
	/**
	 * Zoom 최소 배율을 설정한다.
	 * 
	 * @param minimumZoom
	 * @return the minimum zoom
	 */
	public float setMinimumZoom(float minimumZoom) {
		// Clamped to [0, zoomMax], e.g. -1 becomes 0 and 20 with a max of 10 becomes 10.
		float newValue = Math.max(0, Math.min(minimumZoom, zoomMax));
		
		if (newValue != zoomMin) {
			zoomMin = newValue;
			setZoom(zoom);
		}
		
		return newValue;
	}
	
	/**
	 * Zoom 배율을 설정한다.
	 * 
	 * @param newZoom
	 * @return the zoom
	 */
	public float setZoom(float newZoom) {
		// Out-of-range values are clamped, e.g. 15 becomes 10 with the defaults. The clamped value
		// is returned, and layout is requested only when it differs from the current zoom.
		float newValue = Math.max(zoomMin, Math.min(newZoom, zoomMax));
		float prev = zoom;
		
		if (newValue != prev) {
			zoom = newValue;
			notifyZoomChange(prev, newValue);
			requestLayout();
		}
		
		return newValue;
	}
	
}

/*
 * Shows one slide drawable from a ShowDrawableAdapter, scaled to fit the view with its aspect
 * ratio kept, and centred. The slide index comes from the activity core's active slide, or from
 * oldSlideIndex when oldViewFlag is set. Touches go to a GestureDetector: a fling moves to the
 * next or previous slide and hides the slide show controls, and a single tap in full-screen mode
 * toggles those controls. Adapter events either redraw the slide on screen or ask for a new
 * measure, which reads the drawable size from the adapter and scales it by the zoom.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.view.ZoomableView;
import com.tf.thinkdroid.show.view.animation.Transition;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEventListener;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * {@link Drawable}를 사용하여 슬라이드를 보여주는 parent view.
 * 
 */
public class DrawableSlideView extends ZoomableView implements DrawableChangeEventListener {

	/**
	 * Set from the constructor's context, so a Context that is not a ShowActivity fails the cast
	 * in init with ClassCastException.
	 */
	protected ShowActivity activity;
	
	/**
	 * Both drawable sizes are read again from the adapter on each measure pass, and drawing uses
	 * their ratio, so drawing depends on a measure having run first.
	 */
	protected int drawableWidth;
	
	protected int drawableHeight;

	/**
	 * Index drawn in the last pass; drawableChanged compares type 1 events against it.
	 */
	protected int visibleIndex;
	
	protected ShowDrawableAdapter adapter;
	
	protected GestureDetector mGesture = null;
	
	/**
	 * When true, drawing shows oldSlideIndex instead of the core's active slide.
	 */
	protected boolean oldViewFlag = false;
	
	protected int oldSlideIndex = -1;
	
	/**
	 * 이 생성자는 코드에서 인스턴스를 생성할 때 호출된다.
	 * 
	 * @param context
	 */
	public DrawableSlideView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 이 생성자는 XML에서 인플레이션될 때 호출된다.
	 * 
	 * @param context
	 * @param attrs
	 */
	public DrawableSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 이 생성자는 XML에서 인플레이션될 때 호출된다.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DrawableSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		activity = (ShowActivity) context;
		
		mGesture = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			
			// Returning true on down lets the detector receive the rest of the gesture; without it
			// no fling or tap would be reported.
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// A negative x velocity (a leftward swipe) goes forward; zero or positive,
				// including a purely vertical fling, goes back.
				if (velocityX < 0) {
					activity.getCore().gotoNextSlideShow();
				} else {
					activity.getCore().gotoPreviousSlideShow();
				}
				
				if (activity.getSlideShowControls() != null && 
						activity.getSlideShowControls().getVisibility() == View.VISIBLE)
					activity.getSlideShowControls().setVisibility(View.GONE);
				
				return true;
			}


			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				
				// Outside full-screen mode, taps are consumed but change nothing.
				if (activity.isFullScreenMode() == false)
					return true;
				
				SlideShowControls controls = activity.getSlideShowControls();
				
				// Showing the controls restarts the fade-out timeout; prev is enabled only when
				// the visible slide is not the first, next only when it is not the last, and note
				// only when a note exists.
				if (controls.getVisibility() != View.VISIBLE) {
					controls.setVisibility(View.VISIBLE);
					activity.restartTimeOutWithFadeOut();
					controls.getPrevButton().setVisibility(View.VISIBLE);
					controls.getNextButton().setVisibility(View.VISIBLE);
					controls.getExitButton().setVisibility(View.VISIBLE);
					controls.getNoteButton().setVisibility(View.VISIBLE);
					
					Show showCore = activity.getCore();
					controls.setButtonEnabled(controls.getPrevButton(), !showCore.isFirstVisibleSlide());
					controls.setButtonEnabled(controls.getNextButton(), !showCore.isLastVisibleSlide());
					controls.setButtonEnabled(controls.getNoteButton(), showCore.isNoteExist());
				} else {
					controls.setVisibility(View.GONE);	
				}
					
				
				return true;
			}

		});
	}

	public void changeSlide(boolean isNext) {
		// The transition is built for the current view size; isNext picks which of its two
		// animations plays.
		Transition mTransition = Transition.create(getContext(), 1, 
				getWidth(), getHeight());
		if (isNext) {
			startAnimation(mTransition.nextVisible);
		} else {
			startAnimation(mTransition.prevVisible);
		}
	}
	
	/**
	 * Adpater에서 Drawable의 변경이벤트를 발생할 때 호출된다.
	 * 
	 * @param e
	 */
	@Override
	public void drawableChanged(DrawableChangeEvent e) {
		switch (e.getEventType()) {
		case 1:
			// Type 1 only redraws when its slide is the one on screen; types 2 and 3 request
			// layout so the measure pass reads the drawable sizes again.
			if (e.getSlideIndex() == visibleIndex) {
				invalidate();
			}
			break;
			
		case 2:
		case 3:
			requestLayout();
			break;
		}
	}
	
	public ShowDrawableAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Drawable 개수를 리턴한다.
	 * 
	 * @return int
	 */
	protected int getDrawableCount() {
		ShowDrawableAdapter a = adapter;
		return (a != null) ? a.getDrawableCount() : 0;
	}
	
	public int getOldSlideIndex() {
		return oldSlideIndex;
	}
	
	/**
	 * 사용자 instance의 실제 화면을 커스터마이징할 때 사용한다.
	 * 
	 * @param canvas ShowDrawable 그리기 위한 Canvas
	 */
	@Override
	protected void onDrawAfterZoom(Canvas canvas) {
		super.onDrawAfterZoom(canvas);
		
		int targetVisibleIndex;
		
		if (oldViewFlag) {
			targetVisibleIndex = getOldSlideIndex();
		} else {
			targetVisibleIndex = activity.getCore().activeSlideIndex;
		}
		
		visibleIndex = targetVisibleIndex;
		
		// A negative index draws nothing.
		if (targetVisibleIndex >= 0) {
			int count = canvas.save();
			Drawable d = adapter.getDrawable(targetVisibleIndex);
			
			if (d != null) {
				
				// Example: drawable 800x600 (ratio 1.33) in a 1000x600 view (1.67) fits by height
				// to 800x600 at l=100, t=0; in a 600x800 view (0.75) it fits by width to 600x450
				// at l=0, t=175.
				float originRatio = ((float) drawableWidth/ (float) drawableHeight);
				float screenRatio = ((float) getWidth()/ (float) getHeight());
				int l, t, w, h;
				
				// 화면 비율에 맞춰 슬라이드 비율을 유지한 채 가운데 정렬
				if (screenRatio >= originRatio) {
					
					h = getHeight();
					w = (int) (originRatio * h);
					
				} else {
					
					w = getWidth();
					h = (int) (w / originRatio);
				}
				
				l = ((getWidth() - w) / 2);
				t = ((getHeight() - h) / 2);
				
				d.setBounds(l, t, l + w, t + h);
				d.draw(canvas);
			}
			
			canvas.restoreToCount(count);
			
		}
	}
	
	/**
	 * 해당 Drawable의 크기재조정 발생시. 이 메소드를 호출해 특정 기능을 적용할 수 있다.
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 * @param zoom
	 */
	@Override
	protected void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
		int minWidth = getSuggestedMinimumWidth();
		int minHeight = getSuggestedMinimumHeight();
		
		ShowDrawableAdapter adapter = this.adapter;
		
		int dw = drawableWidth = adapter != null ? adapter.getDrawableWidth() : 0;
		int dh = drawableHeight = adapter != null ? adapter.getDrawableHeight() : 0;
		int easyMeasureWidth = dw;
		int easyMeasureHeight = dh;
		
		// The adapter size, raised to the suggested minimum, is resolved against the spec and then
		// multiplied by the zoom and rounded up; an 800x600 drawable at zoom 1.5 with unspecified
		// specs measures 1200x900.
		easyMeasureWidth = getDefaultSize(Math.max(easyMeasureWidth, minWidth), widthMeasureSpec);
		easyMeasureHeight = getDefaultSize(Math.max(easyMeasureHeight, minHeight), heightMeasureSpec);
		
		setMeasuredDimension(
				(int) Math.ceil(easyMeasureWidth * zoom), 
				(int) Math.ceil(easyMeasureHeight * zoom)
		);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When no detector exists, events are still reported as consumed.
		return mGesture != null ? mGesture.onTouchEvent(event) : true;
	}

	public void setAdapter(ShowDrawableAdapter adapter) {
		this.adapter = adapter;
		// Registering here is what routes drawableChanged events to this view.
		adapter.addDrawableEventListener(this);
		requestLayout();
	}
	
	/**
	 * Only read while oldViewFlag is true.
	 */
	public void setOldSlideIndex(int oldSlideIndex) {
		this.oldSlideIndex = oldSlideIndex;
	}

	public void setOldViewFlag(boolean oldViewFlag) {
		this.oldViewFlag = oldViewFlag;
	}
}

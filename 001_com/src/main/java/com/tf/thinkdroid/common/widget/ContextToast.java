package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A toast-like window with its own duration and placement. The shown view and its image and text
 * views are static, so only one is on screen at a time across all instances, and showing another
 * replaces it.
 */
public class ContextToast {
	/**
	 * A Handler made without a Looper binds to the thread that first loads this class. Show and
	 * hide both run on that thread.
	 */
	private static final Handler handler = new Handler();
	private final Runnable show = new Runnable() {
		@Override
		public void run() {
			handleShow();
		}
	};
	/**
	 * hide is shared by all instances, so show() on one instance cancels a pending hide scheduled
	 * by another.
	 */
	private static final Runnable hide = new Runnable() {
		@Override
		public void run() {
			handleHide();
		}
	};
	
	private int gravity;
	private int offsetX;
	private int offsetY;
	private float marginH;
	private float marginV;
	private long duration;
	private CharSequence text;
	private Drawable icon;
	private final Context context;
	private final WindowManager.LayoutParams params;
	
	private static View view;
	private static ImageView mImageView;
	private static TextView mTextView;
	
	private ContextToast(Context context) {
		this.context = context;
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.setTitle(ContextToast.class.getSimpleName());
		
		this.params = params;
	}
	
	/**
	 * Show the view for the specified duration.
	 */
	public void show() {
		Handler h = handler;
		long duration = this.duration;
		
		// A duration of 0 shows nothing. A negative duration shows the view until hide() is
		// called.
		if (duration > 0) {
			h.removeCallbacks(hide);
			h.post(show);
			h.postDelayed(hide, duration);
		} else if (duration < 0) {
			h.removeCallbacks(hide);
			h.post(show);
		}
	}
	
	/**
	 * Close the view if it's showing, or don't show it if it isn't showing yet. You do not normally have to call
	 * this. Normally view will disappear on its own after the appropriate duration.
	 */
	public static void hide() {
		Handler h = handler;
		h.removeCallbacks(hide);
		h.post(hide);
	}
	
	/**
	 * Set the text.
	 * 
	 * @param resId The resource id of the new text content
	 */
	public void setText(int resId) {
		setText(context.getText(resId));
	}
	
	/**
	 * Set the text.
	 * 
	 * @param text The new text
	 */
	public void setText(CharSequence text) {
		this.text = text;
		
		// The live text view is updated only when it was built from the same context. Otherwise
		// the new text applies at the next show.
		if (mTextView != null && mTextView.getContext().equals(context)) {
			mTextView.setText(text);
		}
	}
	
	/**
	 * Set the icon.
	 * 
	 * @param id The new icon id
	 */
	public void setIcon(int id) {
		setIcon(context.getResources().getDrawable(id));
	}
	
	/**
	 * Set the icon.
	 * 
	 * @param icon The new icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
		
		if (mImageView != null && mImageView.getContext().equals(context)) {
			mImageView.setImageDrawable(icon);
		}
	}
	
	/**
	 * Set how long to show the view for.
	 * 
	 * @param millis Milliseconds(negative value causes never hide the view)
	 */
	public void setDuration(long millis) {
		duration = millis;
	}
	
	/**
	 * Return how long the view is showed for.
	 * 
	 * @return Duration of showing this view
	 */
	public long getDuration() {
		return duration;
	}
	
	/**
	 * Set the location at which the view should appear.
	 * 
	 * @param gravity Gravity to apply
	 * @param xOffset X offset to apply or zero
	 * @param yOffset Y offset to apply or zero
	 * @see Gravity
	 * @see #getGravity
	 * @see #getXOffset
	 * @see #getYOffset
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		offsetX = xOffset;
		offsetY = yOffset;
	}
	
	/**
	 * Get the chosen gravity for the view.
	 * 
	 * @return Compound integer of the form: <var>GravityHorizontal</var>|<var>GravityVertical</var>.
	 * @see Gravity
	 * @see #setGravity
	 * @see #getXOffset
	 * @see #getYOffset
	 */
	public int getGravity() {
		return gravity;
	}
	
	/**
	 * Return the X offset in pixels to apply to the gravity's location.
	 * 
	 * @see Gravity
	 * @see #setGravity
	 * @see #getGravity
	 * @see #getYOffset
	 */
	public int getXOffset() {
		return offsetX;
	}
	
	/**
	 * Return the Y offset in pixels to apply to the gravity's location.
	 * 
	 * @see Gravity
	 * @see #setGravity
	 * @see #getGravity
	 * @see #getXOffset
	 */
	public int getYOffset() {
		return offsetY;
	}
	
	/**
	 * Set the margins of the view.
	 * 
	 * @param horizontal Horizontal margin, in percentage of the container width, between the container's edges and
	 *            the notification
	 * @param vertical Vertical margin, in percentage of the container height, between the container's edges and the
	 *            notification
	 * @see WindowManager.LayoutParams#horizontalMargin
	 * @see WindowManager.LayoutParams#verticalMargin
	 */
	public void setMargin(float horizontal, float vertical) {
		marginH = horizontal;
		marginV = vertical;
	}
	
	/**
	 * @see WindowManager.LayoutParams#horizontalMargin
	 */
	public float getHorizontalMargin() {
		return marginH;
	}
	
	/**
	 * @see WindowManager.LayoutParams#verticalMargin
	 */
	public float getVerticalMargin() {
		return marginV;
	}
	
	
	// //////////////////////////////////////////////////////////////////////
	//
	// private
	//
	// //////////////////////////////////////////////////////////////////////
	
	private void handleShow() {
		
		// Any previous view is removed first, since only one window is kept.
		handleHide();
		
		Context c = context;
		Resources r = c.getResources();
		
		WindowManager.LayoutParams p = params;
		LinearLayout layout;
		
		/* Window Layout */ {
			layout = new LinearLayout(c);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundDrawable(r.getDrawable(android.R.drawable.toast_frame));
			
			int gravity = this.gravity;
			p.gravity = gravity;
			
			// With FILL gravity, a weight of 1 lets the window stretch across that axis.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
				p.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				p.verticalWeight = 1.0f;
			}
			
			p.x = offsetX;
			p.y = offsetY;
			p.verticalMargin = marginV;
			p.horizontalMargin = marginH;
			p.windowAnimations = android.R.style.Animation_Toast;
			

			((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).addView(layout, p);
			
			view = layout;
		}
		
		/* Image View */ {
			ImageView imageview = new ImageView(c);
			imageview.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageview.setImageDrawable(icon);
			
			layout.addView(imageview);
			
			mImageView = imageview;
		}
		
		/* Text View */ {
			TextView textview = new TextView(c);
			textview.setTextColor(r.getColor(android.R.color.primary_text_dark));
			textview.setText(text);
			textview.setGravity(Gravity.CENTER_VERTICAL);
			textview.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(textview);
			
			mTextView = textview;
		}
		
	}
	
	private static void handleHide() {
		if (view != null) {
			// A view without a parent is not removed, and its reference is kept until a later hide
			// finds it attached.
			if (view.getParent() != null) {
				WindowManager wm = (WindowManager) view.getContext().getSystemService(
						Context.WINDOW_SERVICE);
				wm.removeView(view);
				view = null;
			}
		}
	}
	
	public static ContextToast makeText(Context context, CharSequence text, long duration) {
		ContextToast result = new ContextToast(context);
		
		// Gravity, offsets and margins stay zero until set.
		result.duration = duration;
		result.text = text;
		return result;
	}
	
	public static ContextToast makeText(Context context, int resId, long duration) throws Resources.NotFoundException {
		return makeText(context, context.getResources().getText(resId), duration);
	}
}

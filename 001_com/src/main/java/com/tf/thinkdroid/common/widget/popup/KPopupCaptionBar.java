/*
 * Draws the caption strip of a KPopup and keeps it in step with the popup's page changes, which it
 * receives as a ViewFlipperChangeListener. init builds a caption item, a spacer and a blank text
 * view that sets the bar's minimum height. Flip events that carry a page caption update the text,
 * while the add and remove events rebuild the caption with or without a back arrow. The arrow
 * reads a tag on the shown page to decide whether to return to the first page or to go back one
 * page.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;

public class KPopupCaptionBar extends CaptionBar implements ViewFlipperChangeListener {

	/**
	 * Tag key that the arrow reads from the shown page. A page tagged SHOW_PREV_VIEW goes back one
	 * page; SHOW_FIRST_VIEW or no tag returns to the first page.
	 */
	public static int BACK_ARROW = 232323232;
	public static boolean SHOW_FIRST_VIEW = true;
	public static boolean SHOW_PREV_VIEW = false;

	private TextView heightModulator;
	private Drawable arrowButtonImage_normal;
	private Drawable arrowButtonImage_pressed;
	private TextView spaceView;
	private ImageButton arrowButton;

	public KPopupCaptionBar(Context context, View parent) {
		this(context, null, parent);
	}

	private KPopupCaptionBar(Context context, String captionName, View parent) {
		super(context, null, parent);
	}

	/**
	 * Event data must be a String. Null data or a missing caption leaves the text as it is. Below
	 * Honeycomb, or on a screen that is not large, the title is plain; otherwise it is wrapped in
	 * bold markup.
	 */
	private void setCaptionName(ViewFlipperChangeEvent event) {
		if(event.data != null && caption != null) {
			String title = (String)event.data;
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					|| !AndroidUtils.isLargeScreen(context)) {
				caption.setText(title);
			} else {
				caption.setText(Html.fromHtml("<b>" + title + "</b>"));
			}
		}
	}
	
	@Override
	protected final void init() {
		setUISet();
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		arrowButtonImage_normal = this.getResources().getDrawable(R.drawable.btn_caption_back_normal);
		arrowButtonImage_pressed = this.getResources().getDrawable(R.drawable.btn_caption_back_checked);

		caption = new CaptionItem(this.getContext(), captionName);
		caption.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		caption.setTextSize(defaultCaptionNameSize);
		caption.setTextColor(defaultCaptionNameColor);
		caption.setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);

		caption.setCaptionWidth(captionWidth);
		
		// Gap between the arrow and the caption text: one space when density is above 1.5,
		// otherwise two spaces from Honeycomb on and none before it. Example: density 1.5 on
		// Honeycomb gives two spaces.
		spaceView = new TextView(context);
		spaceView.setText(context.getResources().getDisplayMetrics().density > 1.5 ? " " : 
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? "  " : ""));
		
		if (caption != null) {
			
			// Large screens on Honeycomb or later get a small dip inset. Both branches tile the
			// same background horizontally.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& AndroidUtils.isLargeScreen(context)) {
				setPadding(KPopupUtils.dipToPixel(context, 2), KPopupUtils.dipToPixel(context, 3), 
						KPopupUtils.dipToPixel(context, 2), 0);
				BitmapDrawable b = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bg_captionbar));
				b.setTileModeX(Shader.TileMode.REPEAT);
				caption.setBackgroundDrawable(b);
			} else {
				setPadding(0, 0, 0, 0);
				BitmapDrawable b = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bg_captionbar));
				b.setTileModeX(Shader.TileMode.REPEAT);
				caption.setBackgroundDrawable(b);
			}
			
			addView(caption);
		}

		// A single blank character with a minimum height keeps the bar at least
		// defaultCaptionbarHeight tall, even with an empty caption. setHeight changes this
		// minimum.
		heightModulator = new TextView(context);
		heightModulator.setText(" ");
		heightModulator.setMinHeight(defaultCaptionbarHeight);

		addView(heightModulator);
	}

	@Override
	public final void onFlipperViewChanged(ViewFlipperChangeEvent event) {
		int type = event.eventType;

		// KPopup fires type 2 after flippable views are added. The arrow is inserted only when
		// page 0 is a ContentView, and the caption is cleared first so the reused arrow and spacer
		// are not added twice. The width is reduced by captionArrowSize whenever the parent is a
		// ContentWrapper.
		if (type == 2) {

			if (parent instanceof ContentWrapper) {
				KPopup popup = (KPopup) ((ContentWrapper) parent).getContentView();
				if (popup.getViewFlipper().getChildAt(0) instanceof ContentView) {
					caption.removeAllViews();
					int left = 0;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
							&& AndroidUtils.isLargeScreen(context)) {
						left = 10;
					}
					caption.setPadding(KPopupUtils.dipToPixel(context, left), 0, 0, 0);

					if (arrowButton == null) {
						arrowButton = new ArrowButton(this.getContext(), arrowButtonImage_normal, arrowButtonImage_pressed);
					}

					caption.addView(arrowButton);
					caption.addView(spaceView);

					caption.addContentAllViews();
				}
				caption.setCaptionWidth(captionWidth - captionArrowSize);
			}

		} else if (type == 3) {
			// Type 3 follows the removal of every page after 0. The arrow is dropped, the padding
			// returns to 10 dip, and the earlier caption name is restored at full width.
			caption.removeAllViews();
			caption.setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					|| !AndroidUtils.isLargeScreen(context)) {
				caption.setText(oldCaptionName);
			} else {
				caption.setText(Html.fromHtml("<b>" + oldCaptionName + "</b>"));
			}
			
			caption.addContentAllViews();
			caption.setCaptionWidth(captionWidth);
		} else if (type == 0) {
			setCaptionName(event);
		} else if (type == 1) {
			setCaptionName(event);
		}
	}

	public void setHeight(int height) {
		heightModulator.setMinHeight(KPopupUtils.dipToPixel(context, height));
	}

	/**
	 * Switches to the pressed drawable on down and move, and back to the normal one on up.
	 */
	private final class ArrowButton extends ImageButton {
		private Drawable normal;
		private Drawable selected;

		public ArrowButton(Context context, Drawable normal, Drawable selected) {
			super(context);
			this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			this.setBackgroundDrawable(normal);

			this.normal = normal;
			this.selected = selected;
		}

		private void setPressedBackground() {
			if (selected != null) {
				this.setBackgroundDrawable(selected);
			}
		}

		@Override
		protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the measure specs and is always one pixel wider than it is tall.
			setMeasuredDimension(captionArrowSize + 1, captionArrowSize);
		}

		@Override
		public final boolean onTouchEvent(MotionEvent event) {
			// Returns true for every action, so the button consumes the whole gesture.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.setPressedBackground();
					break;

				case MotionEvent.ACTION_MOVE:
					this.setPressedBackground();
					break;

				case MotionEvent.ACTION_UP:
					if (normal != null) {
						this.setBackgroundDrawable(normal);
					}

					if (parent instanceof ContentWrapper) {
						ContentWrapper contentWrapper = (ContentWrapper) parent;
						KPopup popup = (KPopup) contentWrapper.getContentView();
						
						// The page is the one shown when the finger lifts. Its BACK_ARROW tag is
						// unboxed for the comparison and picks the target.
						Boolean isBack = (Boolean) popup.getViewFlipper().getCurrentView().getTag(KPopupCaptionBar.BACK_ARROW);
						
						if(isBack == null || isBack == SHOW_FIRST_VIEW) {
							((KPopup) contentWrapper.getContentView()).gotoFirstView();
						} else if(isBack == SHOW_PREV_VIEW) { 
							((KPopup) contentWrapper.getContentView()).showPrevView();
						}
						
								
					}
					break;
			}

			return true;
		}

	}
}

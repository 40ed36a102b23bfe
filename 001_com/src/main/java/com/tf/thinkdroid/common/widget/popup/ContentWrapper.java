package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The content of a {@link com.tf.thinkdroid.common.widget.TFPopupWindow}: the caption bar on top,
 * then the popup's content in a scroll view, with an up and a down scroll button around it once
 * their images are given. A {@link KPopup} content tells the caption bar and the scroll view when
 * it flips to another page.
 */
public class ContentWrapper extends LinearLayout {

	final Context context;

	/** The holder of the content inside the scroll view; its height is the scrollable height. */
	final LinearLayout contentView;

	private View mContent;

	final ScrollButtonView mScroll;

	final ArrayList<ScrollButton> scrollButtons = new ArrayList<ScrollButton>(2);

	/** The fixed size of the scroll view, or null to size it by its content. */
	Integer width;
	Integer height;

	private final KPopupCaptionBar captionBar;

	public ContentWrapper(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);

		captionBar = new KPopupCaptionBar(context, this);
		// The caption bar is added first, so it stays on top; scroll buttons are later put around
		// the scroll view.
		addView(captionBar);

		mScroll = new ScrollButtonView(this, context);
		mScroll.setVerticalScrollBarEnabled(false);
		// At most two thirds of the screen; longer content scrolls.
		mScroll.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		mScroll.addView(contentView);
		addView(mScroll, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public KPopupCaptionBar getCaptionBar() {
		return captionBar;
	}

	public View getContentView() {
		return mContent;
	}

	public void hideScrollButton() {
		// Does nothing before setScrollButtonDrawable has made the buttons.
		for (int i = 0; i < scrollButtons.size(); i++) {
			scrollButtons.get(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Called when the popup has been dismissed: the popup opens again on its first page, scrolled
	 * to the top.
	 */
	public void onDismissPopup() {
		if (mContent instanceof KPopup) {
			KPopup popup = (KPopup) mContent;
			// Flips back only when a page other than the first is showing.
			if (popup.getViewFlipper().getDisplayedChild() != 0) {
				popup.gotoFirstView();
			}
		}
		mScroll.scrollTo(0, 0);
	}

	public void setContentView(View view) {
		// Any earlier content is removed first, so only one content view is held.
		contentView.removeAllViews();
		mContent = view;
		if (view != null) {
			contentView.addView(view);
			if (view instanceof KPopup) {
				((KPopup) view).addViewFlipperChangeListener(captionBar);
				((KPopup) view).addViewFlipperChangeListener(mScroll);
			}
		}
	}

	/**
	 * Puts an up button (image on) above and a down button (image off) below the scroll view;
	 * holding one scrolls the content.
	 */
	public void setScrollButtonDrawable(Drawable on, Drawable off) {
		for (int i = 0; i < scrollButtons.size(); i++) {
			// Buttons from an earlier call are removed, so repeated calls do not stack them.
			removeView(scrollButtons.get(i));
		}
		scrollButtons.clear();

		ScrollButton up = new ScrollButton(this, context, Boolean.TRUE, on);
		up.setOnTouchListener(new ScrollButtonListener(this, Boolean.TRUE));
		ScrollButton down = new ScrollButton(this, context, Boolean.FALSE, off);
		down.setOnTouchListener(new ScrollButtonListener(this, Boolean.FALSE));
		scrollButtons.add(up);
		scrollButtons.add(down);

		// The up button takes the scroll view's index, pushing it one down; the down button's
		// index is read after that, so +1 puts it right below the scroll view.
		addView(up, indexOfChild(mScroll));
		addView(down, indexOfChild(mScroll) + 1);
	}

	public void setSize(int width, int height) {
		this.width = Integer.valueOf(width);
		this.height = Integer.valueOf(height);
		// Only the scroll view is laid out again; it uses these sizes.
		mScroll.requestLayout();
	}

	public void showScrollButton() {
		for (int i = 0; i < scrollButtons.size(); i++) {
			scrollButtons.get(i).setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Builds a horizontal action bar in code. It holds an optional title image and a title text, then
 * a RelativeLayout with a right-aligned toggle wrapper (title buttons, a horizontally scrolling
 * item strip with left/right arrows, a show button), a left hide button and a circular progress
 * bar. Items are added through the add methods and later found by their view id. The flags for
 * limited, split, viewer and toggle mode, together with mIsFirstPart, decide which parts the
 * update methods show, and setActionbarTitleVisibility picks the title text per orientation. The
 * inner scroll view feeds its width back into the title's maximum width when it draws, and shows
 * the arrows from its scroll offset.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.actionbar.TFActionbarResUtil;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchIconButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;

/**
 * Every constructor builds the fixed child tree through initUI. setUISet, called by the
 * two-argument constructor or later, then applies a UI set's title image, background, padding,
 * toggle mode and, for type 4, different margins.
 */
public class Actionbar extends LinearLayout implements Fragile, IActionbar{

	/**
	 * Computed once per instance through dip2px; with TFConfiguration.DPI at 240, dip2px(15) is 15
	 * / 1.5 = 10. setHorizontalPadding replaces it.
	 */
	private int mPadding_horizontal	= Math.round(Actionbar.dip2px(15));
	private int mPadding_vertical 	= Math.round(Actionbar.dip2px(5));
	/**
	 * Left and right padding given to each separator image; it stays 0 unless setHorizontalPadding
	 * finds the 15-unit gap at least as large as the item padding.
	 */
	private int mPadding_separator_horizontal = 0;

	/**
	 * Loaded in initUI and handed to every icon and color item as its selected background.
	 */
	private Drawable mSelectedItemdrawable;

	private ProgressBar circleProgressbar;

	private String mActionbarTitle;

	/**
	 * @param  dip
	 * @return px converted from dip 
	 */
	public static float dip2px(float dip) {
		// Divides by the DPI scale relative to 160, so at DPI 320, dip2px(10) returns 10 / 2 = 5.
		return dip / (TFConfiguration.DPI / 160.0F);
	}
	/**
	 * @param  px
	 * @return dip converted from px
	 */
	public static float px2dip(float px) {
		// Multiplies by the same scale that dip2px divides by, so the two undo each other; at DPI
		// 240, px2dip(40) returns 60.
		return TFConfiguration.DPI / 160.0F * px;
	}

	/**
	 * Weighted container for the title text, hide button, toggle wrapper and progress bar, which
	 * it places with RelativeLayout rules.
	 */
	private RelativeLayout scrollableToolbar;
	/**
	 * Holds action items and separators inside the horizontal scroll view; its width compared with
	 * the scroll view's decides whether the right arrow shows.
	 */
	private LinearLayout buttonSet;
	/**
	 * Holds the title icon buttons; onSizeChanged caches its measured width in
	 * titleButtonSetWidth.
	 */
	private LinearLayout titleButtonSet;

	/**
	 * Aligned to the right edge of scrollableToolbar; holds, in order, titleButtonSet,
	 * scrollSetWrapper and showMenuButton.
	 */
	private LinearLayout toggleSetWrapper;
	/**
	 * Intrinsic width of the pressed drawable from the last addToggleMenuButton call; subtracted
	 * from the title width only in portrait toggle mode.
	 */
	private int toggleButtonWidth = 0;
	private boolean isToggleMenuMode = false;
	/**
	 * Set from the UI set; when true, setTitleViewMaxWidth hides the title in portrait once its
	 * width reaches the computed limit.
	 */
	private boolean isHideTitle_at_portrait = false;

	private LinearLayout scrollSetWrapper;
	private int titleButtonSetWidth = 0;

	private ImageView titleImageView;
	private TextView titleTextView;

	private SelectableButton hideMenuButton;
	private SelectableButton showMenuButton;

	// flag for viewer mode
	private boolean mIsViewerMode = false;

	// flag for limited mode
	private boolean mIsLimitedMode = false;

	// flag for split mode
	private boolean mIsSplitMode = false;

	// flag for show / hide actionbar items
	private boolean mActionbarItemsVisible = true;

	// variables for actionbar margin and item size
	private int mMargin_left_edge;
	private int mMargin_right_edge;
	private int mMargin_icon;
	private int mItem_width;
	private int mItem_height;
	/**
	 * Width used for the layout params of both show and hide toggle buttons.
	 */
	private int mToggleMenu_width;

	// which part of the toggled action bar is shown
	private boolean mIsFirstPart = true;

	// UI set type of this action bar
	private int uiSetType;


	/**
	 * Updates the maximum width of the title text by using the screen-orientation and the given width.
	 * <br>
	 * <b>Remarks:</b>
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Since the width of the Title-Button-Set can be changed
	 *  while the action-item is changed, we have to use it.
	 * </br>
	 * @param expectedWidth: This parameter is the width of the xscrollView and title-button-set.
	 */
	private void setTitleViewMaxWidth(int expectedWidth) {
		// Starts from the full display width, then subtracts the title image, the given width and,
		// only in portrait toggle mode, the toggle button width. Example: display 1280, image 100,
		// expectedWidth 600 and no toggle give a maximum width of 580.
		int compareWidth = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getWidth();
		int toggle = isToggleMenuMode && (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) ? toggleButtonWidth : 0;
		// The width of the title image is subtracted.
		if(titleImageView.getDrawable() != null){
			compareWidth -= titleImageView.getDrawable().getIntrinsicWidth();
		}
		// The size of title button set plus xscrollview should be subtracted from screen width.
		compareWidth = compareWidth - expectedWidth - toggle;
		// Maximum width of title text view is updated.
		titleTextView.setMaxWidth(Math.round(compareWidth));

		// This check uses the title's width from the last layout, not the new limit just set.
		if (isHideTitle_at_portrait) {
			if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT && titleTextView.getWidth() >= compareWidth) {
				titleTextView.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Used in limited mode, where no items are shown: the title may take the display width minus
	 * the title image and both edge margins. Any failure is only printed.
	 */
	private void setTitleViewMaxWidthForLimitedMode() {

		try {
			int displayWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;

			//minus the size of title image
			int imageWidth = titleImageView.getDrawable() == null ? 0 : titleImageView.getDrawable().getIntrinsicWidth();
			titleTextView.setMaxWidth(displayWidth - imageWidth - (mMargin_left_edge + mMargin_right_edge));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private TFScrollView mScrollView;

	private View mRightMore;
	private View mLeftMore;

	/**
	 * Adjusts the left margin of the action items for the given screen orientation.
	 * @param orientation Screen-Orientation-Type
	 */
	private void changeActionItemMargin(int orientation){

		// Landscape gives each item a left margin of mMargin_icon and portrait gives none. The
		// existing params are changed in place, so the new margins apply on the next layout.
		int orientationFactor = orientation == Configuration.ORIENTATION_LANDSCAPE ? mMargin_icon : 0;
		int title_buttonsetCount = titleButtonSet.getChildCount();
		int buttonsetCount = buttonSet.getChildCount();

		for(int i=0; i<title_buttonsetCount; i++){
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) titleButtonSet.getChildAt(i).getLayoutParams();
			param.leftMargin = orientationFactor;
		}
		for(int i=0; i<buttonsetCount; i++){
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) buttonSet.getChildAt(i).getLayoutParams();
			param.leftMargin = orientationFactor;
		}
	}

	/**
	 * Image button that swaps its background between the pressed and unpressed drawables on touch
	 * down and up. It then passes the event to ImageView, so click listeners still fire.
	 */
	class SelectableButton extends ImageView {

		private Drawable pressed;
		private Drawable unPressed;

		public SelectableButton(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroundDrawable(pressed);
				break;
			case MotionEvent.ACTION_UP:
				setBackgroundDrawable(unPressed);
				break;
			default:
				break;
			}
			return super.onTouchEvent(event);
		}

		public void setPressedBackground(Drawable drawable) {
			pressed = drawable;
		}

		/**
		 * Also applies the drawable at once, so the button shows its unpressed state before any
		 * touch.
		 */
		public void setUnPressedBackground(Drawable drawable) {
			unPressed = drawable;
			setBackgroundDrawable(unPressed);
		}
	}

	/**
	 * Only a BitmapDrawable is used, tiled horizontally, and then the bar's padding is cleared.
	 * Null or any other drawable type leaves the background unchanged.
	 */
	private void setToolbarBackground(Drawable drawable) {
		if (drawable != null) {
			if(drawable instanceof BitmapDrawable) {
				BitmapDrawable winBg = (BitmapDrawable) drawable;
				winBg.setTileModeX(Shader.TileMode.REPEAT);
				setBackgroundDrawable(winBg);
				setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Limited mode takes precedence; otherwise the item layout, including margins, is refreshed
	 * only while items are shown. The title text is recomputed for the new orientation in every
	 * case.
	 */
	@Override
	public void onCongifurationChanged(int newConfig) {

		if (mIsLimitedMode) {
			updateActionbarItemVisibilityForLimitedMode();
		} else if (mActionbarItemsVisible) {
			updateActionbarItemVisibility(newConfig, true);
		}
		setActionbarTitleVisibility(newConfig);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// measure(0, 0) passes UNSPECIFIED specs, so the cached width is the set's natural width
		// whatever the bar's size.
		titleButtonSet.measure(0, 0);
		titleButtonSetWidth = titleButtonSet.getMeasuredWidth();
	}

	public Actionbar(Context context) {
		super(context);
		initUI(context);
	}

	public Actionbar(Context context, int uiSetType) {

		super(context);
		// The UI set is applied after initUI because setUISet works on the title image view and
		// other children that initUI creates.
		initUI(context);
		this.setUISet(uiSetType);
	}

	public Actionbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	/**
	 * Child order matters. The title image goes straight onto this bar, and the title text and
	 * hide button go into scrollableToolbar. The toggle wrapper gets the title button set, then
	 * the scroll wrapper, then the show button, and only then is scrollableToolbar added after the
	 * image.
	 */
	private void initUI(Context context) {
		// a system resource initiated line
		TFActionbarResUtil.resource = context.getResources();

		// initialize x,y margin
		mMargin_left_edge = (int) TFActionbarResUtil.resource.getDimension(R.dimen.actionbar_left_edge_margin);

		mMargin_right_edge = (int) TFActionbarResUtil.resource.getDimension(R.dimen.actionbar_right_edge_margin);

		mMargin_icon = (int) TFActionbarResUtil.resource.getDimension(R.dimen.actionbar_item_right_margin);

		// initialize item width/height
		mItem_width = (int) TFActionbarResUtil.resource.getDimension(R.dimen.actionbar_item_width);
		// The item height comes from the shared resource util rather than from a dimension
		// resource.
		mItem_height = TFActionbarResUtil.getActionbarHeight();
		mToggleMenu_width = (int) TFActionbarResUtil.resource.getDimension(R.dimen.actionbar_toggle_button_width);

		scrollableToolbar = new RelativeLayout(context);
		scrollableToolbar.setPadding(0, 0, 0, 0);

		toggleSetWrapper = new LinearLayout(context);
		toggleSetWrapper.setPadding(0, 0, 0, 0);
		// The id lets the progress bar be placed LEFT_OF this wrapper.
		toggleSetWrapper.setId(R.id.common_actionbar_toggle_set_wrapper);

		setTitleImageView();

		setTitleTextView(context);

		setTitleButtonSet(context);

		setButtonSet(context);

		setScrollSetWrapper(context);

		setToggleMenuButton(context);

		setProgressbar(context);

		RelativeLayout.LayoutParams toggleSetParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		toggleSetParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		toggleSetParam.addRule(RelativeLayout.CENTER_VERTICAL);
		scrollableToolbar.addView(toggleSetWrapper, toggleSetParam);

		// The progress bar is a 40-unit square scaled by px2dip, for example 60 px at DPI 240,
		// placed just left of the toggle wrapper.
		RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(Math.round(px2dip(40)), Math.round(px2dip(40)));
		progressBarParam.addRule(RelativeLayout.LEFT_OF, toggleSetWrapper.getId());
		scrollableToolbar.addView(circleProgressbar, progressBarParam);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets scrollableToolbar take all the width left over after the title image.
		param.weight = 1;		
		param.gravity = Gravity.CENTER_VERTICAL;

		addView(scrollableToolbar, param);

		mSelectedItemdrawable   = (context.getResources().getDrawable(R.drawable.btn_hover));

		// Starting state: only the title image and text are shown, and the items stay hidden until
		// an update method runs.
		showMenuButton.setVisibility(View.GONE);
		hideMenuButton.setVisibility(View.GONE);
		titleImageView.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleButtonSet.setVisibility(View.GONE);
		scrollSetWrapper.setVisibility(View.GONE);

		// Runs last, after the visibilities are set, because the left padding depends on whether
		// the title image is gone.
		setActionbarMarginEdge();
	}

	private void setButtonSet(Context context) {

		buttonSet = new LinearLayout(context);
		buttonSet.setPadding(0, 0, 0, 0);

		buttonSet.setId(R.id.common_actionbar_buttonset);
		buttonSet.setVisibility(View.VISIBLE);
	}

	private void setHorizontalPadding(int padding) {

		mPadding_horizontal = padding;
		// The separator padding is what remains of a 15-unit gap after the item padding. At DPI
		// 240 the gap is round(22.5) = 23, so a padding of 10 gives 13. A padding larger than the
		// gap leaves the previous separator padding unchanged.
		int item_tab_gap = Math.round(px2dip(15));
		if((item_tab_gap - padding) >= 0){
			mPadding_separator_horizontal = item_tab_gap - padding;
		}
	}

	private void setProgressbar(Context context) {

		circleProgressbar = new ProgressBar(context);
		// Stays hidden until setProgressIndicatorVisibility shows it.
		circleProgressbar.setVisibility(View.GONE);
		circleProgressbar.setPadding(
				Math.round(dip2px(5)),
				Math.round(dip2px(5)),
				Math.round(dip2px(5)),
				Math.round(dip2px(5)));
	}

	/**
	 * Builds the scrolling strip from a left arrow, a weighted scroll view wrapping buttonSet and
	 * a right arrow. The strip is then added to the toggle wrapper after the title button set.
	 */
	private void setScrollSetWrapper(Context context) {

		scrollSetWrapper = new LinearLayout(context);
		scrollSetWrapper.setPadding(0, 0, 0, 0);
		scrollSetWrapper.setId(R.id.common_actionbar_scroll_set_wrapper);

		LayoutParams param;
		ImageView leftMore;
		ImageView rightMore;
		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;

		leftMore = new ImageView(context);
		leftMore.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		leftMore.setImageDrawable(context.getResources().getDrawable(R.drawable.left_more));
		leftMore.setPadding(0, 0, 0, 0);
		leftMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each arrow tap scrolls by 50 pixels; onScrollChanged then updates which arrows
				// show.
				mScrollView.smoothScrollBy(-50, 0);
			}
		});
		scrollSetWrapper.addView(leftMore, param);
		this.mLeftMore = leftMore;

		// The scroll view takes buttonSet as its content, so setButtonSet must run before this
		// method.
		PrivateScrollView scrollView = new PrivateScrollView(context);
		LinearLayout.LayoutParams xparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		xparam.weight = 1;
		scrollView.setPadding(0, 0, 0, 0);
		scrollView.setFocusable(false);
		scrollView.setFocusableInTouchMode(false);
		scrollView.setClickable(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setUpdateScrollOnLayout(false);
		scrollSetWrapper.addView(scrollView, xparam);
		mScrollView = scrollView;

		scrollView.addView(buttonSet);

		rightMore = new ImageView(context);
		rightMore.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightMore.setPadding(0, 0, 0, 0);
		rightMore.setImageDrawable(context.getResources().getDrawable(R.drawable.right_more));
		rightMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollView.smoothScrollBy(50, 0);
			}
		});
		scrollSetWrapper.addView(rightMore, param);
		this.mRightMore = rightMore;

		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		toggleSetWrapper.addView(scrollSetWrapper, param);
	}

	private void setTitleButtonSet(Context context) {

		titleButtonSet = new LinearLayout(context);
		titleButtonSet.setPadding(0, 0, 0, 0);

		// title button set is the first child of the toggle set wrapper.
		LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mItem_height);
		param.gravity = Gravity.CENTER_VERTICAL;

		titleButtonSet.setId(R.id.common_actionbar_title_buttonset);
		titleButtonSet.setVisibility(View.VISIBLE);

		toggleSetWrapper.addView(titleButtonSet, param);
	}

	private void setTitleImageView() {

		titleImageView = new ImageView(this.getContext());
		// Hidden until setTitleImage gives it a drawable and makes it visible.
		titleImageView.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams titleImageParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleImageParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		addView(titleImageView, titleImageParam);
	}

	private void setTitleTextView(Context context) {
		
		// Color, size, typeface style and gravity are read as integers from resources and passed
		// straight to the setters. MIDDLE ellipsizing keeps both ends of a long title.
		titleTextView = new TextView(this.getContext());
		titleTextView.setText(null);
		titleTextView.setId(R.id.common_actionbar_titleview);
		titleTextView.setSingleLine(true);
		titleTextView.setTextColor(TFActionbarResUtil.resource.getInteger(R.integer.actionbar_title_text_color));
		titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titleTextView.setTextSize(TFActionbarResUtil.resource.getInteger(R.integer.actionbar_title_text_size));
		
		Typeface titleTextViewTF = Typeface.create(Typeface.SANS_SERIF, TFActionbarResUtil.resource.getInteger(R.integer.actionbar_title_text_style));
		
		titleTextView.setTypeface(titleTextViewTF);
		titleTextView.setGravity(TFActionbarResUtil.resource.getInteger(R.integer.actionbar_title_text_align));
		
		RelativeLayout.LayoutParams titleTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
		scrollableToolbar.addView(titleTextView, titleTextParam);
	}

	private void setToggleMenuButton(Context context) {
		
		// hideMenuButton sits at the left edge of scrollableToolbar, while showMenuButton is the
		// last child of the right-hand toggle wrapper. Both start hidden.
		hideMenuButton = new SelectableButton(context);
		showMenuButton = new SelectableButton(context);
		showMenuButton.setId(R.id.common_actionbar_show_menu_button);

		Drawable showMenuButtonPressed = context.getResources().getDrawable(R.drawable.btn_menu_show_checked);
		Drawable showMenuButtonUnPressed = context.getResources().getDrawable(R.drawable.btn_menu_show_unchecked);
		Drawable hideMenuButtonPressed = context.getResources().getDrawable(R.drawable.btn_menu_hide_checked);
		Drawable hideMenuButtonUnPressed = context.getResources().getDrawable(R.drawable.btn_menu_hide_unchecked);

		addToggleMenuButton(showMenuButton, showMenuButtonPressed, showMenuButtonUnPressed);
		addToggleMenuButton(hideMenuButton, hideMenuButtonPressed, hideMenuButtonUnPressed);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mToggleMenu_width, mItem_height);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		scrollableToolbar.addView(hideMenuButton, param);

		LinearLayout.LayoutParams btParam = new LinearLayout.LayoutParams(mToggleMenu_width, mItem_height);
		btParam.weight = 1;
		btParam.gravity = Gravity.CENTER_VERTICAL;
		toggleSetWrapper.addView(showMenuButton, btParam);
	}

	/**
	 * Both buttons get the same listener: it flips mIsFirstPart and reruns the visibility update
	 * without margin changes. toggleButtonWidth is overwritten on each call, so it ends as the
	 * hide button's pressed width.
	 */
	private void addToggleMenuButton(SelectableButton b, Drawable pressed, Drawable unPressed) {

		b.setPressedBackground(pressed);
		b.setUnPressedBackground(unPressed);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsFirstPart = !mIsFirstPart;
				updateActionbarItemVisibility(getScreenOrientation(), false);
			}
		});
		b.setVisibility(View.GONE);
		toggleButtonWidth = pressed.getIntrinsicWidth();
	}

	private int getScreenOrientation() {
		return getContext().getResources().getConfiguration().orientation;
	}

	private String ellipsizeTitleString(String str) {
		
		// Limits the title to 45% of the display width in landscape, 30% in portrait, or 70% in
		// limited mode; a 1280 px landscape display gives 576 px. TextUtils.ellipsize cuts the
		// middle of the string to fit that width.
		float percent = getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? 0.45f : 0.30f;
		int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		float maxWidth = percent * displayWidth;
		if (mIsLimitedMode) {
			maxWidth = 0.7f * displayWidth;
		}
		return (String) TextUtils.ellipsize(str, titleTextView.getPaint(), maxWidth, TextUtils.TruncateAt.MIDDLE);
	}

	/**
	 * Does nothing in limited or split mode, which have their own update methods. In toggle mode
	 * (except UI set 4) it shows one of two parts chosen by mIsFirstPart; otherwise the title and
	 * the scrolling items show together. mActionbarItemsVisible gates the button sets in every
	 * case.
	 */
	private void updateActionbarItemVisibility(int orientation, boolean isScreenRotated) {
		
		if (mIsLimitedMode || mIsSplitMode) {
			return;
		}
		
		if (isScreenRotated) {
			changeActionItemMargin(orientation);
		}
		boolean myToggle = mActionbarItemsVisible;
		boolean showHideItem = isToggleMenuMode && uiSetType != 4;
		
		if(showHideItem) {
			
			// an unknown orientation is handled as landscape
			if (orientation == -1) {
				orientation = Configuration.ORIENTATION_LANDSCAPE ;
			}
			boolean firstPart = mIsFirstPart;
			boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
			
			// The two orientations differ only on the item side: landscape keeps the title buttons
			// next to the scroll strip, portrait hides them.
			if (isLandscape) {
				if (firstPart) {
					showMenuButton.setVisibility(View.VISIBLE);
					hideMenuButton.setVisibility(View.GONE);
					titleImageView.setVisibility(View.VISIBLE);
					titleTextView.setVisibility(View.VISIBLE);
					titleButtonSet.setVisibility(myToggle ? View.VISIBLE : View.GONE);
					scrollSetWrapper.setVisibility(View.GONE);
					// Only the title buttons' width is subtracted here because the scroll strip is
					// hidden.
					setTitleViewMaxWidth(titleButtonSetWidth);
				} else {
					showMenuButton.setVisibility(View.GONE);
					hideMenuButton.setVisibility(View.VISIBLE);
					titleImageView.setVisibility(View.GONE);
					titleTextView.setVisibility(View.GONE);
					titleButtonSet.setVisibility(myToggle ? View.VISIBLE : View.GONE);
					scrollSetWrapper.setVisibility(myToggle ? View.VISIBLE : View.GONE);
				}
			} else {
				if (firstPart) {
					showMenuButton.setVisibility(View.VISIBLE);
					hideMenuButton.setVisibility(View.GONE);
					titleImageView.setVisibility(View.VISIBLE);
					titleTextView.setVisibility(View.VISIBLE);
					titleButtonSet.setVisibility(myToggle ? View.VISIBLE : View.GONE);
					scrollSetWrapper.setVisibility(View.GONE);
					setTitleViewMaxWidth(titleButtonSetWidth);
				} else {
					showMenuButton.setVisibility(View.GONE);
					hideMenuButton.setVisibility(View.VISIBLE);
					titleImageView.setVisibility(View.GONE);
					titleTextView.setVisibility(View.GONE);
					
					titleButtonSet.setVisibility(View.GONE);
					scrollSetWrapper.setVisibility(myToggle ? View.VISIBLE : View.GONE);
				}
			}
			// Recomputed after the visibility changes because it reads the title image's
			// visibility.
			setActionbarMarginEdge();
		} else {
			
			// Without toggle mode, both toggle buttons and the title button set are hidden
			// whatever mIsFirstPart holds.
			showMenuButton.setVisibility(View.GONE);
			hideMenuButton.setVisibility(View.GONE);
			titleButtonSet.setVisibility(View.GONE);
			titleImageView.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.VISIBLE);
			
			scrollSetWrapper.setVisibility(myToggle ? View.VISIBLE : View.GONE);
			setTitleViewMaxWidth(titleButtonSetWidth);
			setActionbarMarginEdge();
		}
	}

	/**
	 * When action-bar-item-visibility is changed, Actionbar-edge-margin must be changed.
	 */
	private void setActionbarMarginEdge() {
		
		// setting actionbar margin
		int leftMargin = 0;
		int rightMargin = 0;
		
		// Portrait gets no edge padding. Landscape always gets right padding and gets left padding
		// only while the title image is gone.
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			if (titleImageView.getVisibility() == View.GONE) {
				leftMargin = mMargin_left_edge;
			}
			rightMargin = mMargin_right_edge;
		}
		
		// This padding replaces the zero padding set by setToolbarBackground.
		this.setPadding(leftMargin, 0, rightMargin, 0);		
	}

	private void updateActionbarItemVisibilityForLimitedMode() {
	
		// Leaves only the title image and text, then widens the title to nearly the full display.
		hideMenuButton.setVisibility(View.GONE);
		showMenuButton.setVisibility(View.GONE);
		titleImageView.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleButtonSet.setVisibility(View.GONE);
		scrollSetWrapper.setVisibility(View.GONE);
		circleProgressbar.setVisibility(View.GONE);

		setTitleViewMaxWidthForLimitedMode();
	}
	
	/**
	 * Split mode shows the title with the title buttons, but no scrolling items or toggles. Unlike
	 * limited mode, it leaves the title width as it was.
	 */
	private void updateActionbarItemVisibilityForSplitMode() {
		
		hideMenuButton.setVisibility(View.GONE);
		showMenuButton.setVisibility(View.GONE);
		titleImageView.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleButtonSet.setVisibility(View.VISIBLE);
		scrollSetWrapper.setVisibility(View.GONE);
		circleProgressbar.setVisibility(View.GONE);
	}

	/**
	 * Searches this view's whole hierarchy by id. Precondition: the view found must be a
	 * TouchItem, because the result is cast before the null check.
	 */
	private View getItem(int id){
		
		TouchItem item = (TouchItem) findViewById(id);
		if(item != null)
			return (View) item;
		else
			return null;
	}
	/////////////////////////////////////////////////////////
	// ActionBar methods
	/////////////////////////////////////////////////////////

	@Override
	public View findActionItemById(int id){

		return null;
	}


	@Override
	public void setEnabled(int itemId, boolean enabled) {

		View v = getItem(itemId);
		if(v != null){
			(v).setEnabled(enabled);
		}
	}

	@Override
	public Boolean isEnabled(int itemId) {

		// Returns null when no item has the id, so callers must check for null before unboxing the
		// Boolean.
		View v = getItem(itemId);
		if(v != null){
			return (v instanceof TouchItem) ? ((TouchItem) v).isEnabled() : true;
		}else
			return null;
	}

	@Override
	public void setSelected(int itemId, boolean b) {

		View v = getItem(itemId);
		if(v != null){
			(v).setSelected(b);
		}
	}

	@Override
	public Boolean isSelected(int itemId) {

		View v = getItem(itemId);
		if(v != null){
			return (v).isSelected();
		}else
			return null;
	}

	/**
	 * Forwards an arbitrary selection value to the TouchItem; unknown ids are ignored.
	 */
	@Override
	public void setSelected(int itemId, Object object) {

		View v = getItem(itemId);
		if(v != null && v instanceof TouchItem){
			((TouchItem) v).setSelected(object);
		}
	}

	@Override
	public Object getSelected(int itemId) {

		View v = getItem(itemId);
		if(v != null && v instanceof TouchItem){
			return ((TouchItem) v).getSelected();
		}else
			return null;
	}

	@Override
	public void setIcon(int itemId, Drawable icon) {

		View v = getItem(itemId);
		if(v != null && v instanceof TouchItem){
			((TouchItem) v).setIcon(icon);
		}
	}

	/**
	 * Shows or hides the given view together with one neighbour. That neighbour is the next child
	 * if it is an ImageView, or, when the view is the last child, the one before it.
	 */
	@Override
	@Deprecated
	public void setItemVisibility(View v, int toVisible){
		Integer child_number = null;
		for(int i=0; i<buttonSet.getChildCount(); i++){
			if((buttonSet.getChildAt(i)).equals(v))
				child_number = i;
		}
		if(child_number != null){

			if(child_number != buttonSet.getChildCount() - 1 && buttonSet.getChildAt(child_number+1) instanceof ImageView){
				(buttonSet.getChildAt(child_number+1)).setVisibility(toVisible);
			}else if(child_number == buttonSet.getChildCount() - 1 && buttonSet.getChildAt(child_number-1) instanceof ImageView){
				(buttonSet.getChildAt(child_number-1)).setVisibility(toVisible);
			}
			v.setVisibility(toVisible);
		}
	}

	@Override
	public void setItemVisibility(int itemId, int visibility) {
		
		View action = findButtonViewByActionId(itemId);
		if(action == null){
			action = findTitleButtonViewByActionId(itemId);
		}
		if(action != null){
			// INVISIBLE is turned into GONE, so a hidden item gives up its space. The item strip
			// is searched before the title buttons.
			action.setVisibility(visibility == View.INVISIBLE ? View.GONE : visibility);
		}
	}

	@Override
	public int getItemVisibility(int itemId) {
		
		View action = findButtonViewByActionId(itemId);
		if(action == null){
			action = findTitleButtonViewByActionId(itemId);
		}
		// An unknown id reports GONE.
		return action != null ? action.getVisibility() : View.GONE;
	}

	/**
	 * Checks only direct children of buttonSet, and the first match wins.
	 */
	private View findButtonViewByActionId(final int id){
		
		View action = null;
		for(int i=0; i<buttonSet.getChildCount(); i++){
			if(id == buttonSet.getChildAt(i).getId()){
				action = buttonSet.getChildAt(i);
				break;
			}
		}
		return action;
	}

	private View findTitleButtonViewByActionId(final int id){
		
		View action = null;
		for(int i=0; i<titleButtonSet.getChildCount(); i++){
			if(id == titleButtonSet.getChildAt(i).getId()){
				action = titleButtonSet.getChildAt(i);
				break;
			}
		}
		return action;
	}

	@Override
	public void addColorItem(int id, Drawable icon, boolean withArrow, boolean hasClickedEvent, boolean isVisible, Boolean isMonochrome, boolean withClick) {

		// Color items always go into the scrolling buttonSet with the default item size.
		TouchColorButton colorItem = new TouchColorButton(getContext(), null, id, null, icon, withArrow, hasClickedEvent, isVisible, isMonochrome, withClick);
		colorItem.setSelectedBackground(mSelectedItemdrawable);
		addView(buttonSet, colorItem, null);
	}

	private void addView(LinearLayout base, View view, LayoutParams param){

		LinearLayout.LayoutParams buttonParam;
		// A null param gives a fixed mItem_width by mItem_height slot. The left margin follows the
		// current orientation, matching changeActionItemMargin.
		if (param == null) {
			buttonParam = new LinearLayout.LayoutParams(mItem_width, mItem_height);
		} else {
			buttonParam = param;
		}
		buttonParam.leftMargin = (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ?
				mMargin_icon : 0); 
		
		base.addView(view, buttonParam);
	}

	@Override
	public void addIconButton(int id, String tooltip, Drawable icon) {

		TouchIconButton iconItem = new TouchIconButton(getContext(), id, tooltip, icon);
		iconItem.setSelectedBackground(mSelectedItemdrawable);
		addView(buttonSet, iconItem, null);
	}

	@Override
	public void addSeparator(Drawable image) {

		ImageView separator = new ImageView(getContext());
		// Separators wrap their image, so their width is the image plus twice
		// mPadding_separator_horizontal.
		separator.setPadding(mPadding_separator_horizontal, 0, mPadding_separator_horizontal, 0);
		separator.setImageDrawable(image);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(buttonSet, separator, param);
	}


	/**
	 * @param tooltip: Tooltip of Action-Bar-Item
	 * @param image: Icon of Action-Bar-Item
	 */
	@Override
	public void addTitleIconButton(int id, String tooltip, Drawable image) {

		TouchIconButton iconItem = new TouchIconButton(getContext(), id, tooltip, image);
		iconItem.setSelectedBackground(mSelectedItemdrawable);
		addView(titleButtonSet, iconItem, null);
	}

	@Override
	public void setTitleImage(Drawable drawable) {

		titleImageView.setImageDrawable(drawable);
		titleImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitleImage(int resid) {

		titleImageView.setImageResource(resid);
		titleImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setActionbarTitle(String title) {
		
		// Keeps the raw title so later orientation changes can ellipsize it again.
		mActionbarTitle = title;
		setActionbarTitleVisibility(getScreenOrientation());
	}

	@Override
	public void showActionbarItems() {
		
		// Show and hide only change the flag and rerun the update, which returns early in limited
		// or split mode.
		mActionbarItemsVisible = true;
		updateActionbarItemVisibility(getScreenOrientation(), false);
	}

	@Override
	public void hideActionbarItems() {
		
		mActionbarItemsVisible = false;
		updateActionbarItemVisibility(getScreenOrientation(), false);
	}

	@Override
	public void setViewerMode(boolean isViewerMode) {
		
		// Only a real change does anything, and entering or leaving viewer mode turns toggle mode
		// off.
		if (mIsViewerMode != isViewerMode) {
			mIsViewerMode = isViewerMode;
			isToggleMenuMode = false;
			setActionbarTitleVisibility(getScreenOrientation());
		}
	}

	@Override
	public void setLimitedMode(boolean isLimitedMode) {
		
		// On a real change the title is recomputed and the limited-mode item layout is applied;
		// this happens when the mode is switched off as well as on.
		if (mIsLimitedMode != isLimitedMode) {
			mIsLimitedMode = isLimitedMode;
			setActionbarTitleVisibility(getScreenOrientation());
			updateActionbarItemVisibilityForLimitedMode();
		}
	}

	@Override
	public void setSplitMode(boolean isSplitMode) {
		
		if (mIsSplitMode != isSplitMode) {
			mIsSplitMode = isSplitMode;
			updateActionbarItemVisibilityForSplitMode();
		}
	}

	@Override
	public void setProgressIndicatorVisibility(boolean visible, int phaseId) {
		
		// Only the spinner's visibility changes.
		circleProgressbar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setActionbarTitleVisibility(int orientation) {
		// In limited mode, portrait shows only the postfix and landscape shows the ellipsized
		// title, a space and the postfix. Viewer mode shows the ellipsized title in any
		// orientation. Otherwise portrait shows nothing and landscape shows the ellipsized title,
		// and any other orientation value leaves the text empty.
		String title = "";
		
		if (mIsLimitedMode) {
			String limitedTitle = getContext().getResources().getString(R.string.actionbar_limited_mode_title_postfix);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				title = limitedTitle;
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				title = ellipsizeTitleString(mActionbarTitle) + " " + limitedTitle;
			}
		} else if (mIsViewerMode) {
			title = ellipsizeTitleString(mActionbarTitle);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			title = "";
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			title = ellipsizeTitleString(mActionbarTitle);
		}

		titleTextView.setText(title);
		titleTextView.invalidate();
	}

	@Override
	public void setUISet(int uiSetType) {
		
		// Call after initUI. The title image, background, padding, toggle mode and portrait-hide
		// flag come from the set, and type 4 swaps in its own edge and icon margins. Nothing here
		// reruns the visibility update.
		this.uiSetType = uiSetType;

		ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(getContext(), uiSetType);

		setTitleImage(uiSet.getTitleImage());


		setToolbarBackground(uiSet.getToolbarBackground());

		setHorizontalPadding(uiSet.getItemPadding());

		this.setToggleMenuMode(uiSet.isToogleMode());

		this.isHideTitle_at_portrait = uiSet.isHideTitle_at_portrait();

		if (uiSetType == 4) {
			mMargin_left_edge = (int) TFActionbarResUtil.resource.getDimension(R.dimen.scribble_pad_left_edge_margin);
			mMargin_right_edge = (int) TFActionbarResUtil.resource.getDimension(R.dimen.scribble_pad_right_edge_margin);
			mMargin_icon = (int) TFActionbarResUtil.resource.getDimension(R.dimen.scribble_pad_item_right_margin);
		}
	}

	private void setToggleMenuMode(boolean toggleMode) {
		this.isToggleMenuMode = toggleMode;
	}

	/**
	 * A scroll view that controls the visibility of the more buttons and the width of the title.
	 */
	private class PrivateScrollView extends TFScrollView {
		
		/**
		 * Set on every layout and cleared after the next draw, so the title width is recomputed
		 * once per layout.
		 */
		boolean requestLayout = true;

		public PrivateScrollView(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {

			if (requestLayout && titleTextView.getText() != null) {
				// getWidth is the scroll view's laid-out width, so the title limit leaves room for
				// both the visible scroll area and the title buttons. invalidate asks for a redraw
				// with the new limit.
				setTitleViewMaxWidth(this.getWidth() + titleButtonSetWidth);
				this.invalidate();
				requestLayout = false;
			}
			super.dispatchDraw(canvas);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			
			super.onLayout(changed, l, t, r, b);
		
			// A changed layout resets the scroll to the start before the arrows are updated.
			if (changed) {
				scrollTo(0, 0);
			}
			toggleMoreViews(getScrollX());
			requestLayout = true;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			toggleMoreViews(l);
		}
	}
	/**
	 * The left arrow shows once scrolled past 0, and the right arrow shows while the visible end
	 * falls short of buttonSet's width. Example: scroll 100, view width 400 and set width 600 give
	 * 500 < 600, so both arrows show.
	 */
	private void toggleMoreViews(int x) {
		mLeftMore.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		mRightMore.setVisibility(x + mScrollView.getWidth() < buttonSet.getWidth() ? View.VISIBLE : View.GONE);
	}


}

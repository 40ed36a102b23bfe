package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;

/**
 * The title bar at the top of a popup. The subclass builds the bar in {@link #init()}; the name
 * given by {@link #setCaptionName(String)} is the one the bar returns to when the popup goes back
 * to its first page.
 */
public abstract class CaptionBar extends LinearLayout {

	protected Context context;

	/** The view that holds this bar (the popup's ContentWrapper). */
	protected View parent;

	protected CaptionItem caption;

	protected String captionName;

	protected String oldCaptionName;

	protected int captionWidth;

	protected int captionArrowSize;

	protected int defaultCaptionbarHeight;

	protected int defaultCaptionNameSize;

	protected int defaultCaptionNameColor;

	public CaptionBar(Context context, String captionName, View parent) {
		super(context);
		this.context = context;
		this.captionName = captionName;
		// The name the bar returns to when the popup goes back to its first page.
		this.oldCaptionName = captionName;
		this.parent = parent;
		// init runs inside this constructor, before the subclass's field initializers have run.
		init();
	}

	protected abstract void init();

	/**
	 * Reads the sizes and colours of the bar from the popup dimension resources.
	 */
	protected void setUISet() {
		captionWidth = TFPopupDimensUtil.getCaptionbarWidth();
		captionArrowSize = TFPopupDimensUtil.getDepthArrowSize();
		defaultCaptionbarHeight = TFPopupDimensUtil.getCaptionbarHeight();
		defaultCaptionNameSize = TFPopupDimensUtil.getCaptionTextSize();
		defaultCaptionNameColor = TFPopupDimensUtil.getCaptionTextColor();
	}

	public void setBackground(int bgColor) {
		setBackgroundColor(bgColor);
	}

	public void setCaptionName(String name) {
		captionName = name;
		oldCaptionName = name;
		// A null name is stored but leaves the shown text as it is; before init has made the
		// caption, only the fields change.
		if (caption != null && name != null) {
			// Plain text below Honeycomb or on screens that are not large; otherwise bold through
			// HTML.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !AndroidUtils.isLargeScreen(context)) {
				caption.setText(name);
			} else {
				caption.setText(Html.fromHtml("<b>" + name + "</b>"));
			}
		}
	}

	public void setTextSize(int textSize) {
		if (caption != null) {
			caption.setTextSize(textSize);
		}
	}
}

/*
 * Builds a popup window that shows dictionary text for a word: a caption bar above a web view,
 * with a centered progress bar layered over the web view. The constructor wires the pieces
 * together and exposes the window, web view, progress bar, context and content helper as fields,
 * which LookupTask reads and drives while a lookup runs. On large screens the border, fill and web
 * view colors come from the popup theme colors; on other screens they are black, white and white.
 * contentHelper is set as the last step, so a lookup should only start after construction returns.
 */
package com.tf.thinkdroid.write.editor.widget.popupdictionary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.tf.thinkdroid.write.R;

/**
 * <ul>
 *   <li>나라별 wiktionary 사전을 보여 주는 팝업뷰.</li>
 *   <li>가져온 사전의 내용을 웹뷰를 통해 표시해 준다.</li>
 * </ul>
 */
public final class PopupDictionary {

	/** log 태그 */
	String TAG = "popupdictionary";

	/**
	 * 컨텍스트
	 */
	Context context;
	/**
	 * 영역을 정의하며 동시에 배경을 그리는 drawable 인스턴스.
	 */
	private BackgroundDrawable background;
	/**
	 * 팝업윈도우.
	 */
	public PopupWindow popupWindow;

	/** Content Helper */
	IDicContentHelper contentHelper;

	/** 팝업 최상위 layout. */
	private LinearLayout popupLayout;

	/** 사전 내용을 보여주는 컨텐츠 뷰. */
	WebView contentView;

	/** progress bar */
	ProgressBar progBar;

	/** 백그라운드 작업 */
	public AsyncTask<Object, Object, Object> backgroundWorker;

	/**
	 * Constructor
	 * @param context
	 */
	public PopupDictionary(Context context) {
		// The public constructor always uses WiktionaryHelper as the content source.
		this(context, new WiktionaryHelper());
	}

	private PopupDictionary(Context context, IDicContentHelper contentHelper) {
		this.context = context;
		// On large screens, theme color index 0 becomes the border and index 1 the center fill.
		if (AndroidUtils.isLargeScreen(context)) {
			int[] popupColors = TFPopupDimensUtil.getPopupColors();
			background = new BackgroundDrawable(this, popupColors[0], popupColors[1]);
		} else {
			background = new BackgroundDrawable(this);
		}
		popupWindow=new PopupWindow(context);
		// LookupTask reads isFocusable on this window and cancels itself when it is false, so this
		// flag must stay true while a lookup is meant to be shown.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth((int)TFPopupDimensUtil.getDictionaryWidth());
		popupWindow.setHeight((int)TFPopupDimensUtil.resource.getDimension(R.dimen.dictionary_height));
		// The window asks this drawable to paint its background; its setBounds rebuilds the
		// rectangle path from the window's bounds.
		popupWindow.setBackgroundDrawable(background);

		LinearLayout.LayoutParams fparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		int windowColor;
		// Matches the web view background to the popup fill (theme color index 1 on large screens,
		// white otherwise) so the content area blends with the painted background.
		if(AndroidUtils.isLargeScreen(context)){
			windowColor = TFPopupDimensUtil.getPopupColors()[1];
		}else{
			windowColor = 0xffffffff;
		}

		/******************** LAYOUT ********************/
		LinearLayout popup = new LinearLayout(context);
		// Leaves a 2-pixel margin so the children do not cover the border stroked just inside the
		// popup's edge.
		popup.setPadding(2, 2, 2, 2);
		popup.setLayoutParams(fparam);
		popup.setOrientation(LinearLayout.VERTICAL);

		Resources res = context.getResources();

		/******************** CAPTION BAR ********************/
		CaptionItem caption = new CaptionItem(context);
		// The caption bitmap repeats only horizontally, so it stretches across any caption width
		// without scaling.
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(res,
				R.drawable.bg_captionbar));
		bd.setTileModeX(Shader.TileMode.REPEAT);
		caption.setBackgroundDrawable(bd);
		// Html.fromHtml renders the localized title string in bold.
		caption.setText(Html.fromHtml("<b>"+res.getString(R.string.dictionary)+"</b>"));
		caption.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		caption.setTextSize(TFPopupDimensUtil.getCaptionTextSize());
		caption.setTextColor(TFPopupDimensUtil.getCaptionTextColor());
		caption.setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);
		caption.setCaptionWidth((int)TFPopupDimensUtil.getDictionaryWidth());

		LinearLayout captionBar = new LinearLayout(context);
		captionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		captionBar.setGravity(Gravity.CENTER);
		// Sets the minimum caption height to the theme's caption bar height minus 5 dp.
		captionBar.setMinimumHeight(TFPopupDimensUtil.getCaptionbarHeight() - AndroidUtils.dipToPixel(context, 5));
		captionBar.addView(caption);

		popup.addView(captionBar);

		/******************** WEBVIEW ********************/
		FrameLayout webViewFrame = new FrameLayout(context);
		// A FrameLayout stacks its children, so the progress layer added later is drawn on top of
		// the web view.
		webViewFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		webViewFrame.setBackgroundColor(windowColor);

		WebView webView = new WebView(context);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		webView.setBackgroundColor(windowColor);

		webViewFrame.addView(webView);


		/******************** PROGRESSBAR ********************/
		LinearLayout progress = new LinearLayout(context);
		progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		progress.setGravity(Gravity.CENTER);

		ProgressBar bar = null;
		// Large screens use the default progress style; other screens use the inverse style.
		if (AndroidUtils.isLargeScreen(context)) {
			bar = new ProgressBar(context);
		} else {
			bar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		}
		bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


		progress.addView(bar);
		/******************** PROGRESSBAR ********************/


		webViewFrame.addView(progress);

		// The web view frame fills the remaining vertical space under the caption bar.
		popup.addView(webViewFrame);
		/******************** WEBVIEW ********************/

		contentView = webView;
		// LookupTask writes HTML into contentView and toggles progBar, so these fields must point
		// at the views inside the layout.
		progBar = bar;
		popupLayout = popup;
		// The layout tree becomes the window's content; the window takes its size from the width
		// and height set above, not from the layout.
		popupWindow.setContentView(popupLayout);
		/******************** LAYOUT ********************/

		this.contentHelper = contentHelper;
	}
}

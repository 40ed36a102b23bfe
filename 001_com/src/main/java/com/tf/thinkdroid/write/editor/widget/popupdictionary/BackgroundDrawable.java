package com.tf.thinkdroid.write.editor.widget.popupdictionary;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * <ul>
 *   <li>도움말 팝업창의 바탕을 그려준다.</li>
 *   <li>중앙의 채움과 테두리를 그려준다.</li>
 * </ul>
 */
final class BackgroundDrawable extends Drawable {
	/**
	 * Fill and border share this path; it is rebuilt on every setBounds call and only read in
	 * draw.
	 */
	private Path mRoundRectPath = new Path();
	private Path mRoundCaptionPath = new Path();
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderColor = Color.BLACK;
	/** 테두리 선 두께 */
	private int borderWidth;

	private int cornerSize;
	private final PopupDictionary popupDictionary;

	/**
	 * Constructor
	 * @param dictionary 사전 팝업뷰
	 */
	public BackgroundDrawable(PopupDictionary dictionary) {
		this(dictionary, Color.BLACK, Color.WHITE);
	}


	/**
	 *  Constructor
	 * @param popupDictionary
	 * @param borderColor 테두리 색
	 * @param bgc 중앙 채움 색
	 */
	public BackgroundDrawable(PopupDictionary popupDictionary, int borderColor, int bgc) {
		this.popupDictionary = popupDictionary;
		// 테두리
		mBorderPaint.setColor(borderColor);
		mBorderPaint.setStrokeWidth(borderWidth);

		// 중앙 채움색
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setColor(bgc);

		borderWidth = KPopupUtils.dipToPixel(popupDictionary.context, 2);
		cornerSize = KPopupUtils.dipToPixel(popupDictionary.context, 8);
	}

	/**
	 * Fills first and then strokes the same path, so the border is painted over the edge of the
	 * fill.
	 */
	@Override
    public final void draw(Canvas c) {
		// 화면 크기가 크면..
		if (AndroidUtils.isLargeScreen(popupDictionary.context)) {
			Paint mp = mBorderPaint;
			Path rp = mRoundRectPath;
			// draw background
			c.drawPath(rp, mBgPaint);

			// draw border
			mp.setStyle(Paint.Style.STROKE);
			// On large screens the border is always 2 px wide and uses borderColor, whatever the
			// border paint was given in the constructor.
			mp.setStrokeWidth(2);
			mp.setColor(borderColor);
			c.drawPath(rp, mp);

			// Leaves the shared border paint in fill style between draws.
			mp.setStyle(Paint.Style.FILL);
		} else { // 화면 크기가 작으면...
			Paint mp = mBorderPaint;
			Path rp = mRoundRectPath;

			// draw background
			mp.setStyle(Paint.Style.FILL);
			c.drawPath(rp, mBgPaint);

			// draw border
			mp.setStyle(Paint.Style.STROKE);
			// On small screens the stroke keeps the width and colour the border paint was given in
			// the constructor.
			c.drawPath(rp, mp);
		}
	}

	@Override
    public final int getOpacity() {
		// Translucent because only the path is painted, not every pixel of the bounds.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Alpha changes are ignored.
	 */
	@Override
    public final void setAlpha(int alpha) {
	}

	/**
	 * 둥근모서리가 있는 사각형의 경로를 설정해준다.
	 */
	@Override
    public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		if (AndroidUtils.isLargeScreen(popupDictionary.context)) {
			// 모서리 둥근 사각형의 경로 설정
			cornerSize = 0;
			// cornerSize is set to 0 in both branches, so the corners are square whatever the
			// constructor computed.
			Path path = mRoundRectPath;
			path.reset();
			RectF rect = new RectF(copyBounds());
			// Insets by 1 px on each side so the stroke is not clipped at the edges, e.g. bounds
			// 0,0,200,100 give 1,1,199,99.
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			path.addRoundRect(rect, cornerSize, cornerSize,
					Path.Direction.CCW);

			// caption
			rect.bottom = rect.top + 15;
			// Caption strip is the top 15 px of the inset rectangle, e.g. top 1 gives bottom 16.
			mRoundCaptionPath.addRoundRect(rect, cornerSize, cornerSize,
					Path.Direction.CCW);
		} else {
			// 모서리 둥근 사각형의 경로 설정
			cornerSize = 0;
			Path path = mRoundRectPath;
			path.reset();
			RectF rect = new RectF(copyBounds());
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			path.addRoundRect(rect, cornerSize, cornerSize,
					Path.Direction.CCW);
		}
	}

	/**
	 * Colour filters are ignored.
	 */
	@Override
    public final void setColorFilter(ColorFilter cf) {
	}
}

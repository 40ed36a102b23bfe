package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * A bitmap of one page, drawn from the page's render objects at a resolution chosen so that the
 * bitmap holds at most a given number of pixels. Page sizes are given in user units (300 dpi)
 * times 100; scale is the bitmap's resolution in dpi.
 */
public final class PageBitmapObj {
	public RenderComps renderComps;
	public int pageNum = -1;
	public int width;
	public int height;
	public int scale = 300;
	public ColorMode colorMode = new ColorMode();
	public boolean finished;

	public PageBitmapObj() {
	}

	/**
	 * Returns {scale, width, height} for a page of pageWidth by pageHeight (user units times 100)
	 * drawn into at most bitmapSize pixels.
	 */
	public static int[] calculateScaling(int pageWidth, int pageHeight, int bitmapSize) {
		// Example: a letter page, 255000 by 330000, with bitmapSize 1000000 gives f about 0.345,
		// scale 103 and a 875 by 1133 bitmap (991375 pixels). Rounding down keeps the pixel count
		// within bitmapSize except where the minimum of 1 applies.
		double w = Math.max(1, pageWidth / 100.0);
		double h = Math.max(1, pageHeight / 100.0);
		double f = Math.sqrt(bitmapSize / (w * h));
		int scale = Math.max(1, (int) (300 * f));
		int sw = Math.max(1, (int) (w * scale / 300));
		int sh = Math.max(1, (int) (h * scale / 300));
		return new int[] {scale, sw, sh};
	}

	/**
	 * Makes the bitmap ready for page pageNum: it is resized when the page needs another size and
	 * cleared to the background of colorMode.
	 */
	public final synchronized void adjustBitmapSize(int pageNum, int bitmapSize, int pageWidth, int pageHeight, ColorMode colorMode) {
		int[] s = calculateScaling(pageWidth, pageHeight, bitmapSize);
		Bitmap bitmap = (renderComps != null) ? renderComps.bitmap : null;
		// The bitmap is reused when its size fits. Otherwise the old objects are recycled before
		// the new bitmap is made.
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != s[1] || bitmap.getHeight() != s[2]) {
			if (renderComps != null) {
				renderComps.recycleObjs();
			}
			bitmap = Bitmap.createBitmap(s[1], s[2], Bitmap.Config.ARGB_8888);
			renderComps = new RenderComps(new Canvas(bitmap), new Paint(), bitmap);
		}
		this.scale = s[0];
		this.width = s[1];
		this.height = s[2];
		this.pageNum = pageNum;
		this.colorMode = colorMode;
		this.finished = false;
		// The bitmap is cleared whether it was reused or new.
		bitmap.eraseColor(colorMode.backColor);
	}

	/**
	 * Draws objs into the bitmap.
	 */
	public final synchronized void render(Vector<RenderObj> objs) {
		if (renderComps == null || renderComps.bitmap == null || objs == null) {
			return;
		}
		XYRect full = new XYRect(0, 0, width, height);
		// width * 300 / scale recovers the page width in user units: 875 * 300 / 103 = 2548.
		renderComps.setParms(width, width * 300 / scale, 0, 0, full, colorMode);
		for (int i = 0; i < objs.size(); ++i) {
			objs.elementAt(i).render(renderComps);
		}
	}

	public final Bitmap getPageBitmap() {
		return (renderComps != null) ? renderComps.bitmap : null;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}
}

package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.EncImageObj;

import java.util.Vector;

/**
 * An image on the page. The encoded image keeps its pixels already turned to the page's
 * orientation, so it is drawn stretched over its bounding box.
 */
public final class ImageObj extends RenderObj {
	/** the image data, or null once it was dropped */
	public EncImageObj encImgObj;
	/** upper-left corner in user space */
	public float ulx;
	public float uly;
	/** the CTM the image was drawn with (user space times 100) */
	public int[] transform;
	/** loading flags; 4 marks an image that is skipped once while the page is drawn */
	public int flags;

	public ImageObj(XYRect userBBox, float ulx, float uly, EncImageObj encImgObj, int[] transform,
			XYRect userClipBox, Path userClipPath, Vector<RenderObj> softMaskObjs) {
		super(userBBox, 0, userClipBox, userClipPath, softMaskObjs);
		this.ulx = ulx;
		this.uly = uly;
		this.encImgObj = encImgObj;
		this.transform = transform;
	}

	@Override
	public final void clearBitmaps() {
		super.clearBitmaps();
		if (encImgObj != null) {
			encImgObj.clearEncodedImage();
		}
	}

	@Override
	public final int getObjSize() {
		// The encoded image, when present, counts toward the size.
		return super.getObjSize() + 40 + (encImgObj != null ? encImgObj.getSize() : 0);
	}

	@Override
	public final void render(RenderComps comps) {
		// Nothing is drawn once the data was dropped or when the box misses the clip.
		if (encImgObj == null || !XYRect.intersects(userBBox, comps.userClip)) {
			return;
		}
		Bitmap bmp = encImgObj.getBitmap();
		if (bmp == null) {
			// decode on demand
			EncodedImage encImg = encImgObj.makeEncodedImage(null, userBBox.width, userBBox.height, 1, 1, 0, 0);
			if (encImg == null) {
				return;
			}
			encImgObj.setEncodedImage(encImg);
			bmp = encImgObj.getBitmap();
			if (bmp == null) {
				return;
			}
		}

		Canvas canvas = comps.canvas;
		Paint paint = comps.paint;
		// The paint comes from comps and is reused, so blending and alpha are reset before each
		// image.
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setXfermode(null);
		paint.setAlpha(255);
		if (extraParms != null) {
			setPaintExtraParms(paint, comps);
		}

		// User space maps to device as user * scale + translate. The clip box and clip path both
		// use this mapping.
		float scale = (float) comps.scaleNumerator / comps.scaleDenominator;
		// The matching restore keeps these clips from reaching later objects.
		canvas.save();
		if (userClipBox != null) {
			RectF clipRect = userClipBox.getRectF();
			clipRect.left = clipRect.left * scale + comps.translateX;
			clipRect.top = clipRect.top * scale + comps.translateY;
			clipRect.right = clipRect.right * scale + comps.translateX;
			clipRect.bottom = clipRect.bottom * scale + comps.translateY;
			canvas.clipRect(clipRect);
		}
		if (userClipPath != null) {
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate(comps.translateX, comps.translateY);
			Path clipPath = new Path();
			userClipPath.transform(matrix, clipPath);
			canvas.clipPath(clipPath);
		}
		RectF dst = calcDevBBox(userBBox, comps);
		// A recycled bitmap cannot be drawn, so the check and the draw both run under the bitmap's
		// lock.
		synchronized (bmp) {
			if (!bmp.isRecycled()) {
				canvas.drawBitmap(bmp, null, dst, paint);
			}
		}
		canvas.restore();
	}
}

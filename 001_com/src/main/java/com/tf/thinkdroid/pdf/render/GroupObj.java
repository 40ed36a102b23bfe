/*
 * Draws a group of child render objects as one unit. When the target bitmap is available, the
 * children are drawn into an offscreen strip, optionally over a copy of the backdrop, then a soft
 * mask built from image and path objects sets per-pixel alpha before the strip is composited onto
 * the main canvas; large groups are processed as consecutive horizontal strips. Without a target
 * bitmap the children render straight onto the main canvas, inheriting the group's blend mode or
 * fill opacity. Clip box and clip path are applied between a canvas save and restore.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.EncImageObj;

import java.util.Vector;

public final class GroupObj extends RenderObj {
	boolean isolated;
	boolean knockout;
	public Vector<RenderObj> objs;
	
	public GroupObj(XYRect userBBox, int a, boolean isolated, boolean knockout, XYRect userClipBox, Path userClipPath, Vector<RenderObj> objs) {
		super(userBBox, 0, userClipBox, userClipPath, null);
		this.isolated = isolated;
		this.knockout = knockout;
		this.objs = objs;
	}
	
	@Override
	public final int getObjSize() {
		int size = 0;
		
		if (objs != null) {
			for (int i = 0, len = objs.size(); i < len; i++) {
				size += objs.elementAt(i).getObjSize();
			}
		}
		
		return size;
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.pdf.render.RenderObj#render(com.tf.thinkdroid.pdf.render.RenderComps)
	 */
	@Override
	public final void render(RenderComps comps) {
		// Returning before canvas.save keeps save and restore balanced.
		if (XYRect.intersects(userBBox, comps.userClip) == false)
			return;
		
		Canvas canvas = comps.canvas;
		Paint paint = comps.paint;
		RenderContext rc = comps.rc;
		paint.setXfermode(null);
		paint.setAntiAlias(true);
		paint.setColor(color | 0xFF000000);
		
		if (extraParms != null)
			this.setPaintExtraParms(paint, comps);
		
		canvas.save();
		
		RectF rect = null;
		// User space maps to device space by scaling with numerator over denominator and then
		// translating; the clip box and clip path below get the same mapping.
		float scale = (((float)comps.scaleNumerator) / ((float)comps.scaleDenominator));
		Matrix matrix = comps.matrix;
		matrix.reset();
		matrix.setScale(scale, scale);
		matrix.postTranslate(comps.translateX, comps.translateY);
		
		if (userClipBox != null) {
			rect = userClipBox.getRectF();
			rect.left = ((rect.left * scale) + comps.translateX);
			rect.top = ((rect.top * scale) + comps.translateY);
			rect.right = ((rect.right * scale) + comps.translateX);
			rect.bottom = ((rect.bottom * scale) + comps.translateY);
		}
		
		if (userClipPath != null) {
			Path path = new Path();
			userClipPath.transform(matrix, path);
			canvas.clipPath(path);
		}
		
		if (objs != null) {
			try{
				// The strip area is the group box in device space cut down by the device clip and
				// the clip box, rounded outward to whole pixels.
				RectF devRect = calcDevBBox(userBBox, comps);
				devRect.intersect(comps.devClip.getRectF());
				
				if (rect != null)
					devRect.intersect(rect);
				
				Rect rc1 = new Rect();
				devRect.roundOut(rc1);
				
				if (rc1.right > rc1.left && rc1.bottom > rc1.top) {
					
					if (comps.bitmap != null) {
						int width = rc1.right - rc1.left;
						int height = rc1.bottom - rc1.top;
						final int buffSize = 250000;
						// Each strip bitmap holds at most 250,000 pixels: a group 1000 pixels wide
						// and 600 high gets strips of 250 rows, rendered as 250, 250 and 100.
						int stripHeight = Math.min(buffSize / width, height);
	
						Vector<RenderObj> softMaskObjs = this.getSoftMaskObjs();
						
						Bitmap maskBitmap = null;
						RenderComps maskComps = null;
						Canvas maskCanvas = null;
						Paint maskPaint = null;
						if (softMaskObjs != null) {
							maskBitmap = Bitmap.createBitmap(width, stripHeight, Bitmap.Config.ARGB_8888);
							maskCanvas = new Canvas(maskBitmap);
							maskPaint = new Paint();
							
							maskComps = new RenderComps(maskCanvas, maskPaint, maskBitmap);
							maskComps.setParms(comps.scaleNumerator, comps.scaleDenominator, 0, 0, comps.devClip, comps.colorMode);
							
							// Shifting the offscreen canvases by the strip origin lets children
							// draw with their normal device coordinates.
							maskCanvas.translate(-rc1.left, -rc1.top);
						}
						
						Bitmap groupBitmap = Bitmap.createBitmap(width, stripHeight, Bitmap.Config.ARGB_8888);
						Canvas groupCanvas = new Canvas(groupBitmap);
						Paint groupPaint = new Paint();
						
						RenderComps groupComps = new RenderComps(groupCanvas, groupPaint, groupBitmap, rc);
						groupComps.setParms(comps.scaleNumerator, comps.scaleDenominator, 0, 0, comps.devClip, comps.colorMode);
						groupCanvas.translate(-rc1.left, -rc1.top);
						
						Rect rc2 = new Rect(rc1);
						boolean cancelled = false;
						for (int nr = 0, nc = stripHeight; nr < height && cancelled == false; nr += nc) {
							nc = Math.min(nc, height - nr);
							rc2.top = rc1.top + nr;
							rc2.bottom = rc2.top + nc;
								
							// Only the last, shorter strip reaches this; the bitmaps are recreated
							// at its height and the accumulated translation is carried over.
							if (stripHeight != nc) {
								if (softMaskObjs != null) {
									maskBitmap.recycle();
									maskBitmap = Bitmap.createBitmap(width, nc, Bitmap.Config.ARGB_8888);
									Matrix mm = maskCanvas.getMatrix();
									maskCanvas.setBitmap(maskBitmap);
									maskCanvas.setMatrix(mm);
								}
								
								groupBitmap.recycle();
								groupBitmap = Bitmap.createBitmap(width, nc, Bitmap.Config.ARGB_8888);
								Matrix gm = groupCanvas.getMatrix();
								groupCanvas.setBitmap(groupBitmap);
								groupCanvas.setMatrix(gm);
								stripHeight = nc;
							}
							
							// A non-isolated group starts from a copy of the backdrop already
							// drawn on the target, mapped back through the inverse of the main
							// canvas matrix; an isolated one starts transparent.
							if (this.isolated == false && comps.bitmap != null) {
								Matrix m = new Matrix();
								comps.canvas.getMatrix().invert(m);
								groupComps.canvas.drawBitmap(comps.bitmap, m, null);
							} else {
								groupBitmap.eraseColor(0);
							}
								
							for (int j = 0, len = objs.size(); j < len && cancelled == false; j++) {
								objs.elementAt(j).render(groupComps);
								// Cancellation is checked after each child; a cancelled strip is
								// not composited and no later strip is drawn.
								cancelled = (rc != null) ? rc.isCancelled() : cancelled;
							}
							
							if (cancelled == false) {
								if (softMaskObjs != null) {
									maskBitmap.eraseColor(0);
									
									for(int j = 0, len2 = softMaskObjs.size(); j < len2; j++) {
										RenderObj renderObj = softMaskObjs.elementAt(j);
										if (renderObj instanceof ImageObj) {
											ImageObj imageObj = (ImageObj)renderObj;
											EncImageObj encImageObj = imageObj.encImgObj;
											if (encImageObj != null && encImageObj.getBitmap() != null) {
												RectF drawRect = calcDevBBox(imageObj.userBBox, comps);
												RectF bitmapRect = new RectF(0, 0, encImageObj.getBitmapWidth(), encImageObj.getBitmapHeight());
												
												Matrix m = new Matrix();
												m.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
												
												maskCanvas.drawBitmap(encImageObj.getBitmap(), m, maskPaint);
											}
										} else if (renderObj instanceof PathObj) {
											PathObj pathObj = (PathObj)renderObj;
											pathObj.render(maskComps);
										}
									}
									
									int[] maskLine = new int[width];
									int[] bitmapLine = new int[width];
									
									for (int y = 0; y < nc; y++) {
										maskBitmap.getPixels(maskLine, 0, width, 0, y, width, 1);
										groupBitmap.getPixels(bitmapLine, 0, width, 0, y, width, 1);
										
										for(int x = 0; x < width; x++) {
											// The mask's green byte becomes the pixel's alpha: a
											// mask pixel 0xFF808080 gives 0x8000, shifted to alpha
											// 0x80; fully on mask pixels and fully transparent
											// group pixels are left unchanged.
											int lAlpha = maskLine[x] & 0xFF00;
											if (lAlpha != 0xFF00 && (bitmapLine[x] & 0xFF000000) != 0) {
												bitmapLine[x] = (bitmapLine[x] & 0x00FFFFFF) | (lAlpha << 16);
											}
										}
										
										groupBitmap.setPixels(bitmapLine, 0, width, 0, y, width, 1);
									}
								}
								
								comps.canvas.drawBitmap(groupBitmap, null, rc2, comps.paint);
								
								// Moving the canvases up by the strip height brings the next
								// strip's rows into the bitmap.
								if (maskCanvas != null)
									maskCanvas.translate(0, -nc);
								groupCanvas.translate(0, -nc);
							}
						}
						
						if (maskBitmap != null)
							maskBitmap.recycle();
						
						groupBitmap.recycle();
					} else {
						for (int i = 0, len = objs.size(); i < len; i++) {
							RenderObj groupObj = objs.elementAt(i);
							
							// If this group object has extra parameters, extra parameters of group objects will be updated.
							if (extraParms != null) {
								// These settings are written onto the children themselves, so they
								// remain after this render; blend mode 1 also forces full opacity,
								// and fill opacity 0 to 255 becomes 0.0 to 1.0, for example 128
								// gives about 0.502.
								if (extraParms.blendMode == 1) {
									groupObj.setBlendMode(1);
									groupObj.setFillOpacity(1.0);
								} else if (extraParms.fillOpacity != 0xFF) {
									groupObj.setFillOpacity((double)extraParms.fillOpacity / 255.0);
								}
							}
							
							groupObj.render(comps);
						}
					}
				}
			} catch (Exception e) {
				// Exceptions and errors, including out-of-memory while making strip bitmaps, are
				// reported and swallowed so the restore below still runs.
				System.out.println("GroupObj: Rendering Exception");
			} catch (Error e) {
				System.out.println("GroupObj: Rendering Error");
			}
		}
		
		canvas.restore();
	}
}

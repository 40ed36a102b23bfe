package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.pdf.app.Utils;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.CharObj;
import com.tf.thinkdroid.pdf.blocker.ImageColl;
import com.tf.thinkdroid.pdf.blocker.PathColl;
import com.tf.thinkdroid.pdf.blocker.ReflowBlockObj;
import com.tf.thinkdroid.pdf.blocker.ReflowTextLineObj;
import com.tf.thinkdroid.pdf.blocker.TextLineObj;
import com.tf.thinkdroid.pdf.blocker.WordObj;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;

import java.util.Enumeration;
import java.util.Vector;

public final class RenderContext implements Runnable {

	/**
	 * Worker states, read and written under this object's monitor: UNASSIGNED makes run wait,
	 * DRAWING makes it call render once, and KILLED makes it return.
	 */
	private static final int STATE_UNASSIGNED = 0;
	private static final int STATE_DRAWING = 1;
	private static final int STATE_KILLED = 2;

	/**
	 * Frame colour for the current page versus other pages; COLOR_GRAY fills non-current pages
	 * whose content is not yet shown.
	 */
	private static final int COLOR_HILITE_FRAME = 0xff000000;
	private static final int COLOR_FRAME = 0xff444444;
	private static final int COLOR_GRAY = 0xffcccccc;
	private static final int COLOR_SHADOW = 0xff000000;

	/**
	 * render insets the current page's clip by SHADOW_THICKNESS / 2, which is 1 pixel in integer
	 * division, and the side shadow lines start this far below the page top.
	 */
	private static final int SHADOW_THICKNESS = 3;
	/**
	 * Zoom levels are scaled so that 10000 means one screen pixel per point at screenRes; calcDPI
	 * divides by this to get a device DPI.
	 */
	private static final int PDF_POINT_UNITY = 10000;

	private int state;
	private Thread thread;

	/**
	 * Set by pause and stop, cleared at the start of render; the render loops test it between clip
	 * areas and between objects so a pass can end early.
	 */
	private boolean cancelled;
	/**
	 * Raw display size, used for the bitmap side length and for the orientation-independent fit in
	 * calcFitPortraitZoomLevel.
	 */
	private int displayWidth;
	private int displayHeight;
	/**
	 * Offset of the screen's top-left corner within the device-space page layout; scrollRange
	 * caches the layout's total extent, where 0,0 means it must be recomputed.
	 */
	private XYPoint scroll = new XYPoint();
	private XYPoint scrollRange = new XYPoint();

	/**
	 * Visible area in pixels, set only by setScreenSize; most layout arithmetic uses these rather
	 * than the display size.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Page extents in user units (at hUserDPI/vUserDPI); the defaults come from page 1 and stand
	 * in for any page whose real size has not been fetched.
	 */
	private int minPageWidth;
	private int maxPageWidth;
	private int defPageWidth;
	private int minPageHeight;
	private int maxPageHeight;
	private int defPageHeight;
	private int margin = 5;
	private int orientation = 0;
	/**
	 * Page rotation in degrees; drawing code handles 0, 90, 180 and 270.
	 */
	private int rotation;
	/**
	 * Bit flags: 0x0001 split reflow, 0x0002 single page, 0x10000 horizontal, 0x20000 vertical,
	 * 0x40000 fit pages.
	 */
	private int layout;
	/**
	 * Horizontal placement in vertical layouts: 1 pads from the left, 2 centres, any other value
	 * aligns to the right.
	 */
	private int alignment = 2;

	private PDFObserver pdfObserver;
	private CpdfRender pdfRender;
	/**
	 * Screen rectangles of the bitmap that still need rendering; drawPages and reset change it
	 * while holding its lock.
	 */
	private Vector<XYRect> clipAreas = new Vector<XYRect>();
	/**
	 * The part of the bitmap, in screen coordinates, whose content is current; zero width or
	 * height means nothing can be reused on the next scroll.
	 */
	private XYRect validRect = new XYRect();
	private Canvas canvas;
	private Paint paint;

	/**
	 * True while showing reflowed text (set by calcReflow, cleared by calcPage).
	 */
	public boolean readMode;
	private int numPages;
	private int pagePadX;
	private int pagePadY;
	/**
	 * Indexed by page number, so slot 0 is unused; a null slot means the page size has not been
	 * fetched and the default size is used in its place.
	 */
	private XYRect[] userRects;
	private int curPageNum;
	private int lastPageNum;
	/**
	 * Length of the current page along the scroll axis in reading mode; other pages keep one
	 * screen length.
	 */
	private int curPageReflowSize;
	/**
	 * One entry per text line or graphic band of the current reflowed page, in block order; built
	 * by calcReflow and walked by render and the reflow-position helpers.
	 */
	public Vector<LineLocation> lineLocs;
	/**
	 * Zoom DPI and page seen by the previous drawPages call, compared to decide whether the page
	 * frames need repainting.
	 */
	private int lastDevDPI;
	/**
	 * Number of current-page objects already drawn into bm, so render draws only objects added
	 * since; 0 forces a full redraw.
	 */
	private int lastNumObjs;
	private int screenRes;
	private int scrollBarWH;
	/**
	 * User DPI stays at 300 and fixes the unit of page sizes; the device DPI follows the zoom, and
	 * their ratio scales user units to pixels.
	 */
	public int vUserDPI;
	public int hUserDPI;
	public int vDevDPI;
	public int hDevDPI;
	public Bitmap bm;
	/**
	 * Fill for the area around pages; the constructor keeps this default when passed 0.
	 */
	private int backColor = -7829368;
	private Drawable backDrawable;
	/**
	 * ARGB colour painted over the visible pages after the bitmap is copied out; 0 disables it.
	 */
	private int colorFilter;

	/**
	 * Sets up state, creates the bitmap and canvas, caches page sizes, and starts the worker last
	 * so it only begins waiting once everything exists.
	 */
	public RenderContext(PDFObserver pdfObserver, CpdfRender pdfRender, int displayWidth, int displayHeight,
							int screenRes, int scrollBarWH, int rotation, int layout, int alignment, int backColor, Drawable backDrawable, int colorFilter) {

		super();

		// Initialise data members

		this.pdfObserver = pdfObserver;
		this.pdfRender = pdfRender;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		this.screenRes = screenRes;
		this.scrollBarWH = scrollBarWH;
		this.rotation = rotation;
		this.layout = layout;
		this.alignment = alignment;
		vUserDPI = 300;
		hUserDPI = 300;

		// Set up the rendering environment

		reset(true);
		// A square of the larger display side stays large enough for either orientation of the
		// display.
		int maxWH = Math.max(displayWidth, displayHeight);
		bm = Bitmap.createBitmap(maxWH, maxWH, Bitmap.Config.RGB_565);
		canvas = new Canvas(bm);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		numPages = pdfRender.numPages;
		initUserRects();
		calcPagePadding();

		// Store background and filter settings

		if (backColor != 0) this.backColor = backColor;
		if (backDrawable != null) this.backDrawable = backDrawable;
		this.colorFilter = colorFilter;

		// Start the drawing thread

		state = STATE_UNASSIGNED;
		thread = new Thread(this);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	/**
	 * Zoom codes 0 to 3 mean fit page, width, height and portrait; any other value is taken as a
	 * literal zoom level. Example: zoom 2622 with screenRes 480 gives 2622 * 480 / 10000 = 125
	 * DPI.
	 */
	private int calcDPI(int zoomLevel) {

		int r;

		if (zoomLevel == 0) r = calcFitPageZoomLevel();
		else if (zoomLevel == 1) r = calcFitWidthZoomLevel();
		else if (zoomLevel == 2) r = calcFitHeightZoomLevel();
		else if (zoomLevel == 3) r = calcFitPortraitZoomLevel();
		else r = zoomLevel;

		return (r * screenRes) / (PDF_POINT_UNITY);
	}

	private int calcDefaultDPI() {

		return calcDPI(calcDefaultZoomLevel());
	}

	/**
	 * Gaps around pages in device pixels: none across reading mode, equal to margin between pages
	 * in multi-page layouts, and in single-page layouts enough to centre the smallest page at
	 * fit-page zoom.
	 */
	private void calcPagePadding() {

		// Calculate pagePadX and pagePadY

		if (readMode) {

			pagePadX = 0;

			if (isSinglePageLayout()) pagePadY = 0;
			else pagePadY = margin;
		}

		else if (isSinglePageLayout()) {

			int dpi = calcDPI(0);

			if (isHorizontalLayout()) {
				// Example: with a fit-page DPI of 125, minPageWidth 2550 at 300 user DPI scales to
				// 1062 pixels, so on a 1080-wide screen the pad is 9, which the floor raises to
				// 40.
				int scaledW = (dpi * minPageWidth) / hUserDPI;
				pagePadX = (screenWidth - scaledW) / 2;
				pagePadX = Math.max(pagePadX, 40);
				pagePadY = margin;
			}else {
				int scaledH = (dpi * minPageHeight) / vUserDPI;
				pagePadY = (screenHeight - scaledH) / 2;
				pagePadY += 4;
				pagePadY = Math.max(pagePadY, 40);
				pagePadX = margin;
			}
		}

		else {
			pagePadX = margin;
			pagePadY = margin;
		}

		// No vertical padding without a page background

		if (backColor == Color.TRANSPARENT && backDrawable == null) {
			pagePadY = 0;
		}
	}

	/**
	 * Fills everything outside the given pages: their device rects, grown by one pixel to include
	 * the frame line at the right and bottom edges, are cut out with a DIFFERENCE clip. Does
	 * nothing when the pages have no padding.
	 */
	private void drawBackground(Canvas canvas, int startPage, int endPage) {

		if (!isPagePadded()) return;

		Path p = new Path();

		for (int r = startPage; r <= endPage; r++) {
			RectF rectF = getDevRect(r).getRectF();
			rectF.right += 1;
			rectF.bottom += 1;
			p.addRect(rectF, Path.Direction.CW);
		}

		canvas.save();
		p.offset(-scroll.x, -scroll.y);
		canvas.clipPath(p, Region.Op.DIFFERENCE);
		if (backDrawable != null) backDrawable.draw(canvas);
		else canvas.drawColor(backColor);
		canvas.restore();
	}

	/**
	 * Overlays colorFilter on up to five pages centred on the most visible one, drawn onto the
	 * caller's canvas after the bitmap copy. Example: with page 1 most visible only pages 1 to 3
	 * are covered.
	 */
	private void drawColorFilter(Canvas canvas) {

		if (colorFilter == 0) return;

		int centralPage = this.getMostVisiblePage(null);
		int startPage = Math.max(1, centralPage - 2);
		int endPage = Math.min(numPages, centralPage + 2);

		Path p = new Path();

		for (int r = startPage; r <= endPage; r++) {
			RectF rectF = getDevRect(r).getRectF();
			rectF.right += 1;
			rectF.bottom += 1;
			p.addRect(rectF, Path.Direction.CW);
		}

		p.offset(-scroll.x, -scroll.y);
		Paint colorFilterPaint = new Paint();
		colorFilterPaint.setStyle(Paint.Style.FILL);
		colorFilterPaint.setColor(colorFilter);
		canvas.drawPath(p, colorFilterPaint);
	}

	/**
	 * Paints one page's paper: the page bitmap from the renderer scaled into the page rect when it
	 * exists and the page is neither blank nor in error, else a flat colour with an optional
	 * message. The current page (hiliteFrame) is drawn once per clip area; other pages once
	 * unclipped.
	 */
	private void drawPaper(Canvas canvas, XYRect rect, int pageNum, boolean hiliteFrame, String noPageMsg) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		// Calculate rect

		Rect r = rect.getRect();

		// Get saved page bitmap and status
		Bitmap bitmap = null;
		if(!readMode) {
			bitmap = pdfRender.getPageBitmap(pageNum);
		}
		boolean pageBlank = pdfRender.isPageBlank(pageNum);
		boolean pageError = pdfRender.isPageError(pageNum);
		boolean drawWithBitmap = readMode && pdfRender.getDrawWithBitmap(pageNum);

		// If we can use the bitmap, do so

		Enumeration<XYRect> e = clipAreas.elements();
		// For non-current pages the loop runs even with no clip areas and ends at the break below;
		// for the current page an empty clipAreas draws nothing.
		while (e.hasMoreElements() || !hiliteFrame) {

			canvas.save();

			if (hiliteFrame) {
                XYRect clipArea = e.nextElement();
				canvas.clipRect(clipArea.getRect());
			}

			if (bitmap != null && !pageBlank && !pageError) {

                RectF source;
                RectF dest = null;
                // Moves the origin to the page corner that becomes the bitmap's top-left after
                // rotating; for 90 and 270 the local width and height swap. Example: at 90 the
                // origin is the top-right corner and the bitmap's x axis then runs down the
                // screen.
                if (rotation == 0) {
                    source = new RectF(0, 0, rect.width, rect.height);
                    canvas.translate(rect.x - scroll.x, rect.y - scroll.y);
                } else if (rotation == 90) {
                    source = new RectF(0, 0, rect.height, rect.width);
                    canvas.translate(rect.x + rect.width - scroll.x, rect.y - scroll.y);
                    canvas.rotate(90);
                } else if (rotation == 180) {
                    source = new RectF(0, 0, rect.width, rect.height);
                    canvas.translate(rect.x + rect.width - scroll.x, rect.y + rect.height - scroll.y);
                    canvas.rotate(180);
                } else if (rotation == 270) {
                    source = new RectF(0, 0, rect.height, rect.width);
                    canvas.translate(rect.x - scroll.x, rect.y + rect.height - scroll.y);
                    canvas.rotate(270);
                } else {
                    source = null;
                }

                dest = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Matrix bitmapMatrix = new Matrix();
                // Maps the bitmap's own bounds onto the page-sized rect, stretching with FILL so
                // any bitmap resolution covers the page.
                bitmapMatrix.setRectToRect(dest, source, Matrix.ScaleToFit.FILL);
                Paint renderPaint = new Paint();

                // Locks the bitmap and skips it once recycled, since a Canvas throws when asked to
                // draw a recycled bitmap.
                synchronized(bitmap) {
                    if(!bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, bitmapMatrix, renderPaint);
                    }
                }

			} else {

				int color;

				// Gray placeholder only for non-current pages in multi-page layouts whose content
				// is still pending; single-page layouts, the current page, and blank, error or
				// bitmap-drawn pages use the page background colour.
				if (isSinglePageLayout()) {
					color = pdfRender.colorMode.backColor;
				} else if (!hiliteFrame && !pageBlank && !pageError && !drawWithBitmap) {
					color = COLOR_GRAY;
				} else {
					color = pdfRender.colorMode.backColor;
				}

				paint.setColor(color);

                canvas.translate(-scroll.x, -scroll.y);
				canvas.drawRect(r, paint);
				// The message marks pages that are blank, failed, or drawn from a bitmap in
				// reading mode.
				if ((pageBlank || pageError || drawWithBitmap) && noPageMsg != null) {
					Utils.drawMsg(canvas, r, noPageMsg);
				}
			}

			canvas.restore();

			// Pages other than the current one are drawn once, unclipped
			if (!hiliteFrame) break;
		}
	}

	/**
	 * Draws the annotation blocks of the current reflowed page into the canvas, using each block's
	 * own scale and offset and a new ColorMode. Called from render after the clip and transform
	 * for one clip area are set, and given that clip in page coordinates.
	 */
	private void drawReflowAnnotations(XYRect clipRect) {
        CpdfRender renderer = pdfRender;
        int pageNum = curPageNum;

        Blocker blocker = renderer.pageCache.getBlocker(pageNum, false);

        Vector<ReflowBlockObj> blocks = null;

        if (blocker != null) {
            blocks = blocker.getReflowAnnotationBlocks();
        }

        if (blocks.size() > 0) {
            RenderComps comps = new RenderComps(canvas, paint, bm);

            int max = blocks.size();
            for (int i = 0; i < max; i++) {
                ReflowBlockObj block = blocks.elementAt(i);

                comps.setParms(block.scaleNumerator, block.scaleDenominator,
                        block.translateX, block.translateY, clipRect, new ColorMode());

                Enumeration<Object> objE = block.objs.elements();

                while (objE.hasMoreElements()) {
                    Object obj = objE.nextElement();

                    if (obj instanceof TextLineObj) {
                        TextLineObj line = (TextLineObj)obj;
                        TextObj lastTo = null;
                        WordObj word = line.firstWord;

                        while (word != null) {
                            CharObj ch = word.firstChar;

                            while (ch != null) {
                                // Consecutive characters often share one TextObj, so it is
                                // rendered only when the text object changes along the chain.
                                if (ch.textObj != lastTo) {
                                    ch.textObj.render(comps);
                                    lastTo = ch.textObj;
                                }

                                ch = ch.nextChar;
                            }

                            word = word.nextWord;
                        }
                    } else if (obj instanceof PathColl) {
                        Enumeration<PathObj> e = ((PathColl)obj).pathObjs.elements();
                        while (e.hasMoreElements()) {
                            e.nextElement().render(comps);
                        }
                    } else if (obj instanceof ImageColl) {
                        Enumeration<ImageObj> e = ((ImageColl)obj).imageObjs.elements();
                        while (e.hasMoreElements()) {
                            e.nextElement().render(comps);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Device-space rect of a page in the full layout, before subtracting the scroll offset.
	 */
	public final XYRect getDevRect(int pageNum) {

		return getDevRect(pageNum, false);
	}

	/**
	 * forceUpdate makes getUserRect fetch the real page size instead of using the default
	 * estimate.
	 */
	private XYRect getDevRect(int pageNum, boolean forceUpdate) {

		XYRect devRect = new XYRect();

		// If reflow mode, handle with care

		if (readMode) {

			// Reading mode, vertical: every page is one screen tall except the current one, and
			// pages after it are pushed down by the extra length. Example: screen 800, pad 5,
			// current page 3 of length 2000: page 3 spans 1615 to 3615 and page 4 starts at 5 + 3
			// * 805 + 1200 = 3620.
			if (isVerticalLayout()) {
				devRect.width = screenWidth;
				int h = curPageReflowSize > 0 ? curPageReflowSize : screenHeight;
				if (pageNum == curPageNum)
					devRect.height = h;
				else
					devRect.height = screenHeight;
				devRect.x = 0;
				devRect.y = pagePadY + (pageNum - 1) * (screenHeight + pagePadY);
				if (pageNum > curPageNum) devRect.y += h - screenHeight;
			} else {
				devRect.height = screenHeight;
				int w = curPageReflowSize > 0 ? curPageReflowSize : screenWidth;
				if (pageNum == curPageNum)
					devRect.width = w;
				else
					devRect.width = screenWidth;
				devRect.x = pagePadX + (pageNum - 1) * (screenWidth + pagePadX);
				devRect.y = 0;
				if (pageNum > curPageNum) devRect.x += w - screenWidth;
			}

		}

		// Else handle normally

		else {
			XYRect userRect = getUserRect(pageNum, forceUpdate);
			int vDPI;
			int hDPI;
			boolean sizeAll;

			// In fit-pages layouts non-current pages are sized at the fit-page DPI while the
			// current page uses the zoom DPI; otherwise every page uses the zoom DPI.
			if (isFitPagesLayout()) {
				vDPI = hDPI = calcDefaultDPI();
				sizeAll = true;
			} else {
				hDPI = hDevDPI;
				vDPI = vDevDPI;
				sizeAll = false;
			}

			// Calculate size

			if (pageNum == curPageNum) {
				devRect.width = (userRect.width * hDevDPI) / hUserDPI;
				devRect.height = (userRect.height * vDevDPI) / vUserDPI;
			} else {
				devRect.width = (userRect.width * hDPI) / hUserDPI;
				devRect.height = (userRect.height * vDPI) / vUserDPI;
			}

			// Calculate origin

			if (isVerticalLayout()) {
				if (alignment == 1) {
					devRect.x = pagePadX;
				} else if (alignment == 2) {
					// The larger of two offsets: centring this page within the widest page's
					// width, and centring it in the screen minus the scroll bar.
					devRect.x = Math.max(pagePadX + ((maxPageWidth - userRect.width) / 2 * hDPI) / hUserDPI, (screenWidth - scrollBarWH - devRect.width) / 2);
				} else {
					devRect.x = Math.max(pagePadX, screenWidth - scrollBarWH - devRect.width - pagePadX);
				}
				// The accumulated user offset is multiplied as a long so deep pages at high DPI do
				// not overflow int.
				devRect.y = pagePadY * pageNum + (int)(((long)userRect.y * hDPI) / hUserDPI);
				// A single-page layout or one-page document whose page is shorter than the screen
				// is centred vertically; a narrow single page is also centred across when
				// alignment is 2.
				if (isSinglePageLayout() || numPages == 1) {
					if (devRect.height + (2 * pagePadY) < screenHeight) {
						devRect.y += (screenHeight - (devRect.height + (2 * pagePadY))) / 2;
						if(numPages == 1 && devRect.width + (2 * pagePadX) < screenWidth) {
							if(alignment == 2) {
								devRect.x = (screenWidth - devRect.width) / 2;
							}
						}
					}
				}
			} else {
				// Horizontal strip: each page adds one pagePadX, and y centres the page within the
				// screen or within the tallest page.
				devRect.x = pagePadX * pageNum + (int)(((long)userRect.x * hDPI) / hUserDPI);
				if (sizeAll) {
					devRect.y = Math.max(pagePadY, (screenHeight - scrollBarWH - devRect.height) / 2);
				} else {
					devRect.y = Math.max(pagePadY + ((maxPageHeight - userRect.height) / 2 * vDPI) / vUserDPI, (screenHeight - scrollBarWH - devRect.height) / 2);
				}
				// Pages after the current one shift right by the difference between the current
				// page's zoomed and fit-page widths, and non-current pages follow the vertical
				// scroll so they stay level with the view.
				if (sizeAll && curPageNum > 0) {
					if (pageNum > curPageNum) {
						XYRect curPageRect = getUserRect(curPageNum, forceUpdate);
						devRect.x += (curPageRect.width * hDevDPI) / hUserDPI - (curPageRect.width  * hDPI) / hUserDPI;
					}
					if (pageNum != curPageNum) devRect.y += scroll.y;
				}
			}
		}

		return devRect;
	}

	/**
	 * Starts at the most visible page, steps back while the page still reaches past the scroll
	 * start, then scans forward for the first page whose far edge passes it; falls back to 1.
	 */
	private int getFirstVisiblePage(XYPoint scroll) {

		int ret = getMostVisiblePage(null);

		if (isVerticalLayout()) {
			int scrollY = this.scroll.y;
			do {
				if (ret > 0) {
					XYRect r = getDevRect(ret);
					if (r.y + r.height > scrollY) {
						ret--;
						continue;
					}
				} else {
					ret = 1;
				}
				for (int i = ret; i <= numPages; i++) {
					XYRect r = getDevRect(i);
					if (r.y + r.height > scrollY) return i;
				}
				break;
			} while (true);
		} else {
			int scrollX = this.scroll.x;
			do {
				if (ret > 0) {
					XYRect r = getDevRect(ret);
					if (r.x + r.width > scrollX) {
						ret--;
						continue;
					}
				} else {
					ret = 1;
				}
				for (int i = ret; i <= numPages; i++) {
					XYRect r = getDevRect(i);
					if (r.x + r.width > scrollX) return i;
				}
				break;
			} while (true);
		}

		return 1;
	}

	/**
	 * Pages lie in order along the scroll axis, so the scan stops at the first page starting at or
	 * beyond the screen's far edge.
	 */
	private int getLastVisiblePage(int firstVisibleNum, XYPoint scroll) {

		int ret = firstVisibleNum;

		if (isVerticalLayout()) {
			int rightX = this.scroll.y + screenHeight;
			for (int i = firstVisibleNum + 1; i <= numPages; i++) {
				XYRect r = getDevRect(i);
				if (r.y < rightX) ret = i;
				else break;
			}
		} else {
			int rightX = this.scroll.x + screenWidth;
			for (int i = firstVisibleNum + 1; i <= numPages; i++) {
				XYRect r = getDevRect(i);
				if (r.x < rightX) ret = i;
				else break;
			}
		}

		return ret;
	}

	/**
	 * Allocates one slot per page plus the unused slot 0, takes page 1's size as min, max and
	 * default, and fetches real sizes for pages 2 to 10; later pages are fetched on demand.
	 * Rebuilt after a rotation or layout change.
	 */
	private void initUserRects() {

		// Set up storage for rectangles

		userRects = new XYRect[numPages + 1];

		// Calculate page extents for first page

		XYRect r = getUserRect(1, true);
		minPageWidth = maxPageWidth = defPageWidth = r.width;
		minPageHeight = maxPageHeight = defPageHeight = r.height;

		// Do other pages as well

		int cnt = Math.min(10, numPages);

		for (int i = 2; i <= cnt; i++) {
			getUserRect(i, true);
		}
	}

	/**
	 * Zeroing both axes makes the next getScrollRange recompute them.
	 */
	private void invalidateScrollRange() {

		scrollRange.y = scrollRange.x = 0;
	}

	private boolean isPagePadded() {

		return ((pagePadX > 0) || (pagePadY > 0));
	}

	/**
	 * Sets cancelled before taking the monitor so a running render stops soon; since run holds the
	 * monitor while rendering, this blocks until render returns, and the notify wakes a waiting
	 * worker only to wait again.
	 */
	private void pause() {

		cancelled = true;

		synchronized (this) {
			state = STATE_UNASSIGNED;
			notify();
		}
	}

	/**
	 * Draws the current page into bm for every clip area: clips to the area and page, transforms
	 * the canvas to page coordinates, maps the clip rect into the same space, then draws reflowed
	 * lines and blocks or the page's render objects. Runs on the worker, or directly from
	 * drawPages for single-page reading mode.
	 */
	private void render() {
		cancelled = false;
		XYRect pageRect = getDevRect(curPageNum);
		Rect screenRect = pageRect.getRect();

		if (isPagePadded()) {
			screenRect.inset(SHADOW_THICKNESS / 2, SHADOW_THICKNESS / 2);
		}

		screenRect.offset(-scroll.x, -scroll.y);
		RenderComps renderComps = new RenderComps(canvas, paint, bm, this);
		XYRect clipRect;
		Enumeration<XYRect> clipAreaE = clipAreas.elements();
		int newNumObjs = 0;

		while (clipAreaE.hasMoreElements() && !cancelled) {

			// Set up clipping

			int saveCount = canvas.getSaveCount();

			try {
				canvas.save();
				clipRect = new XYRect(clipAreaE.nextElement());
				canvas.clipRect(clipRect.getRect());
				canvas.clipRect(screenRect);

				// Reading mode ignores rotation and only translates; the clip rect is moved by the
				// opposite amount so it is in page coordinates.
				if (rotation == 0 || readMode) {
					int translateX = pageRect.x - scroll.x;
					int translateY = pageRect.y - scroll.y;
					canvas.translate(translateX, translateY);
					clipRect.translate(-translateX, -translateY);
				} else if (rotation == 90) {
					canvas.translate(pageRect.x + pageRect.width - scroll.x, pageRect.y - scroll.y);
					canvas.rotate(90);
					// For 90 degrees a screen point (sx, sy) maps to page x = sy - page top +
					// scroll.y and page y = page right - scroll.x - sx, so width and height swap.
					int temp = clipRect.x;
					clipRect.x = clipRect.y - pageRect.y + scroll.y;
					clipRect.y = pageRect.x + pageRect.width - scroll.x - temp - clipRect.width;
					temp = clipRect.width;
					clipRect.width = clipRect.height;
					clipRect.height = temp;
				} else if (rotation == 180) {
					canvas.translate(pageRect.x + pageRect.width - scroll.x, pageRect.y + pageRect.height - scroll.y);
					canvas.rotate(180);
					// For 180 degrees the clip rect is mirrored about the page's far corner on
					// screen; its size is unchanged.
					int x = (pageRect.x - scroll.x) + pageRect.width;
					int y = (pageRect.y - scroll.y) + pageRect.height;
					int maxX = clipRect.x + clipRect.width;
					int maxY = clipRect.y + clipRect.height;
					clipRect.x = x - maxX;
					clipRect.y = y - maxY;
				} else if (rotation == 270) {
					canvas.translate(pageRect.x - scroll.x, pageRect.y + pageRect.height - scroll.y);
					canvas.rotate(270);
					int temp = clipRect.x;
					clipRect.x = (pageRect.y + pageRect.height - scroll.y) - clipRect.y - clipRect.height;
					clipRect.y = temp - pageRect.x + scroll.x;
					temp = clipRect.width;
					clipRect.width = clipRect.height;
					clipRect.height = temp;
				}

				// See if readMode or not

				if (readMode) {
					int maxX = clipRect.x + clipRect.width;
					int maxY = clipRect.y + clipRect.height;
					Vector<ReflowBlockObj> reflowBlocks = pdfRender.getReflowBlocks(curPageNum);

					// Draw reflow blocks

					if (reflowBlocks != null) {
						int maxl = lineLocs.size();
						int lastBlockNum = -1;
						int lastBackBlockNum = -1;

						for (int i = 0; i < maxl; i++) {
							if (cancelled) break;
							LineLocation ll = lineLocs.elementAt(i);
							ReflowBlockObj block = reflowBlocks.elementAt(ll.blockNumber);

							// Block backgrounds are drawn only on a white page, once per run of
							// blocks sharing a colour; lines with the same xBegin are merged into
							// one rect and a change in xBegin flushes the rect so far.
							if(pdfRender.colorMode.backColor == Color.WHITE) { // Only draw block backgrounds on a white page
								if (ll.blockNumber > lastBackBlockNum) { // We haven't drawn this background, so do it
									lastBackBlockNum = ll.blockNumber;
									// Drops alpha so white is detected whatever the block's alpha
									// byte holds.
									int backColor = block.backgroundColor & 0x00ffffff;
									// Only draw non-white rects
									if (backColor != 0xffffff){
										Paint fillPaint = new Paint();
										fillPaint.setColor(backColor | 0xff000000);
										fillPaint.setStyle(Paint.Style.FILL);
										int xBegin = ll.xBegin;
										int yBegin = ll.yBegin;
										int yEnd = ll.yEnd;
										int j;

										// Draw the background rect for this block
										for (j = i + 1; j < maxl; j++) {
											LineLocation nextLl = lineLocs.elementAt(j);
											if (nextLl.blockNumber != lastBackBlockNum) {
												ReflowBlockObj nextBlock = reflowBlocks.elementAt(nextLl.blockNumber);

												if (nextBlock.backgroundColor != block.backgroundColor) break;
												else lastBackBlockNum = nextLl.blockNumber;
											}

											if (nextLl.xBegin == xBegin) yEnd = nextLl.yEnd;
											else {
												canvas.drawRect(xBegin - margin, yBegin, xBegin - margin + screenWidth, yEnd, fillPaint);
												xBegin = nextLl.xBegin;
												yBegin = nextLl.yBegin;
												yEnd = nextLl.yEnd;
											}
										}
										canvas.drawRect(xBegin - margin, yBegin, xBegin - margin + screenWidth, yEnd, fillPaint);
									}
								}
							}

							// Check if we need to draw this line

							if (ll.xEnd < clipRect.x || ll.yEnd < clipRect.y ||
									ll.xBegin > maxX || ll.yBegin > maxY) continue;

							// If we get here, we have something to draw

							if (ll.type == 0) {
								renderComps.setParms(1, 1, 0, 0, clipRect, pdfRender.colorMode);
								ReflowTextLineObj line = (ReflowTextLineObj) block.objs.elementAt(ll.lineNumber);
								Enumeration<TextObj> textE = line.textObjs.elements();

								while (textE.hasMoreElements()) {
									textE.nextElement().render(renderComps);
								}

								// Underlines

								if (line.underlines != null) {
									// Underlines take the colour of the line's first text object,
									// forced opaque.
									TextObj to = line.textObjs.firstElement();
									paint.setColor(to.color | 0xff000000);
									Enumeration<XYRect> underlineE = line.underlines.elements();

									while (underlineE.hasMoreElements()) {
										XYRect ul = underlineE.nextElement();
										canvas.drawRect(ul.x, ul.y, ul.x + ul.width, ul.y + ul.height, paint);
									}
								}
							} else if (ll.type == 1) {
								if (ll.blockNumber > lastBlockNum) {
									lastBlockNum = ll.blockNumber;
									renderComps.setParms(block.scaleNumerator, block.scaleDenominator,
											block.translateX, block.translateY, clipRect, pdfRender.colorMode);
									Enumeration<Object> objE = block.objs.elements();

									while (objE.hasMoreElements()) {
										Object obj = objE.nextElement();

										if (obj instanceof TextLineObj) {

											TextLineObj line = (TextLineObj)obj;
											TextObj lastTo = null;
											WordObj word = line.firstWord;

											while (word != null) {
												CharObj ch = word.firstChar;

												while (ch != null) {
													if (ch.textObj != lastTo) {
														ch.textObj.render(renderComps);
														lastTo = ch.textObj;
													}

													ch = ch.nextChar;
												}

												word = word.nextWord;
											}
										} else if (obj instanceof PathColl) {
                                            Enumeration<PathObj> e = ((PathColl)obj).pathObjs.elements();
                                            while (e.hasMoreElements()) {
                                                (e.nextElement()).render(renderComps);
                                            }
                                        } else if (obj instanceof ImageColl) {
                                            Enumeration<ImageObj> e = ((ImageColl)obj).imageObjs.elements();
                                            while (e.hasMoreElements()) {
                                                (e.nextElement()).render(renderComps);
                                            }
                                        }
									}
								}
							}
						}

						// Annotations go over the page content within the same clip.
						drawReflowAnnotations(clipRect);
					}

				}

				// Else normal

				else {

					// Pages marked to be drawn from a bitmap get no object rendering here.
					if (!pdfRender.getDrawWithBitmap(curPageNum)) {

						// Objects scale from user units at hUserDPI to hDevDPI pixels.
						renderComps.setParms(hDevDPI, hUserDPI, 0, 0, clipRect, pdfRender.colorMode);

						// Add new objects

						Vector<RenderObj> renderObjs = pdfRender.getObjs(curPageNum, false);

						if (renderObjs != null && renderObjs.size() > 0) {

							// Draw a background

							if (lastNumObjs == 0 && pdfRender.getPageBitmap(curPageNum) != null) {
								canvas.drawColor(pdfRender.colorMode.backColor);
							}

							// Draw new object(s)

							newNumObjs = renderObjs.size();

							// A trailing image flagged with 4 is skipped once and its flag cleared

							if (newNumObjs > 0) {
								// Because newNumObjs becomes lastNumObjs, a skipped image sits at
								// the first index of the next pass and is drawn then.
								RenderObj obj = renderObjs.lastElement();
								if (obj instanceof ImageObj) {
									ImageObj imgObj = (ImageObj)obj;
									if ((imgObj.flags & 4) == 4) {
										imgObj.flags &= (~4);
										newNumObjs--;
									}
								}
							}

							// Incremental drawing: with lastNumObjs 40 and 55 objects, only
							// indices 40 to 54 are rendered.
							for (int i = lastNumObjs; i < newNumObjs; i++) {
								if (cancelled) break;
								RenderObj curObj = renderObjs.elementAt(i);
								curObj.render(renderComps);
							}
						}
					}
				}
			} catch (java.lang.Exception e) {
				System.out.println("RenderContext: Rendering Exception");
			}

			// Errors are logged and ignored as well
			catch (java.lang.Error e) {
				System.out.println("RenderContext: Rendering Error");
			}

			finally {

				// Restore original non-clipped canvas

				canvas.restoreToCount(saveCount);
			}
		}

		// Only a complete pass records the object count, clears the pending areas, marks the whole
		// screen valid and notifies the observer with code 12; a cancelled pass zeroes the count
		// so the next one redraws everything.
		if (!cancelled) {
			lastNumObjs = newNumObjs;
			clipAreas.removeAllElements();
			validRect.set(0, 0, screenWidth, screenHeight);
			if (pdfObserver != null) {
				pdfObserver.pdfUpdate(12, curPageNum);
			}
		} else lastNumObjs = 0;
	}

	/**
	 * The default zoom is fit page.
	 */
	public final int calcDefaultZoomLevel() {

		return calcFitPageZoomLevel();
	}

	/**
	 * Fits the tallest page into the screen height less 10 pixels and the scroll bar; if the
	 * matching width overflows the screen, a horizontal scroll bar is also allowed for. The result
	 * is in zoom units for calcDPI.
	 */
	public final int calcFitHeightZoomLevel() {

		int ret = ((screenHeight - 10 - scrollBarWH) * vUserDPI * 100) / maxPageHeight;

		if (((ret * maxPageWidth) / (vUserDPI * 100)) > screenWidth) ret = ((screenHeight - 10 - scrollBarWH - scrollBarWH) * vUserDPI * 100) / maxPageHeight;

		return ((ret * 100) / screenRes);
	}

	/**
	 * Smaller of the width and height fits of the largest page, in zoom units. Example: screen
	 * 1080 by 1920, scroll bar 0, page 2550 by 3300 at 300 DPI: min(12588, 17363) * 100 / 480 =
	 * 2622.
	 */
	public final int calcFitPageZoomLevel()
	{
		return Math.min(((screenWidth - 10 - scrollBarWH) * hUserDPI * 100) / maxPageWidth, ((screenHeight - 10 - scrollBarWH) * vUserDPI * 100) / maxPageHeight) * 100 / screenRes;
	}

	/**
	 * Same fit for one page, fetching its real size first.
	 */
	public final int calcFitPageZoomLevel(int pageNum)
	{
		XYRect rc = getUserRect(pageNum, true);
		return Math.min(((screenWidth - 10 - scrollBarWH) * hUserDPI * 100) / rc.width, ((screenHeight - 10 - scrollBarWH) * vUserDPI * 100) / rc.height) * 100 / screenRes;
	}

	/**
	 * Uses the shorter display side as width and the longer as height, so the zoom is the same
	 * whether the device is held upright or sideways.
	 */
	public final int calcFitPortraitZoomLevel()
	{
		// Fit to smallest screen dimension
		int screenWidth = Math.min(displayWidth, displayHeight);
		int screenHeight = Math.max(displayWidth, displayHeight);

		return Math.min(((screenWidth - 10 - scrollBarWH) * hUserDPI * 100) / maxPageWidth, ((screenHeight - 10 - scrollBarWH) * vUserDPI * 100) / maxPageHeight) * 100 / screenRes;
	}

	/**
	 * Width counterpart of calcFitHeightZoomLevel: a second scroll-bar width is subtracted when
	 * the matching height overflows the screen.
	 */
	public final int calcFitWidthZoomLevel()
	{
		int ret = ((screenWidth - 10 - scrollBarWH) * hUserDPI * 100) / maxPageWidth;

		if (((ret * maxPageHeight) / (hUserDPI * 100)) > screenHeight) ret = ((screenWidth - 10 - scrollBarWH - scrollBarWH) * hUserDPI * 100) / maxPageWidth;

		return ((ret * 100) / screenRes);
	}

	/**
	 * Fits a given page size both ways, each with the scroll-bar correction, and returns the
	 * smaller zoom.
	 */
	public final int calcFitZoomLevel(int pageWidth, int pageHeight)
	{
		int zoomWidth = ((screenWidth - 10 - scrollBarWH) * hUserDPI * 100) / pageWidth;

		if (((zoomWidth * pageHeight) / (hUserDPI * 100)) > screenHeight) {
			zoomWidth = ((screenWidth - 10 - scrollBarWH - scrollBarWH) * hUserDPI * 100) / pageWidth;
		}

		int zoomHeight = ((screenHeight - 10 - scrollBarWH) * vUserDPI * 100) / pageHeight;

		if (((zoomHeight * pageWidth) / (vUserDPI * 100)) > screenWidth) {
			zoomHeight = ((screenHeight - 10 - scrollBarWH - scrollBarWH) * vUserDPI * 100) / pageHeight;
		}

		return Math.min((zoomWidth * 100) / screenRes, (zoomHeight * 100) / screenRes);
	}

	/**
	 * Switches to page mode at the given zoom and page; padding depends on mode and DPI, so it is
	 * recalculated and the scroll range is dropped.
	 */
	public final void calcPage(int zoomLevel, int pageNum) {

		readMode = false;
		curPageNum = pageNum;
		hDevDPI = vDevDPI = calcDPI(zoomLevel);
		calcPagePadding();
		invalidateScrollRange();
	}

	/**
	 * Switches to reading mode for a page. With quickMode the page's blocks are reflowed to the
	 * screen size through the Blocker and annotation blocks are built; otherwise the reflow size
	 * and lines are cleared. Then LineLocations are built and curPageReflowSize set.
	 */
	public final void calcReflow(int zoomLevel, int pageNum, int screenWidth, int screenHeight, boolean quickMode) {

		readMode = true;
		curPageNum = pageNum;
		// Reading mode takes the zoom level directly; fit codes 0 to 3 are not interpreted here.
		hDevDPI = vDevDPI = (zoomLevel * screenRes) / (PDF_POINT_UNITY);
		calcPagePadding();

		// Make reflow structures

		if (!quickMode) {
			curPageReflowSize = 0;
			lineLocs = null;
		} else {
			Blocker blocker = pdfRender.pageCache.getBlocker(pageNum, false);
			curPageReflowSize = 0;
			if(blocker != null) {
				curPageReflowSize = blocker.makeReflowBlocks(screenWidth, screenHeight, margin, hDevDPI,
						hUserDPI, screenRes, layout);
			}
			pdfRender.makeReflowAnnotationBlocks(pageNum, hDevDPI, hUserDPI);
		}

		boolean splitMode = (layout & 0x0001) == 0x0001;
		boolean vertMode = isVerticalLayout();

		if (curPageReflowSize > 0) {
			Vector<ReflowBlockObj> reflowBlocks = pdfRender.getReflowBlocks(pageNum);
			lineLocs = new Vector<LineLocation>(100, 50);
			Enumeration<ReflowBlockObj> blockE = reflowBlocks.elements();
			int blockCnt = 0;

			while (blockE.hasMoreElements()) {

				ReflowBlockObj block = blockE.nextElement();

				if (block.type == 1) {
					Enumeration<Object> objE = block.objs.elements();
					int lineCnt = 0;
					while (objE.hasMoreElements()) {
						Object obj = objE.nextElement();
						if (obj instanceof ReflowTextLineObj) {
							ReflowTextLineObj rtl = (ReflowTextLineObj) obj;
							LineLocation ll = new LineLocation(rtl.xBegin, rtl.yBegin,
									rtl.xEnd, rtl.yEnd, 0, blockCnt, lineCnt);
							lineLocs.addElement(ll);
							lineCnt++;
						}
					}
				} else if (block.type == 2 || block.type == 3) {
					if (splitMode && vertMode) {
						int h = 20;
						// In split vertical mode graphic blocks are cut into 20-pixel bands
						// rounded up, so a 45-pixel block gives 3 bands that render can test
						// against the clip one by one.
						int numSegments = (block.yEnd - block.yBegin + h - 1) / h;
						int lineCnt = 0;
						int segY = block.yBegin;

						for (int i = 0; i < numSegments; i++) {
							LineLocation ll = new LineLocation(block.xBegin, segY, block.xEnd, segY + h, 1, blockCnt, lineCnt);
							lineLocs.addElement(ll);
							lineCnt++;
							segY += h;
						}
					} else {
						LineLocation ll = new LineLocation(block.xBegin, block.yBegin, block.xEnd, block.yEnd, 1, blockCnt, 0);
						lineLocs.addElement(ll);
					}
				}

				// Counted for every block, including ones that add no entry, so blockNumber
				// indexes reflowBlocks directly.
				blockCnt++;
			}
		}

		if (splitMode) {
			if (vertMode) {
				// Just use view height so we don't calc lineLocs container all over
				curPageReflowSize = Math.max(curPageReflowSize, screenHeight - (2 * pagePadY));
			} else {
				// Round up to whole view widths
				curPageReflowSize = Math.max(1, (curPageReflowSize + screenWidth - 1) / screenWidth) * screenWidth;
			}
		} else {
			// Without split mode the page must be long enough to scroll to the start of its last
			// screen: that start's offset from the first, plus one screen. Example: last screen
			// starting 2400 below the first on an 800 screen gives 3200.
			XYPoint fp = getFirstReflowPos();
			XYPoint lp = getLastReflowPos();
			if (vertMode) {
				curPageReflowSize = lp.y - fp.y + screenHeight;
			} else {
				curPageReflowSize = lp.x - fp.x + screenWidth;
			}
		}

		invalidateScrollRange();
	}

	/**
	 * Draws annotations for the visible pages straight onto the caller's canvas, using the same
	 * per-page transform as drawPaper; nothing is drawn in reading mode.
	 */
	public final void drawPageAnnotations(Canvas canvas) {

		if (readMode) return;

		// Allocate render stuff

		Paint paint = new Paint();
		RenderComps comps = new RenderComps(canvas, paint, null);
		// A clip at least 10000 pixels each way, large enough that annotation objects are not
		// culled.
		XYRect noClips = new XYRect(0, 0, Math.max(maxPageWidth * hDevDPI / hUserDPI, 10000), Math.max(maxPageHeight * hDevDPI / hUserDPI, 10000));

		// Loop through each page

		int firstPage = getFirstVisiblePage(null);
		int lastPage = getLastVisiblePage(firstPage, null);

		for (int i = firstPage; i <= lastPage; i++) {

			// Set up transform matrix

			XYRect r = getDevRect(i);
			canvas.save();

			if (rotation == 0) {
				canvas.translate(r.x - scroll.x, r.y - scroll.y);
            } else if (rotation == 90) {
				canvas.translate(r.x + r.width - scroll.x, r.y - scroll.y);
				canvas.rotate(90);
            } else if (rotation == 180) {
				canvas.translate(r.x + r.width - scroll.x, r.y + r.height - scroll.y);
				canvas.rotate(180);
			}else if (rotation == 270) {
				canvas.translate(r.x - scroll.x, r.y + r.height - scroll.y);
				canvas.rotate(270);
			}

			// Set up DPI and color mode
			boolean splitMode = isFitPagesLayout() && i != curPageNum;
			int localDPI = splitMode ? calcDefaultDPI() : hDevDPI;
			comps.setParms(localDPI, hUserDPI, 0, 0, noClips, new ColorMode());

			// Get annotations and draw them
			Vector<RenderObj> annots = pdfRender.annotList.getRenderObjs(i);
			int objCnt = annots.size();

			for (int j = 0; j < objCnt; j++) {
				RenderObj obj = annots.elementAt(j);
				obj.render(comps);
			}

			// Restore the canvas

			canvas.restore();
		}
	}

	/**
	 * Main drawing entry for a new scroll position: reuses the bitmap by shifting it, works out
	 * which screen strips are stale, repaints page backgrounds and frames, copies the bitmap to
	 * canvas and hands stale strips to the worker. Returns at once while no page is selected.
	 */
	public final void drawPages(Canvas canvas, XYPoint scroll, String noPageMsg, boolean drawImmediately) {

		if (curPageNum == 0) return;

		// The worker must be out of render before the bitmap and clip areas are touched.
		pause();

		synchronized (clipAreas) {

			// Move existing bitmap

			int shiftX = this.scroll.x - scroll.x;
			int shiftY = this.scroll.y - scroll.y;

			// Only move if previous rect

			if (0 != shiftX || 0 != shiftY) {

				if (validRect.width != 0 && validRect.height != 0) {

					// Create window

					XYRect windowRect = new XYRect(0, 0, screenWidth, screenHeight);

					if ((validRect.width != 0 && validRect.height != 0)) {

						// Create source and destination rect

						XYRect sourceRect = validRect;
						Rect sourceR = sourceRect.getRect();
						Rect destR = new Rect(sourceR);
						destR.offset(shiftX, shiftY);

						// Draw it

						if (shiftY > 0) {

							// Copy bottom-up in strips no taller than the shift

							int delta;

							sourceR.top = sourceR.bottom;
							destR.top = destR.bottom;

							do {
								delta = Math.min(shiftY, sourceR.top - sourceRect.y);
								sourceR.top -= delta;
								destR.top -= delta;
								this.canvas.drawBitmap(bm, sourceR, destR, null);
								sourceR.bottom = sourceR.top;
								destR.bottom = destR.top;
							} while (sourceR.top > sourceRect.y);

						} else if (shiftY == 0 && shiftX >= 0) {

							// Copy right-to-left in strips no wider than the shift

							int delta;

							sourceR.left = sourceR.right;
							destR.left = destR.right;

							do {
								delta = Math.min(shiftX, sourceR.left - sourceRect.x);
								sourceR.left -= delta;
								destR.left -= delta;
								this.canvas.drawBitmap(bm, sourceR, destR, null);
								sourceR.right = sourceR.left;
								destR.right = destR.left;
							} while (sourceR.left > sourceRect.x);

						} else {

							// Copy in one go

							this.canvas.drawBitmap(bm, sourceR, destR, null);
						}

						// Adjust validRect using existing clip rect and window

						validRect.translate(shiftX, shiftY);
						validRect.intersect(windowRect);
					}

					// Create new clip areas based on validRect

					if (validRect.x == 0 && validRect.y == 0 ) {
						clipAreas.removeAllElements();
						if (validRect.width < screenWidth) clipAreas.addElement(new XYRect(validRect.width, 0, screenWidth - validRect.width, validRect.height));
						if (validRect.height < screenHeight) clipAreas.addElement(new XYRect(0, validRect.height, screenWidth, screenHeight - validRect.height));
					} else if (validRect.x > 0 && validRect.y == 0 && validRect.x + validRect.width == screenWidth ) {
						clipAreas.removeAllElements();
						if (validRect.width < screenWidth) clipAreas.addElement(new XYRect(0, 0, screenWidth - validRect.width, validRect.height));
						if (validRect.height < screenHeight) clipAreas.addElement(new XYRect(0, validRect.height, screenWidth, screenHeight - validRect.height));
					} else if (validRect.x > 0 && validRect.y > 0 && validRect.x + validRect.width == screenWidth && validRect.y + validRect.height == screenHeight) {
						clipAreas.removeAllElements();
						if (validRect.width < screenWidth) clipAreas.addElement(new XYRect(0, validRect.y, screenWidth - validRect.width, validRect.height));
						if (validRect.height < screenHeight) clipAreas.addElement(new XYRect(0, 0, screenWidth, screenHeight - validRect.height));
					} else if (validRect.x == 0 && validRect.y > 0 && validRect.y + validRect.height == screenHeight ) {
						clipAreas.removeAllElements();
						if (validRect.width < screenWidth) clipAreas.addElement(new XYRect(validRect.width, validRect.y, screenWidth - validRect.width, validRect.height));
						if (validRect.height < screenHeight) clipAreas.addElement(new XYRect(0, 0, screenWidth, screenHeight - validRect.height));
					} else {
						// Otherwise the old stale areas move with the content and the newly
						// exposed edge strips are added.
						Enumeration<XYRect> e = clipAreas.elements();

						while (e.hasMoreElements()) {
							XYRect r = e.nextElement();
							r.translate(shiftX, shiftY);
							r.intersect(windowRect);
						}

						if (shiftX < 0) clipAreas.addElement(new XYRect(screenWidth + shiftX, 0, -shiftX, screenHeight));
						else if (shiftX > 0) clipAreas.addElement(new XYRect(0, 0, shiftX, screenHeight));

						if (shiftY < 0) clipAreas.addElement(new XYRect(0, screenHeight + shiftY, screenWidth, -shiftY));
						else if (shiftY > 0) clipAreas.addElement(new XYRect(0, 0, screenWidth, shiftY));
					}
				}
			}

			// Update scroll

			this.scroll.x = scroll.x;
			this.scroll.y = scroll.y;

			// Limits check

			int centerPageNum = getMostVisiblePage(null);
			XYRect centerPage = getDevRect(centerPageNum);
			int firstPgNum = Math.max(1, centerPageNum - 2);
			int lastPgNum = Math.min(numPages, centerPageNum + 2);

			for (int i = firstPgNum; i <= lastPgNum; i++) {
				getDevRect(i, true);
			}

			XYRect centerPage2 = getDevRect(centerPageNum);

			int shiftNeededX = 0;
			int shiftNeededY = 0;

			if (isVerticalLayout()) {

				shiftNeededY = centerPage2.y - centerPage.y;
				
				if (centerPage.height != centerPage2.height && centerPage.height < screenHeight) {
					shiftNeededY -= (centerPage.height - centerPage2.height) / 2;
				}
				
			} else {
				
				shiftNeededX = centerPage2.x - centerPage.x;
				
				if (centerPage.width != centerPage2.width && centerPage.width < screenWidth) {
					shiftNeededX -= (centerPage.width - centerPage2.width) / 2;
				}
				
			}

			if (shiftNeededX != 0 || shiftNeededY != 0) {
				this.scroll.x += shiftNeededX;
				this.scroll.y += shiftNeededY;
				scroll.x += shiftNeededX;
				scroll.y += shiftNeededY;
				reset(true);
			}

			// Handle addition of clip areas at start of scroll

			if (clipAreas.size() > 0 && (0 != shiftX || 0 != shiftY || hDevDPI != lastDevDPI || curPageNum != lastPageNum || lastNumObjs == 0 || shiftNeededX != 0 || shiftNeededY != 0)) {

				// Paper is repainted under the page, so all objects must be drawn again.
				lastNumObjs = 0;
				int firstPage = getFirstVisiblePage(null);
				int lastPage = getLastVisiblePage(firstPage, null);

				drawBackground(this.canvas, firstPage, lastPage);

				for (int i = firstPage; i <= lastPage; i++) {

					// Calculate page status

					boolean hiliteFrame = (i == curPageNum);

					// Draw the page

					XYRect pageRect = getDevRect(i);
					drawPaper(this.canvas, pageRect, i, hiliteFrame, noPageMsg);

					// Draw the shadow rectangle

					Canvas localCanvas = this.canvas;

					if (isPagePadded()) {

						Paint paint = new Paint();
						localCanvas.save();
						localCanvas.translate(-scroll.x, -scroll.y);

						// Draw the bitmap edge

						paint.setColor(hiliteFrame ? COLOR_HILITE_FRAME : COLOR_FRAME);
						int right = pageRect.x + pageRect.width;
						int bottom = pageRect.y + pageRect.height;
						localCanvas.drawLine(pageRect.x, pageRect.y, right, pageRect.y, paint);
						localCanvas.drawLine(right, pageRect.y, right, bottom + 1, paint);
						localCanvas.drawLine(pageRect.x, bottom, right, bottom, paint);
						localCanvas.drawLine(pageRect.x, pageRect.y, pageRect.x, bottom + 1, paint);

						// Draw fake shadow around the page

						paint.setColor(COLOR_SHADOW);
						paint.setAlpha(128);
						int x1 = pageRect.x - 1;
						int y1 = pageRect.y + SHADOW_THICKNESS;
						int x2 = right + 1;
						int y2 = bottom + 1;
						localCanvas.drawLine(x1, y1, x1, y2 + 1, paint);
						localCanvas.drawLine(x2, y1, x2, y2 + 1, paint);
						localCanvas.drawLine(x1, y2, x2 + 1, y2, paint);
						localCanvas.drawLine(x1 + 1, y2 + 1, x2, y2 + 1, paint);
						localCanvas.drawLine(x1 + 2, y2 + 2, x2 - 1, y2 + 2, paint);
						paint.setAlpha(255);
						localCanvas.restore();
					}
				}
			}
		}

		// Remembered so the next call can detect a zoom or page change.
		lastDevDPI = hDevDPI;
		lastPageNum = curPageNum;

		// Single-page reading mode is rendered synchronously on the calling thread, so the copy
		// below already holds the text.
		if (readMode && isSinglePageLayout() && clipAreas.size() > 0) {
			render();
		}

		// With a null canvas only the offscreen bitmap is updated.
		if (canvas!=null){
			canvas.drawBitmap(bm, 0, 0, null);
			drawColorFilter(canvas);
		}

		// Remaining stale areas are either given to the worker, which notifies the observer when
		// done, or dropped, in which case the whole screen is marked valid without rendering.
		if (clipAreas.size() > 0) {
			if (drawImmediately) {
				synchronized (this) {
					state = STATE_DRAWING;
					notify();
				}
			} else {
				clipAreas.removeAllElements();
				validRect.set(0, 0, screenWidth, screenHeight);
			}
		}
	} // drawPages

	/**
	 * The current page's device origin, which is also the first reading position.
	 */
	public final XYPoint getFirstReflowPos() {

		XYRect r = getDevRect(curPageNum);

		return new XYPoint(r.x, r.y);
	}

	public final int getLastNumObjs() {

		return lastNumObjs;
	}

	/**
	 * Repeats next-position steps until none remain or a step does not advance. The result is the
	 * start of the last screen of reflowed text.
	 */
	public final XYPoint getLastReflowPos() {

		XYPoint ret = getFirstReflowPos();
		XYPoint nextPos;

		do {
			nextPos = getNextReflowPos(ret);
			// A step that does not move forward would repeat forever, so it also ends the walk.
			if (nextPos != null && (nextPos.y > ret.y || nextPos.x > ret.x)) ret = nextPos;
			else nextPos = null;
		} while (nextPos != null);

		return ret;
	}

	public final int getLayout() {

		return layout;
	}

	/**
	 * Page whose padded extent contains the screen's centre line along the scroll axis, using the
	 * given scroll or the stored one when null. Scroll positions within the first or last padding
	 * return the first or last page.
	 */
	public final int getMostVisiblePage(XYPoint scroll) {

		int ret;
		int cp;

		if (isVerticalLayout()) {
			cp = (scroll != null) ? scroll.y : this.scroll.y;
			if (cp <= pagePadY) return 1;
			if (cp >= getScrollRange().y - screenHeight - pagePadY) return numPages;
			int center = cp + screenHeight / 2;
			// Half the gap is counted on each side, so a centre falling between two pages belongs
			// to the nearer one.
			int halfPadY = pagePadY / 2;
			ret = curPageNum;
			// The search begins at the current page, steps back while the page still reaches the
			// scroll position, then scans forward; falls back to 1.
			do {
				// Step back while the previous page still reaches the scroll position
				if (ret > 0) {
					XYRect r = getDevRect(ret);
					if (r.y + r.height + halfPadY > cp) {
						ret--;
						continue;
					}
				} else {
					ret = 1;
				}
				for (int i = ret; i <= numPages; i++) {
					XYRect r = getDevRect(i);
					if (r.y - halfPadY <= center && center <= r.y + r.height + halfPadY) return i;
				}
				break;
			} while (true);
		}

		else {

			cp = (scroll != null) ? scroll.x : this.scroll.x;
			if (cp <= pagePadX) return 1;
			if (cp >= getScrollRange().x - screenWidth - pagePadX) return numPages;
			int center = cp + screenWidth / 2;
			int nth = pagePadX / 2;
			ret = curPageNum;
			do {
				// Step back while the previous page still reaches the scroll position
				if (ret > 0) {
					XYRect r = getDevRect(ret);
					if (r.x + r.width + nth > cp) {
						ret--;
						continue;
					}
				} else {
					ret = 1;
				}
				for (int i = ret; i <= numPages; i++) {
					XYRect r = getDevRect(i);
					if (r.x - nth <= center && center <= r.x + r.width + nth) return i;
				}
				break;
			} while (true);
		}

		return 1;
	}

	/**
	 * Next screen of reflowed text after pos, or null when no line lies beyond the screen or no
	 * lines exist. Vertical: the first line ending below the screen bottom, starting two margins
	 * above it, so a cut-off line is shown whole. Horizontal: the first line starting past the
	 * right edge, less one margin.
	 */
	public final XYPoint getNextReflowPos(XYPoint pos) {

		if (lineLocs != null && lineLocs.size() > 0) {
			XYRect r = getDevRect(curPageNum);

			if (isVerticalLayout()) {
				int bottomY = pos.y + screenHeight;
				int maxi = lineLocs.size();

				for (int i = 0; i < maxi; i++) {
					LineLocation ll = lineLocs.elementAt(i);
					if (r.y + ll.yEnd > bottomY) return new XYPoint(r.x, r.y + ll.yBegin - (2 * margin));
				}
			} else {
				int rightX = pos.x + screenWidth;
				int maxi = lineLocs.size();

				for (int i = 0; i < maxi; i++) {
					LineLocation ll = lineLocs.elementAt(i);
					if (r.x + ll.xBegin > rightX) return new XYPoint(r.x + ll.xBegin - margin, r.y);
				}
			}
		}

		return null;
	}

	public final int getOrientation() {

		return orientation;
	}

	/**
	 * Converts a screen point to layout coordinates and returns the first page from the first
	 * visible one whose padded extent contains it; 1 if none does.
	 */
	public final int getPageFromPoint(XYPoint pos) {

		int pageNum = getFirstVisiblePage(null);
		int pos0 = 0;

		if (isVerticalLayout()) {
			pos0 = pos.y + scroll.y;
			for (int i = pageNum; i <= numPages; i++) {
				XYRect r = getDevRect(i);
				if (pos0 >= (r.y - pagePadY) && pos0 <= (r.y + r.height + pagePadY)) return i;
			}
		}else {
			pos0 = pos.x + scroll.x;
			for (int i = pageNum; i <= numPages; i++) {
				XYRect r = getDevRect(i);
				if (pos0 >= (r.x - pagePadX) && pos0 <= (r.x + r.width + pagePadX)) return i;
			}
		}

		return 1;
	}

	public final int getPagePadX() {

		return pagePadX;
	}

	public final int getPagePadY() {

		return pagePadY;
	}

	/**
	 * Walks forward from the first reading position and returns the last one that lies before pos;
	 * null if pos is at or before the first position or no lines exist.
	 */
	public final XYPoint getPrevReflowPos(XYPoint pos) {

		if (lineLocs != null && lineLocs.size() > 0) {
			XYPoint ret = null;
			XYPoint thisPos = getFirstReflowPos();
			XYPoint nextPos;

			if (isVerticalLayout()) {
				while (thisPos != null && thisPos.y < pos.y) {
					ret = thisPos;
					nextPos = getNextReflowPos(thisPos);
					thisPos = nextPos;
				}
			} else {
				while (thisPos != null && thisPos.x < pos.x) {
					ret = thisPos;
					nextPos = getNextReflowPos(thisPos);
					thisPos = nextPos;
				}
			}

			return ret;
		}

		return null;
	}

	public final int getRotation() {

		return rotation;
	}

	public final int getScreenHeight() {

		return screenHeight;
	}

	public final int getScreenWidth() {

		return screenWidth;
	}

	/**
	 * Computed lazily from the last page's rect plus padding along the scroll axis; across it, 0
	 * in reading mode, else the widest or tallest page at the zoom DPI plus padding on both sides,
	 * using the current page's height for horizontal fit-pages layouts.
	 */
	public final XYPoint getScrollRange() {

		boolean validRange = (scrollRange.x != 0 || scrollRange.y != 0);

		if (!validRange) {
			XYRect rect = getDevRect(numPages);

			if (isVerticalLayout()) {
				scrollRange.x = readMode ? 0 : maxPageWidth * hDevDPI / hUserDPI + pagePadX * 2;
				scrollRange.y = rect.y + rect.height + pagePadY;
			} else {
				scrollRange.y = readMode ? 0 : isFitPagesLayout() ? getUserRect(curPageNum, true).height * hDevDPI / hUserDPI + pagePadY * 2 : maxPageHeight * hDevDPI / hUserDPI + pagePadY * 2;
				scrollRange.x = rect.x + rect.width + pagePadX;
			}
		}

		return scrollRange;
	}

	/**
	 * Page rect in user units with its offset along the scroll axis. A cached size is returned as
	 * is; force fetches the real size (swapped for 90 and 270) and caches it; otherwise the
	 * default size is returned but not stored. Offsets add up earlier pages, real or default.
	 */
	public final XYRect getUserRect(int pageNum, boolean force) {

		// Update user rect if needed

		XYRect r;

		if (userRects[pageNum] != null) {
			r = userRects[pageNum];
		} else {
			r = new XYRect();

			if (force) {
				XYDimension dim = pdfRender.getPageDimensions(pageNum, hUserDPI, vUserDPI);
				r.width = dim.width;
				r.height = dim.height;
				if (rotation == 90 || rotation == 270) {
					int temp = r.width;
					r.width = r.height;
					r.height = temp;
				}
				userRects[pageNum] = r;
			} else {
				r.width = defPageWidth;
				r.height = defPageHeight;
			}

			if (isVerticalLayout()) {
				// set x, y values
				if (userRects[pageNum - 1] != null) {
					XYRect lastRect = userRects[pageNum - 1];
					r.y = lastRect.y + lastRect.height;
				} else {
					// Walks earlier pages, restarting from any cached rect's end and adding the
					// default for uncached ones. Example: page 1 cached at 0 with height 3000,
					// default 3300: page 4 lands at 3000 + 3300 + 3300 = 9600.
					for (int i = 1; i < pageNum; i++) {
						if (userRects[i] != null) {
							XYRect thisRect = userRects[i];
							r.y = thisRect.y + thisRect.height;
						} else {
							r.y += defPageHeight;
						}
					}
				}
				// A page taller or shorter than the default moves every later cached page, so
				// their offsets are recomputed in sequence.
				if (r.height != defPageHeight) {
					int y = r.y + r.height;
					for (int i = pageNum + 1; i < userRects.length; i++) {
						if (userRects[i] != null) {
							XYRect nextRect = userRects[i];
							nextRect.y = y;
							y += nextRect.height;
						} else {
							y += defPageHeight;
						}
					}
				}
			}else {
				// set x, y values
				if (userRects[pageNum - 1] != null) {
					XYRect lastRect = userRects[pageNum - 1];
					r.x = lastRect.x + lastRect.width;
				} else {
					for (int i = 1; i < pageNum; i++) {
						if (userRects[i] != null) {
							XYRect thisRect = userRects[i];
							r.x = thisRect.x + thisRect.width;
						} else {
							r.x += defPageWidth;
						}
					}
				}
				if (r.width != defPageWidth) {
					int x = r.x + r.width;
					for (int i = pageNum + 1; i < userRects.length; i++) {
						if (userRects[i] != null) {
							XYRect nextRect = userRects[i];
							nextRect.x = x;
							x += nextRect.width;
						} else {
							x += defPageWidth;
						}
					}
				}
			}

			// Do size adjustments if necessary

			if (r.width != defPageWidth || r.height != defPageHeight || r.width < minPageWidth || r.width > maxPageWidth || r.height < minPageHeight || r.height > maxPageHeight){
				invalidateScrollRange();
				if (r.width < minPageWidth) {
					minPageWidth = r.width;
					calcPagePadding();
				} else if (r.width > maxPageWidth) {
					maxPageWidth = r.width;
				}
				if (r.height < minPageHeight) {
					minPageHeight = r.height;
				} else if (r.height > maxPageHeight) {
					maxPageHeight = r.height;
				}
			}
		}
		return r;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final boolean isFitPagesLayout() {

		// Layout flag bits are tested individually, so combinations such as 0x0002 | 0x10000 are
		// valid.
		return ((layout & 0x40000) == 0x40000);
	}

	public final boolean isHorizontalLayout() {

		return ((layout & 0x10000) == 0x10000);
	}

	/**
	 * The current page always counts as visible; others are visible when they overlap the screen
	 * along the scroll axis, with touching edges counting as overlap.
	 */
	public final boolean isPageVisible(int pageNum) {

		if (pageNum == curPageNum) return true;
		XYRect screenR = new XYRect(scroll.x, scroll.y, screenWidth, screenHeight);
		XYRect pageR = getDevRect(pageNum);

		if (isVerticalLayout()) {
			if(pageR.y > screenR.y + screenR.height) return false;
			if(pageR.y + pageR.height < screenR.y) return false;
			return true;
		} else {
			if (pageR.x > screenR.x + screenR.width)
				return false;
			if (pageR.x + pageR.width < screenR.x)
				return false;
			return true;
		}
	}

	public final boolean isRendering() {

		return (state == STATE_DRAWING);
	}

	public final boolean isSinglePageLayout() {

		return ((layout & 0x0002) == 0x0002);
	}

	public final boolean isVerticalLayout() {

		return ((layout & 0x20000) == 0x20000);
	}

	/**
	 * Stops the worker, then marks the whole screen stale and nothing valid, so the next drawPages
	 * repaints everything; resetLastObj also forces all page objects to be drawn again.
	 */
	public final void reset(boolean resetLastObj) {
		pause();
		synchronized (clipAreas) {
			if (resetLastObj) lastNumObjs = 0;
			clipAreas.removeAllElements();
			clipAreas.addElement(new XYRect(0, 0, screenWidth, screenHeight));
			validRect.set(0, 0, 0, 0);
		}
	}

	/**
	 * Worker loop. It holds the monitor for a whole render, so pause and stop block until it
	 * finishes; each DRAWING request yields one pass, after which the state falls back to
	 * UNASSIGNED unless KILLED, which ends the thread.
	 */
	@Override
	public final void run() {
		while (true) {
			synchronized (this) {
				try {
					while (state == STATE_UNASSIGNED)
						wait();
					if (state == STATE_DRAWING)
						render();
				} catch (InterruptedException e) {
					if (state == STATE_KILLED)
						return;
					else
						state = STATE_UNASSIGNED;

				} finally {

					if (state == STATE_KILLED)
						return;

					else
						state = STATE_UNASSIGNED;
				}
			}
		}
	}

    public final void setBackDrawable(Drawable backDrawable) {
        this.backDrawable = backDrawable;
    }

    /**
     * The argument is ignored; page rects are stacked along the layout axis, so they are rebuilt
     * when the layout changes.
     */
    public final void setLayout(int layout) {

        // Always switches to single page, horizontal
        if (this.layout != (0x0002 | 0x10000)) {
            reset(true);
            this.layout = 0x0002 | 0x10000;
            initUserRects();
            calcPagePadding();
            invalidateScrollRange();
        }
    }

    public final void setOrientation(int orientation) {

        this.orientation = orientation;
    }

    /**
     * Cached user rects hold rotation-swapped sizes, so a new rotation rebuilds them along with
     * padding and scroll range.
     */
    public final void setRotation(int rotation) {
        if (this.rotation != rotation) {
            reset(true);
            this.rotation = rotation;
            initUserRects();
            calcPagePadding();
            invalidateScrollRange();
        }
    }

    /**
     * Only stores the size; padding, scroll range and stale areas are left as they are.
     */
    public final void setScreenSize(int screenWidth, int screenHeight) {

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Cancels any pass, kills the worker and waits for it to exit before recycling the bitmap and
     * dropping references; the object cannot draw afterwards.
     */
    public final void stop() {

        cancelled = true;

        synchronized (this) {
            state = STATE_KILLED;
            notify();
        }

        try {
            thread.join();
        } catch (java.lang.InterruptedException e) {
            // Ignored
        }

        thread = null;

        if (bm != null) {
            bm.recycle();
			bm = null;
        }

        canvas = null;
        pdfRender = null;
        pdfObserver = null;
        backDrawable = null;
    }

	/**
	 * The bitmap only grows; reset stops the worker before the old bitmap is recycled, and the
	 * existing canvas is pointed at the new one.
	 */
	public final void updateDisplaySize(int displayWidth, int displayHeight) {

		int maxWH = Math.max(displayWidth, displayHeight);

		if (bm != null) {
			if (bm.getWidth() < maxWH || bm.getHeight() < maxWH) {
				reset(true);
				bm.recycle();
				bm = Bitmap.createBitmap(maxWH, maxWH, Bitmap.Config.RGB_565);
				canvas.setBitmap(bm);
			}
		}
	}

	/**
	 * Stores the scroll without moving bitmap content or stale areas, unlike drawPages.
	 */
	public final void updateScroll(XYPoint scroll) {

		this.scroll.x = scroll.x;
		this.scroll.y = scroll.y;
	}
}

package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.ExtLogFontW;
import com.tf.common.imageutil.mf.data.ExtLogPen;
import com.tf.common.imageutil.mf.data.LogBrush32;
import com.tf.common.imageutil.mf.data.LogFont;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.data.RgnData;
import com.tf.common.imageutil.mf.data.Xform;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The device context that metafile records are played on. It keeps the object table, the drawing
 * state with its SaveDC stack and the mapping from logical units to the output; a platform
 * subclass does the drawing.
 *
 * @param <CANVAS> the platform canvas
 * @param <PAINT> the platform painter
 * @param <IMAGE> the platform image the picture is rendered to
 * @param <REGION> the platform clipping region
 */
public abstract class JDC<CANVAS, PAINT, IMAGE, REGION> {

	/** Raster operations of the blit records. */
	public static final int BLACKNESS = 0x00000042;
	public static final int PATCOPY = 0x00F00021;
	public static final int WHITENESS = 0x00FF0062;

	/** Brush styles. */
	public static final int BS_SOLID = 0;
	public static final int BS_NULL = 1;
	public static final int BS_HATCHED = 2;
	public static final int BS_PATTERN = 3;

	/** Text alignment flags. */
	public static final int TA_UPDATECP = 1;
	public static final int TA_RIGHT = 2;
	public static final int TA_CENTER = 6;
	public static final int TA_BOTTOM = 8;
	public static final int TA_BASELINE = 24;

	/** Options of the text records. */
	public static final int ETO_OPAQUE = 2;
	public static final int ETO_CLIPPED = 4;

	// a table slot taken by an object that is never drawn with (a palette or a region)
	private static final Object RESERVED = new Object();

	/** true when this context plays an enhanced metafile. */
	protected final boolean isEMF;

	/**
	 * The current drawing state. restoreDC replaces it with a saved copy, so a reference to the
	 * old state stops tracking the context.
	 */
	protected GDIState<REGION> state;
	/**
	 * Copies pushed by saveDC. Index 0 is the first save, which restoreDC calls level 1.
	 */
	private final Stack<GDIState<REGION>> savedStates = new Stack<GDIState<REGION>>();
	/**
	 * Handle to object table. The values are GDI objects or RESERVED; selectObject ignores
	 * anything that is not a GDIObject.
	 */
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	// settings given while the metafile loads; each drawing starts from them
	private int initialMapMode;
	/**
	 * Stays -1 when a windows metafile has no placeable header. It is applied only when greater
	 * than zero.
	 */
	private int unitsPerInch = -1;
	private Dim devicePixel;
	private Dim deviceMilli;
	private MFRectF frame;
	private Dim refPix;
	private Dim refMill;
	private int[] originalSize;
	/**
	 * All zero until setViewSize is called. resetState passes it to each new state.
	 */
	private int[] viewSize = { 0, 0, 0, 0 };

	protected boolean shadowMode;
	protected MFColor shadowColor;

	/**
	 * @param mode the mapping mode for an enhanced metafile (-1 for the default); for a windows
	 *            metafile the logical units per inch of its placeable header (-1 for none)
	 * @param isEMF whether an enhanced metafile is played
	 */
	protected JDC(int mode, boolean isEMF) {
		this.isEMF = isEMF;
		if (isEMF) {
			// Zero or a negative mode, -1 included, falls back to MM_TEXT.
			initialMapMode = mode > 0 ? mode : GDIState.MM_TEXT;
		} else {
			// A windows metafile always starts anisotropic; for it the mode argument holds units
			// per inch.
			initialMapMode = GDIState.MM_ANISOTROPIC;
			unitsPerInch = mode;
		}
		resetState();
	}

	/** Creates the platform state for the given mapping mode. */
	protected abstract GDIState<REGION> createState(int mapMode, boolean isEMF);

	/**
	 * Starts a drawing afresh: a new state with the default objects and an empty object table.
	 */
	protected final void resetState() {
		// The new state must exist before the scale, picture area and output area are applied to
		// it below.
		state = createState(initialMapMode, isEMF);
		savedStates.clear();
		objects.clear();
		// Reference sizes take precedence over units per inch. A zero millimetre size is skipped,
		// so the ratio is never taken over zero.
		if (refPix != null && refMill != null && refMill.width > 0 && refMill.height > 0) {
			state.setPixelPerMilli(refPix.getWidth() / refMill.getWidth(), refPix.getHeight() / refMill.getHeight());
		} else if (unitsPerInch > 0) {
			// 1440 units per inch gives 1440 / 25.4, about 56.69 units per millimetre.
			state.setPixelPerMilli(unitsPerInch / 25.4, unitsPerInch / 25.4);
		}
		updatePictureArea();
		state.setOutputArea(viewSize[0], viewSize[1], viewSize[2], viewSize[3]);
		// Each drawing starts with a white brush, a black solid pen of width 1 and a 12 unit font
		// of weight 400.
		state.setBrush(state.createGDIBrush(MFColor.white));
		state.setPen(state.createGDIPen(0, 1, MFColor.black));
		state.setFont(state.createGDIFont(12, 0, 0, 400, false, false, false, 1, (byte) 0, null));
	}

	private void updatePictureArea() {
		// The frame is used only when it and both device sizes are present and positive. Otherwise
		// the original size is used, and with neither the area stays as createState left it.
		if (frame != null && devicePixel != null && deviceMilli != null && deviceMilli.width > 0
				&& deviceMilli.height > 0 && frame.width() > 0 && frame.height() > 0) {
			// the frame is in 0.01 mm
			double px = devicePixel.getWidth() / (deviceMilli.getWidth() * 100);
			double py = devicePixel.getHeight() / (deviceMilli.getHeight() * 100);
			state.setPictureArea(frame.left * px, frame.top * py, frame.width() * px, frame.height() * py);
		} else if (originalSize != null) {
			state.setPictureArea(originalSize[0], originalSize[1], originalSize[2], originalSize[3]);
		}
	}

	// ---------------------------------------------------------------- setup

	public final void initGDIObjectContainer(int count) {
		objects.clear();
	}

	public final void setDeviceResolutionByPixel(Dim d) {
		devicePixel = d;
		updatePictureArea();
	}

	public final void setDeviceResolutionByMilli(Dim d) {
		deviceMilli = d;
		updatePictureArea();
	}

	public final void setFrameSize(MFRectF frame) {
		this.frame = frame;
		updatePictureArea();
	}

	public final void setRefPix(Dim d) {
		refPix = d;
	}

	public final void setRefMill(Dim d) {
		refMill = d;
		// This applies at once only when refPix was set first; setRefPix alone does not touch the
		// state. resetState applies both again.
		if (refPix != null && d != null && d.width > 0 && d.height > 0) {
			state.setPixelPerMilli(refPix.getWidth() / d.getWidth(), refPix.getHeight() / d.getHeight());
		}
	}

	/** Sets the picture area used when the header gives no frame. */
	public final void setOriginalSize(int left, int top, int width, int height) {
		originalSize = new int[] { left, top, width, height };
		updatePictureArea();
	}

	/** Sets the area of the canvas the picture is drawn into. */
	public final void setViewSize(int x, int y, int width, int height) {
		viewSize = new int[] { x, y, width, height };
		// The size is also kept in viewSize so that resetState gives it to each new state.
		state.setOutputArea(x, y, width, height);
	}

	public final void setShadowMode(boolean shadowMode) {
		this.shadowMode = shadowMode;
	}

	public final void setShadowColor(MFColor shadowColor) {
		this.shadowColor = shadowColor;
	}

	/** Draws directly on the canvas; each call starts a new drawing. */
	public abstract void setOnScreenMode(CANVAS canvas, int width, int height);

	/** Draws into a new image of the given size; each call starts a new drawing. */
	public abstract void setOffScreenMode(Dim size);

	/** Returns the image drawn in offscreen mode. */
	public abstract IMAGE getImage();

	/** Releases the image and the objects. */
	public abstract void flush();

	// ---------------------------------------------------------------- colours

	/**
	 * Converts a COLORREF (0x00bbggrr) to an opaque ARGB colour.
	 */
	public static int convertColor(int colorRef) {
		// The high byte is dropped. For example, 0x00FF8040 gives r 0x40, g 0x80 and b 0xFF, which
		// becomes 0xFF4080FF.
		int r = colorRef & 0xff;
		int g = (colorRef >> 8) & 0xff;
		int b = (colorRef >> 16) & 0xff;
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	// ---------------------------------------------------------------- objects

	private int put(int handle, Object object) {
		// A negative handle takes the lowest free slot: with slots 0, 1 and 3 taken it gets 2.
		// Deleted slots are reused, and enhanced metafile records pass their own handle.
		if (handle < 0) {
			// a windows metafile puts each new object in the lowest free slot
			handle = 0;
			while (objects.containsKey(handle)) {
				handle++;
			}
		}
		// Any object already in the slot is replaced.
		objects.put(handle, object);
		return handle;
	}

	public final void selectObject(int handle) {
		Object o;
		// With the high bit set the handle names a stock object by its low bits. A new object is
		// made for each selection.
		if (isEMF && (handle & 0x80000000) != 0) {
			o = getStockObject(handle & 0x7fffffff);
		} else {
			o = objects.get(handle);
		}
		// Empty slots, RESERVED slots and unknown stock indexes are ignored, so the current
		// selection stays.
		if (o instanceof GDIObject) {
			select((GDIObject) o);
		}
	}

	private void select(GDIObject o) {
		if (o instanceof GDIBrush) {
			state.setBrush((GDIBrush) o);
		} else if (o instanceof GDIFont) {
			state.setFont((GDIFont) o);
		} else {
			// Anything that is neither a brush nor a font is selected as the pen.
			state.setPen(o);
		}
	}

	/**
	 * Indexes 0 to 4 are brushes from white to black, 5 is a null brush, 6 to 8 and 0x13 are pens,
	 * 0x0A to 0x11 the default font, and 0x12 a white brush.
	 */
	private GDIObject getStockObject(int index) {
		switch (index) {
		case 0:
			return state.createGDIBrush(MFColor.white);
		case 1:
			return state.createGDIBrush(new MFColor(0xffc0c0c0));
		case 2:
			return state.createGDIBrush(new MFColor(0xff808080));
		case 3:
			return state.createGDIBrush(new MFColor(0xff404040));
		case 4:
			return state.createGDIBrush(MFColor.black);
		case 5:
			return state.createGDIBrush(null);
		case 6:
			return state.createGDIPen(0, 1, MFColor.white);
		case 7:
			return state.createGDIPen(0, 1, MFColor.black);
		case 8:
			return state.createGDIPen(5, 1, MFColor.black);
		case 0x12:
			return state.createGDIBrush(MFColor.white);
		case 0x13:
			return state.createGDIPen(0, 1, MFColor.black);
		default:
			if (index >= 0x0A && index <= 0x11) {
				return state.createGDIFont(12, 0, 0, 400, false, false, false, 1, (byte) 0, null);
			}
			return null;
		}
	}

	/**
	 * This only frees the slot; an object that is selected stays in use by the state.
	 */
	public final void deleteObject(int handle) {
		objects.remove(handle);
	}

	public final void createPen(int handle, int style, int width, MFColor color) {
		// Only the low four bits of the style are passed, so 0x0105 becomes 5.
		put(handle, state.createGDIPen(style & 0x0f, width, color));
	}

	public final void extCreatePen(int handle, ExtLogPen elp) {
		put(handle, createExtGDIPen(elp.elpPenStyle, elp.elpWidth, 0, elp.elpColor, elp.elpHatch, elp.elpNumEntry));
	}

	/** Creates a brush from a windows metafile record; the colour is a COLORREF. */
	public final void createBrush(int handle, int style, int colorRef, int hatch) {
		put(handle, newBrush(style, new MFColor(convertColor(colorRef)), hatch));
	}

	public final void createBrushIndirect(int handle, LogBrush32 lb) {
		put(handle, newBrush(lb.lbStyle, lb.lbColor, lb.lbHatch));
	}

	/**
	 * BS_SOLID and any unknown style paint solid in the colour.
	 */
	private GDIBrush newBrush(int style, MFColor color, int hatch) {
		switch (style) {
		case BS_NULL:
			return state.createGDIBrush(null);
		case BS_HATCHED:
			return createHatchBrush(hatch, color);
		default:
			// pattern brushes without their bitmap paint in their colour
			return state.createGDIBrush(color);
		}
	}

	public final void createDibPatternBrushPt(int handle, MetaBMP bmp) {
		// The background colour is taken now, when the brush is made. A bitmap that gives no image
		// still fills its slot, painting black, so later handles keep their numbers.
		Object image = bmp.getBufferedImage(state.getBKColor());
		put(handle, image != null ? createPatternBrush(image) : state.createGDIBrush(MFColor.black));
	}

	public final void createMonoBrush(int handle, MetaBMP bmp) {
		// The pattern is coloured with the text and background colours current at creation; later
		// changes do not affect it.
		Object image = bmp.getMonoBrushImage(state.getTextColor(), state.getBKColor());
		put(handle, image != null ? createPatternBrush(image) : state.createGDIBrush(MFColor.black));
	}

	/** Takes a table slot for a palette, which is never drawn with. */
	public final void createPalette() {
		// Taking the lowest free slot keeps the handles of later objects in step with the
		// metafile's numbering.
		put(-1, RESERVED);
	}

	public final void createFont(int handle, int height, int width, int escapement, int weight, boolean italic,
			boolean underline, boolean strikeout, int charset, byte familyAndPitch, String fontName) {
		put(handle, state.createGDIFont(height, width, escapement, weight, italic, underline, strikeout, charset,
				familyAndPitch, fontName));
	}

	public final void extCreateFontIndirectW(int handle, ExtLogFontW elfw) {
		LogFont lf = elfw.elfLogFont;
		// The charset is masked to 0..255 and the pitch and family are cut to a byte.
		createFont(handle, lf.lfHeight, lf.lfWidth, lf.lfEscapement, lf.lfWeight, lf.lfItalic, lf.lfUnderline,
				lf.lfStrikeOut, lf.lfCharSet & 0xff, (byte) lf.lfPitchAndFamily, lf.lfFaceName);
	}

	protected abstract GDIObject createExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch,
			float[] dash);

	protected abstract GDIBrush createHatchBrush(int hatch, MFColor color);

	protected abstract GDIBrush createPatternBrush(Object image);

	// ---------------------------------------------------------------- state stack

	public final void saveDC() {
		// A copy, so later changes to the state leave the saved one unchanged.
		savedStates.push(state.copy());
	}

	/**
	 * A negative value restores the state that many levels up; a positive one the state saved at
	 * that level.
	 */
	public final void restoreDC(int saved) {
		// With three saves, -1 selects index 2 and 2 selects index 1. Zero and out-of-range values
		// are ignored. States above the target are dropped and the target itself is popped.
		int target = saved < 0 ? savedStates.size() + saved : saved - 1;
		if (target < 0 || target >= savedStates.size()) {
			return;
		}
		while (savedStates.size() > target + 1) {
			savedStates.pop();
		}
		state = savedStates.pop();
	}

	// ---------------------------------------------------------------- mapping

	public final void setMapMode(int mode) {
		state.setMapMode(mode);
	}

	public final void setWindowOrg(int x, int y) {
		state.setWindowOrg(x, y);
	}

	public final void setWindowExt(int width, int height) {
		state.setWindowExt(width, height);
	}

	public final void offsetWindowOrg(int x, int y) {
		state.offsetWindowOrg(x, y);
	}

	public final void scaleWindowExtents(int xNum, int xDenom, int yNum, int yDenom) {
		state.scaleWindowExt(xNum, xDenom, yNum, yDenom);
	}

	public final void setViewportOrg(int x, int y) {
		state.setViewportOrg(x, y);
	}

	public final void setViewportExt(int width, int height) {
		state.setViewportExt(width, height);
	}

	public final void offsetViewportOrg(int x, int y) {
		state.offsetViewportOrg(x, y);
	}

	public final void scaleViewportExtents(int xNum, int xDenom, int yNum, int yDenom) {
		state.scaleViewportExt(xNum, xDenom, yNum, yDenom);
	}

	public final void setWorldTrasnform(Xform xform) {
		state.setWorldTransform(xform);
	}

	public final void modifyWorldTransform(Xform xform, int mode) {
		state.modifyWorldTransform(xform, mode);
	}

	// ---------------------------------------------------------------- settings

	public final void setBKColor(MFColor color) {
		state.setBKColor(color);
	}

	public final void setBKMode(int mode) {
		state.setBKMode(mode);
	}

	/** Sets the text colour from a COLORREF. */
	public final void setTextColor(int colorRef) {
		state.setTextColor(new MFColor(convertColor(colorRef)));
	}

	public final void setTextAlign(int align) {
		state.setTextAlign(align);
	}

	public final void setTextCharacterExtra(int extra) {
		state.setTextCharacterExtra(extra);
	}

	/** Spreads the extra space over the break characters (spaces) of the following text. */
	public final void setTextJustification(int breakExtra, int breakCount) {
		// 30 extra units over 3 breaks gives 10 per break. With no breaks the extra is 0, so there
		// is no division by zero.
		state.setBreakExtra(breakCount > 0 ? (double) breakExtra / breakCount : 0);
	}

	public final void setPolyFillMode(int mode) {
		state.setPolyFillMode(mode);
	}

	public final void setROP2(int rop2) {
		state.setROP2(rop2);
	}

	public final void setStretchBltMode(int mode) {
		state.setStretchBltMode(mode);
	}

	public final void setArcDirection(int direction) {
		state.setArcDirection(direction);
	}

	public final void moveTo(MFPointF p) {
		// The current position changes even when no path is open.
		state.setCurrentPosition(p.x, p.y);
		pathMoveTo(p);
	}

	/** Starts a new figure of an open path at the point; does nothing outside a path. */
	protected abstract void pathMoveTo(MFPointF p);

	// ---------------------------------------------------------------- drawing

	public abstract void lineTo(MFPointF p);

	public abstract void polyLine(MFPointF[] points, int count);

	public abstract void polyLineTo(MFPointF[] points, int count);

	public abstract void polyGon(MFPointF[] points, int count);

	public abstract void polyPolyLine(MFPointF[] points, int[] counts, int polyCount);

	public abstract void polyPolyGon(MFPointF[] points, int[] counts, int polyCount);

	public abstract void polyBezier(MFPointF[] points, int count);

	public abstract void polyBezierTo(MFPointF[] points, int count);

	public abstract void rectangle(MFRectF rect);

	public abstract void roundRect(MFRectF rect, int cornerWidth, int cornerHeight);

	public abstract void ellipse(MFRectF rect);

	public abstract void arc(MFRectF rect, MFPointF start, MFPointF end);

	public abstract void arcTo(MFRectF rect, MFPointF start, MFPointF end);

	public abstract void pie(MFRectF rect, MFPointF start, MFPointF end);

	public abstract void chord(MFRectF rect, MFPointF start, MFPointF end);

	public abstract void angleArc(int x, int y, int radius, float startAngle, float sweepAngle);

	public abstract void setPixelV(MFPointF p, MFColor color);

	public abstract void beginPath();

	public abstract void endPath();

	public abstract void closeFigure();

	public abstract void fillPath();

	public abstract void strokePath();

	public abstract void strokeAndFillPath();

	public abstract void fillRgn(RgnData rgn);

	// ---------------------------------------------------------------- clipping

	public abstract void intersectClipRect(MFRectF rect);

	/** Adds the rectangle to the exclusions that {@link #uniteExcludeClipRects()} applies. */
	public abstract void excludeClipRect(MFRectF rect);

	public abstract void uniteExcludeClipRects();

	public abstract void extSelectClipRegion(RgnData rgn);

	public abstract void selectClipPath(int mode);

	public abstract void offsetClipRgn(int x, int y);

	// ---------------------------------------------------------------- bitmaps

	public abstract void patBlt(int x, int y, int width, int height, int rop);

	public abstract void bitBlt(int x, int y, int width, int height, int rop, MFColor bkColor);

	public abstract void stretchBlt(int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, MetaBMP bmp,
			int rop);

	public abstract void stretchDIBBits(int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh,
			MetaBMP bmp, int rop);

	public abstract void stretchImage(int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, MetaBMP bmp,
			int rop, MFColor bkColor);

	// ---------------------------------------------------------------- text

	/** Draws text whose bytes are in the charset of the selected font. */
	public abstract void textOut(int x, int y, byte[] text);

	public abstract void extTextOut(int x, int y, byte[] text, int options, MFRectF bound);

	public abstract void extTextOut(int x, int y, String text, int options, MFRectF bound);
}

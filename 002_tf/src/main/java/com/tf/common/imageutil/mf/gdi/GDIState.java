package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.Xform;

/**
 * The drawing state of a device context: the selected pen, brush and font, the text and
 * background settings, the clipping region and the mapping from logical units to the output.
 * SaveDC pushes a copy made by {@link #copy()}.
 *
 * @param <REGION> the platform clipping region type
 */
public abstract class GDIState<REGION> {

	/**
	 * EMRSetMapMode hands its value on raw, so these constants must keep these numbers.
	 */
	public static final int MM_TEXT = 1;
	public static final int MM_LOMETRIC = 2;
	public static final int MM_HIMETRIC = 3;
	public static final int MM_LOENGLISH = 4;
	public static final int MM_HIENGLISH = 5;
	public static final int MM_TWIPS = 6;
	public static final int MM_ISOTROPIC = 7;
	public static final int MM_ANISOTROPIC = 8;

	/** Background modes. */
	public static final int TRANSPARENT = 1;
	public static final int OPAQUE = 2;

	// selected objects
	private GDIObject pen;
	private GDIBrush brush;
	private GDIFont font;

	// text and background
	private int bkMode = OPAQUE;
	private MFColor bkColor = MFColor.white;
	private MFColor textColor = MFColor.black;
	private int textAlign = 0;
	private int textCharacterExtra = 0;
	private double breakExtra = 0;

	// drawing modes
	private int polyFillMode = 1;
	private int rop2 = 13;
	private int stretchBltMode = 1;
	private int arcDirection = 1;

	// current position in logical units
	private double curX;
	private double curY;

	private REGION clip;

	// mapping: true for an enhanced metafile
	protected boolean mfContext = true;
	private int mapMode = MM_TEXT;
	private double winOrgX, winOrgY;
	/**
	 * Extents start at 1 so the scale divisions stay finite before any extent record; winExtSet
	 * tells a real window extent from this default.
	 */
	private double winExtX = 1, winExtY = 1;
	private boolean winExtSet = false;
	private double vpOrgX, vpOrgY;
	private double vpExtX = 1, vpExtY = 1;
	// world transform (m11, m12, m21, m22, dx, dy)
	private double[] world = { 1, 0, 0, 1, 0, 0 };
	// reference device: pixels per millimetre
	private double pixelPerMilliX = 96 / 25.4;
	/**
	 * 96 pixels per inch: 96 / 25.4 is about 3.78 pixels per millimetre.
	 */
	private double pixelPerMilliY = 96 / 25.4;
	// picture area in device units and the output area it is drawn to
	private double picX, picY, picW, picH;
	private double outX, outY, outW, outH;

	public GDIState() {
		this(MM_TEXT);
	}

	public GDIState(int mode, boolean mfContext) {
		this(mode);
		this.mfContext = mfContext;
	}

	protected GDIState(int mode) {
		// Any mode outside 1 to 8, such as 0 or 9, falls back to MM_TEXT.
		this.mapMode = mode > 0 && mode <= MM_ANISOTROPIC ? mode : MM_TEXT;
	}

	/** Creates an empty state of the same platform with the given mapping mode. */
	protected abstract GDIState<REGION> createInstance(int mode);

	protected abstract GDIBrush createGDIBrush(MFColor c);

	protected abstract GDIPen createGDIPen(int penStyle, double width, MFColor c);

	protected abstract GDIFont createGDIFont(int height, int width, int angle, int weight, boolean italic,
			boolean underline, boolean strikeout, int charset, byte orientationAndFamily, String fontName);

	/** Returns an independent copy of a clipping region, or null for none. */
	public abstract Object copyClip(Object clip);

	/**
	 * Returns a copy of this state for SaveDC. The selected objects are shared; the clip is copied.
	 */
	@SuppressWarnings("unchecked")
	public final GDIState<REGION> copy() {
		GDIState<REGION> s = createInstance(mapMode);
		// Pen, brush and font are shared by reference, so a change made to one in place shows in
		// both states.
		s.pen = pen;
		s.brush = brush;
		s.font = font;
		s.bkMode = bkMode;
		s.bkColor = bkColor;
		s.textColor = textColor;
		s.textAlign = textAlign;
		s.textCharacterExtra = textCharacterExtra;
		s.breakExtra = breakExtra;
		s.polyFillMode = polyFillMode;
		s.rop2 = rop2;
		s.stretchBltMode = stretchBltMode;
		s.arcDirection = arcDirection;
		s.curX = curX;
		s.curY = curY;
		// The clip goes through copyClip so the saved state and the live one hold separate
		// regions.
		s.clip = (REGION) copyClip(clip);
		s.mfContext = mfContext;
		s.winOrgX = winOrgX;
		s.winOrgY = winOrgY;
		s.winExtX = winExtX;
		s.winExtY = winExtY;
		s.winExtSet = winExtSet;
		s.vpOrgX = vpOrgX;
		s.vpOrgY = vpOrgY;
		s.vpExtX = vpExtX;
		s.vpExtY = vpExtY;
		// Cloned so the two states never share one array.
		s.world = world.clone();
		s.pixelPerMilliX = pixelPerMilliX;
		s.pixelPerMilliY = pixelPerMilliY;
		s.picX = picX;
		s.picY = picY;
		s.picW = picW;
		s.picH = picH;
		s.outX = outX;
		s.outY = outY;
		s.outW = outW;
		s.outH = outH;
		return s;
	}

	// ---------------------------------------------------------------- objects

	public final GDIObject getPen() {
		return pen;
	}

	public final void setPen(GDIObject pen) {
		this.pen = pen;
	}

	public final GDIBrush getBrush() {
		return brush;
	}

	public final void setBrush(GDIBrush brush) {
		this.brush = brush;
	}

	public final GDIFont getFont() {
		return font;
	}

	public final void setFont(GDIFont font) {
		this.font = font;
	}

	// ---------------------------------------------------------------- settings

	public final int getBKMode() {
		return bkMode;
	}

	public final void setBKMode(int bkMode) {
		this.bkMode = bkMode;
	}

	public final MFColor getBKColor() {
		return bkColor;
	}

	public final void setBKColor(MFColor bkColor) {
		this.bkColor = bkColor;
	}

	public final MFColor getTextColor() {
		return textColor;
	}

	public final void setTextColor(MFColor textColor) {
		this.textColor = textColor;
	}

	public final int getTextAlign() {
		return textAlign;
	}

	public final void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	public final int getTextCharacterExtra() {
		return textCharacterExtra;
	}

	public final void setTextCharacterExtra(int extra) {
		this.textCharacterExtra = extra;
	}

	/** Extra space, in logical units, added to each break character of text. */
	public final double getBreakExtra() {
		return breakExtra;
	}

	public final void setBreakExtra(double breakExtra) {
		this.breakExtra = breakExtra;
	}

	public final int getPolyFillMode() {
		return polyFillMode;
	}

	public final void setPolyFillMode(int polyFillMode) {
		this.polyFillMode = polyFillMode;
	}

	public final int getROP2() {
		return rop2;
	}

	public final void setROP2(int rop2) {
		this.rop2 = rop2;
	}

	public final int getStretchBltMode() {
		return stretchBltMode;
	}

	public final void setStretchBltMode(int mode) {
		this.stretchBltMode = mode;
	}

	public final int getArcDirection() {
		return arcDirection;
	}

	public final void setArcDirection(int arcDirection) {
		this.arcDirection = arcDirection;
	}

	public final double getCurrentX() {
		return curX;
	}

	public final double getCurrentY() {
		return curY;
	}

	public final void setCurrentPosition(double x, double y) {
		this.curX = x;
		this.curY = y;
	}

	public final REGION getClip() {
		return clip;
	}

	public final void setClip(REGION clip) {
		this.clip = clip;
	}

	// ---------------------------------------------------------------- mapping

	public final int getMapMode() {
		return mapMode;
	}

	public final void setMapMode(int mapMode) {
		this.mapMode = mapMode;
		// fixed modes have a fixed scale; the isotropic mode keeps the anisotropic extents
		if (mapMode != MM_ISOTROPIC && mapMode != MM_ANISOTROPIC) {
			// Switching to MM_LOMETRIC, for example, drops a 1000 by 1000 window extent back to 1
			// by 1.
			winExtX = winExtY = vpExtX = vpExtY = 1;
		}
	}

	public final void setWindowOrg(double x, double y) {
		winOrgX = x;
		winOrgY = y;
	}

	public final void offsetWindowOrg(double x, double y) {
		winOrgX += x;
		winOrgY += y;
	}

	public final void setWindowExt(double w, double h) {
		// Zero extents are ignored, so scaleX, scaleY and the windows metafile mapping never
		// divide by zero; winExtSet stays as it was.
		if (w == 0 || h == 0) {
			return;
		}
		winExtX = w;
		winExtY = h;
		winExtSet = true;
	}

	public final void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom) {
		// A zero denominator leaves the extent unchanged. The product is taken in double, so an
		// extent of 1000 scaled by 3/2 becomes 1500.
		if (xDenom != 0 && yDenom != 0) {
			setWindowExt(winExtX * xNum / xDenom, winExtY * yNum / yDenom);
		}
	}

	public final void setViewportOrg(double x, double y) {
		vpOrgX = x;
		vpOrgY = y;
	}

	public final void offsetViewportOrg(double x, double y) {
		vpOrgX += x;
		vpOrgY += y;
	}

	public final void setViewportExt(double w, double h) {
		// As with the window, zero extents are ignored to keep the scale finite.
		if (w == 0 || h == 0) {
			return;
		}
		vpExtX = w;
		vpExtY = h;
	}

	public final void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom) {
		if (xDenom != 0 && yDenom != 0) {
			setViewportExt(vpExtX * xNum / xDenom, vpExtY * yNum / yDenom);
		}
	}

	public final void setWorldTransform(Xform x) {
		// The order m11, m12, m21, m22, dx, dy is the layout toX and toY read.
		world = new double[] { x.em11, x.em12, x.em21, x.em22, x.eDx, x.eDy };
	}

	/**
	 * Mode 1 resets to identity, 2 multiplies the given transform on the left, 3 on the right, 4
	 * sets it.
	 */
	public final void modifyWorldTransform(Xform x, int mode) {
		// Modes other than 1 to 4 leave the transform unchanged. Mode 2 applies the given
		// transform before the current one, and mode 3 after it.
		double[] m = { x.em11, x.em12, x.em21, x.em22, x.eDx, x.eDy };
		switch (mode) {
		case 1:
			world = new double[] { 1, 0, 0, 1, 0, 0 };
			break;
		case 2:
			world = multiply(m, world);
			break;
		case 3:
			world = multiply(world, m);
			break;
		case 4:
			world = m;
			break;
		}
	}

	// row vector convention: p' = p * a * b
	private static double[] multiply(double[] a, double[] b) {
		// Translating by (5, 0) as a and scaling by 2 as b gives dx = 10, so a point is moved
		// first and then scaled.
		return new double[] {
				a[0] * b[0] + a[1] * b[2],
				a[0] * b[1] + a[1] * b[3],
				a[2] * b[0] + a[3] * b[2],
				a[2] * b[1] + a[3] * b[3],
				a[4] * b[0] + a[5] * b[2] + b[4],
				a[4] * b[1] + a[5] * b[3] + b[5] };
	}

	public final void setPixelPerMilli(double x, double y) {
		// Zero or negative resolutions are ignored, keeping the previous values.
		if (x > 0 && y > 0) {
			pixelPerMilliX = x;
			pixelPerMilliY = y;
		}
	}

	/** Sets the picture area, in device units of the reference device. */
	public final void setPictureArea(double x, double y, double w, double h) {
		// Together with the output area this gives the final scale in toX and toY; a width or
		// height of 0 means no scaling on that axis.
		picX = x;
		picY = y;
		picW = w;
		picH = h;
	}

	/** Sets the output area the picture is drawn into. */
	public final void setOutputArea(double x, double y, double w, double h) {
		outX = x;
		outY = y;
		outW = w;
		outH = h;
	}

	private double unitsPerMilli() {
		// Logical units per millimetre; MM_TWIPS gives 1440 / 25.4, about 56.7. MM_TEXT and the
		// scaled modes return 0, but pageToDevice handles them before this is divided by.
		switch (mapMode) {
		case MM_LOMETRIC:
			return 10;
		case MM_HIMETRIC:
			return 100;
		case MM_LOENGLISH:
			return 100 / 25.4;
		case MM_HIENGLISH:
			return 1000 / 25.4;
		case MM_TWIPS:
			return 1440 / 25.4;
		default:
			return 0;
		}
	}

	private double pageToDeviceX(double px) {
		switch (mapMode) {
		case MM_TEXT:
			return px - winOrgX + vpOrgX;
		case MM_ISOTROPIC:
		case MM_ANISOTROPIC:
			return (px - winOrgX) * scaleX() + vpOrgX;
		default:
			// In MM_LOMETRIC, 100 units are 10 mm; at 3.78 pixels per mm that is about 37.8 device
			// pixels past the viewport origin.
			return (px - winOrgX) * pixelPerMilliX / unitsPerMilli() + vpOrgX;
		}
	}

	private double pageToDeviceY(double py) {
		switch (mapMode) {
		case MM_TEXT:
			return py - winOrgY + vpOrgY;
		case MM_ISOTROPIC:
		case MM_ANISOTROPIC:
			return (py - winOrgY) * scaleY() + vpOrgY;
		default:
			// the y axis of the metric and english modes points up
			return -(py - winOrgY) * pixelPerMilliY / unitsPerMilli() + vpOrgY;
		}
	}

	private double scaleX() {
		double sx = vpExtX / winExtX;
		if (mapMode == MM_ISOTROPIC) {
			double sy = vpExtY / winExtY;
			// The isotropic mode takes the smaller magnitude for both axes but keeps each axis's
			// sign: a viewport of 200 by -100 over a window of 100 by 100 gives 1 and -1.
			return Math.signum(sx) * Math.min(Math.abs(sx), Math.abs(sy));
		}
		return sx;
	}

	private double scaleY() {
		double sy = vpExtY / winExtY;
		if (mapMode == MM_ISOTROPIC) {
			double sx = vpExtX / winExtX;
			return Math.signum(sy) * Math.min(Math.abs(sx), Math.abs(sy));
		}
		return sy;
	}

	/**
	 * Maps a logical point to the x coordinate of the output.
	 */
	public final double toX(double lx, double ly) {
		// The world transform is applied first; its result is in page units and goes through the
		// window and viewport mapping after.
		double px = world[0] * lx + world[2] * ly + world[4];
		if (!mfContext) {
			// a windows metafile: its window is the picture and fills the output
			if (!winExtSet) {
				// Without a window extent the picture keeps its units and is only shifted.
				return px - winOrgX + outX;
			}
			// A window extent of 1000 and an output width of 500 put x = 200 past the window
			// origin at outX + 100.
			return (px - winOrgX) * outW / winExtX + outX;
		}
		double dx = pageToDeviceX(px);
		// The picture area is mapped onto the output area; a picture width of 0 skips the scaling
		// and only shifts by outX.
		return picW != 0 ? (dx - picX) * outW / picW + outX : dx + outX;
	}

	/**
	 * Maps a logical point to the y coordinate of the output.
	 */
	public final double toY(double lx, double ly) {
		double py = world[1] * lx + world[3] * ly + world[5];
		if (!mfContext) {
			if (!winExtSet) {
				return py - winOrgY + outY;
			}
			return (py - winOrgY) * outH / winExtY + outY;
		}
		double dy = pageToDeviceY(py);
		return picH != 0 ? (dy - picY) * outH / picH + outY : dy + outY;
	}

	/**
	 * Maps a point in device units (clip regions of an enhanced metafile) to the output.
	 */
	public final double deviceToX(double dx) {
		if (!mfContext) {
			// A windows metafile has no separate device space, so the value takes the full logical
			// mapping with the other coordinate 0.
			return toX(dx, 0);
		}
		return picW != 0 ? (dx - picX) * outW / picW + outX : dx + outX;
	}

	public final double deviceToY(double dy) {
		if (!mfContext) {
			return toY(0, dy);
		}
		return picH != 0 ? (dy - picY) * outH / picH + outY : dy + outY;
	}

	/**
	 * Maps a length along the x axis (a pen width) to the output.
	 */
	public final double mapWidth(double width) {
		// Differences from the mapped origin cancel every offset, and the length stays positive
		// under flips and rotations: a width of 10 at scale 0.5 with a mirrored axis gives 5.
		double dx = toX(width, 0) - toX(0, 0);
		double dy = toY(width, 0) - toY(0, 0);
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Maps a length along the y axis (a font height) to the output.
	 */
	public final double mapHeight(double height) {
		double dx = toX(0, height) - toX(0, 0);
		double dy = toY(0, height) - toY(0, 0);
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * True when the mapping mirrors the picture, which turns the sense of arcs around.
	 */
	public final boolean isFlipped() {
		// This is the sign of the cross product of the mapped unit axes. MM_LOMETRIC turns the y
		// axis around, so it gives a negative value and true.
		double ax = toX(1, 0) - toX(0, 0);
		double ay = toY(1, 0) - toY(0, 0);
		double bx = toX(0, 1) - toX(0, 0);
		double by = toY(0, 1) - toY(0, 0);
		return ax * by - ay * bx < 0;
	}
}

/*
 * Holds one level of a PDF page's graphics state: the transform matrix, colors, line and text
 * parameters, current path and point, and a clip rectangle. The constructor builds the first state
 * from the device resolution, page box and rotation. Each later level comes from save(), which
 * deep-copies most values into a clone linked back to this state, and restore(), which returns
 * that earlier state. The path, current point and line point are not rolled back: restore()
 * carries them forward. Every change to float_ctm is mirrored into the integer ctm, which holds
 * the same matrix scaled by 100.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.XYRect;

public class GfxState implements Cloneable 
{
	/**
	 * Pairs a blend mode name as written in a PDF resource with its numeric mode; "/Normal" and
	 * "/Compatible" both map to 0.
	 */
	private static final class GfxBlendModeInfo
	{
		GfxBlendModeInfo(final String name, final int mode)
		{
			this.name = name;
			this.mode = mode;
		}

		String name;
		int mode;
	}

	private static final GfxBlendModeInfo gfxBlendModeNames[] =
	{
		new GfxBlendModeInfo("/Normal", 0),
		new GfxBlendModeInfo("/Compatible", 0),
		new GfxBlendModeInfo("/Multiply", 1),
		new GfxBlendModeInfo("/Screen", 2),
		new GfxBlendModeInfo("/Overlay", 3),
		new GfxBlendModeInfo("/Darken", 4),
		new GfxBlendModeInfo("/Lighten", 5),
		new GfxBlendModeInfo("/ColorDodge", 6),
		new GfxBlendModeInfo("/ColorBurn", 7),
		new GfxBlendModeInfo("/HardLight", 8),
		new GfxBlendModeInfo("/SoftLight", 9),
		new GfxBlendModeInfo("/Difference", 10),
		new GfxBlendModeInfo("/Exclusion", 11),
		new GfxBlendModeInfo("/Hue", 12),
		new GfxBlendModeInfo("/Saturation", 13),
		new GfxBlendModeInfo("/Color", 14),
		new GfxBlendModeInfo("/Luminosity", 15)
	};

	/**
	 * Returns the mode for a single name, or for an array returns the mode of the first element
	 * that matches a table entry. Returns null for any other object type or an unmatched single
	 * name.
	 */
	static Integer parseBlendMode(final Object obj)
	{
		if((obj instanceof String) && ((String)obj).startsWith("/"))
		{
			// Linear scan; the first table entry whose name compares equal wins.
			for(int i = 0; i < gfxBlendModeNames.length; ++i)
			{
				if((String)obj == gfxBlendModeNames[i].name)
					return new Integer(gfxBlendModeNames[i].mode);
			}
			return null;
		}
		else if(obj instanceof PDFArray)
		{
			final PDFArray arr = (PDFArray)obj;
			// An empty array never enters the loop and falls through to mode 0.
			for(int i = 0; i < arr.v.size(); ++i)
			{
				final Object modeObj = arr.get(i);
				// Any element that is not a "/"-prefixed string rejects the whole array, even if
				// an earlier element was unmatched.
				if(!((modeObj instanceof String) && ((String)modeObj).startsWith("/")))
					return null;

				for(int j = 0; j < gfxBlendModeNames.length; ++j)
				{
					if((String)modeObj == gfxBlendModeNames[j].name)
						return new Integer(gfxBlendModeNames[j].mode);
				}
			}
			// Every element was a name but none matched, so the result falls back to mode 0.
			return new Integer(0);
		}

		// anything else is treated as an invalid blend mode
		return null;
	}
	
	/**
	 * Device resolution in dots per inch; divided by 72 to scale page units to pixels.
	 */
	private int hDPI, vDPI;
	/**
	 * Integer mirror of float_ctm, each entry multiplied by 100; rebuilt by the constructor and by
	 * concatCTM.
	 */
	private int[] ctm = new int[6];
	private float[] float_ctm = new float[6];
	/**
	 * Snapshot of the initial page matrix, taken before any concatCTM; it is copied on clone.
	 */
	private float[] noRotate_ctm = new float[6];
	/**
	 * Page box corners, in units 100 times smaller than the translation terms they feed (they are
	 * divided by 100 there).
	 */
	private int px1, py1, px2, py2;
	/**
	 * Page size in device pixels times 100; clipBBox divides by 100 to get whole pixels.
	 */
	private int pageWidth, pageHeight;
	int rotate;
	private GfxColorSpace fillColorSpace;
	private GfxColorSpace strokeColorSpace;
	private GfxColor fillColor;
	private GfxColor strokeColor;
	private GfxPattern fillPattern;
	private GfxPattern strokePattern;
	private int blendMode;
	private double fillOpacity, strokeOpacity;
	private boolean fillOverprint, strokeOverprint;
	/**
	 * Four transfer function slots; setTransfer fills all four, and clone copies each non-null
	 * one.
	 */
	Function[] transfer = new Function[4];
	private float lineWidth;
	private float[] lineDash;
	private float lineDashStart;
	private int flatness;
	private int lineJoin;
	private int lineCap;
	private float miterLimit;
	private boolean strokeAdjust;
	private GfxFont font;
	private float fontSize;
	private float[] textMat = new float[6];
	private float charSpace;
	private float wordSpace;
	/**
	 * Stored as a fraction; setHorizScaling converts from a percentage.
	 */
	private float horizScaling;
	private float leading;
	private float rise;
	private int render;
	/**
	 * Shared by reference between a state and its clones, so save() and restore() do not isolate
	 * path edits.
	 */
	private GfxPath path;
	private float curX, curY;
	private float lineX, lineY;
	/**
	 * Device-space clip rectangle; clip and clipToStrokePath only ever shrink it.
	 */
	private GfxBBox clipBBox;
	/**
	 * The state this one was cloned from by save(); null on the first state.
	 */
	private GfxState saved;

	/**
	 * Leaves every field at its default; only clone uses it, then assigns each field itself.
	 */
	GfxState() {}

	/**
	 * Construct a new GfxState object.
	 * @param hDPI
	 * @param vDPI
	 * @param page
	 * @param rotate
	 * @param upsideDown
	 */
	GfxState(final int hDPI, final int vDPI, final PDFRectangle page, final int rotate, final boolean upsideDown)
	{
		// this is used to create only the first state object
		// the rest should be cloned


		this.hDPI = hDPI;
		this.vDPI = vDPI;
		this.rotate = rotate;

		// get page box
		px1 = page.x1;
		py1 = page.y1;
		px2 = page.x2;
		py2 = page.y2;

		// initial ctm

		final float vdpi = this.vDPI / 72.0f;
		// Pixels per page unit on each axis; for example 144 dpi gives 2.0.
		final float hdpi = this.hDPI / 72.0f;

		// Each branch rotates and, when upsideDown is set, flips the y axis. The translation moves
		// the chosen page corner to the device origin. 90 and 270 swap the width and height
		// sources. Any rotate value other than 90, 180 or 270 takes the unrotated branch.
		if(this.rotate == 90)
		{
			float_ctm[0] = 0.0f;
			float_ctm[1] = (upsideDown ? vdpi : -vdpi);
			float_ctm[2] = hdpi;
			float_ctm[3] = 0.0f;
			float_ctm[4] = -hdpi * py1 / 100.0f;
			float_ctm[5] = ((upsideDown ? -px1 : px2) * vdpi) / 100.0f;
			// Adding 0.5 rounds to the nearest unit; with hdpi 2 and a box running from 0 to
			// 61200, the width is 122400.
			pageWidth = (int) (hdpi * (py2 - py1) + 0.5);
			pageHeight = (int) (vdpi * (px2 - px1) + 0.5);
		}
		else if(this.rotate == 180)
		{
			float_ctm[0] = -hdpi;
			float_ctm[1] = 0.0f;
			float_ctm[2] = 0.0f;
			float_ctm[3] = (upsideDown ? vdpi : -vdpi);
			float_ctm[4] = ((px2 * hdpi) / 100.0f);
			float_ctm[5] = ((upsideDown ? -py1 : py2) * vdpi) / 100.0f;
			pageWidth = (int) (hdpi * (px2 - px1) + 0.5);
			pageHeight = (int) (vdpi * (py2 - py1) + 0.5);
		}
		else if(this.rotate == 270)
		{
			float_ctm[0] = 0.0f;
			float_ctm[1] = (upsideDown ? -vdpi : vdpi);
			float_ctm[2] = -hdpi;
			float_ctm[3] = 0.0f;
			float_ctm[4] = (py2 * hdpi) / 100.0f;
			float_ctm[5] = ((upsideDown ? px2 : -px1) * vdpi) / 100.0f;
			pageWidth = (int) (hdpi * (py2 - py1) + 0.5);
			pageHeight = (int) (vdpi * (px2 - px1) + 0.5);
		}
		else
		{
			float_ctm[0] = hdpi;
			float_ctm[1] = 0.0f;
			float_ctm[2] = 0.0f;
			float_ctm[3] = (upsideDown ? -vdpi : vdpi);
			float_ctm[4] = -hdpi * px1 / 100.0f;
			float_ctm[5] = ((upsideDown ? py2 : -py1) * vdpi) / 100.0f;
			pageWidth = (int) (hdpi * (px2 - px1) + 0.5);
			pageHeight = (int) (vdpi * (py2 - py1) + 0.5);
		}

		noRotate_ctm[0] = float_ctm[0];
		noRotate_ctm[1] = float_ctm[1];
		noRotate_ctm[2] = float_ctm[2];
		noRotate_ctm[3] = float_ctm[3];
		noRotate_ctm[4] = float_ctm[4];
		noRotate_ctm[5] = float_ctm[5];

		// Scale and shear terms round half away from zero, so -1.005 becomes -100.5 - 0.5 and then
		// -101.
		if(float_ctm[0] >= 0.0f)
			ctm[0] = (int) ((float_ctm[0] * 100.0f) + 0.5);
		else
			ctm[0] = (int) ((float_ctm[0] * 100.0f) - 0.5);

		if(float_ctm[1] >= 0.0f)
			ctm[1] = (int) ((float_ctm[1] * 100.0f) + 0.5);
		else
			ctm[1] = (int) ((float_ctm[1] * 100.0f) - 0.5);

		if(float_ctm[2] >= 0.0f)
			ctm[2] = (int) ((float_ctm[2] * 100.0f) + 0.5);
		else
			ctm[2] = (int) ((float_ctm[2] * 100.0f) - 0.5);

		if(float_ctm[3] >= 0.0f)
			ctm[3] = (int) ((float_ctm[3] * 100.0f) + 0.5);
		else
			ctm[3] = (int) ((float_ctm[3] * 100.0f) - 0.5);

		// Translation terms are truncated toward zero rather than rounded.
		ctm[4] = (int) (float_ctm[4] * 100.0f);
		ctm[5] = (int) (float_ctm[5] * 100.0f);

		// other setup
		fillColorSpace = new GfxDeviceGrayColorSpace();
		strokeColorSpace = new GfxDeviceGrayColorSpace();
		fillColor = new GfxColor();
		strokeColor = new GfxColor();
		fillPattern = null;
		strokePattern = null;
		blendMode = 0;
		fillOpacity = 1;
		strokeOpacity = 1;
		fillOverprint = false;
		strokeOverprint = false;

		transfer[0] = transfer[1] = transfer[2] = transfer[3] = null;
		// Line width value used by clipToStrokePath and transformWidth until the content stream
		// sets one.
		lineWidth = 100;
		lineDash = null;
		lineDashStart = 0;
		flatness = 1;
		lineJoin = 0;
		lineCap = 0;
		miterLimit = 10;
		strokeAdjust = false;
		font = null;
		fontSize = 0;

		textMat[0] = 1;
		textMat[1] = 0;
		textMat[2] = 0;
		textMat[3] = 1;
		textMat[4] = 0;
		textMat[5] = 0;
		charSpace = 0;
		wordSpace = 0;
		// A scaling of 1 means 100 percent; text widths are multiplied by this value in
		// getFontTransMat.
		horizScaling = 1;
		leading = 0;
		rise = 0;
		render = 0;

		path = new GfxPath();
		curY = 0;
		curX = 0;
		lineY = 0;
		lineX = 0;

		// The initial clip covers the whole page in pixels: 122400 / 100 gives 1224.
		clipBBox = new GfxBBox(0, 0, pageWidth / 100.0f, pageHeight / 100.0f);

		saved = null;
	}

	final void clearPath()
	{
		path.clear();
	}

	/**
	 * Closing the path first updates curX and curY to the path's last point. The path bounds under
	 * float_ctm are then intersected with the clip, so the clip can only shrink.
	 */
	final void clip()
	{
		closePath();

		final XYRect bbox = path.getBBox(float_ctm, 0.0f);

		final int x1 = bbox.x;
		final int x2 = bbox.x + bbox.width;
		final int y1 = bbox.y;
		final int y2 = bbox.y + bbox.height;

		if(x1 > clipBBox.xMin)
			clipBBox.xMin = x1;

		if(y1 > clipBBox.yMin)
			clipBBox.yMin = y1;

		if(x2 < clipBBox.xMax)
			clipBBox.xMax = x2;

		if(y2 < clipBBox.yMax)
			clipBBox.yMax = y2;
	}

	/**
	 * Pads the path's device bounds by half the line width before intersecting, so that stroke
	 * edges stay inside the clip. For example, lineWidth 1 and |ctm[0]| 200 give 100 units of
	 * padding on each side. Horizontal padding uses the larger of |ctm[0]| and |ctm[2]|; vertical
	 * padding uses the larger of |ctm[0]| and |ctm[3]|.
	 */
	final void clipToStrokePath()
	{
		final XYRect bbox = path.getBBox(float_ctm, 0.0f);
		final int x0 = bbox.x;
		final int y0 = bbox.y;
		final int x1 = bbox.x + bbox.width;
		final int y1 = bbox.y + bbox.height;

		int xa = x0;
		int xb = x1;
		final int absCtm0 = Math.abs(ctm[0]);
		final int absCtm2 = Math.abs(ctm[2]);
		if(absCtm0 > absCtm2)
		{
			xa -= (int) (lineWidth * absCtm0 / 2);
			xb += (int) (lineWidth * absCtm0 / 2);
		}
		else
		{
			xa -= (int) (lineWidth * absCtm2 / 2);
			xb += (int) (lineWidth * absCtm2 / 2);
		}

		int ya = y0;
		int yb = y1;
		final int absCtm01 = Math.abs(ctm[0]);
		final int absCtm3 = Math.abs(ctm[3]);
		if(absCtm01 > absCtm3)
		{
			ya -= (int) (lineWidth * absCtm01 / 2);
			yb += (int) (lineWidth * absCtm01 / 2);
		}
		else
		{
			ya -= (int) (lineWidth * absCtm3 / 2);
			yb += (int) (lineWidth * absCtm3 / 2);
		}

		if(xa > clipBBox.xMin)
			clipBBox.xMin = xa;

		if(ya > clipBBox.yMin)
			clipBBox.yMin = ya;

		if(xb < clipBBox.xMax)
			clipBBox.xMax = xb;

		if(yb < clipBBox.yMax)
			clipBBox.yMax = yb;
	}

	/**
	 * Copies arrays, colors, patterns, transfer functions, the line dash and the clip box so the
	 * clone can change them independently. Color spaces, font and path are shared by reference.
	 * saved stays null here; save() sets it.
	 */
	@Override
	public Object clone()
	{
		final GfxState gfxState = new GfxState();
		gfxState.hDPI = hDPI;
		gfxState.vDPI = vDPI;
		gfxState.ctm = ctm.clone();
		gfxState.float_ctm = float_ctm.clone();
		gfxState.noRotate_ctm = noRotate_ctm.clone();
		gfxState.px1 = px1;
		gfxState.py1 = py1;
		gfxState.px2 = px2;
		gfxState.py2 = py2;
		gfxState.pageWidth = pageWidth;
		gfxState.pageHeight = pageHeight;
		gfxState.rotate = rotate;
		gfxState.fillColorSpace = fillColorSpace;
		gfxState.strokeColorSpace = strokeColorSpace;
		gfxState.fillColor = (GfxColor) fillColor.clone();
		gfxState.strokeColor = (GfxColor) strokeColor.clone();
		if(null != fillPattern)
			gfxState.fillPattern = (GfxPattern) fillPattern.clone();

		if(null != strokePattern)
			gfxState.strokePattern = (GfxPattern) strokePattern.clone();

		gfxState.blendMode = blendMode;
		gfxState.fillOpacity = fillOpacity;
		gfxState.strokeOpacity = strokeOpacity;
		gfxState.fillOverprint = fillOverprint;
		gfxState.strokeOverprint = strokeOverprint;
		gfxState.transfer = new Function[transfer.length];
		for(int i = (gfxState.transfer.length - 1); i >= 0; --i)
			if(null != transfer[i])
				gfxState.transfer[i] = (Function) transfer[i].clone();

		gfxState.lineWidth = lineWidth;
		if(null != lineDash)
			gfxState.lineDash = lineDash.clone();

		gfxState.lineDashStart = lineDashStart;
		gfxState.flatness = flatness;
		gfxState.lineJoin = lineJoin;
		gfxState.lineCap = lineCap;
		gfxState.miterLimit = miterLimit;
		gfxState.strokeAdjust = strokeAdjust;
		gfxState.font = font;
		gfxState.fontSize = fontSize;
		gfxState.textMat = textMat.clone();
		gfxState.charSpace = charSpace;
		gfxState.wordSpace = wordSpace;
		gfxState.horizScaling = horizScaling;
		gfxState.leading = leading;
		gfxState.rise = rise;
		gfxState.render = render;
		gfxState.path = path;
		gfxState.curX = curX;
		gfxState.curY = curY;
		gfxState.lineX = lineX;
		gfxState.lineY = lineY;
		gfxState.clipBBox = (GfxBBox) clipBBox.clone();
		return gfxState;
	}

	/**
	 * After close, the current point follows the path's last point rather than keeping its earlier
	 * value.
	 */
	final void closePath()
	{
		path.close();

		curX = path.getLastX();
		curY = path.getLastY();
	}

	/**
	 * Pre-multiplies the new matrix [a b c d e f] onto the current one, so the new transform is
	 * applied before the old one. The old 2x2 terms are cached because the entries are overwritten
	 * in place.
	 */
	final void concatCTM(final float a, final float b, final float c, final float d, final float e, final float f)
	{
		final float m0 = float_ctm[0];
		final float m1 = float_ctm[1];
		final float m2 = float_ctm[2];
		final float m3 = float_ctm[3];
		float_ctm[0] = a * m0 + b * m2;
		float_ctm[1] = a * m1 + b * m3;
		float_ctm[2] = c * m0 + d * m2;
		float_ctm[3] = c * m1 + d * m3;
		float_ctm[4] = e * m0 + f * m2 + float_ctm[4];
		float_ctm[5] = e * m1 + f * m3 + float_ctm[5];

		// Clamping to ±1e10 stops later multiplication by 100 and the int casts from reaching
		// infinity.
		for(int i = 0; i < 6; i++)
		{
			if(float_ctm[i] > 1E+10)
				float_ctm[i] = 1E+10f;
			else if(float_ctm[i] < -1E+10)
				float_ctm[i] = -1E+10f;
		}

		if(float_ctm[0] >= 0.0f)
			ctm[0] = (int) ((float_ctm[0] * 100.0f) + 0.5);
		else
			ctm[0] = (int) ((float_ctm[0] * 100.0f) - 0.5);

		if(float_ctm[1] >= 0.0f)
			ctm[1] = (int) ((float_ctm[1] * 100.0f) + 0.5);
		else
			ctm[1] = (int) ((float_ctm[1] * 100.0f) - 0.5);

		if(float_ctm[2] >= 0.0f)
			ctm[2] = (int) ((float_ctm[2] * 100.0f) + 0.5);
		else
			ctm[2] = (int) ((float_ctm[2] * 100.0f) - 0.5);

		if(float_ctm[3] >= 0.0f)
			ctm[3] = (int) ((float_ctm[3] * 100.0f) + 0.5);
		else
			ctm[3] = (int) ((float_ctm[3] * 100.0f) - 0.5);

		ctm[4] = (int) (float_ctm[4] * 100.0f);
		ctm[5] = (int) (float_ctm[5] * 100.0f);
	}

	/**
	 * The endpoint becomes the current point; the control points do not.
	 */
	final void curveTo(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3)
	{

		curX = x3;
		curY = y3;
		path.curveTo(x1, y1, x2, y2, x3, y3);
	}

	final int getBlendMode()
	{
		return blendMode;
	}

	/**
	 * Returns the live array, so callers see later concatCTM updates and can change this state by
	 * writing to it.
	 */
	final int[] getCTM()
	{
		return ctm;
	}

	final float getCharSpace()
	{
		return charSpace;
	}

	final GfxBBox getClipBBox()
	{
		return clipBBox;
	}

	final float getCurX()
	{

		return curX;
	}

	final float getCurY()
	{
		return curY;
	}

	final GfxColor getFillColor()
	{
		return fillColor;
	}

	final GfxColorSpace getFillColorSpace()
	{
		return fillColorSpace;
	}

	final double getFillOpacity()
	{
		return fillOpacity;
	}

	final GfxPattern getFillPattern()
	{
		return fillPattern;
	}

	final GfxRGB getFillRGB()
	{
		return fillColorSpace.getRGB(fillColor);
	}

	final GfxFont getFont()
	{
		return font;
	}

	final float getFontSize()
	{
		return fontSize;
	}

	// multiply the text matrix by the ctm and scale by the font size into 4 elements
	final int[] getFontTransMat()
	{
		final int[] p = new int[4];

		final float m0, m1, m2, m3;
		m0 = textMat[0] * float_ctm[0] + textMat[1] * float_ctm[2];
		m1 = textMat[0] * float_ctm[1] + textMat[1] * float_ctm[3];
		m2 = textMat[2] * float_ctm[0] + textMat[3] * float_ctm[2];
		m3 = textMat[2] * float_ctm[1] + textMat[3] * float_ctm[3];

		p[0] = (int) (m0 * fontSize);
		p[1] = (int) (m1 * fontSize);
		p[2] = (int) (m2 * fontSize);
		p[3] = (int) (m3 * fontSize);
		p[0] = (int) (p[0] * horizScaling);
		p[1] = (int) (p[1] * horizScaling);

		return p;
	}

	final float getHorizScaling()
	{
		return horizScaling;
	}

	final float getLeading()
	{
		return leading;
	}

	final int getLineCap()
	{

		return lineCap;
	}

	final float[] getLineDash()
	{
		return lineDash;
	}

	final float getLineDashStart()
	{
		return lineDashStart;
	}

	final float getLineX()
	{
		return lineX;
	}

	final float getLineY()
	{
		return lineY;
	}

	final int getPageHeight()
	{
		return pageHeight;
	}

	final int getPageWidth()
	{
		return pageWidth;
	}

	final GfxPath getPath()
	{
		return path;
	}

	final int getRender()
	{
		return render;
	}

	final float getRise()
	{
		return rise;
	}

	final int getRotate()
	{
		return rotate;
	}

	final GfxColorSpace getStrokeColorSpace()
	{
		return strokeColorSpace;
	}

	final double getStrokeOpacity()
	{
		return strokeOpacity;
	}

	final GfxPattern getStrokePattern()
	{
		return strokePattern;
	}

	final GfxRGB getStrokeRGB()
	{
		return strokeColorSpace.getRGB(strokeColor);
	}

	final float[] getTextMat()
	{
		return textMat;
	}

	/**
	 * Device length of the text's vertical unit axis scaled by font size, truncated to int. With
	 * an identity text matrix, size 12 and float_ctm [2,0,0,-2], this gives sqrt(0 + 24²) = 24.
	 */
	final int getTransformedFontSize()
	{
		final float m11 = textMat[2] * fontSize;
		final float m12 = textMat[3] * fontSize;
		final float m22 = float_ctm[0] * m11 + float_ctm[2] * m12;
		final float m21 = m11 * float_ctm[1] + m12 * float_ctm[3];
		return (int) Math.sqrt(m21 * m21 + m22 * m22);
	}

	final float getTransformedLineWidth()
	{
		return transformWidth(lineWidth);
	}

	/**
	 * Maps the device clip rectangle back to user space through the inverse of float_ctm. A
	 * singular matrix makes det infinite, so the result holds infinities or NaN. The four corners
	 * are transformed and bounded.
	 */
	final GfxBBox getUserClipBBox()
	{
		final float[] mat = new float[6];
		final float det = 1 / (float_ctm[0] * float_ctm[3] - float_ctm[1] * float_ctm[2]);
		mat[0] = float_ctm[3] * det;
		mat[1] = -float_ctm[1] * det;
		mat[2] = -float_ctm[2] * det;
		mat[3] = float_ctm[0] * det;
		mat[4] = (float_ctm[2] * float_ctm[5] - float_ctm[3] * float_ctm[4]) * det;
		mat[5] = (float_ctm[1] * float_ctm[4] - float_ctm[0] * float_ctm[5]) * det;

		float xMin, yMin, xMax, yMax;
		float x, y;
		x = clipBBox.xMin;
		y = clipBBox.yMin;
		xMin = xMax = x * mat[0] + y * mat[2] + mat[4];
		yMin = yMax = x * mat[1] + y * mat[3] + mat[5];
		x = clipBBox.xMin;
		y = clipBBox.yMax;
		float xx = x * mat[0] + y * mat[2] + mat[4];
		float yy = x * mat[1] + y * mat[3] + mat[5];
		// The min and max start equal, so a point can only extend one side, and the else-if loses
		// nothing.
		if(xx < xMin)
			xMin = xx;
		else if(xx > xMax)
			xMax = xx;

		if(yy < yMin)
			yMin = yy;
		else if(yy > yMax)
			yMax = yy;
		x = clipBBox.xMax;
		y = clipBBox.yMin;
		xx = x * mat[0] + y * mat[2] + mat[4];
		yy = x * mat[1] + y * mat[3] + mat[5];
		if(xx < xMin)
			xMin = xx;
		else if(xx > xMax)
			xMax = xx;

		if(yy < yMin)
			yMin = yy;
		else if(yy > yMax)
			yMax = yy;
		x = clipBBox.xMax;
		y = clipBBox.yMax;
		xx = x * mat[0] + y * mat[2] + mat[4];
		yy = x * mat[1] + y * mat[3] + mat[5];
		if(xx < xMin)
			xMin = xx;
		else if(xx > xMax)
			xMax = xx;

		if(yy < yMin)
			yMin = yy;
		else if(yy > yMax)
			yMax = yy;

		return new GfxBBox(xMin, yMin, xMax, yMax);
	}

	final float getWordSpace()
	{
		return wordSpace;
	}

	final float[] getfloatCTM()
	{
		return float_ctm;
	}

	final boolean hasSaves()
	{
		return saved != null;
	}

	final boolean isCurPt()
	{
		return path.isCurPt();
	}

	final boolean isPath()
	{
		return path.isPath();
	}

	final void lineTo(final float x, final float y)
	{

		curX = x;
		curY = y;
		path.lineTo(x, y);
	}

	final void moveTo(final float x, final float y)
	{

		curX = x;
		curY = y;
		path.moveTo(x, y);
	}

	/**
	 * Returns the earlier state with the current path, current point and line point moved into it.
	 * With no saved state it returns this unchanged, so the caller must always adopt the returned
	 * object.
	 */
	final GfxState restore()
	{
		GfxState gfxState;
		if(null != saved)
		{
			gfxState = saved;
			gfxState.path = path;
			gfxState.curX = curX;
			gfxState.curY = curY;
			gfxState.lineX = lineX;
			gfxState.lineY = lineY;
		}
		else
			gfxState = this;

		return gfxState;
	}

	/**
	 * The caller must switch to the returned clone. Later changes then apply to the clone, and
	 * restore() on it returns this object.
	 */
	final GfxState save()
	{
		final GfxState newState = (GfxState) this.clone();
		newState.saved = this;
		return newState;
	}

	final void setBlendMode(final int blendMode)
	{
		this.blendMode = blendMode;
	}

	final void setCharSpace(final float charSpace)
	{
		this.charSpace = charSpace;
	}

	/**
	 * Updates the held color in place; this does not affect saved states, because clone gave each
	 * state its own color object.
	 */
	final void setFillColor(final GfxColor color)
	{
		fillColor.set(color);
	}

	final void setFillColorSpace(final GfxColorSpace colorSpace)
	{
		fillColorSpace = colorSpace;
	}

	final void setFillOpacity(final double opacity)
	{
		fillOpacity = opacity;
	}

	final void setFillOverprint(final boolean fillOverprint)
	{
		this.fillOverprint = fillOverprint;
	}

	final void setFillPattern(final GfxPattern pattern)
	{
		fillPattern = pattern;
	}

	final void setFlatness(final int flatness)
	{
		this.flatness = flatness;
	}

	final void setFont(final GfxFont font, final float size)
	{
		this.font = font;
		fontSize = size;
	}

	final void setHorizScaling(final float scaling)
	{
		// Converts a percentage to a fraction: 100 becomes 1.0.
		horizScaling = 0.01f * scaling;
	}

	final void setLeading(final float leading)
	{
		this.leading = leading;
	}

	final void setLineCap(final int lineCap)
	{
		this.lineCap = lineCap;
	}

	/**
	 * Keeps the caller's array itself; clone copies it only when a state is saved.
	 */
	final void setLineDash(final float[] lineDash, final float lineDashStart)
	{
		this.lineDash = lineDash;
		this.lineDashStart = lineDashStart;
	}

	final void setLineJoin(final int lineJoin)
	{
		this.lineJoin = lineJoin;
	}

	final void setLineWidth(final float lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	final void setMiterLimit(final float miterLimit)
	{
		this.miterLimit = miterLimit;
	}

	final void setPath(final GfxPath path)
	{
		this.path = path;
	}

	final void setRender(final int render)
	{
		this.render = render;
	}

	final void setRise(final float rise)
	{
		this.rise = rise;
	}

	final void setStrokeAdjust(final boolean strokeAdjust)
	{
		this.strokeAdjust = strokeAdjust;
	}

	final void setStrokeColor(final GfxColor color)
	{
		strokeColor.set(color);
	}

	final void setStrokeColorSpace(final GfxColorSpace colorSpace)
	{
		strokeColorSpace = colorSpace;
	}

	final void setStrokeOpacity(final double opacity)
	{
		strokeOpacity = opacity;
	}

	final void setStrokeOverprint(final boolean strokeOverprint)
	{
		this.strokeOverprint = strokeOverprint;
	}

	final void setStrokePattern(final GfxPattern pattern)
	{
		strokePattern = pattern;
	}

	final void setTextMat(final float a, final float b, final float c, final float d, final float e, final float f)
	{
		textMat[0] = a;
		textMat[1] = b;
		textMat[2] = c;
		textMat[3] = d;
		textMat[4] = e;
		textMat[5] = f;
	}

	/**
	 * Requires at least four entries; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	final void setTransfer(final Function[] functions)
	{
		transfer[0] = functions[0];
		transfer[1] = functions[1];
		transfer[2] = functions[2];
		transfer[3] = functions[3];
	}

	final void setWordSpace(final float wordSpace)
	{
		this.wordSpace = wordSpace;
	}

	/**
	 * Moves only the current point; the path and the line start are unchanged.
	 */
	final void shift(final float dx, final float dy)
	{

		curX += dx;
		curY += dy;
	}

	/**
	 * Records the line start in text space, then sets the current point to that position mapped
	 * through the full text matrix, including translation.
	 */
	final void textMoveTo(final float x, final float y)
	{

		lineX = x;
		lineY = y;
		final FPoint p = new FPoint(textMat[0] * x + textMat[2] * y + textMat[4],
				textMat[1] * x + textMat[3] * y + textMat[5]);
		curX = p.x;
		curY = p.y;
	}

	/**
	 * Only the line start changes; the current point is left where it was.
	 */
	final void textSetPos(final float tx, final float ty)
	{
		lineX = tx;
		lineY = ty;

	}

	/**
	 * Advances the current point by a text-space offset mapped through the text matrix without
	 * translation.
	 */
	final void textShift(final float tx, final float ty)
	{

		final FPoint p = textTransformDelta(tx, ty);
		curX += p.x;
		curY += p.y;
	}

	final FPoint textTransformDelta(final float tx, final float ty)
	{
		return new FPoint(textMat[0] * tx + textMat[2] * ty, textMat[1] * tx + textMat[3] * ty);
	}

	/**
	 * Uses only the diagonal term, so rotation or shear in the text matrix is ignored.
	 */
	final float textTransformDeltaX(final float tx)
	{
		return textMat[0] * tx;
	}

	final float textTransformDeltaY(final float ty)
	{
		return textMat[3] * ty;
	}

	/**
	 * Applies float_ctm and truncates each coordinate toward zero.
	 */
	final IPoint transform(final float x, final float y)
	{
		return new IPoint((int) ((x * float_ctm[0]) + (y * float_ctm[2]) + float_ctm[4]),
				(int) ((x * float_ctm[1]) + (y * float_ctm[3]) + float_ctm[5]));
	}

	final IPoint transformDelta(final float x, final float y)
	{
		return new IPoint((int) ((x * float_ctm[0]) + (y * float_ctm[2])),
				(int) ((x * float_ctm[1]) + (y * float_ctm[3])));
	}

	/**
	 * Uses the integer ctm rescaled to floats and averages the two axis scales. For example, ctm
	 * [200,0,0,-200] gives m11 2 and m12 -2, so epsilon is sqrt(0.5 × 8) = 2. A width of 100 then
	 * returns (200 + 50) / 100 = 2.5.
	 */
	final float transformWidth(final float width)
	{
		final float m11 = (ctm[0] + ctm[2]) / 100f;
		final float m12 = (ctm[1] + ctm[3]) / 100f;
		final double epsilon = Math.sqrt(0.5 * (m11 * m11 + m12 * m12));
		return (float) ((epsilon * width + 50) / 100.0);
	}

	// ctm MUST NOT be rotated !
	final int transformXLocRot0(final float x)
	{
		// Uses only the diagonal and translation terms, which is exact only when ctm[1] and ctm[2]
		// are zero.
		return (int) ((float_ctm[0] * x) + float_ctm[4]);
	}

	// ctm MUST NOT be rotated !
	final int transformYLocRot0(final float y)
	{
		return (int) ((float_ctm[3] * y) + float_ctm[5]);
	}
}

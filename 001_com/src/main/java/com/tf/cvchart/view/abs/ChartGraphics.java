/*
 * Draws chart frames, outlines, lines, fills, markers, shadows and text sizes, turning chart
 * format records and palette color indexes into concrete RGB values and then handing the actual
 * painting to abstract primitives that a subclass supplies for its graphics type G. Every line and
 * outline goes through the shared ChartLineGraphics helper, which the constructor creates.
 * setGraphics must point both objects at the same target before anything is drawn. Public methods
 * follow one path: the automatic formats (null record or automatic flag) fall back to the caller's
 * base formats, while explicit records supply weight, pattern and color index. Colors are resolved
 * through the book's Palette, and fonts through its CellFontMgr.
 */
package com.tf.cvchart.view.abs;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.view.ctrl.data.AreaFormat;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.data.MarkerFormat;
import com.tf.cvchart.view.ctrl.util.MarkerStyle;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;

public abstract class ChartGraphics<G> {
	
	/**
	 * Shared pattern effect built from the values 20, black and white; fillEmptyPattern
	 * implementations refer to it.
	 */
	public static final PatternFillEffect EMPTY_PATTERN = new PatternFillEffect(20, Color.BLACK, Color.WHITE);
	
	/**
	 * Current drawing target; setGraphics also passes it on to lineGraphics.
	 */
	public G g;
	/**
	 * Scale passed to MarkerStyle when drawing markers; it defaults to 1 (no zoom).
	 */
	public float zoomRatio = 1f;
	
	protected CellFontMgr fontMgr;
	protected Palette palette;
	/**
	 * Stroke helper; each outline and line drawn here goes through it.
	 */
	public ChartLineGraphics<G, ?> lineGraphics;

	
	/**
	 * createLineGraphics runs during this super-constructor call, so an implementation must not
	 * rely on instance fields of its own subclass, which are not yet assigned.
	 */
	private ChartGraphics(CellFontMgr fontMgr, Palette palette) {
		this.fontMgr = fontMgr;
		this.palette = palette;
		this.lineGraphics = createLineGraphics();
	}
	
	public abstract ChartLineGraphics<G, ?> createLineGraphics();
	
	public ChartGraphics(ABook book) {
		this(book.getCellFontMgr(), book.getPalette());
	}
	
	
	public final float getZoomRatio() {
		return zoomRatio;
	}
	
	public void setZoomRatio(float ratio) {
		this.zoomRatio = ratio;
	}
	
	public final void setGraphics(G g) {
		this.g = g;
		lineGraphics.setGraphics(g);
	}
	
	/**
	 * Palette lookup that reserves 0 as the result for the automatic index; callers treat 0 as
	 * "nothing to paint". The index is narrowed to a byte before the lookup.
	 */
	private int getColorByIndex(int colorIndex) {
		// 57 means automatic color
		if (colorIndex == 57) {
			return 0;
		}
		return palette.getRGB((byte) colorIndex);
	}
	
	////////////////////////////////////////////////////////////
	/* fill */
	
    private static double getBrightness(double cos) { // 밝기에 대한 가중치.
        double brightness = 0.4 * cos + 0.6;
        if (brightness > 1.0) {
            brightness = 1.0;
        } else if (brightness < 0.3) {
            brightness = 0.3;
        }
        return brightness;
    }
    
	/**
	 * Scales each channel of the palette color by getBrightness(cos), truncating toward zero.
	 * Automatic color (0) stays 0, so shading never turns "no color" into black.
	 */
	private int getShadedColorByIndexAndCos(int colorIndex, double cos) {
		
		int color = getColorByIndex(colorIndex);
		if (color == 0) return 0;
		double brightness = getBrightness(cos);
		return IntColorUtils.getRGB(
				(int) (IntColorUtils.getRed(color) * brightness),
				(int) (IntColorUtils.getGreen(color) * brightness),
				(int) ((color & 0xff) * brightness)
				);
	}
	
	/**
	 * With onlyTopLeft, a shape that is zero wide or zero high still counts, because a stroke
	 * along it draws 1px. Fills need both sides positive.
	 */
	private static boolean canPaint(Shape shape, boolean onlyTopLeft) { // 이 Shape에 그릴 필요가 있는지.
		if (shape == null) return false;
		Rectangle r = shape.getBounds();
		if (onlyTopLeft) {
			return r.width > 0 || r.height > 0; // width, height 하나만 0 이면서 1px 그려지는 예외 처리.
		}
		return r.width > 0 && r.height > 0;
	}

	
	////////////////////////////////////////////////////////////
	public final void drawFrame(
			Rectangle frameRect, FrameDoc frameProperties, boolean isFrame, boolean inSheet,
			AreaFormat baseFormat
			) {
		
		AreaFormatRec areaRec = frameProperties == null ? null : frameProperties.getFrameAreaFormat();
		LineFormatRec lineRec = frameProperties == null ? null : frameProperties.getFrameLineFormat();
		FillEffectFormat effetFormat = frameProperties == null ? null : frameProperties.getFramePattern();
		int color = getColorByIndex(baseFormat.autoColorIndex);
		Rectangle adjustedFrameRect;
		// Shrinks a real frame by one pixel each way so its right and bottom border stay inside
		// frameRect; a 100x50 frame becomes 99x49.
		if (isFrame) {
			adjustedFrameRect = new Rectangle(frameRect.x, frameRect.y, frameRect.width - 1, frameRect.height - 1);
		} else {
			adjustedFrameRect = frameRect;
		}
		
		// fill
		if (isAreaAuto(areaRec)) {
			if (color != 0) {
				fillShape(adjustedFrameRect, color);
			} else if (color == 0 && inSheet) {
				fillShape(adjustedFrameRect, -1);
			}
		} else if (!isAreaPatternNone(areaRec)) {
			int c = getColorByIndex(areaRec.getBackColorIndex());
			fillShape(adjustedFrameRect, c);
		} else if (isAreaPatternNone(areaRec) && inSheet) {
			fillShape(adjustedFrameRect, -1);
		}
		// Second pass over the same rectangle paints the fore color or fill effect on top of the
		// background laid above.
		fill(adjustedFrameRect, inSheet, areaRec, effetFormat, color, (byte) 0, false, 1);
		
		// frame
		drawShape(adjustedFrameRect, lineRec, baseFormat.lineFormat);
	}
	
	
	public final void drawFrameLine(
			Rectangle frameRect, boolean innerLine,
			LineFormatRec lineRec, LineFormat baseFormat
			) {
		drawShape(frameRect, lineRec, baseFormat);
	}

	
	private static boolean isLineAuto(LineFormatRec lineRec) {
		return lineRec == null || lineRec.isLineAuto();
	}
	
	private static boolean isLineNone(LineFormatRec lineRec) {
		return lineRec != null && !lineRec.isLineAuto() && lineRec.getLinePattern() == 5;
	}

	/**
	 * Draw a {@link Shape}.
	 * @param baseFormat 
	 * 		: It will be applied if {@code lineRec} is for {@code automatically}.
	 */
	public final void drawShape(Shape shape, LineFormatRec lineRec, LineFormat baseFormat) {
		// The onlyTopLeft check lets zero-height or zero-width outlines, such as a flat line
		// shape, still be stroked.
		if (!canPaint(shape, true)) {
			// 그릴 크기가 없는 경우 예외처리.
			return;
		}
		
		// Automatic outlines use the base format and are skipped when its color index resolves to
		// automatic (0). Explicit records draw unless their pattern is 5 (no line).
		if (isLineAuto(lineRec)) {
			int color = getColorByIndex(baseFormat.autoLineColorIndex);
			if (color != 0) {
				lineGraphics.drawStroke(shape, baseFormat.autoLineWeight, baseFormat.autoLineType, color);
			}
		} else if (!isLineNone(lineRec)) {
			lineGraphics.drawStroke(shape, lineRec.getLineWeight(), lineRec.getLinePattern(),
					getColorByIndex(lineRec.getLineColorIndex()));
		}
	}
	
	
	/**
	 * Draw a line with a format by defined in the spec.
	 * @param baseFormat 
	 * 		: It will be applied if {@code lineRec} is for {@code automatically}.
	 */
	public final void drawLine(Point2D p1, Point2D p2, LineFormatRec lineRec, LineFormat baseFormat) {
		drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY(), lineRec, baseFormat);
	}
	

	/**
	 * Draw a line with a format by defined in the spec.
	 * @param baseFormat 
	 * 		: It will be applied if {@code lineRec} is for {@code automatically}.
	 */
	public final void drawLine(
			double x1, double y1, double x2, double y2,
			LineFormatRec lineRec, LineFormat baseFormat
			) {
		// Unlike drawShape, the automatic branch here passes the resolved color through even when
		// it is 0.
		if (isLineAuto(lineRec)) {
			lineGraphics.drawLine(x1, y1, x2, y2, baseFormat.autoLineWeight, baseFormat.autoLineType,
					getColorByIndex(baseFormat.autoLineColorIndex));
		} else if (!isLineNone(lineRec)) {
			lineGraphics.drawLine(x1, y1, x2, y2, lineRec.getLineWeight(), lineRec.getLinePattern(),
					getColorByIndex(lineRec.getLineColorIndex()));
		}
	}
	
	
	/**
	 * Fill a {@link Shape}.
	 */
	public final void fill(Shape shape, AreaFormatRec areaRec, FillEffectFormat effectRec, int colorIndex) {
		fill(shape, false, areaRec, effectRec, getColorByIndex(colorIndex), (byte) 0, false, 1);
	}
	
	
	/**
	 * Fill a {@link Shape} with a color shaded by the given cosine.
	 */
	public final void fillShaded(Shape shape, AreaFormatRec areaRec, FillEffectFormat effectRec, int colorIndex, double cos) {
		// Shades the solid color by cos and passes shading=true so that an explicit fore color or
		// effect colors get the same brightness.
		fill(shape, false, areaRec, effectRec, getShadedColorByIndexAndCos(colorIndex, cos), (byte) 0, true, cos);
	}

	
	/**
	 * Chooses among automatic fill, no fill, effect fill, and solid fore-color fill. faceType selects a
	 * gradient style: 1 is a bubble (radial), and 2 or 3 are circular (linear).
	 */
	private void fill(Shape shape, boolean inSheet,
			AreaFormatRec areaRec, FillEffectFormat effectRec, int color, byte faceType, boolean shading, double cos) {
		// Dispatches in order: automatic record, pattern 0 (no fill), any other pattern that has
		// an effect, then pattern 1 without an effect (solid fore color unless its index is 57).
		if (!canPaint(shape, false)) return;
		
		if (isAreaAuto(areaRec)) {
			// Automatic fill with a gradient face goes from color to a darker variant: 3 steps
			// darker and radial for bubbles, 1 step darker and linear for faces 2 and 3.
			if (isGradientBubble(faceType)) {
				fillGradient(shape, color, IntColorUtils.getDarkerColor(color, 3), faceType, true);
			} else if (isGradientCircular(faceType)) {
				fillGradient(shape, color, IntColorUtils.getDarkerColor(color), faceType, false);
			} else if (color != 0) {
				fillShape(shape, color);
			} else if (color == 0 && inSheet){
				fillShape(shape, -1);
			}
		} else if (isAreaPatternNone(areaRec)) {
			if (inSheet) {
				fillShape(shape, -1);
			}
		} else if (!(areaRec.getPattern() == 1 && effectRec == null)) {
			if (effectRec != null && canPaint(shape, false)) {
				// The effect's FillFormat is changed in place for this one paint and then restored
				// below, so the record reads unchanged after the call; the restore must follow
				// fillEffect.
				FillFormat fillFormat = effectRec.getShape().getFillFormat();
				
				int color1 = fillFormat.getColor().getValue();
				int color2 = fillFormat.getSecondColor().getValue();
				
				// color values beyond the default palette are set again, 78 being mapped to 65.
				if (color1 > ColorValues.DEFAULT_PALETTE.length - 1) {
					fillFormat.getColor().setValue(color1 == 78 ? 65 : color1);
				}

				// Shading applies only when cos is below 1 and the first color is of type 0. The
				// second color is shaded from its saved value.
				if (cos < 1 && fillFormat.getColor().getType() == 0) {
					fillFormat.getColor().setValue(getShadedColorValue(color1, cos));
					fillFormat.getSecondColor().setValue(getShadedColorValue(color2, cos));
				}
				fillEffect(shape, effectRec);
				
				// 다시 원래 색으로 세팅한다.
				fillFormat.getColor().setValue(color1);
				fillFormat.getSecondColor().setValue(color2);
			}
		} else if (areaRec.getForeColorIndex() != 57) {
			// Gradient faces here use darker steps of 4 (radial) and 2 (linear), rather than the 3
			// and 1 used in the automatic branch.
			color = shading ? getShadedColorByIndexAndCos(areaRec.getForeColorIndex(), cos) : getColorByIndex(areaRec.getForeColorIndex());
			if (isGradientBubble(faceType)) {
				fillGradient(shape, color, IntColorUtils.getDarkerColor(color, 4), faceType, true);
			} else if (isGradientCircular(faceType)) {
				fillGradient(shape, color, IntColorUtils.getDarkerColor(color, 2), faceType, false);
			} else {
				fillShape(shape, color);
			}
		}
	}
	
	/**
	 * Pattern 0 means the area is explicitly left unfilled; a null record is automatic instead.
	 */
	private static boolean isAreaPatternNone(AreaFormatRec areaRec) {
		return areaRec != null && areaRec.getPattern() == 0;
	}

	private static boolean isGradientCircular(byte faceType) {
		return faceType == 2 || faceType == 3;
	}
	
	private static boolean isGradientBubble(byte faceType) {
		return faceType == 1;
	}

	private static boolean isAreaAuto(AreaFormatRec areaRec) {
		return areaRec == null || areaRec.isAutomaticFormat();
	}
	
	/**
	 * Splits the value with MSOColor.extractComponents, scales each channel, and packs it back as
	 * 0xRRGGBB. The int compound assignment truncates; 0x804020 at cos 0.5 (brightness 0.8)
	 * becomes 0x663319.
	 */
	private static int getShadedColorValue(int colorValue, double cosValue) {
		int[] rgb = MSOColor.extractComponents(colorValue);
		
		final double brightness = getBrightness(cosValue);
		for (int i = 0; i < 3; i++) {
			rgb[i] *= brightness;
		}
		
		return (rgb[0]<<16) + (rgb[1]<<8) + (rgb[2]<<0);
	}
	
	/**
	 * Radial gradients are centered on the bounds with half the longer side as radius; bounds
	 * (0,0,40,20) give center (20,10) and radius 20. Linear gradients take their end points from
	 * calcGradientPoint2D.
	 */
	private void fillGradient(Shape shape, int color1, int color2, byte faceType, boolean isRadial) {
		Rectangle r = shape.getBounds();
		if (isRadial) {
			int cx = r.x + (r.width >> 1);
			int cy = r.y + (r.height >> 1);

			int largerLength = (r.width > r.height ? r.width : r.height);
			fillRadialGradient(shape, cx, cy, largerLength >> 1, color1, color2);
		} else {
			Point2D.Float p1 = calcGradientPoint2D(r, faceType, true);
			Point2D.Float p2 = calcGradientPoint2D(r, faceType, false);
			
			fillLinearGradient(shape, p1.x, p1.y, color1, p2.x, p2.y, color2);
		}
	}

	/**
	 * Returns null for any faceType other than 1-3. Reaching the linear branch with such a value fails
	 * when p1.x is read.
	 */
	private static Point2D.Float calcGradientPoint2D(final Rectangle r, byte faceType, boolean isFirst) {
		if (faceType == 1) {
			if (isFirst) {
				return new Point2D.Float(r.x + (r.width >> 2), r.y + (r.height >> 2));	// == Pt(1, 1) of 4x4.
			} else {
				return new Point2D.Float(r.x + r.width, r.y + r.height);	// == Pt(4, 4) of 4x4.
			}
		} else if (faceType == 2) {
			if (isFirst) {
				return new Point2D.Float(r.x + r.width, r.y + (r.height >> 2));	// == Pt(4, 1) of 4x4.
			} else {
				return new Point2D.Float(r.x, r.y + (r.height >> 2));	// == Pt(0, 1) of 4x4.
			}
		} else if (faceType == 3) {
			if (isFirst) {
				return new Point2D.Float(r.x + (r.width >> 2), r.y + r.height);	// == Pt(1, 4) of 4x4.
			} else {
				return new Point2D.Float(r.x + (r.width >> 2), r.y);	// == Pt(1, 0) of 4x4.
			}
		}
		return null;
	}
	
	public final void fillAndDraw(Shape shape, LineFormatRec lineRec,
			AreaFormatRec areaRec, FillEffectFormat effectRec, LineFormat baseFormat, int color) {
		fillAndDraw(shape, lineRec, areaRec, effectRec, baseFormat, color, (byte) 0);
	}
	
	public final void fillAndDraw(Shape shape, LineFormatRec lineRec,
			AreaFormatRec areaRec, FillEffectFormat effectRec, LineFormat baseFormat, int color, byte faceType) {
		// Fill comes before the outline so that the outline stays visible on top.
		fill(shape, false, areaRec, effectRec, getColorByIndex(color), faceType, false, 1);
		drawShape(shape, lineRec, baseFormat);
	}
	
	////////////////////////////////////////////////////////////
	
	public final void drawMarker(Point2D p, boolean isInDataPoint, MarkerFormatRec markerRec, MarkerFormat baseFormat) {
		Point2D.Double p2 = new Point2D.Double(p.getX(), p.getY());
		// The base marker format is used when there is no record or the record asks for automatic
		// color; an explicit record also controls whether the fore and back colors are shown.
		boolean showDefaultMarker = markerRec == null || markerRec.isMarkerAutoColor();
		if (showDefaultMarker) {
			MarkerStyle.drawMarker(this, p2,
					baseFormat.markerSize, (byte) baseFormat.markerType,
					getColorByIndex(baseFormat.foreColorIndex), getColorByIndex(baseFormat.backColorIndex), isInDataPoint, zoomRatio, false, false);
		} else {
			short markerType = markerRec.getMarkerType();
			MarkerStyle.drawMarker(this, p2,
					markerRec.getMarkerSize(), (byte) markerType,
					getColorByIndex(markerRec.getForeColorIndex()), getColorByIndex(markerRec.getBackColorIndex()),
					isInDataPoint, zoomRatio, markerRec.isNotShowForeColor(), markerRec.isNotShowBackColor());
		}
	}
	
	
	
	
	////////////////////////////////////////////////////////////
	
	
	public final CellFont getFont(int fontIndex) {
		// The font manager's entry is cast to CellFont; it is looked up by index again on each
		// call.
		return (CellFont) fontMgr.get(fontIndex);
	}
	
	public final float getFontSize(int fontIndex) {
		return getFont(fontIndex).getSize();		
	}
	
	public int getDisplayStringWidth(int fontIndex, String s) {
		return getStringWidth(fontIndex, s);
	}
	
	public int getStringHeight(String s, int fontIndex, boolean strikeOut) {
		// Rounds the double-valued overload to the nearest pixel, passing vertFont as false.
		return (int) Math.round(getStringHeight(s, fontIndex, false, strikeOut));
	}
	
	public double getStringHeight(String s , int fontIndex, boolean vertFont, boolean isMultiline) {
		CellFont font = getFont(fontIndex);
	
		double strHeight = getFontHeight(font);
		// Multiline height is the font height times the line count, which is the number of '\n'
		// characters plus one; "a\nb" gives two font heights.
		if(isMultiline && s!=null) {
        	int nbrIndex = 1;
        	int strLen = s.length();
        	for(int i=0; i<strLen; i++ ) {
        		char ch = s.charAt(i);
        		if(ch =='\n') 	nbrIndex++;
        	}
        	strHeight *= nbrIndex;
        }
		return strHeight;
	}
	
	////////////////////////////////////////////////////////////
	public final void fillBlackShadow(Shape shape, AreaFormatRec areaRec, LineFormatRec lineRec, FillEffectFormat effectRec) {
		// no pattern and line shadow.
		if (canPaint(shape, false)) {
	    	// With no area pattern and no effect, only the outline casts a shadow, so nothing is
	    	// drawn when the line is also none.
	    	if (isAreaPatternNone(areaRec) && effectRec == null) {
				if (!isLineNone(lineRec)) {
					fillShadow(shape, 0xFF000000);
				}
			} else {
				fillShadow(shape, 0xFF000000);
			}
		}
	}
	
	private void fillShadow(Shape shape, int rgb) {
		// The shadow is the shape moved 3px right and down minus the original shape, so it shows
		// only outside the shape and never darkens the shape's own fill.
		AffineTransform tr = AffineTransform.getTranslateInstance(3, 3);
		Shape sdwShape = tr.createTransformedShape(shape);
		
		Area area = new Area(sdwShape);
		Area area2 = new Area(shape);
		area.subtract(area2);
		fillShape(area, 0xFF000000);
	}
	
	public final void drawBlackShadow(Shape shape) {
    	// Strokes, rather than fills, a copy of the outline offset by 3px right and down, in
    	// opaque black.
    	AffineTransform tr = AffineTransform.getTranslateInstance(3, 3);
		Shape sdwShape = tr.createTransformedShape(shape);
		drawShape(sdwShape, 0xFF000000);
	}
	
	public final void fillShadowInPie(Shape shape) {
		fillAlphaShadow(shape, 127);
	}

	public final void fill3DShadow(Shape shape, AreaFormatRec areaRec, byte graphicsFlag, boolean isFrame, boolean isOnEdge) {
		// Areas with no pattern cast no 3D shadow. Otherwise graphicsFlag, isOnEdge and isFrame
		// choose an alpha of 102, 255 or 63, or no shadow.
		if (isAreaPatternNone(areaRec)) {
			return;
		}
		
		switch (graphicsFlag) {
		case 0:
		case 1:
			fillAlphaShadow(shape, 102);
			break;
		case 2:
			if (isOnEdge) {
				fillAlphaShadow(shape, 102);
			}
			break;
		case 3:
			if (!isOnEdge) {
				fillAlphaShadow(shape, 102);
			}
			break;
		case 4:
			if (isFrame) {
				fillAlphaShadow(shape, 102);
			} else {
				fillAlphaShadow(shape, 255);
			}
			break;
		case 5:
			if (isFrame) {
				// do nothing
			} else {
				fillAlphaShadow(shape, 63);
			}
			break;
		default:
			break;
		}
	}
	
	////////////////////////////////////////////////////////////

	protected abstract void fillEffect(Shape shape, FillEffectFormat effectRec);
	
	/** @see #EMPTY_PATTERN */
	public abstract void fillEmptyPattern();
	
	public abstract void clipRect(int x, int y, int width, int height);
	
	public abstract void saveClip();
	public abstract void restoreClip();
	
	public abstract void translate(int dx, int dy);
	
	public abstract void drawText(ChartTextPaintInfo paintInfo, Rectangle clipRect);

	public abstract void fillAlphaShadow(Shape shape, int alpha);
	
	protected abstract void fillLinearGradient(Shape shape, float x1, float y1, int color1, float x2, float y2, int color2);
	
	protected abstract void fillRadialGradient(Shape shape, float x, float y, float r, int color1, int color2);
	
	protected abstract float getFontHeight(CellFont font);
	
	public abstract void fillShape(Shape shape, int rgb);
	public abstract void drawShape(Shape shape, int rgb);
	
	public abstract FontMetrics getFontMetrics(int fontIndex);

	public abstract int getStringWidth(int fontIndex, String s);


	
	
	////////////////////////////////////////////////////////////

	public static abstract class FontMetrics {
		public abstract float getAscent();
	}

	
}

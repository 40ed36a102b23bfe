/*
 * Static helpers for reading xlsx parts turn attribute strings and DrawingML properties into the
 * book's numeric codes, palette indexes, fonts and formats. The lookup methods map enumerated
 * strings to byte or int codes, with a fixed fallback for unlisted input. getColorIndex and
 * getFontFromTextProperties resolve colors to indexes in the book's palette, the latter through
 * generateColorObject. convertSchemeColorToRGB walks shapes and groups and rewrites type 8 colors
 * in fill, line and shadow formats through getMSORGBColor, which resolves each one against a
 * drawing container. Besides the public ADD_COLWIDTH value, the only shared state is a static
 * FormatManager used for indexed colors.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * A utility class that is for spreadsheet xlsx reading.
 * 
 */
public final class XlsxReadUtil implements ColorValues {

	public static float ADD_COLWIDTH = 0.625f;

	/**
	 * Maps indexed colors to palette indexes.
	 */
	private static FormatManager formatManager = new FormatManager(false);

	/**
	 * @param val
	 * @return xls automatic filter operator value.
	 */
	public static byte getAutoFilterCondition(String val) {
		
		// Any string not matched below, for example "equal", leaves -1 as the result.
		byte condition = -1;
		
		// A missing operator returns 2 at once, so null never reaches the equals calls below.
		if( val == null ) {
			return 2;
		} else if ( val.equals("notEqual") ) {
			condition = 5;
		} else if ( val.equals("greaterThan") ) {
			condition = 4;
		} else if ( val.equals("greaterThanOrEqual") ) {
			condition = 6;
		} else if ( val.equals("lessThan") ) {
			condition = 1;
		} else if ( val.equals("lessThanOrEqual") ) {
			condition = 3;
		}

		return condition;
	}
	
	/**
	 * @param intVal
	 * @return If the param string value is '1' or 'true', return true, otherwise, return false.
	 */
	public static boolean isTrue(String intVal) {
		// The input must not be null, because equals is called on it. The comparison is
		// case-sensitive, so "0", "yes" or "TRUE" all give false.
		return intVal.equals("1") || intVal.equals("true");
	}

	/**
	 * Gets a color index value.
	 * 
	 * @param attrs
	 * @param book
	 * @return CVBook index
	 */
	public static byte getColorIndex(Attributes attrs, CVBook book) {

		String colorStr = null;
		byte colorIdx = -1;
		
		// Attributes are tried in a fixed order: theme (with optional tint), then rgb, then auto,
		// then indexed. Only the first one present decides the result, and -1 is returned when
		// none is present.
		String themeStr = attrs.getValue("theme");
		book.getCellFontMgr();

		if (themeStr != null) {
			String tintStr = attrs.getValue("tint");
			
			if (tintStr == null) {
				// Without a tint, the theme number maps straight to a palette index through
				// Theme.getThemeColor.
				colorIdx = Theme.getThemeColor(book.getPalette(), Integer.parseInt(themeStr));
				
			} else {
				Palette palette = book.getPalette();
				int theme = Integer.parseInt(themeStr);
				double tint = Double.parseDouble(tintStr);
				byte themeId = Theme.getThemeColor(palette, theme);
				Color colorBeforeApplying = book.getPalette().getColor(themeId);

				MSOColorContext context = new MSOColorContext();
				context.inputColor = new MSOColor(colorBeforeApplying);

				// A positive tint adds a tint operation and a negative one adds a shade, both
				// based on the theme's palette color. Tint 0.4 adds createTint(0.6), since 1 - 0.4
				// = 0.6. Tint -0.25 adds createShade(0.75), since 1 + -0.25 = 0.75. Tint 0 adds no
				// operation, so the palette color passes through unchanged.
				float fixedTint = Float.parseFloat(tintStr);
				if (fixedTint > 0) {
					context.addColorOperation(ColorOperationGenerator.createTint(1 - fixedTint));
				} else if (fixedTint < 0) {
					context.addColorOperation(ColorOperationGenerator.createShade(1 + fixedTint));
				}

				MSOColor resultColor = context.getResultMSOColor();
				// Gets a RGB color from the MSOColor.
				Color color = resultColor.toRGBColor(null);
				// The adjusted RGB color is mapped back to an index of the same palette through
				// getIndex.
				colorIdx = book.getPalette().getIndex(color);
			}
		} else {
			colorStr = attrs.getValue("rgb");

			if (colorStr != null) {
				// The first two hex digits are dropped, so "FFFF8000" leaves "FF8000", which gives
				// r=255, g=128, b=0.
				colorStr = colorStr.substring(2);
				int r;
				int g;
				int b;
				// A three-digit remainder takes one hex digit per channel without scaling. For
				// example, "FFABC" leaves "ABC", which gives r=10, g=11, b=12.
				if (colorStr.length() == 3) {
					r = Integer.parseInt(colorStr.substring(0,1), 16);
					g = Integer.parseInt(colorStr.substring(1,2),16);
					b = Integer.parseInt(colorStr.substring(2,3),16);
				} else {
					// Any other remainder is read as two digits per channel from its first six
					// characters. A remainder shorter than six digits throws
					// StringIndexOutOfBoundsException, and non-hex text throws
					// NumberFormatException.
					r = Math.min(255, Integer.parseInt(colorStr.substring(0,2),16));
					g = Math.min(255, Integer.parseInt(colorStr.substring(2,4),16));
					b = Math.min(255, Integer.parseInt(colorStr.substring(4,6),16));
				}
				
				Color c = new Color(r,g,b);
				colorIdx = book.getPalette().getIndex(c);
				
			} else {
				
				String autoStr = attrs.getValue("auto");
				if (null != autoStr) {
					// Any auto attribute, whatever its value, yields the fixed index 56.
					colorIdx = 56;
				} else {
					String indexStr = attrs.getValue("indexed");
					
					if (indexStr != null) {
						// Indexed numbers are translated through the shared static FormatManager
						// instead of being used as palette indexes directly.
						colorIdx = formatManager.getColorIndex(Integer.parseInt(indexStr));
					} else {
						colorIdx = -1;
					}
				}
			}
		}

		return colorIdx;
	}

	/**
	 * @param name
	 * @return pattern type
	 */
	public static byte getPatternType(String name)
	{
		// Unlisted names keep -1. A null name throws NullPointerException on the first equals
		// call.
		byte type = -1;
		
		if( name.equals("none") ) {
			type = 0;
		} else if ( name.equals("solid") ) {
			type = 1;
		} else if ( name.equals("darkGray") ) {
			type = 19;
		} else if ( name.equals("mediumGray") ) {
			type = 3;
		} else if ( name.equals("lightGray") ) {
			type = 26;
		} else if ( name.equals("gray125") ) {
			type = 18;
		} else if ( name.equals("gray0625") ) {
			type = 10;
		} else if ( name.equals("darkHorizontal") ) {
			type = 45;
		} else if ( name.equals("darkVertical") ) {
			type = 37;
		} else if ( name.equals("darkDown") ) {
			type = 20;
		} else if ( name.equals("darkUp") ) {
			type = 28;
		} else if ( name.equals("darkGrid") ) {
			type = 25;
		} else if ( name.equals("darkTrellis") ) {
			type = 40;
		} else if ( name.equals("lightHorizontal") ) {
			type = 13;
		} else if ( name.equals("lightVertical") ) {
			type = 5;
		} else if ( name.equals("lightDown") ) {
			type = 4;
		} else if ( name.equals("lightUp") ) {
			type = 12;
		} else if ( name.equals("lightGrid") ) {
			type = 9;
		} else if ( name.equals("lightTrellis") ) {
			type = 34;
		}
		
		return type;
	}

	/**
	 * @param name
	 * @return border index for CellFont
	 */
	public static byte getBorderIndex(String name)
	{
		// Unlisted names, including "none", keep 0. A null name throws NullPointerException.
		byte borderIndex = 0;
		
		if (name.equals("hair")){
			borderIndex = 17;
		} else if (name.equals("dotted")){
			borderIndex = 25;
		} else if (name.equals("dashDotDot")){
			borderIndex = 57;
		} else if (name.equals("dashDot")){
			borderIndex = 49;
		} else if (name.equals("dashed")){
			borderIndex = 33;
		} else if (name.equals("thin")){
			borderIndex = 1;
		} else if (name.equals("mediumDashDotDot")){
			borderIndex = 58;
		} else if (name.equals("slantDashDot")){
			borderIndex = 66;
		} else if (name.equals("mediumDashDot")){
			borderIndex = 50;
		} else if (name.equals("mediumDashed")){
			borderIndex = 42;
		} else if (name.equals("medium")){
			borderIndex = 2;
		} else if (name.equals("thick")){
			borderIndex = 3;
		} else if (name.equals("double")){
			borderIndex = 10;
		}
		
		return borderIndex;
	}

	/**
	 * Get CellFont alignment value.
	 * 
	 * @param val
	 * @param isHorizontal
	 * @return the alignment bits, or -1 if the value is unknown
	 */
	public static int getAlignmentValue(String val, boolean isHorizontal)
	{
        // "general" returns 0 on either axis, the same value that vertical "top" returns.
        if (val.equals("general")) {
            return 0;

        } else if (isHorizontal) {
            // Each horizontal value is a single bit, doubling from 0x800000 for "left" to
            // 0x20000000 for "distributed". "center", "justify" and "distributed" therefore give
            // different bits here than on the vertical axis.
            if (val.equals("left")) {
                return 0x800000;
            } else if (val.equals("center")) {
                return 0x1000000;
            } else if (val.equals("right")) {
                return 0x2000000;
            } else if (val.equals("fill")) {
                return 0x4000000;
            } else if (val.equals("justify")) {
                return 0x8000000;
            } else if (val.equals("centerContinuous")) {
                return 0x10000000;
            } else if (val.equals("distributed")) {
                return 0x20000000;
            }
        } else {
            // Vertical values run from 0 for "top" through single bits 0x80000 to 0x400000. All of
            // them lie below the lowest horizontal bit, so no vertical value shares a bit with a
            // horizontal one.
            if (val.equals("top")) {
                return 0x0;
            } else if (val.equals("center")) {
                return 0x80000;
            } else if (val.equals("bottom")) {
                return 0x100000;
            } else if (val.equals("justify")) {
                return 0x200000;
            } else if (val.equals("distributed")) {
                return 0x400000;
            }
        }
        // Unknown names return -1, as does a name from the other axis, such as "left" asked for
        // vertically.
        return -1;
	}
	
	/**
	 * 
	 * @param colorContext
	 * @param shape
	 * @return Returns java.awt.Color object from MSOColorContext
	 */
	public static Color generateColorObject(MSOColorContext colorContext, IDrawingContainer shape) {
		if (colorContext == null) {
			return null;
		}

		MSOColor resultColor = colorContext.getResultMSOColor();
		Color color;
		// A type 8 color can't be converted on its own. The context's input is replaced by the
		// color resolved against the container, and the result is computed again so the context's
		// operations apply to the resolved color.
		if (resultColor.getType() == 8) {
			colorContext.inputColor = getMSORGBColor(resultColor, shape);
			color = colorContext.getResultMSOColor().toRGBColor(null);
		} else {
			// Types 0 and 4 convert directly. Any other type gives null, which the callers in
			// getFontFromTextProperties replace with black.
			if (resultColor.getType() == 0 || resultColor.getType() == 4) {
				color = colorContext.getResultMSOColor().toRGBColor(null);
			} else {
				color = null;
			}
		}
		
		return color;
	}
	
	/**
	 * 
	 * @param sheet
	 * @param textProperties
	 * @param colorGetter
	 * @param defaultCellFont
	 * @param isTitle
	 * @param isThTt
	 * @return Returns a CellFont object from DrawingMLCTTextCharacterProperties
	 */
	public static CellFont getFontFromTextProperties(CVSheet sheet, 
													DrawingMLCTTextCharacterProperties textProperties,
													IDrawingMLSchemeColorGetter colorGetter,
													CellFont defaultCellFont,
													boolean isTitle,
													boolean isThTt) {
		
		// The font color comes from the fill. No fill gives index 57, and a solid fill or the
		// first gradient stop is converted and matched in the palette. A fill that yields no color
		// falls back to black's index, and missing fill properties keep the default font's color.
		byte color;
		if (textProperties.lang != null) {
			String lang = textProperties.lang;
		}
		
		if (textProperties._EG_FillProperties != null) {
			Object egFill = textProperties._EG_FillProperties.getObject();
			
			if (egFill instanceof DrawingMLCTNoFillProperties) {
				
				color = 57;
				
			} else if (egFill instanceof DrawingMLCTSolidColorFillProperties) {
				
				// The solid fill's color is wrapped in a choice object so that
				// DrawingMLThemeUtil.convertEGColorChoice can resolve any of the six listed color
				// kinds, using colorGetter for scheme colors.
				DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
				Object solidColors = ((DrawingMLCTSolidColorFillProperties) egFill).getObject();
				boolean knownColor = true;
				if (solidColors instanceof DrawingMLCTScRgbColor) {
					 
					choice.object = (DrawingMLCTScRgbColor) solidColors;
					
				} else if (solidColors instanceof DrawingMLCTSRgbColor) {
					 
					choice.object = (DrawingMLCTSRgbColor) solidColors;
					
				} else if (solidColors instanceof DrawingMLCTHslColor) {
					 
					choice.object = (DrawingMLCTHslColor) solidColors;
					
				} else if (solidColors instanceof DrawingMLCTSystemColor) {
					 
					choice.object = (DrawingMLCTSystemColor) solidColors;
					
				} else if (solidColors instanceof DrawingMLCTSchemeColor) {
				 
					choice.object = (DrawingMLCTSchemeColor) solidColors;
					
				} else if (solidColors instanceof DrawingMLCTPresetColor) {
					 
					choice.object = (DrawingMLCTPresetColor) solidColors;
				
				} else {
					// Any other object, null included, counts as unknown and gives black.
					knownColor = false;
				}
				if (knownColor) {
					MSOColorContext context = DrawingMLThemeUtil.convertEGColorChoice(choice, colorGetter);
					Color fontColor = generateColorObject(context, sheet);
					if (fontColor != null) {
						color = sheet.getBook().getPalette().getIndex(fontColor);
					} else {
						color = sheet.getBook().getPalette().getIndex(Color.black);
					}
				} else {
					color = sheet.getBook().getPalette().getIndex(Color.black);
				}
			} else if (egFill instanceof DrawingMLCTGradientFillProperties) {
				
				DrawingMLCTGradientFillProperties gradient = (DrawingMLCTGradientFillProperties) egFill;
				if (gradient.getGsLst() != null) {
					// Only the first gradient stop is read. An empty stop list or a missing one
					// gives black.
					Iterator<DrawingMLCTGradientStop> gss = gradient.getGsLst().getGss();
					if (gss.hasNext()) {
						DrawingMLCTGradientStop gs = gss.next();
						MSOColorContext context = DrawingMLThemeUtil.convertEGColorChoice(gs.getEGColorChoice(), colorGetter);
						Color fontColor = generateColorObject(context, sheet);
						if (fontColor != null) {
							color = sheet.getBook().getPalette().getIndex(fontColor);
						} else {
							color = sheet.getBook().getPalette().getIndex(Color.black);
						}
					} else {
						color = sheet.getBook().getPalette().getIndex(Color.black);
					}
				} else {
					color = sheet.getBook().getPalette().getIndex(Color.black);
				}
			} else {
				color = sheet.getBook().getPalette().getIndex(Color.black);
			}
		} else {
			color = defaultCellFont.getFontColor();
		}
		String fontName = null;
		// Font names are tried in the order cs, ea, latin, and only the first element present is
		// consulted. A cs element with a null typeface therefore falls back to the default font's
		// name, not to ea or latin.
		if (textProperties.cs != null) {
			fontName = textProperties.cs.typeface;
		} else if (textProperties.ea != null) {
			fontName = textProperties.ea.typeface;
		} else if (textProperties.latin != null) {
			fontName = textProperties.latin.typeface;
		}
		if (fontName == null) {
			fontName = defaultCellFont.getName();
		}
		// The script setting is not taken from textProperties and is passed to CellFont as 0.
		byte super_Sub_Script = 0; 
		// Any strike value other than "noStrike", such as "sngStrike", turns strike-through on.
		boolean isStrike = (textProperties.strike != null && 0 != textProperties.strike.compareTo("noStrike"));
		
		byte familyS;
		// The pitch family is read only from the latin element; without it the default font's
		// family is used.
		if (textProperties.latin != null && null != textProperties.latin.pitchFamily) {
			familyS = textProperties.latin.pitchFamily.byteValue();
		} else {
			familyS = defaultCellFont.getFamily();
		}

		boolean boldValue;
		if (textProperties.b != null) {
			boldValue = textProperties.b.booleanValue();
		} else {
			// Without an explicit b value, titles and isThTt text are bold and all other text is
			// not.
			boldValue = (isTitle || isThTt) ? true : false;
		}
		float size;
		if (textProperties.sz != null && textProperties.sz.value != null) {
			// sz is in hundredths of a point, so 1100 becomes 11.0. Without it, titles get 18 and
			// other text gets 10.
			size = textProperties.sz.value.intValue() / 100f;
		} else {
			size = isTitle ? 18 : 10;
		}
		boolean italicValue = textProperties.i == null ? false : textProperties.i.booleanValue();
		byte underline = 0;
		if (textProperties.u != null && textProperties.u.compareTo("none") != 0) {
			// "dbl" and "wavyDbl" give 2. Every other value except "none", for example "sng" or
			// "wavy", gives 1.
			if (textProperties.u.compareTo("dbl") == 0 
					|| textProperties.u.compareTo("wavyDbl") == 0) {
				underline = 2;
			} else {
				underline = 1;
			}
		}
		return new CellFont(fontName, size, color, 
				boldValue, italicValue, underline, 
				isStrike, super_Sub_Script, familyS);
	}

	/**
	 * Narrows the int pattern index found for the picture by PatternFillEffect to a short.
	 */
	public static short getFillEffectPatternIndex(TFPicture tfPic) {
		return (short) PatternFillEffect.getPatternIndexFromImage(tfPic);
	}

	/**
	 * Convert the shapes' scheme colors to RGB colors.
	 * @param shapes
	 */
    public static void convertShapesSchemeColorToRGB(IShapeList shapes) {
    	
        // Only the top-level list is iterated here; children of groups are reached by the
        // recursion in convertSchemeColorToRGB.
        for (int i = 0; i < shapes.size(); i++) {

            IShape sp = shapes.get(i);
            convertSchemeColorToRGB(sp);
        }
    }

    /**
     * Convert the scheme colors of a shape to RGB colors.
     * @param shape
     */
	public static void convertSchemeColorToRGB(IShape shape) {
		
		// Group shapes are not converted themselves. Each child is converted recursively, which
		// covers nested groups at any depth.
		if (shape instanceof GroupShape) {
		    GroupShape group = (GroupShape) shape;
		    for (int j = 0; j < group.countChildren(); j++) {

		        convertSchemeColorToRGB(group.getChild(j));
		    }
		} else if (shape instanceof CVHostControlShape) {
				// do nothing here
		} else {
			
		    /*
		     * Fill format
		     */
		    FillFormat fillFormat = shape.getFillFormat();
		    // The fill needs a new format when its first or second color, or any gradient stop,
		    // has type 8. The stops are scanned only when neither main color matched.
		    boolean colorConverted = false;
		    
		    if (fillFormat.getColor().getType() == 8
		        || fillFormat.getSecondColor().getType() == 8) {
		        
		        colorConverted = true;
		    } else {
		        GradientColorElement[] fillPoints = fillFormat.getGradientColors();
		        if(fillPoints != null){
		            for(GradientColorElement fillPoint: fillPoints){
		                if(fillPoint.c.getType() == 8){
		                    colorConverted = true; 
		                    break;
		                }
		            }
		        }
		    }
		    
	        if (colorConverted) {
	            // A new FillFormat is filled by Format.copyFormat, converted, and set on the
	            // shape, rather than calling setters on the format the shape returned.
	            FillFormat fillFormatR = new FillFormat(false);
	            Format.copyFormat(shape.getFillFormat(), fillFormatR);
	            if (fillFormatR.getColor().getType() == 8) {
	                fillFormatR.setColor(getMSORGBColor(fillFormatR.getColor(), shape));
	            }
	            if (fillFormatR.getSecondColor().getType() == 8) {
	                fillFormatR.setSecondColor(getMSORGBColor(fillFormatR.getSecondColor(), shape));
	            }
	            GradientColorElement[] fillPoints = fillFormatR.getGradientColors();
	            if(fillPoints != null){
	                // Each matching stop is replaced by a new element that holds the resolved
	                // color at the same position, in the array returned by
	                // fillFormatR.getGradientColors().
	                for(int i = 0; i < fillPoints.length; i++){
	                    GradientColorElement fillPoint = fillPoints[i];
	                    
	                    if(fillPoint.c.getType() == 8){
	                        // to RGB
	                        fillPoints[i] = new GradientColorElement(
	                                            getMSORGBColor(fillPoint.c, shape), fillPoint.pos);
	                    }
	                }
	            }
	            shape.setFillFormat(fillFormatR);
	        }
 
			/*
			 * Line format
			 */
			
			LineFormat lineFormat = shape.getLineFormat();
			// The line format is checked in the same way as the fill, but only on its first and
			// second colors; gradient stops are not examined.
			colorConverted = false;
			
			if (lineFormat.getColor().getType() == 8
					|| lineFormat.getSecondColor().getType() == 8) {
				
				colorConverted = true;
			}
			
			if (colorConverted) {
				LineFormat lineFormatR = new LineFormat(false);
				
				Format.copyFormat(shape.getLineFormat(), lineFormatR);
				if (lineFormatR.getColor().getType() == 8) {
					lineFormatR.setColor(getMSORGBColor(lineFormatR.getColor(), shape));
				}
				if (lineFormatR.getSecondColor().getType() == 8) {
					lineFormatR.setSecondColor(getMSORGBColor(lineFormatR.getSecondColor(), shape));
				}
				shape.setLineFormat(lineFormatR);
			}

			/*
			 * Shadow format
			 */
			ShadowFormat shadowFormat = shape.getShadowFormat();
			// The shadow format follows the same pattern as the line format: its first and second
			// colors are checked, and it is replaced by a converted copy.
			colorConverted = false;
			
			if (shadowFormat.getColor().getType() == 8
					|| shadowFormat.getSecondColor().getType() == 8) {
				
				colorConverted = true;
			}
			
			if (colorConverted) {
				ShadowFormat shadowFormatR = new ShadowFormat(false);
				
				Format.copyFormat(shape.getShadowFormat(), shadowFormatR);
				if (shadowFormatR.getColor().getType() == 8) {
					shadowFormatR.setColor(getMSORGBColor(shadowFormatR.getColor(), shape));
				}
				if (shadowFormatR.getSecondColor().getType() == 8) {
					shadowFormatR.setSecondColor(getMSORGBColor(shadowFormatR.getSecondColor(), shape));
				}
				shape.setShadowFormat(shadowFormatR);
			}
		}
	}

	/**
	 * Returns a new MSOColor object converted from the scheme color.
	 * 
	 * @param origClr
	 * @param shape
	 * @return a new MSOColor object converted from the scheme color.
	 */
	private static MSOColor getMSORGBColor(MSOColor origClr, IShape shape) {
		
    	// Colors are resolved against the shape's container rather than the shape itself.
    	return getMSORGBColor(origClr, shape.getContainer());
    }
	
	/**
	 * Returns a new MSOColor object converted from the scheme color.
	 * 
	 * @param origClr
	 * @param container
	 * @return a new MSOColor object converted from the scheme color, or origClr if it is not a scheme color.
	 */
	public static MSOColor getMSORGBColor(MSOColor origClr, IDrawingContainer container) {
		
		// Colors of any other type come back as the very same object, not a copy.
		if (origClr.getType() != 8) {
			return origClr;
		}
		int index = origClr.getValue();
		// Values 0 to 3 are remapped before resolving: 0 to 13, 1 to 12, 2 to 15 and 3 to 14.
		// Negative values fall to default and are written back unchanged, and values of 4 or more
		// skip this step.
		if (index < 4) {
			switch (index) {
				case 0:
					index = 13;
					break;
				case 1:
					index = 12;
					break;
				case 2:
					index = 15;
					break;
				case 3:
					index = 14;
					break;
				default:
					break;
			}
			
			// setValue changes the caller's MSOColor in place, so after the call a passed value of
			// 0 reads 13.
			origClr.setValue(index);
		}
		// The color is resolved with the container and 255 and then wrapped in a new MSOColor, so
		// the result is distinct from origClr.
		Color rgbColor = origClr.toRGBColor(container, 255);
		return new MSOColor(rgbColor);
	}
	
	/**
	 * Get the theme font face for a language.
	 * 
	 * @param lang
	 * @param schemeColorContainer
	 * @return Special Font Info 
	 */
	public static String getLangFontFace(String lang, IDrawingMLThemeCore schemeColorContainer) {
		String defaultFaceStr = null;
        // Only the exact, case-sensitive tags "ko-KR", "ja-JP", "zh-CN" and "zh-TW" select mj_ea.
        // Any other tag, such as "ko" or null, keeps mj_lt. Either way, lang is also handed to
        // getFontTypeface.
        ThemeFontFace defaultFace = ThemeFontFace.mj_lt;
        
        if (lang != null) {
	        if (lang.equals("ko-KR")){
	        	defaultFace = ThemeFontFace.mj_ea;
		    } else if (lang.equals("ja-JP")){
		    	defaultFace = ThemeFontFace.mj_ea;
		    } else if (lang.equals("zh-CN")){
		    	defaultFace = ThemeFontFace.mj_ea;
		    } else if (lang.equals("zh-TW")){
		    	defaultFace = ThemeFontFace.mj_ea;
		    }
        }
        
        defaultFaceStr = schemeColorContainer.getFontTypeface(defaultFace, lang);
        
		return defaultFaceStr;
	}

	/**
	 * Convert child bounds to Rectangle bounds.
	 * 
	 * @param shape 
	 * @param sheet
	 * @return group bounds
	 */
	public static Rectangle convertChildBoundsToRect(IShape shape, CVSheet sheet) {
		
		Rectangle ret = null;
		
		// Shapes with CVShapeBounds give a rectangle at 0,0. Its width and height are differences
		// of two calcX and two calcY results, computed at the sheet's zoom ratio.
		if (shape.getBounds() instanceof CVShapeBounds) {
			float zoomRatio = sheet.getZoomRatio();
			
			CVRCBounds rcBounds = ((CVShapeBounds)shape.getBounds()).getRcBounds();
			
			int x2 = CVShapeBounds.calcX(rcBounds.col1, rcBounds.col2, rcBounds.colOffset1,
												sheet, zoomRatio);
			int x1 = CVShapeBounds.calcX(rcBounds.col1, rcBounds.col1, rcBounds.colOffset2,
												sheet, zoomRatio);
					
			int y2 = CVShapeBounds.calcY(rcBounds.row1, rcBounds.row2, rcBounds.rowOffset1,
					sheet, zoomRatio);
			int y1 = CVShapeBounds.calcY(rcBounds.row1, rcBounds.row1, rcBounds.rowOffset2,
					sheet, zoomRatio);
			
			ret = new Rectangle(0, 0, x2-x1, y2-y1);

		} else if (shape.getBounds() instanceof ChildBounds) {
	
			ChildBounds bounds = (ChildBounds) shape.getBounds();
			// A child's rectangle is derived from its parent's. The method recurses through
			// containers, which must be GroupShape instances, until it reaches a shape with
			// CVShapeBounds, then maps the child's ratio bounds into that rectangle.
			Rectangle parentRect = XlsxReadUtil.convertChildBoundsToRect(
				(GroupShape) shape.getContainer(), sheet);
			ret = bounds.getRatioBounds().mapBounds(parentRect);
		} else {
			// Any other bounds type is only traced, and null is returned.
			TFLog.trace(TFLog.Category.CALC, "shape bounds type : " + shape.getBounds()); //$NON-NLS-1$
			
		}
		
		return ret;
	}
	
	/**
	 * Replace escaped characters in the form _xHHHH_ with the characters they stand for.
	 * 
	 * @param s 
	 * @return replaced string, or an empty string for null
	 */
	public static String convertUnvisibleChar(String s) {
		// Null input gives an empty string. Text without "_x" is returned as the same String,
		// unscanned.
		String result = "";
		if (s != null) {
			if (s.indexOf("_x") >= 0) {
				StringBuilder sb = new StringBuilder();
				int charCounter = 0;
				while (charCounter < s.length()) {
					char curChar = s.charAt(charCounter);
					switch (curChar) {
					// The whole escape must fit inside the string. For "_x41_", or a trailing
					// "_x0041" with no closing underscore, the check fails and the underscore is
					// copied as plain text.
					case '_':
						// only catch entities which are in the form of '_x###_'
						if (charCounter + 6 < s.length() && s.charAt(charCounter + 1) == 'x'
								&& s.charAt(charCounter + 6) == '_'
								&& s.substring(charCounter + 2, charCounter + 6).matches("[0-9A-Fa-f]{4}")) {
						    // The four hex digits are decoded once the closing '_' is present;
						    // skipping 6 plus the loop's own increment consumes all seven
						    // characters, so "_x0041_" becomes "A". Any other sequence is kept
						    // as plain text.
						    String strCot = s.substring(charCounter + 2, charCounter + 6);
						    char unCovertedChar = (char) Integer.parseInt(strCot, 16);
						    sb.append(unCovertedChar);
						    charCounter += 6;
					    } else {
						    sb.append(curChar);
					    }
						break;

					default:
						sb.append(curChar);
						break;
					}
					charCounter++;
				}
				
				result = sb.toString();
			} else {
				result = s;
			}
		}

		return result;
	}

}

/*
 * Writes the DrawingML shape-properties content of one chart element to the shared PrintWriter: a
 * fill, an optional line and an optional shadow. The fill comes from fillEffectFormat's shape when
 * that field is set, and otherwise from the legacy areaFormat record, whose color is looked up in
 * the workbook palette. The line always comes from lineFormat. The constructor leaves
 * fillEffectFormat, lineWeightType and hasShadow at null, 0 and false, so callers set them before
 * writePartElement runs. Picture fills are registered through the image exporter, which supplies
 * the relationship id that is written into the blip.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.awt.Color;
import java.io.PrintWriter;

public final class CalcDrawingChartElementShapePropertiesExporter
		extends ChartPartExporter {

	/**
	 * Registers picture fills and returns their relationship id. When it is null, picture fills
	 * are skipped and no fill is written.
	 */
	private IChartImageExporter imageExporter;

	/**
	 * sheet must be non-null whenever areaFormat or lineFormat is written, because both look up
	 * their colors in the sheet's workbook palette.
	 */
	public CalcDrawingChartElementShapePropertiesExporter(
			IChartImageExporter imageExporter, AreaFormatRec areaFormat, LineFormatRec lineFormat, ChartDoc chartDoc,
			ChartGroupDoc group, CVSheet sheet, PrintWriter pw) {
		super(chartDoc, group, pw);
		this.imageExporter = imageExporter;
		this.areaFormat = areaFormat;
		this.lineFormat = lineFormat;
		this.sheet = sheet;
		this.shapeBGColor = "000000";
		this.lineBGColor = "000000";
		// The element name is kept in the inherited field. writePartElement itself prints only the
		// children, never an spPr tag.
		name = "spPr";
	}
	
	/**
	 * Not set by the constructor. When it is non-null it takes precedence over areaFormat, which
	 * is then ignored even if the shape's fill type produces no output, for example a picture fill
	 * where no picture is found.
	 */
	FillEffectFormat fillEffectFormat;
	private AreaFormatRec areaFormat;
	private LineFormatRec lineFormat;
	private CVSheet sheet;
	private String shapeBGColor;
	private String lineBGColor;
	/**
	 * Row index into LineWeightTester.lineWeightType. The column is derived from the line record's
	 * weight.
	 */
	int lineWeightType = 0;
	/**
	 * When true, a fixed black outer shadow is appended after the line.
	 */
	boolean hasShadow = false;
	
	/** pw 에 Part element를 작성한다. */
	protected final void writePartElement() {
		
		// This block handles only the non-solid fills. Solid fills are written by the separate
		// check further down.
		if ( fillEffectFormat != null ) {
			
			int mode = -1;
			
			IShape shape = fillEffectFormat.getShape();
			
			FillFormat fillFormat = shape.getFillFormat();
			
			int fillEffectType = fillFormat.getType();
			
			// Picks a writer by fill type: type 1 becomes a pattern fill, 2 and 3 a picture fill,
			// and every other type except 0 a gradient. Type 0 leaves mode at -1, so the second
			// switch writes nothing for it.
			switch ( fillEffectType ) {
			
			case 0:
				
				// solid fill is written below
				break;
				
			case 1:
				
				mode = 3;
				break;
				
			case 2:
			case 3:
				
				mode = 2;
				break;
				
			default:
				
				mode = 1;
				break;
			}
			
			switch ( mode ) {
			
			case 1: {	// gradFill
				
				Color beginColor;
				Color endColor;
				
				// With an explicit color list only the first and last entries are used, so
				// intermediate stops are dropped. Otherwise the two fill colors are converted with
				// their opacity scaled from 0..1 to an alpha of 0..255, so 0.5 gives 127.
				if ( fillFormat.getGradientColors() != null ) {
					
					GradientColorElement[] colors = fillFormat.getGradientColors();
					
					beginColor = colors[0].c.toRGBColor(shape);
					endColor = colors[colors.length-1].c.toRGBColor(shape);
					
				} else {
					
					// srcType saves the primary color value so that the temporary substitution
					// below can be undone. The conversion works on the shape's live color object,
					// so leaving the substituted value in place would alter the shape.
					int srcType = fillFormat.getColor().getValue();
					// 그레이 계열의 색상을 그레디언트 색상으로 사용할 경우 검은색이 16c 팔레트에서 스트링 타입이 되어서 그레디언트가 안나오는 문제 발생.
					if ( (fillFormat.getColor().getType() == 8) && 
						 (fillFormat.getColor().getValue() == 78) ) {
						
						fillFormat.getColor().setValue(65);
					}
					beginColor = fillFormat.getColor().toRGBColor(shape, (int)(fillFormat.getOpacity()*255));
					endColor = fillFormat.getSecondColor().toRGBColor(shape, (int)(fillFormat.getSecondOpacity()*255));
					fillFormat.getColor().setValue(srcType);
				}
				
				String beginColorStr = XlsxWriteUtil.getStrColorForRGB(beginColor.getRGB());
				String endColorStr = XlsxWriteUtil.getStrColorForRGB(endColor.getRGB());
				
				// Focus is truncated to int, and only 0, 50 and 100 are treated specially. Any
				// other value falls through to the last branch.
				int focus = (int)fillFormat.getGradientFocus();
				int colorTontype = fillFormat.getType();
				
				int angle = 0;
				
				// Source angles are mapped to DrawingML angles in 60000ths of a degree: -45
				// becomes 135° (8100000), 0 becomes 90°, -90 becomes 0° and -135 becomes 45°. Any
				// other angle leaves 0.
				switch ( (int)(fillFormat.getGradientAngle()) ) {
				
				case -45:
					angle = 8100000;
					break;
					
				case 0:
					angle = 5400000;
					break;
					
				case -90:
					angle = 0;
					break;
					
				case -135:
					angle = 2700000;
					break;
					
				}
				
				pw.print("<a:gradFill rotWithShape=\"0\">");
				pw.print("<a:gsLst>");
				
				// Stop positions are in thousandths of a percent, so 100*1000 is 100%. For focus 0
				// the two colors are written end-to-begin, except at 135°, where the order flips
				// to begin-to-end.
				if ( focus == 0 ) {
					
					if ( angle == 8100000 ) {
						
						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					} else {

						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");	
					}
					
				} else if ( focus == 100 ) {
					
					// Focus 100 mirrors focus 0: the colors run begin-to-end, except at 135°,
					// where they run end-to-begin.
					if ( angle == 8100000 ) {
						
						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					} else {
						
						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					}
					
				} else if ( focus == 50 ) {
					
					// Focus 50 gives a three-stop band with the begin color in the middle at 0°,
					// 45° and 135°. The 90° case, which comes from source angle 0, takes the other
					// branch and puts the end color in the middle.
					if ( (angle == 0) || (angle == 2700000) || (angle == 8100000) ) {

						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(50*1000)+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					} else {
						
						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(50*1000)+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					}
					
				} else {
					
					// Any other focus swaps the focus-50 stop order. The begin color is on the
					// outside at 0°, 45° and 135°, and the end color is on the outside otherwise.
					if ( (angle == 0) || (angle == 2700000) || (angle == 8100000) ) {
						
						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(50*1000)+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					} else {
						
						pw.print("<a:gs pos=\""+0+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(50*1000)+"\">");
						pw.print("<a:srgbClr val=\""+beginColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
						
						pw.print("<a:gs pos=\""+(100*1000)+"\">");
						pw.print("<a:srgbClr val=\""+endColorStr+"\">");
						pw.print("</a:srgbClr>");
						pw.print("</a:gs>");
					}
				}
				
				pw.print("</a:gsLst>");
				
				// The shade element depends on the fill type. Type 7 is linear at the mapped
				// angle, type 5 is a rectangular path focused on a corner, and type 6 is a
				// rectangular path from the center. Other types emit no shade element.
				if ( colorTontype == 7 ) {
				
					pw.print("<a:lin ang=\""+angle+"\" scaled=\"1\"/>");
					
				} else if ( colorTontype == 5 ) {
					
					RatioBounds gradientRatioBounds = fillFormat.getFocusBounds();
					
					pw.print("<a:path path=\"rect\">");
					pw.print("<a:fillToRect");
					// Focus bounds are truncated to int, so only whole 0 or 1 corners match, and a
					// bound of 0.5 counts as 0. All zero puts the focus at the top-left by
					// insetting right and bottom by 100%. Left and right 1 with top and bottom 0
					// gives the top-right, left and right 0 with top and bottom 1 gives the
					// bottom-left, and all 1 gives the bottom-right.
					if ( ((int)gradientRatioBounds.getLeft() == 0) && ((int)gradientRatioBounds.getRight() == 0) &&
						  ((int)gradientRatioBounds.getBottom() == 0) && ((int)gradientRatioBounds.getTop() == 0) ) {
						
						pw.print(" r=\"100000\" b=\"100000\"/>");
						
					} else if ( ((int)gradientRatioBounds.getLeft() == 1) && ((int)gradientRatioBounds.getRight() == 1) &&
							 	 ((int)gradientRatioBounds.getBottom() == 0) && ((int)gradientRatioBounds.getTop() == 0) ) {
						
						pw.print(" l=\"100000\" b=\"100000\"/>");
						
					} else if ( ((int)gradientRatioBounds.getLeft() == 0) && ((int)gradientRatioBounds.getRight() == 0) &&
							 	 ((int)gradientRatioBounds.getBottom() == 1) && ((int)gradientRatioBounds.getTop() == 1) ) {
						
						pw.print(" t=\"100000\" r=\"100000\"/>");
						
					} else if ( ((int)gradientRatioBounds.getLeft() == 1) && ((int)gradientRatioBounds.getRight() == 1) &&
							 	 ((int)gradientRatioBounds.getBottom() == 1) && ((int)gradientRatioBounds.getTop() == 1) ) {
						
						pw.print(" l=\"100000\" t=\"100000\"/>");
						
					} else {
						
						// Any other combination writes an empty fillToRect.
						pw.print("/>");
					}
					
					pw.print("</a:path>");
					
				} else if ( colorTontype == 6 ) {
					
					pw.print("<a:path path=\"rect\">");
					// Insetting 50% from each side collapses the rectangle to the center point.
					pw.print("<a:fillToRect l=\"50000\" t=\"50000\" r=\"50000\" b=\"50000\"/>");
					pw.print("</a:path>");
				}
				
				pw.print("</a:gradFill>");
				
				break;
			}
			case 2: {	// blipFill
				
				// Without an image exporter no relationship can be created, so the picture fill is
				// dropped.
				if ( imageExporter == null ) {
					
					break;
				}
				
				// 이미지를 끌어온후
				TFPicture picture = null;
				FillFormat fill = shape.getFillFormat();
				BlipFormat blip = shape.getBlipFormat();
				
				// A picture is taken from the additional property only when the stored image index
				// is -1. The fill format is checked after the blip format, so a picture found
				// there wins.
				if ( blip != null ) {
					
			        if (blip.getImageIndex() == -1) {
			        	
			            Object additionalObj = blip.getAdditionalProperty(BlipFormat.IMAGE_INDEX);
			            if (additionalObj != null && additionalObj instanceof TFPicture) {
			            	
			                picture = (TFPicture) additionalObj;
			            }
			        }					
				}

		        if (fill != null) {
		        	
			        if (fill.getImageIndex() == -1) {
			        	
			            // shape에 property 로 setting 됬을 경우에만 사용.
			            Object additionalObj = fill.getAdditionalProperty(FillFormat.IMAGE_INDEX);
			            if (additionalObj != null && additionalObj instanceof TFPicture) {
			            	
			                picture = (TFPicture) additionalObj;
			            }
			        }
		        }
				
				// fill is the same fill format the type was read from. Type 2 tiles the image at
				// 100% scale from the top-left, while type 3 stretches it over the whole shape.
				if ( picture != null ) {
					
					int type = fill.getType();
					
					// 이미지를 등록하고
					imageExporter.writeImageElement(picture);
					// writeImageElement must run first so that getRID returns the id for this
					// picture. The id is written as rId followed by the number.
					int rid = imageExporter.getRID();
					
					// 그 이미지를 fill로 설정
					pw.print("<a:blipFill dpi=\"0\" rotWithShape=\"0\">");
					pw.print("<a:blip xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:embed=\"rId"+rid+"\"/>");
					
					if ( type == 2 ) {
						
						pw.print("<a:srcRect/>");
						pw.print("<a:tile tx=\"0\" ty=\"0\" sx=\"100000\" sy=\"100000\" flip=\"none\" algn=\"tl\"/>");
					} else {
						
						pw.print("<a:srcRect/>");
						pw.print("<a:stretch>");
						pw.print("<a:fillRect/>");
						pw.print("</a:stretch>");
					}
					
					pw.print("</a:blipFill>");
				}
				
				break;
			}
			case 3: {	// pattFill
				
				// Opacities become alpha values in 0..255, as in the gradient branch. The primary
				// color becomes the pattern foreground and the second color its background.
				int beginAlpha = (int)(fillFormat.getOpacity()*255);
				int endAlpha = (int)(fillFormat.getSecondOpacity()*255);
				Color beignColor = fillFormat.getColor().toRGBColor(shape, beginAlpha);
				Color endColor = fillFormat.getSecondColor().toRGBColor(shape, endAlpha);
				
				String beginColorStr = XlsxWriteUtil.getStrColorForRGB(beignColor.getRGB());
				String endColorStr = XlsxWriteUtil.getStrColorForRGB(endColor.getRGB());
				
				// The pattern is known only through its image. Without one, no pattern fill is
				// written.
				TFPicture patternImage = (TFPicture) fillFormat.getAdditionalProperty(FillFormat.IMAGE_INDEX);
				if (patternImage != null) {
					
					String type = "";
					// The pattern index is mapped to a DrawingML preset name. Several indices
					// share a preset, and any unlisted index falls back to pct5.
					switch( PatternFillEffect.getPatternIndexFromImage(patternImage) )
					{
						case 2: type = "pct5"; break;
						case 10: type = "pct10"; break;
						case 5: type = "pct25"; break;
						case 26: type = "pct25"; break;
						case 42: type = "pct40"; break;
						case 3: type = "pct50"; break;
						case 11: type = "pct60"; break;
						case 19: type = "pct70"; break;
						case 35: type = "pct80"; break;
						case 13: type = "pct90"; break;
						case 43: type = "pct90"; break;
						case 18: type = "pct20"; break;
						case 34: type = "pct30"; break;
						case 27: type = "pct75"; break;
						case 45: type = "solidDmnd"; break;
						case 41: type = "openDmnd"; break;
						case 24: type = "dotDmnd"; break;
						case 16: type = "dotGrid"; break;
						case 31: type = "horzBrick"; break;
						case 40: type = "trellis"; break;
						case 39: type = "weave"; break;
						case 23: type = "diagBrick"; break;
						case 49: type = "solidDmnd"; break;
						case 22: type = "dashHorz"; break;
						case 30: type = "dashVert"; break;
						case 14: type = "dashUpDiag"; break;
						case 6: type = "dashDnDiag"; break;
						case 9: type = "smGrid"; break;
						case 17: type = "lgGrid"; break;
						case 7: type = "zigZag"; break;
						case 55: type = "zigZag"; break;
						case 36: type = "wdDnDiag"; break;
						case 44: type = "wdUpDiag"; break;
						case 4: type = "ltDnDiag"; break;
						case 12: type = "ltUpDiag"; break;
						case 20: type = "dkDnDiag"; break;
						case 29: type = "dkDnDiag"; break;
						case 28: type = "dkUpDiag"; break;
						case 25: type = "smCheck"; break;
						case 37: type = "lgCheck"; break;
						case 33: type = "lgCheck"; break;
						case 53: type = "wave"; break;
						case 15: type = "wave"; break;
						case 38: type = "smConfetti"; break;
						case 47: type = "plaid"; break;
						case 46: type = "lgConfetti"; break;
						case 8: type = "divot"; break;
						case 51: type = "divot"; break;
						case 52: type = "shingle"; break;
						case 32: type = "shingle"; break;
						case 50: type = "weave"; break;
						case 54: type = "trellis"; break;
						case 48: type = "sphere"; break;
						case 21: type = "narVert"; break;
						default: type = "pct5";
					}
					
					pw.print("<a:pattFill prst=\""+type+"\">");
					
					pw.print("<a:fgClr>");
					pw.print("<a:srgbClr val=\""+beginColorStr+"\"/>");
					pw.print("</a:fgClr>");
					
					pw.print("<a:bgClr>");
					pw.print("<a:srgbClr val=\""+endColorStr+"\"/>");
					pw.print("</a:bgClr>");
					
					pw.print("</a:pattFill>");
				}
				
				
				break;
			}
			default:
				
				break;
			}
			
		}
		
		// Solid fills are written here for fill type 0, for which the switch above wrote nothing.
		if ( fillEffectFormat != null ) {
			
			IShape shape = fillEffectFormat.getShape();
			FillFormat fillFormat = shape.getFillFormat();
			if( fillFormat.getType() == 0 )
			{
				int alpha = (int)(fillFormat.getOpacity()*255);
				Color color = fillFormat.getColor().toRGBColor(shape, alpha);
				String colorString = XlsxWriteUtil.getStrColorForRGB(color.getRGB());
				pw.print("<a:solidFill>");
				pw.print("<a:srgbClr val=\""+colorString+"\"/>");
				pw.print("</a:solidFill>");
			}
		}
		else if ( areaFormat != null ) {
			
			// Legacy area record: pattern 0 means no fill, and any other pattern is written as a
			// solid fill in the foreground palette color, so the pattern itself is not kept. The
			// color index is cast to byte for the palette lookup.
			int foreColorIndex = areaFormat.getForeColorIndex();
			
			int pattern = areaFormat.getPattern();

			if ( pattern == 0 ) {
				
				pw.print("<a:noFill/> ");
			} else {
				
				String colorString = XlsxWriteUtil.getStrColorForRGB(
						sheet.getBook().getPalette().getRGB( (byte)foreColorIndex ));
				
				pw.print("<a:solidFill>");
				pw.print("<a:srgbClr val=\""+colorString+"\"/>");
				pw.print("</a:solidFill>");
			}
		}

		// The line is written after the fill and before the shadow, which is the child order
		// DrawingML requires inside spPr.
		if ( lineFormat != null ) {
			
			int colorIndex = lineFormat.getLineColorIndex();
			
			String colorString = XlsxWriteUtil.getStrColorForRGB(
					sheet.getBook().getPalette().getRGB( (byte)colorIndex ));
			
			short pattern = lineFormat.getLinePattern();
			
			int weisgh = 0;
			
			int lineWeight = lineFormat.getLineWeight();
			
			// Record weights -1, 0, 1 and 2 become columns 0 to 3, and any other weight uses
			// column 1. The table value at [lineWeightType][column] is written as the w attribute,
			// so weight 1 with row 0 reads lineWeightType[0][2].
			switch ( lineWeight ) {
			
			case -1:
				
				weisgh = 0;
				break;
				
			case 0:
				
				weisgh = 1;
				break;
				
			case 1:
				
				weisgh = 2;
				break;
				
			case 2:
				
				weisgh = 3;
				break;

			default:
				
				weisgh = 1;
				break;
			}
			
			LineWeightTester weightTester = new LineWeightTester();
			weisgh = weightTester.lineWeightType[lineWeightType][weisgh];
			
			String typePaint = "pct5";
			
			String type = "solid";
			
			boolean isPaint = false;
				
			// Patterns 1 to 4 become dash presets, and 6 to 8 become pattern fills of decreasing
			// density. Patterns 0 and 5, and any unlisted value, stay solid.
			switch ( pattern ) {
			
			case 1:
				
				type = "lgDash";
				break;
				
			case 2:
				
				type = "sysDash";
				break;
				
			case 3:
				
				type = "lgDashDot";
				break;
				
			case 4:
				
				type = "lgDashDotDot";
				break;
				
			case 6:
				
				typePaint = "pct75";
				isPaint = true;
				break;
				
			case 7:
				
				typePaint = "pct50";
				isPaint = true;
				break;
				
			case 8:
				
				typePaint = "pct25";
				isPaint = true;
				break;
				
			case 5:
			case 0:
				
				type = "solid";
				break;
			}
			
			pw.print("<a:ln w=\""+weisgh+"\">");
			
			// Pattern 5 writes no fill and no dash preset, which gives an invisible line.
			if (pattern == 5) {
				
				pw.print("<a:noFill/> ");
			} else if ( isPaint ) {
				
				// Pattern-filled lines use the palette color as the foreground over a fixed white
				// background, and they carry no dash preset.
				pw.print("<a:pattFill prst=\""+typePaint+"\">");
				
				pw.print("<a:fgClr>");
				pw.print("<a:srgbClr val=\""+colorString+"\"/>");
				pw.print("</a:fgClr>");
				
				pw.print("<a:bgClr>");
				pw.print("<a:srgbClr val=\"FFFFFF\"/>");
				pw.print("</a:bgClr>");
				
				pw.print("</a:pattFill>");
			} else {
				
				pw.print("<a:solidFill>");
				pw.print("<a:srgbClr val=\""+colorString+"\"/>");
				pw.print("</a:solidFill>");
				
				pw.print("<a:prstDash val=\""+type+"\"/>");
			}
			
			pw.print("</a:ln>");
		}
		
		// The shadow is a fixed black outer shadow at 45°, aligned bottom-right. Its distance and
		// color are constants and are not taken from the chart records.
		if ( hasShadow == true ) {
			
			pw.print("<a:effectLst>");
			pw.print("<a:outerShdw dist=\"35921\" dir=\"2700000\" algn=\"br\">");
			pw.print("<a:srgbClr val=\"000000\"/>");
			pw.print("</a:outerShdw>");
			pw.print("</a:effectLst>");
		}
		
	}

}

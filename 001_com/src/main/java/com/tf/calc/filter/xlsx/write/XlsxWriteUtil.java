/*
 * Static helpers shared by the XLSX writers, with no state of their own. Some translate internal
 * codes (border style bytes, alignment bit flags, underline codes, shape types) into the strings
 * or numbers written to OOXML. Others format cell references and hex colours, or escape control
 * characters in text. The chart helpers resolve each format's real type through getChartType and
 * use it to decide whether a data table, floor, axis or marker is written, and which scatter,
 * radar or stock variant applies. The bounds helpers turn cell-anchored positions into twips or
 * EMU, and place group children inside their parent's rectangle.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.util.LocaleMap;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A class to add the Util methods for each Writer.
 */
public final class XlsxWriteUtil {

    /**
     * Converts a border style of byte to a border style of XML.
     * @param brdStyle  The border style of byte.
     * @return The border style of XML.
     */
    public static String borderStyleByteToString(byte brdStyle) {
        // Each recognised byte maps to one OOXML border style name. Any other value, including 0,
        // falls to the default and yields "none", so the result is never null.
        String xmlBrdStyle;

        switch (brdStyle) {
            case 1:
                xmlBrdStyle = "thin";
                break;

            case 2:
                xmlBrdStyle = "medium";
                break;

            case 3:
                xmlBrdStyle = "thick";
                break;

            case 10:
                xmlBrdStyle = "double";
                break;

            case 17:
                xmlBrdStyle = "hair";
                break;

            case 33:
                xmlBrdStyle = "dashed";
                break;

            case 25:
                xmlBrdStyle = "dotted";
            break;

            case 42:
                xmlBrdStyle = "mediumDashed";
            break;

            case 49:
                xmlBrdStyle = "dashDot";
                break;

            case 50:
                xmlBrdStyle = "mediumDashDot";
                break;

            case 57:
                xmlBrdStyle = "dashDotDot";
                break;

            case 58:
                xmlBrdStyle = "mediumDashDotDot";
                break;

            case 66:
                xmlBrdStyle = "slantDashDot";
                break;

            default:
                xmlBrdStyle = "none";
                break;
        } // end switch

        return xmlBrdStyle;
    }

    /**
     * Converts a halign of XF to a halign String for OOXML.
     * @param  halign   An Alignment flag of XF
     * @return A halign String for OOXML.
     */
    public static String getHAlignStr(int halign) {
        // Each non-zero case is a single bit, from 1<<23 (left, 8388608) up to 1<<29
        // (distributed), so the argument must already be reduced to one alignment flag. A value
        // with several bits set, or any unlisted value, leaves the empty string.
        String strHalign = "";

        switch (halign) {
            case 0:
                strHalign = "general";
                break;

            case 8388608:
                strHalign = "left";
                break;

            case 16777216:
                strHalign = "center";
                break;

            case 33554432:
                strHalign = "right";
                break;

            case 67108864:
                strHalign = "fill";
                break;

            case 134217728:
                strHalign = "justify";
                break;

            case 268435456:
                strHalign = "centerContinuous";
                break;

            case 536870912:
                strHalign = "distributed";
                break;
        }

        return strHalign;
    }

    /**
     * Returns Excel format of cell addressing like "AF323".
     */
    public static String getRangeString(int nRow, int nCol) {
        // Builds a bijective base-26 column label and then appends the one-based row. Example
        // nRow=322, nCol=31: 31 % 26 = 5 inserts 'F', col becomes 31/26-1 = 0, then 'A' is
        // inserted in front and 323 is appended, giving "AF323".
        StringBuilder buf = new StringBuilder(15);
        int pos = buf.length();
        int col = nCol;

        // Letters come out from the least significant end, so each is inserted at position 0 (pos
        // never changes) to prepend it. Subtracting 1 after dividing makes column 26 give "AA"
        // rather than "BA", and column 701 give "ZZ".
        while (col >= 26) {
            buf.insert(pos, (char) (col % 26 + 'A'));
            col = col / 26 - 1;
        }

        col += 'A';
        buf.insert(pos, (char) col);
        buf.append(nRow + 1);

        return buf.toString();
    }
    
    /**
     * returns RGB string for the inputed byte
     * @param color color index in the palette of the book
     * @return upper case hex string of the RGB value
     */
    public static String getRGB(CVBook book, byte color) {
        // Integer.toHexString writes no leading zeros, so the length of the returned string
        // depends on the palette value; 0x0000FF comes back as "FF".
        String rgb = Integer.toHexString(book.getPalette().getRGB(color)); 

        return rgb.toUpperCase();
    }
    
    /**
     * get underline value string
     * @param underline
     * @return underline value string
     */
    public static String getUnderlineVal(byte underline) {
        // Codes other than 1, 2, 33 and 34 return the empty string.
        String underlineVal = "";
        
        if (underline == 1) {
            underlineVal = "single";
        } else if (underline == 2) {
            underlineVal = "double";
        } else if (underline == 33) {
            underlineVal = "singleAccounting";
        } else if (underline == 34) {
            underlineVal = "doubleAccounting";
        }
        
        return underlineVal;
    } 
    
    /**
     * Classifies a shape for the writers: the listed shape types give 1, type 75 gives 2 when a
     * blip format is defined on the shape and 3 otherwise, and every other type gives 0.
     */
    protected static int getRealShapeType(IShape shape) {
        int shapeType = 0;

        switch(shape.getShapeType()) {
            case 20:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                shapeType = 1;
                break;
            case 75:
                shapeType = shape.isDefined(IShape.BLIP_FORMAT) ? 2 : 3;
                break;
        }
        
        return shapeType;
    }
    
    /**
     * Get which language is edited by the current spreadsheet.
     * @return the lower case locale string and the country, joined by '-'
     */
    protected static String getEditingLanguage() {
        String retStr = null;
        // Only the language part is lowercased, and the country is appended as returned; a locale
        // string "En" with country "US" gives "en-US".
        String strLang =
            LocaleMap.getLocaleString((TFLocale.getApplicationLocale()));
        
        String strCountry =
            TFLocale.getApplicationLocale().getCountry();

        retStr = strLang.toLowerCase() + '-' + strCountry;
        return retStr;
    }
    
    /**
     * RGB Value to convert to hex-string.
     * @param rgb - Color's RGB value (0x00RRGGBB)
     * @return Color String value.
     */
    protected static String getStrColorForRGB(int rgb) {
        String col = "";
        // Each channel is shifted down and masked to 0..255 before formatting, so bits above
        // 0x00FFFFFF are dropped. Because toHexString yields lowercase digits, 0x0A0B0C gives
        // "0a0b0c".
        col +=          getHexColorString(Integer.toHexString((rgb >> 16) & 0xff));
        col += getHexColorString(Integer.toHexString((rgb >>  8) & 0xff));
        col += getHexColorString(Integer.toHexString((rgb ) & 0xff));

        return col;
    }
    
    private static String getHexColorString(String intValue) {
        // Normalises a hex string to exactly two characters: empty gives "00", a single digit is
        // zero-padded ("a" becomes "0a"), and a longer string keeps only its last two digits
        // ("1ff" becomes "ff").
        if( intValue.length() == 0 ) {
            return "00";
        }
        else if( intValue.length() == 1 ) {
            return "0" + intValue;
        }
        else if( intValue.length() > 2 ) {
            return intValue.substring(intValue.length() - 2, intValue.length());
        }
        
        return intValue;
    }
    
    /**
     * get real chart type
     * @return the type of the chart format when the group type is 17, otherwise the group type
     */
    protected static byte getChartType(ChartFormatDoc chartFormatDoc,
            ChartGroupDoc chartGrpDoc) {
        // When the group type is 17, the per-format type from chartFormatDoc replaces it. Any
        // other group type is returned as is, and chartFormatDoc is then not read.
        byte type = chartGrpDoc.getChartGroupType(); 

        if (type == 17) {
            type = chartFormatDoc.getType();
        }

        return type;
    }
    
    /**
     * Return true if exists writable shape properties like as area, line(border)
     * @return true if exists writable shape properties like as area, line(border)
     */
    protected static boolean isWritableShpaeProperties( AreaFormatRec area, LineFormatRec line)
    {
        // Both branches test only line, so the result is true exactly when a line format is given,
        // whatever area holds.
        if (area == null)
        {
            return (line != null);
        }
        else
        {
            return (line != null);
        }
    }
    
    /**
     * @return Is writable data table
     */
    protected static boolean isWritableDataTable(DataTableDoc dataTableDoc, ChartGroupDoc firstChartGroupDoc)
    {
        // With no data table the answer is false and the group is not touched. Otherwise
        // firstChartGroupDoc must be non-null, and the table is written only when no format in the
        // group resolves to type 4, 5, 8, 9, 11 or 14, so an empty format list gives true.
        if (dataTableDoc != null)
        {
            ArrayList<ChartFormatDoc> chartFormatList = firstChartGroupDoc.getChartFormatList();

            for (int i = 0; i < chartFormatList.size(); i++)
            {
                ChartFormatDoc chartFormatDoc = chartFormatList.get(i);

                if(getChartType(chartFormatDoc, firstChartGroupDoc) == 4 ||
                		getChartType(chartFormatDoc, firstChartGroupDoc) == 4 ||
                		getChartType(chartFormatDoc, firstChartGroupDoc) == 5 ||
                		getChartType(chartFormatDoc, firstChartGroupDoc) == 9 ||
                		getChartType(chartFormatDoc, firstChartGroupDoc) == 14 ||
                		getChartType(chartFormatDoc, firstChartGroupDoc) == 8 ||
                		getChartType(chartFormatDoc, firstChartGroupDoc) == 11)
                {
                    return false;
                }
            }
            
            return true;
        }
        else
        {
            return false;
        }
    }
        
	/**
	 * Returns true if a chart format of the group has the given chart type.
	 */
	protected static boolean isExsitChartTypeInGroup(byte chartType,
			ChartGroupDoc firstChartGroupDoc) {
		// Scans formats in list order and stops at the first whose resolved type equals chartType;
		// an empty list gives false.
		ArrayList<ChartFormatDoc> chartFormatList = firstChartGroupDoc
				.getChartFormatList();

		for (int i = 0; i < chartFormatList.size(); i++) {
			ChartFormatDoc chartFormatDoc = chartFormatList.get(i);

			if (getChartType(chartFormatDoc, firstChartGroupDoc) == chartType) {
				return true;
			}
		}

		return false;
	}
    
    /**
     * Is writable floor for 3D.
     * @return Is writable floor for 3D.
     */
    protected static boolean isWritableFloorFor3D(ChartGroupDoc chartGroupDoc)
    {
        // The floor is written unless some format in the group resolves to type 4; an empty list
        // keeps the default true.
        ArrayList<ChartFormatDoc> chartFormatList = chartGroupDoc.getChartFormatList();

        boolean result = true;

        for (int i = 0; i < chartFormatList.size(); i++)
        {
            ChartFormatDoc chartFormatDoc = chartFormatList.get(i);
        	
        	if(getChartType(chartFormatDoc, chartGroupDoc) == 4)
            {
                    result = false;
                    break;
            }
        }

        return result;
    }
    

    /**
     * Is writable axis
     * @return Is writable axis
     */
    protected static boolean isWritableAxis(ChartGroupDoc chartGroupDoc)
    {
        // Same scan as isWritableFloorFor3D, but types 4 and 15 both suppress the axis, and the
        // loop breaks on the first match.
        ArrayList<ChartFormatDoc> chartFormatList = chartGroupDoc.getChartFormatList();

        boolean result = true;

        for (int i = 0; i < chartFormatList.size(); i++)
        {	
        	ChartFormatDoc chartFormatDoc = chartFormatList.get(i);
        	
            if(getChartType(chartFormatDoc, chartGroupDoc) == 4 ||
            		getChartType(chartFormatDoc, chartGroupDoc) == 15)
            {
                    result = false;
                    break;
            }
        }

        return result;
    }
    
	protected static boolean hasMarkerStyle(ChartFormatDoc chartFormatDoc) {
		return chartFormatDoc.hasMarkerStyle();
	}
    
    protected static MarkerFormatRec getMarkerFormat(ChartDoc chartDoc, ChartFormatDoc chartFormatDoc, SeriesDoc seriesDoc)
    {
    	// Returns null when the format has no marker style. Otherwise the series marker format
    	// takes precedence over the chart group's default marker. When both exist and the chart is
    	// 3D, null is returned so that neither is written. A non-null seriesDoc must have a series
    	// format.
    	MarkerFormatRec markerFormatRec = null;
    	
		if (hasMarkerStyle(chartFormatDoc)) {
			DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
			MarkerFormatRec chartGroupMarkerFormat = null;
			MarkerFormatRec seriesMarkerFormat = null;
			if (chartGroupDataFormat != null) {
				chartGroupMarkerFormat = chartGroupDataFormat.getDataMarkerFormat();
			}

			if (seriesDoc != null) {
				seriesMarkerFormat = seriesDoc.getSeriesFormat().getDataMarkerFormat();
			}

			if (seriesMarkerFormat != null && chartGroupMarkerFormat != null && ChartType.is3DChart(chartDoc)) {
				markerFormatRec = null;
			} else if (seriesMarkerFormat != null) {
				markerFormatRec = seriesMarkerFormat;
			} else if (chartGroupMarkerFormat != null) {
				markerFormatRec = chartGroupMarkerFormat;
			}
		}
		
		return markerFormatRec;
    }

	protected static boolean is3DChart(ChartDoc chartDoc,
			ChartGroupDoc chartGroupDoc) {
		// ChartType.is3DChart depends only on chartDoc. The result is therefore true when the
		// chart is 3D and at least one format of the group resolves to a type other than 11; a 2D
		// chart or an empty list gives false.
		ArrayList<ChartFormatDoc> chartFormatList = chartGroupDoc
				.getChartFormatList();

		for (int i = 0; i < chartFormatList.size(); i++) {
			ChartFormatDoc chartFormatDoc = chartFormatList
					.get(i);

			if (ChartType.is3DChart(chartDoc))
			{
				if (getChartType(chartFormatDoc, chartGroupDoc) != 11) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * This method support differentiating scatter group in the argument
	 * 
	 * @return than ChartTypes of ChartFormatDoc type
	 */
	public static byte getDifferentiateScatterGroup(ChartFormatDoc chartFormatDoc) {
		// Picks a scatter variant from the group's default data format. With a marker format of
		// type 0: line pattern 5 gives 28 when smoothed and 26 otherwise, and any other line
		// pattern gives 28 when smoothed and 30 otherwise. Without such a marker: line pattern 5
		// gives 26, otherwise 27 when smoothed and 29 when not. A null data format therefore
		// yields 29.
		DataFormatDoc dataFmt = chartFormatDoc
				.getChartGroupDataFormat();
		byte chartType = 0;

		if ((dataFmt != null)
				&& (dataFmt.getDataMarkerFormat() != null)
				&& (dataFmt.getDataMarkerFormat().getMarkerType() == 0)) {
			// has marker or not
			if ((dataFmt != null)
					&& (dataFmt.getDataLineFormat() != null)
					&& (dataFmt.getDataLineFormat().getLinePattern() == 5)) {
				// has line or not
				if ((dataFmt != null)
						&& (dataFmt.getDataSeriesOption() != null)
						&& (dataFmt.getDataSeriesOption().isSeriesSmoothedLine())) {
					chartType = 28;
				} else {
					chartType = 26;
				}
			} else {
				if ((dataFmt != null)
						&& (dataFmt.getDataSeriesOption() != null)
						&& (dataFmt.getDataSeriesOption().isSeriesSmoothedLine())) {
					chartType = 28;
				} else {
					chartType = 30;
				}
			}
		} else {
			if ((dataFmt != null)
					&& (dataFmt.getDataLineFormat() != null)
					&& (dataFmt.getDataLineFormat().getLinePattern() == 5)) {
				// has line or not
				if ((dataFmt.getDataLineFormat() != null)
						&& (dataFmt.getDataLineFormat().getLinePattern() == 5)) {
					// has line or not
					chartType = 26;
				} else {
					chartType = 29;
				}
			} else {
				if ((dataFmt != null)
						&& (dataFmt.getDataSeriesOption() != null)
						&& (dataFmt.getDataSeriesOption().isSeriesSmoothedLine())) {
					chartType = 27;
				} else {
					chartType = 29;
				}
			}
		}

		return chartType;
	}

	
	public static byte getDifferentiateRadarGroup(ChartFormatDoc chartFormatDoc, ChartGroupDoc chartGroup)
	{
        // 100 is kept for any resolved type other than 14 or 9. Type 14 gives 41. Type 9 gives 39
        // when the group's default data format has a marker format, and 40 when it has none or
        // there is no data format.
        byte chartType = 100;

        if (getChartType(chartFormatDoc, chartGroup) == 14)
        {
            chartType = 41;
        }
        else if (getChartType(chartFormatDoc, chartGroup) == 9)
        {
            if (chartFormatDoc.getChartGroupDataFormat() != null
                    && chartFormatDoc.getChartGroupDataFormat().getDataMarkerFormat() != null)
            {
                chartType = 39;
            }
            else
            {
                chartType = 40;
            }
        }

        return chartType;
    }
    
    /**
     * This method support differentiating stock group in the argument
     * @return than ChartTypes of ChartFormatDoc type
     */
    public static byte  getDifferentiateStockGroup(ChartDoc chartDoc, ChartGroupDoc groupDoc, ChartFormatDoc formatDoc) {
        // The number of data series selects the variant. With exactly two chart groups, the last
        // format of groupDoc decides: 4 series give 50 if it has a high-low line, 5 series give 51
        // if it has an up/down bar, and anything else gives 99. Otherwise formatDoc decides: 3
        // series give 48 with a high-low line, and 4 series give 49 with an up/down bar. Without
        // that feature, the type is resolved against the first chart group, and other counts give
        // 99.
        int categories = chartDoc.getDataSeriesCount();
        byte chartType = 0;
        if (chartDoc.getChartGroupList().size() == 2) {
            // The last format of the group is read, so groupDoc must hold at least one format when
            // the chart has two groups.
            ChartFormatDoc tempFmt = groupDoc.getChartFormatItemAt(groupDoc.getChartFormatList().size() - 1);
            if (categories == 4) {
                chartType = tempFmt.hasHighLowLine()?(byte) 50:(byte) 99;
            } else if (categories == 5) {
                chartType = tempFmt.getUpDropBar() != null?(byte) 51:(byte) 99;
            } else {
                chartType = 99;
            }
        } else {
            if (categories == 3) {
                chartType = formatDoc.hasHighLowLine()? (byte) 48:getChartType(formatDoc, chartDoc.getChartGroupAt(0));
            } else if (categories == 4) {
                chartType = formatDoc.getUpDropBar() != null?
                    (byte) 49:
                    chartDoc.getChartGroupList().size() == 2?
                        getChartType(formatDoc, chartDoc.getChartGroupAt(0)):
                        getChartType(formatDoc, chartDoc.getChartGroupAt(0));
            } else {
                chartType = 99;
            }
        }
        return chartType;
    }
    
	/**
	 * Returns the bounds of the shape in EMU. Bounds of a child shape are
	 * computed relative to prevRect, the bounds of its group.
	 * @param prevRect bounds of the parent group
	 * @param shape
	 * @param sheet
	 * @return the bounds in EMU, or null for other kinds of bounds
	 */
    protected static Rectangle getCurrentBoundsRectangle(Rectangle prevRect, IShape shape, CVSheet sheet)
    {
    	Rectangle rect = null;   	
    	
        // For cell-anchored shapes, each corner is found from its column or row plus offset with
        // calcX and calcY. It is converted from pixels to twips and then to EMU, so the rectangle
        // is in EMU and its size is the difference of the corners.
        if (shape.getBounds() instanceof CVShapeBounds)
        {
        	CVShapeBounds cvShapeBounds = (CVShapeBounds) shape.getBounds();

        	CVRCBounds rcbounds = cvShapeBounds.getRcBounds();
        	    	
        	int x1 = CVUnitConverter.pixelToTwip(CVShapeBounds.calcX(0, rcbounds.col1, 
        	        rcbounds.colOffset1, sheet, 1.0F));
        	
        	int y1 = (int) CVUnitConverter.pixelToTwip((double) CVShapeBounds.calcY(0, rcbounds.row1, 
        	        rcbounds.rowOffset1, sheet, 1.0F));
        	
        	int x2 = CVUnitConverter.pixelToTwip(CVShapeBounds.calcX(0, rcbounds.col2, 
        	        rcbounds.colOffset2, sheet, 1.0F));

        	int y2 = (int) CVUnitConverter.pixelToTwip((double) CVShapeBounds.calcY(0, rcbounds.row2, 
        	        rcbounds.rowOffset2, sheet, 1.0F));

        	long _x1 = (long) CSS2UnitValue.emu(Double.toString(x1),CSS2UnitValue.Unit.twip);
        	long _y1 = (long) CSS2UnitValue.emu(Double.toString(y1),CSS2UnitValue.Unit.twip);        	
        	long _x2 = (long) CSS2UnitValue.emu(Double.toString(x2),CSS2UnitValue.Unit.twip);
        	long _y2 = (long) CSS2UnitValue.emu(Double.toString(y2),CSS2UnitValue.Unit.twip);
        	
        	rect = new Rectangle((int)_x1,(int)_y1,(int)(_x2-_x1),(int)(_y2-_y1));
        	
        }
		else if(shape.getBounds() instanceof ChildBounds) // in case of group
		{
			// A group child stores its edges as fractions of its parent, so prevRect must be
			// non-null here, and the result is in the parent's units. Width and height are
			// differences of the truncated edge positions, so neighbouring children share edges
			// exactly. Example: parent x=1000, width=300, left=0.1, right=0.55 gives x=1030, right
			// edge 1165 and width 135.
			ChildBounds childBounds = (ChildBounds)shape.getBounds();
			RatioBounds ratioBounds = childBounds.getRatioBounds();

			int tempX = prevRect.x;
			int tempY = prevRect.y; 
			int tempWidth = prevRect.width;
			int tempHeight = prevRect.height; 
			
			int convertedX = (int) (tempX + (tempWidth * ratioBounds.getLeft()));
			int convertedY = (int) (tempY + (tempHeight * ratioBounds.getTop()));
			int convertedWidth = (int) (tempX + (tempWidth * ratioBounds.getRight())) - (int) (tempX + (tempWidth * ratioBounds.getLeft()));
			int convertedHeight = (int) (tempY + (tempHeight * ratioBounds.getBottom())) - (int) (tempY + (tempHeight * ratioBounds.getTop()));

			rect = new Rectangle(convertedX,convertedY,convertedWidth,convertedHeight);
		}
		
        // Bounds of any other kind leave rect null.
        return rect;
    }    

	
	/**
	 * Convert 'CVRCBounds' set to Rectangle. 
	 * @param cvRCBounds Bounds in pixel unit
	 * @return Rectangle bounds in twip unit
	 */
	protected static Rectangle toRectangle(CVRCBounds cvRCBounds, CVSheet cvSheet) {
		
    	// Same pixel-to-twip corner computation as getCurrentBoundsRectangle, but the result stays
    	// in twips and is not converted to EMU.
    	int x1 = CVUnitConverter.pixelToTwip(CVShapeBounds.calcX(0, cvRCBounds.col1, 
    	        cvRCBounds.colOffset1, cvSheet, 1.0F));
    	
    	int y1 = (int) CVUnitConverter.pixelToTwip((double) CVShapeBounds.calcY(0, cvRCBounds.row1, 
    	        cvRCBounds.rowOffset1, cvSheet, 1.0F));
    	
    	int x2 = CVUnitConverter.pixelToTwip(CVShapeBounds.calcX(0, cvRCBounds.col2, 
    	        cvRCBounds.colOffset2, cvSheet, 1.0F));

    	int y2 = (int) CVUnitConverter.pixelToTwip((double) CVShapeBounds.calcY(0, cvRCBounds.row2, 
    	        cvRCBounds.rowOffset2, cvSheet, 1.0F));
    	
		int width = 0;
		int height = 0;
		
		// Width and height are absolute differences, so reversed corners still give a non-negative
		// size, while x and y remain the first corner's. For x1=500 and x2=200, the rectangle
		// starts at 500 with width 300.
		if(x2 >= x1)
			width = x2 - x1;
		else
			width = x1 - x2;
		
		if(y2 >= y1)
			height = y2 - y1;
		else
			height = y1 - y2;
		
		return new Rectangle(x1, y1, width, height);
	}
	
	protected static Rectangle getEmuToTwipRectangle(Rectangle emuRect)
	{
		// Each field is converted from EMU to twips and rounded on its own, so the width is not
		// recomputed from rounded edges; a null input returns null.
		Rectangle retRect = null;
		
		if(emuRect != null)
		{
           int x = Math.round(CSS2UnitValue.twip(String.valueOf(emuRect.x), CSS2UnitValue.Unit.emu));
           int y = Math.round(CSS2UnitValue.twip(String.valueOf(emuRect.y), CSS2UnitValue.Unit.emu));
           int width = Math.round(CSS2UnitValue.twip(String.valueOf(emuRect.width), CSS2UnitValue.Unit.emu));
           int height = Math.round(CSS2UnitValue.twip(String.valueOf(emuRect.height), CSS2UnitValue.Unit.emu));
           return new Rectangle(x, y, width, height);
		}
		
       return retRect;
	}

    protected static String convertUnvisibleChar(String s) {
        // Escapes control characters below 0x21 as "_x00HH_" with two lowercase hex digits,
        // leaving space, carriage return, line feed and tab as they are. The builder is created
        // only at the first escaped character and copies the untouched prefix, so a string with
        // nothing to escape is returned as the same instance.
        StringBuilder sb = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x0021 && c != 0x0020 && c != 0x000D && c != 0x000A && c != 0x0009) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(s.substring(0, i));
                }
                sb.append("_x00");
                // Characters from 0x10 upward already give two hex digits, while lower ones get a
                // leading '0'. So 0x01 becomes "_x0001_" and 0x1F becomes "_x001f_".
                if (c > 15) {
                    sb.append(Integer.toString(c, 16));
                } else {
                    sb.append('0');
                    sb.append(Integer.toString(c, 16));
                }
                sb.append("_");
            } else {
                // Before the first escape nothing is copied, because the whole prefix is added in
                // one step when the builder is created.
                if (sb != null) {
                    sb.append(c);
                }
            }
        }
        if (sb != null) {
            return sb.toString();
        } else {
            return s;
        }
    }
}

/*
 * Reads a worksheet part into the CVSheet given to setSheet. sheetView attributes become view
 * settings, pageMargins and pageSetup go into the sheet's print information, and a drawing element
 * becomes shapes or, for a chart sheet, a chart document. sheetPr, sheetViews and drawing have
 * fixed actions in the map, while createTagAction builds a new action for each of the other
 * handled names. Every action uses the sheet field, so setSheet must come before import, and
 * Drawing passes the theme field on as it stands. Subclasses can override createTagAction,
 * initTagActions and createChartDoc.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.filter.FormatManager;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CVSheetImporter extends XMLPartImporter {
	
	/**
	 * Sheet-type value for a chart sheet; Drawing compares the sheet type against the literal 2.
	 */
	public static byte CHART = 2;
	
	/**
	 * Name, index and visibility are only stored here and read back through the accessors below.
	 */
	protected String sheetName;
	protected int sheetIndex;
	protected boolean isHidden;
	/**
	 * Target sheet that every tag action reads and writes; null until setSheet.
	 */
	protected CVSheet sheet;
	/**
	 * Theme handed to the drawing importer; null until setTheme.
	 */
	protected IDrawingMLThemeCore theme;
	protected boolean veryHidden;

	
	public CVSheetImporter() {
		// 빈 constructor
	}
	
	public CVSheetImporter(XMLPartImporter parent, CachedZipFile zipIn,
			String partName, DocumentSession session) throws PartNotFoundException {
		super(parent, zipIn, partName, session);
	}

	
	/**
	 * Builds a new action on each call; rowBreaks and sheetView both map to SheetView, and other
	 * names map to null.
	 */
	protected TagAction createTagAction(String qName) {
		if (qName.equals("rowBreaks")) {
			return new SheetView();
		} else if (qName.equals("pageMargins")) {
			return new PageMargins();
		} else if (qName.equals("pageSetup")) {
			return new PageSetup();
		} else if (qName.equals("sheetView")) {
			return new SheetView();
		} else {
			return null;
		}
	}
	
	protected void initTagActions() {
		actions.put("sheetPr", new SheetPr());
		actions.put("sheetViews", new SheetViews());
		
		actions.put("drawing", new Drawing());		
	}
	
	//
	// tag actions
	//
	protected final class Drawing extends TagAction {
		
		public final void start(String qName, Attributes atts) throws SAXException {
    		try {
    			
    			// Looks up the spreadsheet-drawing part related to this sheet, gives it the
    			// current theme, and runs its import.
    			XMLPartImporter importer = (XMLPartImporter) getPartImporter(sheet.getBook(), XlsxConstants.TYPE_SPREADSHEETDRAWING.toString(), sheet);

    			DrawingMLSpreadsheetImporter docpartimp = (DrawingMLSpreadsheetImporter) importer;
				docpartimp.setTheme(theme);
    			docpartimp.doImport();
    			
    			// For a chart sheet (type 2, the value of CHART), the imported chart becomes the
    			// sheet's chart document, and shapes left in the shape list are removed from the
    			// front until it is empty.
    			if(sheet.getSheetType() == 2) {
    				sheet.setChartDoc4ChartSheet(docpartimp.getChartDoc());
    				for(;sheet.getShapeList().size()>0;) 
    					sheet.getShapeList().remove(0);
    			}
    		} catch (PartNotFoundException e) {
    			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    		}
		}
		
			
		public final void end(String qName)	throws SAXException {}
	}
	
	protected final class SheetViews extends TagAction {
		
		public final void start(String qName, Attributes atts) throws SAXException {

		}
		
		
		public final void end(String qName) throws SAXException {

		}

	}
	
	protected final class SheetPr extends TagAction {
		
		public final void start(String qName, Attributes atts) throws SAXException {

		}
		
		
		public final void end(String qName) throws SAXException {

		}

	}
	protected final class SheetView extends TagAction {
		
		public final void start(String qName, Attributes atts) throws SAXException {
			
			String selected = atts.getValue("tabSelected");
			
			// Each attribute below is applied only when present, so the sheet keeps its current
			// value otherwise; topLeftCell is the exception and resets to row 0, column 0.
			if (selected != null) {
				boolean isSelected = XlsxReadUtil.isTrue(selected);
				sheet.setSelectedSheetTab(isSelected);
			}
			
			String defaultColor = atts.getValue("defaultGridColor");
			String color = atts.getValue("colorId");
			
			if (color != null) {
				int index =  Integer.parseInt(color);
				
				// colorId is mapped through a fresh FormatManager to the byte colour index that
				// the sheet stores.
				FormatManager fm = new FormatManager(true);				
				byte r = fm.getColorIndex(index);				
				sheet.setGridColor(r);
			}
			
			String leftCol = atts.getValue("topLeftCell");			
			CVRange range = new CVRange();
			
			if (leftCol != null) {		
				// Parses a reference such as C5 into the range and uses its first row and column
				// as the view's top-left position.
				RangeParser.parseRefString(sheet, range, 0, 0, leftCol, false);
				sheet.setTopRow(range.getRow1());
				sheet.setLeftCol(range.getCol1());
			} else {
				sheet.setTopRow(0);
				sheet.setLeftCol(0);
			} 
			
			String showFormulas = atts.getValue("showFormulas");			
			if (showFormulas != null) {
				boolean isShow = XlsxReadUtil.isTrue(showFormulas);				
				sheet.setShowFormulas(isShow);
			}
			
			String showRowColHeaders = atts.getValue("showRowColHeaders");
			if (showRowColHeaders != null) {
				boolean isShow = XlsxReadUtil.isTrue(showRowColHeaders);
				sheet.setShowRowColHdr(isShow);
			}
			
			String showZeros = atts.getValue("showZeros");
			if (showZeros != null) {
				boolean isShow = XlsxReadUtil.isTrue(showZeros);
				sheet.setShowZeroValues(isShow);
			}
			
			String showOutlineSymbols = atts.getValue("showOutlineSymbols");
			if (showOutlineSymbols != null) {
				boolean isShow = XlsxReadUtil.isTrue(showOutlineSymbols);
				sheet.setShowOutlineSymbols(isShow);
			}
			
			String showGridLines = atts.getValue("showGridLines");
			if (showGridLines != null) {
				boolean isShow = XlsxReadUtil.isTrue(showGridLines);
				sheet.setShowGridlines(isShow);
			}
			
			String viewMode = atts.getValue("view");
			
			// Page break preview reads zoomScale and defaults to a ratio of 1; normal view reads
			// zoomScaleNormal and keeps the current ratio when it is absent. Percent is divided by
			// 100, e.g. 85 gives 0.85.
			if( viewMode != null && viewMode.equals("pageBreakPreview")) {
				String zoomScale = atts.getValue("zoomScale");			
				
				sheet.setShowPageBreaks(true);			
				if (zoomScale != null) {
					float zoomratio = Float.parseFloat(zoomScale)/100f;
					sheet._setZoomRatio(zoomratio);
				} else if (zoomScale == null) {
					sheet._setZoomRatio(1);
				}
			} else {
				String zoomScaleNormal = atts.getValue("zoomScaleNormal");
				if( zoomScaleNormal != null ) {
					float zoomratio = Float.parseFloat(zoomScaleNormal)/100f;
					sheet._setZoomRatio(zoomratio);
				}
			}
			
			String zoomScaleSheetLayoutView = atts.getValue("zoomScaleSheetLayoutView");
			
			
			String workbookViewId = atts.getValue("workbookViewId");
		}
		
		
		public final void end(String qName)	throws SAXException {}
	}
	
	protected final class PageMargins extends TagAction {

		public final void start(String qName, Attributes atts) throws SAXException {
			double d;
			String valStr;

			// Each margin that is present is multiplied by 71.1 before storing, e.g. left 0.75
			// becomes 53.325; absent margins keep their current print-info values.
			if ((valStr = atts.getValue("left")) != null) {
				d = Double.parseDouble(valStr);			
		    	d =   d * 71.1;
		    	sheet.getPrintInfo().setLeftMargin(d);
			}

			if ((valStr = atts.getValue("right")) != null) {						
				d = Double.parseDouble(valStr);			
		    	d =   d * 71.1;
		    	sheet.getPrintInfo().setRightMargin(d);			
			}

			if ((valStr = atts.getValue("top")) != null) {
				d = Double.parseDouble(valStr);			
				d =   d * 71.1;
		    	sheet.getPrintInfo().setTopMargin(d);				
			}

			if ((valStr = atts.getValue("bottom")) != null) {
				d = Double.parseDouble(valStr);
				d =   d * 71.1;
		    	sheet.getPrintInfo().setBottomMargin(d);
			}

			if ((valStr = atts.getValue("header")) != null) {
				d = Double.parseDouble(valStr);
		    	d =   d * 71.1;
		    	sheet.getPrintInfo().setHeaderMargin(d);
			}

			if ((valStr = atts.getValue("footer")) != null) {
				d = Double.parseDouble(valStr);
				d =   d * 71.1;
		    	sheet.getPrintInfo().setFooterMargin(d);
			}
		}


		public final void end(String qName)	throws SAXException {}
	}

	protected final class PageSetup extends TagAction {
		/**
		 * Set when the action is created, so sheet must already be set then; createTagAction
		 * builds this action per element, which meets that need once setSheet has run.
		 */
		CVPrintInfo printInfo = sheet.getPrintInfo();

		public final void start(String qName, Attributes atts) throws SAXException {

			String valStr;
			short val;
			
			if ((valStr = atts.getValue("paperSize")) != null) {
				val = Short.parseShort(valStr);
				printInfo.setPaperIndex(val);
			} else {
				// Without paperSize, the paper index is reset to 1 rather than kept.
				printInfo.setPaperIndex((short)1);
			}

			
			valStr = atts.getValue("scale");
			if(valStr != null) {										
				val = Short.parseShort(valStr);		
				
				// A zero or negative scale becomes 100; a missing scale leaves the stored value
				// untouched.
				if(val <= 0) {
					val = 100;
				} 
					//PrintInfo 의 mScaleAdjustPercent 값을 셋팅
					printInfo.setScaleAdjustPercent(val);					
			}

			if ((valStr = atts.getValue("fitToWidth")) != null) {
				val = Short.parseShort(valStr);				
				printInfo.setFitWidth(val);
			}

			if ((valStr = atts.getValue("fitToHeight")) != null) {
				val = Short.parseShort(valStr);
				printInfo.setFitHeight(val);
			}

			if ((valStr = atts.getValue("orientation")) != null) {		
				// Any value other than portrait, such as landscape or default, selects landscape.
				if(valStr.equals("portrait")) {
					printInfo.setLandscape(false);					
				} else {
					printInfo.setLandscape(true);
				}
			}

			if ((valStr = atts.getValue("horizontalDpi")) != null) {
				// Only the first four characters are parsed, e.g. 4294967292 becomes 4294 and 600
				// stays 600, so the result fits in a short.
				valStr = valStr.length() >= 4 ? valStr.substring(0,4) : valStr;
				val = Short.parseShort(valStr);
				printInfo.setRes(val);
			}

			if ((valStr = atts.getValue("verticalDpi")) != null) {
				valStr = valStr.length() >= 4 ? valStr.substring(0,4) : valStr;
				val = Short.parseShort(valStr);
				printInfo.setVRes(val);
			}
			
			// Short.parseShort throws NumberFormatException for text that is not a number in the
			// short range.
			if ((valStr = atts.getValue("copies")) != null) {
				val = Short.parseShort(valStr);				
				printInfo.setCopies(val);
			}

			if ((valStr = atts.getValue("blackAndWhite")) != null) {				
				printInfo.setNoColor(XlsxReadUtil.isTrue(valStr));
			}
		}

		public final void end(String qName)	throws SAXException {}
	}

	protected final String getSheetName() {
		return sheetName;
	}
	
	protected final boolean isHidden() {
		return isHidden;
	}

	protected final int getSheetIndex() {
		return sheetIndex;
	}
	
	protected final void setHidden(boolean flag) {
		isHidden = flag;
	}

	protected final void setSheetName(String name) {
		sheetName = name;
	}

	protected final void setSheetIndex(int index) {
		sheetIndex = index;
	}

	protected void setSheet(CVSheet sheet) {
		this.sheet = sheet;
	}
	
	/**
	 * Delegates to the parent importer, so it needs an importer that was built with a parent.
	 */
	public final void fillUnsupportedList(int listCode) {
		parent.fillUnsupportedList(listCode);
	}
	
	public final boolean isVeryHidden() {
		return veryHidden;
	}

	
	public final void setVeryHidden(boolean veryHidden) {
		this.veryHidden = veryHidden;
	}
	
	/**
	 * Factory hook that subclasses can override to supply another chart document type.
	 */
	protected CVCalcChartDoc createChartDoc(CVSheet parent) {
		return new CVCalcChartDoc(parent);
	}
	
	/**
	 * Must be called before import reaches the drawing element for the theme to reach the drawing
	 * importer.
	 */
	public final void setTheme(IDrawingMLThemeCore theme) {
		this.theme = theme;
	}
}

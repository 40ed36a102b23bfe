/*
 * Builds a new table shape on a slide from a row and column count. createTable caches the
 * document's default table style built against the slide's master, and centers a table two thirds
 * of the paper wide. It splits that width evenly into grid columns, gives every cell a
 * top-anchored text body from createDefaultStyledDocument, and takes the next shape id from the
 * slide. Table styles are applied last, once grid, rows and bounds are in place.
 * createDefaultStyledDocument gives each paragraph the master's OTHER text style for that
 * paragraph's level.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.util.ShowDocUtil;

import java.awt.Dimension;
import java.awt.Rectangle;

public final class ShowTableFactory {
	
	/**
	 * 테이블생성시 Slide 크기의 3분의2만큼만
	 */
	public static float RATIO_TABLE_WIDTH_TO_CONTAINER = 2f/3f;
	/**
	 * Used only to center the table vertically, because the final bounds height is the row count
	 * times the fixed row height.
	 */
	public static float RATIO_TABLE_HEIGHT_TO_CONTAINER = 0.5925926F;
	
	private ShowTableFactory(){}
	
	/**
	 * 새로운 Table을 생성한다.
	 * @param row
	 * @param column
	 * @param availableBounds 사용하지 않음
	 * @param slide
	 * 
	 * @return
	 */
	public static ShowTableShape createTable(int row, int column
			, java.awt.Rectangle availableBounds, Slide slide){
		
		// table style 기본값 생성
		ShowDoc showDoc = (ShowDoc) slide.getDrawingGroupContainer();
		final boolean useDefaultTableStyle = true;
		TableStyleIDList defaultTableStyleID;
		if(useDefaultTableStyle) {
			defaultTableStyleID = showDoc.getTableStyleList().defaultTableStyleID;
		} else {
			defaultTableStyleID = TableStyleIDList.Theme_1;
		}
		
		// slide must be non-null, since it is already dereferenced above to reach the ShowDoc.
		Master master = ShowDocUtil.getMaster(showDoc, slide);
		// caching style
		showDoc.getTableStyleList().addTableStyle(defaultTableStyleID,
				TableStyleFactory.createTableStyle(ShowTableShape.class.getClassLoader(), defaultTableStyleID, master));

		
		ShowTableShape tableShape = new ShowTableShape();
		
		TableProperties showTblPr = new TableProperties("tblPr");
		showTblPr.setTableStyleId(defaultTableStyleID);
		if(useDefaultTableStyle) {
			// With the default style, the first-row and banded-row flags are turned on so the
			// style's header and band formatting apply.
			showTblPr.setFirstRow(true);
			showTblPr.setBandedRows(true);
		}
		tableShape.setTableProperties(showTblPr);
		
		Rectangle showBounds;
		
		final boolean isPowerPointFile = false;
		if(!isPowerPointFile) {
			// PageSetup 클래스를 이용하여 용지크기를 가져온다.
			Dimension paperSize = PageSetup.getDefaultPageSetup().getPaperSize();
			if(slide != null) {
				paperSize = ((ShowDoc)slide.getDrawingGroupContainer()).
					getPageSet().getPaperSize();
			} 
			// For example, a 960 by 540 paper gives a 640-wide table at x = (960 - 640) / 2 = 160,
			// and a height of round(540 * 0.5925926) = 320 at y = 110.
			int showTableWidth = Math.round(paperSize.width * RATIO_TABLE_WIDTH_TO_CONTAINER);
			int showTableHeight = Math.round(paperSize.height * RATIO_TABLE_HEIGHT_TO_CONTAINER);
			
			int x = Math.round((paperSize.width - showTableWidth) / 2f);
			int y = Math.round((paperSize.height - showTableHeight) / 2f);
			showBounds = new Rectangle(x, y, showTableWidth, showTableHeight);				
		} else {
			showBounds = null;
		}
		
		// table grid 정보 생성
		long colWidth = showBounds.width / column;
		// colWidth comes from integer division, so 640 / 3 gives 213 per column and the 1-unit
		// remainder is dropped. A column count of zero throws ArithmeticException there.
		TableGrid tblGrid = new TableGrid("tblGrid");
		for (int i = 0; i < column; i++) {
			TableGridColumn gridCol = new TableGridColumn("gridCol");
			gridCol.setWidth(STCoordinate.valueOf(Long.valueOf(colWidth)));
			tblGrid.addGridColumn(gridCol);
		}
		tableShape.setTableGrid(tblGrid);
		
		// table row 정보 생성
		TableElementList<TableRow> tableRowList = new TableElementList<TableRow>();
		
		long tableRowHeight;
		if(!isPowerPointFile) {
			// Every row gets the fixed height 550, whatever the paper size.
			tableRowHeight = 550L;
		} else {
			tableRowHeight = showBounds.height;
		}
		
		for (int i = 0; i < row; i++) {
			TableRow newRow = new TableRow("tr");
			newRow.setRowHeight(STCoordinate.valueOf(Long.valueOf(tableRowHeight)));
			
			// table cell 정보 생성
			for (int j = 0; j < column; j++) {
				TableCell newTblCell = new TableCell("tc");
				
				TableCellProperties tcPr = new TableCellProperties("tcPr");
				tcPr.setAnchor(STTextAnchoringType.Top);
				newTblCell.setTableCellProperties(tcPr);
				
				TextBody txBody = new TextBody("txBody");
				
				// Each cell gets its own styled document, whose shape object is the whole table.
				DefaultStyledDocument defaultStyledDocument = createDefaultStyledDocument(slide, false);
				defaultStyledDocument.setShapeObject(tableShape);
				txBody.setDefaultStyledDocument(defaultStyledDocument);
				newTblCell.setTextBody(txBody);
				
				newRow.addTableCell(newTblCell);
			}
			
			tableRowList.add(newRow);
		}
		tableShape.setTableRowList(tableRowList);
		
		tableShape.setContainer(slide);
		// Incrementing before reading gives the table an id one above the slide's previous last
		// id.
		slide.increaseLastShapeID();
		tableShape.setShapeID(slide.getLastShapeID());
		// The height is 550 times row in int arithmetic, so 3 rows give 1650 rather than the
		// centered showTableHeight.
		tableShape.setBounds(new RectangularBounds(
				new Rectangle(showBounds.x, showBounds.y, showBounds.width, (int) tableRowHeight * row)));
		// 빠른 스타일 처리/적용
		TableStyleHandler.applyAllStyle(tableShape);
		return tableShape;
	}
	
	/**
	 * Creates a cell document holding an empty string with vertical text numbering set when
	 * verticalFlag is true. An insertion failure is only logged, and the document is still styled
	 * and returned.
	 */
	private static DefaultStyledDocument createDefaultStyledDocument(
			IDrawingContainer container, boolean verticalFlag) {
		DefaultStyledDocument defaultStyledDocument = new DefaultStyledDocument();
		
		int offset = 0;

		final String EMPTY_STRING = "";
		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append(EMPTY_STRING);
		try {
			SimpleAttributeSet attrs = new SimpleAttributeSet();
			if(verticalFlag) {
				ShowStyleConstants.setVerticalTextNumber(attrs, true);
			}
			defaultStyledDocument.insertString(offset, textBuilder.toString(), attrs);
			// The range runs to length + 1 so the attributes also cover the closing paragraph mark
			// of the otherwise empty text.
			defaultStyledDocument.setCharacterAttributes1(
					0, defaultStyledDocument.getLength() + 1, attrs, false);
			
		} catch (Exception e1) {
			TFLog.warn(TFLog.Category.SHOW, e1.getMessage(), e1);
		}
		
		// 문단수준 default style 지정
		ShowDoc doc = (ShowDoc) container.getDrawingGroupContainer();
		// container must belong to a ShowDoc, otherwise the cast above throws ClassCastException.
		Master master = ShowDocUtil.getMaster(doc, container);
		Element rootElement = defaultStyledDocument.getDefaultRootElement();
		for(int i=0; i<rootElement.getElementCount(); i++) {
			Element paragraph = rootElement.getElement(i);
			// Each paragraph's level chooses which master OTHER style becomes its logical style at
			// its start offset.
			int paragraphLevel = ShowStyleConstants.getLevel(paragraph.getAttributes());
			Style paragraphStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, paragraphLevel);
			defaultStyledDocument.setLogicalStyle(paragraph.getStartOffset(), paragraphStyle);
		}
		
		return defaultStyledDocument;
	}
	
}

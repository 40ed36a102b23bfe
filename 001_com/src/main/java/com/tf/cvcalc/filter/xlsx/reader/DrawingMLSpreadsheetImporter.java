/*
 * Imports the spreadsheet drawing part of an xlsx package into a CVSheet, turning anchored shape
 * elements into sheet shapes. The constructor registers handlers for the DrawingML main, chart and
 * diagram namespaces, so elements in those namespaces go to them rather than to this importer's
 * own tag actions. Tag actions are found by local name: a fixed set is registered in
 * initTagActions and the rest are created on demand by createTagAction. initShape builds each
 * shape from anchor values already gathered in the shared property object and attaches it either
 * to the current group or to the sheet.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

/**
 * 스프레드시트의 drawing part 를 import 한다.
 * drawingML, chart, diagram 요소는 각각의 custom handler 에 맡긴다.
 */
public final class DrawingMLSpreadsheetImporter extends DrawingMLGeneralDrawingImporter {
	/**
	 * class DrawingMLSpreadsheetImporter 의 생성자
	 * @param	parent		parent importer
	 * @param	archive		ZIP file object
	 * @param	path		part path
	 * @param	sheet		sheet
	 * @param	session		document session
	 * @throws PartNotFoundException
	 */
	public DrawingMLSpreadsheetImporter(XMLPartImporter parent, CachedZipFile archive, String path, CVSheet sheet, DocumentSession session) throws PartNotFoundException {
		super(parent, archive, path, sheet, session);

		DrawingMLAnyTagHandler subhandler = null;
		// drawingML
		DrawingMLCTOfficeStyleSheet theme = new DrawingMLCTOfficeStyleSheet();
		theme.themeElements = new DrawingMLCTBaseStyles();
		DrawingMLSchemeColorGetter schemeColorGetter = new DrawingMLSchemeColorGetter();
		// One PICTURE import context, whose blip store is bound to this importer and the sheet's
		// book, is shared by the generic subhandler and the main-namespace handler.
		DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, new CVDrawingMLBlipStore(this, this.sheet.getBook()));
		subhandler = new DrawingMLAnyTagHandler(context);
		// The subhandler needs a back reference so it can reach this importer while parsing.
		subhandler.parentImporter = this;
		addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(context, subhandler, schemeColorGetter, this));

		// Chart and diagram importers are registered together, so if the chart importer's
		// constructor throws PartNotFoundException the diagram handler is skipped too; the
		// exception is only traced and the drawing import carries on.
		try {
			DrawingMLChartElementImporter chartImporter = new DrawingMLChartElementImporter(this.parent, this.archive,
					this.path, this.session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/chart", chartImporter);
			// Each sub-importer is linked back to this importer through precedingImporter.
			chartImporter.precedingImporter = this;
			DrawingMLDiagramElementImporter diagramImporter;
			diagramImporter = new DrawingMLDiagramElementImporter(this.parent, this.archive,
					this.path, this.session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", diagramImporter);
			diagramImporter.precedingImporter = this;
		} catch (PartNotFoundException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	@Override
	protected final void init(String path) throws PartNotFoundException {
		// The stored path is the folder holding the part, not the part itself, while name keeps
		// the part's file name; both are set before initRelationships runs.
		this.path = CVCalcDocUtility.getParentFromPath(path);
		name = CVBaseUtility.extractNameFromPath(path);
		initRelationships();
	}

	final void initShape(int shapeType) {
		// Clears the per-shape style, fill and line state left from the previous shape.
		styleMap = null; // to be GC
		fillContext = null;
		lineContext = null;

		// The default font comes from the format of the cell at the anchor's from row and column.
		defaultFont = sheet.getCellFont(sheet.getCellFormat(property.fromRow, property.fromCol));

		shape = sheet.create(shapeType, false, true);
		// Each new shape takes the next id from the sheet's counter.
		long id = sheet.increaseLastShapeID();
		shape.setShapeID(id);

		// groupShape 이 있을때는 anchor 가 없으므로
		if (getParent().equals("grpSp") || getParent().equals("spTree")) {
			// Children of grpSp or spTree join the group on top of the groupShape stack and are
			// not added to the sheet's shape list.
			shape.setContainer(groupShape.peek());
			groupShape.peek().addChild(shape);
		} else {
			String parent = getParent();
			// Inside an AlternateContent Choice or Fallback, the anchor is looked up four entries
			// from the end of trace, skipping the wrapper elements.
			if(parent.equals("Choice") || parent.equals("Fallback")) {
				if(getAncestor().equals("AlternateContent")) {
					parent = trace.get(trace.size() - 4);
				}
			}
			// Only the cell offsets are scaled by the zoom ratio; for example, an offset of 100 at
			// zoom 1.5 becomes 150. Extents and absolute offsets are used as read.
			float zoomRatio = sheet.getZoomRatio();
			// anchor 에 따라 bounds 설정
			if (parent.equals("twoCellAnchor")) {
				CVRCBounds clientBounds = new CVRCBounds(property.fromRow, (int)(property.fromRowOff * zoomRatio), property.fromCol, (int)(property.fromColOff * zoomRatio), property.toRow, (int)(property.toRowOff * zoomRatio), property.toCol, (int)(property.toColOff * zoomRatio));
				CVShapeBounds bounds = new CVShapeBounds(clientBounds);
				shape.setBounds(bounds);
			} else if (parent.equals("oneCellAnchor")) {
				shape.setBounds(sheet.createClientBounds(property.fromRow, (int)(property.fromRowOff * zoomRatio), property.fromCol, (int)(property.fromColOff * zoomRatio), property.extX, property.extY));
			} else if (parent.equals("absoluteAnchor")) {
				// An absolute anchor ignores cell positions. If the parent is none of the three
				// anchors, no bounds are set, but the shape is still added to the sheet.
				shape.setBounds(sheet.createClientBounds(new Rectangle(property.offX, property.offY, property.extX, property.extY)));
			}

			shape.setContainer(sheet);
			sheet.getShapeList().add(shape);
		}
	}

	@Override
	protected final TagAction createTagAction(String localName) {
		// localName must be non-empty because charAt(0) is read. The first character splits the
		// lookup in two, so each name is compared only within its half; unknown names return null.
		if (localName.charAt(0) <= 'f') {
			if (localName.equals("absoluteAnchor")) return new TagAbsoluteAnchorAction(this);
			if (localName.equals("blipFill")) return new TagBlipFillAction(this);
			if (localName.equals("cNvCxnSpPr")) return new TagCNvCxnSpPrAction(this);
			if (localName.equals("cNvGrpSpPr")) return dummyAction;
			if (localName.equals("cNvPicPr")) return dummyAction;
			if (localName.equals("cNvSpPr")) return dummyAction;
			if (localName.equals("cxnSp")) return new TagCxnSpAction(this);
			if (localName.equals("ext")) return new TagExtAction(this);
		} else {
			if (localName.equals("grpSp")) return new TagGrpSpAction(this);
			if (localName.equals("grpSpPr")) return dummyAction;
			if (localName.equals("nvCxnSpPr")) return dummyAction;
			if (localName.equals("nvGrpSpPr")) return dummyAction;
			if (localName.equals("nvPicPr")) return dummyAction;
			if (localName.equals("nvSpPr")) return dummyAction;
			if (localName.equals("oneCellAnchor")) return new TagOneCellAnchorAction(this);
			if (localName.equals("pic")) return new TagPicAction(this);
			if (localName.equals("pos")) return new TagPosAction(this);
			if (localName.equals("sp")) return new TagSpAction(this);
			if (localName.equals("spPr")) return new TagSpPrAction(this);
			// spTree is handled by the same action as grpSp.
			if (localName.equals("spTree")) return new TagGrpSpAction(this);
			if (localName.equals("style")) return new TagStyleAction(this);
			if (localName.equals("txBody")) return new TagTxBodyAction(this);
			if (localName.equals("xfrm")) return new TagXfrmAction(this);
			if (localName.equals("txXfrm")) return new TagTxXfrmAction(this);
		}
		return null;
	}

	@Override
	protected final void initTagActions() {
		// The dummyAction entries all share one instance and accept elements without creating
		// anything.
		actions.put("clientData", dummyAction);
		actions.put("cNvGraphicFramePr", dummyAction);
		actions.put("cNvPr", new TagCNvPrAction(this));
		actions.put("col", new TagColAction(this));
		actions.put("colOff", new TagColOffAction(this));
		actions.put("from", dummyAction);
		actions.put("graphicFrame", new TagGraphicFrameAction(this));
		actions.put("nvGraphicFramePr", dummyAction);
		actions.put("row", new TagRowAction(this));
		actions.put("rowOff", new TagRowOffAction(this));
		actions.put("to", dummyAction);
		actions.put("twoCellAnchor", new TagTwoCellAnchorAction(this));
		actions.put("wsDr", new TagWsDrAction(this));
		// Both the wsDr and drawing root names map to the root action.
		actions.put("drawing", new TagWsDrAction(this));
	}

	@Override
	public final String getURI() {
		return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	}

	/**
	 * chartHeight와 chartWidth 값을 설정하기 위해 현재로서는 차트 이미지를 가지고있어야만 하는 HostControl에 대해서만 한다.
	 */
	final void setShapeDimensionToChartImporter() {
		// Only host control shapes pass their size to a chart importer.
		if(this.shape instanceof CVHostControlShape) {
			// child importer에 일단 데이터가 들어오므로 차트 이미지를 처리하기 위해 그곳을 조사한다.
			try {
				// size()-1 picks the child importer added most recently, which is expected to be
				// the chart for this shape.
				XMLPartImporter lastChild = this.childImporters.get(this.childImporters.size()-1);

				if(lastChild instanceof DrawingMLChartImporter) {
					// The chart size is taken from the shape's bounds converted to a rectangle on
					// this sheet.
					Rectangle rect = XlsxReadUtil.convertChildBoundsToRect(this.shape, this.sheet);
					((DrawingMLChartImporter)lastChild).setChartHeight(rect.height);
					((DrawingMLChartImporter)lastChild).setChartWidth(rect.width);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				
				TFLog.trace(TFLog.Category.CALC, "\n");
			}
		}
	}

	/**
	 * parent 그룹(하위 그룹 포함)에서 target 을 찾아 source 로 교체한다.
	 * @param parent
	 * @param target
	 * @param source
	 * @return 교체했으면 true
	 */
	final boolean replaceShapeInGroup(GroupShape parent, IShape target, IShape source) {
		// The search is depth-first: a nested group at index i is searched before the child itself
		// is compared with target. Matches use equals and stop at the first one found.
		for(int i = 0; i < parent.countChildren(); i++) {
			if(parent.getChild(i) instanceof GroupShape) {
				if(replaceShapeInGroup((GroupShape)parent.getChild(i), target, source))
					return true;
			}
			if(parent.getChild(i).equals(target)) {
				parent.removeChild(i);
				// The replacement is appended rather than put back at index i, so the order
				// changes: children [a, target, b] become [a, b, source].
				parent.addChild(source);
				return true;
			}
		}
		
		return false;
	}

	//**********************************************************************************
	//
	// members
	//
	//**********************************************************************************

	/** dummy action */
	private TagAction dummyAction = new TagAction();
}

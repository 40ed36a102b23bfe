/*
 * Imports the shapes drawn over a chart into the host drawing container of the chart's host
 * control shape. The constructor wires DrawingML handlers for the main and diagram namespaces.
 * createTagAction and initTagActions then map element names to the tag actions that read anchors
 * and shape properties. setShapeBounds turns the anchor positions gathered in property into shape
 * bounds, scaled by the chart size. Before parsing, setHostControlShape, setChartWidth and
 * setChartHeight must be called, since initShape and the bounds math read drawingContainer,
 * chartWidth and chartHeight.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

public final class DrawingMLChartDrawingImporter extends
        DrawingMLGeneralDrawingImporter {
    /**
     * Chart this drawing belongs to; it is set through setChartDoc, whose cast requires a
     * CVCalcChartDoc.
     */
    protected CVCalcChartDoc chartDoc;

    /**
     * Chart size used to turn anchor fractions into pixel bounds; both are 0 until the setters
     * run, and a relative anchor would then get zero-sized group bounds.
     */
    protected int chartWidth, chartHeight;

    protected CVHostControlShape hostControlShape;

    /**
     * Container that new shapes are created in and added to; it is taken from the host control
     * shape.
     */
    protected IDrawingContainer drawingContainer;

    /**
     * A single instance is shared by every tag that gets no dedicated action, such as the
     * non-visual property tags, from, to and xfrm.
     */
    private TagAction dummyAction = new TagAction();

    public DrawingMLChartDrawingImporter(XMLPartImporter parent,
            CachedZipFile zipFile, String partName, CVSheet sheet, DocumentSession session)
            throws PartNotFoundException {

        super(parent, zipFile, partName, sheet, session);

        // 스타일 필요없어서 그냥 대충 설정.
        DrawingMLCTOfficeStyleSheet officeStyleSheet = new DrawingMLCTOfficeStyleSheet();
        officeStyleSheet.themeElements = new DrawingMLCTBaseStyles();
        DrawingMLSchemeColorGetter schemeColorGetter = new DrawingMLSchemeColorGetter();

        DrawingMLImportContext.Type type = DrawingMLImportContext.Type.ELEMENT_HOLDER;
        DrawingMLImportContext.Type type2 = DrawingMLImportContext.Type.PICTURE;

        CVBook book = this.sheet.getBook();
        // Images referenced by pictures are resolved through a blip store tied to this importer
        // and to the sheet's book.
        CVDrawingMLBlipStore store = new CVDrawingMLBlipStore(this, book);

        DrawingMLImportContext context = new DrawingMLImportContext(type2,
                store);

        // The any-tag handler is linked back to this importer, so chart id attributes found in
        // drawings register importers here.
        DrawingMLAnyTagHandler h = new DrawingMLAnyTagHandler(context);
        h.parentImporter = this;

        CalcDrawingMLImportHandler dmlImporter = new CalcDrawingMLImportHandler(
                context, h, schemeColorGetter, this);
        // Elements in the main DrawingML namespace go to the Calc import handler, which is given
        // the any-tag handler and this importer.
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", dmlImporter);

        DrawingMLDiagramElementImporter diagramImporter;
        try {
            // The diagram importer is optional; if its part is missing, the exception is only
            // traced and diagram elements get no handler.
            diagramImporter = new DrawingMLDiagramElementImporter(this.parent,
                    this.archive, this.path, this.session);
            addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", diagramImporter);
            diagramImporter.precedingImporter = this;
        } catch (PartNotFoundException e) {
            // ignore
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    public void setChartDoc(ChartDoc chartDoc) {
        this.chartDoc = (CVCalcChartDoc) chartDoc;
    }

    public void setHostControlShape(CVHostControlShape shape) {
        hostControlShape = shape;
        // initShape creates shapes in this container, so this must be called before any shape tag
        // is read.
        drawingContainer = shape.getHostDrawingContainer();
    }

    /**
     * @return IDrawingContainer
     */
    public IDrawingContainer getDrawingContainer() {
        return drawingContainer;
    }

    @Override
    public final String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
    }

    //액션용 태그 핸들러를 만들어 낸다.
    @Override
    protected final TagAction createTagAction(String qname) {

        if (qname == null || qname.length() == 0)
            return null;
        // Switching on the first letter limits the string comparisons per tag; unknown names, as
        // well as null or empty names, return null.
        switch (qname.charAt(0)) {
        case 'a':
            // This comparison uses the same spelling, "absSizeAnchor", as setShapeBounds.
            if (qname.equals("absSizeAnchor"))
                return new TagChartDrawingAbsSizeAnchorAction(this);
            break;
        case 'b':
            if (qname.equals("blipFill"))
                return new TagChartDrawingBlipFillAction(this);
            break;
        case 'c':
            if (qname.equals("cNvCxnSpPr"))
                return new TagChartDrawingCNvCxnSpPrAction(this);
            else if (qname.equals("cNvGraphicFramePr"))
                return dummyAction;
            else if (qname.equals("cNvGrpSpPr"))
                return dummyAction;
            else if (qname.equals("cNvPicPr"))
                return dummyAction;
            else if (qname.equals("cNvPr"))
                return dummyAction;
            else if (qname.equals("cNvSpPr"))
                return dummyAction;
            else if (qname.equals("cxnSp"))
                return new TagChartDrawingCxnSpAction(this);
            break;
        case 'e':
            if (qname.equals("ext"))
                return new TagChartDrawingExtAction(this);
            break;
        case 'g':
            if (qname.equals("graphicFrame"))
                return new TagChartDrawingGraphicFrameAction(this);
            else if (qname.equals("grpSp"))
                return new TagChartDrawingGrpSpAction(this);
            else if (qname.equals("grpSpPr"))
                return dummyAction;
            break;
        case 'n':
            if (qname.equals("nvCxnSpPr"))
                return dummyAction;
            else if (qname.equals("nvGraphicFramePr"))
                return dummyAction;
            else if (qname.equals("nvGrpSpPr"))
                return dummyAction;
            else if (qname.equals("nvPicPr"))
                return dummyAction;
            else if (qname.equals("nvSpPr"))
                return dummyAction;
            break;
        case 'p':
            if (qname.equals("pic"))
                return new TagChartDrawingPicAction(this);
            break;
        case 's':
            if (qname.equals("sp"))
                return new TagChartDrawingSpAction(this);
            else if (qname.equals("spPr"))
                return new TagChartDrawingSpPrAction(this);
            else if (qname.equals("style"))
                return new TagChartDrawingStyleAction(this);
            break;
        case 't':
            if (qname.equals("txBody"))
                return new TagChartDrawingTxBodyAction(this);
            break;
        case 'x':
            if (qname.equals("xfrm"))
                return dummyAction;
            break;
        }
        return null;
    }

    /**
     * 액션용 태그 핸들러를 만든다.
     */
    protected final void initTagActions() {

        //기본 bind 액션
        actions.put("relSizeAnchor",
                new TagChartDrawingRelSizeAnchorAction(this));
        // The relSizeAnchor, from, to, x and y tags use these fixed instances; all other tags get
        // their actions from createTagAction.
        actions.put("from", dummyAction);
        actions.put("to", dummyAction);
        actions.put("x", new TagChartDrawingXAction(this));
        actions.put("y", new TagChartDrawingYAction(this));
    }

    final void setShapeBounds(String parent, IShape shape) {
        // For a relative anchor, from and to are fractions of the chart; for example, with
        // chartWidth 400, fromX 0.25 and toX 0.75, the group bounds get x 100 and width 200.
        // Parent names other than the two anchor tags leave the bounds unset.
        if (parent.equals("relSizeAnchor")) {
            shape
                    .put(IShapeKeys.KEY_SHAPE_LOCATION,
                            3);

            RatioBounds ratioChildBounds = new RatioBounds(property.fromX,
                    property.fromY, property.toX, property.toY);
            shape.setBounds(new ChildBounds(ratioChildBounds));

            Rectangle bounds = new Rectangle();
            bounds.x = (int) (chartWidth * property.fromX);
            bounds.y = (int) (chartHeight * property.fromY);
            bounds.width = (int) (chartWidth * (property.toX - property.fromX));
            bounds.height = (int) (chartHeight * (property.toY - property.fromY));
            shape.put(IShapeKeys.KEY_GROUP_BOUNDS, bounds);

        } else if (parent.equals("absSizeAnchor")) {
            shape
                    .put(IShapeKeys.KEY_SHAPE_LOCATION,
                            3);

            //chartWidth, chartHeight 기준으로 퍼센트를 구한다.
            double absRight = property.fromX + (double) (property.extX) / (double) (chartWidth);
            double absBottom = property.fromY + (double) (property.extY) / (double) (chartHeight);

            //큐에 값이 이상하게 들어가는 경우가 있다. 왜 그런지는 아직 모르겠지만 임시 방어.
            if (absRight > 1) {
                absRight = 1;
            }
            if (absBottom > 1) {
                absBottom = 1;
            }
            RatioBounds ratioChildBounds = new RatioBounds(property.fromX,
                    property.fromY, absRight, absBottom);
            shape.setBounds(new ChildBounds(ratioChildBounds));

            Rectangle bounds = new Rectangle();
            bounds.x = (int) (chartWidth * property.fromX);
            bounds.y = (int) (chartHeight * property.fromY);
            // The group bounds width and height here are the extents extX and extY.
            bounds.width = property.extX;
            bounds.height = property.extY;

            shape.put(IShapeKeys.KEY_GROUP_BOUNDS, bounds);
        }

    }

    final void initShape(int type) {
        // properties
        styleMap = null;

        fillContext = null;
        lineContext = null;

        // The default text font comes from the cell at the anchor's from row and column.
        defaultFont = sheet.getCellFont(sheet.getCellFormat(property.fromRow,
                property.fromCol));

        // initailize shape
        shape = drawingContainer.create(type, false, true);

        // Each new shape takes the next ID from the container.
        long newID = drawingContainer.increaseLastShapeID();
        shape.setShapeID(newID);

        // Shapes inside a group are attached to the innermost open group and take no anchor
        // bounds; other shapes get bounds from the current anchor and join the container's shape
        // list.
        if (getParent().equals("grpSp")) {
            shape.setContainer(groupShape.peek());
            groupShape.peek().addChild(shape);
        } else {
            setShapeBounds(getParent(), shape);
            shape.setContainer(drawingContainer);
            drawingContainer.getShapeList().add(shape);
        }
    }

    public void setChartWidth(int w) {
        chartWidth = w;
    }

    public void setChartHeight(int h) {
        chartHeight = h;
    }
}

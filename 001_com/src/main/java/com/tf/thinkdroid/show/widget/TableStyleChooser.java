/*
 * Shows a popup grid, three previews per row, in which each preview redraws the active table as a
 * 5 by 5 miniature using one candidate table style, and lets the user apply a style by tapping it.
 * The constructor sizes everything and wires an adapter that builds each style object on first
 * request and caches it. Each preview paints the background, cell fills, text markers and borders
 * in onDraw. The static selected ID is set by the constructor and by the click listener, and every
 * preview reads it to decide whether to draw its highlight glow.
 */
package com.tf.thinkdroid.show.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleIDSet;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.StyleContext;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.SweepableView;
import com.tf.thinkdroid.drawing.view.PaintFactory;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.graphics.ShowTableRenderer;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hosts the grid as its only child and reports itself as the content view, so the sweepable popup
 * treats the whole chooser as its contents.
 */
public class TableStyleChooser extends SweepableView
{
    /**
     * GridView page margin
     */
    private final int GRIDE_LEFT_RIGHT = (int)Dip.px2dip(10);
    /**
     * The top padding is zero while the bottom keeps a margin; both also enter the preferred
     * height computed in the constructor, so changing them changes the grid height too.
     */
    private final int GRIDE_TOP = (int)Dip.px2dip(0);
    private final int GRIDE_BOTTOM = (int)Dip.px2dip(7);

    /**
     * GridView内部Image Margin
     */
    private final int IMAGEVIEW_LEFT_RIGHT = (int)Dip.px2dip(7);
    /**
     * Padding on each side of every preview: onDraw shifts the canvas by these amounts, and the
     * constructor adds twice each to the miniature size to get the size of one grid cell.
     */
    private final int IMAGEVIEW_TOP_BOTTOM = (int)Dip.px2dip(7);

    /**
     * Identifier of the action that onItemClick looks up on the activity and runs with the chosen
     * style.
     */
    private int actionId;

    /**
     * TableStyleItem의 크기
     */
    private final int ITEM_WIDTH;
    /**
     * Size of the drawn miniature table, picked in the constructor for tablet or phone layout;
     * each preview splits it into five equal cells per side.
     */
    private final int ITEM_HEIGHT;

    /**
     * ImageView 크기
     */
    private final int IMAGEVIEW_WIDTH;
    /**
     * Full size of one grid cell, the miniature plus the margin on both sides; onMeasure forces
     * each preview to this size and the constructor multiplies the height by the row count.
     */
    private final int IMAGEVIEW_HEIGHT;

    /**
     * 현재 선택된 TableStyle
     */
    private static TableStyleIDList selectedTableStyleId = null;

    /**
     * selected tableStyle 테두리 크기
     */
    private final int SELECTED_BORDERSIZE = (int) Dip.px2dip(5);
    /**
     * Highlight colour for the chosen style; the preview paint uses it with alpha 179 and an outer
     * blur, so it shows as a soft glow around the miniature.
     */
    private final int SELECTED_COLOR = Color.parseColor("#0077ff");

    /**
     * GridView의 구성
     */
    private final int GRIDVIEW_ITEMCOLUMN_COUNT = 3;
    /**
     * 각각의 item Image를 표시 
     */
    private GridView styleItems;

    /**
     * 테이블 스타일 선택기
     * @param context
     * @param tableStyleList
     */
    public TableStyleChooser(Context context, ArrayList<TableStyleIDList> tableStyleList, int actionId, TableStyleIDList selectedTableStyle) {
        super(context);
        
        // The context must be a ShowActivity: it is cast here, and the adapter and click listener
        // cast it again to read the active slide and the active shape.
        boolean isTabletSize = ((ShowActivity)context).isTabletMode();

        // On a phone the miniature is based on 69 by 51 and on a tablet on 103 by 77, each passed
        // through Dip.px2dip and then truncated to int.
        ITEM_WIDTH = isTabletSize ? (int)Dip.px2dip(103) : (int)Dip.px2dip(69);
        ITEM_HEIGHT = isTabletSize ? (int)Dip.px2dip(77) : (int)Dip.px2dip(51);
        // The margin is added on both sides: if the margin and width come out as 7 and 69, a grid
        // cell is 7 + 69 + 7 = 83 wide.
        IMAGEVIEW_WIDTH = ITEM_WIDTH + IMAGEVIEW_LEFT_RIGHT * 2;
        IMAGEVIEW_HEIGHT = ITEM_HEIGHT + IMAGEVIEW_TOP_BOTTOM * 2;
        this.actionId = actionId;
        Context ctx = getContext();
        // The adapter reads the active slide and shape while it is being built, so the chooser
        // must be created while the table to restyle is the active shape.
        TableStyleGridViewAdapter gridViewAdapter = new TableStyleGridViewAdapter(ctx, tableStyleList);

        styleItems = new GridView(ctx);
        styleItems.setAdapter(gridViewAdapter);
        // Touches on the grid are handed to the listener supplied by SweepableView rather than
        // handled by the grid alone.
        styleItems.setOnTouchListener(new SweepableView.FlipperOnTouchListener());

        // 게리드 뷰의 속성 설정
        styleItems.setPadding(GRIDE_LEFT_RIGHT, GRIDE_TOP, GRIDE_LEFT_RIGHT, GRIDE_BOTTOM);
        // Three columns; the same constant is used below to work out how many rows the grid needs.
        styleItems.setNumColumns(GRIDVIEW_ITEMCOLUMN_COUNT);
        styleItems.setGravity(Gravity.CENTER);

        StyleItemClickListener sItemClickListener = new StyleItemClickListener();
        styleItems.setOnItemClickListener(sItemClickListener);

        // 아무것도 클릭되지 않았을 때를 위해
        styleItems.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Row count is the ceiling of items over columns: with 10 styles, 10 / 3 is 3 and the
        // remainder 1 adds a fourth row; with 9 styles there are exactly 3 rows.
        int rowCount = gridViewAdapter.getCount() / GRIDVIEW_ITEMCOLUMN_COUNT;
        if (gridViewAdapter.getCount() % GRIDVIEW_ITEMCOLUMN_COUNT > 0) {
            rowCount++;
        }

        // The grid gets a fixed height that holds every row at once: with 4 rows it is four cell
        // heights plus the top and bottom padding, and with no styles it is just the padding.
        int preferredHeight = IMAGEVIEW_HEIGHT * rowCount + GRIDE_TOP + GRIDE_BOTTOM;
        addView(styleItems, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, preferredHeight));

        // Stored in the static field shared by all previews; previews read it only when they draw,
        // which happens after the constructor returns.
        selectedTableStyleId = selectedTableStyle;
        
    }

    @Override
    protected View getContentsView() {
        // The chooser itself, with the grid added as its child, is what the sweepable popup shows.
        return this;
    }

    /**
     * Supplies one preview per style ID list. Style objects are made on demand and kept in two
     * parallel lists, tableStyles and styleIDLists, whose entries share an index.
     */
    class TableStyleGridViewAdapter extends BaseAdapter {

        /**
         * Cache of styles built by TableStyleFactory, in the order getView first asked for them.
         */
        private ArrayList<DefaultTableStyle> tableStyles = new ArrayList<DefaultTableStyle>();
        private ArrayList<TableStyleIDList> styleIDLists = new ArrayList<TableStyleIDList>();
        private Context mContext = null;
        /**
         * The list handed in by the chooser; its size is the item count.
         */
        private ArrayList<TableStyleIDList> styleList = null;
        /**
         * The active shape when it is a table; otherwise it stays null and getView returns no
         * view.
         */
        private ShowTableShape target = null;
        private Master master = null;

        /**
         * 테이블 스타일 어뎁터
         * @param context
         * @param remainStyleList
         */
        public TableStyleGridViewAdapter(Context context, ArrayList<TableStyleIDList> remainStyleList) {

            mContext = context;
            styleList = remainStyleList;
            // The default master of the active slide's document is passed to TableStyleFactory for
            // every style this adapter creates.
            master = ((ShowActivity)context).getActiveSlide().getDocument().getDefaultMaster();

            IShape shape = ((ShowActivity)context).getActiveShape();
            // Any other kind of active shape leaves target null.
            if (shape instanceof ShowTableShape) {
                target = (ShowTableShape)shape;
            }
        }

        /**
         * Count follows the list given to the constructor, not the cache, so every style gets a
         * position before it has been built.
         */
        public int getCount() {
            return styleList.size();
        }

        public Object getItem(int position) {
            // No item object or id is offered; the click listener takes the style from the preview
            // view itself.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a new preview on every call and does not reuse convertView. The first request for
         * a position at or past the cache end creates that style and appends it with its ID list;
         * later requests read both lists at that position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            
            TableStyleItem styleItem = null;
            if (target != null) {
                TableStyleIDList styleIDList = null;
                DefaultTableStyle tableStyle = null;
                // Entries are appended, so a cached index equals its position only when positions
                // are first requested in increasing order.
                if (tableStyles.size() <= position) {
                    styleIDList = styleList.get(position);
                    styleIDLists.add(styleIDList);
                    // The factory is given this adapter's class loader, the ID list and the
                    // master.
                    tableStyle = TableStyleFactory.createTableStyle(getClass().getClassLoader(),
                            styleIDList, master);
                    tableStyles.add(tableStyle);

                } else {
                    styleIDList = styleIDLists.get(position);
                    tableStyle = tableStyles.get(position);
                }

                styleItem = new TableStyleItem(mContext, styleIDList, tableStyle, target);
            }
            // Null when the active shape is not a table.
            return styleItem;
        }
    }

    /**
     * 각각의 TableStyle Image를 표시
     */
    private class TableStyleItem extends ImageView {
        /**
         * 테이블 구성정보
         */
        private final int ROWCOULMN_COUNT = 5;
        /**
         * Six vertical and six horizontal grid lines, built once in createCellBorderPath and
         * recoloured on every draw by drawColumns and drawRows.
         */
        private ArrayList<Path> bordersRow = new ArrayList<Path>();
        private ArrayList<Path> bordersColumn = new ArrayList<Path>();
        
        /**
         * Twenty-five short horizontal strokes, one per cell in row-major order, that stand in for
         * cell text and are painted with the resolved text colour.
         */
        private ArrayList<Path> cellCenters = new ArrayList<Path>();
        /**
         * Shared by both border loops; its colour is reset before every line is drawn.
         */
        private final Paint borderPaint = new Paint();
        private final Paint selectedPaint = new Paint();
        /**
         * Paint for the text strokes; onDraw sets its colour for each cell.
         */
        private Paint paint = new Paint();

        /**
         * cell의 Width와 Height
         */
        private float cellWidth;
        /**
         * Both come from integer division of the item size, so fractional pixels are dropped.
         */
        private float cellHeight;

        /**
         * TableStyleList 정보
         */
        private TableStyleIDList styleIDList;
        private DefaultTableStyle tableStyle = null;

        /**
         * render하고자 하는 table
         */
        private ShowTableShape table;

        /**
         * Miniature size rebuilt from the cell size; it can be smaller than ITEM_WIDTH and
         * ITEM_HEIGHT by the remainder of that division.
         */
        private int tableWidth;
        private int tableHeight;

        public TableStyleItem(Context context, TableStyleIDList styleIDList, DefaultTableStyle tableStyle,
                ShowTableShape table) {
            super(context);
            this.styleIDList = styleIDList;
            this.tableStyle = tableStyle;
            this.table = table;
            // ITEM_WIDTH / ROWCOULMN_COUNT is integer division before the result becomes a float:
            // 69 gives 13, not 13.8, and tableWidth then becomes round(13 * 5) = 65.
            this.cellWidth = ITEM_WIDTH / ROWCOULMN_COUNT;
            this.cellHeight = ITEM_HEIGHT / ROWCOULMN_COUNT;

            this.tableWidth = Math.round(cellWidth * ROWCOULMN_COUNT);
            this.tableHeight = Math.round(cellHeight * ROWCOULMN_COUNT);

            this.borderPaint.setColor(Color.GRAY);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(1);
            this.selectedPaint.setStyle(Paint.Style.STROKE);
            this.selectedPaint.setColor(SELECTED_COLOR);
            // An alpha of 179 out of 255 leaves the highlight about 70 percent opaque.
            this.selectedPaint.setAlpha(179);
            // The OUTER blur paints the glow only outside the stroked rectangle, spread by
            // SELECTED_BORDERSIZE.
            this.selectedPaint.setMaskFilter(new BlurMaskFilter(SELECTED_BORDERSIZE, BlurMaskFilter.Blur.OUTER));
            this.selectedPaint.setAntiAlias(true);
            // Paths depend only on the cell size, so they are built once here and reused by every
            // onDraw.
            createCellBorderPath();
        }

        /**
         * 각각의 셀에 대해 border 경로 구성.
         */
        private void createCellBorderPath() {
            // Lines run from 0 to the rounded table size, so the grid ends exactly where the
            // background rectangle ends.
            Path path = null;

            // cell 의 세로축 경로 생성.
            for (int i = 0; i <= ROWCOULMN_COUNT; i++) {
                // The loop runs to ROWCOULMN_COUNT inclusive, giving six lines for five columns:
                // index 0 is the left edge, 5 the right edge and 1 to 4 the inside lines, the
                // indexing drawColumns relies on.
                path = new Path();
                path.moveTo(cellWidth * i, 0);
                path.lineTo(cellWidth * i, tableHeight);
                bordersColumn.add(path);
            }

            // cell 의 가로축 경로 생성.
            for (int i = 0; i <= ROWCOULMN_COUNT; i++) {
                // Same indexing for rows: index 0 is the top, 5 the bottom, and 4 the line above
                // the last row that drawRows can grey out.
                path = new Path();
                path.moveTo(0, cellHeight * i);
                path.lineTo(tableWidth, cellHeight * i);
                bordersRow.add(path);
            }

            // cell의 중간 지점(셀 크기의 중앙지점)
            float row = cellHeight;
            for (int i = 0; i < ROWCOULMN_COUNT; i++) {
                // Vertical centre of row i: with cellHeight 10, row 1 sits at y = 15.
                row = cellHeight * i + cellHeight / 2;
                float column = 0;
                for (int j = 0; j < ROWCOULMN_COUNT; j++) {
                    path = new Path();
                    column = cellWidth * j + cellWidth / 2;
                    // Each stroke runs l = 3 either side of the centre, so it is 6 pixels long;
                    // for cellWidth 13 and column 2 the centre is 32.5 and the stroke spans 29.5
                    // to 35.5.
                    int l = 3;
                    path.moveTo(column - l, row);
                    path.lineTo(column - l + (2 * l), row);
                    // Added column by column inside each row, so the stroke for (row, column) sits
                    // at index row * 5 + column, the index onDraw uses.
                    cellCenters.add(path);
                }
            }
        }

        /**
         * Draw the appropriate vertical border.
         * @param canvas
         * @param leftBorderColor - left border color
         * @param rightBorderColor - right border color
         * @param insideVerticalBorderColor - inside border color
         * @param band1VerticalColor - band1Vertical border color
         * @param bandedColumns - if banded column is true, the inside lines use the band1Vertical border color.
         */
        private void drawColumns(Canvas canvas, java.awt.Color leftBorderColor, java.awt.Color rightBorderColor,
                 java.awt.Color insideVerticalBorderColor, java.awt.Color band1VerticalColor, Boolean bandedColumns) {

            int idx = 0;
            // Inside lines fall back to this value when the style defines no inside vertical
            // colour.
            int defaultBorderColor = 3;
            if (insideVerticalBorderColor != null) {
                defaultBorderColor = insideVerticalBorderColor.getRGB();
            }

            for (Iterator<Path> iter = bordersColumn.iterator(); iter.hasNext();) {
                // Priority per line: an outer edge uses its own colour when one exists; otherwise
                // the band colour is used when banded columns are on, and the inside colour when
                // they are off. An outer edge with no colour of its own is therefore painted like
                // an inside line.
                if (idx == 0 && leftBorderColor != null) {
                    borderPaint.setColor(leftBorderColor.getRGB());
                } else if (idx == ROWCOULMN_COUNT && rightBorderColor != null) {
                    borderPaint.setColor(rightBorderColor.getRGB());
                } else if (band1VerticalColor != null && bandedColumns) {
                    borderPaint.setColor(band1VerticalColor.getRGB());
                } else {
                    borderPaint.setColor(defaultBorderColor);
                }

                // next() is called only after the colour is chosen, so idx always matches the path
                // being drawn.
                canvas.drawPath(iter.next(), borderPaint);
                idx++;
            }
        }

        /**
         * Draw the appropriate Horizontal border.
         * @param canvas
         * @param topBorderColor - top border color
         * @param bottomBorderColor - bottom border color
         * @param insideHorizontalBorderColor - inside border color
         * @param band1HorizontalColor - band1horizontal border color
         * @param bandedRows - if banded rows is true, the inside lines use the band1Horizontal border color.
         * @param lastRow - if last row is true, the line above the last row is gray.
         */
        private void drawRows(Canvas canvas, java.awt.Color topBorderColor, java.awt.Color bottomBorderColor,
                java.awt.Color insideHorizontalBorderColor, java.awt.Color band1HorizontalColor, Boolean bandedRows,
                Boolean lastRow) {

            int idx = 0;
            // Inside horizontal lines fall back to this value when the style defines no inside
            // horizontal colour.
            int defaultBorderColor = 3;
            if (insideHorizontalBorderColor != null) {
                defaultBorderColor = insideHorizontalBorderColor.getRGB();
            }
            for (Iterator<Path> iter = bordersRow.iterator(); iter.hasNext();) {
                // The top and bottom edges come first, then the line above the last row, then the
                // band colour, then the inside colour.
                if (idx == 0 && topBorderColor != null) {
                    borderPaint.setColor(topBorderColor.getRGB());
                } else if (idx == ROWCOULMN_COUNT && bottomBorderColor != null) {
                    borderPaint.setColor(bottomBorderColor.getRGB());
                } else if (idx == (ROWCOULMN_COUNT - 1) && lastRow) {
                    borderPaint.setColor(java.awt.Color.GRAY.getRGB());
                } else if (band1HorizontalColor != null && bandedRows) {
                    borderPaint.setColor(band1HorizontalColor.getRGB());
                } else {
                    borderPaint.setColor(defaultBorderColor);
                }

                canvas.drawPath(iter.next(), borderPaint);
                idx++;
            }
        }

        /**
         * Get the Background Color at current style.
         * If the style element does not exist, the Whole_Table style is used.
         * If there is no table style, returns the white color.
         * @param tableDefaultStyle
         * @param styleType - 스타일의 종류.
         * @return Background Color
         */
        private java.awt.Color getBackgroundColor(ShowTableShape table,
                DefaultTableStyle tableDefaultStyle, TableStyleElement styleType) {
            
            // With no style at all the result is WHITE.
            if (tableDefaultStyle == null) {
                return java.awt.Color.WHITE;
            }
            TableStyleContext tableStyle = tableDefaultStyle.getTableStyleContext(styleType);
            // If the style lacks the requested element, the Whole_Table context is used instead.
            if (tableStyle == null) {
                styleType = TableStyleElement.Whole_Table;
                tableStyle = tableDefaultStyle.getTableStyleContext(styleType);
            }

            // onDraw treats a null result from here separately when it picks the text-stroke
            // colour.
            return tableStyle.getBackgroundColor(table);
        }

        /**
         * Get the Text Color at current style.
         * If the style element does not exist, the Whole_Table style is used.
         * If there is no table style, returns the black color; if there is no text style, the white color.
         * @param table TableShape
         * @param tableDefaultStyle defaultStyle 리스트
         * @param styleType style type
         * @return text Color
         */
        private java.awt.Color getTextColor(ShowTableShape table,
                DefaultTableStyle tableDefaultStyle, TableStyleElement styleType) {

            // With no style the result is BLACK here, unlike getBackgroundColor, which returns
            // WHITE.
            if (tableDefaultStyle == null) {
                return java.awt.Color.BLACK;
            }

            TableStyleContext tableStyle = tableDefaultStyle.getTableStyleContext(styleType);
            if (tableStyle == null) {
                styleType = TableStyleElement.Whole_Table;
                tableStyle = tableDefaultStyle.getTableStyleContext(styleType);
            }

            StyleContext textStyle = tableStyle.getTextStyle();
            // If the chosen element has no text style, the Whole_Table text style is tried, and
            // WHITE is returned when that is missing too.
            if (textStyle == null) {
                textStyle = tableDefaultStyle.getTableStyleContext(
                                                    TableStyleElement.Whole_Table).getTextStyle();
                if (textStyle == null) {
                    return java.awt.Color.WHITE;
                }
            }

            // The font colour index of the named parent text style is turned into an RGB colour
            // against the table.
            return ShowStyleConstants.getFontColorIndex(textStyle.getStyle("ParentTextStyle0"))
                    .toRGBColor(table);
        }

        /**
         * Get the Border Color at current style.
         * If the style or its line does not exist, returns null.
         * @param tableStyle
         * @param borderType - 테두리의 종류.
         * @return Border Color
         */
        private java.awt.Color getBoderColor(TableStyleContext tableStyle,
                TableStyleContext.TableStyleBorderType borderType) {

            // Null means no colour, and the draw methods then move on to their next rule for that
            // line.
            if (tableStyle == null) {
                return null;
            }

            TableLineContext tableLine = tableStyle.getLineContext(borderType);
            if (tableLine != null) {
                // The line colour is read with the item's own table field.
                return tableLine.getLineColor(table);
            }

            return null;
        }

        /**
         * Checks if the style is FirstRow
         * @param row : current row
         * @return If current row is first row , return true.
         * Otherwise, return false
         */
        private boolean isFirstRow(int row) {
            return row == 0;
        }

        /**
         * Checks if the style is LastRow
         * @param row : current row
         * @return If current row is last row , return true.
         * Otherwise, return false.
         */
        private boolean isLastRow(int row) {
            // The preview always has five rows, so index 4 is the last row however many rows the
            // real table has.
            return 4 == row;
        }

        /**
         * Gets the styleIdList
         * @return styleIDList
         */
        public TableStyleIDList getStyleIDList() {
            return styleIDList;
        }

        /**
         * Gets the DefaultTableStyle
         * @return DefaultTableStyle
         */
        public DefaultTableStyle getTableStyle() {
            return tableStyle;
        }


        @Override
        protected void onDraw(Canvas canvas) {
            // Everything after this is drawn inside the margin, which leaves room outside the
            // miniature for the glow drawn next.
            canvas.translate(IMAGEVIEW_LEFT_RIGHT, IMAGEVIEW_TOP_BOTTOM);

            // selected 되었다면
            if (selectedTableStyleId.equals(styleIDList)) {
                // Only the preview whose ID list equals the shared selection gets the glow; the
                // click listener changes the selection and redraws the grid.
                canvas.drawRect(0, 0, tableWidth, tableHeight, selectedPaint);
            }

             // translate Rect.
            int tempWidth = tableWidth;
            int tempHeight = tableHeight;
            int tempX = 0;
            int tempY = 0;
            // The bounds cover the whole miniature from the translated origin.
            Rectangle bounds = new Rectangle(tempX, tempY, tempWidth, tempHeight);
            RectangularBounds rectBound = new RectangularBounds(bounds);

            // The table background for this style is drawn first, so cell fills, text strokes and
            // borders sit on top of it.
            ShowTableRenderer.drawTableBackground(canvas, table, tableStyle,
                    rectBound, null);

            TableProperties tableProperties = table.getTableProperties();

            /** Get the Table Properties */
            Boolean firstRow = tableProperties.isFirstRow();
            Boolean firstColumn = tableProperties.isFirstColumn();
            Boolean bandedRows = tableProperties.isBandedRows();
            Boolean bandedColumns = tableProperties.isBandedColumns();
            Boolean lastRow = tableProperties.isLastRow();
            Boolean lastColume = tableProperties.isLastColumn();
            
            // Styles in the Light category get black text strokes when a cell has neither a text
            // colour nor a background colour.
            boolean isLightTable = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Light)
                    .contains(styleIDList);

            DefaultTableStyle tableDefaultStyle = tableStyle;

            // This saved state is restored after the cell loop.
            canvas.save();
            Rectangle2D currentCell = null;
            TableRow currentRow = null;
            TableCell currentCellContents = null;
            TableElementList<TableRow> tableRows = table.getTableRowList();
            TableElementList<TableCell> cellList = null;

            Paint fillPaint = null;
            TableFillContext fillContext = null;
            java.awt.Color fillColor = null;
            // The preview is always five by five, whatever the real table's size; fill types come
            // from the real table's matching cell.
            for (int row = 0; row < 5; row++) {
                // 쉐이프를 찾아 그린당
                if (row < tableRows.size()) {
                    // Past the table's last row, currentRow keeps the row fetched on an earlier
                    // pass, so its cells repeat in the remaining preview rows.
                    currentRow = tableRows.get(row);
                }
                cellList = currentRow.getTableCellList();
                for (int column = 0; column < 5; column++) {
                    fillPaint = null;
                    // Reset for each cell so a paint or colour from the previous cell is never
                    // reused.
                    fillContext = null;
                    fillColor = null;
                    // Cell rectangle in miniature coordinates: with 13 by 10 cells, cell (row 1,
                    // column 2) starts at (26, 10).
                    currentCell = new Rectangle2D.Float(cellWidth * column, cellHeight * row,
                            cellWidth, cellHeight);
                    if (column < cellList.size()) {
                        // Past the row's last cell, the cell fetched on an earlier pass is kept,
                        // so it repeats in the remaining preview columns.
                        currentCellContents = cellList.get(column);
                    }

                    // The fill type of the real cell decides how the preview cell is filled; a
                    // null fill context leaves the cell unfilled.
                    fillContext = currentCellContents.getTableCellProperties().getFillContext();
                    if (fillContext != null) {
                        // NoFill leaves fillPaint null, so nothing is painted for the cell.
                        switch (fillContext.fillType) {
                            case NoFill:
                                break;
                            case SolidFill:
                                // A direct solid fill is converted to a FillFormat and given a
                                // paint sized to one preview cell.
                                fillPaint = PaintFactory.createFillPaint(
                                    table,
                                    TableUtils.fillContextToFillFormat(fillContext),
                                    (int)currentCell.getWidth(),
                                    (int)currentCell.getHeight(),
                                    null);
                                break;
                            case TableStyleFill:
                                // Resolution order for a style-filled cell: the first or last
                                // column element, then the first or last row element, which
                                // overrides it, then banding when neither matched, and Whole_Table
                                // when nothing was found.
                                TableStyleContext tableStyle = null;

                                /** Get the Table Properties */
                                TableProperties tableProperties1 = table.getTableProperties();

                                /** if firstColume is true , check the first colume border */
                                if (tableProperties1.isFirstColumn()
                                        && (column == 0 ? true : false)) {
                                    tableStyle = tableDefaultStyle
                                            .getTableStyleContext(TableStyleElement.First_Colume);
                                }
                                else if (tableProperties1.isLastColumn() 
                                        && (4 == column ? true : false)) {
                                    tableStyle = tableDefaultStyle
                                            .getTableStyleContext(TableStyleElement.Last_Colume);
                                }

                                /**
                                 * if firstRow is true, the First Row style replaces the column style.
                                 */

                                if (tableProperties1.isFirstRow() && isFirstRow(row)) {
                                    // This is set after the column check, so the corner cell of
                                    // the first row takes First_Row even when first column is on.
                                    tableStyle = tableDefaultStyle
                                            .getTableStyleContext(TableStyleElement.First_Row);
                                }
                                else if (tableProperties1.isLastRow() && isLastRow(row)) {
                                    tableStyle = tableDefaultStyle
                                            .getTableStyleContext(TableStyleElement.Last_Row);
                                }

                                // Banding applies only when no header or footer element matched,
                                // or when the matched element is missing from the style.
                                if (tableStyle == null) {
                                    if (tableProperties1.isBandedRows()) {

                                        // With first row on, row 2 gives 2 % 2 == 0 and takes
                                        // Band_2_Horizontal while row 1 stays on Band_1; with
                                        // first row off the count shifts by one, so row 0 is
                                        // Band_1.
                                        TableStyleElement styleType = TableStyleElement.Band_1_Horizontal;
                                        /**
                                         * every other row uses Band_2_Horizontal.
                                         */
                                        if (((tableProperties1.isFirstRow()) ? row
                                                : (row + 1)) % 2 == 0) {
                                            styleType = TableStyleElement.Band_2_Horizontal;
                                        }
                                        tableStyle = tableDefaultStyle
                                                .getTableStyleContext(styleType);
                                    }
                                    else if (tableProperties1.isBandedColumns()) {
                                        // Column parity is counted the same way, shifted by one
                                        // when there is no first column.
                                        TableStyleElement styleType = TableStyleElement.Band_1_Vertical;
                                        /**
                                         * every other column uses Band_2_Vertical.
                                         */
                                        if (((tableProperties1.isFirstColumn()) ? column
                                                : (column + 1)) % 2 == 0) {
                                            styleType = TableStyleElement.Band_2_Vertical;
                                        }
                                        tableStyle = tableDefaultStyle
                                                .getTableStyleContext(styleType);
                                    }
                                    
                                    // With both kinds of banding on, columns whose shifted index
                                    // is odd take Band_1_Vertical over the row band: with first
                                    // column off, that is columns 0, 2 and 4.
                                    if (tableProperties1.isBandedRows() && tableProperties1.isBandedColumns()
                                        && ((tableProperties1.isFirstColumn()) ? column : (column + 1)) % 2 == 1) {
                                        
                                        tableStyle = tableDefaultStyle.getTableStyleContext(
                                                TableStyleElement.Band_1_Vertical);
                                    }
                                }

                                // Whole_Table is the final fallback.
                                if (tableStyle == null) {
                                    tableStyle = tableDefaultStyle
                                            .getTableStyleContext(TableStyleElement.Whole_Table);
                                }

                                /**
                                 * get Gradient Color if it is a TableStyle GradientFill.
                                 */
                                if (tableStyle.isGradientFillStyle()) {
                                    
                                    // A gradient style is copied into a FillFormat field by field,
                                    // so the same PaintFactory call used for direct fills can
                                    // build its paint.
                                    FillFormat fillFormat = new FillFormat();
                                    TableGradientFillContext gradientFill = tableStyle.getGradientFillColor(table);
                                    fillFormat.setType(gradientFill.gradientType);
                                    fillFormat.setGradientColors(gradientFill.gradientColors);
                                    fillFormat.setGradientAngle(gradientFill.gradientAngle);
                                    fillFormat.setGradientFocus(gradientFill.gradientFocus);
                                    
                                    fillPaint = PaintFactory.createFillPaint(
                                            table,
                                            fillFormat,
                                            (int)currentCell.getWidth(),
                                            (int)currentCell.getHeight(),
                                            null);
                                    // Leaves the switch; the gradient paint is drawn below like
                                    // any other fill.
                                    break;
                                } 
                                else {
                                    /**
                                     * get Solid java.awt.Color
                                     */
                                    fillColor = tableStyle.getBackgroundColor(table);

                                    // When the resolved element has no background, the fifth
                                    // preview row falls back to Whole_Table only if last row is
                                    // on; with last row off that row keeps no colour and gets no
                                    // fill.
                                    if (fillColor == null && isLastRow(row)) {
                                        TableProperties prop = table.getTableProperties();
                                        if (prop.isLastRow()) {
                                            fillColor = tableDefaultStyle.getTableStyleContext(
                                                    TableStyleElement.Whole_Table)
                                                    .getBackgroundColor(table);
                                        }
                                    }
                                    /**
                                     * Background color check more
                                     * if null, get banded rows background style color
                                     */
                                    else if (fillColor == null) {
                                        // For any other row, banding is resolved again using the
                                        // real table's row and column counts, and the real last
                                        // row is left out when last row is on.
                                        TableProperties prop = table.getTableProperties();
                                        TableStyleContext style = null;
                                        if (prop.isBandedRows()) {
                                            // With first row on, odd rows take Band_1_Horizontal
                                            // and even rows Band_2; with first row off the
                                            // parities swap.
                                            if (row % 2 == (prop.isFirstRow() ? 1 : 0)
                                                    && !(prop.isLastRow() && row == table.getRowSize() - 1)) {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Band_1_Horizontal);
                                            }
                                            else if (row % 2 == (prop.isFirstRow() ? 0 : 1)
                                                    && !(prop.isLastRow() && row == table.getRowSize() - 1)) {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Band_2_Horizontal);
                                            }
                                            else {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Whole_Table);
                                            }
                                        }
                                        else if (prop.isBandedColumns()) {
                                            // With banded columns and first row on, the first
                                            // preview row takes Band_2_Vertical.
                                            if (isFirstRow(row) && prop.isFirstRow()) {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Band_2_Vertical);
                                            }
                                            else if (column % 2 == (prop.isFirstColumn() ? 1 : 0)
                                                    && !(prop.isLastColumn() && column == table.getColumnSize() - 1)) {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Band_1_Vertical);
                                            }
                                            else if (column % 2 == (prop.isFirstColumn() ? 0 : 1)
                                                    && !(prop.isLastColumn() && column == table.getColumnSize() - 1)) {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Band_2_Vertical);
                                            }
                                            else {
                                                tableStyle = tableDefaultStyle.getTableStyleContext(
                                                        TableStyleElement.Whole_Table);
                                            }
                                        }
                                        // A band element is used only if it actually defines a
                                        // background colour; otherwise Whole_Table is used.
                                        if (tableStyle != null) {
                                            if (tableStyle.getBackgroundColor(table) != null) {
                                                style = tableStyle;
                                            }
                                        }
                                        if (style == null) {
                                            style = tableDefaultStyle.getTableStyleContext(
                                                    TableStyleElement.Whole_Table);
                                        }

                                        fillColor = style.getBackgroundColor(table);
                                    }
                                    // The colour is copied into an Android paint channel by
                                    // channel, keeping its alpha.
                                    if  (fillColor != null) {
                                        fillPaint = new Paint();
                                        fillPaint.setARGB(fillColor.getAlpha(),
                                                fillColor.getRed(),
                                                fillColor.getGreen(),
                                                fillColor.getBlue());
                                    }
                                }
                                
                                break;
                                
                            case PictureFill:
                            case PatternFill:
                            case TextureFill:
                            case GradientFill:
                                // Picture, pattern, texture and gradient cell fills are built from
                                // the cell's own fill context.
                                fillPaint = PaintFactory.createFillPaint(
                                        table,
                                        TableUtils.fillContextToFillFormat(fillContext),
                                        (int)currentCell.getWidth(),
                                        (int)currentCell.getHeight(),
                                        null);
                                
                                break;
                        }
                    }
                    
                    if (fillPaint != null) {
                        // Each fill is wrapped in save and restore so its clip or translation does
                        // not carry over to the next cell.
                        canvas.save();
                        
                        // Texture fills are clipped to the cell and drawn from the miniature's
                        // origin to the cell's far corner, so only this cell's part shows. Other
                        // fills move the origin to the cell corner and draw a rectangle the size
                        // of one cell.
                        if (fillContext.fillType == TableFillContext.FillType.TextureFill) {
                            canvas.clipRect(new RectF(
                                    (float)currentCell.getX(),
                                    (float)currentCell.getY(),
                                    (float)currentCell.getMaxX(),
                                    (float)currentCell.getMaxY()));
    
                            canvas.drawRect(new RectF(
                                    0, 0,
                                    (float)currentCell.getMaxX(),
                                    (float)currentCell.getMaxY()),
                                    fillPaint);
                        } else {
                            canvas.translate((float)currentCell.getX(), (float)currentCell.getY());
                            canvas.drawRect(0, 0, (float)currentCell.getWidth(), (float)currentCell.getHeight(), fillPaint);
                        }

                        canvas.restore();
                    }

                    // The text-stroke colour is chosen separately from the fill, with its own
                    // priority: first column, first row, row bands, column bands, last row, last
                    // column, then Whole_Table.
                    java.awt.Color backColor = java.awt.Color.WHITE;
                    java.awt.Color textColor = null;
                    // 각 컬럼과 로우별로 mapping 시키자.
                    if (column == 0 && firstColumn) {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.First_Colume);
                        textColor = getTextColor(table, tableDefaultStyle, TableStyleElement.First_Colume);
                    }
                    else if (row == 0 && firstRow) {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.First_Row);
                        textColor = getTextColor(table, tableDefaultStyle, TableStyleElement.First_Row);
                    }
                    else if ((bandedRows && firstRow && row % 2 == 1)
                            || (bandedRows && !firstRow && row % 2 == 0)) {
                        // With first row on, odd rows are Band_1; without it, even rows are.
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Band_1_Horizontal);
                        textColor = getTextColor(table, tableDefaultStyle,
                                TableStyleElement.Band_1_Horizontal);
                    }
                    else if ((bandedRows && firstRow && row % 2 == 0)
                            || (bandedRows && !firstRow && row % 2 == 1)) {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Band_2_Horizontal);

                        textColor = getTextColor(table, tableDefaultStyle,
                                TableStyleElement.Band_2_Horizontal);
                    }
                    else if ((bandedColumns && firstColumn && column % 2 == 1)
                            || (bandedColumns && !firstColumn && column % 2 == 0)) {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Band_1_Vertical);
                        textColor = getTextColor(table, tableDefaultStyle,
                                TableStyleElement.Band_1_Vertical);
                    }
                    else if ((bandedColumns && firstColumn && column % 2 == 0)
                            || (bandedColumns && !firstColumn && column % 2 == 1)) {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Band_2_Vertical);

                        textColor = getTextColor(table, tableDefaultStyle,
                                TableStyleElement.Band_2_Vertical);
                    }
                    else if (row == 4 && lastRow) {
                        // Reached only when no band matched, so with banded rows on, row 4 takes a
                        // band style instead of Last_Row.
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Last_Row);

                        textColor = getTextColor(table, tableDefaultStyle,
                                TableStyleElement.Last_Row);
                        
                    }
                    else if (column == 4 && lastColume) {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Last_Colume);

                        textColor = getTextColor(table, tableDefaultStyle, 
                                TableStyleElement.Last_Colume);
                    }
                    else {
                        backColor = getBackgroundColor(table, tableDefaultStyle,
                                TableStyleElement.Whole_Table);
                        textColor = getTextColor(table, tableDefaultStyle,
                                TableStyleElement.Whole_Table);
                    }

                    // White unless a later rule chooses otherwise.
                    int color = java.awt.Color.WHITE.getRGB();
                    /**
                     * case of text color null
                     */
                    if (textColor == null) {
                        color = java.awt.Color.WHITE.getRGB();
                   }
                    /**
                     * if the text Color is not null , draw the text Color.
                     */
                    if (textColor != null) {
                        // A resolved text colour wins; the background rules below apply only when
                        // there is none.
                        color = textColor.getRGB();
                    }
                    else if (backColor != null) {
                        // Without a text colour, a mostly opaque background (alpha above 200)
                        // starts with white text, and a more transparent one with black.
                        if (backColor.getAlpha() > 200) {
                            color = java.awt.Color.WHITE.getRGB();
                        } else {
                            color = java.awt.Color.BLACK.getRGB();
                        }
                        int col = backColor.getRGB();
                        int alpha = col >> 24 & 0xff;
                        int red = col >> 16 & 0xff;
                        int green = col >> 8 & 0xff;
                        int blue = col >> 0 & 0xff;

                        // Grey level from the background's channels, rounded by adding 0.5: pure
                        // white gives 76.5 + 150.45 + 28.05 + 0.5 = 255.5, which truncates to 255.
                        int gray = (int)(0.30 * red + 0.59 * green + 0.11 * blue + 0.5);
                        // Clamped to 0 to 255 so it fits one colour channel when packed below.
                        if (gray < 0) {
                            gray = 0;
                        }
                        if (gray > 255) {
                            gray = 255;
                        }
                        // Packs the original alpha and the grey level into one ARGB int.
                        int px = (alpha << 24) | (gray << 16) | (gray << 8) | (gray << 0);

                        java.awt.Color grayColor = new java.awt.Color(px);
                        int sum = grayColor.getRed() + grayColor.getGreen() + grayColor.getBlue();
                        // Near-white backgrounds switch to black: white sums to 3 * 255 = 765,
                        // above 700, while a grey of 230 sums to 690 and keeps the alpha-based
                        // choice.
                        if (sum > 700) {
                            color = java.awt.Color.BLACK.getRGB();
                        }
                    }
                    else if (backColor == null && isLightTable) {
                        // With neither a text colour nor a background colour, Light styles use
                        // black and the rest keep white.
                        color = java.awt.Color.BLACK.getRGB();
                    }
                    
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.STROKE);
                    // Index row * 5 + column picks the stroke built for this cell.
                    canvas.drawPath(cellCenters.get((row * ROWCOULMN_COUNT) + column), paint);
                }
            }

            // Restore the graphic object.
            canvas.restore();

            /** table이 테두리를 저장할 그래픽 객체가 필요하다. */
            canvas.save();
            
            // All outer and inside border colours come from Whole_Table; only the band line
            // colours come from the band elements.
            TableStyleContext wholeTableStyle = tableDefaultStyle
                    .getTableStyleContext(TableStyleElement.Whole_Table);
 
            // left border color
            java.awt.Color leftBortherColor = getBoderColor(wholeTableStyle,
                    TableStyleBorderType.LeftBorder);

            // right border color
            java.awt.Color rightBorderColor = getBoderColor(wholeTableStyle,
                    TableStyleBorderType.RightBorder);

            // top border color
            java.awt.Color topBorderColor = getBoderColor(wholeTableStyle,
                    TableStyleBorderType.TopBorder);

            // bottom border color
            java.awt.Color bottomBorderColor = getBoderColor(wholeTableStyle,
                    TableStyleBorderType.BottomBorder);

            // insideHorizontal border color
            java.awt.Color insideHorizontalBorderColor = getBoderColor(
                    wholeTableStyle, TableStyleBorderType.InsideHorizontalBorder);

            // insideVertical border color
            java.awt.Color insideVerticalBorderColor = getBoderColor(wholeTableStyle,
                    TableStyleBorderType.InsideVerticalBorder);

            // band1 horizontal border color
            TableStyleContext band1HorizontalStyle = tableDefaultStyle.getTableStyleContext(
                    TableStyleElement.Band_1_Horizontal);

            java.awt.Color band1HorizontalBorderColor = null;
            // The band horizontal line colour is the bottom border of the Band_1_Horizontal
            // element.
            band1HorizontalBorderColor = getBoderColor(band1HorizontalStyle,
                    TableStyleBorderType.BottomBorder);

            // band1 vertical border color
            TableStyleContext band1VerticalStyle = tableDefaultStyle.getTableStyleContext(
                    TableStyleElement.Band_1_Vertical);

            java.awt.Color band1VerticalBorderColor = null;
            // The band vertical line colour is the left border of the Band_1_Vertical element.
            band1VerticalBorderColor = getBoderColor(band1VerticalStyle,
                    TableStyleBorderType.LeftBorder);

            // The flags are read again and passed as Boolean for drawRows and drawColumns to
            // unbox. Rows are drawn before columns, so at each crossing the vertical line's colour
            // lies on top.
            TableProperties tableProperties2 = table.getTableProperties();
            Boolean lastRow2 = tableProperties2.isLastRow();
            Boolean bandedRows2 = tableProperties2.isBandedRows();
            Boolean bandedColumns2 = tableProperties2.isBandedColumns();

            // draw Row Line
            drawRows(canvas, topBorderColor, bottomBorderColor, insideHorizontalBorderColor,
                    band1HorizontalBorderColor, bandedRows2, lastRow2);
            // draw Colume Line
            drawColumns(canvas, leftBortherColor, rightBorderColor, insideVerticalBorderColor,
                    band1VerticalBorderColor, bandedColumns2);
            // restore
            canvas.restore();

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The parent's measurement is replaced by the fixed cell size, so every preview is
            // IMAGEVIEW_WIDTH by IMAGEVIEW_HEIGHT whatever the grid offers, matching the row
            // height the constructor used.
            setMeasuredDimension(IMAGEVIEW_WIDTH, IMAGEVIEW_HEIGHT);
        }
    }

    /**
     * Applies the tapped style by running the chooser's action with the old and new style values.
     */
    class StyleItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            ShowActivity activity = (ShowActivity)getContext();
            
            // Every view the adapter returns is a TableStyleItem, which carries both the ID list
            // and the style object.
            TableStyleItem styleItem = (TableStyleItem)view;
            TableStyleIDList styleIDList = styleItem.getStyleIDList();
            DefaultTableStyle tableStyle = styleItem.getTableStyle();

            // The new value is a two-element list: the ID list followed by its style object.
            ArrayList<Object> temp = new ArrayList<Object>();
            temp.add(styleIDList);
            temp.add(tableStyle);

            ArrayList<Object> tempOldTableStyleIds = new ArrayList<Object>();
            ShowTableShape tableShape = (ShowTableShape)activity.getActiveShape();
            // The old value is the style ID currently set on the active table, read before the
            // action changes it.
            tempOldTableStyleIds.add(tableShape.getTableProperties().getTableStyleId().getTableStyleID());

            // Updating the shared selection and redrawing the grid moves the glow to the tapped
            // preview.
            selectedTableStyleId = styleIDList;

            styleItems.invalidate();
            Extras extras = new Extras();
            TFAction.setExtraResultCode(extras, Activity.RESULT_OK);
            TFAction.setExtraOldValue(extras, tempOldTableStyleIds);
            TFAction.setExtraNewValue(extras, temp);
            
            // The submenu container is reset and kept from closing before the action runs.
            ISubMenuContainer sub = activity.getActionbarManager().getSubContainer();
            sub.initDepth();
            sub.setSubmenuClosable(false);
            
            // The action registered under actionId receives extras holding the result code
            // RESULT_OK, the old value and the new value.
            activity.getAction(actionId).action(extras);
        }
    }
}

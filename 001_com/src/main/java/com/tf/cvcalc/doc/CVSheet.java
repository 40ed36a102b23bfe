/*
 * Worksheet model built on ASheet. It keeps rows in blocks of 128 and holds view and print state:
 * zoom, split and frozen panes, and flags packed into the bits of m_sOptions. It also owns
 * per-sheet managers and the sheet's drawing shapes. As their drawing container it creates shapes
 * and anchors them to cells by turning twip rectangles into row or column plus offset pairs.
 * listChanged attaches or detaches per-shape listeners, and propertyChanged turns each shape
 * change into a named sheet event. init creates the print, protection, outline, comment and
 * shape-list objects, so methods that use them rely on init having run first.
 */
package com.tf.cvcalc.doc;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeListChangeListener;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.ISheetBounds;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.spreadsheet.filter.FormatManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Many setters below report their change through fireEvent with a property name and old/new
 * values. Several flag setters (grid lines, row/column headers, zero values and others) only flip
 * their bit and fire nothing, so callers of those must refresh views themselves.
 */
public class CVSheet extends ASheet
                     implements DrawingModelListener,
                                IDrawingContainer,
                                ShapeListChangeListener,
                                ISheetBounds,
                                ColorValues
{
    
    /**
     * 기본 생성자.
     */
    public CVSheet ( CVBook book, int sheetIndex )
    {
        // Only hands the book and index to ASheet; none of the per-sheet managers or the shape
        // list are created by this constructor itself, they are set up in init.
        super( book, sheetIndex );
    }
    
    
    /**
     * 기본 생성자.
     */
    public CVSheet ( CVBook book, int sheetIndex, String name )
    {
        super( book , sheetIndex, name );
    }
    
    
    /**
     * Discards the given ixfe and always builds the row with format index 0 through createRow, so
     * every row made through this path starts with format 0 whatever the caller passed.
     */
    @Override
    protected ARow createRow_2( short rowNo, short ixfe, boolean addToSharedFormulas )
    {
        return createRow( rowNo, ( short ) 0, addToSharedFormulas );
    }
    
    
    /**
     * Backed by autoBreakMode, which starts as true; nothing in this class reads it besides the
     * getter.
     */
    public final void setAutoBreakMode(boolean mode){
    	autoBreakMode = mode;
    }
    
    public final boolean isAutoBreakMode(){
    	return autoBreakMode;
    }
    
    /**
     * Called from init to create outlineCtl; being protected and non-final, a subclass can supply
     * its own control type here.
     */
    protected CVOutlineControl createOutlineControl()
    {
        return new CVOutlineControl(this);
    }


    public void addChartFormula( ChartDoc cd )
    {
    }


    public void removeChartFormula()
    {
    }

    
    /**
     * rowMajor가 true인 경우는 행 우선의 일련번호를 계산하고, false일 경우에는
     * 열 우선의 일련번호를 계산한다.
     */
    private final long calcSerialNumber( int row, int col, boolean rowMajor )
    {
        // Row-major numbering counts full rows of (maxCol + 1) cells before the column. Example:
        // with getMaxCol() 255, cell (2, 3) gets 256 * 2 + 3 = 515. The number grows along the
        // same order the search walks, which is what lets find tell when a step has passed its
        // start cell.
        if( rowMajor )
        {
            return ( ( ( CVBook ) super.getBook() ).getMaxCol() + 1 ) * row + col;
        }
        else
        {
            return ( ( ( CVBook ) super.getBook() ).getMaxRow() + 1 ) * col  + row;
        }
    }
    
    
    /**
     * @see com.tf.drawing.IDrawingContainer#create(int, boolean, boolean)
     */
    @Override
    public final IShape create( int type, boolean isNeedsNewID, boolean isUseGlobalFormat )
    {
        IShape newShape = null;
        // Type 201 yields a CVHostControlShape (the type getChartShapeForChartSheet asks for);
        // every other type yields a CVAutoShape. Type and container are set before the ID and
        // properties.
        if ( type == 201 ) 
        {
            newShape = new CVHostControlShape();
        }
        else 
        {
            newShape = new CVAutoShape();
        }
        
        newShape.setShapeType( type );
        newShape.setContainer( this );
        
        // The book's ID map is advanced first and then read, so the shape takes the freshly
        // increased last ID for this sheet.
        if ( isNeedsNewID == true )
        {
            increaseLastShapeID();
            newShape.setShapeID( getLastShapeID() );
        }
        
        if ( isUseGlobalFormat == true )
        {
            // The book's default properties are first copied into a new map and that map is then
            // added to the shape as a whole.
            HashMap<IShape.Key, Object> map = new HashMap<IShape.Key, Object>();
            
            Format.copyMap( ( (CVBook) super.getBook() ).getDefaultProperties(), map );
            newShape.putAll( map );
        }
        
        // Type 202 shapes are marked as not rotatable; the cast needs the created shape to be a
        // DefaultShape.
        if ( type == 202 )
        {
            // 회전하지 못하도록 한다.
            ( ( DefaultShape ) newShape ).setRotateOK( false );
        }        

        return newShape;
    }


    /**
     * Rectange를 인자로 받아서 주어진 Rectangle을 감싸는 ClientBounds를 만들어서 돌려준다.
     * 음수인 x, y는 인자로 받은 Rectangle에서도 0으로 바뀐다.
     */
    public final IClientBounds createClientBounds( Rectangle bounds )
    {
        int twipX = bounds.x;
        int twipY = bounds.y;
        int twipWidth = bounds.width;
        int twipHeight = bounds.height;
        
        // Clamping writes back into the caller's Rectangle as well, so a caller that reuses the
        // same Rectangle sees the corrected origin afterwards.
        if( twipX < 0 )
        {
        	twipX = 0;
        	bounds.x = 0;
        }
        if( twipY < 0 )
        {
        	twipY = 0;
        	bounds.y = 0;
        }

        // Positions are converted from twips to pixels at zoom 1. A zero or negative width or
        // height is raised to 1 pixel, so the end anchor is still computed one pixel past the
        // start.
        int widthPixel = CVUnitConverter.twipToPixel(twipX);
        int heightPixel = (int)CVUnitConverter.twipToPixel((double) twipY);
        int boundsPixel = CVUnitConverter.twipToPixel(twipWidth);
        if(boundsPixel <=0)
        {
        	boundsPixel = 1;
        }
        int currentBoundsPixel = (int)CVUnitConverter.twipToPixel((double) twipHeight);
        if(currentBoundsPixel <=0)
        {
        	currentBoundsPixel = 1;
        }

        // The row limit is fixed at 65535 while the column limit comes from the book.
        int maxRow = 65535;
        short maxCol = ( ( CVBook ) super.getBook() ).getMaxCol();
        
        int orgRow1 = 0;
        int orgCol1 = 0;
        
        // Zoom 1 and origin row/column 0 mean every pixel position is measured from the sheet's
        // top-left corner at unzoomed size.
        float deviceZoom = 1f;
        int[] rowNOffset = new int[2];
        // calcRowNOffset writes the row index into slot 0 and the offset inside that row into slot
        // 1. The same array is reused for all four row and column lookups, so each result is read
        // out before the next call overwrites it.
        CVShapeBounds.calcRowNOffset(this, deviceZoom, orgRow1, heightPixel, rowNOffset);        
        int row1 = rowNOffset[0];
        int offy1 = rowNOffset[1];
        
        CVShapeBounds.calcRowNOffset(this, deviceZoom, orgRow1, heightPixel+currentBoundsPixel, rowNOffset);
        int row2 = rowNOffset[0];
        int offy2 = rowNOffset[1];
        // When the bottom edge would land past row 65535, the shape is moved up rather than cut.
        // The end becomes the last row at offset 255, and the start is recomputed from that end's
        // pixel position minus the shape's height, so the height is kept.
        if(row2 > maxRow)
        {
        	//maxRow의 최대값을 넘게 되면 밀리자.
        	int maxY = CVShapeBounds.calcY(orgRow1, maxRow, 255, this, deviceZoom);
        	CVShapeBounds.calcRowNOffset(this, deviceZoom, orgRow1, maxY - currentBoundsPixel, rowNOffset);
        	row1 = rowNOffset[0];
            offy1 = rowNOffset[1];
            row2 = maxRow;
            offy2 = 255;
        }
        
        //cell index, cell offset값을 구해낸다.
        CVShapeBounds.calcColNOffset(this, deviceZoom, orgCol1, widthPixel, rowNOffset);
        int col1 = rowNOffset[0];
        int offx1 = rowNOffset[1];
        CVShapeBounds.calcColNOffset(this, deviceZoom, orgCol1, widthPixel+boundsPixel, rowNOffset);
        int col2 = rowNOffset[0];
        int offx2 = rowNOffset[1];
        // Same shift-back rule for columns: the end is pinned to the book's last column at offset
        // 1023 and the start is moved left by the shape's width.
        if(col2 > maxCol)
        {
        	//maxCol의 최대값을 넘게 되면 밀리자.
        	int maxX = CVShapeBounds.calcX(orgCol1, maxCol, 1023, this, deviceZoom);
        	CVShapeBounds.calcColNOffset(this, deviceZoom, orgCol1, maxX - boundsPixel, rowNOffset);
        	col1 = rowNOffset[0];
            offx1 = rowNOffset[1];
            col2 = maxCol;
            offx2 = 1023;
        }

        // The result anchors each corner as a cell index plus an offset inside that cell, wrapped
        // in CVShapeBounds.
        CVRCBounds rcBounds = new CVRCBounds(row1, offy1, col1, offx1, row2, offy2, col2, offx2);
        CVShapeBounds cvbounds = new CVShapeBounds(rcBounds);
        return cvbounds;
    }


    public final IClientBounds createClientBounds(int row1, int offy1, int col1, int offx1, int boundWidth, int boundHeight) {
    	// Here the start anchor is given directly as cell plus offset. Negative offsets are raised
    	// to 0 before being turned into pixels.
    	if(offx1<0){
    		offx1 = 0;
    	}
    	if(offy1<0){
    		offy1 = 0;
    	}

    	float deviceZoom = 1;
    	
    	//offx1, offy1를 pixel로 계산하자.
    	int offx = (int)( ( (CVColInfoMgr) super.getColInfoMgr() ).getViewColWidth(col1, this.getZoomRatio() ) * (offx1/1024.0) );
    	int offy = (int)( this.getViewRowHeight(row1, this.getZoomRatio()) * (offy1/256.0) );

    	int widthPixel = (int)CVUnitConverter.twipToPixel( (double) boundWidth );
    	if(widthPixel <=0)
    		widthPixel = 1;
        int heightPixel = (int)CVUnitConverter.twipToPixel( (double) boundHeight );
        if(heightPixel <=0)
            heightPixel = 1;


        int maxRow = 65535;
        short maxCol = ( ( CVBook ) super.getBook() ).getMaxCol();
        
        // The start cell stays as given. Only the end anchor is searched for, by measuring the
        // offset plus the size forward from the start cell.
        int orgRow1 = row1;
        int orgCol1 = col1;
        
        
        
        int[] rowNOffset = new int[2];
        CVShapeBounds.calcRowNOffset(this, deviceZoom, orgRow1, offy+heightPixel, rowNOffset);

        int row2 = rowNOffset[0];
        int offy2 = rowNOffset[1];
        // On overflow past row 65535 the shape keeps its height but is moved to end at the last
        // row. Its new start is searched from row 0, which replaces both the start row and offy1.
        if(row2 > maxRow)
        {
        	//maxRow의 최대값을 넘게 되면 밀리자.
        	int maxY = CVShapeBounds.calcY(0, maxRow, 255, this, deviceZoom);
        	CVShapeBounds.calcRowNOffset(this, deviceZoom, 0, maxY - heightPixel, rowNOffset);
        	orgRow1 = rowNOffset[0];
            offy1 = rowNOffset[1];
            row2 = maxRow;
            offy2 = 255;
        }
        
        //cell index, cell offset값을 구해낸다.
        CVShapeBounds.calcColNOffset(this, deviceZoom, orgCol1, offx+widthPixel, rowNOffset);
        int col2 = rowNOffset[0];
        int offx2 = rowNOffset[1];
        // The column overflow case mirrors the row case: the end is pinned to the last column at
        // offset 1023, and the start is recomputed from column 0.
        if(col2 > maxCol)
        {
        	//maxCol의 최대값을 넘게 되면 밀리자.
        	int maxX = CVShapeBounds.calcX(0, maxCol, 1023, this, deviceZoom);
        	CVShapeBounds.calcColNOffset(this, deviceZoom, 0, maxX - widthPixel, rowNOffset);
        	orgCol1 = rowNOffset[0];
            offx1 = rowNOffset[1];
            col2 = maxCol;
            offx2 = 1023;
        }

        CVRCBounds rcBounds = new CVRCBounds(orgRow1, offy1, orgCol1, offx1, row2, offy2, col2, offx2);
        CVShapeBounds cvbounds = new CVShapeBounds(rcBounds);
        return cvbounds;
	}


	/**
     * 지정된 인덱스만큼을 row의 블럭 개수가 되도록 한다.
     */
    public final void ensureCapacity( int rowStart, int rowEnd )
    {
        // A rowEnd of -1 drops every block and resets firstIndex to 0.
        if ( rowEnd == -1 )
        {
            rowBlocks = null;
            firstIndex = 0;
        }
        else
        {
            // 한 block은 128개의 row를 가진다.
            short newIndex = ( short ) ( rowStart / 128 );
            short lastIndex = ( short ) ( rowEnd / 128 );
            
            short oldIndex = getLastIndex();
            
            //어떤 row도 존재하지 않는 경우이다.
            if( oldIndex == -1 )
            {
                // With no blocks yet, the array covers exactly the requested block range, and
                // firstIndex is the first requested block.
                rowBlocks = new CVRowBlock[ lastIndex - newIndex + 1 ];
                firstIndex = newIndex;
            }
            //새로운 index가 기존 block내에 존재하지 않는 경우이다.
            else if( newIndex < firstIndex || 
                     lastIndex > oldIndex )
            {
                //기존 index와 새로운 index중에서 최소값과 최대값을 구한다.
                int lft = Math.min( newIndex, firstIndex );
                int rht = Math.max( oldIndex, lastIndex );
                
                //rowBlocks와 firstIndex를 재설정해준다.
                CVRowBlock[] newIndexes = new CVRowBlock[ rht - lft + 1 ];
                // Old blocks are copied in at position firstIndex - lft, so an array position
                // still means block firstIndex + position. Example: firstIndex 4 with blocks 4 and
                // 5, and a request for blocks 2 to 5, gives a 4-slot array with the old blocks at
                // positions 2 and 3. A request that already lies inside the current range leaves
                // the array untouched.
                System.arraycopy( rowBlocks, 0, newIndexes, 
                                  firstIndex - lft,  rowBlocks.length );
                rowBlocks = newIndexes;
                firstIndex = ( short ) lft;
            }
        }
    }
    
    
    /**
     * 현재 selection의 다음 위치부터 findText를 검색한다. 찾으면 해당 셀로 
     * selection을 옮기고 true를 돌려준다. lastRow, lastCol은 시트 전체를 검색할 때의
     * 검색 범위의 끝이다.
     */
    public final boolean find( boolean findNext, byte findMode, boolean nColMode, boolean ignoreCase,
                         String findText, int lastRow, int lastCol)
    {
        //data가 없으면 바로 return한다.
        if ( this.getLastRow() == -1 )
        {
            // A sheet with no rows ends the search at once, whatever the shapes or selection.
            return false;
        }
        
        boolean found = false;
        int row = this.selection.getActiveRow(); 
        int col = this.selection.getActiveCol();
        
        //시작지점을 잡고, 해당 지점을 포함해서 지금까지 검색했다면 검색을 종료한다.
        CVSelection sel = this.selection;
        // isOneRef is true when the selection holds at most one reference that is either a single
        // cell or exactly the range getActiveRange gives for the active cell. In that case the
        // whole sheet up to lastRow/lastCol is searched; otherwise only the selected ranges are.
        boolean isOneRef = ( sel.getRefCount() <= 1 ) ? 
            ( sel.isSingleCell() ||
              this.getActiveRange(sel.getActiveRow(), sel.getActiveCol())
                  .equals( sel.getRef( 0 ) ) ) : false;  
          
        //active range를 잡아야한다.
        if ( sel.getRefCount() <= 1 && isOneRef )
        {
            // The search starts at the cell after the active one, so the active cell is not the
            // first cell tested.
            int[] pos = this.getNextPositionInSheet(row, col, true, lastRow, lastCol);
            //다음 row, col을 얻어낸다.
            int curRow = pos[0];
            int curCol = pos[1];
            
            //시작지점을 구한다.
            long startSN = this.calcSerialNumber(curRow, curCol, true);
            
            // Wrap detection compares serial numbers. The counter rises each time a step goes from
            // at-or-before the start to at-or-after it, or lands on cell (0, 0). More than two
            // such events means the walk has gone round without a hit.
            long prevSN = startSN;
            long currentSN;
            
            //범위가 끝나버린 경우를 검사하기 위한 counter
            int counter = 0;
            
            // Each candidate is tested through isFound as a case-insensitive substring match,
            // where only the top-left cell of an active range is considered.
            while ( ! this.isFound(curRow, curCol, (byte) 0, false, false, findText) )
            {   
                //next position을 얻어낸다.
                pos = this.getNextPositionInSheet(curRow, curCol, true, lastRow, lastCol);
                
                curRow = pos[0];
                curCol = pos[1];
                
                //새로 얻어낸 시리얼 넘버
                currentSN = this.calcSerialNumber(curRow, curCol, true);
                                    
                //시작지점이 지금까지 검색한 범위에 포함되어 있거나, 
                //0, 0으로 될 정도로 다 검사를 했다면 counter를 증가시킨다.
                if ( (prevSN <= startSN && currentSN >= startSN) || currentSN == 0)
                {
                    counter++;
                }  
                if ( counter > 2 ) 
                {
                    found = false;
                    break;
                }
                
                prevSN = currentSN;
            }

            if( counter <= 2 )
            {
                // On success, initSelection moves the selection to the found cell, grows it to a
                // merged range when the cell is merged, and fires a selection change.
                this.initSelection(curRow, curCol);
                found = true;                
            }
            
        }
        else
        {
        	// Multi-range selections are walked with getNextPositionInSelection. That method also
        	// moves the selection's current range forward when a range is finished, so the
        	// selection's state changes during the search.
        	int[] pos = this.getNextPositionInSelection(row, col, true);
        	
            //다음 row, col을 얻어낸다.
            int curRow = pos[0];
            int curCol = pos[1];
            
            //시작지점을 구한다.
            long startSN = this.calcSerialNumber(curRow, curCol, true);
            
            //범위가 끝나버린 경우를 검사하기 위한 counter
            int counter = 0;
            long prevSN = startSN;
            long currentSN;
            
            while ( ! this.isFound(curRow, curCol, (byte) 0, false, false, findText) )
            {   
                //next position을 얻어낸다.
            	pos = this.getNextPositionInSelection(curRow, curCol, true);
                
                curRow = pos[0];
                curCol = pos[1];
                
                //새로 얻어낸 시리얼 넘버
                currentSN = this.calcSerialNumber(curRow, curCol, true);
                                    
                //시작지점이 지금까지 검색한 범위에 포함되어 있으면 counter를 증가시킨다.
                if ( (prevSN <= startSN && currentSN >= startSN) )
                {
                    counter++;
                }  
                // Inside a selection a single crossing of the start position already stops the
                // search, and landing on (0, 0) is not counted.
                if ( counter > 1 ) 
                {
                    found = false;
                    break;
                }
                
                prevSN = currentSN;
            }

            if( counter <= 1 )
            {
            	// Unlike the sheet-wide branch, only the active cell moves here; the selected
            	// ranges themselves stay as they are.
            	selection.setActiveRC(curRow, curCol);
                found = true;                
            }
        }
        
        return found;
    }
    
    
    /**
     * id로 IShape를 찾아서 돌려준다. 그룹안에 들어있는 shape도 모두 검색한다.
     */
    @Override
    public final IShape findShape( long shapeID )
    {
        // Containers such as groups are searched through their own findShape and are never matched
        // by their own ID. Other shapes match on getShapeID, and the first match in list order is
        // returned; null means no shape has that ID.
        IShape shape;
        int size = shapeList.size();
        
        for ( int i = 0; i < size; i++ )
        {
            shape = shapeList.get( i );
            
            if ( shape instanceof IDrawingContainer )
            {
                shape = ( ( IDrawingContainer ) shape).findShape( shapeID );
                if( shape != null )
                {
                    return shape;
                }
            }
            else if( shape.getShapeID() == shapeID )
            {
                return shape;
            }
        }
        
        return null;
    }


    /**
     * @return 현재 active 한 cell 을 돌려준다. 
     */
    public final ICell getActiveCell()
    {
        int row = selection.getActiveRow();
        int col = selection.getActiveCol();
        
        return getCell(row, col);
    }
    
    
    public final short getActivePane()
    {
        return m_nPnnAct; 
    }


    
    public final CVBook getBook()
    {
        return ( CVBook ) super.getBook();
    }

    
    public final CellFont getCellFont( CellFormat format )
    {
        return ( CellFont ) book.getCellFontMgr().get(format.getCellFont());
    }
    
    
    public final CellFormat getCellFormat( ICell cell )
    {
        return getCellFormat( getCellFormatIndex( cell ) );
    }
    
    
    public final Strun[] getCellStruns( int row, int col )
    {
        // Returns null when there is no cell at (row, col). Otherwise it returns the book's text
        // runs for the cell's shared string index. The cell is looked up twice.
        return ((get ( row, col )!=null) ?
                ((CVBook)super.getBook()).getStruns(
                get ( row, col ).getSharedStringTableIndexData())
                :null) ;
    }
    
    
    public final short getCellType( int row, int col )
    {
        // A missing row gives type 0; otherwise the row reports the type stored for the column.
        return ( get( row ) == null ? 0 : get(row).getCellType(col) );
    }
    
    
    public final ChartDoc getChartDoc4ChartSheet()
    {
        return chartDoc;
    }

    
    /**
     * Builds the chart sheet's host shape lazily on the first call. A type-201 shape with a new ID
     * is linked both ways: chartDoc records the shape's ID, and the shape holds chartDoc and its
     * drawing container. While no chart doc is set, the result stays null.
     */
    public final CVHostControlShape getChartShapeForChartSheet(){
        if(this.chartShape == null){
            if(this.chartDoc!=null){
                CVHostControlShape chart = (CVHostControlShape) this.create(201,true,false);
                chartDoc.setShapeId(chart.getShapeID());
                chart.setHostObj(this.chartDoc);
                chart.setHostDrawingContainer(this.chartDoc.getDrawingContainer());
                this.chartShape = chart;
            }
        }
        return this.chartShape;
    }
    
    
    public final void setChartShapeForChartSheet(CVHostControlShape shape)
    {
        // The check only runs when Java assertions are enabled; otherwise any shape is accepted.
        assert shape.getHostObj() != null : "차트 모델이 설정되어 있지 않습니다.";
        this.chartShape = shape;
    }
    
    /**
     * Get the cell's format for the given column index.
     */
    public final CellFormat getColFormat( int col )
    {
        return getCellFormat( getColFormatIndex( col ) );
    }
    
    /**
     * Get the cell's format index for the given column index.
     */
    public final short getColFormatIndex( int col )
    {
        CVColInfo colInfo = ( ( CVColInfoMgr ) super.getColInfoMgr() ).getColInfo( col );
        return getColFormatIndex( colInfo );
    }
    
    /**
     * @return the colLeft
     */
    public final int getColLeft()
    {
        return colLeft;
    }


    public final CVCommentMgr getCommentMgr(){
        return this.commentMgr;
    }
    
    public final ConditionalFormattingRuleMgr getConditionalFormattingRuleManager(){
    	return conditionalFormattingRuleManager;
    }
    /**
     * 해당 셀이 표시해야 할 텍스트를 돌려준다.
     */
    public final char[] getDisp( ICell cell, short formatIndex )
    {
        // Null or empty cells give null rather than an empty array, while cell types none of the
        // branches handle give an empty array.
        if ( cell == null || cell.isEmptyCell() )
        {
            return null;
        }
        
        
        // In show-formulas mode, format index 0 replaces the format the caller passed.
        if ( this.isShowFormulas() == true )
        {
            formatIndex = 0;
        }
        
        char[] disp;
        CVFormatHandler m_FormatHandler = ( ( CVBook ) super.getBook() ).m_FormatHandler;
        
        //문자열 셀
        if( cell.getType() == 2 )
        {
            com.tf.spreadsheet.doc.format.Format format = ( com.tf.spreadsheet.doc.format.Format ) ( ( CVBook ) super.getBook() ).m_FormatStrMgr.get( formatIndex );

            String cellText;
            // Formula cells that yield text read it from the cell itself; plain text cells read it
            // from the book's shared string table.
            if ( cell.isFormulaCell() == true )
            {
                cellText = cell.getCellTextData( ( CVBook ) super.getBook() );
            }
            else
            {
                cellText = ( ( CVBook ) super.getBook() ).getTextFromSST( cell.getSharedStringTableIndexData() );
            }
            CellFormat cellFormat = this.getCellFormat(cell.getCellFormatIndex());
                        
            // Text in a rotated format is trimmed before formatting.
            if (CellFormat.isRotate(cellFormat.getRotate())) 
            {
                cellText = CVBaseUtility.trim(cellText);
            }
            disp = m_FormatHandler.format( format.m_compiledFormat, cellText );
        }
        else if ( CVBaseUtility.isNumberCell(cell.getType()) )
        {
            // Numbers are formatted with the book's 1904-date setting and this sheet's
            // show-zero-values option.
            disp = m_FormatHandler.format( ( ( com.tf.spreadsheet.doc.format.Format ) ( ( CVBook ) super.getBook() ).m_FormatStrMgr.get( formatIndex ) )
                                                .m_compiledFormat, cell.getCellDoubleData(), ( ( CVBook ) super.getBook() ).getOptions()
                                                .is1904Date(), isShowZeroValues() );
        }
        //논리값 셀
        else if ( cell.getType() == 3 )
        {
            disp = m_FormatHandler.format( ( ( com.tf.spreadsheet.doc.format.Format ) ( ( CVBook ) super.getBook() ).m_FormatStrMgr.get( formatIndex ) )
                                                .m_compiledFormat, cell.getCellLogicalData() );          
        }
        //오류값 셀
        else if ( cell.getType() == 4 )
        {
            // Error cells bypass the number format and use the fixed error characters from CVErr.
            disp = CVErr.getErrorChars( cell.getCellErrorData() );
        }
        else
        {
            disp = new char[ 0 ];
        }

        return disp;
    }


    @Override
    public final IDrawingGroupContainer getDrawingGroupContainer()
    {
        return (CVBook) super.getBook();
    }
    
    public final int getFirstRow( int row )
    {
        return getFirstRow( row ,row );
    }
    
    public final byte getGridColor()
    {
        return m_btGridColor;
    }

    
    public final CVGuts getGuts()
    {
        return m_Guts;
    }
    
    
    public final CVPageBreaks getHPageBreaks()
    {
        return m_PrintInfo.getRowBreaks();
    }
    public final CVHyperlinkMgr getHyperlinkMgr(){
        return this.hyperlinkMgr;
    }
    public final void setHyperlinkMgr(CVHyperlinkMgr hMgr){
        this.hyperlinkMgr = hMgr;
    }
    /**
     * Calculate the last column index of the last rows of WorkSheet.
     */
    public final int  getLastCellCol()
    {
        // Takes the highest last column reported by any row block, then raises it to the right
        // anchor column of any shape. An empty sheet with no shapes returns 0, not -1. Every
        // shape's bounds are cast to CVShapeBounds.
        int  lastColIndex = 0;
        
        if( rowBlocks != null )
        {   
            for( int i = 0 ; i < rowBlocks.length ; i++ )
            {
                if( rowBlocks[i] != null )
                {
                    int lastCol = ( ( CVRowBlock ) rowBlocks[i] ).getLastCellCol();
                    if( lastCol > lastColIndex )
                    {
                        lastColIndex = lastCol;
                    }
                }
            }
        }
        
        int size = shapeList.size();
        CVShapeBounds cvbounds; 
        for ( int i = 0; i < size; i++ )
        {
            cvbounds = ( CVShapeBounds ) shapeList.get( i ).getBounds();
            if ( cvbounds != null )
            {
                int c2 = cvbounds.getRcBounds().col2;
                if ( lastColIndex < c2 )
                {
                    lastColIndex = c2;
                }
            }
        }

        return lastColIndex;
    }

    
    /**
     * 주어진 행 범위에서 실질적으로 가장 마지막 열을 돌려준다.
     */
    public final int getLastCellCol( int startRow, int endRow )
    {
        // Rows are scanned from endRow down to startRow, and missing rows are skipped. A shape
        // only counts if both its top and bottom anchor rows lie within startRow to endRow.
        int lastColIndex = 0;
        
        for( int i = endRow ; i >= startRow; i-- )
        {
            if( get(i) != null && lastColIndex < get(i).getLastCol() )
            {
                lastColIndex = get( i ).getLastCol();
            }
        }
        
        int size = shapeList.size();
        CVShapeBounds cvbounds; 
        
        for ( int i = 0; i < size; i++ )
        {
            cvbounds = ( CVShapeBounds ) shapeList.get( i ).getBounds();

            if ( cvbounds != null )
            {
                
                CVRCBounds rcBounds = cvbounds.getRcBounds(); 
                if ( rcBounds.row1 >= startRow && rcBounds.row2 <= endRow )
                {
                    int c2 = rcBounds.col2;
                    if ( lastColIndex < c2 )
                    {
                        lastColIndex = c2;
                    }
                }
            }
        }
        
        return lastColIndex;
    }


    /**
     * 실질적으로 가장 마지막 행을 돌려준다.
     */
    public final int getLastCellRow()
    {
        // Blocks are scanned from the last one. The first block that reports a row of 0 or more
        // ends the scan, since earlier blocks only hold lower rows. Block i covers rows from (i +
        // firstIndex) * 128, so block 1 with firstIndex 2 starts at row 384. Shapes' bottom anchor
        // rows can then raise the result; -1 means no rows and no shapes.
        int last = -1;
  
        if ( rowBlocks != null )
        {
            for ( int i = rowBlocks.length -1; i >= 0; i-- ) 
            {
                if ( rowBlocks[i] != null )
                {
                    last = Math.max(( (CVRowBlock )rowBlocks[i]).getLastCellRow( ( i + firstIndex )
                                                                            * 128 ),
                                                                            last );

                    if ( last >= 0 )
                    {
                        break;
                    }
                }
            }
        }       
        int size = shapeList.size();
        CVShapeBounds cvbounds; 
        for ( int i = 0; i < size; i++ )
        {
            cvbounds = ( CVShapeBounds ) shapeList.get( i ).getBounds();

            if ( cvbounds != null )
            {
                int c2 = cvbounds.getRcBounds().row2;
                

                if ( last < c2 )
                {
                    last = c2;
                }
            }
        }
        return last;
    }
    
    /**
     * Walks right from nCol while each cell's horizontal alignment equals 268435456, and returns
     * the column before the first one that differs. If every column up to the book's maximum
     * matches, the maximum is returned. If nCol itself differs, the result is nCol - 1.
     */
    public final int getLastHacrossColIndex( int row, int nCol){
        int maxCol = ( ( CVBook ) super.getBook() ).getMaxCol();
        int last = nCol;
        for (; last <= maxCol; last++ ) 
        {
            // 선택 영역의 가운데로 정렬되지 않은 셀 앞에서 멈춘다.
            if( getCellFormat(row, last).getHAlign() != 268435456 ){
                maxCol = last - 1;
                break;
            }
        }
        return maxCol;
    }
    
    /**
     * 해당 열의 마지막 행을 돌려준다.
     */
    public final int getLastRow( int col )
    {
        // Delegates with the sheet's first row as the start and the same column as both column
        // bounds.
        return getLastRow( getFirstRow(), col, col );
    }
    
    
    public final int getLastRow( int startItem, int stopItem )
    {
        return getLastRow( getFirstRow(), startItem, stopItem );
    }

    public final int getLastRow( int startRow, int startCol, int endCol )
    {
        return getLastRow( startRow, startCol, endCol, true );
    }
    
    private int getNextNonNullRowIndex( int i, int rt )
    {
        // Returns the first index from i to rt whose row exists, or rt + 1 when none does. Callers
        // treat a value above their limit as the signal to wrap around.
        int next = i;

        while ( next <= rt )
        {
            if ( get( next ) != null )
            {
                break;
            }
            else
            {
                next++;
            }
        }

        return next <= rt ? next : rt + 1;
    }
    
    private int[] getNextPositionInSelection( int curRow, int curCol, boolean rowMajor )
    {

        int curRangeIndex = selection.getCurRange();
        
        CVRange curRef = selection.getRef( curRangeIndex );
        
        int row1 = curRef.getRow1();
        int col1 = curRef.getCol1();
        
        int row2;
        int col2;
        
        // The range's end is clipped to the sheet's last used row and column, so the walk stops
        // where the data ends instead of scanning empty space to the range's edge.
        if ( getLastRow() < curRef.getRow2() )
        {
            row2 = getLastRow();
        }
        else
        {
            row2 = curRef.getRow2();
        }
        
        if ( getLastCol() < curRef.getCol2() )
        {
            col2 = getLastCol();
        }
        else
        {
            col2 = curRef.getCol2();
        }
        
        int newRow;
        int newCol;
        
        //현재 범위의 마지막 셀인 경우, 다음 범위의 처음으로 이동한다.
        if ( curRow == row2 && curCol == col2 )
        {
            //새로 ref를 얻어낸다.
            curRangeIndex++;
            // After the last range the walk wraps to range 0. The new current range is stored back
            // into the selection, so this method changes selection state as a side effect.
            if ( curRangeIndex >= selection.getRefCount() )
            {
                curRangeIndex = 0;
            }
            
            selection.setCurRange( curRangeIndex );
            
            curRef = selection.getCurRef();
            
            newRow = curRef.getRow1();
            newCol = curRef.getCol1();
            
            // m_Position is one two-slot array shared by both position methods. Every returned
            // array is that same object, so its values must be read before the next call.
            m_Position[0] = newRow;
            m_Position[1] = newCol;

            return m_Position;
        }
        
        //행 우선
        if ( rowMajor )
        {
            //디폴트 값
            newRow = curRow; 
            newCol = curCol;
            
            // Row-major: at or past the right edge, the walk moves to the next existing row below,
            // wrapping to row1 if there is none, and restarts at col1. Otherwise it moves one
            // column right.
            if ( curCol >= col2 )
            {
                newRow = getNextNonNullRowIndex( curRow + 1, row2 );
                if ( newRow > row2 )
                {
                    newRow = row1;
                }
                newCol = col1;
            }
            else
            {
                newCol++;
            }
        }
        else
        {
            newCol = curCol;
            newRow = curRow;
            
            // Column-major: at the bottom edge the walk goes to the next column and back to row1,
            // wrapping to col1 after col2. Otherwise it jumps to the next existing row.
            if ( curRow >= row2 )
            {
                newRow = row1;
                newCol++;
                if ( newCol > col2 )
                {
                    newCol = col1;
                }
                
            }
            else
            {
                newRow = getNextNonNullRowIndex( curRow + 1, row2 );
            }
        }
        
        m_Position[0] = newRow;
        m_Position[1] = newCol;
        
        return m_Position;
    }
    
    private int[] getNextPositionInSheet( int curRow, int curCol, boolean rowMajor, int lastRow, int lastCol )
    {

        //새로운 row, col값을 구한다.
        int newRow;
        int newCol;
        
        //행 우선
        if ( rowMajor )
        {
            //디폴트 값
            newRow = curRow; 
            newCol = curCol;
            
            // Same walk as the selection version, but bounded by lastRow/lastCol and wrapping to
            // row 0 and column 0. Example with lastCol 3: (5, 3) goes to column 0 of the next
            // existing row after 5, or to (0, 0) if no row exists up to lastRow.
            if ( curCol >= lastCol )
            {
                newRow = getNextNonNullRowIndex( curRow + 1, lastRow );
                if ( newRow > lastRow )
                {
                    newRow = 0;
                }
                newCol = 0;
            }
            else
            {
                newCol++;
            }
        }
        else
        {
            newCol = curCol;
            newRow = curRow;
            
            if ( curRow >= lastRow )
            {
                newCol++;
                if ( newCol > lastCol )
                {
                    newCol = 0;
                }
                newRow = 0;
                
            }
            else
            {
                newRow = getNextNonNullRowIndex( curRow + 1, lastRow );
            }
        }
        
        m_Position[0] = newRow;
        m_Position[1] = newCol;
        
        return m_Position;
    }

    public final short getOptions()
    {
        return m_sOptions;
    }
    public static Dimension getOrgChartSizeOfChartSheet(){
        return m_OrgChartSizeOfChartSheet;
    }
    
    public final CVPaperSizeMgr getPaperSizeMgr()
    {
        return m_PaperSizeMgr;
    }
    
    
    /**
     * Sums the view widths of columns fromCol through toCol - 1, so toCol is exclusive and fromCol
     * >= toCol gives 0.
     */
    public final int getPixelsBetweenCols( int fromCol, int toCol, float zoom )
    {
        int width = 0;
        for(int i = fromCol ; i < toCol; i++)
        {
            width += (( CVColInfoMgr ) super.getColInfoMgr()).getViewColWidth( i , zoom);
        }
        return width;
    }
    
    
    public final double getPixelsBetweenColsInPrint( int fromCol, int toCol, float zoom )
    {
        double width = 0;
        for(int i = fromCol ; i < toCol; i++)
        {
            width += (( CVColInfoMgr ) super.getColInfoMgr()).getViewColWidthInPrint( i , zoom);
        }
        return width;
    }
    
    /**
     * Covers rows iStartRow through iEndRow - 1. Each row is asked for with bViewState true, so a
     * hidden sheet still measures, and each row is rounded to whole pixels before it is added.
     */
    public final int getPixelsBetweenRows(int iStartRow, int iEndRow, float zoom, boolean bViewState)
    {
        int iHeight = 0;
        for(int i=iStartRow; i<iEndRow; i++)
            iHeight += getViewRowHeight(i,zoom,true);
        return iHeight;
    }
    /**
     * Same sum without per-row rounding, collected in a float. It can differ from
     * getPixelsBetweenRows by the rounding of each row.
     */
    public final double _getPixelsBetweenRows(int iStartRow, int iEndRow, float zoom, boolean bViewState)
    {
        float iHeight = 0f;
        for(int i=iStartRow; i<iEndRow; i++)
            iHeight += _getViewRowHeight(i,zoom,true);
        return iHeight;
    }
    public final CVPrintInfo getPrintInfo()
    {
        return m_PrintInfo;
    }

    
    public final CVSheetProtection getProtection()
    {
        return m_protection;
    }
    
    public final CellFormat getRowFormat( CVRow row )
    {
        return getCellFormat(getRowFormatIndex(row) );
    }
    
    public final CellFormat getRowFormat( int row )
    {
        return getCellFormat(getRowFormatIndex(row) );
    }
    
    public final short getRowFormatIndex( CVRow row )
    {
        // A missing row falls back to the sheet-wide format index.
        if( row == null )
        {
            return getCellFormatIndex();
        }
        else
        {
            return row.getCellFormatIndex();
        }
    }
    
    public final short getRowFormatIndex( int row )
    {
        return getRowFormatIndex(get(row));
    }

    /**
     * Height in twips: the row's own size, or the sheet default when the row does not exist.
     */
    private short getRowHeight(CVRow row)
    {
        if( row == null )
        {
            return getDefaultRowHeight();
        }
        else
        {
            return row.getSize();
        }
    }

    private short getRowHeight(int row)
    {
        return getRowHeight(get(row));
    }

    public final int getRowHeightInPixels( int row )
    {
        return  CVUnitConverter.twipToPixel(getRowHeight(row)) ;
    }

    /**
     * Sums getColWidth for columns col through offset, inclusive. Unlike getPixelsBetweenCols, the
     * end column is included and no zoom is applied.
     */
    public final int getColWidthInPixels( int col ,int offset)
    {
        int width = 0;
        for(int i=col; i<= offset; i++)
            width += ((CVColInfoMgr)super.getColInfoMgr()).getColWidth(i);
        return width;
    }

    
    public final double getRowHeightInPoints( int row )
    {
        return CVUnitConverter.twipToPoint( getRowHeight( row ) );
    }
    /**
     * @return the rowTop
     */
    public final int getRowTop()
    {
        return rowTop;
    }
    
    @Override
    public final Color getSchemeColor( int color )
    {
        CVBook book = (CVBook) super.getBook(); 
        

        // A theme color scheme takes precedence. The palette lookup through FormatManager is used
        // only when there is no theme or the scheme has no color for this index.
        if( book.m_Theme != null )
        {   
            MSOColor  msoColor = book.m_Theme.getColorScheme().getMSOColor( color );
            if( msoColor != null )
            {
                return msoColor.toRGBColor( this , 0xff );
            }
        }
        
        byte iRGBFormat= FormatManager.getPaletteIndex( color );
        return (book).getPalette().getColor( iRGBFormat );
    }

    
    @Override
    public final IShapeList getShapeList()
    {
        return this.shapeList;
    }
    public final int getShapeCount()
    {
        // Each top-level shape counts once, and groups add all their descendants through
        // getGroupShapeCount. A group with three plain children therefore counts as four.
        int shapeTotal = 0;
        for(int i = 0 ; i < shapeList.size() ; i++)
        {
            shapeTotal++;
            if(shapeList.get( i ) instanceof GroupShape ){
                GroupShape gShape = (GroupShape)shapeList.get( i );
                shapeTotal += this.getGroupShapeCount( gShape );
            }
        }
        return shapeTotal;
    }

    private int getGroupShapeCount(GroupShape gShape)
    {
        int shapeTotal = 0;
        for(int i = 0 ; i < gShape.getChildren().size() ; i++)
        {
            shapeTotal++;
            if(gShape.getChild( i ) instanceof GroupShape ){
                GroupShape gShapeChild = (GroupShape)gShape.getChild( i );
                shapeTotal += this.getGroupShapeCount( gShapeChild );
            }
        }
        return shapeTotal;
    }
    
    /**
     * @return the solverContainer
     */
    @Override
    public final SolverContainer getSolverContainer()
    {
        return solverContainer;
    }
    
    /**
     * zoom이 적용된 기본 row height를 pixel 단위로 돌려준다.
     */
    public final short getViewDefaultRowHeight( float zoom )
    {
        
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: a default height of 17
        // pixels at zoom 0.75 gives 12.75 + 0.5 = 13.25, hence 13.
        return (short)( CVUnitConverter.twipToPixel(getDefaultRowHeight())* zoom + 0.5);
    }
    /**
     * Rounding effort 2 screen pixel. getViewRowHeight().
     */
    public final int getViewRowHeight( int row, float zoom )
    {
        return getViewRowHeight( row, zoom, false );
    }
    /**
     * Rounding effort 2 screen pixel. If bViewState is true, the hidden state of the sheet is ignored.
     */
    public final int getViewRowHeight( int row, float zoom, boolean bViewState )
    {
        // Adds 0.5 and truncates, which rounds non-negative heights to the nearest pixel, e.g.
        // 14.6 becomes 15.
        return (int)( _getViewRowHeight(row,zoom,bViewState) + 0.5);
    }
    public final double _getViewRowHeight( int row, float zoom, boolean bViewState )
    {
        // Returns 0 for a hidden sheet unless bViewState is true, and 0 for a hidden row in every
        // case. Otherwise the result is the row's height, or the sheet default, converted to
        // pixels and scaled by zoom without rounding.
        if ( bViewState==false && isHidden() )
            return 0;
        CVRow r = get(row);
        if ( r != null && r.isHidden() )
            return 0;

        short h = (r == null) ? getDefaultRowHeight() : r.getSize();
        
        return ( CVUnitConverter.twipToPixel(h)* zoom);
    }
    
    /**
     * @return the vPageBreaks
     */
    public final CVPageBreaks getVPageBreaks()
    {
        return m_PrintInfo.getColBreaks();
    }
    
    
    public final CVWsBool getWsBool()
    {
        return m_WsBool;
    }
    /**
     * @return the x
     */
    public final int getX()
    {
        return x;
    }
    /**
     * @return the y
     */
    public final int getY()
    {
        return y;
    }
    /**
     * Get zoom ratio of this sheet.
     **/
    @Override
    public final float getZoomRatio()
    {      
        // Page-break preview has its own zoom value; in normal view the zoom kept by ASheet is
        // returned.
        return isShowPageBreaks() ? m_pageBreakZoomRatio : super.getZoomRatio();
    }
    
    
    /**
     * @return the normal viewing zoom ratio
     */
    public final float getNormalZoomRatio()
    {
        return m_zoomRatio;
    }
    
    /**
     * @return the pageBreak view zoom ratio
     */
    public final float getPageBreakZoomRatio()
    {
        return m_pageBreakZoomRatio;
    }
    
    /**
     * Get zoom ratio number.
     **/
    public final int getZoomRatioPercent()
    {
        
        if(isShowPageBreaks())
        {
            return Math.round( m_pageBreakZoomRatio * 100 );    
        }
        else
        {
            return Math.round( m_zoomRatio * 100 );
        }
        
    }
    
    
    /**
     * GetZoomRecord.
     **/
    public final Dimension getZoomRecord()
    {
        // Reduces the zoom percent over 100 by their greatest common divisor, using Euclid's
        // algorithm. Example: zoom 0.75 gives 75 and 100, the divisor is 25, and the result is 3
        // by 4. Zoom 0 gives 0 by 1.
        int original = Math.round( getZoomRatio() * 100 );
        int curratio = 100;
        int temp;
        int a = original, b = curratio;
        
        if ( a > b ) 
        {
            temp = a;
            a = b;
            b = temp;
        }
        
        while( b > 0 ) 
        {
            temp = a % b;
            a = b;
            b = temp;
        }
        
        return new Dimension((original / a), (curratio / a));
    }
    
    
    /**
     * init.
     */
    @Override
    public final void init( ABook book, int sheetId )
    {
        // ASheet's init runs first. After it, the print info, page-break paper, paper size,
        // conditional formatting, guts, bool options, protection and shape list are all created
        // fresh, so calling init again replaces them.
        super.init ( book, sheetId );
        
        this.m_PrintInfo = new CVPrintInfo( this );
        pageBreakPaper   = new PageBreakDynamicPaper( this );
        this.m_PaperSizeMgr = new CVPaperSizeMgr( this );
        this.conditionalFormattingRuleManager = new ConditionalFormattingRuleMgr();
        
        this.m_Guts = new CVGuts();
        this.m_WsBool = new CVWsBool();
        this.m_protection = new CVSheetProtection( false, this );
        this.shapeList = new ShapeRange();

        outlineCtl = this.createOutlineControl();
        
        //시트에 shapeList를 추가했고 해당 리스너를 등록한다.
        shapeList.addShapeListChangeListener( this );

        initCommentMgr();
    }
    
    /**
     * Protected so a subclass can install its own comment manager; init calls it last.
     */
    protected void initCommentMgr(){
        commentMgr = new CVCommentMgr( this );
    }
    /**
     * 제목에 해당되는 name을 설정한다. region이 주어지지 않았다면 name의 formula에서
     * region을 계산하여 name의 result로 설정한다.
     */
    public final void setTitleName( CVName name, CVRegion region )
    {

        // Only a name called Print_Titles that has a formula is handled; any other name returns
        // without change.
        if(name.getFormula() != null 
                && name.getName().equals("Print_Titles"))
        {
            //Region을 얻어낸다.
            if ( region == null )
            {
                //region을 얻어낸다.
                try
                {
                    // The region is computed from the name's formula relative to this sheet. A
                    // null result or any exception ends the call without touching print info. A
                    // computed region is stored as the name's result.
                    region = (CVRegion) (( CVBook ) super.getBook()).getFormulaManager()
                                                         .getFormulaCalculator().
                                calcDefinedNames( name.getName(), name.getFormula(), getSheetIndex() );
                    if ( region != null )
                    {  
                        name.setResult( region );
                    }
                    else
                    {
                        return;
                    }
                }
                catch( Exception e )
                {
                    return;
                }
            }
            
            
            for ( int h = 0; h < region.getRefCount(); ++h )
            {
                CVRange range = region.getRef( h );
    
                int row1 = range.getRow1();
                int row2 = range.getRow2();
                int col1 = range.getCol1();
                int col2 = range.getCol2();
        
                // A reference spanning all rows (0 to maxRow) sets the column title name, and one
                // spanning all columns sets the row title name. A region holding both kinds of
                // reference sets both.
                if ( (row1 == 0) && (row2 == book.getMaxRow()) )
                {
                    m_PrintInfo.setColTitleName( name );
                } 
                else if ( (col1 == 0) && (col2 == book.getMaxCol() ) )
                {
                    m_PrintInfo.setRowTitleName( name );
                }
                else
                {
                    // A reference of any other shape is only logged.
                    TFLog.trace(TFLog.Category.CALC, "CVSheet setBuiltInName");
                }
            }
        }
    }
    
    /**
     * 지정된 name이 Print_Titles이면 formula와 result를 지운다.
     */
    public static void clearTitleName( CVName name, CVRegion region )
    {
        // Clears the name only when region is non-null and the name is Print_Titles; in every
        // other case the name keeps its formula and result.
        if ( region != null )
        {
            if (name.getName().equals("Print_Titles"))
            {
                name.setFormula( null );
                name.setResult( null );
            }
        }
    }
    /**
     * 각 column이 가지고 있는 정보를 관리해주는 Manager를 초기화한다.
     */
    @Override
    protected final void initColInfos( ABook book )
    {
        // The column manager gets the book's font at index 0 as its font.
        this.m_ColInfos = new CVColInfoMgr( ( CVBook ) super.getBook(), this, 
                                            ( CellFont ) ( ( CVBook ) super.getBook() ).getCellFontMgr().get( 0 ) );
    }


    public final void initSelection( int row, int col )
    {
        // The old selection is cloned before the change, so listeners receive both states. A cell
        // inside a merge selects the whole merged range.
        CVSelection prev = selection.clone();

        if ( getCellFormat( row, col ).isMerged() )
        {
            selection.init( m_MergedCells.getMergeRange( row, col ) );
        }
        else
        {
            selection.init( row, col );
        }
        
        _fireSelectionChange( prev, selection );
    }
    
    public final boolean isAllNotDataCells( CVRange range )
    {
        // True when the cell selector with mode 124 finds nothing in the range.
        return !getCellSelector( ( byte ) 124, 
                                 range.getRow1(), ( short ) range.getCol1(), 
                                 range.getRow2(), ( short ) range.getCol2() ).hasNext();
    }
    
    
    public final boolean isArabic()
    {
        // m_sOptions packs the sheet flags one per bit. Each getter tests its own bit and the
        // matching setter sets or clears it; here bit 0x100 pairs with setArabic.
        return ( m_sOptions & 0x100 ) == 0x100; 
    }
    
    
    /**
     * 열이 분리되어 있는지를 돌려준다.
     */
    public final boolean isColDomainFrozen()
    {
        // The column area counts as frozen only when the freeze bit is on and x is non-zero;
        // isRowDomainFrozen does the same with y.
        return isFrozen() && x != 0;
    }
    
    
    public final boolean isDefaultHdrRGB()
    {
        return ( m_sOptions & 0x80 ) == 0x80;
    }

    
    public final boolean isDefaultZeroHeight()
    {
        return this.m_bDefaultZeroHeight;
    }
    
    
    public final boolean isEmptyCell( int row, int col, boolean isIntColEmptyCell )
    {
        ICell cell = getCell( row, col );
        
        return cell == null || cell.isEmptyCell() ? true : cell.getType() == 0 && cell.isFormulaCell() == false;
    }
    
    
    /**
     * nRowMode는 쓰지 않는다.
     */
    public boolean isFound( int curRow, int curCol, byte nRowMode, boolean exactMatch, 
                            boolean matchCase, String m_FindText )
    {
        CVRange activeRange = getActiveRange( curRow, curCol );
        
        boolean found = false;
        //view에는 active range에서 left-top에 위치한 cell을 active cell로 보여주고
        //formula string에는 active cell관련된 정보를 주기 때문에, row, col이 active range의
        //left-top에 있는 셀인 경우에 대해서만 검색을 한다.
        if ( curRow == activeRange.getRow1() && curCol == activeRange.getCol1() )
        {
            ICell cell = getCell( curRow, curCol );
            
            //빈셀인 경우, 빈셀을 찾으려는 경우 찾은 것으로 본다.
            if ( m_FindText.length() == 0 )
            {
                found = ( cell.isEmptyCell() );
            }
            else
            {
                if ( cell.isEmptyCell() )
                {
                    found = false;
                }
                else
                {
                    String content;
                    
                    //문자열 셀
                    if ( cell.getType() == 2 )
                    {
                        content = ( (CVBook)super.getBook() ).m_SharedStringTable
                                .getText( cell.getSharedStringTableIndexData() ); 
                    }
                    else
                    {
                        content = new Double( cell.getCellDoubleData() ).toString();
                    }
                    
                    String toFind = new String( m_FindText );
                    if ( !matchCase )
                    {
                        toFind = m_FindText.toUpperCase();
                        content = content.toUpperCase();
                    }
                    
                    //exactMatch는 정확하게 일치하는지 여부를 뜻한다.
                    if(exactMatch)
                    {
                        found = content.equals(toFind);
                    } 
                    else 
                    {
                        found = ( content.indexOf(toFind) != -1 );
                    }
                }
            }
        }
        
        return found;
    }
  
    
    public final boolean isFrozen()
    {
        return ( m_sOptions & 0x400 ) == 0x400;
    }
  
    
    public final boolean isFrozenNoSplit()
    {
        return ( m_sOptions & 0x800 ) == 0x800;
    }
    
    
    /**
     * 시트가 숨겨진 시트인지를 돌려준다.
     */
    public final boolean isHidden()
    {
    	// States 32 and 48 count as hidden; every other state value counts as shown.
    	byte stat = this.getState();
    	return (stat == 32
    			|| stat == 48);
    }

    
    //protection type안에 현재 페이지의 상태를 저장한다.
    public final boolean isProtected()
    {
        // This flag lives in m_btType, not m_sOptions. setProtected writes the same 0x40 bit.
        return ( m_btType & 0x40 ) == 0x40;
    }
    
    
    /**
     * 행이 분리되어 있는지를 돌려준다.
     */
    public final boolean isRowDomainFrozen()
    {
        return isFrozen() && y != 0;
    }
    
    
    public final boolean isShowFormulas()
    {
        return ( m_sOptions & 2 ) == 2;
    }

    
    public final boolean isShowGridlines()
    {
        return ( m_sOptions & 4 ) == 4;
    }

    
    //여기서는 원래의 정보를 그대로 준다.
    public final boolean isShowOutlineSymbols()
    {
        return ( m_sOptions & 0x200 ) == 0x200;
    }
    
    public final boolean isShowPageBreaks()
    {
        return ( ( m_sOptions & 1 ) == 1 );
    }

    
    public final boolean isShowRowColHdr()
    {
        return ( m_sOptions & 8 ) == 8;
    }
    
    /**
     * Returns <tt>true</tt> if this sheet is split but not frozen.
     */
    public final boolean isSplit()
    {
        // Split means a non-zero x or y without the freeze bit. With the bit set, the same x and y
        // mean frozen panes instead.
        return ( !isFrozen() && ( x != 0 || y != 0 ) );
    }

    
    public final boolean isVisibleSheet()
    {
        return ( m_sOptions & 0x1000 ) == 0x1000;
    }
    
    
    public final boolean isSelectedTab()
    {
        return ( m_sOptions & 0x20 ) == 0x20;
    }
  
    /**
     * Set active pane.
     */
    public final void setActivePane( short activePane )
    {   
        m_nPnnAct = activePane;
    }
    
    
    public final void setArabic(boolean val)
    {
        if ( val )
        {
            m_sOptions |= 0x100;
        }
        else
        {   
            m_sOptions &=  ~0x100;
        }
    }
    
    
    /**
     * 필요하다면 구현
     */
    @Override
    public final IShape getBackground()
    {
        // Sheets carry no background shape here: the getter returns null and setBackground ignores
        // its argument.
        return null;
    }
    
    @Override
    public final void setBackground( IShape shape )
    {
        
    }
    
    /**
     * Clears this sheet of cells defined within the given range.
     */
    public void dereference( CVRange ref, CVRange patriarchRegion )
    {
        // Only rows that lie both within the sheet's used rows and within ref are visited, and
        // rows that do not exist are skipped.
        int firstRow = getFirstRow();
        int firstRowInPartialRef = Math.max( firstRow, ref.getRow1() );
        int lastRow = getLastRow();
        int lastRowInPartialRef = Math.min( lastRow, ref.getRow2() );
        
        for (int row = firstRowInPartialRef; row <= lastRowInPartialRef; ++row)
        {
            CVRow r = get( row );
        
            if (r != null)
            {
                // Rows inside the patriarch region use the two-argument removal that also receives
                // that region; other rows drop their cells in ref.
                if ( ( patriarchRegion != null ) && patriarchRegion.containsRows( row, row ) )
                {   
                    r.removeCellsInRange(ref, patriarchRegion);
                }
                else
                {   
                    r.removeCellsInRange(ref);
                }
            }
        }
        
        // Whole-column references also clear column info. When ref overlaps the patriarch's
        // columns only in part, the cleared range is cut to the part outside them. Example: ref
        // columns 2 to 10 with patriarch 5 to 20 gives IndexRange(2, 5); ref 8 to 25 gives
        // IndexRange(21, 25).
        if ( ref.isEntireCol( (CVBook) super.getBook() ) )
        {   
            IndexRange colRange = ref.getColRange();
            
            if ( ( ref != null ) && ( patriarchRegion != null ) && (patriarchRegion.containsCol( ref) == false) &&
                   ref.intersectCols( patriarchRegion.getCol1(), patriarchRegion.getCol2() ) == true )
            {
                if ( ref.getCol1() < patriarchRegion.getCol1() )
                {
                    colRange = new IndexRange( ref.getCol1(), patriarchRegion.getCol1() ); 
                }
                else
                {
                    colRange = new IndexRange( patriarchRegion.getCol2() + 1, ref.getCol2() );
                }
            }
            
            ( ( CVColInfoMgr ) super.getColInfoMgr() ).clear( ( short ) 0, colRange );
        }
    }
    
    
    public final void setCellData( int row, int col, ICell cell )
    {
        CVRow r = (CVRow) getDesiredRow( row );
        r.setCellData( col, cell );
    }


    public final void setCellFormatIndex( short cellFormatIndex )
    {
        // The event carries no old or new value; listeners only learn that cell data changed.
        this.cellFormatIndex = cellFormatIndex;

        //fire an event
        fireEvent( "cellData", null, null );
    }


    public final void setCellFormatIndexOfWorkSheet( CVRange ref, short cellFormatIndex )
    {
        // The sheet-wide format changes only when the reference passes
        // isToChangeWorkSheetProperty. Unlike setCellFormatIndex, no event is fired.
        if ( ref.isToChangeWorkSheetProperty( (CVBook) super.getBook() ) )
        {
            this.cellFormatIndex = cellFormatIndex;
        }
    }
    
    
    public final void setCellStruns( int row, int col, Strun[] struns )
    {
       // For a text cell whose format has the string-prefix flag, the first character is dropped
       // before the text is paired with the runs. A text of length 0 or 1 leaves the cell
       // unchanged. The cell then gets the shared string table index for text plus runs, and keeps
       // its own format index.
       String content;
       if ( get ( row, col ).isTextCell() && getCellFormat (row, col).isStrPrefix() )
       {
           String text = getCellTextData (row, col);
           if ( text.length() <= 1 )
           {
               return;
           }
           content = text.substring(1);
       }
       else
       {
           content = getCellTextData (row, col);
       }

       CVUnicodeString s = new CVUnicodeString( content, struns );

       setCellData ( row, col, ( (CVBook) super.getBook() ).m_SharedStringTable.getIndexOf( s ), getCellFormatIndex(row, col) );
    }
    
    
    public final void setColInfos( CVColInfoMgr colIfoMgr ) 
    {
        this.m_ColInfos = colIfoMgr;
    
        fireEvent("miscModified", null, null);
    }
    
    
    /**
     * 인자로 넘어온 colLeft값으로 변경하고, 관련 이벤트를 날려준다.
     */
    public final void setColLeft( int colLeft )
    {
        // The event fires even when the new value equals the old one.
        int ocl = this.colLeft;
        this.colLeft = colLeft;
        
        //fire an event
        fireEvent( "colLeft", new Integer( ocl ), new Integer( this.colLeft ) );
    }


    public final void setDefaultHdrRGB( boolean defaultHdrRGB )
    {
        if(defaultHdrRGB)
        {
            m_sOptions |= 0x80;
        }
        else
        {
            m_sOptions &= ~0x80;
        }
    }

    
    public final void setDefaultRowHeightInTwips(short defaultHeight)
    {
        m_sDefaultRowHeight = defaultHeight;
    }

    public final void setDefaultZeroHeight( boolean isDefaultZeroHeight )
    {
        this.m_bDefaultZeroHeight = isDefaultZeroHeight;
    }
    
    
    public final void setFrozen( boolean frozen )
    {
        if ( frozen )
        {   
            m_sOptions |= 0x400;
        }
        else
        {   
            m_sOptions &= ~0x400;
        }
    }

    
    //x, y 값을 즉시 적용하기 위해 사용한다.
    public final void setFrozenWithEvent( boolean frozen, int x, int y )
    {
        // Nothing happens when the frozen state is unchanged. Otherwise x and colLeft are both set
        // to x, and y and rowTop are both set to y, without their own events. A single sheetFrozen
        // event carries the old and new flag.
        boolean oldFrozen = this.isFrozen();
        if ( oldFrozen != frozen )
        {
            //frozen 여부를 변화시킨다.
            setFrozen( frozen );
            
            //x, y나 colLeft, rowTop나 같은 값이 되도록 한다.
            int oldX = this.x;
            this.x = x;
            int oldColLeft = this.colLeft;
            this.colLeft = x;
            int oldY = this.y;
            this.y = y;
            int oldRowTop = this.rowTop;
            this.rowTop = y;
            
            //fire an event
            fireEvent( "sheetFrozen", new Boolean( !frozen ), new Boolean( frozen ) );
        }
    }
    
    public final void setFrozenNoSplit( boolean noSplit )
    {
        if ( noSplit )
        {
            m_sOptions |= 0x800;
        }
        else
        {
            m_sOptions &= ~0x800;
        }
    }

    
    public final void setGridColor( byte gridColor )
    {
        m_btGridColor = gridColor;        
    }
    
    /**
     * 인자 leftCol으로 leftCol값을 변경하고, 관련 이벤트를 날려준다.
     */
    public final void setLeftCol( int leftCol )
    {
        int oldLeftCol = this.leftCol;
        this.leftCol = leftCol;
        
        //fire an event
        fireEvent( "leftCol", new Integer( oldLeftCol ), new Integer( this.leftCol ) );
    }


    public final void setOptions( short options ) 
    {
        this.m_sOptions = options;
    }


    public final void setPrintInfo(CVPrintInfo info)
    {
        m_PrintInfo = info;
    }
    
    /**
     * Protecting also marks the book as having a protected sheet. Unprotecting clears only this
     * sheet's bit and leaves the book's flag as it is.
     */
    public final void setProtected( boolean protect )
    {
        if ( protect )
        {
            m_btType |= 0x40;
            ( (CVBook)super.getBook() ).bookSheetProtect = true;
        }
        else
        {
            m_btType &= ~0x40;            
        }
    }


    
    
    public final void setRemoveSplit( boolean removeSplit )
    {
        if(removeSplit)
        {
            m_sOptions |= 0x8000;
        }
        else
        {
            m_sOptions &= ~0x8000;         
        }
    }
    
    
    /**
     * documentLoaded 되기 전에 pool에 필요한 만큼의 용량을 확보해 
     * 놓음으로써 필요한 용량만큼의 performance를 확보한다.
     */
    public final void initRowsBeforeLoad( int firstRowExist, int lastRowExist )
    {
        // After the block array is sized, every slot gets a fresh import block, replacing any
        // block already there.
        this.ensureCapacity( firstRowExist, lastRowExist );
        if( rowBlocks != null )
        {
            for( int i = 0 ; i < rowBlocks.length ; i++)
            {
                rowBlocks[i] = createRowBlockForImport();
            }
        }
    }
    
    public final void setRowTop(int rowTop)
    {
        int oldRowTop = this.rowTop;
        this.rowTop = rowTop;
        
        //fire an event
        fireEvent( "rowTop", new Integer( oldRowTop ), new Integer( this.rowTop ) );        
    }

    public final void setShowFormulas( boolean showFormulas )
    {
        // The event fires only when the value actually changes, and it carries the old and new
        // flags.
        if( showFormulas != isShowFormulas() )
        {
            Boolean oldValue = new Boolean( isShowFormulas() );
            
            if( showFormulas )
            {
                m_sOptions |= 2;
            }
            else
            {
                m_sOptions &= ~2;
            }
            
            fireEvent( "showFormulas",  oldValue , new Boolean( showFormulas ) );
        }    
    }
    
    public final void setShowGridlines( boolean showGridlines )
    {
        if(showGridlines)
        {
            m_sOptions |= 4;
        }
        else
        {
            m_sOptions &= ~4;         
        }
    }
    
    public final void setShowOutlineSymbols( boolean showOutlineSymbols )
    {
        // Turning outline symbols on creates the row and column outline managers if they are
        // missing. Turning them off only clears the bit and keeps existing managers.
        if ( showOutlineSymbols )
        {
            m_sOptions |= 0x200;
            this.makeRowOutlineManager(); //row manager를 생성한다.
            this.makeColOutlineManager(); //col manager를 생성한다.
        }
        else
        {
            m_sOptions &= ~0x200;         
        }
    }
    
    
    public final void setShowPageBreaks( boolean showPageBreaks )
    {
        // As with show-formulas, pageBreak fires only on a real change. Because getZoomRatio
        // depends on this bit, the effective zoom switches with it.
        if ( showPageBreaks != isShowPageBreaks() )
        {
            Boolean oldValue = new Boolean( isShowPageBreaks() );

            if ( showPageBreaks )
            {
                m_sOptions |= 1;
            }
            else
            {   
                m_sOptions &= ~1;         
            }
            
            //fire an event
            fireEvent( "pageBreak", oldValue, new Boolean( showPageBreaks ) );
        }
    }
    
    
    public final void showPageBreakLine()
    {
        // The page-break-line flag is only raised while the dirty flag is false.
        if (!m_bShowPageBreakLineDirty) 
        {
            m_bShowPageBreakLIne = true;
        }
    }
    
    
    public final void setShowRowColHdr( boolean showRowColHdr )
    {
        if( showRowColHdr )
        {
            m_sOptions |= 8;
        }
        else
        {
            m_sOptions &= ~8;
        }
    }

    public final void setShowZeroValues( boolean showZeroValues )
    {
        if( showZeroValues )
        {
            m_sOptions |= 0x10;
        }
        else
        {
            m_sOptions &= ~0x10;         
        }
    }
    
    public final void setTopRow(int topRow)
    {
        int oldTopRow = this.topRow;
        this.topRow = topRow;
        
        //fire an event
        fireEvent( "topRow", new Integer( oldTopRow ), new Integer( this.topRow ) );        
    }

    
    public final void setVisibleSheet( boolean visible )
    {
        if( visible )
        {
            m_sOptions |= 0x1000;
        }
        else
        {
            m_sOptions &= ~0x1000;   
        }
    }

    
    public final void setSelectedSheetTab( boolean selected )
    {
        if( selected )
        {
            m_sOptions |= 0x20;
        }
        else
        {
            m_sOptions &= ~0x20;   
        }
        
        // multiSheetSelectionChanged fires even when the bit was already in the requested state.
        fireEvent( "multiSheetSelectionChanged", null, null );
    }
    
    public final void setX(int x)
    {
        int oldX = this.x;
        this.x = x;
        
        //fire an event
        fireEvent( "x", new Integer( oldX ), new Integer( this.x ) );
    }
    
    public final void setY(int y)
    {
        int oldY = this.y;
        this.y = y;
        
        //fire an event
        fireEvent( "y", new Integer( oldY ), new Integer( this.y ) );        
    }

    /**
     * Set zoom Ratio
     */
    public final void setZoomRatio( float zoom )
    {
        Float oldZoom;
        
        // The zoom is stored into the value for the current mode, page break or normal, and the
        // zoom event carries that mode's previous value.
        if ( isShowPageBreaks() )
        {
            //pagebreak mode.
            oldZoom = new Float( m_pageBreakZoomRatio );
            m_pageBreakZoomRatio = zoom;
        }
        else
        {
            //normal mode.
            oldZoom = new Float( m_zoomRatio );
            m_zoomRatio = zoom;
        }
        
        //fire an event
        fireEvent( "zoom", oldZoom, new Float( zoom ) );
    }
    
    public final void _setZoomRatio( float zoom )
    {
        Float oldZoom;
        
        if ( isShowPageBreaks() )
        {
            //pagebreak mode.
            oldZoom = new Float( m_zoomRatio );
            m_pageBreakZoomRatio = zoom;
        }
        else
        {
            //normal mode.
            oldZoom = new Float( m_pageBreakZoomRatio );
            m_zoomRatio = zoom;
        }
        
        //fire an event
        fireEvent( "zoom", oldZoom, new Float( zoom ) );
    }
    
    /**
     * pageBreakViewZoomRatio set
     */
    public final void setPageBreakZoomRatio( float zoom )
    {
        Float oldZoom = new Float( m_pageBreakZoomRatio );

        m_pageBreakZoomRatio = zoom;
        
        //fire an event
        fireEvent( "zoom", oldZoom, new Float( m_pageBreakZoomRatio ) );
    }

    /**
     * Set zoom ratio directly.
     */
    public final void setZoomRatio( int w, int h )
    {
        // Example: w 3 and h 4 give 0.75. The division is in floating point, so h 0 yields an
        // infinite or NaN zoom instead of an exception.
        setZoomRatio( w / ( float ) h );
    }
    
    
    public final void setNormalZoomRatio( float zoom )
    {
            // Sets the normal-view zoom without an event, whatever mode is current.
            m_zoomRatio = zoom;
    }

    
    
    /**
     * @return the string
     */
    @Override
    public String toString()
    {
        return "SheetName=" + m_strName;
    }
    
  
    @Override
    public final IClientTextbox createClientTextbox( IShape shape )
    {
        return new CVTextObject();
    }
    
    @Override
    public final void propertyChanged( DrawingModelEvent ev )
    {
        IShape.Key key = ev.getKey();
                
        // Selection changes call shapeSelectionChanged first. shapeSelection then fires with the
        // shape as the new value when selected, or as the old value when deselected.
        if ( key == IShape.SELECTION )
        {
            IShape shape = ( IShape ) ev.getSource();
                
            shapeSelectionChanged( shape );
            
            IShape selectedShape = ( shape.isSelected() == true ) ? shape : null;
             
            IShape unSelectedShape = ( shape.isSelected() == true ) ? null : shape;
            
            fireEvent("shapeSelection", unSelectedShape, selectedShape);
        }
        else if ( key == IShape.BOUNDS )
        {
            fireEvent("shapeBounds",null, ev.getSource() );
        }
        else if ( key == IShape.PROPERTIES || key == IShape.FILL_FORMAT || key == IShape.LINE_FORMAT ||
                  key == IShape.SHADOW_FORMAT || key == IShape.BLIP_FORMAT || key == IShape.TEXT_FORMAT ||
                  key == IShape.GEOTEXT_FORMAT || key == IShape.CLIENT_TEXTBOX)
        {
            //fire an event
            
            fireEvent( "shapeProperties",null, ev.getSource() );
        }
        else if ( key == IShape.ROTATION )
        {
            fireEvent("shapeRotation",null, ev.getSource() );
        }
        else
        {
            // Keys not handled above end here. Any key that listChanged registers needs a branch
            // in this method, or its changes would throw.
            throw new IllegalArgumentException( "Unknown event key : " + key );
        }
    }
    
  
    protected void shapeSelectionChanged( IShape shape )
    {
    }

    
    /**
     * @see com.tf.drawing.ShapeListChangeListener#listChanged(com.tf.drawing.ShapeListChangeEvent)
     */
    @Override
    public void listChanged( ShapeListChangeEvent ev )
    {   
        int type = ev.getType();
        IShape newShape = null;
        IShape oldShape = null;
        
        // For every event type the affected shape is read from getOldShape.
        IShape changedShape = ev.getOldShape();
        
        // 0: 추가, 1: 제거, 2: 변경
        if ( type == 0 )
        {   
            // The eleven keys registered here are exactly the ones propertyChanged handles.
            changedShape.addModelListener( IShape.SELECTION, this );
            changedShape.addModelListener( IShape.BOUNDS, this );
            changedShape.addModelListener( IShape.ROTATION, this );
            changedShape.addModelListener( IShape.PROPERTIES, this );
            changedShape.addModelListener( IShape.FILL_FORMAT, this );
            changedShape.addModelListener( IShape.LINE_FORMAT, this );
            changedShape.addModelListener( IShape.SHADOW_FORMAT, this );
            changedShape.addModelListener( IShape.BLIP_FORMAT, this );
            changedShape.addModelListener( IShape.TEXT_FORMAT, this );
            changedShape.addModelListener( IShape.GEOTEXT_FORMAT, this );
            changedShape.addModelListener( IShape.CLIENT_TEXTBOX, this );


            newShape = changedShape;
        }
        else if ( type == 1 )
        {   
            // Removal unregisters the same eleven keys, so a removed shape no longer reports to
            // this sheet.
            changedShape.removeModelListener( IShape.SELECTION, this );
            changedShape.removeModelListener( IShape.BOUNDS, this );
            changedShape.removeModelListener( IShape.ROTATION, this );
            changedShape.removeModelListener( IShape.PROPERTIES, this );
            changedShape.removeModelListener( IShape.FILL_FORMAT, this );
            changedShape.removeModelListener( IShape.LINE_FORMAT, this );
            changedShape.removeModelListener( IShape.SHADOW_FORMAT, this );
            changedShape.removeModelListener( IShape.BLIP_FORMAT, this );
            changedShape.removeModelListener( IShape.TEXT_FORMAT, this );
            changedShape.removeModelListener( IShape.GEOTEXT_FORMAT, this );
            changedShape.removeModelListener( IShape.CLIENT_TEXTBOX, this );
            oldShape = changedShape;
        }
        else if ( type == 2 )
        {
            // A change keeps the existing listeners and reports the shape as the new value only.
            // Whatever the type, the book then fires shapeListChanged, with both values null for
            // an unknown type.
            newShape = changedShape;
        }
        
        
        ( (CVBook) super.getBook() ).fireSheetEvent( this, "shapeListChanged", oldShape, newShape );
    }
    
    
    /**
     * @return color index
     */
    public final int getTabColorIndex()
    {
        return this.tabColorIndex;
    }


    
    /**
     * @param tabColorIndex the tab color index to set
     */
    public final void setTabColorIndex( int tabColorIndex )
    {
        this.tabColorIndex = tabColorIndex;
    }

    
    
    /**
     * @return the autoFilterHandler
     */
    public final CVAutoFilterManager getAutoFilterManager() {
        return autoFilterHandler;
    }


    /**
     * @param af the autoFilterHandler to set
     */
    public final void setAutoFilterManager( CVAutoFilterManager af) {
        this.autoFilterHandler = af;
    }

    
    /**
     * @return the sharedFmlMgr
     */
    public final AbstractFormulaManager getSharedFormulaManager() {
        return this.m_sharedFmlMgr;
    }
    
    
    public final boolean isRowBelow(){
        return m_WsBool.rowSumsBelow;
    }
    
    
    public final boolean isColRight(){
        return m_WsBool.colSumsRight;
    }


    /**
     * 지정한 영역 행들을 전체로 지정해서 숨기거나 숨김을 푼다.
     * 
     * @param startRow startRow
     * @param endRow endRow
     * @param bHidden true:숨기기
     */
    public final void setRowHidden( int startRow, int endRow, boolean bHidden )
    {
        int i;
        // newRow is called for every index in the range, including rows not present before.
        // Afterwards the summary row next to the range gets its collapsed flag set from bHidden.
        for( i = startRow ; i <= endRow ; i++)
        {
            newRow( i ).setHidden( bHidden );
            
        }
        
        // Hiding the rows is followed by marking the neighbouring summary row through
        // setRowCollapsed.
        setRowCollapsed(startRow, endRow, bHidden);
    }
    
    /**
     * 셀렉션으로 지정된 행들을 숨기거나 숨김을 푼다.
     * 
     * @param sel the CVSelection
     * @param isHidden true:숨기기
     */
    public final void setRowHidden( CVSelection sel, boolean isHidden, boolean forceUnhidding ){
        int iRows = sel.getRefCount(); 
        if( isHidden ){
            for( int j=0; j<sel.getRefCount(); j++ )
            {
                CVRange refRange = sel.getRef(j);
                // For a whole-column reference, the default row height becomes 0 and each existing
                // row from the first to the last used row is hidden. Then every range of the
                // selection is collapsed.
                if( refRange.isEntireCol( (CVBook) super.getBook() ) )
                {
                	//높이 0으로 설정하기
                	this.m_sDefaultRowHeight = 0;
                    for(int kk = getFirstRow(), lastRow = getLastRow(); kk <= lastRow; kk++)
                    {
                        CVRow currentRow = this.get(kk);
                        if(currentRow != null){
                            currentRow.setHidden(true);
                        }
                    }
                    //모두 접기하기
                    setRowCollapsed(sel, isHidden, false);
                }
                else
                {
                    // Other references hide their rows through the range version. If the range
                    // starts at row 0, the top row is reset to 0.
                    int startRow = refRange.getRow1();
                    int endRow = refRange.getRow2();
                    setRowHidden(startRow, endRow, true );
                    if( startRow == 0 )
                    {
                        this.setTopRow( startRow );
                    }
                }
            }
        }
        else{
            // Unhiding restores a zero default height to DEFAULT_ROW_HEIGHT. Any unhidden row with
            // size 0 gets that default height, so it becomes visible again.
            int m_sDefaultRowHeight = this.getDefaultRowHeight();
            if( m_sDefaultRowHeight == 0 )
            {
                m_sDefaultRowHeight = CVSheet.DEFAULT_ROW_HEIGHT;
                this.m_sDefaultRowHeight = (short)m_sDefaultRowHeight;
            }
            
            for( int j=0; j<iRows; j++ )
            {
                CVRange refRange = sel.getRef(j);
                // Only existing rows inside the sheet's used rows are touched; rows that do not
                // exist stay missing.
                int nFrom = Math.max( this.getFirstRow(), refRange.getRow1() );
                int nEnd = Math.min( this.getLastRow(), refRange.getRow2() );
                for(int kk = nFrom; kk <= nEnd; kk++)
                {
                    CVRow currentRow = this.get(kk);
                    if(currentRow != null){
                        currentRow.setHidden(isHidden);
                        if( currentRow.getSize() == 0 )
                        {
                            currentRow.setSize( (short)m_sDefaultRowHeight );
                        }
                    }
                }
                if(nFrom == 0){
                    setTopRow( nFrom );
                }
            }
            //숨김에서 풀려지는 로우의 요약 로우의 접힌 상태를 풀어준다.
            this.setRowCollapsed(sel, isHidden, false);
        }
        // The auto filter manager, if present, is told to hide or unhide the same selection.
        if(this.autoFilterHandler != null){
            if(isHidden){
                this.autoFilterHandler.hide(sel);
            }
            else
            {
                this.autoFilterHandler.unhide(sel);
            }
        }
        // The selection is tagged with this sheet's xti, and a cellData event tells listeners to
        // refresh.
        sel.setXti( CVBaseUtility.getXti( this ) );
        this.fireEvent( "cellData", null, null );
    }

    /**
     * 그룹 설정을 한다.
     * 
     * @param sel 그룹 설정 영역
     * @param collapse 접기/펼치기 여부
     */
    private void setRowCollapsed(CVSelection sel, boolean collapse, boolean forExtend)
    {
        CVGroupArray groupArray;
        CVGroup aGroup;

        for( int i = 0; i < sel.getRefCount(); i++ ){
            CVRange curRef = sel.getRef(i);
            if( collapse ){
                // Collapsing hands each range to the row-range version.
                this.setRowCollapsed(curRef.getRow1(), curRef.getRow2(), collapse);

            }
            else{
                //주어진 영역과 겹쳐지는 그룹들을 가져온다.
                groupArray = this.getOutlineCtl().getGroupsWithRange(curRef, true);
                //요약 로우와 상세 로우의 상대적인 위치
                boolean rowabove = this.m_WsBool.rowSumsBelow;
                // With forExtend false, every group that getGroupsWithRange returns for the range
                // has its summary row expanded, without firing an event.
                if(!forExtend){
                    //그룹수만큼 반복한다.
                    for(int j=0; j<groupArray.top; j++){
                        // The summary row is the group's last index when rowSumsBelow is set,
                        // otherwise its first index minus 2.
                        aGroup = groupArray.get(j);
                        CVRow currentRow = this.get(rowabove ? aGroup.getLast() : (aGroup.getFirst()-2));
                        //요약 로우가 접기 상태이면 접기 상태를 풀어준다. (do not need event!)
                        if((currentRow != null) && (currentRow.isCollapsed() == true))
                            currentRow.setCollapsed(false);
                    }
                }
                else{
                    // With forExtend true, only the row just after the range (rowSumsBelow) or
                    // just before it is expanded. A negative index is clamped to 0.
                    int orgRowNo = (rowabove ? (curRef.getRow2()+1) : (curRef.getRow1()-1)); 
                    if(orgRowNo < 0){
                        orgRowNo = 0;
                    }
                    if((this.get(orgRowNo) != null) && (this.get(orgRowNo).isCollapsed())){
                        this.get(orgRowNo).setCollapsed(false);
                    }
                }
            }//collapse
        }  
    }

    /**
     * 그룹 설정을 한다.
     * 
     * @param startRow 그룹 설정 시작 Row No.
     * @param endRow 그룹 설정 끝 Row No. 
     * @param collapse 접기/펼치기 여부
     */
    private void setRowCollapsed(int startRow, int endRow, boolean collapse){
        int row = 0;
        boolean rowabove = this.m_WsBool.rowSumsBelow;
        //상세 로우에서 시작한 경우 요약 로우를 찾아서 처리하여야 한다.
        //요약 로우가 위쪽인 경우와 아래쪽인 경우에 따라 상대적인 인덱스 값이 달라진다.
        if( rowabove ){
            // With summaries below, the summary row is endRow + 1, and nothing happens at the
            // book's last row. Otherwise it is startRow - 1, nothing happens from row 0, and
            // endRow becomes startRow so the comparison uses the first detail row.
            if(endRow >= ( ( CVBook ) super.getBook() ).getMaxRow())
                return;
            row = endRow+1;
        }
        else{
            //요약 로우가 첫번째 로우 위에 있는 것은 처리하지 않는다.
            if(startRow <= 0)
                return;
            row = startRow-1;
            endRow = startRow;
        }
        //상,하위 그룹의 레벨을 비교하여 상위 그룹일 경우 접기 상태를 설정한다.
        CVRow aboveRow  = this.get(endRow);
        CVRow belowRow = this.get(row);
    
        if((aboveRow != null)){
            //접기 상태를 적용할 대상 로우가 없으면 만들어준다.
            if(belowRow == null)
                belowRow = this.newRow(row);
            // The summary row's collapsed flag is set only when the detail row's level is higher.
            // Example: detail level 2 beside summary level 1 collapses, while equal levels do
            // nothing. A missing detail row means no change; a missing summary row is created
            // first.
            if(aboveRow.getOutlineLevel() > belowRow.getOutlineLevel())
                    belowRow.setCollapsed(collapse);
        }
    }
    
    /**
     * @return outLineControl
     */
    public final CVOutlineControl getOutlineCtl(){
        return this.outlineCtl;
    }
    
    /**
     * @return colOutlineManager
     */
    public final CVOutlineManager getColOutlineManager(){
        return this.colOutlineManager;
    }
    
    /**
     * @return colOutlineManager
     */
    public CVOutlineManager makeColOutlineManager(){
        // Built once from the column info present at that moment. removeColOutlineManager followed
        // by this call builds a fresh one.
        if(this.colOutlineManager == null)
            this.colOutlineManager = new CVOutlineManager((CVColInfoMgr)super.getColInfoMgr());
        return this.colOutlineManager;
    }
    
    /**
     * 현재 시트의 col-outline manager를 제거한다.
     */
    public final void removeColOutlineManager(){
        this.colOutlineManager = null;
    }
    
    /**
     * @return rowOutlineManager
     */
    public final CVOutlineManager getRowOutlineManager(){
        return this.rowOutlineManager;
    }
    
    /**
     * 현재 시트의 row-outline manager를 제거한다.
     */
    public final void removeRowOutlineManager(){
        this.rowOutlineManager = null;
    }
    
    /**
     * @return row-outline manager
     */
    public CVOutlineManager makeRowOutlineManager(){
        if(this.rowOutlineManager == null)
            this.rowOutlineManager = new CVOutlineManager();
        return this.rowOutlineManager;
    }
    
    /**
     * Holds one list of groups per outline level, each group a start, end and level derived from
     * row or column outline levels. As an inner class, its no-argument constructor reads the rows
     * of the enclosing sheet.
     */
    public class CVOutlineManager
    {
        protected CVOutline outline;
        public CVOutlineManager(){
            super();
            // outline has to exist before the scan, because the scan raises outline.maxLevel and
            // adds groups to it.
            init();
            this.init(CVSheet.this,getFirstRow(),getLastRow());
        }

        protected final void init(CVSheet sheet, int startRow, int endRow ){
            OutlineCreateInfo topInfo;

            Stack<OutlineCreateInfo> stack = new Stack<OutlineCreateInfo>();
            // A stack keeps one open group per level. A rise in level pushes one entry per new
            // level, each starting at i + 1. A fall in level, or a missing row, closes every open
            // group deeper than the new level with end i. Example: levels 0, 1, 2, 2, 0 on rows 0
            // to 4 give a level-2 group (3, 4) and a level-1 group (2, 4).
            for(int i=startRow;i<=endRow;i++){
                CVRow row = sheet.get(i);
                if(row != null){
                    byte nextLevel = row.getOutlineLevel();
                    int stackSize = stack.size();

                    if (stackSize > 0){
                        topInfo = stack.peek();
                        if (nextLevel < topInfo.level){
                            this.setGroupFromStack(stack, nextLevel, i);
                        } 
                        else if ( nextLevel > topInfo.level ){
                            // maxLevel follows the deepest level seen, so later queries know how
                            // many level lists to read.
                            if(nextLevel > outline.maxLevel)
                                outline.maxLevel = nextLevel;
                            for ( byte g = (byte)(topInfo.level + 1); g <= nextLevel; g++){
                                stack.push(new OutlineCreateInfo(g, i+1));
                            }
                        }
                    }
                    else if ( nextLevel > 0 ){
                        if(nextLevel > outline.maxLevel)
                            outline.maxLevel = nextLevel;
                        for ( byte j = 1; j <= nextLevel; j++){
                            stack.push(new OutlineCreateInfo(j, i+1));
                        }
                    }
                }
                else {
                    this.setGroupFromStack(stack, 0, i);
                }
            }

            // Groups still open after the last row are closed with end endRow + 1.
            this.setGroupFromStack(stack, 0, endRow+1);
        }

        public CVOutlineManager(CVColInfoMgr mgr){
            super();
            init();
            this.init(mgr, mgr.getFirstCol(), mgr.getLastCol());
        }

        protected final void init(CVColInfoMgr mgr, int startCol, int endCol ){
            OutlineCreateInfo topInfo;

            Stack<OutlineCreateInfo> stack = new Stack<OutlineCreateInfo>();
            // Mirrors the row scan, reading outline levels from column info; a missing column
            // closes all open groups just as a missing row does.
            for(int i=startCol;i<=endCol;i++){
                CVColInfo colInfo = mgr.getColInfo(i);
                if(colInfo != null){
                    byte nextLevel = colInfo.getOutlineLevel();
                    int stackSize = stack.size();

                    if (stackSize > 0){
                        topInfo = stack.peek();
                        if (nextLevel < topInfo.level){
                            this.setGroupFromStack(stack, nextLevel, i);
                        } 
                        else if ( nextLevel > topInfo.level ){
                            if(nextLevel > outline.maxLevel)
                                outline.maxLevel = nextLevel;
                            for ( byte g = (byte)(topInfo.level + 1); g <= nextLevel; g++){
                                stack.push(new OutlineCreateInfo(g, i+1));
                            }
                        }
                    }
                    else if ( nextLevel > 0 ){
                        if(nextLevel > outline.maxLevel)
                            outline.maxLevel = nextLevel;
                        for ( byte j = 1; j <= nextLevel; j++){
                            stack.push(new OutlineCreateInfo(j, i+1));
                        }
                    }
                }
                else {
                    this.setGroupFromStack(stack, 0, i);
                }
            }

            this.setGroupFromStack(stack, 0, endCol+1);
        }

        private void setGroupFromStack(Stack<OutlineCreateInfo> stack, int level, int end){
                //우선 끝체크 
                while((stack.size() != 0) && (stack.peek().level > level)){
                    // Popped entries go into the list for their own level, so each list receives
                    // groups in the order they close.
                    OutlineCreateInfo newTopInfo = stack.pop();
                    outline.get(newTopInfo.level).add(new CVGroup( newTopInfo.start, end, newTopInfo.level));
                }
        }

        private void init() {
            outline = new CVOutline();
        }

        public final CVOutline getIntersectedOutline( CVGroup group, boolean checkAdjacentGroup )
        {
            List<List> rlt = new ArrayList<List>(outline.maxLevel);
            List<Object> levelOutline = new LinkedList<Object>();
            // For each level from 1 up, groups are collected whose span meets the given group's
            // first to last index. When checkAdjacentGroup is true, that window is widened by one
            // on each side.
            for( int l = 1, max = outline.maxLevel; l <= max; l++ ){
                //주어진 그룹 영역 검색 범위를 설정한다. 검색 범위는 경우에 따라 현재 영역보다 넓어질 수 있다. (인자를 통해 결정된다)
                int selRow1 = group.getFirst();
                int selRow2 = group.getLast();
                if(checkAdjacentGroup == true){
                    selRow1--;
                    selRow2++;
                }
                // The inner loop stops at the first group starting after the window, which relies
                // on each level's list being ordered by start. The outer scan ends at the first
                // level with no hit, so the result covers levels 1 to k without gaps.
                for(int i = 0, gSize = outline.get(l).size(); i < gSize; i++){
                    CVGroup thisGroup = outline.get(l).get(i);
                    if(thisGroup.getLast() >= selRow1){
                        if(thisGroup.getFirst() > selRow2){
                            break;
                        }
                        levelOutline.add(thisGroup);
                    }
                }
                //해당 레벨에 겹치는 그룹이 없으면 더 이상 검색하지 않는다.
                if(levelOutline.size() <= 0){
                    break;
                }
                rlt.add(new ArrayList(levelOutline));
                levelOutline.clear();
            }
            // The returned outline gets the number of levels found and the matching groups per
            // level, as copies of the collected lists.
            List[] groups = new List[rlt.size()];
            rlt.toArray(groups);
            return new CVOutline((byte)groups.length, groups);
        }
        /**
         * @return  outline
         */
        public final CVOutline getOutline(){
            return this.outline;
        }
        private final class OutlineCreateInfo{
            /**
             * A stack entry for a group still open during the scan: its level and the index where
             * it starts.
             */
            byte level;
            int start;
            public OutlineCreateInfo(byte level, int start ){
                super();
                this.level = level;
                this.start = start;
            }
        }
    }


    /**
     * 최대 row index
     */
     @Override
     public final int getMaxRow( )
     {
         return this.getBook().getMaxRow();
     }
     
     /**
      * 최대 col index
      */
      @Override
      public final short getMaxCol( )
      {
          return this.getBook().getMaxCol();
      }
    /**
     * @return the lastShapeID
     */
    @Override
    public final int getLastShapeID() {
        // Shape IDs are tracked per sheet in the book's drawing ID map. create relies on
        // increaseLastShapeID and this getter reading the same counter.
        return ( ( CVBook ) super.getBook() ).drawingIDMap.getLastShapeID( this );
    }
    
    /**
     * @return the lastShapeID after increase
     */
    @Override
    public final long increaseLastShapeID() {
        return ( ( CVBook ) super.getBook() ).drawingIDMap.increaseLastShapeID( this );
    }    
    
    /**
     * the column infomation manager을 돌려준다.
     */
    public final CVColInfoMgr getColInfoMgr()
    {
        return (CVColInfoMgr) super.getColInfoMgr();
    }
    /**
     * 새 row block을 만든다.
     */
    @Override
    protected CVRowBlock createRowBlock()
    {
        return new CVRowBlock();
    }
    
    
    protected CVRowBlock createRowBlockForImport()
    {
        // Variant of createRowBlock used only by initRowsBeforeLoad to fill the block array before
        // a document is loaded.
        return new CVRowBlock( true );
    }
    
    /**
     * row를 돌려준다.
     */
    @Override
    public final CVRow get( int row )
    {
        return (CVRow)super.get( row );
    }
    
    
    /**
     * 인자로 넘어온 row index를 가지고 현재 사용중인 RowBlock을 돌려준다.
     */
    @Override
    public final CVRowBlock getRowBlock( int rowBlockIndex )
    {
        return (CVRowBlock) super.getRowBlock( rowBlockIndex );
    }
    
    
    /**
     * 해당 index를 가지는 row를 생성한다.
     */
    @Override
    public final CVRow newRow( int no )
    {
        return (CVRow)super.newRow( no );
    }
    
    
    @Override
    public final CVRow newRow( int no, int begin, int end )
    {
        return (CVRow)super.newRow( no, begin, end );
    }
    /**
     * msg에 해당되는 이벤트를 트리거한다.
     */
    @Override
    public void fireEvent( String property, Object oldValue, Object newValue )
    {
        super.fireEvent( property, oldValue, newValue );
    }


    protected CVRow createRow( short rowNo, short ixfe, boolean addToSharedFormulas )
    {
        // Shared by createRow_2; a subclass can return its own row type by overriding this.
        return new CVRow (rowNo, ixfe, addToSharedFormulas );
    }    
    
    
    public final AbstractFormulaManager getArrayFormulaManager()
    {
        return this.m_arrayFmlMgr;
    }


    public final void setChartDoc4ChartSheet( ChartDoc cd ){
        // The cast requires a CVCalcChartDoc. An existing chartShape is kept, because
        // getChartShapeForChartSheet only builds a shape while chartShape is null.
        this.chartDoc = (CVCalcChartDoc)cd;
    }
    

    /**
     * Read and written only through setAutoBreakMode and isAutoBreakMode; starts as true.
     */
    private boolean autoBreakMode = true;
    
    private CVRange autoBreakRange = null;
    
    public CVAutoFilterManager autoFilterHandler;
    /**
     * 배열 수식 담고있다.
     */
    protected AbstractFormulaManager m_arrayFmlMgr = new AbstractFormulaManager();
    
    /**
     * 공유 수식 가지고 있다.
     */
    private AbstractFormulaManager m_sharedFmlMgr = new AbstractFormulaManager();
    
    private boolean m_bDefaultZeroHeight;
    
  
    /**
     * PaperSize 관리해주는 class
     */
    private CVPaperSizeMgr m_PaperSizeMgr;
    
    /**
     * the conditional formatting rules manager
     */
    private ConditionalFormattingRuleMgr  conditionalFormattingRuleManager;
      
    
    /**
     * 인쇄 정보.
     */
    public CVPrintInfo m_PrintInfo;     //PrintInfo  
    
    /**
     * PageBreak-PaperSize Controller
     */
    protected PageBreakDynamicPaper pageBreakPaper;    
    
    /**
     * the left index of column.
     */
    private int colLeft;

    /**
     * the outline manager
     */
    protected CVOutlineManager colOutlineManager; 
    
    /**
     * the comment manager
     */
    protected CVCommentMgr  commentMgr;
    
    /**
     * the top index of row.
     */
    private int rowTop;

    /**
     * the row outline manager
     */
    protected CVOutlineManager rowOutlineManager; 

    /**
     * CVHostControlShape와 연결된 chartmodel.
     */
    private CVCalcChartDoc chartDoc;

    private int x;

    private int y;
    
    private CVHostControlShape chartShape;

    /**
     * guts 정보를 가진다.
     */
    private CVGuts m_Guts;

    /**
     * bool optionds of worksheet.
     */
    private CVWsBool m_WsBool;

    /**
     * show page break 상태일 때의 zoom 설정값
     */
    private float m_pageBreakZoomRatio = 0.6f;

    /**
     * sheet protection에 의한 password등의 정보를 가진다.
     */
    private CVSheetProtection m_protection;

    /**
     * shape 목록
     */
    protected IShapeList shapeList;

    private SolverContainer solverContainer = new SolverContainer();
    
    protected CVOutlineControl outlineCtl;

    private boolean m_bShowPageBreakLIne = false;

    private boolean m_bShowPageBreakLineDirty = false;
            
    /**
     * gridline 색상 index.
     **/
    private byte m_btGridColor = 56;
        
    /**
     * active pane.
     */
    private short m_nPnnAct = 3;

    /**
     * Scratch result shared by both next-position methods; transient, so it is not part of
     * serialized state.
     */
    private transient int[] m_Position = new int[2];
    
    public CVHyperlinkMgr hyperlinkMgr = new CVHyperlinkMgr();
    
    private int tabColorIndex = -1; // default color index

    public static Dimension m_OrgChartSizeOfChartSheet = null;
    
    /**
     * Runs once when the class loads and asks the CVApplication instance for the size, so every
     * sheet shares one value. The public static field can still be replaced later.
     */
    static
    {
        m_OrgChartSizeOfChartSheet = CVApplication.getInstance().getOrgChartSizeOfChartSheet();
    }
    
}

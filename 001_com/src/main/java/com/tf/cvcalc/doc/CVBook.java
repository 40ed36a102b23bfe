/*
 * The workbook of a spreadsheet document. It builds a CVSheet for each sheet slot and hands each
 * sheet's drawing container to the drawing layer; a chart sheet uses the container of its chart
 * shape. It also counts shapes across sheets, relays loading progress to registered import
 * listeners, and switches the active sheet and the selected tabs while firing property-change
 * events. The helper objects are set up by two methods: initBook creates the options, palette and
 * range factory that the create overloads use, and newBook creates the listener list, image data
 * manager, drawing ID map and differential format manager.
 */
package com.tf.cvcalc.doc;

import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.doc.filter.IImportListener;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.SplitMenuColors;
import com.tf.drawing.TextFormat;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.Area;
import com.tf.spreadsheet.doc.CVEvent;
import com.tf.spreadsheet.doc.CVImageDataMgr;
import com.tf.spreadsheet.doc.CalcDocumentProperties;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.ISheetBounds;
import com.tf.spreadsheet.doc.ImmutableRangeFactory;
import com.tf.spreadsheet.doc.Ref;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.DifferentialCellFormatMgr;
import com.tf.spreadsheet.doc.format.LocaleUtility;
import com.tf.spreadsheet.doc.format.Palette;
import com.seltatec.ole.StorageEntry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 스프레드시트 문서(workbook)
 */
public class CVBook extends ABook implements IDrawingGroupContainer, ISheetBounds, ImmutableRangeFactory {

   public boolean bBackup = false;
   public StorageEntry	storageEntry;
   public int m_nLeftmostSheet;
    
   public boolean bookSheetProtect = false;
   public boolean bUseselfs = false;
   
   
   private boolean isExternBookRef = false;
   
   public DifferentialCellFormatMgr differentialCellFormatMgr;

   public int password;
   
   public boolean prot4rev;			//Protect을 위한
   public int prot4revPass;	

   public boolean structureProtect = false;
   public boolean windowProtect = false;
   
   public CalcDocumentProperties documentProperties;
   
   /**
      * ShapeId 할당에 사용된다.
      */
   public DrawingIDMap drawingIDMap;
   
   /**
    *  도형 Property의 기본값
    */
	private Hashtable defShapeProperty;

    
    /**
     * Each new book reads both codes once, when it is constructed: the region code comes from the
     * system locale and the behavior code from the application locale.
     */
    private short regionLocaleCode = LocaleUtility.getCountryCode(TFLocale.getSystemLocale());
    private short behaviorLocaleCode = LocaleUtility.getCountryCode(TFLocale.getApplicationLocale());

    private Vector gotoHistory = new Vector<>();

    /**
     * The four create overloads hand their work to immutableRangeFactory, and this method is where
     * it is assigned. Calling any create before initBook has run therefore finds no factory.
     */
    protected final void initBook() {
        m_Options = new CVOptions();
        m_Palette = new Palette();
        
        immutableRangeFactory = new CVImmutableRangeFactory(this);
    }
    
    /**
     * Calc 문서 타입을 리턴함.
     * @see com.tf.spreadsheet.doc.ABook#getType()
     */
    public final int getType() {
        return 1;
    }

    /**
     * Every sheet the superclass creates is a CVSheet, which is why getSheet(int) and the other
     * sheet lookups here can cast the superclass result without checking.
     */
    protected ASheet createSheet(int sheetIndex) {
        return new CVSheet(this, sheetIndex);
    }
    
    /**
     * insertSheet(int) passes this null name on to the two-argument insertSheet. Because the
     * method is protected and not final, a subclass can override it to supply a name instead.
     */
    protected String getInsertedSheetName() {
        return null;
    }
    
    public final void insertSheet(int index) {      
        insertSheet(index, getInsertedSheetName());
    }

    public final CVSheet getSheet(int index) {
        return (CVSheet) super.getSheet(index);
    }
    
    /**
     * Sheets are searched in index order and the first matching shape is returned. A chart sheet
     * is searched through its chart's drawing container, and null comes back when no sheet holds
     * the ID.
     */
    public final IShape findShape(long objId) {
        IShape shape = null;
        int sheetCount = getSheetCount();
        for (int i = 0; i < sheetCount; i++) {
            // sheet가 차트인 경우도 고려해야 한다.
            IDrawingContainer drawingContainer = getDrawingContainer(i);
            // drawingContainer is not null for a chart sheet, because getDrawingContainer
            // substitutes an empty container when the chart has none.
            shape = drawingContainer.findShape(objId);
            if (shape != null) {
                return shape;
            }
        }
        return shape;
    }

    /**
     * This runs after the superclass set-up and replaces the listener list and the managers with
     * fresh ones, so any listeners registered before this call are dropped.
     */
    public void newBook() {
        super.newBook();
        this.importListeners = new ArrayList<IImportListener>(); 
        m_ImageDataMgr = new CVImageDataMgr();
        drawingIDMap = new DrawingIDMap();
        differentialCellFormatMgr = new DifferentialCellFormatMgr();
    }

    protected void initNameMgr() {
        m_nameMgr = new CVNameMgr(this);
    }
    
    public CVNameMgr getNameMgr() {
        return (CVNameMgr) super.getNameMgr();
    }
    
    public void deleteSheet(int index) {
        
    }
    
    /**
     * The event is wrapped in a CVEvent with the sheet as its source, so listeners can tell which
     * sheet changed.
     */
    protected final void fireSheetEvent(ASheet sheet, String property, Object oldValue, Object newValue) {
        listeners.firePropertyChange(new CVEvent(sheet, property, oldValue, newValue));
    }
 
    
    //==================Drawing Method====================
    
    /** The book's document properties; a book that was not read with them gets empty ones. */
    public final CalcDocumentProperties getDocumentProperties() {
        if (documentProperties == null) {
            documentProperties = new CalcDocumentProperties();
        }
        return documentProperties;
    }

    public final IBlipStore getBlipStore() {
        return m_ImageDataMgr;
    }
    
    public final SplitMenuColors getSplitMenuColors() {
        return null;
    }
    
    public final void setCellFontMgr(CellFontMgr fontMgr) {
        m_CFontMgr = fontMgr;
    }    
    
    /**
     * 객체 Property의 기본값을 설정한다.
     * @see com.tf.drawing.IDrawingContainer#getDefaultProperties()
     */
    public final Hashtable getDefaultProperties() {
		// The table is built on the first call and cached. Every later caller gets the same
		// Hashtable instance, so a change one caller makes to it is seen by all later callers.
		if (defShapeProperty == null) {
	
			defShapeProperty = new Hashtable();
	
			FillFormat fillFormat = new FillFormat();
			fillFormat.setColor(new MSOColor(new Color(0x89B1E1)));
			defShapeProperty.put(IShape.FILL_FORMAT, fillFormat);
	
			LineFormat lineFormat = new LineFormat();
			lineFormat.setColor(new MSOColor(new Color(0x3A70B1)));
			lineFormat.setWidth(2);
			defShapeProperty.put(IShape.LINE_FORMAT, lineFormat);
			
			TextFormat textFormat = new TextFormat();
			textFormat.setAutoTextMargin(true);
			defShapeProperty.put(IShape.TEXT_FORMAT, textFormat);
		}
		return defShapeProperty;
	}

	public final CVOptions getOptions() {
        return (CVOptions)super.getOptions();
    }
    
    
    /**
     * 모든 시트의 도형 개수를 구한다. Chart sheet는 차트 내부의 도형 개수를 센다.
     * @return 전체 도형 개수
     */
    public final int getTotalShapeCount(){
        int shapeCount = 0;
        int sheetCount = getSheetCount();
        for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++) {
            CVSheet sheet = getSheet(sheetIndex);
            if (sheet.getSheetType() == 2) { // chart sheet
                CVHostControlShape hostControlShape = sheet.getChartShapeForChartSheet();
                // A chart sheet with no chart shape or no drawing container adds zero to the count
                // instead of failing.
                if (hostControlShape == null) continue;
                MSODrawingContainer drawingContainer = hostControlShape.getHostDrawingContainer();
                if (drawingContainer == null) continue;
                IShapeList shapeList = drawingContainer.getShapeList();
                if (shapeList != null) {
                    shapeCount += shapeList.size();
                }
            } else {
                // A sheet that is not a chart sheet adds the size of its own shape list.
                shapeCount += sheet.getShapeList().size();
            }
        }
        return shapeCount;
    }
    
    
    /**
     * @see com.tf.drawing.IDrawingGroupContainer#getDrawingContainer(int)
     */
	public final IDrawingContainer getDrawingContainer(int index) {
        CVSheet sheet = getSheet(index);
        if (sheet.getSheetType() == 2) { // chart sheet
            CVHostControlShape hostControlShape = sheet.getChartShapeForChartSheet();

            // 완전히 삭제 당하는 경우 container를 얻을 수 없다.
            MSODrawingContainer container = hostControlShape == null ? null : hostControlShape.getHostDrawingContainer();
            // The substitute container is created again on every call and is not kept, so shapes
            // added to it are not stored in the book.
            if( null == container )
                container = new MSODrawingContainer();
           
            return container;
        }
        return sheet;
    }
    
    
    /**
     * 차트 Import 리스너들
     */
    public List<IImportListener> importListeners;
    /**
     * chart Importer를 등록한다.
     * @param importListener
     */
    public final void addImportListerner(IImportListener importListener){
        // This needs newBook to have run, because importListeners is assigned there. The list
        // accepts duplicates, so a listener added twice is notified twice.
        importListeners.add(importListener);
    }
    
    /**
     * 차트임포터들한테 OK 알려줌
     */
    public final void bookLoaded(){
        IImportListener importListener;
        // Listeners are notified in the order they were registered.
        for (Iterator<IImportListener> iIter = importListeners.iterator(); iIter.hasNext();) {
            importListener = iIter.next();
            
            importListener.bookLoaded();
        }      
    }
    
    /**
     * spreadsheetFormatImporter가 Row의 로딩이 끝났음을 차트에게 알려준다.
     * @param sheetIndex
     * @param rowIndex
     */
    public final void rowIsLoaded(int sheetIndex, int rowIndex){
        IImportListener importListener;
        for (Iterator<IImportListener> iIter = importListeners.iterator(); iIter.hasNext();) {
            importListener = iIter.next();
            
            // Each row notification is passed to the listeners as rowBlockLoaded, along with the
            // sheet index and row index.
            importListener.rowBlockLoaded(sheetIndex, rowIndex);
        }
    }
    
    /**
     * spreadsheetFormatImporter가 Sheet의 로딩이 끝났음을 차트에게 알려준다.
     * @param sheetIndex
     */
    public final void aSheetLoaded(int sheetIndex){
        IImportListener importListener;
        for (Iterator<IImportListener> iIter = importListeners.iterator(); iIter.hasNext();) {
            importListener = iIter.next();
            
            importListener.aSheetLoaded(sheetIndex);
        }
    }
    
    /**
     * active sheet index를 변경하고 UI가 반응하도록 이벤트를 보낸다.
     * @param oldSheet
     * @param activeSheetIndex
     */
    public final void setActiveSheetIndex(ASheet oldSheet, int activeSheetIndex){
    	// Here the index is stored without comparing it to the current one. If every visible sheet
    	// is selected, or the new sheet's tab is not selected, the selection is reduced to the new
    	// sheet alone. For example, with visible sheets 0, 1 and 2 all selected, activating 1
    	// leaves only 1 selected. Only the activeSheet event is fired, not
    	// multiSheetSelectionChanged.
    	this.activeSheetIndex = activeSheetIndex;
    	
    	if (isAllMultiSheetSelected() || !getSheet(activeSheetIndex).isSelectedTab()) {
    		selectSheetOnly(activeSheetIndex);
    	}
    	
    	CVSheet newSheet = (CVSheet) super.getActiveSheet();
    	listeners.firePropertyChange("activeSheet", oldSheet, newSheet);
    }
    
    /**
     * Hidden sheets are skipped, so their tab-selection flags are left as they were. On visible
     * sheets other than the target, a flag is cleared only when it is currently set.
     */
    private void selectSheetOnly(int activeSheetIndex) {
		for (int i = 0; i < getSheetCount(); i++) {
			CVSheet sheet = getSheet(i);
			if (!sheet.isHidden()) {
				if (i == activeSheetIndex) {
					sheet.setSelectedSheetTab(true);
				} else {
					if (sheet.isSelectedTab()) {
						sheet.setSelectedSheetTab(false);
					}
				}
			}
		}
	}
    
    /**
     * active sheet를 설정하게되면 MultiSelection sheet list의 정보도 초기화를 시킨다.
     * @param activeSheetIndex
     */
    public final void setActiveSheetIndex(int activeSheetIndex){
    	
    	// oldSheet is read before the index changes. When the index is unchanged, oldSheet and
    	// newSheet are the same sheet, and both events still fire.
    	CVSheet oldSheet = getSheet(this.activeSheetIndex), newSheet = getSheet(activeSheetIndex);
        if(this.activeSheetIndex != activeSheetIndex){
            this.activeSheetIndex = activeSheetIndex;
            if (isAllMultiSheetSelected() || !newSheet.isSelectedTab()) {
        		selectSheetOnly(activeSheetIndex);
        	}
            newSheet =  (CVSheet) super.getActiveSheet();
        }
        
        // The selection event is fired before activeSheet, so listeners see the updated tab
        // selection when the active-sheet change arrives.
        listeners.firePropertyChange("multiSheetSelectionChanged", null, null);
        listeners.firePropertyChange("activeSheet", oldSheet, newSheet);
    }
    
    /**
     * This sets the field only: tab selection is not updated and no event is fired.
     */
    public final void _setActiveSheetIndex(int index) {
    	this.activeSheetIndex = index;
    }

	/**
	 * Hidden sheets are ignored. If sheet 0 is visible and selected and sheet 1 is visible but not
	 * selected, the result is false. The result is true when there are no visible sheets at all.
	 */
	private boolean isAllMultiSheetSelected() {
		for (int i = 0; i < getSheetCount(); i++) {
			CVSheet sheet = getSheet(i);
			if (!sheet.isHidden() && !sheet.isSelectedTab()) {
				return false;
			}
		}

		return true;
	}

    
    /**
     * @return An active sheet.
     */
    public final CVSheet getActiveSheet() {
        return (CVSheet) super.getActiveSheet();
    }
    
    //import/export
    public final CVBookInfo getBookInfo() {
        return (CVBookInfo) super.getBookInfo();
    }
    
   
    /**
     * Last tab index를 설정합니다.
     * @param i
     */
    public final void setLastTabIndex(int i) {
        this.lastTabIndex = i;
    }
    
    /**
     * This stays null until initBook runs.
     */
    private ImmutableRangeFactory immutableRangeFactory;

    public final Ref create(int row, int col) {
        return immutableRangeFactory.create(row, col);
    }

    public final Area create(int row1, int col1, int row2, int col2) {
        return immutableRangeFactory.create(row1, col1, row2, col2);
    }

    public final IRange3D create(int sheetIndex, int row, int col) {
        return immutableRangeFactory.create(sheetIndex, row, col);
    }

    public final IRange3D create(int sheetIndex1, int sheetIndex2, int row1, int col1, int row2) {
        return immutableRangeFactory.create(sheetIndex1, sheetIndex2, row1, col1, row2);
    }

    public final DrawingIDMap getDrawingIDMap() {
        return drawingIDMap;
    }
    
    /**
     * getBlipStore returns this same manager, and newBook replaces it with a new instance.
     */
    public CVImageDataMgr m_ImageDataMgr;
}

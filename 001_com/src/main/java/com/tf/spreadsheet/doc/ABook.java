package com.tf.spreadsheet.doc;

import com.tf.common.api.IDocument;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.DateTimeParser;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.LocaleUtility;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.doc.formula.CVFormulaManager;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.NumberParser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

/**
 * The ABook represents an one book instance.
 */
public class ABook 	implements IDocument, ISheetBounds, IXTIContainer {
    
    /** book info. */
    public ABookInfo bookInfo;
    
    /** The last tabIndex. */
    protected int lastTabIndex;
    
    /** The active sheet index including the hidden sheets. */
    protected int activeSheetIndex;
    
    /** The function table. */
    protected CVFunctionTable functionTable;
    
    /** The name manager. */
    protected ANameMgr m_nameMgr;
    
    /** The sheets. */
    protected ASheet[] m_Sheets = new ASheet[0];
    
    /** The cell font manager. */
    protected CellFontMgr m_CFontMgr;
    
    /** The shared string table. */
    public CVSharedStringTable m_SharedStringTable;
    
    /** The cell format manager. */
    public CellFormatMgr m_CFormatMgr;
    
    /** The cell format string manager. */
    public FormatStrMgr m_FormatStrMgr;
    
    /** The supporting reference book manager. */
    public CVSupBookMgr m_SupBookMgr;
    
    /** The external reference index manager. */
    public CVXTIMgr m_xtiMgr;
    
    /** The external name manager. */
    public CVExternNameMgr m_AddinMgr;
    
    /** the vba manager */
    public CVExternNameMgr m_VbaMgr;
    
    /** The book option for the application settings. */
    protected AOptions m_Options;
    
    /** The theme information from the loaded file. */
    public IDrawingMLThemeCore m_Theme;
    
    /** The formula manager.  */
    protected CVFormulaManager m_formulaMgr;
    
    /** The flag for the book type. <br>true : xlsx <br>false : xls */
    public boolean isXlsx = false;
    
    /** The color palette manager (index color and real color) */
    protected Palette m_Palette;
    
    /**
     * the CVFormatHandler
     */
    public CVFormatHandler m_FormatHandler = new CVFormatHandler();
    
    /**
     * This parser returns a date string for a input number.
     */
    public DateTimeParser m_dateTimeParser = new DateTimeParser(m_FormatHandler);
    
    /**
     * This parser returns a number string for a input number.
     */
    public NumberParser m_numberParser = new NumberParser();
    
    public boolean updateSuccess = true;
    
    /**
     * The string version information of the book.
     */
    public String m_strVersion = "3.0";
    
    /**
     * property change listener
     */
    protected PropertyChangeSupport listeners;
    
    public short regionLocaleCode;
    public short behaviorLocaleCode;
	public int localeIndex;
	
    /**
     * The default constructor.
     */
    public ABook() {
        // The mapped values are the country calling codes of the listed locales; any other or
        // missing locale leaves -1.
        Locale l = TFLocale.getSystemLocale();
        
        String lstr = null;
        // country calling code of the system locale, -1 if unknown
        int localeIndex = -1;
        if (l != null) {
            lstr = l.toString();
            if(lstr.equals("ko_KR")){
            	localeIndex = 82;
            }else if(lstr.equals("de_DE")){ // for de
            	localeIndex = 49;
            }else if(lstr.equals("zh_CN")){ // for CHN
            	localeIndex = 86;
            }else if(lstr.equals("ja_JP")){ // for JPN
            	localeIndex = 81;
            }else if(lstr.equals("en_AU")){ // for AUS
            	localeIndex = 61;
            }else if(lstr.equals("en_US")){ // for ENG
            	localeIndex = 1;
            }else if(lstr.equals("fr_FR")){ // for FRN
            	localeIndex = 33;
            }else if(lstr.equals("de_DE")){ // never reached, de_DE is matched above
            	localeIndex = 52;
            }else if(lstr.equals("is_IS")){ // for ISL
            	localeIndex = 354;
            }else if(lstr.equals("es_ES")){ // for ESP
            	localeIndex = 34;
            }else if(lstr.equals("en_GB")){ // for UK
            	localeIndex = 44;
            }else if(lstr.equals("it_IT")){ // for italy
            	localeIndex = 39;
            }else if(lstr.equals("zh_TW")){ // for TWN
            	localeIndex = 886;
            }else if(lstr.equals("es_MX")){ // for MEX
            	localeIndex = 52;
            }else if(lstr.equals("pt_BR")){ // for BRA
            	localeIndex = 55;
            }else{
            	localeIndex = -1;
            }
        }
    	// The local variable shadows the field, so the result must be copied here explicitly.
    	this.localeIndex = localeIndex;
        
        // Created before newBook() so any listener-dependent work during initialization has a
        // support object to use.
        listeners = new PropertyChangeSupport(this);

        // Region code follows the system locale while behavior code follows the application
        // locale; the two can differ.
        regionLocaleCode  = LocaleUtility.getCountryCode( TFLocale.getSystemLocale() );
        behaviorLocaleCode  = LocaleUtility.getCountryCode( TFLocale.getApplicationLocale());
        
        newBook();
    }
    
    /**
     * Create a new book for resetting the internal fields.
     *  
     */
    public void newBook() {
        // Order matters: the XTI manager is built over the supbook manager, and the formula
        // manager is created last so it can use the managers already set up on this book.
        this.initBook();
        this.initNameMgr();
        this.initCellFontMgr();
        m_SharedStringTable = new CVSharedStringTable();
        this.initFunctionTable();
        m_CFormatMgr = new CellFormatMgr();
        m_AddinMgr = new CVExternNameMgr();
        m_VbaMgr = new CVExternNameMgr();
        this.m_SupBookMgr = new CVSupBookMgr(this);
        this.m_xtiMgr = new CVXTIMgr(this.m_SupBookMgr);
        this.initFormulaManager();
    }
    
    /**
     * Get the book type.
     * @return book type
     */
    @Override
    public int getType() {
        return 0;
    }
    
    /**
     * Get the sheet count.
     * @return the sheet count
     */
    public final int getSheetCount() {
        // m_Sheets starts as an empty array, but setSheets can store null, so null counts as zero
        // sheets.
        return m_Sheets == null ? 0 : m_Sheets.length;
    }
    
    /**
     * Get the sheet at the input index.
     *
     * @param index	The sheet index.
     * @return the sheet
     */
    public ASheet getSheet(int index) {
        ASheet sheet = null;
        try {
            // Any out-of-range index, including negative, yields null instead of an exception.
            sheet = m_Sheets[index];
        } catch (ArrayIndexOutOfBoundsException ex) {
            // ignored (returns null).
        }
        return sheet;
    }
    
    /**
     * Get a max column index in this book.
     *
     * @return the maxColumn
     */
    @Override
    final public short getMaxCol() {
        // Zero-based limits: 16384 columns for xlsx, 256 for xls.
        return isXlsx ? (short) 16383 : (short) 255;
    }
    
    /**
     * Get a max row index.
     *
     * @return the maxRow
     */
    @Override
    final public int getMaxRow() {
        // Zero-based limits: 1048576 rows for xlsx, 65536 for xls.
        return isXlsx ? 1048576 - 1 : 65536 - 1;
    }
    
    
    /**
     * Fire a sheet event. The model listeners will receive this event.
     *
     * @param sheet
     *            The source sheet.
     * @param propertyName
     *   The changed property.
     * @param oldValue
     *   The old property.
     * @param newValue
     *   The new property.
     */
    protected void fireSheetEvent(ASheet sheet, String propertyName, Object oldValue, Object newValue) {
        CVEvent event = new CVEvent(sheet, propertyName, oldValue, newValue);
        listeners.firePropertyChange(event);
    }
    
    /**
     * Get the cell font manager.
     *
     * @return cell font manager.
     */
    final public CellFontMgr getCellFontMgr() {
        return m_CFontMgr;
    }
    
    /**
     * Get the active sheet.
     *
     * @return active sheet.
     */
    public ASheet getActiveSheet() {
        return getSheet(activeSheetIndex);
    }
    
    /**
     * Get the active sheet index.
     * @return the active sheet index
     */
    final public int getActiveSheetIndex() {
        return activeSheetIndex;
    }
    
    /**
     * Get the formula manager
     *
     * @return the formula manager
     */
    final public CVFormulaManager getFormulaManager(){
        return m_formulaMgr;
    }
    
    /**
     * Find the external sheet index.
     * 
     * @param tabFirst	The first tab.
     * @param tabLast	The last
     * @param name		The name
     * @return the sheet index
     */
    final public int findExternSheetIndex(int tabFirst, int tabLast, String name){
        // The sheet count is passed only as a context value; with a null book name the internal
        // supbook index is used and it is ignored.
        int thisSheetIndex = this.getSheetCount();
        int supbookIndex = findSupBookIndex(thisSheetIndex, name);
        return m_xtiMgr.getIndexOf(supbookIndex, tabFirst, tabLast);
    }
    
    /**
     * Find the external sheet index.
     * 
     * @param firstTabIndex		The first tab index.
     * @param lastTabIndex		The last tab index.
     * @return The index.
     */
    final public int findExternSheetIndex(int firstTabIndex, int lastTabIndex) {
        int thisSheetIndex = this.getSheetCount();
        int supbookIndex = findSupBookIndex(thisSheetIndex, null);
        return m_xtiMgr.getIndexOf(supbookIndex, firstTabIndex, lastTabIndex);
    }
    
    /**
     * Find the sup book Index.
     * 
     * @param thisSheetIndex	The sheet index.
     * @param bookName			The book name.
     * @return The sup book index.
     */
    private int findSupBookIndex(int thisSheetIndex, String bookName) {
        if (bookName == null) {
            return this.m_SupBookMgr.getInternalSupbookIndex();            
        } else { // External reference.
            CVSupBook supBook = new CVSupBook(this, thisSheetIndex, bookName);
            return this.m_SupBookMgr.getIndexOf(supBook);
        }
    }
    
    /**
     * Get the sheet index by the input name.
     * 
     * @param name	The book name.
     * @return the sheet index
     */
    final public int getSheetIndex(String name) {
        // Case-insensitive match, returning the first hit; sheets must all be non-null or this
        // throws.
        for (int i = 0; i < m_Sheets.length; i++)
          if (m_Sheets[i].getName().equalsIgnoreCase(name)) {
              return i;
          }
        return -1;
    }
    
    /**
     * Get the text in the shared string table.
     * 
     * @param idx	The sst index.
     * @return text
     */
    final public String getTextFromSST(int idx) {
        return m_SharedStringTable.getText(idx);
    }
    
    /**
     * Get the run objects in the shared string table.
     * 
     * @param idx	The sst index.
     * @return the text run objects.
     */
    final public Strun[] getStruns(int idx) {
        CVUnicodeString tmp = (CVUnicodeString) m_SharedStringTable.get(idx);
        return (tmp == null) ? null : tmp.getStruns();
    }
    
    /**
     * Get the index of the shared string. The new key (string) will be added into the inner table.
     * 
     * @param key 	The new key.
     * @return shared string index
     */
    final public int getSSTIndex(CVUnicodeString key){
        return m_SharedStringTable.getIndexOf(key);
    }
    
    /**
     * Get the index of the shared string. The new key (string) will be added into the inner table.
     * 
     * @param key 	The new key.
     * @return shared string index
     */
    final public int getSSTIndex(String key){
        // A null key is stored as the empty string so callers always get a valid index back.
        String key_ = (key==null) ? "" : key;
        CVUnicodeString ustr = new CVUnicodeString(key_); 
        ustr.setText(key_);
        return m_SharedStringTable.getIndexOf(ustr);
    }
    
    /**
     * Initialize the book.
     */
    protected void initBook() {
        this.m_Options = new AOptions();
        this.m_Palette = new Palette();
    }
    
    /**
     * Initialize the format string manager.
     */
    final public void initFormatStrMgr(){
        this.m_FormatStrMgr = new FormatStrMgr(m_FormatHandler);
    }
    
    /**
     * Get the book options.
     * 
     * @return the book options
     */
    public AOptions getOptions() {
        return m_Options;
    }
    
    /**
     * Get the book info.  
     */
    public ABookInfo getBookInfo() {
        return bookInfo;
    }
    
    /**
     * Get the sheet names in the book.
     * @return	book sheets.
     */
    final public String[] getSheetNameList() {
        String[] sheetNames = new String[getSheetCount()];
        for (int i = 0; i < sheetNames.length; i++) {
            sheetNames[i] = m_Sheets[i].getName();
        }
        return sheetNames;
    }
    
    
    /**
     * Get the sheets array.
     * 
     * @return	book sheets.
     */
    protected final ASheet[] getSheets(){
        return m_Sheets;
    }
    
    /**
     * Get the name manager of this book.
     * 
     * @return	Name manager.
     */
    public ANameMgr getNameMgr() {
        return m_nameMgr;
    }
    
    /**
     * Get the external name of the external name manager.
     * If the external name is a vba function, and return that vba name.
     * 
     * @param xti_ix	The external reference index.
     * @param name_ix	The external name index.
     * @return external name.
     */
    final public CVExternName getExternName( int xti_ix, int name_ix){
        
        // Both lookups are cast and dereferenced without checks, so the xti index must be valid.
        CVXTI xti = (CVXTI) this.m_xtiMgr.get(xti_ix);
        CVSupBook supbook = (CVSupBook) this.m_SupBookMgr.get(xti.getIndexSupBook());   
        CVExternName retExternName = null;
        
        if( supbook.isAddInFunction() ){
            retExternName = (CVExternName)this.m_AddinMgr.get(name_ix );
        } else if( supbook.isVbaFunction() ){
            retExternName = (CVExternName)this.m_VbaMgr.get(name_ix );
        } else if (!supbook.isInternalReference()){
            retExternName = (CVExternName)supbook.getExternTabMgr().get(name_ix);                
        } 
        else if (supbook.isInternalReference()) {
            // Internal references fall back to the book's defined names when the supbook has no
            // extern name at that index; the copy carries flag value 0.
            retExternName = (CVExternName)supbook.getExternTabMgr().get(name_ix);
            if( retExternName == null ){
                try{
                    CVName name = this.getNameMgr().get( name_ix );
                    if( name != null ){
                        retExternName = new CVExternName(name.getName(), name.getFormula(), (short)0);
                    }
                }catch(Exception e){
                    // ignored (returns null).
                }
            }
        }
        return retExternName;
    }
    
    /**
     * Initialize the function table.
     */
    protected void initFunctionTable(){
        functionTable = new CVFunctionTable();
    }
    
    /**
     * Intialize the name manager, that only creates and binds it.
     */
    protected void initNameMgr() {
        m_nameMgr = new ANameMgr(this);
    }
    
    /**
     * Get the function table.
     * 
     * @return function table.
     */
    final public CVFunctionTable getFunctionTable() {
        return functionTable;
    }
    
    /**
     * Initialise the cell font manager.
     */
    protected void initCellFontMgr(){
        m_CFontMgr = new CellFontMgr();
    }
    
    /**
     * Initialize the formula manager
     */
    protected void initFormulaManager() {
        m_formulaMgr = new CVFormulaManager(this);
    }
    
    /**
     * Get the first sheet index by XTI index.
     * 
     * @param xtiIndex The XTI index.
     * @return the first sheet index
     * @see com.tf.spreadsheet.doc.IXTIContainer#getFirstSheetIndex(short)
     */
    @Override
    final public int getFirstSheetIndex(short xtiIndex) {
        CVXTI xti = (CVXTI)this.m_xtiMgr.get(xtiIndex);
        return xti.getIndexTabFirst();
    }
    
    /**
     * Get the last sheet index by XTI index.
     * @param xtiIndex The XTI index.
     * @return the last sheet index
     * @see IXTIContainer#getLastSheetIndex(short)
     */
    @Override
    final public int getLastSheetIndex(short xtiIndex) {
        CVXTI xti = (CVXTI)this.m_xtiMgr.get(xtiIndex);
        return xti.getIndexTabLast();
    }
    
    /**
     * Get the color palette.
     * 
     * @return the color palette.
     */
    final public Palette getPalette(){
        return m_Palette;
    }
    
    /**
     * Creates the default sheets.
     * 
     * @param sheetCount	The initial sheet count.
     */
    final public void createDefaultSheets( int sheetCount ) {
        m_Sheets = new ASheet[sheetCount];
        for (int i = 0; i < m_Sheets.length; i++) {
            ASheet sheet = createSheet(i);
            // Tab indexes are taken from a book-wide counter that only grows, so each new sheet
            // gets a value never used before in this book.
            sheet.setTabIndex(++lastTabIndex);
            m_Sheets[i] = sheet;
        }
    }
    
    /**
     * Create and return the sheet.
     * 
     * @param sheetId	The sheet id.
     * @return new sheet added to the work book.
     */
    protected ASheet createSheet( int sheetId  ) {
        return new ASheet(this, sheetId);
    }
    
    /**
     * Set the sheet at the index.
     * 
     * @param index		Sheet index.
     * @param sheet		The sheet object.
     */
    final protected void setSheet(int index, ASheet sheet) {
        m_Sheets[index] = sheet;
    }
    
    /**
     * Sets the sheets array.
     * 
     * @param sheets	book sheets.
     */
    final public void setSheets(ASheet[] sheets){
        m_Sheets = sheets;
    }
    
    /**
     * Inserts the sheet.
     * 
     * @param index		The position to be inserted.
     * @param name		The sheet name.
     */
    public void insertSheet(int index, String name){
        // The XTI manager is shifted first so existing external references keep pointing at the
        // same sheets after insertion.
        this.m_xtiMgr.insertSheet(index);
        ASheet[] sheets = new ASheet[this.getSheetCount() + 1];
        System.arraycopy(m_Sheets, 0, sheets, 0, index);
        // Copies the sheets from index onward one slot right; index must be within 0..count or
        // arraycopy throws.
        System.arraycopy(m_Sheets, index, sheets, index+1, this.getSheetCount() - index );
        m_Sheets = sheets;
        
        ASheet sh = this.createSheet(index);
        sh.setTabIndex(++lastTabIndex);
        m_Sheets[index] = sh;
        this.getSheet(index).setName(name);
        
    }  
  
    
    /**
 	 * Returns a visible active sheet, if an active sheet is a hidden one.
 	 *
 	 * @return Returns a visible active sheet, if an active sheet is a hidden one.
 	 */
 	final public int getVisibleActiveSheet() {
 	    int sheetNo = getNextVisibleSheet();
 	    // Prefers the first visible sheet at or after the active one, then falls back to the
 	    // nearest visible one before it; -1 if all are hidden.
 	    return (sheetNo == -1) ? getPreVisibleSheet(activeSheetIndex) : sheetNo;
 	}
    
    /**
     * Returns an active visible sheet.
     *
     * @return activeSheet
     */
    final public int getNextVisibleSheet() {
         return getNextVisibleSheet(activeSheetIndex);
    }
    
    /**
     * Returns a next visible sheet index after the given sheetNo.
     * If there isn't visible sheet, then -1 is returned.
     * if the given sheetNo is less than 0, then 0 is used.
     *
     * @param sheetNo The sheet index from the 0.
     * @return Returns the next visible sheet.
     */
     final public int getNextVisibleSheet(int sheetNo) {
         int sheetCount = getSheetCount();
         for (int i = Math.max(0, sheetNo); i < sheetCount; i++) {
             if (!isHiddenSheet(i)) {
                 return i;
             }
         }
         return -1;
     }
    
    /** 
     * Return a visible sheet before the given sheetNo.
     * If there isn't a previous sheet, then -1 is returned.
     *
     * @param sheetNo The sheet index from the 0.
     * @return 	The previous visible sheet.
     */
    final public int getPreVisibleSheet(int sheetNo) {
        for (int i = sheetNo - 1; i >= 0; i--) {
            if (!isHiddenSheet(i)) {
                return i;
            }
        }
        return -1;
    }

    
    /**
     * Returns true, if the sheet state is hidden
     * or very hidden.
     *
     * @param index
     * @return true if the sheet state is HIDDEN or VERY HIDDEN.
     */
    private boolean isHiddenSheet(int index) {
        byte state = getSheet(index).getState();
        // State 32 and 48 are the two values treated as hidden here.
        return ((state == 32) || (state == 48));
    }
    
    /**
     * Sets the activeSheetIndex with the given index.
     *
     * @param index the activeSheetIndex to set
     */
    public void setActiveSheetIndex(int index) {
        // The old sheet is captured before the index changes so the event carries both sheets.
        ASheet oSheet = getSheet(activeSheetIndex);
        ASheet nSheet = getSheet(index);
        
        if(activeSheetIndex != index){
            activeSheetIndex = index;
            nSheet = getActiveSheet();
        }
        
        // Both events fire even when the index is unchanged, so listeners refresh on repeated
        // selection.
        listeners.firePropertyChange("multiSheetSelectionChanged" ,null, null);
        listeners.firePropertyChange("activeSheet" ,oSheet, nSheet);
    }
    
    /**
     * Sets the activeSheetIndex with the given index.
     * @param oSheet the old activeSheet
     * @param index the activeSheetIndex to set
     */
    public void setActiveSheetIndex(ASheet oSheet, int index) {
        // No equality check and no multi-selection event here; the caller supplies the old sheet.
        activeSheetIndex = index;
        ASheet nSheet = getActiveSheet();
        
        listeners.firePropertyChange("activeSheet" ,oSheet, nSheet);
    }
    
    /**
     * Add a property change listener.
     * 
     * @param listener	The property change listener.
     */
    final public void addListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }
    
    /**
     * Load the book.
     */
    final public void loadBook() {
        // Only options and palette are reset; other managers keep their state.
        this.initBook();
    }
   
    
}

package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.IndexRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manage the auto filters that exist under one worksheet. 
 * If a worksheet has contiguously moulded auto filters, one manager has
 * multiple auto filters.
 */
public class CVAutoFilterManager {
    
    /** A worksheet that holds auto filters*/
    protected CVSheet sheet;
    
    /** An array of auto filters */
    protected CVAutoFilter[] autoFilters;
    
    /** An evaluator */
    private CVFormulaCalculator calculator;
    
    /**
     * Filtering states from all of auto filters.<p>
     * state[x] represents a filtering state of a record of which position is x-th one from the top 
     * of records except a header. A value as true means that the record should appear on the sheet.
     * In other words, the record has to be set to be visible. If one auto filter states false against
     * the record, the record is considered as false. The record should be visible when each auto filter 
     * of {@link CVAutoFilterManager#autoFilters} states true against the record. 
     */
    protected boolean[] state;

    /** The range expanded from a single-row filter range. */
    private transient CVRange extendedRange;
    
    /** shapes */
    public transient List<CVHostControlShape> shapes;
    
    /**
     * Constructor
     * 
     * @param sheet the worksheet
     * @param initialCount the number of auto filters
     */
    public CVAutoFilterManager(CVSheet sheet, int initialCount) {
        this.sheet = sheet;
        this.calculator = new CVFormulaCalculator(sheet.getBook());
        // The stored range includes the header row, so a range of rows 0..10 gives 10 records; the
        // name must already exist or this throws.
        this.state = new boolean[getRangeFromName().getRowCount() - 1];
        Arrays.fill(state, true);
        this.autoFilters = new CVAutoFilter[initialCount];
        for (int i = 0; i < autoFilters.length; i++) {
            // Filters start with one slot per column and every record visible, matching the
            // all-true state above.
            autoFilters[i] = createAutoFilter(i, state.length);
        }
    }
    
    /**
     * Constructor
     * 
     * @param sheet the worksheet
     * @param range the range to make a filter
     */
    public CVAutoFilterManager(CVSheet sheet, CVRange range) {
        this.sheet = sheet;
        this.calculator = new CVFormulaCalculator(sheet.getBook());
        // One state slot per record; the header row is excluded, so a five-row range yields four
        // records.
        this.state = new boolean[range.getRowCount() - 1];
        Arrays.fill(state, true);
        this.autoFilters = new CVAutoFilter[range.getColCount()];
        for(int i = 0; i < autoFilters.length; i++){
            autoFilters[i] = makeAutoFilter(range, i);
        }
        // The name is written after the filters are built, so getRange during construction sees
        // the previous name, if any.
        setRangeToName(range);
    }
    
    /**
     * Make an instance of a auto filter
     * 
     * @param range a region to be filtered
     * @param colIndex the column index in the range
     * 
     * @return the created auto filter
     */
    protected final CVAutoFilter makeAutoFilter(CVRange range, int colIndex) {
        int col1 = range.getCol1() + colIndex;
        CVRange mergeRange = this.sheet.getMergedCells().getMergeRange(range.getRow1(), col1);
        int offsetColumn;
        
        // Only the last column of a merged header borrows the first column's offset, so one
        // drop-down serves the whole merged block.
        if (mergeRange != null && (col1 == mergeRange.getCol2())) { // the last column of merged cells uses the first column's offset
            offsetColumn = mergeRange.getCol1() - range.getCol1();
        } else {
            offsetColumn = colIndex;
        }
        CVAutoFilter autoFilter = createAutoFilter(offsetColumn, range.getRowCount() - 1);

        // The column is recomputed from the original index because col1 is not changed in between.
        col1 = range.getCol1() + colIndex;
        CVRange actualRange = this.sheet.getMergedCells().getMergeRange(range.getRow1(), col1);

        // Columns inside a merged header other than its last column get no shape, which leaves a
        // single button for the merged block.
        if (actualRange == null || actualRange.getCol2() == col1) { // if not merged, or the last column of merged cells
            CVHostControlShape hostControlShape = (CVHostControlShape) sheet.create(201, true, true);
            // The location value 1 is set before the host object is attached.
            hostControlShape.put(IShapeKeys.KEY_SHAPE_LOCATION, new Integer(1));
            
            // This relies on the first column of the merge being built earlier in the constructor
            // loop, so its slot is already filled.
            if (actualRange != null && this.autoFilters[actualRange.getCol1() - range.getCol1()] != null) {
                // merged cells share the filter of their first column
                hostControlShape.setHostObj(this.autoFilters[actualRange.getCol1() - range.getCol1()]);
            }
            else {
                hostControlShape.setHostObj(autoFilter);
                // For an unmerged column the button covers just the header cell of that column.
                actualRange = new CVRange(range.getRow1(), col1, range.getRow1(), col1);
            }
            autoFilter.setShape(hostControlShape);
            // The shape bounds follow the merged header when merged, otherwise the single header
            // cell.
            autoFilter.resetShapeBounds(actualRange);
            this.sheet.getShapeList().add(hostControlShape);            
        }
        return autoFilter;
    }
    
    /**
     * @return a region of auto filters
     * range has to be considered as contiguous region 
     * even though each auto filter starts a different row index from others
     */
    public final CVRange getRange() {
        CVRange r = getRangeFromName();

        // A single-row range holds only headers, so the records are found by expanding to the
        // adjoining content.
        if(r.isSingleRow()){ // if the stored range is composed of single row
            CVContentRangeSelector selector = new CVContentRangeSelector();
            selector.setSheet(sheet);
            r = selector.getExpandedAutoFilterRange(r);         
            // remember the expanded range
            extendedRange = r;
        }
        return r;
    }

    /**
     * @return the range stored under the "_FilterDatabase" name, or null
     */
    private CVRange getRangeFromName() {
        CVRange r = null;
        CVName name = getName();
        if(name != null){
            CVRegion refRegion = name.getRegion();
            if(refRegion != null){
                // Only the first reference of the name's region is used as the filter range.
                r = refRegion.getRef(0);
            }
        }
        return r;
    }

    /**
     * Store the range of auto filters as "_FilterDatabase" name. 
     * 
     * @param filterRange
     */
    protected final void setRangeToName(CVRange filterRange) {
        if(filterRange instanceof CVRange3D){
            // A 3D range is pointed at this sheet's own external-sheet index before the name
            // formula is generated.
            int lastSheetIndex = sheet.getBook().m_xtiMgr.getIndexOfInternal(sheet.getSheetIndex());
            ((CVRange3D)filterRange).setXtiIndex(lastSheetIndex);       
        }
        CVRegion region = new CVRegion(CVBaseUtility.getXti(sheet), filterRange);
        // The name is stored as an absolute reference so moving cells does not shift it.
        region.setAbsoluteReference(true);
        byte [] refSeg = sheet.getBook().getFormulaManager().getFormulaGenerator().generateDefinedNames(region);
        CVNameMgr nameMgr = sheet.getBook().getNameMgr();
        // The name is scoped to this sheet, so each sheet keeps at most one "_FilterDatabase".
        nameMgr.add("_FilterDatabase", refSeg, sheet.getSheetIndex(), (short) 33, false);
    }
    
    /**
     * Create an auto filter
     * 
     * @param colIndex an index column that includes the header
     * @param recordCount the number of total records except the header 
     * @return the created auto filter
     */
    protected CVAutoFilter createAutoFilter(int colIndex, int recordCount) {
        return new CVAutoFilter(this, colIndex, recordCount);
    }
    
    
    /**
     * @return a name representing a filter sheet 
     */
    public final CVName getName() {
        CVNameMgr nameMgr = sheet.getBook().getNameMgr();
        return nameMgr.get("_FilterDatabase", sheet.getSheetIndex());
    }
    
    /**
     * Returns an auto filter of the specified index
     * 
     * @param columnIndex the column index that includes a header
     * 
     * @return an auto filter
     */
    public final CVAutoFilter get(int columnIndex) {
        CVAutoFilter autoFilter = null;
        
        // An index past the end returns null instead of throwing; a negative index still throws.
        if(autoFilters != null && columnIndex < autoFilters.length) {
            autoFilter = autoFilters[columnIndex];
        }
        
        return autoFilter;
    }
    
    /**
     * @return sheet
     */
    public final CVSheet getSheet() {
        return sheet;
    }
    
    /**
     * Refresh a state of all of records.
     */
    protected final void refresh() {
        List<CVAutoFilter> activeFilters = new ArrayList<CVAutoFilter>();
        
        // get only active filters
        for(int i = 0; i < autoFilters.length; i++){
            // Inactive filters are skipped so that their stale states cannot hide records.
            if(autoFilters[i].isActive())
                activeFilters.add(autoFilters[i]);
        }
        
        // if no active filters exist, set all of records to be true
        if(activeFilters.size() == 0) {
            Arrays.fill(state, true);
            return;
        }
        
        // record basis conjunction
        boolean visible;
        for(int i = 0; i < state.length; i++){
            visible = true;
            for(int j = 0; j < activeFilters.size(); j++){
                // Each active filter must pass the record; the first false ends the check, which
                // makes this a logical AND.
                visible = activeFilters.get(j).getState()[i];
                if(!visible) break;
            }
            state[i] = visible;
        }

    }

    /** It refilters records of a worksheet */
    public final void refilter() {
        CVRange range = getRange();
        for(int col = 0; col < autoFilters.length; col++){
            autoFilters[col].refilter(range);
        }
        refresh();
    }
    
    /**
     * Applies the states of filter to a worksheet
     * 
     * @param range the range of the filtering
     */
    protected final void applyToSheet(CVRange range) {
        // The header row is skipped, so state[0] maps to the row just below the header.
        int row = range.getRow1() + 1;
        int index = 0;
        // This assumes state has at least as many entries as the range has records.
        while(row <= range.getRow2()){
            if(state[index]){
                sheet.setRowHidden(row, row, false);
            }
            else{
                sheet.setRowHidden(row, row, true);
            }
            row++; index++;
        }
        // Listeners are told once, after all rows are updated.
        sheet.fireEvent("autoFilterApplied", null, null);
    }
    
    /** @return true if active, else false */
    public final boolean isActive(){
        boolean ret = false;
        for(int i = 0; i < autoFilters.length; i++){
            if(autoFilters[i].isActive()) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /** @return the number of filters */
    public final int size() {
        return autoFilters.length;
    }
    
    /**
     * When new records are added, filter states of them have to be extended
     * 
     * @param range
     */
    protected final void increaseState(CVRange range) {
        // The name is misleading: this value is the new record count, for example 20 for a range
        // of 21 rows.
        int lastRecordIndex = range.getRowCount() - 1;
        for(int i = 0; i < autoFilters.length; i++){
            autoFilters[i].increaseState(lastRecordIndex);
        }
        
        boolean [] tmpState = new boolean[lastRecordIndex];
        
        // Existing states are kept and only new records are added as visible; this throws if the
        // range has shrunk.
        System.arraycopy(state, 0, tmpState, 0, state.length);
        for(int i = state.length; i < tmpState.length; i++){
            tmpState[i] = true; 
        }
        
        state = tmpState;
    }

    /**
     * Remove the name mapped with this filter manager, 
     * and remove all control shapes and all filter objects.
     */
    public final void remove() {        
        CVRange r = getRangeFromName();
        // make hidden rows visible
        for(int row =  r.getRow1(); row <= r.getRow2(); row++){
            CVRow sheetRow = sheet.get(row);
            if(sheetRow == null){
                continue;
            }
            if(sheetRow != null){
                sheetRow.setHidden(false);
            }
        }
        
        for(int i = 0; i < autoFilters.length; i++){
            autoFilters[i].remove();
        }
        CVNameMgr nameMgr = sheet.getBook().getNameMgr();
        String name = "_FilterDatabase";
        // The name is removed after the filters so that their removal can still read the range.
        int nameIndex = nameMgr.indexOf(name, sheet.getSheetIndex());
        nameMgr.remove(nameIndex);
        return;
    }
    
    /**
     * A factory method for AutoFilterManager
     * 
     * @param newSheet
     * 
     * @return a new filter manager for the sheet
     */
    protected CVAutoFilterManager createAutoFilterManager(CVSheet newSheet) {
        // The new manager is built from the current expanded range, so the clone covers the same
        // rows.
        return new CVAutoFilterManager(newSheet, getRange().clone());
    }
    
    /**
     * @param newSheet
     * 
     * @return an clone copy of this instance
     */
    public final CVAutoFilterManager clone(CVSheet newSheet) {     
        CVAutoFilterManager clonedManager = createAutoFilterManager(newSheet); 
        // The manager is attached to the new sheet before states are copied, so the copy is what
        // the sheet ends up holding.
        newSheet.setAutoFilterManager(clonedManager);
        clonedManager.extendedRange = extendedRange != null ? extendedRange.clone() : null;
        
        for(int i = 0; i < state.length; i++){
            // This assumes the new range has at least as many records as this manager's state.
            clonedManager.state[i] = state[i];
        }

        for(int col = 0; col < autoFilters.length; col++){
            CVAutoFilter clonedAutoFilter = clonedManager.autoFilters[col];
            clonedAutoFilter.isSimpleEqual = autoFilters[col].isSimpleEqual;
            for(int state_i = 0; state_i < autoFilters[col].state.length; state_i++){
                clonedAutoFilter.state[state_i]= autoFilters[col].state[state_i];
            }
            
            clonedAutoFilter.top10Options = autoFilters[col].top10Options != null ? (CVTop10Options)autoFilters[col].top10Options.clone() : null;
            CVFilterCondition condition1 = autoFilters[col].getFirstCondition();
            CVFilterCondition condition2 = autoFilters[col].getSecondCondition();
            if(condition1 != null && condition2 != null){
                // The source filter's AND/OR flag is passed, so the clone joins its conditions the same way.
                clonedAutoFilter.setCondition(condition1.getOperand(), condition1.getOperator(), autoFilters[col].isAndJoin(), condition2.getOperand(), condition2.getOperator());
            }
            else if(condition1 != null){
                clonedAutoFilter.setCondition(condition1.getOperand(), condition1.getOperator());
            }
            clonedAutoFilter.setListCount(autoFilters[col].getListCount());
        }
        return clonedManager;
    }

    /**
     * Hide records that are specified by a selection
     * 
     * @param selection
     */
    public final void hide(CVSelection selection) {
        CVRange filterRange = getRange(); // containing headers
        // Header excluded, so record index = sheet row - (header row + 1); for a header at row 4,
        // row 7 is record 2.
        IndexRange filterRowRange = new IndexRange(filterRange.getRow1() + 1, filterRange.getRow2()); // header -> non header
        for(int selCount = 0; selCount < selection.getRefCount(); selCount++){
            CVRange selRange = selection.getRef(selCount);
            if(filterRowRange.intersects(selRange.getRow1(), selRange.getRow2())){
                IndexRange intersects = IndexRange.intersects(filterRowRange, selRange.getRowRange());
                for(int intersectRow = intersects.firstIndex; intersectRow <= intersects.lastIndex;intersectRow++){
                    // Only the combined state changes; the filters' own states and the row
                    // visibility are left as they are.
                    state[intersectRow - filterRowRange.firstIndex] = false; // record basis state
                }
            }
        }
    }


    /**
     * Show records that are specified by a selection
     * 
     * @param selection
     */
    public final void unhide(CVSelection selection) {
        CVRange filterRange = getRange(); // containing headers
        IndexRange filterRowRange = new IndexRange(filterRange.getRow1() + 1, filterRange.getRow2()); // header -> non header
        for(int selCount = 0; selCount < selection.getRefCount(); selCount++){
            CVRange selRange = selection.getRef(selCount);
            if(filterRowRange.intersects(selRange.getRow1(), selRange.getRow2())){
                IndexRange intersects = IndexRange.intersects(filterRowRange, selRange.getRowRange());
                for(int intersectRow = intersects.firstIndex; intersectRow <= intersects.lastIndex;intersectRow++){
                    // Only the combined state changes; a later refresh rebuilds it from the
                    // filters and discards this.
                    state[intersectRow - filterRowRange.firstIndex] = true; // record basis state
                }
            }           
        }
    }
    
    /**
     * Creates an empty manager
     */
    protected CVAutoFilterManager() {
    }
}

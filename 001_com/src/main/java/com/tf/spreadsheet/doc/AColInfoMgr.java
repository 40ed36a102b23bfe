package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the column information of a sheet.
 */
public class AColInfoMgr implements Cloneable {
    /**
     * Returned by getColInfo when two entries cover one column; its -1 range matches no column.
     */
    public static final CVColInfo DIRTY_COLINFO = new CVColInfo(-1, -1, (short) 0, (short) -1);
    
    protected ABook workBook;
    
    protected ASheet workSheet;
    
    protected List<CVColInfo> colInfos;
    
    protected short defaultColWidth;
    
    public short averageCharWidth;
    
    public short standardColWidth;
    
    public AColInfoMgr(ABook book, ASheet sheet, CellFont defaultCFont) {
        workBook  = book;
        workSheet = sheet;
        
        colInfos = new ArrayList<CVColInfo>();
        
        init(defaultCFont);
    }
    
    /**
     * Copy constructor: entries are cloned so edits to one manager's column infos do not affect
     * the other.
     */
    public AColInfoMgr(AColInfoMgr that) {
        workBook = that.workBook;
        workSheet = that.workSheet;
        
        defaultColWidth = that.defaultColWidth;
        averageCharWidth = that.averageCharWidth;
        standardColWidth = that.standardColWidth;
        colInfos = new ArrayList<CVColInfo>(that.colInfos.size());
        for (CVColInfo colInfo : that.colInfos) {
            colInfos.add((CVColInfo) colInfo.clone());
        }
    }
    
    public final void init(CellFont defaultCFont) {
        defaultColWidth = 8;
        
        averageCharWidth = (short)(int)CVApplication.getInstance().getAverageCharacterWidth();
        
        this.initColWidth();
    }
    
    protected final void initColWidth() {
        // Example with averageCharWidth 7: margin is ((6/4+1)*2)+1 = 5, 5/8 is 0 in integer math,
        // so width is (7+1+0)*8 = 64 pixels.
        standardColWidth = (short)((averageCharWidth + 1 + getDefaultMargin() / 8) * defaultColWidth);
    }
    
    /** the default width of a column, in characters (the file's DEFCOLWIDTH) */
    public final short getDefaultColWidth() {
        return defaultColWidth;
    }

    public short getDefaultMargin() {
        // Integer division rounds down, so widths 1 to 4 give margin 3 and 5 to 8 give 5.
        return (short)((((averageCharWidth - 1) / 4 + 1) * 2) + 1);
    }
    
    @Override
    public Object clone() {
        return new AColInfoMgr(this);
    }
    
    /**
     * Use linear search from the nearer end.
     * 
     * @param col
     * @return CVColInfo, or DIRTY_COLINFO if more than one colinfo covers the column
     */
    public final CVColInfo getColInfo(int col) {
        CVColInfo rtVal = null;
        int colInfosSize = colInfos.size();
        
        // The average time complex of linear search is O(n).
        if (col >= colInfosSize / 2 + getFirstCol()) {
            for (int i = colInfosSize - 1; i >= 0; i--) {
                CVColInfo colInfo = colInfos.get(i);
                if (colInfo.intersects(col, col)) {
                    if (rtVal != null) {
                        return DIRTY_COLINFO;
                    }
                    rtVal = colInfo;
                } else if (colInfo.getLastIndex() < col) {
                    // Scanning backward, an entry ending before col means no earlier entry can
                    // cover it.
                    break;
                }
            }
        } else {
            for (int i = 0; i < colInfosSize; i++) {
                CVColInfo colInfo = colInfos.get(i);
                if (colInfo.intersects(col, col)) {
                    if (rtVal != null) {
                        return DIRTY_COLINFO;
                    }
                    rtVal = colInfo;
                } else if (colInfo.getFirstIndex() > col) {
                    // Scanning forward, an entry starting after col means no later entry can cover
                    // it.
                    break;
                }
            }
        }
        
        return rtVal;
    }
    
    /**
     * @return the first col
     */
    public final int getFirstCol() {
        return (colInfos.size() == 0) ? 0 : colInfos.get(0).getFirstIndex();
    }    
    
    public short getViewColWidth(int col, float zoomFactor) {
        CVColInfo colInfo = getColInfo(col);
        // Uncovered columns use the zoomed standard width; hidden columns are 0; adding 0.5 rounds
        // to nearest before truncation.
        double fvalue = (colInfo == null) ? getViewStandardColWidth(zoomFactor)
                : (colInfo.isHidden() ? 0
                        : (colInfo.getSize() * zoomFactor + 0.5));
        
        return (short)(int)(fvalue);
    }
    
    public short getViewStandardColWidth(float zoomFactor) {
        return (short)(standardColWidth * zoomFactor + 0.5);
    }
    
    /**
     * @return Returns the workBook.
     */
    public ABook getBook() {
        return workBook;
    }
    
    /**
     * @return Returns the workSheet.
     */
    public ASheet getSheet() {
        return workSheet;
    }
    
    /**
     * @return Returns the averageCharWidth.
     */
    public final double getAverageCharWidth() {
        return averageCharWidth;
    }
    
    /**
     *  Set standard column width by pixel value.
     *  If it is changed set standard column width by user,
     *  all of columns are changed standard column width. 
     *  so it's necessary to set of all columns by standard column width 
     */
    public final void setStandardColWidth(short standardColWidth) {      
        this.standardColWidth = standardColWidth;
        
        for (CVColInfo colInfo : colInfos) {
            // Only columns still using the standard width follow the change; columns sized by the
            // user keep their width.
            if (colInfo.isStandardWidthApplied()) {
                colInfo.setSize(standardColWidth);
            }
        }
    }
    
    /**
     *	Get standard column width by pixel value.
     */ 
    public final short getStandardColWidth() {
        return standardColWidth;
    }
    
    /**
     * Get a last formatted column index.
     * @return the last formatted column index
     */
    public final int getLastFormattedCol() {
        if (colInfos.size() != 0) {
            for (int i = colInfos.size() - 1; i >= 0; i--) {
                CVColInfo colInfo = colInfos.get(i);
                // Format index 0 is treated as unformatted; the scan runs from the end to find the
                // highest formatted range.
                if (colInfo.getCellFormatIndex() != 0) {
                    return colInfo.getLastIndex();
                }
            }
            return -1;
        } else {
            return -1;
        }
    } 
    
    /**
     * Get a column width (pixel value) by the input column.
     * @param col The column.
     * @return the column width
     */
    public final short getColWidth(int col) {
        
        CVColInfo colInfo = getColInfo(col);
        
        return this.getColWidth(colInfo);
    }
    
    /**
     * Get a column width (pixel value) by the input colinfo.
     * @param colInfo The input colinfo.
     * @return the column width
     */
    public short getColWidth(CVColInfo colInfo) {
        // A null entry (no colinfo) means the standard width applies.
        return (colInfo == null) ? standardColWidth : colInfo.getSize();
    }
}

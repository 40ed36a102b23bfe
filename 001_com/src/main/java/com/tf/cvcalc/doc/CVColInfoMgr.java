package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AColInfoMgr;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.IndexRange;

import java.util.List;

public class CVColInfoMgr extends AColInfoMgr {

    /**
     * Marker entry that getColFormatIndex falls back to when more than one stored entry covers the
     * requested column, so such a lookup yields this entry's format index instead of either real
     * entry's.
     */
    public static final CVColInfo DIRTY_COLINFO = new CVColInfo(-1, -1, (short) 0, (short) -1);
    
    public CVColInfoMgr(CVBook book, CVSheet sheet, CellFont defaultCellFont) {
        super(book, sheet, defaultCellFont);
    }
    
    /**
     * Copy constructor used only by clone(), which is the path copy() takes to duplicate a
     * manager.
     */
    private CVColInfoMgr(CVColInfoMgr source) {
        super(source);
    }
    
    /**
     * When the sheet shows formulas, the base margin is doubled. For example, a base margin of 5
     * pixels becomes 10.
     */
    @Override
    public final short getDefaultMargin() {
        CVSheet sheet = (CVSheet)super.getSheet();
        
        short margin = super.getDefaultMargin();
        if (sheet.isShowFormulas()) {
            margin *= 2;
        }
        
        return margin;
    }
    
    /**
     * The doubled margin is halved again inside getCharsFromPixels, so the margin in characters
     * does not change with the formula view.
     */
    public final double getDefaultMarginInChars() {
        return getCharsFromPixels(getDefaultMargin());
    }
    
    public final double getCharsFromPixels(short pixels) {
        boolean isShowFormulas = ((CVSheet)super.getSheet()).isShowFormulas();
        return getCharsFromPixels(pixels, isShowFormulas);
    }

    /**
     * Undoes the formula-view doubling before dividing by the average character width. The short
     * division truncates, so 15 pixels become 7 before the division.
     */
    private final double getCharsFromPixels(short pixels, boolean isShowFormulas) {
        if (isShowFormulas) {
            pixels /= 2;
        }
        
        return (double)pixels / averageCharWidth;
    }
    
    /**
     * The base class computes the zoomed standard width, and the formula view doubles it before
     * the cast to short drops any fraction.
     */
    private short getViewStandardColWidth(float zoom, boolean isShowFormulas) {
        double fresult = super.getViewStandardColWidth(zoom);
        if (isShowFormulas) {
            fresult *= 2;
        }

        return (short)fresult;
    }
    
    @Override
    public final short getViewStandardColWidth(float zoom) {
        return getViewStandardColWidth(zoom, ((CVSheet)super.getSheet()).isShowFormulas());
    }
    
    /**
     * Adding 0.5 before the int cast rounds half up. With an average width of 7 pixels, 8.43 chars
     * gives 59.01 + 0.5, which truncates to 59 pixels.
     */
    public final void setStandardColWidthInChars(double widthInChars) {
        int pixels = (int) (widthInChars * averageCharWidth + 0.5);

        setStandardColWidth((short) pixels);
    }
    
    /**
     * Stored sizes are kept unscaled, and the formula view doubles them on read; setColWidth
     * halves incoming widths to match.
     */
    @Override
    public final short getColWidth(CVColInfo colInfo) {
        short width = super.getColWidth(colInfo);
        
        if (((CVSheet)super.getSheet()).isShowFormulas()) {
            return (short)(width * 2);
        } else {
            return width;
        }
    }
    
    /**
     * Unlike getViewColWidth, hidden columns still report their stored size here. A column with no
     * entry falls back to standardColWidth, and either value is doubled in formula view.
     */
    public final short getColWidthIgnoreHidden(int col) {
        CVColInfo colInfo = getColInfo(col);
        short width;
        
        if (colInfo == null) {
            width = standardColWidth;
        } else {
            width = colInfo.getSizeIgnoreHidden();
        }
        if (((CVSheet)super.getSheet()).isShowFormulas()) {
            return (short)(width * 2);
        } else {
            return width;
        }
    }

    /**
     * Sums widths over the inclusive range col1..col2. If col1 > col2 the loop does not run and
     * the result is 0.
     */
    public final int getAggregateColWidthIgnoreHIdden(int col1, int col2) {
        int width = 0;

        for (int i = col1; i <= col2; i++) {
            width += getColWidthIgnoreHidden(i);
        }
        return width;
    }

    /**
     * Hidden columns return 0 at once. A column with no entry uses the zoomed standard width.
     * Otherwise the rounding half is added before doubling, so size 64 at zoom 1.25 gives 80.5,
     * then 161 in formula view.
     */
    @Override
    public final short getViewColWidth(int col, float zoom) {
        CVColInfo colInfo = getColInfo(col);
        double ret;
        
        boolean isShowFormulas = ((CVSheet)super.getSheet()).isShowFormulas();
        
        if (colInfo == null) {
            ret = getViewStandardColWidth(zoom, isShowFormulas);
        } else {
            if (colInfo.isHidden()) {
                return 0;
            } else {
                ret = (colInfo.getSize() * zoom) + 0.5;
                if (isShowFormulas) {
                    ret *= 2;
                }
            }
        }
        return (short)ret;
    }
    
    /**
     * Same cases as getViewColWidth, but the double result is returned with no rounding or
     * truncation, for print layout where fractions matter.
     */
    public final double getViewColWidthInPrint(int col, float zoom) {
        CVColInfo colInfo = getColInfo(col);
        double ret;
        
        boolean isShowFormulas = ((CVSheet)super.getSheet()).isShowFormulas();
        
        if (colInfo == null) {
            ret = (standardColWidth * zoom);
            if (isShowFormulas) {
                ret *= 2;
            }
        } else {
            if (colInfo.isHidden()) {
                return 0;
            } else {
                ret = colInfo.getSize() * zoom;
                if (isShowFormulas) {
                    ret *= 2;
                }
            }
        }
        return ret;
    }

    /**
     * Relies on colInfos being sorted by first index and non-overlapping, so each scan can stop
     * early. The midpoint test compares the column against the first column plus half the entry
     * count; with first column 3 and 10 entries, columns from 8 up are scanned from the back.
     */
    public final short getColFormatIndex(int col) {
        int k = colInfos.size();
        CVColInfo ret = null;

        // search from the nearer end of the list
        if (col >= getFirstCol() + colInfos.size() / 2) {
            // Backward scan stops once an entry ends before col, since no earlier entry can reach
            // it.
            for (k--; k >= 0; k--) {
                CVColInfo cur = colInfos.get(k);

                if (cur.intersects(col, col)) {
                    if (ret != null) {
                        ret = DIRTY_COLINFO;
                        break;
                    } else {
                        ret = cur;
                    }
                } else if (cur.getLastIndex() < col) {
                    break;
                }
            }
        } else {
            // Forward scan stops once an entry starts after col.
            for (k = 0; k < colInfos.size(); k++) {
                CVColInfo cur = colInfos.get(k);

                if (cur.intersects(col, col)) {
                    if (ret != null) {
                        ret = DIRTY_COLINFO;
                        break;
                    } else {
                        ret = cur;
                    }
                } else if (cur.getFirstIndex() > col) {
                    break;
                }
            }
        }
        // A column with no covering entry gets format index 0.
        return (ret == null ? (short) 0 : ret.getCellFormatIndex());
    }

    /**
     * standardColWidth is stored unscaled, so false is passed to skip the formula-view halving.
     */
    public final double getStandardColWidthInChars() {
        return getCharsFromPixels(standardColWidth, false);
    }

    /**
     * Index is a position in colInfos, not a column number. A position at or past the end yields
     * null.
     */
    public final CVColInfo getColInfoAtOfInfoArray(int index) {
        return (index < colInfos.size() ? colInfos.get(index) : null);
    }

    /**
     * Returns false as soon as any entry reports isDefault for the given format index, and true
     * when no entry does or the list is empty.
     */
    public final boolean isClean(short index) {
        if (colInfos.size() != 0) {
            for (int i = 0; i < colInfos.size(); i++) {
                if (colInfos.get(i).isDefault(index)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Besides the hidden flag, marks the entry as resized using the given flag and turns off
     * fit-to-data.
     */
    private static void setHidden(CVColInfo colInfo, boolean hidden, boolean reserved1) {
        colInfo.setHidden(hidden);
        colInfo.setResized(true, reserved1);
        colInfo.setFitToData(false);
    }

    /**
     * Makes sure col has an entry of its own and returns it. Example: entry 2..6, col 4; split(4)
     * leaves 2..3 and a clone 4..6, so the entry is fetched again, then split(5) cuts that clone
     * to 4..4 and adds 5..6. A missing entry is created at standard width.
     */
    public final CVColInfo newColInfo(int col) {
        CVColInfo colInfo = getColInfo(col);

        if (colInfo == null) {
            colInfo = new CVColInfo(col, col, standardColWidth, (short) 0);
            setColInfo(colInfo);
        } else if (colInfo.size() > 1) {
            if (colInfo.getFirstIndex() < col) {
                split(col);
                colInfo = getColInfo(col);
            }
            if (colInfo.getLastIndex() > col) {
                split(col + 1);
            }
        }

        return colInfo;
    }

    /**
     * Null entries are ignored, and any other entry goes through add.
     */
    public final void setColInfo(CVColInfo colInfo) {
        if (colInfo != null) {
            add(colInfo);
        }
    }

    /**
     * Inserts colInfo so the list stays sorted and non-overlapping, trimming, replacing or
     * removing older entries wherever the new one overlaps them. Example: [2..5] and [10..12] plus
     * 3..4 gives 2..2, 3..4, a clone 5..5, then 10..12.
     */
    public final void add(CVColInfo colInfo) {
        if (colInfos.size() > 0) {
            CVColInfo item = null;

            for (int i = 0; i < colInfos.size(); i++) {
                item = colInfos.get(i);

                if (colInfo.getFirstIndex() < item.getFirstIndex()) {
                    if (colInfo.getLastIndex() < item.getFirstIndex()) {
                        colInfos.add(i, colInfo);
                        break;
                    } else if (colInfo.getLastIndex() < item.getLastIndex()) {
                        colInfos.add(i, colInfo);
                        item.setFirstIndex(colInfo.getLastIndex() + 1);
                        break;
                    } else if (colInfo.getLastIndex() == item.getLastIndex()) {
                        colInfos.set(i, colInfo);
                        break;
                    } else if (colInfo.getLastIndex() > item.getLastIndex()) {
                        // The new entry fully covers this one, so it is dropped and i steps back
                        // to look at the next entry. If nothing is left after it, the new entry is
                        // appended.
                        colInfos.remove(i--);
                        if (i == colInfos.size() - 1) {
                            colInfos.add(colInfo);
                            break;
                        }
                    }
                } else if (colInfo.getFirstIndex() == item.getFirstIndex()) {
                    if (colInfo.getLastIndex() == item.getLastIndex()) {
                        colInfos.set(i, colInfo);
                        break;
                    } else if (colInfo.getLastIndex() < item.getLastIndex()) {
                        item.setFirstIndex(colInfo.getLastIndex() + 1);
                        colInfos.add(i, colInfo);
                        break;
                    } else {
                        colInfos.remove(i--);
                        if (i == colInfos.size() - 1) {
                            colInfos.add(colInfo);
                            break;
                        }
                    }
                } else if (colInfo.getFirstIndex() > item.getFirstIndex()) {
                    // The new entry starts after this one ends. The scan keeps going, and the
                    // entry is appended only when this was the last one.
                    if (colInfo.getFirstIndex() > item.getLastIndex()) {
                        if (i == colInfos.size() - 1) {
                            colInfos.add(colInfo);
                            break;
                        }
                    } else if (colInfo.getLastIndex() == item.getLastIndex()) {
                        item.setLastIndex(colInfo.getFirstIndex() - 1);
                        colInfos.add(i + 1, colInfo);
                        break;
                    } else if (colInfo.getLastIndex() < item.getLastIndex()) {
                        // The new entry falls strictly inside this one, so the old range splits
                        // into a head before it and a cloned tail after it.
                        CVColInfo part = (CVColInfo) item.clone();
                        item.setLastIndex(colInfo.getFirstIndex() - 1);
                        colInfos.add(i + 1, colInfo);
                        part.setFirstIndex(colInfo.getLastIndex() + 1);
                        colInfos.add(i + 2, part);
                        break;
                    } else {
                        // The new entry overlaps this one's tail and runs past it, so this one is
                        // cut short. Later entries are handled by the earlier branches on the next
                        // passes.
                        item.setLastIndex(colInfo.getFirstIndex() - 1);
                        if (i == colInfos.size() - 1) {
                            colInfos.add(colInfo);
                            break;
                        }
                    }
                }
            }
        } else {
            colInfos.add(colInfo);
            return;
        }
    }

    /**
     * Reads only the last entry, which is valid because the list is kept sorted. An empty list
     * returns -1, which split(int) uses to detect no entries.
     */
    public final int getLastCol() {
        return (colInfos.size() == 0 ? -1
                : colInfos.get(colInfos.size() - 1).getLastIndex());
    }

    /**
     * Counts stored entries, not columns; one entry can span many columns.
     */
    public final int getColCount() {
        return colInfos.size();
    }
    
    @Override
    public Object clone() {
        return new CVColInfoMgr(this);
    }
    
    /**
     * The clone is bound to the new sheet, so its formula-view checks and events use that sheet.
     */
    public final CVColInfoMgr copy(CVSheet newWorkSheet) {
        CVColInfoMgr ret = (CVColInfoMgr)clone();
        ret.workSheet = newWorkSheet;
        
        return ret;
    }

    /**
     * After the format is cleared, an entry that still differs from the default for that format
     * gets the standard width and option 0.
     */
    private void clearColInfo(CVColInfo colInfo, short fmtIndex) {
        colInfo.clear(fmtIndex);
        if (!colInfo.isDefault(fmtIndex, standardColWidth)) {
            colInfo.setSize(standardColWidth);
            colInfo.setOption((short) 0);
        }
    }

    /**
     * Clears only the columns inside range. Entries that straddle an edge are split first, so
     * columns outside the range keep their settings.
     */
    public final void clear(short fmtIndex, IndexRange range) {
        if (colInfos.size() > 0) {
            CVColInfo item = null;

            for (int i = 0; i < colInfos.size(); i++) {
                item = colInfos.get(i);

                if (range.firstIndex < item.getFirstIndex()) {
                    if (range.lastIndex < item.getFirstIndex()) {
                        if (i == colInfos.size() - 1) {
                            break;
                        }
                    } else if (range.lastIndex < item.getLastIndex()) {
                        // The range starts before this entry and ends inside it. A clone cut to
                        // end at range.lastIndex is cleared and placed in front, and the original
                        // keeps the columns after the range.
                        CVColInfo after = (CVColInfo) item.clone();
                        after.setLastIndex(range.lastIndex);
                        clearColInfo(after, fmtIndex);
                        colInfos.add(i, after);
                        item.setFirstIndex(range.lastIndex + 1);
                        break;
                    } else if (range.lastIndex == item.getLastIndex()) {
                        clearColInfo(item, fmtIndex);
                        break;
                    } else {
                        clearColInfo(item, fmtIndex);
                    }
                } else if (range.firstIndex == item.getFirstIndex()) {
                    if (range.lastIndex < item.getLastIndex()) {
                        CVColInfo after = (CVColInfo) item.clone();
                        after.setLastIndex(range.lastIndex);
                        clearColInfo(after, fmtIndex);
                        colInfos.add(i, after);
                        item.setFirstIndex(range.lastIndex + 1);
                        break;
                    } else if (range.lastIndex == item.getLastIndex()) {
                        clearColInfo(item, fmtIndex);
                        break;
                    } else {
                        clearColInfo(item, fmtIndex);
                    }
                } else if (range.firstIndex > item.getLastIndex()) {
                    if (i == colInfos.size() - 1) {
                        break;
                    }
                } else if (range.lastIndex < item.getLastIndex()) {
                    // The range falls strictly inside this entry. Example: entry 2..9, range 4..6
                    // gives an untouched 2..3, a cleared 4..6 and an untouched 7..9.
                    CVColInfo before = (CVColInfo) item.clone();
                    before.setLastIndex(range.firstIndex - 1);
                    colInfos.add(i, before);
                    CVColInfo after = (CVColInfo) item.clone();
                    after.setFirstIndex(range.lastIndex + 1);
                    colInfos.add(i + 2, after);
                    item.setFirstIndex(range.firstIndex);
                    item.setLastIndex(range.lastIndex);
                    clearColInfo(item, fmtIndex);
                    break;
                } else if (range.lastIndex >= item.getLastIndex()) {
                    // The range starts inside this entry and runs past its end. The head before
                    // the range is kept as a clone in front, and this entry, now from
                    // range.firstIndex, is cleared.
                    CVColInfo before = (CVColInfo) item.clone();
                    before.setLastIndex(range.firstIndex - 1);
                    colInfos.add(i, before);
                    item.setFirstIndex(range.firstIndex);
                    clearColInfo(item, fmtIndex);

                    if (range.lastIndex == item.getLastIndex()) {
                        break;
                    }
                    // skip the item that moved behind the inserted part
                    i++;
                }
            }
        }
    }

    /**
     * Removes the columns in range from every entry, then moves all later entries left. Example:
     * [1..2], [5..8], [12..12] with range 6..7 gives [1..2], [5..5], [6..6], [10..10].
     */
    public final void delete(IndexRange range) {
        if (colInfos.size() > 0) {
            CVColInfo item = null;
            int i = 0;

            for (i = 0; i < colInfos.size(); i++) {
                item = colInfos.get(i);

                if (range.firstIndex < item.getFirstIndex()) {
                    if (range.lastIndex < item.getFirstIndex()) {
                        break;
                    } else if (range.lastIndex < item.getLastIndex()) {
                        item.setFirstIndex(range.lastIndex + 1);
                        break;
                    } else if (range.lastIndex == item.getLastIndex()) {
                        colInfos.remove(i);
                        break;
                    } else {
                        // This entry lies wholly inside the range and is removed. i steps back so
                        // the next entry is not skipped.
                        colInfos.remove(i--);
                    }
                } else if (range.firstIndex == item.getFirstIndex()) {
                    if (range.lastIndex < item.getLastIndex()) {
                        item.setFirstIndex(range.lastIndex + 1);
                        break;
                    } else if (range.lastIndex == item.getLastIndex()) {
                        colInfos.remove(i);
                        break;
                    } else {
                        colInfos.remove(i--);
                    }
                } else if (range.firstIndex > item.getLastIndex()) {
                    // When the range lies past the last entry, i moves past the end so nothing is
                    // shifted.
                    if (i == colInfos.size() - 1) {
                        i++;
                        break;
                    }
                } else if (range.lastIndex < item.getLastIndex()) {
                    // The range falls inside this entry. The part after it becomes a clone, and i
                    // points at that clone so the shift starts there.
                    CVColInfo after = (CVColInfo) item.clone();
                    item.setLastIndex(range.firstIndex - 1);
                    after.setFirstIndex(range.lastIndex + 1);
                    colInfos.add(i + 1, after);
                    i++;
                    break;
                } else if (range.lastIndex >= item.getLastIndex()) {
                    // The entry keeps only the columns before the range. On an exact end match the
                    // shift starts at the next entry; otherwise later entries are checked for
                    // overlap.
                    item.setLastIndex(range.firstIndex - 1);

                    if (range.lastIndex == item.getLastIndex()) {
                        i++;
                        break;
                    }
                }
            }

            // shift the remaining columns left by the deleted count
            int diff = -(range.getSize());

            // Every entry from i onward lies after the deleted range and moves left by the range
            // size.
            for (; i < colInfos.size(); i++) {
                item = colInfos.get(i);

                item.move(diff);
            }
        }
    }

    /**
     * Opens a gap at range.firstIndex. An entry that spans that column is split so its upper part
     * moves with the shifted entries. Example: [3..6] with an insert at 5..6 gives [3..4] and
     * [7..8].
     */
    public final void insert(IndexRange range) {
        if (colInfos.size() > 0) {
            CVColInfo item = null;
            int i = 0;

            for (i = 0; i < colInfos.size(); i++) {
                item = colInfos.get(i);

                // The first entry at or after the insert point marks where shifting starts.
                if (range.firstIndex <= item.getFirstIndex()) {
                    break;
                } else if (range.firstIndex <= item.getLastIndex()) {
                    CVColInfo after = (CVColInfo) item.clone();
                    item.setLastIndex(range.firstIndex - 1);
                    after.setFirstIndex(range.firstIndex);
                    colInfos.add(i + 1, after);

                    if (range.lastIndex <= item.getLastIndex()) {
                        break;
                    }
                }
            }

            // shift the following columns right by the inserted count
            int diff = range.getSize();

            for (; i < colInfos.size(); i++) {
                item = colInfos.get(i);
                item.move(diff);
            }
        }
    }

    /**
     * Walks colInfos to mark col1..col2 hidden or shown. A gap before an entry is filled with a
     * new standard-width entry, whose add() lands just before the current position, so the next
     * pass sees the same entry again, now starting at col1. col1 moves forward as each piece is
     * handled.
     */
    private void setColHidden(int col1, int col2, boolean hidden, boolean fresize) {
        if (col1 > col2) {
            return;
        }

        int jdx = 0;

        for (jdx = 0; jdx < colInfos.size(); jdx++) {
            CVColInfo colInfo = colInfos.get(jdx);

            if (colInfo.getFirstIndex() == col1) {
                if (colInfo.getLastIndex() == col2) {
                    setHidden(colInfo, hidden, fresize);
                    colInfo.isHidden();
                    break;
                } else if (colInfo.getLastIndex() > col2) {
                    // The entry runs past col2, so its tail is split off first and only the part
                    // up to col2 is changed.
                    split(jdx, col2 + 1);
                    setHidden(colInfo, hidden, fresize);
                    break;
                } else {
                    setHidden(colInfo, hidden, fresize);
                    col1 = colInfo.getLastIndex() + 1;
                    colInfo.isHidden();
                }
            } else if (colInfo.getFirstIndex() > col1) {
                if (colInfo.getFirstIndex() == col2) {
                    CVColInfo colInfo2 = new CVColInfo(col1, colInfo.getFirstIndex() - 1, standardColWidth, (short) 0);
                    col1 = colInfo.getFirstIndex();
                    setHidden(colInfo2, hidden, fresize);
                    add(colInfo2);
                } else if (colInfo.getFirstIndex() > col2) {
                    break;
                } else {
                    CVColInfo colInfo2 = new CVColInfo(col1, colInfo.getFirstIndex() - 1, standardColWidth, (short) 0);
                    col1 = colInfo.getFirstIndex();
                    setHidden(colInfo2, hidden, fresize);
                    add(colInfo2);
                }
            } else if (colInfo.getLastIndex() == col1) {
                // An entry that starts before col1 but reaches it is split at col1, so the next
                // pass finds a piece that starts exactly at col1.
                split(jdx, col1);
            } else if (colInfo.getLastIndex() > col1) {
                split(jdx, col1);
            }
        }

        // Only when hiding, any columns after the last matched entry that still have no entry get
        // a new hidden entry.
        if (hidden) {
            if (jdx >= colInfos.size() || colInfos.get(jdx).getFirstIndex() > col2) {
                CVColInfo colInfo = new CVColInfo(col1, col2, standardColWidth, (short) 0);
                setHidden(colInfo, hidden, fresize);
                add(colInfo);
            }
        }

        fireCellDataChangedEvent();

    }
    
    /**
     * Raises a "sizeChanged" sheet event for the book's active sheet, with null arguments.
     */
    private void fireCellDataChangedEvent() {
        ((CVBook)super.getBook()).fireSheetEvent(((CVBook)super.getBook()).getActiveSheet(), 
                                                "sizeChanged", null, null);
    }

    /**
     * Each referenced range passes hidden as the resize flag as well. Each range also fires its
     * own event before the final one.
     */
    public final void setColHidden(CVSelection sel, boolean hidden) {
        for (int i = 0; i < sel.getRefCount(); i++) {
            setColHidden(sel.getRef(i).getCol1(), sel.getRef(i).getCol2(), hidden, hidden);
        }
        
        fireCellDataChangedEvent();
    }

    /**
     * For each outline group returned for ref, the summary column is the group's last column when
     * sums are on the right, otherwise its first column minus 2. That column's collapsed flag is
     * cleared if it has an entry.
     */
    public final void setColCollapsedUnhide(CVRange ref, boolean collapsed) {
        boolean colSumsRight = ((CVBook) super.getBook()).getActiveSheet().getWsBool().colSumsRight;
        CVGroupArray colGpArr = ((CVBook) super.getBook()).getActiveSheet().getOutlineCtl()
                                    .getGroupsWithRange(ref, false);
        for (int i = 0; i < colGpArr.top; i++) {
            CVGroup group = colGpArr.get(i);
            int idx = colSumsRight ? group.getLast() : (group.getFirst() - 2);
            if (getColInfo(idx) != null && getColInfo(idx).isCollapsed()) {
                getColInfo(idx).setCollapsed(false);
            }
        }

    }

    /**
     * The collapsed flag is put on the neighbouring column on the summary side: col + 1 when sums
     * are on the right, col - 1 otherwise. It returns early when that neighbour would fall past
     * the book's maximum column or before column 0.
     */
    public final void setColCollapsed(int col, boolean collapsed) {
        boolean colSumsRight = ((CVBook) super.getBook()).getActiveSheet().getWsBool().colSumsRight;
        int idx;

        if (colSumsRight) {
            if (col >= workBook.getMaxCol()) {
                return;
            } else {
                idx = col + 1;
            }
        } else {
            if (col <= 0) {
                return;
            } else {
                idx = col - 1;
            }
        }

        CVColInfo colInfo1 = getColInfo(col);
        // neighbouring column that carries the collapsed flag
        CVColInfo colInfo2 = getColInfo(idx);
        // The neighbour gets an entry of its own, either new or split out by newColInfo, so the
        // flag does not spread to other columns.
        if (colInfo2 == null) {
            colInfo2 = new CVColInfo(idx, idx, standardColWidth, (short) 0);
            add(colInfo2);
        } else if (colInfo2.size() > 1) {
            colInfo2 = newColInfo(idx);
        }

        // The flag is set only when col's outline level is deeper than the neighbour's.
        if (colInfo1 != null
                && (colInfo1.getOutlineLevel() > (colInfo2 == null ? 10 : colInfo2.getOutlineLevel()))) {
            colInfo2.setCollapsed(true);
        }
    }

    /**
     * Finds the entry that contains col, scanning from the nearer end with the same midpoint test
     * as getColFormatIndex. If no entry contains col, the forward scan ends at size and the
     * backward scan at -1, and both leave the list unchanged.
     */
    public final void split(int col) {
        int k = -1;

        if (getLastCol() != -1) {
            if (col < getFirstCol() + colInfos.size() / 2) {
                for (k = 0; k < colInfos.size(); k++) {
                    CVColInfo colInfo = colInfos.get(k);

                    if (colInfo.intersects(col, col)) {
                        break;
                    }
                }
            } else {
                for (k = colInfos.size() - 1; k >= 0; k--) {
                    CVColInfo colInfo = colInfos.get(k);

                    if (colInfo.intersects(col, col)) {
                        break;
                    }
                }
            }
        }
        if (k >= 0) {
            split(k, col);
        }
    }

    /**
     * The original entry keeps the columns before col, and a clone holding col onward is inserted
     * right after it. A k past the end does nothing. The caller must pass a col inside entry k for
     * both parts to be valid.
     */
    public final void split(int k, int col) {
        if (k < colInfos.size()) {
            CVColInfo colInfo1 = colInfos.get(k);
            CVColInfo colInfo2 = (CVColInfo) colInfo1.clone();

            colInfo2.setFirstIndex(col);
            colInfo1.setLastIndex(col - 1);

            colInfos.add(k + 1, colInfo2);
        }
    }

    /**
     * After storing the value it calls initColWidth from the base class.
     */
    public final void setDefaultColWidth(short defaultColWidth) {
        this.defaultColWidth = defaultColWidth;
        initColWidth();
    }

    /**
     * Marks the entry resized, turns off fit-to-data, stores the width and shows the column, so a
     * width set this way also unhides it.
     */
    private static void setColWidth(CVColInfo colInfo, short width, boolean reserved) {
        colInfo.setResized(true, false);

        colInfo.setFitToData(false);
        colInfo.setSize(width);
        colInfo.setHidden(false);
    }

    public final void setColWidth(int col1, int col2, short width) {
        setColWidth(col1, col2, width, ((CVSheet)super.getSheet()).isShowFormulas());
    }
    
    /**
     * A zero width hides the columns instead. Otherwise, in formula view, the width is halved
     * before storing because getColWidth doubles it on read; 130 becomes 65 and reads back as 130.
     * The walk over entries matches setColHidden, but the uncovered tail is always given a new
     * entry here.
     */
    private void setColWidth(int col1, int col2, short width, boolean isShowFormulas) {
        if (width != 0) {
            if (isShowFormulas) {
                width /= 2;
            }
            
            int idx = 0;

            for (idx = 0; idx < colInfos.size(); idx++) {
                CVColInfo colInfo = colInfos.get(idx);

                if (colInfo.getFirstIndex() == col1) {
                    if (colInfo.getLastIndex() == col2) {
                        setColWidth(colInfo, width, false);
                        break;
                    } else if (colInfo.getLastIndex() > col2) {
                        split(idx, col2 + 1);
                        setColWidth(colInfo, width, false);
                        break;
                    } else {
                        setColWidth(colInfo, width, false);
                        col1 = colInfo.getLastIndex() + 1;
                    }
                } else if (colInfo.getFirstIndex() > col1) {
                    if (colInfo.getFirstIndex() == col2) {
                        CVColInfo colInfo2 = new CVColInfo(col1, colInfo.getFirstIndex() - 1, standardColWidth,
                                (short) 0);
                        col1 = colInfo.getFirstIndex();
                        setColWidth(colInfo2, width, false);
                        add(colInfo2);
                    } else if (colInfo.getFirstIndex() > col2) {
                        break;
                    } else {
                        CVColInfo colInfo2 = new CVColInfo(col1, colInfo.getFirstIndex() - 1, standardColWidth,
                                (short) 0);
                        col1 = colInfo.getFirstIndex();
                        setColWidth(colInfo2, width, false);
                        add(colInfo2);
                    }
                } else if (colInfo.getLastIndex() == col1) {
                    split(idx, col1);
                } else if (colInfo.getLastIndex() > col1) {
                    split(idx, col1);
                }
            }

            if (idx >= colInfos.size() || colInfos.get(idx).getFirstIndex() > col2) {
                CVColInfo colInfo = new CVColInfo(col1, col2, standardColWidth, (short) 0);
                colInfo.setHidden(false);
                setColWidth(colInfo, width, false);
                add(colInfo);
            }
        } else {
            setColHidden(col1, col2, true, true);
        }
        
        fireCellDataChangedEvent();
    }

    /**
     * The formula-view flag is read once for all ranges, and each range fires its own
     * "sizeChanged" event.
     */
    public final void setColWidth(CVSelection sel, short width) {
        boolean isShowFormulas = ((CVSheet)super.getSheet()).isShowFormulas();
        
        for (int i = 0; i < sel.getRefCount(); i++) {
            setColWidth(sel.getRef(i).getCol1(), sel.getRef(i).getCol2(), width, isShowFormulas);
        }
    }
}

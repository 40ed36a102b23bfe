/*
 * Reads a pivot cache from a sheet range. The range's first row supplies field names, and each
 * lower row is one record. getSourceArea asks dataSource again on every call, so counts and
 * iterators follow the range as it stands. Field items are read column by column: call
 * hasMoreField once per column, then alternate hasMoreFieldItem and nextFieldItem down that
 * column's data rows.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVBlankCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.CVErr;

public final class SheetSource implements ICacheSource {
    public IPivotDataSource dataSource;
    
    public SheetSource(IPivotDataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    public final CVRange getSourceArea() throws PivotCacheException {
        return dataSource.getRange();
    }
    
    public final int getFieldCount() throws PivotCacheException {
        return getSourceArea().getColCount();
    }
    public final int getItemCount() throws PivotCacheException {
        // The header row is not counted, so a range with only a header has 0 records.
        return getSourceArea().getRowCount() - 1;
    }
    public final CVSheet getSheet() throws PivotCacheException {
        return dataSource.getSheet();
    }
    
    public final ICacheFieldItemIterator getFieldItemIterator() {
        return new ICacheFieldItemIterator() {
            int rowIdx = 0;
            int colIdx = 0;
            public final boolean hasMoreFieldItem() throws PivotCacheException {
                return rowIdx < getItemCount();
            }
            // rowIdx is reset for the new column. When there are no data rows, nextFieldItem never
            // runs to advance colIdx, so it is advanced here. This still reports each column once,
            // and without it the loop would never end.
            public final boolean hasMoreField() throws PivotCacheException {
                final boolean hasMore = colIdx < getSourceArea().getColCount();
                if (hasMore) {
                    rowIdx = 0;
                    if (getItemCount() <= 0) {
                        colIdx++;
                    }
                }
                return hasMore;
            }
            public final ItemValue nextFieldItem() throws PivotCacheException {
                // Data starts one row below the header, at the range's first column plus colIdx.
                final ICell cell = getSheet().get(getSourceArea().getRow1() + 1 + rowIdx, getSourceArea().getCol1() + colIdx);
                final ABook book = getSheet().getBook();
                final Object value;
                if (cell.isTextCell()) {
                	value = cell.getCellTextData(book, true);
                } else {
                	value = cell.getCellData(book);
                }
                
                rowIdx++;
                // After the column's last data row, the cursor moves to the next column.
                if (rowIdx >= getItemCount()) {
                    colIdx++;
                }

                ItemValue ret;
                // Blank cells are checked before the value's type, so they always become
                // EmptyValue.
                if (cell instanceof CVBlankCell) {
                    ret = new EmptyValue();
                }
                else if (value instanceof Double) {
                    // The cell's format chain leads to a basic format index. Date-time formats
                    // make the number a DateValue; other numbers become NumberValue.
                    final short cfi = cell.getCellFormatIndex();
                    final CellFormat cf = (CellFormat) book.m_CFormatMgr.get(cfi);
                    final short f = cf.getFormat();
                    final Format format = (Format) book.m_FormatStrMgr.get(f);
                    final int tw = book.m_FormatHandler.getBasicFormatIndex(format.m_compiledFormat);
                    
                    final double dbl = ((Double) value).doubleValue();
                    if (CVFormatHandler.isDateTimeType(tw)) {
                        ret = new DateValue(dbl);
                    } else {
                        ret = new NumberValue(dbl);
                    }
                }
                else if (value instanceof String) {
                    String str = (String) value;
                    // Outside xlsx books, strings are cut to their first 255 characters.
                    if (getSheet().getBook().isXlsx == false
                    && str.length() > 255) {
                        str = str.substring(0, 255);
                    }
                    ret = new StringValue(str);
                }
                else if (value instanceof Boolean) {
                    ret = new BooleanValue(((Boolean) value).booleanValue());
                }
                else if (value instanceof CVErr) {
                    ret = new ErrorValue(((CVErr) value).getValue());
                }
                else {
                	ret = new EmptyValue();
                }
                return ret;
            }
        };
    }
    
    public final ICacheFieldIterator getFieldIterator() {
        return new ICacheFieldIterator() {
            int count = 0;
            public final boolean hasNext() throws PivotCacheException {
                return count < getSourceArea().getColCount();
            }
            public final String next() throws PivotCacheException {
                // Field names come from the header row, one column per call.
                final ICell cell = getSheet().get(getSourceArea().getRow1(), getSourceArea().getCol1() + count);
                final String value;
                if (cell.isTextCell()) {
                	value = cell.getCellTextData(getSheet().getBook(), true);
                } else {
                	value = cell.getCellContent(getSheet().getBook());
                }
                
                count++;
                return value;
            }
        };
    }

    public final int getType() {
        return 1;
    }
    
    public final boolean equals(Object obj) {
        if (obj instanceof SheetSource) {
            final SheetSource other = (SheetSource) obj;
            try {
                // Sources are equal when they share the same sheet instance and an equal range. A
                // failure while reading either side counts as not equal.
                if (other.getSheet() == getSheet()
                        && other.getSourceArea().equals(getSourceArea())) {
                    return true;
                }
            } catch (PivotCacheException e) {
                return false;
            }
        }
        return false;
    }
    
    public final void refresh(Book book) throws PivotCacheException {
        dataSource.refresh(book);
    }
}

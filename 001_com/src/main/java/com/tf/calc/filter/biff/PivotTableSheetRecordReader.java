/*
 * Reads one pivot table's group of BIFF records into a PivotTableModel bound to the given sheet.
 * readSubStream starts by reading fields without first advancing to a new record, so the caller
 * must already have the reader positioned on the view record. It then reads, in a fixed order, the
 * fields with their items, the axis field lists, the page fields, the data fields, the line item
 * arrays and a final options record with optional strings. The private helpers each handle one
 * record type and share state through fieldItemCount and the bytes buffer. It also counts the
 * pivot cache as used once more, and the model is available from getPtModel afterwards.
 */
package com.tf.calc.filter.biff;

import com.tf.base.TFLog;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.pivot.AbstractAxis;
import com.tf.calc.doc.pivot.DataField;
import com.tf.calc.doc.pivot.DataFieldContainer;
import com.tf.calc.doc.pivot.LineItem;
import com.tf.calc.doc.pivot.PageAxis;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheManager;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldItem;
import com.tf.calc.doc.pivot.PivotTableManager;
import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.calc.doc.pivot.PivotTableOption;
import com.tf.calc.doc.pivot.RowAxis;
import com.tf.calc.doc.util.Localizer;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.util.CodeUtils;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.io.IOException;
import java.util.ArrayList;

public final class PivotTableSheetRecordReader extends SubStreamRecordReader {

    /**
     * Accumulates the body of a line item record and its continuation records; it is null between
     * sxli calls, collectRecordBytes appends to it, and sxli clears it after parsing.
     */
    protected byte[] bytes = null;
    
	protected Sheet sheet;
	protected PivotTableModel ptModel;

	protected int pageFieldCount;
	protected int fieldCount;
	/**
	 * Item count of the field most recently read by sxvd; the item loop in readSubStream depends
	 * on it, so it is only meaningful right after each sxvd call.
	 */
	protected int fieldItemCount;
	protected int rowFieldCount;
	protected int colFieldCount;
	protected int dataFieldCount;
	protected int rowLineCount;
	protected int colLineCount;
	
	/**
	 * When true, each field's extended record carries a subtotal name length and two extra ints,
	 * which are read after the number format.
	 */
	protected boolean isXL9;
	
	public PivotTableSheetRecordReader(IBiffRecordReader reader, Sheet sheet, boolean isXL9) {

		super(reader);
		this.sheet = sheet;
		this.isXL9 = isXL9;
	}
	
	/**
	 * Every read must match the record layout byte for byte, because one skipped or extra read
	 * shifts every later value, including the counts that drive the loops below.
	 */
	public final void readSubStream() throws Exception {
	
		int rw0, col0;
		int cacheIndex;
		int dataFieldAxis;
		int optionFlags;
		int pivotTableNameLength;
		int dataFieldNameLength;
		int errorStringLength;
		int emptyStringLength;
		int tagStringLength;
		int optionFlags2;
		int optionFlags3;
		int pageFieldStyleLength;
		int tableStyleLength;
		int vacateStyleLength;
		
		// SXVIEW
		rw0 = reader.readRow();
		// The second row and column values are read only to advance the position, so the model's
		// range starts as the single top-left cell.
		reader.readRow();
		col0 = reader.readCol();
		reader.readCol();
		reader.readShort();
		reader.readShort();
		reader.readShort();
		cacheIndex = reader.readShort();
		reader.readShort();
		dataFieldAxis = reader.readShort();
		reader.readShort();
		fieldCount = reader.readShort();
		rowFieldCount = reader.readShort();
		colFieldCount = reader.readShort();
		pageFieldCount = reader.readShort();
		dataFieldCount = reader.readShort();
		rowLineCount = reader.readShort();
		colLineCount = reader.readShort();
		optionFlags = reader.readShort();
		reader.readShort();
		pivotTableNameLength = reader.readShort();
		dataFieldNameLength = reader.readShort();
		
		// Assumes the sheet's book is a Book, because the pivot cache manager is only reachable
		// through that type.
		PivotCacheManager cacheMgr = ((Book) sheet.getBook()).getPivotCacheMgr();
		PivotCache cache = cacheMgr.getPivotCache(cacheIndex);
 		CVRange tableRange = new CVRange(rw0, col0, rw0, col0);
 		ptModel = new PivotTableModel(cache, tableRange, this.sheet, null, false);
	    // && binds tighter than ||, so the option is cleared when rows have fields but no line
	    // items or columns have fields but no line items; for example, 2 row fields with 0 row
	    // lines triggers it.
	    if (rowFieldCount != 0 && rowLineCount == 0 || colFieldCount != 0 && colLineCount == 0) {
			PivotTableOption pto = ptModel.tableOption;
	    	pto.viewVer10Info = CodeUtils.setOption(pto.viewVer10Info, (short) 1, false);
	    }
	    
	    // Cache 참조 카운터 처리
	    int cacheIdx = cacheMgr.cacheList.indexOf(cache);
	    // The first table that uses a cache registers it with count 1, and every later one adds 1,
	    // so three tables on one cache leave its count at 3.
	    if (cacheIdx == -1) {
	    	cacheMgr.cacheList.add(cache);
	    	cacheMgr.cacheRefCountList.add(1);
  
	    } else {
	    	int refCount = cacheMgr.cacheRefCountList.get(cacheIdx) + 1;
	    	cacheMgr.cacheRefCountList.set(cacheIdx, refCount);
	    }
		
	    ptModel.dataFieldContainerAxis = (byte)dataFieldAxis;
		ptModel.tableOption.option1 = (short)optionFlags;
		
		boolean single;
		String tableName;
		String dataFieldsCaption;
		try {
			// The low bit of the option byte before each string selects the form passed to
			// readString.
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			tableName = reader.readString(single, pivotTableNameLength).getText();
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			dataFieldsCaption = reader.readString(single, dataFieldNameLength).getText();
			ptModel.pivotTableName = tableName;
			ptModel.dataFieldContainer.dataFieldContainerName = dataFieldsCaption;	
		} catch (IOException e) {
			ptModel.pivotTableName = Localizer.getMessage("ID_POPUP_ITEM_PIVOTTABLE") + (++PivotTableManager.pivotTableNameCount);
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}

		// Field 정보
		PivotField field;
		PivotFieldItem item;
		int subtotalSingle;
		int fieldApply;
		int autoSortAndAutoShowItemSingleOrDupValue;
		int autoShowItemsOrPageItemGoUp;
		int numFmtIndex;
		int unusedOrAutoSortOrAutoShowItemSingle;
		int customSubtotalName;
		// For each field, the reader consumes one SXVD record, that field's item records, and one
		// SXVDEX record, in that order.
		for (int i = 0; i < fieldCount; i++) {
		    
			// SXVD
		    field = sxvd();

		    // SXVI
		    for (int j = 0; j < fieldItemCount; j++) {
		    	
		    	item = sxvi();
				// Items of any other type are still read so that the stream stays aligned, but
				// they are not kept; one hidden kept item is enough to mark the whole field as
				// filtered.
				if (item.getType() == 0) {
					field.fieldItems.add(item);
					if (item.isHidden()) {
						field.isFiltered = true;
					}
				}
		    }
			// The extended field record follows the last item, so its values are read in
			// declaration order and truncated to each field's width.
			reader.readRecord(); // SXVDEX 
			subtotalSingle = reader.readShort();
			fieldApply = reader.readByte();
			autoSortAndAutoShowItemSingleOrDupValue = reader.readByte();
			autoShowItemsOrPageItemGoUp = reader.readShort();
			unusedOrAutoSortOrAutoShowItemSingle = reader.readShort();
			numFmtIndex = reader.readShort();
			
			field.option1 = subtotalSingle;
			field.option2 = (byte)fieldApply;
			field.autoShowCount = (short)autoSortAndAutoShowItemSingleOrDupValue;
			field.dataItemIndexForSort = (short)autoShowItemsOrPageItemGoUp;
			field.dataItemIndexForAutoShow = (short)unusedOrAutoSortOrAutoShowItemSingle;
			field.numberFormatIndex = (short)numFmtIndex;
			
			if (isXL9) {
				customSubtotalName = reader.readShort();
				reader.readInt();
				reader.readInt();
				
				// A length of 0xFFFF means no string is present, and then no option byte is read
				// either; the same rule applies to every optional string below.
				if(customSubtotalName != 0xFFFF) {

		            single = (reader.readByte() & 0x01) == 0x01; // grbit
					try {
						field.customSubtotalName = reader.readString(single, customSubtotalName).getText();
					} catch (IOException e) {
						TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
					}
				}
			}
		
			// The list is created lazily, so a table with zero fields leaves fields as whatever
			// the model started with.
			if (ptModel.fields == null)
				ptModel.fields = new ArrayList<PivotField>();
			ptModel.fields.add(field);
		}

		if (rowFieldCount > 0) {
			// SXIVD
			AbstractAxis axis = ptModel.rowAxis;
			// Each axis list is one record holding its field indexes back to back, read only when
			// that axis has fields.
			sxivd(axis, rowFieldCount);
		}
		if (colFieldCount > 0) {
			// SXIVD
			AbstractAxis axis = ptModel.colAxis;
			sxivd(axis, colFieldCount);
		}
		if (pageFieldCount > 0) {
			// SXPI
			PageAxis pageAxis = ptModel.pageAxis;
			sxpi(pageAxis, pageFieldCount);
		}
		
		// SXDI (data axis field)
		DataFieldContainer dataContainer;
		DataField df;
		int displayFormat;
		int displayFormatParentField;
		int displayFormatParentItem;
		int dataFieldFunction;
		int fieldNumber;
		int formatStringLength;
		int formatStringIndex;
		// Each data field comes in its own record, and entries are appended to the container in
		// stream order.
		for (int i = 0; i < dataFieldCount; i++) { 
			dataContainer = ptModel.dataFieldContainer;
			reader.readRecord();
			fieldNumber = reader.readShort();
			dataFieldFunction = reader.readShort();
			displayFormat = reader.readShort();
			displayFormatParentField = reader.readShort();
			displayFormatParentItem = reader.readShort();
			formatStringIndex = reader.readShort();
			formatStringLength = reader.readShort();
			
			df = new DataField(fieldNumber, (byte)dataFieldFunction);
			df.setDisplayFormat((byte)displayFormat);
			df.setDisplayFormatFieldId(displayFormatParentField);
			df.setDisplayFormatFieldItemId(displayFormatParentItem);
			df.setNumFmtId((short)formatStringIndex);
			dataContainer.dataFields.add(df);
			
			// The trailing string, stored as the data field's name, is present only when the
			// length is not 0xFFFF.
			if (formatStringLength != 0xFFFF) {
				
			    single = (reader.readByte() & 0x01) == 0x01; // grbit
				try {
					df.setName(reader.readString(single, formatStringLength).getText());
				} catch (IOException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			}
		}
		
		// sxli stops on the first record after its continuations, which is already read; that is
		// why the column block reads a new record only when no row lines came first.
		if (rowLineCount != 0) {
			// SXLI (row item)
			AbstractAxis axis = ptModel.rowAxis;
			reader.readRecord();
			sxli(axis, rowLineCount);			
		}
		if (colLineCount != 0) {
			// SXLI (column item)
			AbstractAxis axis = ptModel.colAxis;
			if (rowLineCount == 0) {
				reader.readRecord();
			}
			sxli(axis, colLineCount);			
		}
		// With no line items at all, nothing has moved the reader past the data fields, so this
		// call reaches the options record that the reads below expect.
		if (rowLineCount == 0 && colLineCount == 0) {
			reader.readRecord();
		}
		reader.readShort();
		errorStringLength = reader.readShort();
		emptyStringLength = reader.readShort();
		tagStringLength = reader.readShort();
		reader.readShort();
		reader.readShort();
		reader.readShort();
		optionFlags2 = reader.readShort();
		optionFlags3 = reader.readShort();
		pageFieldStyleLength = reader.readShort();
		tableStyleLength = reader.readShort();
		vacateStyleLength = reader.readShort();

		PivotTableOption pto = ptModel.tableOption;
		pto.option2 = optionFlags2;
		pto.option3 = optionFlags3;
		
		// The six optional strings follow in this order: error, empty, tag, page field style,
		// table style and vacate style. A failed read is logged, and the field stays unset.
		if (errorStringLength != 0xFFFF) {
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pto.errorString  =  reader.readString(single, errorStringLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		if (emptyStringLength != 0xFFFF) {
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pto.emptyString = reader.readString(single, emptyStringLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		if (tagStringLength != 0xFFFF) {
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pto.tagString  = reader.readString(single, tagStringLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		if(pageFieldStyleLength != 0xFFFF){
			
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pto.pageFieldStyleString = reader.readString(single, pageFieldStyleLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		if(tableStyleLength != 0xFFFF){
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pto.tableStyleString = reader.readString(single, tableStyleLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		if(vacateStyleLength != 0xFFFF){
			single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pto.vacateStyleString = reader.readString(single, vacateStyleLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
	}

	/**
	 * Reads an SXVD record into a new pivot field.
	 * @return the pivot field
	 */
	private PivotField sxvd() throws IOException {
		reader.readRecord(); // SXVD
	    PivotField pf = new PivotField();
	    int axis;
	    int subtotal;
	    int stringLength;
	    axis = reader.readShort();
	    reader.readShort();
	    subtotal = reader.readShort();
	    // Sets the shared count that the caller's item loop uses for this field.
	    fieldItemCount = reader.readShort();
	    pf.subtotalOption = (short)subtotal;
	    stringLength = reader.readShort();
	    
	    if (stringLength != 0xFFFF) {
		    boolean single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pf.fieldName = reader.readString(single, stringLength).getText();
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
	    }
	    // The axis value read first is kept as the field's state.
	    pf.state = (byte)axis;
	    return pf;
	}

	/**
	 * Reads an SXVI record into a new pivot field item.
	 * @return the pivot field item
	 */
	private PivotFieldItem sxvi() throws IOException {
	    reader.readRecord(); // SXVI
	    int type;
	    int option;
	    int stringLength;
	    int itemIndex;
	    type = reader.readShort();
	    option = reader.readShort();
	    itemIndex = reader.readShort();
	    // The type and option flags are truncated to bytes; callers keep only items of type 0.
	    PivotFieldItem pfi = new PivotFieldItem((byte)type, itemIndex);
	    pfi.setOption((byte)option);
	    stringLength = reader.readShort();
	    if(stringLength != 0xFFFF) {
		    boolean single = (reader.readByte() & 0x01) == 0x01; // grbit
			try {
				pfi.setName(reader.readString(single, stringLength).getText());
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
	    }
	    return pfi;
	}
	
	/**
	 * SXIVD: adds the field indexes of an axis.
	 * @param axis
	 * @param fieldCount
	 */
	private void sxivd(AbstractAxis axis, int fieldCount) throws IOException {
		
		int fieldIndex;
		reader.readRecord();
		for (int i = 0; i < fieldCount; i++) {
		    fieldIndex = reader.readShort();
		    axis.addField((short)fieldIndex);
		}
	}
	
	/**
	 * SXPI: adds the page fields and their selected items.
	 * @param pageAxis
	 * @param fieldCount
	 */
	private void sxpi(PageAxis pageAxis, int fieldCount) throws IOException {

		int fieldIndex;
		int fieldItemIndex;
		// Each page entry has three shorts: field index, selected item index, and one ignored
		// value. A repeated field index overwrites the earlier item in itemIndexMap.
		reader.readRecord();
		for (int i = 0; i < fieldCount; i++) {
		    fieldIndex = reader.readShort();
		    fieldItemIndex = reader.readShort();		    
		    reader.readShort();
		    pageAxis.addField(fieldIndex);
		    pageAxis.itemIndexMap.put(fieldIndex, fieldItemIndex);
		}
	}
	
    /**
     * Appends the current record's body to bytes by allocating a new array each time; for example,
     * 100 bytes followed by a 40-byte continuation yields a 140-byte array.
     */
    private void collectRecordBytes() {
        
        byte[] buf = reader.read(reader.getRecordLength());
        if (bytes == null) {
            byte[] tmp = new byte[buf.length];
            System.arraycopy(buf, 0, tmp, 0, buf.length);
            bytes = tmp;
        } else {
            byte[] tmp = new byte[bytes.length + buf.length];
            System.arraycopy(bytes, 0, tmp, 0, bytes.length);
            System.arraycopy(buf, 0, tmp, bytes.length, buf.length);
            bytes = tmp;
        }
    }
	
	/**
	 * SXLI (Line Item Array Structure)
	 * @param axis
	 * @param lineCount
	 */
	private void sxli(AbstractAxis axis, int lineCount) throws IOException {
	    
	    // The caller has already read the line item record itself, so its body is taken first.
	    collectRecordBytes();
        // gather the data of following CONTINUE records
        while (true) {
            
            reader.readRecord();
            // Records of type 0x003C are continuations and are appended; the loop exits with the
            // next non-continuation record already read, which is left for the caller to parse.
            if (reader.getRecordType() == 0x003C) {
                collectRecordBytes();
            } else {
                break;
            }
        }
	    
		// The field count comes from the axis, so sxivd must have filled this axis first, or every
		// line would be parsed with zero field indexes.
		int fieldCount = axis.getFieldCount();
		ArrayList<LineItem> list1 = new ArrayList<LineItem>();
	
		SXLIRecord sxli = new SXLIRecord(bytes, list1, fieldCount, lineCount);
		sxli.parse();

		((RowAxis)axis).setLineItemList(list1);
		
		// Clearing the buffer makes the column axis call start with fresh bytes instead of
		// appending to the row data.
		bytes = null;
	}

	/**
	 * Returns null until readSubStream has run.
	 */
	public final PivotTableModel getPtModel() {
		return ptModel;
	}
}

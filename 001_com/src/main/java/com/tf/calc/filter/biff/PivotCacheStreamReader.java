/*
 * Reads a pivot cache stream, record by record, into a PivotCache that the caller supplies. The
 * steps run in a fixed order. First the header record sizes the cache record table and sets the
 * option and user name. Next the formula records become calculated items, and then each field's
 * group of records builds a field of one of four kinds. Last, the stored records fill the cache
 * record table. Every read goes through the shared reader x, so each helper must leave it on the
 * record its caller reads next.
 */
package com.tf.calc.filter.biff;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.AbstractCacheField;
import com.tf.calc.doc.pivot.AbstractGroupingCacheField;
import com.tf.calc.doc.pivot.BooleanValue;
import com.tf.calc.doc.pivot.CacheField;
import com.tf.calc.doc.pivot.CacheRecord;
import com.tf.calc.doc.pivot.CalculatedCacheField;
import com.tf.calc.doc.pivot.CalculatedItem;
import com.tf.calc.doc.pivot.DateValue;
import com.tf.calc.doc.pivot.DiscreteGroupingCacheField;
import com.tf.calc.doc.pivot.EmptyValue;
import com.tf.calc.doc.pivot.ErrorValue;
import com.tf.calc.doc.pivot.ExternalSource;
import com.tf.calc.doc.pivot.ICacheSource;
import com.tf.calc.doc.pivot.ItemValue;
import com.tf.calc.doc.pivot.NumberValue;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotFilter;
import com.tf.calc.doc.pivot.PivotFormula;
import com.tf.calc.doc.pivot.PivotName;
import com.tf.calc.doc.pivot.PivotPair;
import com.tf.calc.doc.pivot.PivotRule;
import com.tf.calc.doc.pivot.PivotUtil;
import com.tf.calc.doc.pivot.RangeGroupingCacheField;
import com.tf.calc.doc.pivot.SharedItems;
import com.tf.calc.doc.pivot.StringValue;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.IRecordReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the reader, the cache being filled and the book. The book supplies the 1904 date setting
 * for date items and is passed to refresh when no data is saved.
 */
public final class PivotCacheStreamReader {
	protected IRecordReader x;
	protected PivotCache pivotCache;
	protected Book book;
	
	public PivotCacheStreamReader(IRecordReader x, PivotCache pc, Book book) {
		this.x = x;
		this.pivotCache = pc;
		this.book = book;
	}
	
    /**
     * Expects the reader to sit before the header record and consumes the stream in one pass. It
     * lets reader errors and readItems failures propagate, such as a PivotException for an unknown
     * item record type.
     */
    public final void parse() throws Throwable {
		// SXHEADER start
        x.readRecord();
        // The number of data records. It gives the row count for initRecord and the number of
        // passes in the record loop below.
        int recordCount = x.readInt();
        x.readShort();
        int recVersion = x.readShort();
        x.readShort();
        // cacheFields sizes the record table and the external source, while totalFields drives the
        // field loop below, so the two counts are used separately.
        int cacheFields = x.readShort();
        int totalFields = x.readShort();
        x.readShort();
        x.readShort();
        int userNameLen = x.readShort();
        
        // Only the low byte of the version short is kept as the cache option.
        pivotCache.setOption((byte) recVersion);
        String userName = x.readUnicode(userNameLen);
        pivotCache.setUserName(userName);
        // initRecord must run before any setRecord call below, which writes rows 0 to recordCount
        // minus 1.
        pivotCache.getCacheRecord().initRecord(cacheFields, recordCount);		// SXHEADER end
        ICacheSource source = pivotCache.getCacheSource();
        // A source of type 2 is cast to ExternalSource and takes its field and item counts from
        // this header.
        if (source.getType() == 2) {
        	((ExternalSource)source).fieldCount = cacheFields;
    		((ExternalSource)source).itemCount = recordCount;
        }

		// SXDBEX start
        x.readRecord();
        double createdOrRefreshed = x.readDouble();
        pivotCache.setCreatedOrRefreshedTime(createdOrRefreshed);
        // Each formula record goes through sxfmla(false), which also reads the following rule and
        // index records and registers a calculated item.
        int cfmlas = x.readInt();
        
        for (int i = 0; i < cfmlas; i++) {
        	x.readRecord(); // 249
        	sxfmla(false);
        }		// SXDBEX end

		// SXFIELD start
        int t = 0;
        
        AbstractCacheField cacheField;
        String fieldName;
        // Each pass consumes one field header record and the records after it. Flag 0x8000 makes a
        // calculated field. Otherwise a citmxs of zero makes a plain field, a citmShort of zero a
        // range grouping, and anything else a discrete grouping. For example, grbit 0, citmxs 3
        // and citmShort 0 give a RangeGroupingCacheField with three group items.
        while (t < totalFields) {
        	x.readRecord();
        	int grbit = x.readShort();
        	int parent = x.readShort();
        	int base = x.readShort();
        	x.readShort();
        	int citmxs = x.readShort();
        	int citmShort = x.readShort();
        	int catm = x.readShort();
        	// The name is read with its length short followed by its encoding byte.
        	fieldName = x.readEncodedUnicode(x.readShort(), x.readByte()).getText();
        	// Reads the record after the field header; when its type is 443, its first short is
        	// consumed.
        	x.readRecord();
        	if(x.getRecordType() == 443) {
        		x.readShort();
        	}
        	
        	if (((grbit & 0x8000) == 0x8000 ? true : false)) { // calculated field
        		cacheField = new CalculatedCacheField(fieldName);
        		cacheField.option = grbit;
	        	// The formula is attached only when this record has type 249. sxfmla(true) parses
	        	// the names and pairs but adds no calculated item.
	        	x.readRecord();	// 249
	        	if (x.getRecordType() == 249) {
	        		((CalculatedCacheField)cacheField).pivotFormula = sxfmla(true);
	        	}
        	} else if (citmxs == 0) {
        		// catm item records follow, one value each. They are appended in order, so a
        		// value's position matches the index that all-atom records store for it.
        		cacheField = new CacheField(fieldName);
	        	SharedItems sharedItems = ((CacheField)cacheField).sharedItems;
	        	cacheField.option = grbit;
		        for (int i = 0; i < catm; i++) {
		        	x.readRecord();
		        	ItemValue item = readItems(x.getRecordType());
		        	sharedItems.add(item);
		        }
        	} else if  (citmShort == 0) { // cisxoper
        		// citmxs group item records come first, then a record that is expected to have
        		// type 216 and carry the grouping option.
        		cacheField = new RangeGroupingCacheField(fieldName);
        		
        		cacheField.option = grbit;
        		for (int i = 0; i < citmxs; i++) {
		        	x.readRecord();
		        	ItemValue item = readItems(x.getRecordType());
		        	((AbstractGroupingCacheField)cacheField).addGroupItem(item);
		        }
        		
		        x.readRecord();	// 216
		        if (x.getRecordType() == 216) {
		        	int sxgroupby = x.readShort();
		        	((RangeGroupingCacheField)cacheField).rangeOption = sxgroupby;
		        	// Date grouping reads the start and end as date items, then the interval from
		        	// a type 204 record. The casts throw ClassCastException if readItems returns
		        	// another kind of value.
		        	if (((RangeGroupingCacheField)cacheField).isGroupByDate()) {
		        		x.readRecord();
			        	DateValue startValue = (DateValue) readItems(x.getRecordType());
			        	((RangeGroupingCacheField)cacheField).start = startValue.getValue();
			        	
			        	x.readRecord();
			        	DateValue endValue = (DateValue) readItems(x.getRecordType());
			        	((RangeGroupingCacheField)cacheField).end = endValue.getValue();
			        	
			        	x.readRecord();	// 204
			        	if (x.getRecordType() == 204) {
				        	int rangeOption = x.readShort();
				        	((RangeGroupingCacheField)cacheField).groupInterval = rangeOption;
			        	}
		        	} else {
		        		// Numeric grouping reads start, end and interval as three consecutive
		        		// number items.
		        		x.readRecord();	// 201
			        	NumberValue startValue = (NumberValue) readItems(x.getRecordType());
			        	((RangeGroupingCacheField)cacheField).start = startValue.getValue();
			        	
			        	x.readRecord();	// 201
			        	NumberValue endValue = (NumberValue) readItems(x.getRecordType());
			        	((RangeGroupingCacheField)cacheField).end = endValue.getValue();
			        	
			        	x.readRecord();	// 201
			        	NumberValue interval = (NumberValue) readItems(x.getRecordType());
			        	((RangeGroupingCacheField)cacheField).groupInterval = interval.getValue();
			        }
		        }
		        
		        // The range field's own catm shared items come only after its grouping
		        // information.
		        if (catm != 0) {
			        for (int i = 0; i < catm; i++) {
			        	x.readRecord();
			        	ItemValue item = readItems(x.getRecordType());
			        	((RangeGroupingCacheField)cacheField).addSharedItem(item);
			        }
		        }
	        } else {
	        	// A discrete grouping reads citmxs group items, then one record expected to have
	        	// type 217. That record holds citmShort shorts, each stored in groupItemRefList.
	        	cacheField = new DiscreteGroupingCacheField(fieldName);
	        	
	        	cacheField.option = grbit;
        		for (int i = 0; i < citmxs; i++) {
		        	x.readRecord();
		        	ItemValue item = readItems(x.getRecordType());
		        	((AbstractGroupingCacheField)cacheField).addGroupItem(item);
		        }
        		
            	x.readRecord();	// 217
		        if (x.getRecordType() == 217) {
		        	if (citmShort != 0) {
			        	DiscreteGroupingCacheField dcf = (DiscreteGroupingCacheField) cacheField;
			        	for (int i = 0; i < citmShort; i++) {
				        	int referenceItem = x.readShort();
				        	dcf.groupItemRefList.add(Integer.valueOf(referenceItem));
			        	}
		        	}
	        	}
	        }
	        
	        // Every field kind gets the parent, base and both counts before it is appended to the
	        // cache.
	        cacheField.ifdbParent = parent;
        	cacheField.ifdbBase = base;
        	cacheField.csxoper = citmxs;
        	cacheField.cisxoper = citmShort;
        	pivotCache.addField(cacheField);
        	t++;
        }		// SXFIELD end
        
		// SXDBs start
        if (pivotCache.isSaveData()) {
	        // Fields whose items are all atoms store indexes into their shared items directly.
	        // Other fields store the item values, which are collected per field and turned
	        // into shared items and cache record indexes afterwards.
	        Hashtable<Integer, List<ItemValue>> sharedItemTable = new Hashtable<Integer, List<ItemValue>>();
	        int cacheFieldSize = pivotCache.getFieldSize();
	        CacheRecord cacheRecord = pivotCache.getCacheRecord();
	        int t5 = 0;
	        
	        // For each record, one index per all-atom field is read first, as a short or a byte
	        // depending on isShortTypeItems. Then one value is read for each other field that has
	        // shared items.
	        while (t5 < recordCount) {
	        	boolean existSXIDSTM = false;
	        	x.readRecord();	// 200
	        	// A type 200 record holds the indexes. Any other type means the record just read
	        	// is already the first value, which the second loop uses without reading a new
	        	// record.
	        	if (x.getRecordType() == 200) {
	        		existSXIDSTM = true;
	        	}
	        	
	        	for (int i = 0; i < cacheFieldSize; i++) {
	        		AbstractCacheField field = pivotCache.getField(i);
	        		if (PivotUtil.hasSharedItem(field)) { 
	        			if (field.isAllAtoms()) {
	        				if (field.isShortTypeItems()) {
		        				cacheRecord.setRecord(i, t5, x.readShort());
		        			} else {
		        				cacheRecord.setRecord(i, t5, x.readByte());
		        			}
	        			}
	        		}
	        	}
	        	
		        for (int k = 0; k < cacheFieldSize; k++) {
		    		AbstractCacheField field = pivotCache.getField(k);
		        	if (PivotUtil.hasSharedItem(field)) {
		        		if (!field.isAllAtoms()) {
		        			List<ItemValue> sharedItemInRecord = sharedItemTable.get(k);
		        			if (sharedItemInRecord == null) {
		        				sharedItemInRecord = new ArrayList<ItemValue>();
		        				sharedItemTable.put(Integer.valueOf(k), sharedItemInRecord);
		        			}
		        			
		        			// the first value sits in the current record unless it was an index record
		        			if (!existSXIDSTM) {
		        				// Setting the flag here makes every later value of this record
		        				// start with a new readRecord.
		        				existSXIDSTM = true;
		        			} else {
		        				x.readRecord();
		        			}
		        			
		        			// The list receives one value per record, so list position i is record
		        			// i when convertSharedItemToCacheRecord runs.
		        			ItemValue item = readItems(x.getRecordType());
		        			sharedItemInRecord.add(item);
		        		}
		        	}
		        }
		        t5++;
	        }
	        
	        // Hashtable key order is unspecified, but each field is converted on its own, so order
	        // has no effect. The cast requires these fields to be CacheField instances.
	        Iterator<Integer> fieldIterator = sharedItemTable.keySet().iterator();
	        while (fieldIterator.hasNext()) {
	        	int field = fieldIterator.next();
	        	convertSharedItemToCacheRecord((CacheField)pivotCache.getField(field), field,
	        		sharedItemTable.get(Integer.valueOf(field)));
	        }
        } else if(pivotCache.getCacheSource().getType() == 1) {
        	pivotCache.refresh(book);
        }
	}
	
	/**
	 * Reads cce formula bytes and csxnames name records, each with its pair records. Name or pair
	 * records of another type are read but not parsed, yet still count toward the loops. With
	 * calculated set to false, it also reads one record expected to have type 240 and one expected
	 * to have type 259 for the field index, then registers a CalculatedItem.
	 */
	private PivotFormula sxfmla(boolean calculated) throws IOException {//SXFMLA
		// SXFMLA start
		int cce = x.readShort();
		int csxnames = x.readShort();
		byte[] rgce = x.read(cce);
		PivotFormula pivotFormula = new PivotFormula(rgce); 
		
		for (int i = 0; i < csxnames; i++) {
			// SXNAME start
			x.readRecord(); // 246
			if (x.getRecordType() == 246) {
				int grbit = x.readShort();
				int ifdb = x.readShort();
				x.readShort();
				int pairCount = x.readShort();
				PivotName pivotName = new PivotName();
				pivotName.ifdb = ifdb;
				pivotName.grbit = grbit;
				
				for (int j = 0; j < pairCount; j++) {
					// SXPAIR start
					x.readRecord(); // 248
					if (x.getRecordType() == 248) {
						PivotPair pivotPair = new PivotPair();
						int isxvd = x.readShort();
						int iCache = x.readShort();
						x.readShort();
						int grbitPair = x.readShort();
						pivotPair.setIsxvd(isxvd);
						pivotPair.setICache(iCache);
						pivotPair.setGrbit(grbitPair);
						pivotName.pairList.add(pivotPair);
					}
					// SXPAIR end
				}

				// The list is created lazily, so it stays null when no name record has type 246.
				if (pivotFormula.pivotNameList == null) {
					pivotFormula.pivotNameList = new ArrayList<PivotName>();
				}
				pivotFormula.pivotNameList.add(pivotName);
			}
			// SXNAME end
		}
		// SXFMLA end
		
		if (!calculated) {
			CalculatedItem calculatedItem = new CalculatedItem();
			calculatedItem.pivotFormula = pivotFormula;
			
			// SXRule start
	        x.readRecord();	// 240
	        if (x.getRecordType() == 240) {
	        	sxrule();
	        }
	        // SXRule end
	        
	        x.readRecord();	// 259
	        if (x.getRecordType() == 259) {
	        	x.readShort();
	        	calculatedItem.ifdb = x.readShort();
	        }
			pivotCache.addCalcItem(calculatedItem);
		}
		
		return pivotFormula;
	}
	
	/**
	 * Reads the rule from the current record. Bit 0 of grbit adds four single-byte range bounds.
	 * Then cifs filter records follow, each with citmf item records whose shorts go into the
	 * filter's item list.
	 */
	private PivotRule sxrule() throws IOException {	// 240
		PivotRule pivotRule = new PivotRule();
		int iDim = x.readByte();
		int isxvd = x.readByte();
		int referType = x.readByte();
		int grbit = x.readByte();
		boolean hasSxrng = (grbit & 0x01) == 0x01;
		x.readShort();
		int cifs = x.readShort();
		pivotRule.iDim = iDim;
		pivotRule.isxvd = isxvd;
		pivotRule.referType = referType;
		pivotRule.grbit = grbit;
		
		if (hasSxrng) {
			int rowFirst = x.readByte();
			int rowLast = x.readByte();
			int colFirst = x.readByte();
			int colLast = x.readByte();
			pivotRule.rowFirst = rowFirst;
			pivotRule.rowLast = rowLast;
			pivotRule.colFirst = colFirst;
			pivotRule.colLast = colLast;
		}
		
		for (int i = 0; i < cifs; i++) {
			// SXFilt start
			x.readRecord(); // 242
			if (x.getRecordType() == 242) {
				PivotFilter filter = new PivotFilter();
				int axisInfo = x.readShort();
				int fieldInfo = x.readShort();
				int grbitSbt = x.readShort();
				int citmf = x.readShort();
				filter.axisInfo = axisInfo;
				filter.fieldInfo = fieldInfo;
				filter.grbitSbt = grbitSbt;

				for(int j = 0; j < citmf; j++) {
					// SXIVD start
					x.readRecord(); // 245
					if (x.getRecordType() == 245) {
						int item = x.readShort();
						filter.itemList.add(Integer.valueOf(item));
					}
					// SXIVD end
				}

				// The filter list stays null unless at least one record of type 242 is found.
				if (pivotRule.filterList == null) {
					pivotRule.filterList = new ArrayList<PivotFilter>();
				}
				pivotRule.filterList.add(filter);
			}
			// SXFilt end
		}
		
		return pivotRule;
	}
	
	/**
	 * Deduplicates the values gathered for one field. The first occurrence of a value is appended
	 * to the shared items and gets the next index casx, while a repeat reuses the stored index.
	 * For example, values A, B, A give shared items A, B and record indexes 0, 1, 0.
	 */
	private void convertSharedItemToCacheRecord(CacheField cacheField, int cacheFieldIndex, List<ItemValue> items) {
		CacheRecord cacheRecord = this.pivotCache.getCacheRecord();
		Hashtable<Object, Integer> table = new Hashtable<Object, Integer>();
		boolean hasString = false;
		boolean hasBoolean = false;
		boolean hasError = false;
		int casx = 0;
		for(int i = 0; i < items.size(); i++) {
			ItemValue item = items.get(i);
			// Type 7 sets the boolean flag and type 3 the error flag; any other type sets the
			// string flag. These three flags are all that setCacheFieldOptions receives.
			if (item.getType() == 7) {
				hasBoolean = true;
			} else if (item.getType() == 3) {
				hasError = true;
			} else {
				hasString = true;
			}
			
			// Matching relies on equals and hashCode of getItemValue. Hashtable rejects a null key
			// with a NullPointerException.
			Integer index = table.get(item.getItemValue());
			if (index == null) { // no redundant item
				cacheField.sharedItems.add(item);
				cacheRecord.setRecord(cacheFieldIndex, i, casx);
				table.put(item.getItemValue(), casx);
				casx++;
			} else {
				cacheRecord.setRecord(cacheFieldIndex, i, index);
			}
		}
		
		// After conversion, every record of this field holds an index, so the field is marked all
		// atoms and not unhashed.
		cacheField.setSomeUnhashed(false);
		cacheField.setAllAtoms(true);
		PivotCache.setCacheFieldOptions(cacheField, hasBoolean, hasError, hasString);
	}
	
	/**
	 * Maps the current record type to a value, reading its body from the reader. Type 205 gives a
	 * string, 201 a number, 202 a boolean that is true only for value 1, 203 an error looked up
	 * from the low byte, 207 empty and 206 a date. Any other type throws a PivotException with
	 * code 11.
	 */
	private ItemValue readItems(int recordType) throws PivotException {
		ItemValue item;
		switch (recordType) {
		case 205 :
			item = new StringValue(x.readEncodedUnicode(x.readShort(), x.readByte()).getText());
			break;
		case 201 :
			item = sxnum();
			break;
		case 202 :
			int value = x.readShort();
			boolean bool = value == 0x0001 ? true : false;
			item = new BooleanValue(bool);
			break;
		case 203 :
			byte byteValue = (byte) x.readShort();
			item = new ErrorValue(CVErr.getErrorIndex(byteValue));
			break;
		case 207 :
			item = new EmptyValue();
			break;
		case 206 :
			int year = x.readShort();
			int month = x.readShort();
			int day = x.readByte();
			int hour = x.readByte();
			int minutes = x.readByte();
			int seconds = x.readByte();
			// A date item adds a time fraction to a serial date that follows the book's 1904
			// setting. The fraction goes through NumberCharExtractor with 18 minus the digit count
			// of the integer date. For example, date 45000 has 5 digits, which gives 13.
			double date = SerialNumberConverter.encodeDate(book.getOptions().is1904Date(), year, month, day);
			double time = SerialNumberConverter.encodeTime(hour, minutes, seconds, 0); 
			double xdb = date + new NumberCharExtractor(time, 18 - String.valueOf((int)date).length()).getDouble();
			// A NaN result is stored as is; any other result passes through validateDouble first.
			if (!Double.isNaN(xdb)) {
				xdb = CVBaseUtility.validateDouble(xdb);
			}
			item = new DateValue(xdb);
			break;
		default :
			throw new PivotException("PivotCache Import - Not Item Value Error - " + recordType, (byte) 11);
		}
		return item;
	}
	
	/**
	 * Any exception from the double read steps the position back 8 and reads an RK value in its
	 * place.
	 */
	private ItemValue sxnum() {
		double d;
		try {
			d = x.readDouble();
		} catch (Exception e) {
			// fall back to an RK encoded number
			x.setPos(x.getPos()-8);
			d = x.readRK();
		}
		return new NumberValue(d);
	}
}

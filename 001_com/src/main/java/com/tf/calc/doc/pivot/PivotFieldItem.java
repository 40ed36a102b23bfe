package com.tf.calc.doc.pivot;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.util.CodeUtils;

/**
 * Compared through a temporary comparable, which must be set on every item before it is sorted.
 */
public final class PivotFieldItem implements Comparable{

	private byte type;
	
	/** for saving cache index */
	private int cacheIndex;

	private String name;
	
	private byte option;

	/** temporary Comparable used for sorting **/
	private transient Comparable comparable;
	
	public PivotFieldItem(int cacheIndex){
		this((byte)0, cacheIndex);
	}
	
	public PivotFieldItem(byte type, int cacheIndex){
		this.type = type;
		this.cacheIndex = cacheIndex;
	}
	
	public final PivotFieldItem clone(){
		PivotFieldItem item = new PivotFieldItem(type, cacheIndex);
		item.option = option;
		item.name = this.name;
		return item;
	}
	
	public final boolean isHidden(){
		// Bit 1 is hidden, 2 is hide detail, 8 is formula and 16 is missing.
		return CodeUtils.isOption((short)this.option, (short)1);
	}
	
	public final boolean isHideDetail(){
		return CodeUtils.isOption((short)this.option, (short)2);
	}
	
	public final boolean isFormula(){
		return CodeUtils.isOption((short)this.option, (short)8);
	}
	
	public final boolean isMissing(){
		return CodeUtils.isOption((short)this.option, (short)16);
	}
	
	public final void setMissing(boolean isMissing){
		// Other option bits are left as they are.
		this.option = (byte)CodeUtils.setOption((short)this.option, (short)16, isMissing);
	}
	
	/**
	 * It returns the string expression of this item, in case of number value,
	 * it is formatted by the number format of parent field.
	 * @param book the CVBook object whose number formats are used.
	 * @param pivotField the PivotField object
	 * @return the string expression of this item
	 */
	public final String getString(CVBook book, PivotField pivotField){
		String detail = this.name;
		if (detail == null) {
			AbstractCacheField cacheField = pivotField.cacheField;
			if (cacheField instanceof CacheField) {
				SharedItems sharedItems = ((CacheField) cacheField).sharedItems;
				ItemValue value = sharedItems.get(cacheIndex);
				
				if (value instanceof NumberValue) {
					
					int id = pivotField.numberFormatIndex;
					// The field's own format index wins over the cache field's; 0 means none is
					// set.
					if (id == 0)
						id = cacheField.numFmtId & 0xffff;
					// A date with no format at all gets a default chosen from its value.
					if ((value.getType() == 7) && (id == 0))
						id =  PivotUtil.getDefaultPivotDateTimeFormat(((Double) value.getItemValue()).doubleValue());

					Format format = (Format) book.m_FormatStrMgr.get(id);
					NumberValue num = (NumberValue)value;
					char[] fragment = book.m_FormatHandler.format(format.m_compiledFormat, num.number, book.getOptions().is1904Date());
					
					// drop the formatter's control sequences
					StringBuilder buffer = new StringBuilder(fragment.length);
					char c;
					for (int i = 0; i < fragment.length; i++) {
						c = fragment[i];
						if (c == '\uffff') {
							switch (fragment[++i]) {
								case '*':
								case '_':
									i++;
									break;
								case 'c':
									i += 2;
									break;
							}
						} else
							buffer.append(c);
					}
					detail = buffer.toString();
				}
				else
					detail = value.getItemString();		
						
			}
		}

		return detail;
	}
	
	/**
	 * It returns the value of this item.
	 * @param pivotField the PivotField object
	 * @return the value of this item
	 */
	public final Object getValue(PivotField pivotField){
		// a name set on the item takes precedence over the cached value
		Object detail = this.name;
		
		if (detail == null) {
			AbstractCacheField cacheField = pivotField.cacheField;

			if (cacheField instanceof CacheField) {
				SharedItems sharedItems = ((CacheField) cacheField).sharedItems;
				ItemValue value = sharedItems.get(cacheIndex);

				if (value instanceof NumberValue) {
					// This format id is worked out but not used; the raw number is returned.
					int id = pivotField.numberFormatIndex;
					if (id == 0)
						id = cacheField.numFmtId & 0xffff;
					detail = ((NumberValue) value).getItemValue();
				} else
					detail = value.getItemString();
			}
		}

		return detail;
	}
	
	/**
	 * Gets name of this item
	 * @return  name of this item
	 */
	public final String getName(){
		return name;
	}
	
	/**
	 * Sets name of this item
	 * @param name
	 */
	public final void setName(String name){
		this.name = name;
	}
	
	/**
	 * Gets cache index of this item. It's cache index saved in the cache table.
	 * @return  cache index of this item
	 */
	public final int getCacheIndex(){
		return cacheIndex;
	}
	
	public final void setCacheIndex(int idx){
		this.cacheIndex = idx;
	}
	
	/**
	 * Gets option which means state flag.
	 * @return  option
	 */
	public final byte getOption(){
		return option;
	}
	
	/** 
	 * Sets state flags with the option. Formula items are also marked hidden.
	 * @param option  the state flag to be set.
	 */
	public final void setOption(byte option){
		this.option = option;
		// Setting the formula bit also forces the hidden bit, so formula items never appear
		// visible.
		if(isFormula())
			this.option = (byte)CodeUtils.setOption((short)this.option, (short)1, true);
	}
	
	public final short getType(){
		return (short)type;
	}
	
	public final int compareTo(Object anotherItem) {
		//call here cacheItem(ItemValue).compareTo(anotherItem(ItemValue)
		return anotherItem instanceof PivotFieldItem ? comparable.compareTo(((PivotFieldItem)anotherItem).comparable) : 1;
	}
	
	/**
	 * set temp Comparable for sorting 
	 * @param comparable the value to compare by
	 */
	public final void setComparable(Comparable comparable){
		this.comparable = comparable;
	}
	
	public final String toString(){
		return "PivotFieldItem : " + this.cacheIndex;
	}
}

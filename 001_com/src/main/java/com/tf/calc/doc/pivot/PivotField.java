package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>It's Pivot Table's field. Field means a row, a column, a data or a page area.
 * </p>
 *
 */
public final class PivotField implements IField{

	/**
	 * Number of items shown by auto show.
	 */
	public short autoShowCount = 10;
	
	/**
	 * -1 means no data item is used.
	 */
	public short dataItemIndexForAutoShow = -1;
	
	/**
	 * -1 means no data item is used for sorting, which lets loadFromCache sort by the item values.
	 */
	public short dataItemIndexForSort = -1;
	
	/**
	 * It's an option specified to this field's subtotal. The followings are option constants.<br>
	 * <pre>
	 * 1: Default
	 * 2: SUM
	 * 4: COUNTA
	 * 8: AVERAGE
	 * 16: MAX
	 * 32: MIN
	 * 64: PRODUCT
	 * 128: COUNT
	 * 256: STDEV
	 * 512: STDEVP
	 * 1024: VAR
	 * 2048: VARP
	 * </pre>
	 */
	public short subtotalOption = 1;
	
	public boolean isFiltered = false;
	
	public byte state;
	
	public String fieldName;
	
	AbstractCacheField cacheField;
	
	public String customSubtotalName;
	
	public short numberFormatIndex;
	
	public byte option2;
	
	private boolean isMultipleItemSelectionAllowed = false;
	
	/**
	 * It's an option. The followings are option constants.
	 * 1: ShowAll : It's flag of whether the Items of this field
	 *              and invisible Items will be displayed.
	 * 1024: SortAscend : It's flag of whether this field is sorted
	 *                  with ascending order.
	 * 512: AutoSort : It's flag of whether the Items of this field will
	 *                 be automatically sorted. 
	 */
	public int option1 = 0x141E;
	
	public List<PivotFieldItem> fieldItems;
	
	/**
	 * Set to null at the end of every merge in loadFromCache, and no assignment is shown in this
	 * class.
	 */
	private List<ItemValue> prevCacheFieldItems;
	
	private boolean enabled = true;
	
	private boolean refresh;
	
	/**
	 * The argument is never read; this constructor exists only to give the list a starting value.
	 */
	private PivotField(short isMultipleItemSelectionAllowed){
		fieldItems = new ArrayList<PivotFieldItem>();
	}
	
	/**
	 * Returns a copy
	 */
	public final PivotField clone() {
		PivotField newCopy = new PivotField((short)1);
		newCopy.state = state;
		newCopy.autoShowCount = autoShowCount;
		newCopy.dataItemIndexForAutoShow = dataItemIndexForAutoShow;
		newCopy.dataItemIndexForSort = dataItemIndexForSort;
		newCopy.subtotalOption = subtotalOption;
		newCopy.isFiltered = isFiltered;
		newCopy.fieldName = this.fieldName;
		// The cache field is shared with the copy, while the field items are cloned one by one.
		newCopy.cacheField = cacheField;
		newCopy.customSubtotalName = customSubtotalName;
		newCopy.numberFormatIndex = numberFormatIndex;
		newCopy.option1 = option1;
		newCopy.option2 = option2;
		newCopy.isMultipleItemSelectionAllowed = isMultipleItemSelectionAllowed;
		if(fieldItems != null){
			List<PivotFieldItem> copyOfFieldItems = new ArrayList<PivotFieldItem>();
			PivotFieldItem fieldItem;
			for(PivotFieldItem item : fieldItems){
				fieldItem = item.clone();
				copyOfFieldItems.add(fieldItem);
			}
			newCopy.fieldItems = copyOfFieldItems;
		}
		return newCopy;
	}
	
	public final boolean isShowAllItems(){
		return CodeUtils.isOption(option1, 1);
	}
	
	public final boolean isAutoSort() {
		return CodeUtils.isOption(option1, 512);
	}
	
	public final boolean isAscendSort() {
		return CodeUtils.isOption(option1, 1024);
	}
	
	public PivotField() {		
		this((short)1);
	}
	
	/**
	 * Searches paramList but returns the entry at the same position in items, so the two lists
	 * must stay in the same order.
	 */
	private static PivotFieldItem getPivotFieldItemByCacheIndex(List<PivotFieldItem> paramList, List<PivotFieldItem> items, int cacheIndex) {
		for (int i = 0; i < paramList.size(); i++) {
			PivotFieldItem item = paramList.get(i);
			if (item.getCacheIndex() == cacheIndex)
				return items.get(i);
		}
		return null;
	}
	
	/**
	 * Resets array of field value.
	 */
	public final void loadFromCache(){
		// Clones are taken so that the cache-index search does not see the changes made to
		// this.fieldItems during the merge.
		List<PivotFieldItem> sourceFieldItems = new ArrayList<PivotFieldItem>(fieldItems.size());
		for(int i = 0; i < fieldItems.size(); i++){
			PivotFieldItem item = fieldItems.get(i);
			sourceFieldItems.add(item.clone());
		}
		
		// get newest SharedItems at this Time
		AbstractCacheField cacheField = this.cacheField;
		if (cacheField instanceof CacheField) {
			SharedItems sharedItems = ((CacheField) cacheField).sharedItems;
			
			int usedItemCount = sharedItems.getUsedItemCount();
			
			// Existing items are kept and matched to the new shared items only when there were
			// items before and a previous cache snapshot exists.
			boolean isManualSortMode = sourceFieldItems.size() > 0 && prevCacheFieldItems != null;
			
			if(isManualSortMode){		
				boolean needSort = isAutoSort() && dataItemIndexForSort == -1;	//must sort
				List<ItemValue> fieldItems = this.prevCacheFieldItems;
				
				for (int i = 0; i < sharedItems.getItemSize(); i++) {
					ItemValue value = sharedItems.get(i);
					int idx = fieldItems.indexOf(value);
					PivotFieldItem fieldItem = null;
					if (idx >= 0) {
						// With no match the search returns null and the setCacheIndex call below
						// throws, so the snapshot must still line up with the items.
						fieldItem = getPivotFieldItemByCacheIndex(sourceFieldItems, this.fieldItems, idx);
						if(idx != i)
							fieldItem.setCacheIndex(i);
					} else {
						fieldItem = new PivotFieldItem(i);
						this.fieldItems.add(fieldItem);
					}
					
					if (needSort){
						fieldItem.setComparable(value);	
					}
				}	
				
				if (needSort){
					// The sort needs every item to hold a comparable; items that were not matched
					// to a shared item during the merge keep a null one.
					Collections.sort(this.fieldItems);
					
					if(!isAscendSort()) {
						Collections.reverse(this.fieldItems);
					}
					
					for(int i = 0; i < this.fieldItems.size(); i++){
						this.fieldItems.get(i).setComparable(null);			//sorting must be made per calling loadFromCache()
					}
				}
				updateToFieldItems(this.fieldItems, usedItemCount);
				
				this.prevCacheFieldItems = null;
			}else{
				//Keeping cached values is rejected, so generating data is started
				
				this.fieldItems.clear();
				for (int i = 0; i < sharedItems.getItemSize(); i++) {
					ItemValue value = sharedItems.get(i);
					PivotFieldItem fieldItem = new PivotFieldItem(i);
					// Shared items at or beyond the used count are kept but flagged missing.
					if (i >= usedItemCount)	//get the used item count
						fieldItem.setMissing(true);

					this.fieldItems.add(fieldItem);
					fieldItem.setComparable(value);					
				}	
				
				// A full rebuild sorts ascending, then reverses for a descending auto sort as the merge does.
				Collections.sort(this.fieldItems);
				if(isAutoSort() && dataItemIndexForSort == -1 && !isAscendSort()) {
					Collections.reverse(this.fieldItems);
				}
				for(int i = 0; i < this.fieldItems.size(); i++){
					this.fieldItems.get(i).setComparable(null);			//sorting must be made per calling loadFromCache()
				}
			}	
			this.refresh = false;
		}
	}
	
	private static void updateToFieldItems(List<PivotFieldItem> fieldItems, int cacheFieldSize) {
		for(int i = 0; i < fieldItems.size(); i++) {
			PivotFieldItem fieldItem = fieldItems.get(i);
			if (fieldItem.getCacheIndex() >= cacheFieldSize)
				fieldItem.setMissing(true);
			else
				fieldItem.setMissing(false);
		}
	}

	/**
	* It's true when loading is needed and this field is enabled.
	* <br>(1) this field's field array is null or 0
	* <br>(2) the cache field was set for refreshing
	*/
	public final boolean needLoad(){
		// A disabled field never loads, even if it has no items.
		return (this.refresh || this.fieldItems == null || this.fieldItems.size() == 0) && this.enabled;
	}
	
	/**
	 * It returns the field item indexes which are visible.<br>
	 * These indexes are similar with the cache table's indexes, but
	 * some of them are not same because of the invisible buffers in this list.
	 */
	public final List<Integer> getVisibleItemIndexList(){
		List<Integer> visibleItemIndexList = new ArrayList<Integer>();
		if(needLoad()) loadFromCache();
		PivotFieldItem fieldItem;
		for(int i = 0; i < this.fieldItems.size(); i++){
			fieldItem = this.fieldItems.get(i);	
			if(!fieldItem.isHidden() && !fieldItem.isMissing() && !fieldItem.isFormula()) visibleItemIndexList.add(i);
		}	
		return visibleItemIndexList;	
	}
	
	public final List<Integer> getItemIndexList(List<Integer> list) {
		List<Integer> itemIndexList = new ArrayList<Integer>();
		List<SortableItemValue> cacheIndexList = getVisibleCacheIndexList();
		for (Integer cacheIndex : list) {
			// Each cacheIndex in list must belong to a visible item; otherwise the search result
			// is used as an index that may not be valid.
			SortableItemValue value = cacheIndexList.get(PivotUtil.search(cacheIndexList, cacheIndex));
			itemIndexList.add(value.getOrder());
		}
		// The result holds field-item positions in ascending order, not in the order of list.
		Collections.sort(itemIndexList);

		return itemIndexList;
	}

	private List<SortableItemValue> getVisibleCacheIndexList() {
		if (needLoad()) loadFromCache();
		List<SortableItemValue> cacheIndexList = new ArrayList<SortableItemValue>();
		for (int i = 0; i < this.fieldItems.size(); i++) {
			PivotFieldItem item = this.fieldItems.get(i);
			// Unlike getVisibleItemIndexList, missing items are kept here when ShowAll is set.
			if (!item.isHidden() && (!item.isMissing() || isShowAllItems()) && !item.isFormula())
				cacheIndexList.add(new SortableItemValue(i, item.getCacheIndex()));
		}
		Collections.sort(cacheIndexList);
		
		return cacheIndexList;
	}
	
	/**
	 * It returns the pivot field item.
	 * @param i the index to get
	 * @return the pivot field item.
	 */
	public final PivotFieldItem getFieldItem(int i){
		if(needLoad()) loadFromCache();
		return this.fieldItems.get(i);
	}
	
	/**
	 * It returns the field item size which is contained in this field.
	 * Note that the item sizes of pivot field and cache field are not the same.
	 */
	public final int getFieldItemSize(){
		// No load is forced here, so this may be 0 before the first access.
		return this.fieldItems.size();
	}
	
	/**
	 * Return the types of this PivotField.
	 */
	public final byte[] getSubtotalItems(){
		// array of types which define subTotal can specified
		short[] opts = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
		// Each option bit at index i maps to the summary type i+1, for example bit 8 gives type 4.
		byte[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
		byte[] buffer = new byte[opts.length];
		int length = 0;
		for(int i = 0; i < opts.length; i++){
			if(CodeUtils.isOption(this.subtotalOption, opts[i])){
				buffer[length++] = types[i];
			}
		}
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}
	
	/**
	 * Determines whether the field is selected as multiple SubTotal items.
	 * @return true if more than one subtotal function is selected
	 */
	public final boolean isMultipleSubtotalSelected(){	
		// The value 1 means the default subtotal, not SUM; 3, for example, has both the default
		// bit and the SUM bit.
		if (isSubtotalNone()) {
			return false;
		}

		if (isSubtotalDefault()) {
			return false;
		}

		// k records that one flag has been found, so a second match gives true.
		int k = 0;

		if (isSubtotalSum()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalCounta()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalAverage()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalMax()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalMin()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalProduct()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalCount()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalStdev()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalStdevp()) {
             if (k == 0 ) {
                 k = 1;
             } else {
                 return true;
             }	
		}

		if (isSubtotalVar()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		if (isSubtotalVarp()) {
            if (k == 0 ) {
                k = 1;
            } else {
                return true;
            }
		}

		return false;
	}
	
	/**
	 * Returns whether the subtotal type is none or not
	 * @return	whether the subtotal type is none or not
	 */
	public final boolean isSubtotalNone(){
		return subtotalOption == 0;
	}
	
	/**
	 * Returns whether the subtotal type is Default or not
	 * @return	whether the subtotal type is Default or not
	 */
	public final boolean isSubtotalDefault(){
		return subtotalOption == 1;
	}
	
	/**
	 * Returns whether the subtotal type is Sum or not.
	 * @return	whether the subtotal type is Sum or not.
	 */
	public final boolean isSubtotalSum(){
		return (subtotalOption & 2) == 2;
	}
	
	/**
	 * Returns whether the subtotal type is counta or not.
	 * @return	whether the subtotal type is counta or not.
	 */
	public final boolean isSubtotalCounta(){
		return (subtotalOption & 4) == 4;
	}
	
	/**
	 * Returns whether the subtotal type is Average or not.
	 * @return	whether the subtotal type is Average or not.
	 */
	public final boolean isSubtotalAverage(){
		return (subtotalOption & 8) == 8;
	}
	
	/**
	 * Returns whether the subtotal type is Max or not.
	 * @return	whether the subtotal type is Max or not.
	 */
	public final boolean isSubtotalMax(){
		return (subtotalOption & 16) == 16;
	}
	
	/**
	 * Returns whether the subtotal type is Min or not.
	 * @return	whether the subtotal type is Min or not.
	 */
	public final boolean isSubtotalMin(){
		return (subtotalOption & 32) == 32;
	}
	
	/**
	 * Returns whether the subtotal type is Product or not.
	 * @return	whether the subtotal type is Product or not.
	 */
	public final boolean isSubtotalProduct(){
		return (subtotalOption & 64) == 64;
	}
	
	/**
	 * Returns whether the subtotal type is Count or not.
	 * @return	whether the subtotal type is Count or not.
	 */
	public final boolean isSubtotalCount(){
		return (subtotalOption & 128) == 128;
	}
	
	/**
	 * Returns whether the subtotal type is Stdev or not.
	 * @return	whether the subtotal type is Stdev or not.
	 */
	public final boolean isSubtotalStdev(){
		return (subtotalOption & 256) == 256;
	}
	
	/**
	 * Returns whether the subtotal type is Stdevp or not.
	 * @return	whether the subtotal type is Stdevp or not.
	 */
	public final boolean isSubtotalStdevp(){
		return (subtotalOption & 512) == 512;
	}
	
	/**
	 * Returns whether the subtotal type is Var or not.
	 * @return	whether the subtotal type is Var or not.
	 */
	public final boolean isSubtotalVar(){
		return (subtotalOption & 1024) == 1024;
	}
	
	/**
	 * Returns whether the subtotal type is Varp or not.
	 * @return	whether the subtotal type is Varp or not.
	 */
	public final boolean isSubtotalVarp(){
		return (subtotalOption & 2048) == 2048;
	}
	
	/**
	 * Sets the cache field of this pivot field.
	 * @param cacheField a cache field for this pivot field.
	 * @param openAsTemporary if false, the field items are reloaded on next use.
	 */
	public final void setCacheField(AbstractCacheField cacheField, boolean openAsTemporary){
		// A cache field without shared items can't be loaded, so this field is disabled.
		if(!(cacheField instanceof CacheField)){
			// A field once disabled is never enabled again by this method.
			this.enabled = false;
		}
		this.cacheField = cacheField;
		if(!openAsTemporary){
			this.refresh = true;
		}
	}
	
	public final String getName(){
		// With no field name, this depends on cacheField being set.
		return fieldName == null ? this.cacheField.name : fieldName;
	}
	
	public final boolean isOutline() {
		return (option2 & 0x20) == 0x20;
	}
	
	public final boolean isSubtotalAtTop() {
		return (option2 & 0x80) == 0x80;
	}
}

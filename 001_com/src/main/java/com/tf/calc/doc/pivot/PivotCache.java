/*
 * Holds a pivot cache: an option byte, the list of cache fields, a CacheRecord that stores the
 * shared item index for each field and row, and optional calculated items. refresh first refreshes
 * the source and clears each field's isUsedByAxis flag before the Book call. It then rebuilds the
 * field list in source order, reusing old fields by name, and keeps trailing fields whose base
 * field survived. refreshCacheFieldItem then rebuilds shared items and records field by field,
 * keeping previously used items that no longer appear. It fills the result with the old item lists
 * of fields that changed.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.spreadsheet.doc.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class PivotCache {

	/**
	 * 0x21 sets bits 0x1 and 0x20, the bits tested by isSaveData and isEnableRefresh.
	 */
	public static byte DEFAULT_OPTION;
	static {
		DEFAULT_OPTION = 0x21; // default save data option;
	}

	/** flag field for the pivot cache */
	private byte option = DEFAULT_OPTION;

	/** UserName for pivot table */
	private String userName;

	/** SxDBSaved */
	private double createdOrRefreshedTime;

	/**
	 * Created on the first addCalcItem; until then getCalcItemSize reports 0.
	 */
	private List<CalculatedItem> calcItemList;

	/** (SxcacheOrSxTbls) */
	private ICacheSource cacheSource;

	/** list of the CacheField */
	private List<AbstractCacheField> fieldList;

	private CacheRecord cacheRecord;

	/**
	 * @param cacheOrTable
	 *            ICacheOrTable
	 * @param isVolatile
	 *            boolean
	 */
	public PivotCache(ICacheSource cacheOrTable, boolean isVolatile)
			throws PivotCacheException {
		this.cacheSource = cacheOrTable;
		this.fieldList = new ArrayList<AbstractCacheField>();
		this.cacheRecord = new CacheRecord();
	}

	public final void addCalcItem(CalculatedItem calcItem) {
		if (calcItemList == null) {
			calcItemList = new ArrayList<CalculatedItem>();
		}
		calcItemList.add(calcItem);
	}

	public final int getCalcItemSize() {
		return (calcItemList == null) ? 0 : calcItemList.size();
	}

	public final CalculatedItem getCalcItem(int index) {
		return calcItemList.get(index);
	}

	public final PivotCacheRefreshResult refresh(Book book) throws PivotCacheException {		
		cacheSource.refresh(book);
		PivotCacheRefreshResult result = new PivotCacheRefreshResult();
		
		for (int i = 0; i < fieldList.size(); i++) {
			// Cleared before the Book call; the flag is read below to decide whether a reused
			// field keeps its shared items.
			fieldList.get(i).isUsedByAxis = false;
		}
		book.updatePivotCacheFieldState();

		List<AbstractCacheField> bf = fieldList;

		//remove fields
		List<String> updated = new ArrayList<String>(bf.size());
		// Collects names up to the first field with bit 32768 set, or with bit 16 set and a
		// positive cisxoper; that count, oldFieldSize, is where the trailing fields handled below
		// begin.
		for (AbstractCacheField field : bf) {
			if (CodeUtils.isOption(field.option, 32768)
					|| (CodeUtils.isOption(field.option, 16)
							&& field.cisxoper > 0)) {
				break;
			}
			updated.add(field.name);
		}
		@SuppressWarnings("unchecked")
		List<String> removed = (List<String>)((ArrayList<String>)updated).clone();
		
		//add fields
		ICacheFieldIterator fieldItr = cacheSource.getFieldIterator();
		HashMap<String, Integer> duplicator = new HashMap<String, Integer>();
		int oldFieldSize = updated.size();
		List<AbstractCacheField> newFieldList = new ArrayList<AbstractCacheField>(oldFieldSize);
		
		//check the dup field name
		while (fieldItr.hasNext()) {
			String name = fieldItr.next();
			// An empty field name from the source aborts the refresh with code 0, before fieldList
			// is replaced.
			if (name.length() == 0) {
				throw new PivotCacheException((byte) 0);
			} 
			
			// append dup info
			name = putCacheFieldNameDupInfo(duplicator, name, 1);
			AbstractCacheField field;
			
			//check the old field is added ?
			int index = updated.indexOf(name);
			// A position in updated is also a position in fieldList, because updated was filled
			// from index 0 in the same order.
			if (index >= 0) {
				
				//found in the old field
				field = fieldList.get(index);
				// Shared items are cleared only when no axis uses the field; kept items become the
				// previous items compared in refreshCacheFieldItem.
				if (field instanceof ISharedItemContainer) {
					
					//clear shared items
					if(!fieldList.get(index).isUsedByAxis){
						((ISharedItemContainer)field).clearSharedItems();	
					}
				}
				removed.remove(name);
			} else {
				
				//not in the old field.
				field = new CacheField(name);
			}
			newFieldList.add(field);
		}

		//add the calcfield
		if (oldFieldSize < fieldList.size()) {
			for (int i = oldFieldSize; i < fieldList.size(); i++){
				AbstractCacheField cf = fieldList.get(i);
				// With nothing removed, every trailing field is kept unchanged; otherwise one is
				// kept only if its base, named through the old ifdbBase, survives. ifdbBase is
				// then re-pointed to the base's position in the new list, which can shift when an
				// earlier field was dropped.
				if (removed.size() > 0) {
					String calcBaseName = fieldList.get(cf.ifdbBase).name;
					int index = removed.indexOf(calcBaseName);
					if (index == -1) {
						// calc basefield is not removed.
						newFieldList.add(cf);
						
						int baseNewIndex = findCacheFieldIndexByName(newFieldList, calcBaseName);
						
						//update the base field index
						if(cf.ifdbBase != baseNewIndex){
							cf.ifdbBase = baseNewIndex;
						}
					}
				} else {
					newFieldList.add(cf);
				}
			}
		}
		
		// Must replace the list before refreshCacheFieldItem, which reads fieldList by position.
		this.fieldList = newFieldList;
		refreshCacheFieldItem(result);
		return result;
	}

	private void refreshCacheFieldItem(PivotCacheRefreshResult result) throws PivotCacheException {

		/*
		 * 1. collect shared items 2. make cacheRecord
		 */

		ICacheFieldItemIterator fieldItemItr = cacheSource.getFieldItemIterator();

		int recordCount = cacheSource.getItemCount();
		cacheRecord.initRecord(cacheSource.getFieldCount(), recordCount);

		int currentFieldIndex = 0;
		Map<Integer, List<ItemValue>> prevItemMap = result.prevCacheFieldItemsMap;

		// Each source field is matched to fieldList by position, and currentFieldIndex advances
		// only inside the shared-item branch.
		while (fieldItemItr.hasMoreField()) {

			int fieldItemIndex = 0;
			// Maps an item key to its shared item index within this field, so repeated values in
			// later rows reuse one index.
			Hashtable<Object, Integer> itemIndexMap = new Hashtable<Object, Integer>();

			AbstractCacheField cacheField = fieldList.get(currentFieldIndex);
			if (cacheField instanceof ISharedItemContainer) {

				ISharedItemContainer siField = (ISharedItemContainer) cacheField;

				// Read before the items list is swapped out below.
				int usedItemCount = siField.getSharedItems().getUsedItemCount();
				List<ItemValue> prevItemList = null;
				// the previously used items only
				List<ItemValue> usedItemList = null;
				MissedCacheItemsHandler prevItemHandler = null;
				
				prevItemList = siField.getSharedItems().items;
				siField.getSharedItems().items = new ArrayList<ItemValue>();

				if (prevItemList.size() == 0) {
					prevItemList = null; //no changes
				} else {
					
					prevItemHandler = new MissedCacheItemsHandler();
					
					// With 5 previous items and 3 used, items 0 to 2 form usedItemList and items 3
					// and 4 start in the handler as missed.
					if (usedItemCount < prevItemList.size()) {
						
						List<ItemValue> newUsedList = new ArrayList<ItemValue>(usedItemCount);
						for (int i = 0; i < usedItemCount; i++) {
							newUsedList.add(prevItemList.get(i));
						}

						for (int i = usedItemCount; i < prevItemList.size(); i++) {
							prevItemHandler.add(prevItemList.get(i));
						}
						usedItemList = newUsedList;
					} else {
						usedItemList = prevItemList;
					}
				}
				int siIndex = 0;

				boolean isItemChanged = false;
				boolean hasDate = false;
				boolean hasNonNumber = false;
				boolean isType13th = false;
				// set when number and non-number items got mixed up
				int typeMismatch = 0;

				Object fieldItemKey;
				while (fieldItemItr.hasMoreFieldItem()) {
					ItemValue siItem = fieldItemItr.nextFieldItem();
					fieldItemKey = getKey(siItem, false);

					// A repeated key points this row at the existing index; siIndex does not
					// advance.
					Integer existingIndex = itemIndexMap.get(fieldItemKey);
					if (existingIndex != null) {
						cacheRecord.setRecord(currentFieldIndex, fieldItemIndex, existingIndex);
						fieldItemIndex++;
						continue;
					}

					// record has appeared date or number or non-number
					if (siItem.getType() == 7) {
						hasDate = true;
					} else if (siItem.getType() == 3) {
						isType13th = true;
					} else {
						hasNonNumber = true;
					}

					// New distinct items get the next shared index, and the row's record points at
					// it.
					siField.addSharedItem(siItem);
					cacheRecord.setRecord(currentFieldIndex, fieldItemIndex, siIndex);
					itemIndexMap.put(fieldItemKey, siIndex);

					if (usedItemList != null) {

						isItemChanged = true; //also, if the cache field has removed items.

						// A new item is compared with the previous used item at the same index;
						// when they differ, the old one becomes missed and the new one stops being
						// missed. Items past usedItemCount are only taken out of the handler.
						if (siIndex < usedItemCount) {

							ItemValue prevItem = usedItemList.get(siIndex);
							if (prevItem.handledAsNumber()) {
								if (siItem.handledAsNumber()) {
									if (prevItemHandler.size() > 0 && !prevItemHandler.handledAsNumber) {
										// item types mixed in the prevItemHandler
										typeMismatch |= 1;
										prevItemHandler.missedItems.clear();
									}
								}
								if (!siItem.equals(prevItem)) {
									prevItemHandler.add(prevItem);
									prevItemHandler.remove(siItem);
								}
							} else {
								if (prevItemHandler.handledAsNumber
										&& !siItem.handledAsNumber()) {
									typeMismatch |= 2;
								} else if (!siItem.equals(prevItem)) {
									prevItemHandler.add(prevItem);
									prevItemHandler.remove(siItem);
								}
							}
						} else {
							// found out the new missed items
							prevItemHandler.remove(siItem);
						}

					}

					siIndex++;
					fieldItemIndex++;
				}

				// recover the removed shared items 
				if ((usedItemList != null) && (siIndex < usedItemList.size())) {
					for (int i = siIndex; i < usedItemList.size(); i++) {
						ItemValue missedItem = usedItemList.get(i);
						Object key = getKey(missedItem, false);
						Integer found = itemIndexMap.get(key);
						if (found == null) {
							siField.getSharedItems().add(missedItem);
						}
					}
				}

				// The used count becomes the number of distinct source items, so recovered and
				// missed items fall after it.
				siField.getSharedItems().usedItemCount = siIndex;
				// check the missed cache items
				if (prevItemList != null && prevItemHandler.size() > 0) {
					
					//sort the missed items
					Collections.sort(prevItemHandler.missedItems);
						
					// Missed items are sorted through their compareTo, update the type flags, and
					// are appended if no item with the same key exists.
					for (ItemValue missedItem : prevItemHandler.missedItems) {
						if (missedItem.getType() == 7) {
							hasDate = true;
						} else if (missedItem.getType() == 3) {
							isType13th = true;
						} else {
							hasNonNumber = true;
						}

						Object fieldItemObj = getKey(missedItem, false);
						Integer idx = itemIndexMap.get(fieldItemObj);
						if (idx == null) {
							siField.addSharedItem(missedItem);
							itemIndexMap.put(fieldItemObj, siIndex);
						}
					}
					isItemChanged = true;
				}

				// isType13th is passed as the hasNumber argument.
				setCacheFieldOptions(cacheField, hasDate, isType13th, hasNonNumber);

				// Only changed fields without a type mismatch report their previous item list,
				// keyed by field position.
				if (isItemChanged && typeMismatch == 0) {
					prevItemMap.put(currentFieldIndex, prevItemList);
				}
				currentFieldIndex++;
			}
		}
		
		this.cacheRecord.sortCacheMap = null;
	}

	/**
	 * This method returns the lookup key of an item. Text items are keyed in
	 * upper case.
	 * 
	 * @param item
	 *            ItemValue
	 * @param makeAbbamiguous
	 *            boolean
	 * @return String
	 */
	private static Object getKey(ItemValue item, boolean makeAbbamiguous) {
		// The type code is part of the key, so equal text of different types stays apart; a
		// NumberValue of 4.0 gives " value = 4 | type = 3".
		StringBuilder key = new StringBuilder();
		key.append(" value = ");
		if (item.getType() == 4) {
			key.append(item.getItemString().toUpperCase());
		} else {
			key.append(item.getItemString());
		}
		key.append(" | type = ");
		key.append(item.getType());
		
		return key.toString();
	}

	/**
	 * Returns the first matching position, or -1 when no field has that name.
	 */
	private static int findCacheFieldIndexByName(List<AbstractCacheField> bf, String name) {
		int newCalclBaseIndex = -1;
		for (int i = 0; i < bf.size(); i++) {
			if (bf.get(i).name.equals(name)) {
				newCalclBaseIndex = i;
				break;
			}
		}
		return newCalclBaseIndex;
	}

	/**
	 * 
	 * Finds field names' duplications and creates the new names with appended dup
	 * infos. By this method, the first found field name will be stored in the
	 * HashMap and will be returned immediately.<br>
	 * When the other same field names was found in the subsequent codes,
	 * those field names are converted into the new names by appending dup
	 * infos. e.g. FieldName, FieldName2, FieldName3 ...
	 * 
	 * @param duplicationCheckMap
	 * @param currentName
	 */
	private String putCacheFieldNameDupInfo(Map<String, Integer> duplicationCheckMap, String currentName,
			int begin) {
		// Each name retried here is also counted, so source names A, A2, A become A, A2 and then
		// A22: the third A bumps A to 2 and tries A2, which is taken, then bumps A2 to 2.
		String newName = currentName;
		while (true) {
			Integer dupCount = duplicationCheckMap.get(newName);
			if (dupCount == null) {
				duplicationCheckMap.put(newName, Integer.valueOf(1));
				return newName;
			} else {
				dupCount = Integer.valueOf(dupCount.intValue() + 1);
				duplicationCheckMap.put(newName, dupCount);
				newName = newName + dupCount.intValue();
			}
		}
	}

	/**
	 * Date items turn containsNumber off even when numbers are present. numFmtId becomes 14 only
	 * for dates with no non-number items. setShortItems(true) is called once there are more than
	 * 0x100 (256) shared items.
	 */
	public static void setCacheFieldOptions(AbstractCacheField field, boolean hasDate, boolean hasNumber,
			boolean hasNonNumber) {
		if (hasDate) {
			field.setContainsNumber(false);
			field.setContainsDate(true); // fContainsDate
			field.setNumMinMaxValid(true); // fNumMinMaxValid
		} else {
			field.setContainsNumber(false);
			field.setContainsDate(false); // fContainsDate
		}
		if (hasNumber) {
			field.setNonDates(true); //fNonDates
			if (!hasDate) {
				field.setContainsNumber(true); // fContainsNumber
			}
			field.setNumMinMaxValid(true); // fNumMinMaxValid
		}

		if (hasNonNumber) {
			field.setNonDates(true); // fNonDates
			field.setContainsNonNumber(true); // fContainsNonNumber
		} else {
			field.setContainsNonNumber(false); // fContainsNonNumber
			if (hasDate) {
				field.numFmtId = 14; //want to re-set a default
			}
		}
		
		if (field instanceof ISharedItemContainer) {
			if (((ISharedItemContainer) field).getSharedItems().getItemSize() > 0x100)
				field.setShortItems(true); // fLongSi = true;
			else
				field.setShortItems(false);
		}
	}

	public final void addField(AbstractCacheField field) {
		this.fieldList.add(field);
	}

	public final AbstractCacheField getField(int i) {
		return this.fieldList.get(i);
	}

	public final int getFieldSize() {
		return this.fieldList.size();
	}

	public final CacheRecord getCacheRecord() {
		return cacheRecord;
	}

	public final ICacheSource getCacheSource() {
		return cacheSource;
	}

	public final void setInvalid(boolean isInvalid) {
		// The flag is set in a short and narrowed back to the byte option word, bit 0x2.
		this.option = (byte) CodeUtils.setOption(option, (short) 0x2, isInvalid);
	}

	public final boolean isInvalid() {
		return CodeUtils.isOption(option, (short) 0x2);
	}

	public final void setEnableRefresh(boolean isEnableRefresh) {
		this.option = (byte) CodeUtils.setOption(option, (short) 0x20, true);
	}

	public final boolean isEnableRefresh() {
		return CodeUtils.isOption(option, (short) 0x20);
	}

	public final void setSaveData(boolean isSaveData) {
		this.option = (byte) CodeUtils.setOption(option, (short) 0x1, true);
	}

	public final boolean isSaveData() {
		return CodeUtils.isOption(option, (short) 0x1);
	}

	public final byte getOption() {
		return option;
	}

	public final void setOption(byte option) {
		this.option = option;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final double getCreatedOrRefreshedTime() {
		return createdOrRefreshedTime;
	}

	public final void setCreatedOrRefreshedTime(double createdOrRefreshedTime) {
		this.createdOrRefreshedTime = createdOrRefreshedTime;
	}
	
	/**
	 * Collects previous items that are absent from the refreshed source. handledAsNumber comes
	 * from the first item added and turns false on any later non-number item; remove and clearing
	 * the list leave it unchanged.
	 */
	final class MissedCacheItemsHandler {
		
		boolean handledAsNumber;
		List<ItemValue> missedItems = new ArrayList<ItemValue>();
		
		final void add(ItemValue item) {
			
			if (missedItems.size() == 0) {
				handledAsNumber = item.handledAsNumber();
				missedItems.add(item);			
				
			} else {
				if (!item.handledAsNumber()) {
					handledAsNumber = false;
				}
				missedItems.add(item);			
			}
		}
		
		final void remove(ItemValue item) {
			// Removes only the first element equal to the item under equals.
			missedItems.remove(item);
		}
		
		final int size(){
			return missedItems.size();
		}
	}
}

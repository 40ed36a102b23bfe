/*
 * Holds an ordered list of child BinaryRecord objects under a record header, inserting at the end
 * or at a given index and looking children up by exact record class.
 */
package com.tf.show.filter.binary.im;

import java.util.ArrayList;
import java.util.List;

/**
 * The object represents a record that contains other records including container
 * data.
 */
public class BinaryContainer extends BinaryRecord {

	/**
	 * getChildren returns this list itself, so callers that modify it change the container
	 * directly.
	 */
	private final List<BinaryRecord> children;

	public BinaryContainer(BinaryRecordHeader header) {
		super(header);
		this.children = new ArrayList<BinaryRecord>();
	}// end constructor

	public List<BinaryRecord> getChildren() {
		return this.children;
	}

	public BinaryRecord getChild(int idx) {
		return getChildren().get(idx);
	}

	public void addChild(BinaryRecord child) {
		insertChildRecord(child, countChildren());
	}

	/**
	 * index must lie between 0 and countChildren(), otherwise the list throws
	 * IndexOutOfBoundsException.
	 */
	public void addChild(BinaryRecord child, int index) {
		insertChildRecord(child, index);
	}

	public void removeChild(BinaryRecord child) {
		getChildren().remove(child);
	}

	public int countChildren() {
		return getChildren().size();
	}
	
	/**
	 * Inserts the child record.
	 * 
	 * @param record Record to be inserted.
	 * @param index An insertion position.
	 */
	private void insertChildRecord(BinaryRecord record, int index) {
		if (record == null) {
			throw new IllegalArgumentException("new child is null");
		}// end if
		this.children.add(index, record);
	}// end insertChildRecord()
	
	public BinaryRecord getFirstChild(BinaryRecordType typ) {
		final Class<? extends BinaryRecord> clazz = typ.getRecordClass();
		return getFirstChild(clazz);
	}
	
	public <T extends BinaryRecord> T getFirstChild(Class<T> cls) {
		return getFirstChild(cls, true);
	}

	/**
	 * Matches by exact runtime class via equals, so an instance of a subclass of cls is not
	 * returned; yields null when no child matches.
	 */
	public <T extends BinaryRecord> T getFirstChild(Class<T> cls, boolean absenceIsException) {
		T result = null;
		for(BinaryRecord r : getChildren()) {			
			if(r.getClass().equals(cls)) {
				result = cls.cast(r);
				break;
			}
		}
	    return result;
	}
	
	/**
	 * Returns a new list in child order, empty when none match.
	 */
	public <T extends BinaryRecord>List<T> getChildren(Class<T> cls) {
		List<T> results = new ArrayList<T>(1);
		for(BinaryRecord r : getChildren()) {			
			if(r.getClass().equals(cls)) {
				results.add(cls.cast(r));
			}
		}
		return results;
	}
	
}// end class BinaryContainer

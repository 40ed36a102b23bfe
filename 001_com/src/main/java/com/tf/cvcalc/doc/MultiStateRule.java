/*
 * A conditional formatting rule with type code 5. It keeps an icon set number, icon-only and
 * reserved flags, an ordered list of items (each a value object with an evaluate-equal flag) and
 * three formulas as raw bytes. The constructor creates the item list, so add, get and size work on
 * a fresh rule. clone builds a new rule on the same region index, and copyProperties copies the
 * flags, a new list of the same item objects, and new arrays of the formula bytes.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

public final class MultiStateRule extends ConditionalFormattingRule {
    private int iconSet;
    private boolean iconOnly;
    private boolean reserved;
    
    private List<MultiStateItem> items;
    
    private boolean activateValueObject;
    private byte[] firstFormula;
	private byte[] secondFormula;
	private byte[] thirdFormula;
	
	public MultiStateRule(int key) {
	    super(key);
	    // Created with capacity 3 in the constructor, so the list is never null here and the
	    // accessors need no null check.
	    items = new ArrayList<MultiStateItem>(3);
	}

	@Override
	public final byte getType() {
	    return 5;
	}

	public final void add(MultiStateItem item){
	    items.add(item);
	}
	
	/**
	 * An index at or past the end yields null. For example, with three items, get(3) returns null.
	 */
	public final MultiStateItem get(int idx) {
        return idx < items.size() ? items.get(idx) : null;
    }
	
	public final int size() {
	    return items.size();
	}
	
    public final void setActivateValueObject(boolean value) {
        activateValueObject = value;
    }
    
    public final byte[] getFirstFormula() {
        return firstFormula;
    }
    
    public final void setFirstFormula(byte[] firstFormula) {
        this.firstFormula = firstFormula;
    }
    
    public final byte[] getSecondFormula() {
        return secondFormula;
    }
    
    public final void setSecondFormula(byte[] secondFormula) {
        this.secondFormula = secondFormula;
    }
    
    public final byte[] getThirdFormula() {
        return thirdFormula;
    }
    public final void setThirdFormula(byte[] thirdFormula) {
        this.thirdFormula = thirdFormula;
    }
    
	public final int getIconSet() {
        return iconSet;
    }
	public final void setIconSet(int iconSet) {
        this.iconSet = iconSet;
    }
	public final boolean isIconOnly() {
        return iconOnly;
    }
	public final void setIconOnly(boolean iconOnly) {
        this.iconOnly = iconOnly;
    }
	public final boolean isReserved() {
        return reserved;
    }
	public final void setReserved(boolean reserved) {
        this.reserved = reserved;
    }
	
	/**
	 * dest must be a MultiStateRule or the cast throws ClassCastException. The base-class state is
	 * copied before the fields of this class.
	 */
	protected final void copyProperties(ConditionalFormattingRule dest) {
	    super.copyProperties(dest);
	    MultiStateRule d = (MultiStateRule) dest;
		d.iconSet = iconSet;
		d.iconOnly = iconOnly;
		d.reserved = reserved;
	    
	    // For an empty source list, dest keeps the empty list its own constructor made.
	    if(items != null && 0 < items.size()){
	    	d.items = new ArrayList<MultiStateItem>(items.size());
	    	// Items are added as the same objects rather than clones, so the two rules share item
	    	// state.
	    	for(MultiStateItem item : items)
	    		d.items.add(item);
	    }
	    
	    d.activateValueObject = activateValueObject;
	    
	    if (this.firstFormula != null) {
	        d.firstFormula = new byte[this.firstFormula.length];
	        System.arraycopy(this.firstFormula, 0, d.firstFormula, 0, this.firstFormula.length);
	    }
	    if (this.secondFormula != null) {
	        d.secondFormula = new byte[this.secondFormula.length];
	        System.arraycopy(this.secondFormula, 0, d.secondFormula, 0, this.secondFormula.length);
	    }
	    if (this.thirdFormula != null) {
	        d.thirdFormula = new byte[this.thirdFormula.length];
	        System.arraycopy(this.thirdFormula, 0, d.thirdFormula, 0, this.thirdFormula.length);
	    }
	}
    
    public final ConditionalFormattingRule clone() {
    	MultiStateRule clone = new MultiStateRule(regionIndex);
        copyProperties(clone);
        return clone;
    }
    
    /**
     * Holds public mutable fields. Its clone builds a new item from the value object's own clone
     * and the same flag.
     */
    public static final class MultiStateItem {
        public CFValueObject valueObject;
        public boolean evaluateEqual;
        
        public MultiStateItem(CFValueObject vo, boolean evaluateEqual) {
            valueObject = vo;
            this.evaluateEqual = evaluateEqual;
        }
        
        @Override
		public Object clone() throws CloneNotSupportedException {
			return new MultiStateItem(valueObject.clone(), evaluateEqual);
		}
    }
}

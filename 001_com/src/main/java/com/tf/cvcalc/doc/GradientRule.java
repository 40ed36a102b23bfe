/*
 * A conditional formatting rule with type code 2. It keeps two ordered lists: interpolation items,
 * each a value object with a domain number, and gradient items, each a control point with a color.
 * It also holds clamp and background flags and three formulas as raw bytes. Both lists stay null
 * until the first add of their kind creates them with capacity 3. Index lookups return null for an
 * absent list or an index past the end, but the size methods need the list to exist. clone builds
 * a new rule on the same region index, and copyProperties gives it new lists and new formula
 * arrays.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CVColor;

import java.util.ArrayList;
import java.util.List;

public final class GradientRule extends ConditionalFormattingRule {
    
    private List<GradientInterpRuleItem> interpItems;
    private List<GradientRuleItem> gradientItems;
    
    private boolean clamp;
    private boolean background;
    
    private boolean activateValueObject;
    private byte[] firstFormula;
	private byte[] secondFormula;
	private byte[] thirdFormula;
	
	
	public GradientRule(int key) {
	    super(key);
	}

	public final byte getType() {
	    return 2;
	}
	
	/**
	 * The list is created here on first use. Duplicates and null items are accepted and kept in
	 * insertion order.
	 */
	public final void add(GradientInterpRuleItem aItem) {
		if(interpItems == null)
			interpItems = new ArrayList<GradientInterpRuleItem>(3);
	    interpItems.add(aItem);
	}
	
	public final void add(GradientRuleItem aItem) {
		if(gradientItems == null)
			gradientItems = new ArrayList<GradientRuleItem>(3);
	    gradientItems.add(aItem);
	}
	
	/**
	 * Precondition: at least one interpolation item must have been added, since the list is null
	 * until then and size would throw NullPointerException. getGradientSize has the same rule for
	 * gradient items.
	 */
	public final int getInterpSize() {
	    return interpItems.size();
	}
	
	public final int getGradientSize() {
        return gradientItems.size();
    }
	
	/**
	 * An index at or past the end yields null instead of an exception. For example, idx 3 on a
	 * three-item list returns null.
	 */
	public final GradientInterpRuleItem getInterp(int idx) {
	    return interpItems != null && idx < interpItems.size() ? interpItems.get(idx) : null;
	}

	public final GradientRuleItem getGradient(int idx) {
        return gradientItems != null && idx < gradientItems.size() ? gradientItems.get(idx) : null;
    }
	
	public final boolean isClamp() {
	    return clamp;
	}
	
	public final void setClamp(boolean value) {
	    clamp = value;
	}
	
	public final boolean isBackground() {
        return background;
    }
    
    public final void setBackground(boolean value) {
        background = value;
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
    
    protected final void copyProperties(ConditionalFormattingRule dest) {
        super.copyProperties(dest);
        GradientRule d = (GradientRule)dest;
        
        d.clamp = clamp;
        d.background = background;
        
        // A null or empty source list is not copied, so the copy keeps its own list, which is null
        // on a fresh clone.
        if(interpItems != null && 0 < interpItems.size()){
        	// The list is presized here, so add sees a non-null list and appends to it rather than
        	// creating a new one.
        	d.interpItems = new ArrayList<GradientInterpRuleItem>(interpItems.size());
        	// The copy gets new lists, but the item objects in them are the same ones. A change to
        	// an item's public fields is seen by both rules.
        	for(GradientInterpRuleItem iri : interpItems)
        		d.add(iri);
        }
        
        if(gradientItems != null && 0 < gradientItems.size()){
        	d.gradientItems = new ArrayList<GradientRuleItem>(gradientItems.size());
        	for(GradientRuleItem iri : gradientItems)
        		d.add(iri);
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
    
    public final void setActivateValueObject(boolean value) {
        activateValueObject = value;
    }
    
    public final ConditionalFormattingRule clone() {
        GradientRule clone = new GradientRule(regionIndex);
        copyProperties(clone);
        return clone;
    }
    
    /**
     * Holds public mutable fields. Its clone builds a new item from the value object's own clone
     * and the same domain.
     */
    public static final class GradientInterpRuleItem {
        public CFValueObject valueObject;
        public double domain;
        
        public GradientInterpRuleItem(CFValueObject vo, double domain) {
            this.valueObject = vo;
            this.domain = domain;
        }
        
        @Override
		public Object clone() throws CloneNotSupportedException {
			return new GradientInterpRuleItem(valueObject.clone(), domain);
		}
    }
    
    /**
     * Its clone builds a new item with the same control point and a clone of the color.
     */
    public static final class GradientRuleItem {
        public double controlPoint;
        public CVColor color;
        
        public GradientRuleItem(double controlPoint, CVColor color) {
            this.controlPoint = controlPoint;
            this.color = color;
        }
        
        @Override
		public Object clone() throws CloneNotSupportedException {
			return new GradientRuleItem(controlPoint, color.clone());
		}
    }
    
}

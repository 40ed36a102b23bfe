package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruViewInfoAtom
 *
 */
public final class ViewInfoAtom extends MAtom {

    /**
     * constructor
     */
    public ViewInfoAtom(MHeader header) {
        super(header);
        // Record length is fixed at 52. The four nested scale and point atoms are kept as separate
        // objects.
        setRecordLength(52);
    }
    
    /**
     * The variable for CurScale.
     */
    public GScalingAtom CurScale;
    
    /**
     * The variable for PrevScale.
     */
    public GScalingAtom PrevScale;
    
    /**
     * The variable for ViewSize.
     */
    public PointAtom ViewSize;
    
    /**
     * The variable for Origin.
     */
    public PointAtom Origin;
    
    /**
     * The variable for VariableScale.
     */
    public int varScale;
    
    /**
     * The variable for DraftMode.
     */
    public int draftMode;
    
    /**
     * The variable for Padding.
     */
    public int padding;

    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    ViewInfoAtom newViewInfoAtom =
            new ViewInfoAtom((MHeader)getHeader().clone());
	    
	    // Each nested atom is cloned, so the copy shares none of them, but all four must be
	    // non-null.
	    newViewInfoAtom.CurScale = (GScalingAtom)CurScale.clone();
	    newViewInfoAtom.PrevScale = (GScalingAtom)PrevScale.clone();
	    newViewInfoAtom.ViewSize = (PointAtom)ViewSize.clone();
	    newViewInfoAtom.Origin = (PointAtom)Origin.clone();
	    // The three plain int fields are copied by value after the nested atoms.
	    newViewInfoAtom.varScale = varScale;
	    newViewInfoAtom.draftMode = draftMode;
        newViewInfoAtom.padding = padding;
	    
	    return newViewInfoAtom;
	}
}

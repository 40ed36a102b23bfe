/*
 * Represents one tab stop with alignment, position, leader and type integers. compareTo orders
 * stops by position alone, while equals compares all four fields, so two stops at the same
 * position with different alignments compare as 0 yet are unequal. Every public constructor runs
 * through the private ones, which set leader and type to 0; the setters change them later.
 * toString uses the alignment as an index into ALIGN_STR from ITabValue.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.ITabValue;

import java.io.Serializable;

/**
 * WTab
 * 
 */
public class Tab implements ITabValue, Serializable, Cloneable, Comparable {
	/**
	 * Casts without a type check, so an argument that is not a Tab throws ClassCastException; for
	 * example, 720 against 1440 gives -1.
	 */
	public int compareTo(Object o) {
        Tab tab = (Tab)o;
        
        if (this.position > tab.position) {
            return 1;
        }
        else if (this.position == tab.position) {
            return 0;
        }
        else {
            return -1;
        }
    }
	
    private int align;
	
    private int position;
	
    private int leader;
	
    private int type;
    
    public Tab(){
        this(0, 0, 0);
    }
    
    public Tab(int bar, int position) {
        // Stops made through this constructor always get alignment 5 and leader 0.
        this(5, position, 0);
    }
    
    /**
     * The leader argument is dropped, so the leader is always 0 on this path.
     */
    private Tab(int align, int position, int leader) {
        this(align, position, 0, 0);
    }
    
    /**
     * Creates a constructor for <code>Tab</code> objects.
     */
    private Tab(int align, int position, int leader, int param) {
        
        this.align         = align;
        this.position      = position;
        this.leader        = leader;
        // type starts at 0 on every construction path, and only setType changes it.
        this.type          = 0;
    }
    
    public final int getAlignment() {
        return align;
    }
    public final void setAlignment(int align) {
        this.align = align;
    }
    public final int getPosition() {
        return position;
    }
    public final void setPosition(int position) {
        this.position = position;
    }
    public final int getLeader() {
        return leader;
    }
    public final void setLeader(int leader) {
        this.leader = leader;
    }
    
    /** 
     * Set the type
     * @param align_ [IN]
     */
    public final void setType(int align_) {
        // The stored value is what toString prints after the position.
        type = align_;
    }
    
    /** Clone this object */
    public final Tab clone() {
        // Starts from the no-argument constructor and copies all four fields, so the copy equals
        // this object.
        Tab t   = new Tab();
        t.align     = this.align;
        t.position  = this.position;
        t.leader    = this.leader;
        t.type      = this.type;
        
        return t;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() == o.getClass()) {
            Tab tab = (Tab) o;
            if (this.align != tab.align) {
                return false;
            }
            if (this.position != tab.position) {
                return false;
            }
            if (this.leader != tab.leader) {
                return false;
            }
            return this.type == tab.type;
        }
        return false;
    }
    
    @Override
    public String toString() {
        int a = this.align;
        if(this.align == 3) {
            a = 3;
        } else if(this.align == 4) {
            a = 4;
        } else if(this.align == 6) {
            a = 6;
        }
            
        // align indexes ALIGN_STR directly, so a value outside that array throws
        // ArrayIndexOutOfBoundsException; a stop at 720 with type 0 prints its ALIGN_STR name
        // followed by "[720 , 0]".
        return ALIGN_STR[a] + "[" + position + " , " + type + "]";
    }
}

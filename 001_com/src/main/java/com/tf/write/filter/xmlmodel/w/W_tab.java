package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

/** Model object for the w:tab element. */
public class W_tab implements IRunContent, Cloneable {

    /** The position of the tab. */
    private int _pos = -1;
	
    /** The alignment of the tab. */
    private int _val = -1;
    
    /** The leader character of the tab. */
    private int _leader = -1;
    

    /**
     * Exports the given data into the SimpleXmlSerializer as a w:tab element.
     * 
     * @param doc the owner document to be filtered.
     * @param wt the xml stream writer.
     */
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer wt) throws IOException {
    	// Each attribute set to -1 counts as unset and is left out.
    	wt.writeStartElement("w:tab");
    	// val.
        if (_val != -1) {
	        switch (_val) {
	        case 0:
	        	wt.writeAttribute("w:val", "left");
	        	break;
	        case 1:
	        	wt.writeAttribute("w:val", "center");
	            break;
	        case 2:
	        	wt.writeAttribute("w:val", "right");
	        	break;
	        case 3:
	        	wt.writeAttribute("w:val", "decimal");
	            break;
	        case 4:
	        	wt.writeAttribute("w:val", "bar");
	            break;
	        case 5:
	        	wt.writeAttribute("w:val", "list");
	            break;
	        case 6:
	        	wt.writeAttribute("w:val", "clear");
	            break;
	        default:
	            if( Debug.DEBUG )
	                Debug.ASSERT(false, "Invalid Value...HTab() : val ");
	        }
        }
        // leader; a cleared tab has none.
        if (_leader != -1 && _val != 6) {
	        switch (_leader) {
	        case 0:
	        	wt.writeAttribute("w:leader", "none");
	            break;
	        case 1:
	        	wt.writeAttribute("w:leader", "dot");
	            break;
	        case 2:
	        	wt.writeAttribute("w:leader", "hyphen");
	            break;
	        case 3:
	        	wt.writeAttribute("w:leader", "underscore");
	            break;
	        case 4:
	        	wt.writeAttribute("w:leader", "middle-dot");
	            break;
	        case 5:
	        	wt.writeAttribute("w:leader", "heavy");
	            break;
	        default:
	            if( Debug.DEBUG )
	                Debug.ASSERT(false, "Invalid Value...HTab() : leader ");
	        }
        }
        // pos.
        if (_pos != -1) {
        	// Written as a plain decimal integer, without unit conversion.
        	wt.writeAttribute("w:pos", Integer.toString(_pos));
        }
        wt.writeEndElement();
    }
    
    /** 
     * Returns the pos property value. 
     */
    final public int get_pos() {
        return _pos;
    }
    
    /** 
     * Returns the val property value. 
     */
    final public int get_val() {
        return _val;
    }
    
    /** 
     * Returns the leader property value. 
     */
    final public int get_leader() {
        return _leader;
    }
    
    /** 
     * Sets the pos property value. 
     */
    final public void set_pos(int pos) {
    	this._pos = pos;
    }
    
    /** 
     * Sets the val property value. 
     */
    final public void set_val(int val) {
    	switch (val) {
    	case 0:
    	case 1:
    	case 2:
    	case 3:
    	case 4:
    	case 5:
    	case 6:
    		break;
    	default:
            if( Debug.DEBUG )
                Debug.ASSERT(false, "Invalid Value...HTab() : _val ");
    	}
    	
    	// Stored even when out of range. Outside debug builds exportXML then writes no w:val.
    	this._val = val;
    }
    
    /** 
     * Sets the leader property value. 
     */
    final public void set_leader(int leader) {
    	switch (leader) {
    	case 0:
    	case 1:
    	case 2:
    	case 3:
    	case 4:
    	case 5:
    		break;
    	default:
            Debug.ASSERT(false, "Invalid Value...HTab() : _leader ");
    	}
    	
    	this._leader = leader;
    }

    /** 
     * Tests the object is equal to this object. 
     */
	public boolean equals(Object w_tab) {
		// Every non-W_tab argument, including null, gives false. The three int fields are
		// compared.
		if (w_tab instanceof W_tab) {
			W_tab target = (W_tab) w_tab;
			if (_pos == target._pos && _leader == target._leader
					&& _val == target._val) {
				return true;
			}
		}
		return false;
	}

	/** 
	 * Returns the cloned object of this object. 
	 */
	public Object clone() {
		W_tab clone = new W_tab();
		clone._pos = _pos;
		// Val and leader are copied through the setters, so their range checks run on the copied
		// values, including -1.
		clone.set_val(_val);
		clone.set_leader(_leader);
		return clone;
	}

	/** 
     * Returns the string expression of this object.
     */
    public String toString() {
    	return "TAB (pos=" + _pos + ", val=" + _val + ", leader=" + _leader + ")";
    }
}

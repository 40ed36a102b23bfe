/*
 * Wraps a list of CT_CustomProperty entries: the no-argument constructor starts with an empty
 * list, while the other constructor and the setter store the list reference they are given, which
 * may be null.
 */
package com.tf.common.openxml.types;

import com.tf.base.Fragile;

import java.util.ArrayList;

public class CT_CustomProperties implements Fragile {
private ArrayList<CT_CustomProperty> properties;
	
    public CT_CustomProperties() {
properties = new ArrayList<CT_CustomProperty>();
    }
    
    public CT_CustomProperties(ArrayList<CT_CustomProperty> properties) {
        this.properties = properties;
    }

    public void setProperties(ArrayList<CT_CustomProperty> properties) {
		this.properties = properties;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object.
	 */
	public ArrayList<CT_CustomProperty> getProperties() {
		return properties;
	}
}

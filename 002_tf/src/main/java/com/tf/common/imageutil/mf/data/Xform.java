/*
 * Holds six float transform terms; the stream constructor reads them as six 32-bit floats, 24
 * bytes in field order, and the other constructor takes them in the same order.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

public final class Xform {

    public float em11;
    public float em12;
    public float em21;
    public float em22;
    public float eDx;
    public float eDy;

    public Xform(final LittleEndianInputStream in) throws IOException {
        em11 = in.readFloat();
        em12 = in.readFloat();
        em21 = in.readFloat();
        em22 = in.readFloat();
        eDx = in.readFloat();
        eDy = in.readFloat();
    }
    
    public Xform(float m11, float m12, float m21, float m22, float dx, float dy) {
    	this.em11 = m11;
    	this.em12 = m12;
    	this.em21 = m21;
    	this.em22 = m22;
    	this.eDx = dx;
    	this.eDy = dy;
    }
   
    @Override
	public final String toString() {
    	return "Xform : em11(" + em11 + "), em12(" + em12 + "), em21(" + em21 + "), em22(" + em22 + "), eDx(" + eDx +"), eDy(" + eDy + ")";    	
    }
}

/*
 * Represents a record type with no drawing support: load reads no bytes, play draws nothing, and
 * only toString reports the name given to the constructor.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

public
final
class Unsupported implements MetaFileRecord {
	private String name;
	public Unsupported(String name) {
		this.name = name;
		
	}
	
	public final void load(LittleEndianInputStream decoder) {}
	public final void play(JDC dc) {}
	
	public final String toString(){
	    return "[Unsupported Record] name = " + name;
	}
}

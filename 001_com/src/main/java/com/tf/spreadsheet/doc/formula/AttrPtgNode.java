package com.tf.spreadsheet.doc.formula;

/**
 * A Ptg class containing a type of values. (Volatile, skip, assign, etc)
 * 
 */
public abstract class AttrPtgNode extends ControlPtgNode {
	
	/** Mask of 'volatile' */
	public static final byte TYPE_ATTR_VOLATILE = 0x01;	// 1
	
	/** Mask of 'if' */
	public static final byte TYPE_ATTR_IF = 0x02;		// 2

	/** Mask of 'choose' */
	public static final byte TYPE_ATTR_CHOOSE = 0x04;	// 4
	/** Mask of 'skip' */
	public static final byte TYPE_ATTR_SKIP = 0x08;		// 8
	/** Mask of 'sum' */
	public static final byte TYPE_ATTR_SUM = 0x10;		// 16
	/** Mask of 'assign' */
	public static final byte TYPE_ATTR_ASSIGN = 0x20;	// 32
	
	/** Mask of 'space' */
	public static final byte TYPE_ATTR_SPACE = 0x40;	// 64
	/** Mask of 'volatile space' */
	public static final byte TYPE_ATTR_SPACE_VOLATILE = 0x41;	// 64+1
	
	/** Attribute type */
	protected byte type;
	
	/**
	 * Type values are single bits, except SPACE_VOLATILE, which is SPACE plus VOLATILE. Readers
	 * compare the whole type byte, so a volatile check must accept both 0x01 and 0x41.
	 */
	public AttrPtgNode(byte type) {
		// Every attribute token has id 25, which the byte scanners test for.
		super((byte) 25);
		this.type = type;
	}
	
	/** @see com.tf.spreadsheet.doc.formula.ControlPtgNode#getPtgName() */
	protected String getPtgName() {
		return "Attr";
	}

	public byte getType() {
		return this.type;
	}
	
	/** @see com.tf.spreadsheet.doc.formula.Ptg#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		// Writes the id and then the type byte. Subclasses append their operands and add the
		// length to size().
		super.export(rw);
		rw.write(type);
	}

	/** @see com.tf.spreadsheet.doc.formula.Ptg#size() */
	public short size() {
		return (short) (super.size() + 1);
	}

}

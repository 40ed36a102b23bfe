/*
 * A name token that also carries an xti, which NamePtgTreeBuilder passes to parseRange3D when such
 * a token is the left operand of a reference operator. It uses id 57 unless the caller passes an
 * id, and it serializes as its id byte followed by xti and index as 16-bit values.
 */
package com.tf.spreadsheet.doc.formula;

public class NameXPtgNode extends NamePtgNode {
	private int xti;
    public NameXPtgNode(int xti, String name) {
        super((byte) 57, name);
        this.xti = xti;
    }
    
    public NameXPtgNode(int xti, int index, String name) {
        this((byte) 57, xti, index, name);
    }
    
    public NameXPtgNode(byte id, int xti, int index, String name) {
        super(id, index, name);
        this.xti = xti;
    }
    
    public void setXti(int xti) {
        this.xti = xti;
    }
    
    public int getXti() {
        return xti;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getPtgName() {
        return "NameX";
    }

    /**
     * {@inheritDoc}
     */
    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }

    public void export(CVByteReadWriter writer) {
        writer.write(id);
        // The (short) casts keep only the low 16 bits of xti and index.
        writer.write((short)xti);
        writer.write((short)index);
    }

    @Override
    public short size() {
        // One id byte plus 16-bit xti and index, as written by export.
        return (short) 5;
    }
}

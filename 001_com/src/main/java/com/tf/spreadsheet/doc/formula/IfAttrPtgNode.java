/*
 * Exports an attribute ptg of type 2 followed by a 16-bit length, which is why size adds 2.
 */
package com.tf.spreadsheet.doc.formula;

public class IfAttrPtgNode extends AttrPtgNode {
    private int length = -1;

    public IfAttrPtgNode() {
        super((byte) 2);
    }

    public IfAttrPtgNode(int length) {
        super((byte) 2);
        this.length = length;
    }

    @Override
    public void export(CVByteReadWriter out) {
        super.export(out);
        out.write((short) getLength());
    }

    /**
     * The value -1 means not yet computed. On first use, the length is set to the sum of the
     * entire sizes of the following siblings, up to and including the first SkipAttrPtgNode. The
     * result is cached, so later changes to those siblings are not reflected.
     */
    private int getLength() {
        if (length == -1) {
            length = 0;
            PtgNode parent = getParent();
            for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
                PtgNode child = parent.getChild(i);
                length += PtgNodeUtil.getEntireNodeSize(child);
                if (child instanceof SkipAttrPtgNode) {
                    break;
                }
            }
        }
        return length;
    }

    @Override
    public short size() {
        return (short) (super.size() + 2);
    }    

}

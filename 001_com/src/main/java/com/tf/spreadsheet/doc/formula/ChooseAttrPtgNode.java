/*
 * Exports a choose attribute token. After the base attribute bytes it writes the number of
 * following sibling nodes that are not control nodes, then a jump table of offsets built from
 * those siblings' sizes. Both values are computed lazily from the parent's children and then
 * cached. The node must therefore already sit in its parent, with every following sibling
 * attached, before export or size is first called.
 */
package com.tf.spreadsheet.doc.formula;

public class ChooseAttrPtgNode extends AttrPtgNode {
    private int paramCount = -1;

    private byte[] jumpTable = null;

    public ChooseAttrPtgNode() {
        super((byte) 4);
    }

    public void export(CVByteReadWriter writer) {
        super.export(writer);
        writer.write((short) getParamCount());
        writer.write(getJumpTable());
    }

    private byte[] getJumpTable() {
        if (jumpTable == null) {
            CVByteReadWriter jumpTableWriter = new CVByteReadWriter(null);
            // There is one short per parameter plus a leading size short; for example, 3
            // parameters give 8 bytes. Each skip node records the running size of the siblings up
            // to and including it, plus the table size.
            int jumpTableSize = getParamCount() * 2 + 2;

            // write table size in byte unit.
            jumpTableWriter.write((short) jumpTableSize);

            PtgNode parent = getParent();
            int i = parent.indexOfChild(this) + 1;

            int size = 0;
            for (; i < parent.getChildCount(); i++) {
                PtgNode node = parent.getChild(i);
                size += PtgNodeUtil.getEntireNodeSize(node);

                if (node instanceof SkipAttrPtgNode) {
                    jumpTableWriter.write((short) (size + jumpTableSize));
                }

            }

            jumpTableWriter.setPos(jumpTableSize);
            jumpTable = PtgNodeUtil.extractByteArray(jumpTableWriter);
        }

        return jumpTable;
    }

    private int getParamCount() {
        if (paramCount == -1) {
            paramCount = 0;

            PtgNode parent = getParent();
            int i = parent.indexOfChild(this) + 1;

            for (; i < parent.getChildCount(); i++) {
                PtgNode node = parent.getChild(i);
                if (!(node instanceof ControlPtgNode)) {
                    paramCount++;
                }
            }
        }

        return paramCount;
    }

    public short size() {
        return (short) (super.size() + 2 + getJumpTable().length);
    }
}

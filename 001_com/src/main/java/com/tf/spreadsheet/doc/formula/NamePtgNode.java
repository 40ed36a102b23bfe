/*
 * An operand node for a defined name. It carries the name text, an index exported as a short after
 * the operand bytes, and an optional sheet scope.
 */
package com.tf.spreadsheet.doc.formula;

public class NamePtgNode extends OperandPtgNode implements Classifiable {

    /**
     * Constructors that take only a name leave this at 0 until setIndex is called.
     * NamePtgNodeRegister stores a 1-based name-manager position here.
     */
    protected int index;
    private String name;
    /**
     * -1 from every constructor means no sheet scope. A value of 0 or more makes
     * NamePtgNodeRegister look up, and if needed create, the name on that sheet.
     */
    private int sheetIndex;

    public NamePtgNode(String name) {
        this((byte) 0x23, name);
    }

    public NamePtgNode(int index, String name) {
        this((byte) 0x23, index, name);
    }

    public NamePtgNode(byte id, String name) {
        super(id);
        this.name = name;
        this.sheetIndex = -1;
    }

    public NamePtgNode(byte id, int index, String name) {
        super(id);
        this.index = index;
        this.name = name;
        this.sheetIndex = -1;
    }

    public String getName() {
        return name;
    }

    protected String getPtgName() {
        return "Name";
    }

    public void accept(IPtgNodeVisitor v) {
        v.visit(this);
    }

    public void export(CVByteReadWriter writer) {
        super.export(writer);
        writer.write((short) this.index);
    }

    public short size() {
        return (short) (super.size() + 2);
    }

    /**
     * Name Index setter<br>
     *
     * @param index int
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Name Index getter<br>
     *
     * @return int
     */
    public int getIndex() {
        return this.index;
    }

    public int getSheetIndex() {
        return this.sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

}

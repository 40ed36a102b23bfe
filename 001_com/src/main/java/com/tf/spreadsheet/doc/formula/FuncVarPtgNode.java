/*
 * Variable-argument function token node that also records its argument count. It narrows its
 * parent's range check and writes its own 4-byte record without calling the parent export: the id,
 * the argument count as one byte, then the index as a 16-bit value.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.func.Function;

public class FuncVarPtgNode extends FuncPtgNode implements IRangeEvaluatable {
    private int paramCount;

    public FuncVarPtgNode(int index, Function func, int paramCount) {
        this((byte) 34, index, func, paramCount);
    }

    public FuncVarPtgNode(byte id, int index, Function func, int paramCount) {
        super(id, index, func);

        this.paramCount = paramCount;
    }

    public boolean evaluate(int depth, CVRegion region) {
        boolean result = false;

        if (func == null) {
            result = true;
        } else {
            // With index 255, getString reads the first child as a NamePtgNode. The position is
            // shifted down by one so argument positions are counted past that child.
            if (index == 255) {
                depth--;
            }
            int[] paramClasses = func.getParamClasses();
            int paramClass;

            // Beyond the declared classes, fixed-count functions accept any position, while other
            // functions reuse the last class. For example, with classes {1, 6}, position 4 is
            // checked as class 6.
            if (depth >= paramClasses.length) {
                if (func.isFixedNumberArgumentFunction()) {
                    return true;
                }
                paramClass = paramClasses[paramClasses.length - 1];
            } else {
                paramClass = paramClasses[depth];
            }

            // Only class 6 accepts a range here; class 3 passes the parent's check but not this
            // one.
            switch (paramClass) {
                case 6:
                    result = true;
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    
    @Override
	protected String getPtgName() {
		return "FuncVar";
	}

	public int getParamCount() {
        return paramCount;
    }

    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }

    public void export(CVByteReadWriter walker) {
        walker.write(id);
        walker.write((byte)paramCount);
        walker.write((short)index);
    }

    public short size() {
        return 4;
    }

    public String getString() {
        return index == 255 ? ((NamePtgNode) getChild(0)).getName() + "(" : super.getString();
    }
}

/*
 * Formula token node for a function call with a fixed function index, carrying the Function
 * descriptor that sets its result class and which argument positions accept a range. On
 * construction the descriptor switches the node to array or value form. During tree rebuilding,
 * range checks call evaluate with an argument position. Export writes the base token followed by
 * the index as a 16-bit value, which matches size().
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.IFunctionConstants;

public class FuncPtgNode extends OperatorPtgNode implements Classifiable, IRangeEvaluatable, IFunctionConstants {
    protected Function func;

    protected int index;

    /**
     * Uses token id 33 when no id is given.
     */
    public FuncPtgNode(int index, Function func) {
        this((byte) 33, index, func);
    }

    public FuncPtgNode(byte id, int index, Function func) {
        super(id);

        this.index = index;
        initFunc(func);
    }

    /**
     * Return class 2 switches the node to array form and class 1 to value form. Any other class,
     * or a null function, keeps the form set by the superclass.
     */
    private void initFunc(Function func) {
        this.func = func;
        if (func != null) {
            if (func.getReturnClass() == 2) {
                toArray();
            } else if (func.getReturnClass() == 1) {
                toValue();
            }
        }
    }

    /**
     * depth is the zero-based argument position. A node with no function accepts any position, and
     * positions at or past the maximum parameter count give false. For example, position 0 of a
     * function whose first parameter class is 3 returns true.
     */
    public boolean evaluate(int depth, CVRegion region) {
        boolean result = false;

        if (func == null) {
            result = true;
        } else {
            if (depth < func.getMaxParamCount()) {
                // reference (3) or reference array (6) parameters accept a range
                switch (func.getParamClass(depth)) {
                    case 3:
                    case 6:
                        result = true;
                        break;
                    default:
                        result = false;
                        break;
                }
            }
        }
        return result;
    }
    
    @Override
	protected String getPtgName() {
		return "Func";
	}

    /**
     * Adds whitespace attribute children in a fixed order: right-side line breaks (5), right-side
     * spaces (4), then the node's own line breaks (1) and spaces (0). Any count of zero is
     * skipped.
     */
    public void appendSpaceAttr(SimpleNode node) {
        if (node instanceof NodeFunction) {
            NodeFunction nodeFunc = (NodeFunction) node;
            if (nodeFunc.getRightReturnCount() > 0)
                addChild(new SpaceAttrPtgNode((byte) 5, nodeFunc.getRightReturnCount()));
            if (nodeFunc.getRightSpaceCount() > 0)
                addChild(new SpaceAttrPtgNode((byte) 4, nodeFunc.getRightSpaceCount()));
        }
        if (node.getReturnCount() > 0)
            addChild(new SpaceAttrPtgNode((byte) 1, node.getReturnCount()));
        if (node.getSpaceCount() > 0)
            addChild(new SpaceAttrPtgNode((byte) 0, node.getSpaceCount()));
    }

    public int getIndex() {
        return index;
    }

    public Function getFunction() {
        return func;
    }

    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }

    public void export(CVByteReadWriter walker) {
        super.export(walker);
        walker.write((short)index);
    }

    public short size() {
        return (short)(super.size() + 2);
    }

    public String getString() {
        return index + "(";
    }

    public boolean isArray() {
        return func != null ? func.getReturnClass() == 2 : super.isArray();
    }

    public boolean isReference() {
        return func != null ? func.getReturnClass() == 3 : super.isReference();
    }

    public boolean isValue() {
        return func != null ? func.getReturnClass() == 1 : super.isValue();
    }

    /**
     * Only replaces the descriptor and does not call toArray or toValue as the constructor does.
     * isArray, isReference and isValue do read the new descriptor.
     */
    public void setFunction(Function f) {
        func = f;
    }
}

/*
 * Rebuilds a formula token tree by wrapping each reference-operator subtree in a memory token. The
 * subtree is calculated, its result is popped from the shared stack and mapped to an error, area
 * or function-blocking token. The original subtree is then moved under that token at its old
 * position, and shared formulas are blocked from then on.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

public class GeneralMemPtgTreeRebuilder extends BaseMemPtgTreeRebuilder {
    public GeneralMemPtgTreeRebuilder() {
        super();
    }

    public void visit(ReferenceOperatorPtgNode treeNode) {
        PtgNode memPtgNode = null;
        try {
            // calculate the reference region
            calculate(treeNode);
            // A null result becomes error index 2 and an IErr keeps its own error value. A single
            // CVRange becomes an area built from a cloned copy, so later changes to the range do
            // not reach the token.
            Object obj = stack.pop();
            if (obj == null) {
                memPtgNode = new MemErrPtgNode(CVErr.indexToPtg(2));
            } else if (obj instanceof IErr) {
                memPtgNode = new MemErrPtgNode(((IErr)obj).getErrorValue());
            } else if (obj instanceof CVRange) {
                CVRange range = (CVRange) obj;
                CVRegion region = new CVRegion();
                region.addRange(range.clone());
                memPtgNode = new MemAreaPtgNode(region);
            } else {
                // Any other result is treated as a CVRegion and kept only if the enclosing
                // function accepts a range at this argument position. Otherwise it becomes error
                // index 2.
                CVRegion region = (CVRegion)obj;
                PtgNode parent = treeNode.getParent();

                int index = indexOfChild(parent, treeNode);
                if (evaluate(index, region, parent)) {
                    memPtgNode = new MemAreaPtgNode(region.clone());
                } else {
                    memPtgNode = new MemErrPtgNode(CVErr.indexToPtg(2));
                }
            }
        } catch (MemFuncException e) {
            // function is not allowed
            memPtgNode = new MemFuncPtgNode();
        } catch (OutOfMemoryError e) {
            // Running out of memory during calculation produces a MemNoMemPtgNode instead of
            // propagating the error.
            memPtgNode = new MemNoMemPtgNode();
        }

        // Splices using the direct parent's index, not the paren-skipping one: remove the subtree,
        // make it the memory token's child, and insert the token where the subtree stood.
        PtgNode parent = treeNode.getParent();
        int childIndex = parent.indexOfChild(treeNode);
        parent.removeChild(treeNode);
        memPtgNode.addChild(treeNode);
        parent.addChild(childIndex, memPtgNode);
        isSharedFormulaPrevented = true;
    }

    /**
     * Throws MemFuncException for function tokens whose id isMemFunc reports, and for any
     * SumAttrPtgNode.
     */
    protected void confirmFuncPtgNode(PtgNode f) throws MemFuncException {
        if (isMemFunc(f.getId())) {
            throw new MemFuncException();
        } else if (f instanceof SumAttrPtgNode) {
            throw new MemFuncException();
        }
    }

    /**
     * Climbs past ParenPtgNode parents so the index is the argument position of the outermost
     * parenthesised wrapper. For example, in f((A1:B2)) it yields position 0 within f, not within
     * the paren.
     */
    private int indexOfChild(PtgNode parent, PtgNode subNode) {
    	PtgNode parentNode = parent;
        PtgNode subPtgNode = subNode;
        while (parentNode instanceof ParenPtgNode) {
            subPtgNode = parentNode;
            parentNode = parentNode.getParent();
        }
        return parentNode.indexOfChild(subPtgNode);
    }

    /**
     * Walks up to the nearest IRangeEvaluatable ancestor, starting at ptgNode itself, and lets
     * that ancestor decide.
     */
    private boolean evaluate(int paramIndex, CVRegion region, PtgNode ptgNode) {
		PtgNode parent = ptgNode;
        while (!(parent instanceof IRangeEvaluatable)) {
            parent = parent.getParent();
        }
        return ((IRangeEvaluatable)parent).evaluate(paramIndex, region);
    }
}

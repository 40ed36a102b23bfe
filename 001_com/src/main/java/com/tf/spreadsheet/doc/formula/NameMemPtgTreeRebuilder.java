package com.tf.spreadsheet.doc.formula;

/**
 * Wraps every reference operator in a Mem node chosen by evaluating it beforehand.
 */
public class NameMemPtgTreeRebuilder extends BaseMemPtgTreeRebuilder {

    public void visit(ReferenceOperatorPtgNode ptgNode) {
        // ReferenceOperator 계산을 시도 하고 결과가 없거나 오류값이면 MemErr, 그 외의 결과나 예외가 발생하면 MemFunc을 만든다.
        PtgNode memPtg;
        try {
            calculate(ptgNode);
            Object value = stack.pop();
            // A null result is recorded as the error at index 2; an error result keeps its own
            // code.
            if (value == null) {
                memPtg = new MemErrPtgNode(CVErr.getErrorIndex((byte) 2));
            } else if (value instanceof IErr) {
                memPtg = new MemErrPtgNode(((IErr)value).getErrorValue());
            } else {
                memPtg = new MemFuncPtgNode();
            }
        } catch (Throwable e) {
            // Any failure during evaluation, including Errors, falls back to MemFunc.
            memPtg = new MemFuncPtgNode();
        }

        // MemXXXXX Ptg를 만들고 ptgNode와 parentNode에서 child 위치에 삽입한다.
        PtgNode parent = ptgNode.getParent();
        // The position is taken before removal so the Mem node takes the operator's exact place
        // among its siblings.
        int index = parent.indexOfChild(ptgNode);
        parent.removeChild(ptgNode);
        memPtg.addChild(ptgNode);
        parent.addChild(index, memPtg);

        // Once the tree is rewritten, the formula is not to be shared.
        isSharedFormulaPrevented = true;
    }

    protected void confirmFuncPtgNode(PtgNode ptgNode) throws MemFuncException {
        // ignore
    }

}

/*
 * Serializes a parsed token tree into a byte array made of a two-byte length, the token bytes,
 * then any extra array or memory-area data. As a visitor it exports most nodes after their
 * children, so operands come before their operator. The three memory nodes export themselves
 * before their children, and the root writes nothing itself. Array and memory-area payloads are
 * gathered in visit order and appended after the tokens. init() clears both buffers between uses.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;

import java.util.ArrayList;
import java.util.List;

public class FormulaArrayGenerator implements IPtgNodeVisitor {

    private CVByteReadWriter formula;
    private List<byte[]> contents;

    public FormulaArrayGenerator(ABook book) {
        formula = new CVByteReadWriter(book);
        contents = new ArrayList<byte[]>(3);
    }

    public void init() {
        formula.clear();
        contents.clear();
    }

    @Override
    public void visit(BasePtgNode n) {
        n.acceptChildren(this);
        n.export(formula);
    }

    @Override
    public void visit(ReferenceOperatorPtgNode node) {
        visit((BasePtgNode)node);
    }

    @Override
    public void visit(FuncVarPtgNode node) {
        visit((BasePtgNode)node);
    }

    @Override
    public void visit(FuncPtgNode node) {
        visit((BasePtgNode)node);
    }

    @Override
    public void visit(RootPtgNode node) {
        node.acceptChildren(this);
    }

    @Override
    public void visit(NamePtgNode node) {
        visit((BasePtgNode)node);
    }

    @Override
    public void visit(NameXPtgNode node) {
        visit((BasePtgNode)node);
    }

    @Override
    public void visit(SpaceAttrPtgNode node) {
        visit((BasePtgNode)node);
    }

    @Override
    public void visit(ArrayPtgNode node) {
        visit((BasePtgNode)node);
        // The array's payload is queued only after the node's own bytes are written, so payload
        // order follows the visit order.
        contents.add(node.getArray());
    }

    @Override
    public void visit(MemPtgNode node) {
        node.export(formula);
        node.acceptChildren(this);
    }

    @Override
    public void visit(MemAreaPtgNode node) {
        contents.add(node.getMemArea());
        node.export(formula);
        node.acceptChildren(this);
    }

    @Override
    public void visit(MemAreaNPtgNode node) {
        contents.add(node.getMemArea());
        node.export(formula);
        node.acceptChildren(this);
    }

    public byte[] getFormulaArray() {

        byte[] result = null;
        byte[] formulaInfo = PtgNodeUtil.extractByteArray(formula);
        int formulaLen = formulaInfo.length;
        int contentsLen = 0;
        for (int i=0; i < contents.size(); i++){
            contentsLen += contents.get(i).length;
        }

        // Example: 5 token bytes and one 10-byte array give 17 bytes, with result[0]=5 and
        // result[1]=0; lengths above 65535 keep only their low 16 bits.
        result = new byte[2 + formulaLen + contentsLen]; // including cce(2 bytes)


        // cce; 2 byte
        result[0] = (byte)formulaLen;
        result[1] = (byte)(formulaLen >> 8);
        // rgce
        System.arraycopy(formulaInfo, 0, result, 2, formulaLen);

        int start = (2 + formulaLen);
        if (contentsLen != 0){
            for (int i=0; i < contents.size(); i++){
                byte[] array = contents.get(i);
                System.arraycopy(array, 0, result, start, array.length);
                start += array.length;
            }
        }

        return result;
    }

    public byte[] generateReferenceOfArrayFormula(int row, int col){
        // Nothing is cleared here, so any tokens already in the writer stay in front of these.
        formula.write((byte)1);
        formula.write(row);
        formula.write(col);

        return getFormulaArray();
    }

}

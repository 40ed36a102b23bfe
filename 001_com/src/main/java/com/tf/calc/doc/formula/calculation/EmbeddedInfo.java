/*
 * Pairs a formula object with a growing list of byte indices, and orders itself by that object so
 * DependentSheet can sort and binary-search its entries.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.FormulaEmbedded;

/**
 * EmbeddedInfo
 * 
 */
public final class EmbeddedInfo implements Comparable {

    /**
     * One byte per add, duplicates kept; each addIndex copies into an array exactly one slot
     * longer.
     */
    private byte[] indices;

    private FormulaEmbedded embedded;

    public EmbeddedInfo(FormulaEmbedded embedded, byte index) {
        this.indices = new byte[1];
        this.indices[0] = index;
        this.embedded = embedded;
    }

    /**
     * xti를 추가한다.
     * 
     * @param xti
     */
    public final void addIndex(byte xti) {
        // 첨에 개수가 0일때 처리
        if (indices.length == 0) {
            indices = new byte[1];
        } else {
            byte[] index_new = new byte[indices.length + 1];
            System.arraycopy(indices, 0, index_new, 0, indices.length);
            indices = index_new;
        }
        indices[indices.length - 1] = xti;
    }

    public final byte[] getIndices() {
        return indices;
    }

    public final FormulaEmbedded getFormulaEmbedded() {
        return embedded;
    }

    /**
     * Unwraps another EmbeddedInfo to its formula object, so an entry compares equal to the bare
     * FormulaEmbedded it holds; DependentSheet.search relies on this when it compares entries with
     * a plain target.
     */
    public final int compareTo(Object obj) {
        if (obj instanceof EmbeddedInfo) {
            obj = ((EmbeddedInfo) obj).embedded;
        }
        return embedded.compareTo(obj);
    }

    /**
     * 디버깅용 character
     */
    public final String toString() {
        StringBuffer xb = new StringBuffer();
        for (int k = 0; k < indices.length; k++) {
            xb.append(String.valueOf(indices[k]) + ",");

        }
        return embedded.toString();
    }
}

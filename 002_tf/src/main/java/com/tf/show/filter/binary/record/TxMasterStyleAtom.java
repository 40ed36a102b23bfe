/*
 * Atom with no fields of its own; its only state is the MHeader handed to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruTxMasterStyleAtom
 *
 */
public final class TxMasterStyleAtom extends MAtom {

    /**
     * @param header
     */
    public TxMasterStyleAtom(MHeader header) {
        super(header);
    }
}

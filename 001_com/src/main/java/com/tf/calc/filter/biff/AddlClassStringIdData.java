/*
 * Binds AddlClassStringData to the "SXDId" name, so ID sub-records are read as a segmented string.
 */
package com.tf.calc.filter.biff;

public final class AddlClassStringIdData extends AddlClassStringData {

    AddlClassStringIdData(AddlClass parent) {

        super(parent, "SXDId"); // 0x0000
    }
}

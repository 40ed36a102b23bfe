/*
 * Holds a java.awt Color together with a GroupColorOperation, both stored as passed to the
 * constructor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.color.operations.GroupColorOperation;

import java.awt.Color;

final class ColorInfo {

    Color color;

    GroupColorOperation colorOperation;

    public ColorInfo(Color color, GroupColorOperation colorOperation) {
        super();
        this.color = color;
        this.colorOperation = colorOperation;
    }
}

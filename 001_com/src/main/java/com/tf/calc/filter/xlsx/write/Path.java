/*
 * Produces a fixed VML path element with connection type none; every call returns identical
 * markup.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.vml.model.ShapeElement;

/**
 * Represents 'v:path' element.
 */
public final class Path implements ShapeElement {

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toVml() {
        return "<v:path o:connecttype=\"none\"/>";
    }

}

package com.tf.show.doc.text;

/**
 * A named set of attributes, e.g. the text style of one level of a master.
 */
public interface Style extends MutableAttributeSet {

    /**
     * May be null; NamedStyle returns null for a style made without a name.
     */
    String getName();
}

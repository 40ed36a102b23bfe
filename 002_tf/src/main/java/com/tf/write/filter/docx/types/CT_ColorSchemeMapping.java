package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import java.util.HashMap;

/**
 * How the colors a document names (bg1, t1, accent1, ...) map to the colors of its theme, keyed
 * by the attribute name of w:clrSchemeMapping.
 */
public final class CT_ColorSchemeMapping extends ComplexType {

    /**
     * Keys are the attribute names. A name with no entry gets null from get.
     */
    public final HashMap<String, ST_ColorSchemeIndex> table = new HashMap<String, ST_ColorSchemeIndex>();
}

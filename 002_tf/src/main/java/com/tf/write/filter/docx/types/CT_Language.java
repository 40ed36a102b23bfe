package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import java.util.HashMap;

/**
 * Languages by script (val, eastAsia, bidi), as the attributes of a language element give them.
 */
public final class CT_Language extends ComplexType {

    /**
     * Keys are the attribute names. A script not given has no entry.
     */
    public final HashMap<String, String> table = new HashMap<String, String>();
}

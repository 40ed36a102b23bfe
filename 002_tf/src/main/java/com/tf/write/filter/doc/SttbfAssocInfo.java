package com.tf.write.filter.doc;

import java.util.Vector;

/**
 * Holds the associated strings read from the document's sttbf.
 */
final public class SttbfAssocInfo {
    /** [sttbf] Associated Strings info */
    public Vector<String> m_pSttbfAssoc;

}

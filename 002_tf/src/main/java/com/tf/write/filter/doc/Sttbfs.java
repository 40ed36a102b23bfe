package com.tf.write.filter.doc;

import java.util.Vector;

/**
 * Sttbf 문자열 목록
 */
final public class Sttbfs {
    /** Sttbf Rmark 목록 */
    Vector<String> _sttbfRMark;

    /**
     * iIndex must lie within the list, else elementAt throws ArrayIndexOutOfBoundsException.
     */
    final public String getSttbfRMarkAt(int iIndex) {
        return _sttbfRMark.elementAt(iIndex);
    }
}

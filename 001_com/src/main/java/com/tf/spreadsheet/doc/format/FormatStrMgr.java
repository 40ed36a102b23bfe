/*
 * Keeps the number formats in the slot table inherited from ObjMgr and, beside it, an int array
 * holding the precision that the CVFormatHandler reports for each slot's compiled format, or -1
 * for an empty slot. The constructor passes formats read from the InternalFormat resource bundle
 * to setValue. Each overridden write method (setValue, addAt, set, setCount, changeObjSpace) also
 * updates or resizes the precision array, so both arrays stay indexed alike. findIndex returns the
 * slot of an existing format string, or compiles the string and stores it as a new format.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.util.ObjMgr;

import java.util.Locale;

final public class FormatStrMgr extends ObjMgr {

    static final int[] FORMAT_REF_COUNT = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1 };

    private StringBuffer buf = new StringBuffer();

    /**
     * Parallel to m_ayObjs: entry i holds the precision of the format in slot i, or -1 when that
     * slot is null, so it has to be at least as long as the slot array.
     */
    private int[] m_nayPrecision;

    private CVFormatHandler handler;

    public FormatStrMgr(CVFormatHandler handler) {
        this.handler = handler;
        setValue(getFormatArray(), FORMAT_REF_COUNT, 61, 67);
    }

    public final void setValue(Object[] ayFormatStrings, int[] nayRefCounts, int nCount) {
        super.setValue(ayFormatStrings, nayRefCounts, nCount);
        // The precision array is sized to the slot capacity rather than the count, so later addAt
        // and set calls within that capacity can write into it.
        m_nayPrecision = new int[m_ayObjs.length];
        setPrecisions(m_ayObjs, m_nObjCount);
    }

    public final void addAt(int nIndex, Object ObjToAdd) {
        super.addAt(nIndex, ObjToAdd);
        // Runs after super.addAt so the slot already holds the object; passing anything other than
        // a Format or null throws ClassCastException at the cast.
        setPrecision(nIndex, (Format) ObjToAdd);
    }

    private void setPrecisions(Object[] formats, int nCount) {
        if (formats != null) {
            for (int i = 0; i < nCount; ++i)
                setPrecision(i, (Format) formats[i]);
        }
    }

    private void setPrecision(int nIndex, Format format) {
        if (format != null) {
            m_nayPrecision[nIndex] = handler.precision(format.m_compiledFormat);
        } else
            m_nayPrecision[nIndex] = -1;
    }

    protected final void changeObjSpace(int nNewElements) {
        // Capacity grows to the current count plus 8, and the precision array is copied along with
        // the slots and ref counts so index i names the same format in all three.
        Object[] ayRefs = new Object[m_nObjCount + 8];
        int[] nayRefCounts = new int[m_nObjCount + 8];
        int[] nayTmp = new int[m_nObjCount + 8];
        System.arraycopy(m_ayObjs, 0, ayRefs, 0, m_nObjCount);
        System.arraycopy(m_nayRefCounts, 0, nayRefCounts, 0, m_nObjCount);
        System.arraycopy(m_nayPrecision, 0, nayTmp, 0, m_nObjCount);
        m_ayObjs = ayRefs;
        m_nayRefCounts = nayRefCounts;
        m_nayPrecision = nayTmp;
    }

    public final void setCount(int nCount) {
        // The current objects are saved before super.setCount and copied back by copyInitObjs; if
        // nCount is smaller than getCount(), System.arraycopy throws IndexOutOfBoundsException.
        Object[] oTemp = new Object[nCount];
        System.arraycopy(getObjs(), 0, oTemp, 0, getCount());

        super.setCount(nCount);

        copyInitObjs(oTemp);

        // Precisions are recomputed for every slot rather than copied, because the array is
        // rebuilt from scratch.
        m_nayPrecision = new int[m_ayObjs.length];
        setPrecisions(m_ayObjs, m_nObjCount);
    }

    public final void set(int nIndex, Object ObjToSet) {
        super.set(nIndex, ObjToSet);
        setPrecision(nIndex, (Format) ObjToSet);
    }

    public final int getPrecision(int nIndex) {
        // Indices at or past the count give -1, the same value an empty slot has; a negative index
        // throws ArrayIndexOutOfBoundsException.
        return nIndex >= m_nObjCount ? -1 : m_nayPrecision[nIndex];
    }

    /**
     * Finds the index of a format. a new format is created if the specified format isn't found in
     * the manager.
     * @param formatStr
     * @return
     */
    public final short findIndex(String formatStr) {
        Format fInner;
        short i;
        Format fNew;
        // find.
        short nCount = getCount();
        Object[] oayInnerFormats = getObjs();
        // Null slots up to m_nMaxStaticRef are gaps among the static formats and are skipped,
        // while the first null past it becomes the free slot; with m_nMaxStaticRef 2 and slot 3
        // null, a string not found in slots 0 to 2 stops the scan at 3 and the new format goes
        // there.
        for (i = 0; i < nCount; i++) {
            fInner = (Format) oayInnerFormats[i];

            if (fInner == null) {
                // null format means sparse.
                if (i > m_nMaxStaticRef) {
                    // It's first null format for sparse.
                    break;
                } else {
                    // It's a static format.
                    continue;
                }
            }

            // Matching is exact and case-sensitive on the source string, not on the compiled form.
            if (formatStr.equals(fInner.m_strFormat)) {
                // find
                return i;
            }
        }

        // no sparse slot found: append at the end.
        if (i >= nCount)
            i = -1;

        try {
            // create
            fNew = new Format();
            // If parsing or storing throws, the exception is swallowed and the method returns -1.
            fNew.setFormat(formatStr, handler.parseRawFormatHandleException(formatStr));
            if (i == -1)
                return add(fNew);
            addAt(i, fNew);
        } catch (Exception ex) {
            i = -1;
        }

        return i;
    }

    private Format[] getFormatArray() {
        try {
            TFResourceBundle bundle = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.InternalFormat",
                    TFLocale.getSystemLocale(), getClass().getClassLoader());

            // Keys run from formatString0 to formatString(count-1); the shared buf is reset for
            // each key instead of a new string being built.
            int strCount = Integer.parseInt(bundle.getString("formatStringCount"));
            String[] ayStr = new String[strCount];

            int i = 0;
            for (i = 0; i < ayStr.length; i++) {
                buf.replace(0, buf.length(), "formatString");
                buf.append(i);
                ayStr[i] = bundle.getString(buf.toString());
            }

            // With a zh_TW system and application locale, "NT$" is shown as "$".
            if (TFLocale.getSystemLocale().equals(new Locale("zh", "TW"))
                    && TFLocale.getApplicationLocale().equals(new Locale("zh", "TW"))) {
                // Only these six entries are rewritten; a bundle with fewer than 44 strings throws
                // here, and the whole method then returns null.
                int[] indexs = { 5, 6, 7, 8, 41, 43 };
                for (i = 0; i < indexs.length; i++) {
                    ayStr[indexs[i]] = replaceTo(ayStr[indexs[i]], "NT$", "$");
                }
            }

            Format[] formats = new Format[ayStr.length];
            for (i = 0; i < formats.length; i++) {
                String strFormat = ayStr[i];
                formats[i] = new Format();
                formats[i].setFormat(strFormat, handler.parseRawFormatHandleException(strFormat));
            }

            return formats;
        } catch (Exception ex) {
            // Any failure, such as a missing key or a non-numeric count, is only logged, and the
            // caller receives null.
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }

        return null;
    }

    /** replace A to B */
    public static String replaceTo(String str, String A, String B) {
        // Each search resumes after the inserted B, so a B that contains A is not replaced again;
        // replaceTo("NT$#,##0", "NT$", "$") yields "$#,##0".
        int index = str.indexOf(A);
        while (index != -1) {
            str = str.substring(0, index) + B + str.substring(index + A.length());
            index = str.indexOf(A, index + B.length());
        }
        return str;
    }

}

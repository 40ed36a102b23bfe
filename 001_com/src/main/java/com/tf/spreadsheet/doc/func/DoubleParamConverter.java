/*
 * Turns one formula argument into a double. getDoubleValue sorts the value by runtime type and
 * applies a policy from m_externalMask. Each category has three bits, in order: convert, throw a
 * FunctionException with a configured code, or return a configured value. A category with none of
 * its bits set throws IllegalArgumentException. Arrays and references are first dereferenced to
 * one value, which convertInternal converts under m_internalMask, so a value inside a reference
 * can be treated differently from the same value passed directly.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.util.NumberParser;

public class DoubleParamConverter extends NumberParamConverter {

    /**
     * Position given to init, held here apart from the source position that init hands to the
     * superclass.
     */
    private int m_row;
    private int m_col;

    public DoubleParamConverter(ABook book, int sheetIndex, int row, boolean isClass2RefOnlySingleRef,
            boolean isClass2FormulaCalc, boolean isClass2RegionCalc) {

        super(book, sheetIndex, row, isClass2RefOnlySingleRef, isClass2FormulaCalc, isClass2RegionCalc);
    }

    /**
     * Sets isClass2RefOnlySingleRef to true and both calc flags to false.
     */
    public DoubleParamConverter(ABook book, int sheetIndex, int row) {
        super(book, sheetIndex, row, true, false, false);
    }

    /**
     * The superclass receives srcRow and srcCol, while row and col are only stored in this class.
     */
    public void init(int sheetIndex, int row, int col, int srcRow, int srcCol) {

        super.init(sheetIndex, srcRow, srcCol);
        m_row = row;
        m_col = col;
    }

    @Override
    public void init(int sheetIndex, int row, int col) {

        // This overload has no source position, so the superclass gets 0, 0.
        super.init(sheetIndex, 0, 0);
        m_row = row;
        m_col = col;
    }

    @Override
    protected void initDefaultProperties() {

        super.initDefaultProperties();
    }

    public double getDoubleValue(Object value) throws FunctionException {

        // Unwrapping first lets the source value go through the type tests below instead of
        // falling to the final else.
        if (value instanceof DerefArray) {
            value = ((DerefArray) value).getSource();
        }
        double result;
        if (value instanceof Boolean) {
            // Direct arguments are converted under m_externalMask; for example, with bit 0x200
            // set, Boolean.TRUE gives 1.0.
            result = convertLogical(m_externalMask, (Boolean) value);
        } else if (value instanceof String) {
            result = convertString(m_externalMask, (String) value, false);
        } else if (value instanceof Number) {
            result = convertNumber(m_externalMask, (Number) value);
        } else if (value instanceof IErr) {
            result = convertErr(m_externalMask, (IErr) value);
        } else if (value instanceof MissArg) {
            // A missing argument uses the top three bits: 0x20000000 gives 1 or 0 by
            // m_isMissArgValue1, 0x40000000 throws m_missArgErr, and 0x80000000 gives
            // m_missArgUserDefinedValue.
            if ((m_externalMask & 0x20000000) != 0) {
                result = m_isMissArgValue1 ? 1 : 0;
            } else if ((m_externalMask & 0x40000000) != 0) {
                throw new FunctionException(m_missArgErr);
            } else if ((m_externalMask & 0x80000000) != 0) {
                result = m_missArgUserDefinedValue;
            } else {
                // A category with no policy bit set fails with an unchecked exception, not a
                // formula error.
                throw new IllegalArgumentException();
            }
        } else if (value == null) {
            result = convertEmpty(m_externalMask);
        } else if (value instanceof Object[][]) {
            Object[][] array = (Object[][]) value;
            // For an array, 0x200000 passes it to dereferenceArray with 0, 0 and converts the
            // result under the internal mask, 0x400000 throws m_refErr, and 0x800000 gives
            // m_arrayUserDefinedValue.
            if ((m_externalMask & 0x200000) != 0) {
                result = convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, array, 0, 0));
            } else if ((m_externalMask & 0x400000) != 0) {
                throw new FunctionException(m_refErr);
            } else if ((m_externalMask & 0x800000) != 0) {
                result = m_arrayUserDefinedValue;
            } else {
                throw new IllegalArgumentException();
            }
        } else if (value instanceof CVRegion) {
            // A region is accepted only when m_isRegionCalc is set, and then only its reference at
            // index 0 is converted, as a range.
            if (m_isRegionCalc) {
                result = convertExternal(((CVRegion) value).getRef(0));
            } else {
                throw new FunctionException(m_refErr);
            }
        } else if (value instanceof CVRange) {
            result = convertExternal((CVRange) value);
        } else {
            // Any other type yields 0 without consulting a mask.
            result = 0;
        }
        return result;
    }

    private double convertExternal(CVRange range) throws FunctionException {

        double result;
        // References use bits 0x20000, 0x40000 and 0x80000; the first returns early with the
        // dereferenced value converted by convertInternal.
        if ((m_externalMask & 0x20000) != 0) {
            // When m_isRefOnlySingle is set, a multi-cell range fails with m_refErr before any
            // cell is read.
            if (m_isRefOnlySingle && !range.isSingleCell()) {
                throw new FunctionException(m_refErr);
            }
            return convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, range, 0, 0));
        } else if ((m_externalMask & 0x40000) != 0) {
            throw new FunctionException(m_refErr);
        } else if ((m_externalMask & 0x80000) != 0) {
            result = m_refUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }

    /**
     * Strings get isSyntax true here; there are no missing-argument, array or reference cases, so
     * such values and unknown types give 0.
     */
    private double convertInternal(Object value) throws FunctionException {

        double result = 0;
        if (value instanceof Boolean) {
            result = convertLogical(m_internalMask, (Boolean) value);
        } else if (value instanceof String) {
            result = convertString(m_internalMask, (String) value, true);
        } else if (value instanceof Number) {
            result = convertNumber(m_internalMask, (Number) value);
        } else if (value instanceof IErr) {
            result = convertErr(m_internalMask, (IErr) value);
        } else if (value == null) {
            result = convertEmpty(m_internalMask);
        }
        return result;
    }

    /**
     * Returns a boxed Double that the callers unbox.
     */
    private Double convertEmpty(int mask) throws FunctionException {

        Double result;
        if ((mask & 0x2000000) != 0) {
            result = m_isEmptyValue1 ? 1.0 : 0.0;
        } else if ((mask & 0x4000000) != 0) {
            throw new FunctionException(m_emptyErr);
        } else if ((mask & 0x8000000) != 0) {
            result = m_emptyUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }

    private double convertErr(int mask, IErr value) throws FunctionException {

        double result;
        if ((mask & 0x2000) != 0) {
            result = m_isErrorValue1 ? 1 : 0;
        } else if ((mask & 0x4000) != 0) {
            // The throw policy passes on the argument's own error code rather than a configured
            // one.
            throw new FunctionException(value.getValue());
        } else if ((mask & 0x8000) != 0) {
            result = m_errorUserDefindValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }

    private double convertNumber(int mask, Number value) throws FunctionException {

        double result;
        if ((mask & 0x20) != 0) {
            // NaN is preset so that an exception from doubleValue yields NaN rather than failing
            // the call.
            result = Double.NaN;
            try {
                result = value.doubleValue();
            } catch (Exception e) {
            }
        } else if ((mask & 0x40) != 0) {
            throw new FunctionException(m_numberErr);
        } else if ((mask & 0x80) != 0) {
            result = m_numberUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }

    private double convertString(int mask, String value, boolean isSyntax) throws FunctionException {

        double result;
        if ((mask & 2) != 0) {
            try {
                NumberParser prs = m_book.m_numberParser;
                prs.parse(m_book.m_FormatStrMgr, value.toCharArray());

                double dbl = prs.getNumber();
                short fmt = prs.getFormat();

                // formats 9 and 10 are percent formats
                boolean isPercent = (fmt == 9 || fmt == 10);
                if (isPercent) {
                    // A percent format scales the parsed number, so 50 with format 9 gives 0.5.
                    dbl *= 0.01;
                }
                return dbl;
            } catch (Exception e) {
                try {
                    // Text the number parser rejects is tried as a date or time using the
                    // workbook's 1904 setting; only a NumberFormatException from it reaches the
                    // fallback below.
                    return m_book.m_dateTimeParser.parse(value, m_book.getOptions().is1904Date());
                } catch (NumberFormatException e2) {

                    // isSyntax picks the flag: direct strings check m_isExternalStrError and
                    // dereferenced ones check m_isInternalStrError; when that flag is clear, the
                    // text becomes 1 or 0 by m_isStrValue1.
                    if (!isSyntax && m_isExternalStrError) {
                        throw new FunctionException(m_stringErr);
                    }
                    if (isSyntax && m_isInternalStrError) {
                        throw new FunctionException(m_stringErr);
                    }
                    result = m_isStrValue1 ? 1 : 0;
                }
            }
        } else if ((mask & 4) != 0) {
            throw new FunctionException(m_stringErr);
        } else if ((mask & 8) != 0) {
            result = m_stringUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }

    private double convertLogical(int mask, Boolean value) throws FunctionException {

        double result;
        if ((mask & 0x200) != 0) {
            result = value.booleanValue() ? 1.0 : 0.0;
        } else if ((mask & 0x400) != 0) {
            throw new FunctionException(m_logicalErr);
        } else if ((mask & 0x800) != 0) {
            result = m_logicalUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }
}

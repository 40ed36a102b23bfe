/*
 * Works out which number format a formula result should take by walking its parsed token tree and
 * keeping one running format index. The walk starts at find(id, node) and runs only for ids 100 to
 * 102. Since the index and the FFunction flag persist between walks, init() has to run before each
 * walk and getFormatIndex() afterwards. A cell reference supplies the format of its top-left cell,
 * and an FFunction node imposes its own format. A two-child node with id 0x05 to 0x07 merges its
 * operands' formats by reducing each format string to a coarse category and comparing category
 * priorities.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.Function;

public class FormatStrIndexFinder {

    /**
     * Category codes produced by getSimpleFormatCategory and compared in the merge rules;
     * FORMAT_TEXT is also returned as a format index in its own right when text wins a merge.
     */
    private static final byte FORMAT_GENERAL = 0;
    private static final byte FORMAT_NUMBER = 3;
    private static final byte FORMAT_CURRENCY = 6;
    private static final byte FORMAT_PERCENT = 9;
    private static final byte FORMAT_EXPONENT = 11;
    private static final byte FORMAT_FRACTION = 12;
    private static final byte FORMAT_DATE = 14;
    private static final byte FORMAT_TIME = 18;
    private static final byte FORMAT_ACCOUNT = 41;
    private static final byte FORMAT_TEXT = 49;

    /**
     * When two operands' categories differ, the higher priority value decides the merged format.
     */
    private static final byte PRIORITY_1 = 1;	//General,Number..
    private static final byte PRIORITY_2 = 2;	//Fraction
    private static final byte PRIORITY_3 = 3;	//Percent
    private static final byte PRIORITY_4 = 4;	//Date, Currency, Account...
    private static final byte PRIORITY_5 = 5;	//Text

    /**
     * Running result shared by the whole recursive walk; a node that sets it overwrites whatever
     * an earlier node left.
     */
    private short formatIndex;
    private ABook book;

    /**
     * Set once any FFunction node has been seen, after which cell references stop being read until
     * init() clears it.
     */
    private boolean isInitialzedByFFuction;

    FormatStrIndexFinder(ABook book) {
        this.book = book;
    }

    void init() {
        isInitialzedByFFuction = false;
        formatIndex = 0;
    }

    /**
     * Other ids leave the running index and flag untouched.
     */
    void find(int id, PtgNode node) {
        switch (id) {
        case 100:
        case 101:
        case 102:
            find(node);
            break;
        default:
            break;
        }
    }

    short getFormatIndex() {
        // Negative indices are reported as 0.
        return (formatIndex >= 0) ? formatIndex : 0;
    }

    /**
     * Determines the resulting format index of a binary operation from the formats of its operands.
     *
     * @param leftFormat format index of the left operand
     * @param rightFormat format index of the right operand
     * @return format index
     */
    private short getFormatIndexFromOperandFormatIndices(short leftFormat, short rightFormat) {
        short result = 0;
        short left_simpleFormat = getSimpleFormatCategory(((Format)book.m_FormatStrMgr.get(leftFormat)).m_strFormat);
        short right_simpleFormat = getSimpleFormatCategory(((Format)book.m_FormatStrMgr.get(rightFormat)).m_strFormat);
        byte left_priority = getFormatPriority((byte)left_simpleFormat);
        byte right_priority = getFormatPriority((byte)right_simpleFormat);
        // Text on either side yields FORMAT_TEXT itself, not either operand's own index.
        if (left_priority == PRIORITY_5 || right_priority == PRIORITY_5) {
            result = FORMAT_TEXT;
        } else if (left_priority == right_priority) {
            //if the priority is same, set left_format if left_simpleFormat is percent, or fraction,
            if (left_simpleFormat == FORMAT_PERCENT || left_simpleFormat == FORMAT_FRACTION) {
                result = leftFormat;
            } else {
                result = 0;
            }
        } else {
            //if the priority is not same, set format index of the higher priority
            if (left_priority > right_priority) {
                // Example: left Currency (4) against right Number (1) gives 0 through this first
                // rule, but left Date (4) against right Number keeps the left index.
                if ((left_simpleFormat == FORMAT_TIME || left_simpleFormat == FORMAT_CURRENCY || left_simpleFormat == FORMAT_PERCENT)
                    && (right_simpleFormat == FORMAT_GENERAL || right_simpleFormat == FORMAT_NUMBER)) {
                    result = 0;
                } else if (left_simpleFormat == FORMAT_TIME && right_simpleFormat == FORMAT_PERCENT) {
                    result = 0;
                } else if (left_simpleFormat == FORMAT_PERCENT && right_simpleFormat == FORMAT_EXPONENT) {
                    result = 0;
                } else {
                    result = leftFormat;
                }
            } else {
                if ((right_simpleFormat == FORMAT_TIME || right_simpleFormat == FORMAT_CURRENCY || right_simpleFormat == FORMAT_PERCENT)
                    && (left_simpleFormat == FORMAT_GENERAL|| left_simpleFormat == FORMAT_NUMBER)) {
                    result = 0;
                } else if (right_simpleFormat == FORMAT_TIME && left_simpleFormat == FORMAT_PERCENT) {
                    result = 0;
                } else if (right_simpleFormat == FORMAT_PERCENT && left_simpleFormat == FORMAT_EXPONENT) {
                    result = 0;
                } else {
                    result = rightFormat;
                }
            }
        }
        return result;
    }

    /**
     * Classifies a format string into a simple format category.
     *
     * @param strFormat format string
     * @return simple format category
     */
    private byte getSimpleFormatCategory(String strFormat) {
        byte result = FORMAT_GENERAL;

        // The string goes through the handler's user-format and raw-format conversions before
        // matching; a null result leaves the category as General.
        String intlFormat = book.m_FormatHandler.toRawFormat(book.m_FormatHandler.toUserFormat(strFormat));
        if (intlFormat != null) {
            // only the first section of the format is considered. ex)#,#DO;#,#"D\MM";
            int semi = intlFormat.indexOf(';');
            // The test is semi > 0, so a string that starts with ';' is kept whole.
            if (semi > 0) {
                intlFormat = intlFormat.substring(0, semi);
            }
            // The loop starts at 1, so entry 0 of strCurrencySymbol is never matched; a "_-" in
            // the section chooses Account over Currency.
            for (int i = 1; i < FormatStrValues.strCurrencySymbol.length; ++i) {
                if (intlFormat.indexOf(FormatStrValues.strCurrencySymbol[i]) != -1) {
                    result = intlFormat.contains("_-") ? FORMAT_ACCOUNT : FORMAT_CURRENCY;
                    return result;
                }
            }

            for (int i = 0; i < FormatStrValues.strNoNameCurrencySymbol.length; ++i) {
                if (intlFormat.indexOf(FormatStrValues.strNoNameCurrencySymbol[i]) != -1) {
                    result = intlFormat.contains("_-") ? FORMAT_ACCOUNT : FORMAT_CURRENCY;
                    return result;
                }
            }

            // remove quoted literal text
            int index = intlFormat.indexOf("\"");
            // Each quoted run is removed together with its quotes, so 0"hrs" becomes 0 and is read
            // as Number rather than Time; an unmatched quote ends the loop and leaves the rest in
            // place.
            if (0 <= index) {
                StringBuffer strbuf = new StringBuffer(intlFormat);
                do {
                    int index2 = strbuf.indexOf("\"", (index + 1));
                    if (-1 == index2) {
                        break;
                    }
                    strbuf.replace(index, (index2 + 1), "");
                } while (0 <= (index = strbuf.indexOf("\"")));
                intlFormat = strbuf.toString();
            }

            // The tests run in order, only lowercase letters count, and the first hit wins:
            // "0.00%" is Percent, "0.00" matches the Number pattern, and "#,##0" falls through to
            // General.
            if (intlFormat.indexOf('h') >= 0 || intlFormat.indexOf('s') >= 0) {
                result = FORMAT_TIME;
            } else if (intlFormat.indexOf('y') >= 0 || intlFormat.indexOf('m') >= 0 || intlFormat.indexOf('d') >= 0) {
                result = FORMAT_DATE;
            } else if (intlFormat.equals("@")) {
                result = FORMAT_TEXT;
            } else if (intlFormat.indexOf('%') >= 0) {
                result = FORMAT_PERCENT;
            } else if (intlFormat.indexOf('E') >= 0) {
                result = FORMAT_EXPONENT;
            } else if (intlFormat.indexOf('/') >= 0) {
                result = FORMAT_FRACTION;
            } else if (intlFormat.matches("0_?\\s*") || intlFormat.matches("0\\.0+_?\\s*")) {
                result = FORMAT_NUMBER;
            } else {
                result = FORMAT_GENERAL;
            }
        }
        return result;
    }

    /**
     * Returns the priority of a simple format category.
     *
     * @param simpleFormat simple format category
     * @return priority
     */
    private byte getFormatPriority(byte simpleFormat) {
        // Exponent, Number, General and any other code get priority 1.
        int result = 1;
        switch (simpleFormat) {
        case FORMAT_DATE:
        case FORMAT_CURRENCY:
        case FORMAT_ACCOUNT:
        case FORMAT_TIME:
            result = PRIORITY_4;
            break;
        case FORMAT_FRACTION:
            result = PRIORITY_2;
            break;
        case FORMAT_PERCENT:
            result = PRIORITY_3;
            break;
        case FORMAT_TEXT:
            result = PRIORITY_5;
            break;
        default:
            result = PRIORITY_1;
            break;
        }
        return (byte)result;
    }

    private void find(PtgNode node) {
        // A function whose policy is 1 returns before its children are visited, so the running
        // index keeps whatever value it had.
        if (node instanceof FuncVarPtgNode) {
            Function func = ((FuncVarPtgNode)node).getFunction();
            if (func != null && func.getFormatChangePolicy() == 1) {
                return;
            }
        }

        // Each child is walked from 0 so the two operands do not see each other's result; child
        // 1's format becomes the first argument and child 0's the second.
        if (node.getChildCount() == 2
            &&	(node.getId() == 0x05 || node.getId() == 0x06 || node.getId() == 0x07)) {
            formatIndex = 0;
            find(node.getChild(1));
            short tmpFormat = formatIndex;
            formatIndex = 0;
            find(node.getChild(0));
            formatIndex = getFormatIndexFromOperandFormatIndices(tmpFormat, formatIndex);
        } else {
            // For any other node the children run in order, and the last one to set the index
            // wins.
            for (int i = 0; i < node.getChildCount(); ++i) {
                find(node.getChild(i));
            }
        }

        // The function's own format replaces anything its children produced.
        if (node instanceof FuncPtgNode) {
            Function ffunc = ((FuncPtgNode)node).getFunction();
            if (ffunc instanceof FFunction) {
                isInitialzedByFFuction = true;
                formatIndex = (short)((FFunction)ffunc).getFormatIndex();
            }
        } else if (node instanceof RefPtgNode) {
            // A reference is read only while nothing has set an index yet, and only its top-left
            // cell (row1, col1) counts.
            if (!isInitialzedByFFuction && formatIndex == 0) {
                CVRange range = ((RefPtgNode)node).getRange();
                ASheet activeSheet = book.getActiveSheet();
                // A 3D reference whose XTI points at the internal supbook uses that XTI's first
                // sheet; any other reference uses the active sheet.
                if (range instanceof CVRange3D) {
                    CVRange3D r3 = (CVRange3D)range;
                    short xtiIndex = r3.getXtiIndex();
                    CVXTI xti = (CVXTI)book.m_xtiMgr.get(xtiIndex);
                    int supbookIndex = xti.getIndexSupBook();
                    if (supbookIndex == book.m_SupBookMgr.getInternalSupbookIndex()) {
                        int sheet = xti.getIndexTabFirst();
                        activeSheet = book.getSheet(sheet);
                    }
                }
                if (activeSheet != null) {
                    formatIndex = activeSheet.getCellFormat(range.getRow1(), range.getCol1()).getFormat();
                }
            }
        }
    }
}

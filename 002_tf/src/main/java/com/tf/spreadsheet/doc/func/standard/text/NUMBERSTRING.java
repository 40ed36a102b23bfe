/*
 * Spells a positive whole number out in characters from fixed tables, and only for books whose
 * locale resolves to Korea, Japan or China. get maps book.localeIndex to a Locale, converts both
 * arguments with ParamConverter.typeToDouble and splits the number into decimal digits on a Stack.
 * Styles 1 and 2 write digits with place units from row refer - 1 of literal, inSeries and
 * outSeries. Style 3 writes every digit from literal row 0 with no units. A negative number or any
 * other style gives a NUM error, and zero gives an empty string.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Locale;
import java.util.Stack;

public class NUMBERSTRING extends Function {

    private static final int[] paramClasses = { 1, 1};

    /**
     * literal[row][d] is the character written for digit d; the row is chosen by lang, or is row 0
     * for style 3.
     */
    static final char[][] literal = { { '\uc601', '\uc77c', '\uc774', '\uc0bc', '\uc0ac', '\uc624', '\uc721', '\uce60', '\ud314', '\uad6c' },
            { '\uf9b2', '\u58f9', '\u8cb3', '\uf96b', '\u56db', '\u4e94', '\uf9d1', '\u4e03', '\u516b', '\u4e5d' } }; // 韓国語,中国語
    /**
     * inSeries[lang][index] follows a non-zero digit at position index 1 to 3 within a four-digit
     * group; entry 0 is never read because the loop requires index != 0.
     */
    static final char[][] inSeries  = { { '\uc77c', '\uc2ed', '\ubc31', '\ucc9c' },
            { '\u58f9', '\uf973', '\u767e', '\u9621' } }; // 韓国語,中国語
    /**
     * outSeries[lang][size] closes a group that wrote something, for size values above zero, so
     * entry 0 is never read.
     */
    static final char[][] outSeries = { { '\uc77c', '\ub9cc', '\uc5b5', '\uc870', '\uacbd' },
            { '\u58f9', '\u842c', '\u5104', '\u5146', '\u4eac' } }; // 韓国語,中国語

    public NUMBERSTRING() {

        this.setparamDefIndex((byte) 104);
        this.setParamTypeIndex((byte) 34);
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }

    /**
     * 
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    public boolean isPositionCalculatable() {
        return true;
    }

    protected Object get(ABook book, Object[] params, int sheet, int row, int column, int rowAnchor, int columnAnchor, byte Arrayable, boolean applyIntersection) {
        Object retValue;

        Locale lo;
        // Only the KOREA, JAPAN and CHINA results pass the check below; every other index, whether
        // mapped in this switch or not, ends in a NAME error.
        int localeIndex = book.localeIndex;
        switch(localeIndex) {
            case 82:
                lo = Locale.KOREA;
                break;
            case 81:
                lo = Locale.JAPAN;
                break;
            case 86:
                lo = Locale.CHINA;
                break;
            case 1:
                lo = new Locale("en", "US");
                break;
            case 886:
                lo = new Locale("zh", "TW");
                break;
            case 34:
                lo = new Locale("es", "ES");
                break;
            case 33:
                lo = new Locale("fr", "FR");
                break;
            case 49:
                lo = new Locale("de", "DE");
                break;
            case 44:
                lo = new Locale("en", "GB");
                break;
            case 354:
                lo = new Locale("is", "IS");
                break;
            case 39:
                lo = new Locale("it", "IT");
                break;
            case 55:
                lo = new Locale("pt", "BR");
                break;
            case 52:
                lo = new Locale("es", "MX");
                break;
            case 61:
                lo = new Locale("en", "AU");
                break;
            default:
                lo = null;
            break;
        }
        if (lo == null || (lo.equals(Locale.KOREA) == false && lo.equals(Locale.JAPAN) == false && lo.equals(Locale.CHINA) == false)) {
            return new CVErr(CVErr.NAME);
        }

        // The second argument is checked first, so when both arguments are missing the result is a
        // NUM error, and only a missing first argument gives an empty string.
        if (params[1] instanceof MissArg) {
            return new CVErr(CVErr.NUM);
        }
        if (params[0] instanceof MissArg) {
            return "";
        }

        Object type1 = params[0];
        Object type2 = params[1];

        try {
            boolean EXTRA_1904 = book.getOptions().is1904Date();
            double valueTemp = ParamConverter.typeToDouble(book, EXTRA_1904, false, type1);

            long value = longValue(valueTemp);
            if (value < 0) {
                retValue = new CVErr(CVErr.NUM);
            } else if (value == 0) {
                retValue = "";
            } else {
                long refer = longValue(ParamConverter.typeToDouble(book, EXTRA_1904, false, type2));
                // Only styles 1, 2 and 3 go on; every other value gives a NUM error.
                if (0 < refer && refer < 4) {
                    Stack stack = new Stack();
                    // Digits are pushed least significant first, so popping gives the most
                    // significant first: 305 pushes 5, 0, 3 and pops 3, 0, 5.
                    while (value > 0) {
                        stack.push((byte) (value % 10));
                        value /= 10;
                    }
                    StringBuilder builder = new StringBuilder();
                    if (refer == 1 || refer == 2) {
                        // digits are grouped by four: index is the position inside a group, size the group's unit
                        byte lang = (byte) (refer - 1);
                        boolean flag = false;
                        byte size = (byte) (stack.size() / 4);
                        byte index = (byte) ((stack.size() % 4) - 1);
                        // A digit count that is a multiple of four, such as 1234, starts at index
                        // 3 of a lower group: size 0 instead of 1.
                        if (index < 0) {
                            index = 3;
                            size--;
                        }
                        if (size < 0) {
                            retValue = new CVErr(CVErr.NUM);
                        } else {
                            while (stack.isEmpty() == false) {
                                byte test = (Byte) stack.pop();
                                switch (test) {
                                    case 0:
                                        // A zero writes nothing and, because of the test != 0
                                        // check below, no place unit either.
                                        break;
                                    case 1:
                                        // A one is written only in the last place of a group, so
                                        // 10 gives just inSeries[1] without a leading digit.
                                        if (index == 0) {
                                            builder.append(literal[lang][test]);
                                            flag = true;
                                        }
                                        break;
                                    default:
                                        builder.append(literal[lang][test]);
                                        flag = true;
                                        break;
                                }
                                // flag records that the current group wrote something, so an
                                // all-zero group gets no group unit. For example, 100000000 writes
                                // L1 O2 and nothing for the two zero groups.
                                if (test != 0 && index != 0) {
                                    builder.append(inSeries[lang][index]);
                                    flag = true;
                                }
                                // At the end of each group the group unit is added if needed, then
                                // position and group move to the next lower group.
                                if (index == 0) {
                                    if (flag && size > 0) {
                                        builder.append(outSeries[lang][size]);
                                        flag = false;
                                    }
                                    index = 3;
                                    size--;
                                    continue;
                                }
                                index--;
                            }
                            retValue = builder.toString();
                        }
                    } else if (refer == 3) {
                        // Each digit, zeros included, is written from literal row 0 with no units,
                        // so 305 gives the three characters for 3, 0 and 5.
                        while (stack.isEmpty() == false) {
                            builder.append(literal[0][(Byte) stack.pop()]);
                        }
                        retValue = builder.toString();
                    } else {
                        retValue = new CVErr(CVErr.NUM);
                    }
                } else {
                    retValue = new CVErr(CVErr.NUM);
                }
            }

        } catch (FunctionException e) {
            retValue = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retValue = new CVErr(CVErr.VALUE);
        }

        return retValue;
    }

}

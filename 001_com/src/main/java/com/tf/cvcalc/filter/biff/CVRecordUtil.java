/*
 * Static helpers that decode conditional-formatting parts from a BIFF record reader: colors, value
 * objects, formula token arrays and rule template parameters. Each reader method consumes its
 * fields at the reader's current position and leaves the position just past them, so callers must
 * call them in record order. parseCFVO relies on readFormula for any embedded formula.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRuleAveragesTemplateParams;
import com.tf.cvcalc.doc.CFRuleDateTemplateParams;
import com.tf.cvcalc.doc.CFRuleDefaultTemplateParams;
import com.tf.cvcalc.doc.CFRuleFilterTemplateParams;
import com.tf.cvcalc.doc.CFRuleTemplateParams;
import com.tf.cvcalc.doc.CFRuleTextTemplateParams;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

/**
 * CVRecordUtil.java
 */
public final class CVRecordUtil {
    
    /** CF value object : number. */
    private static final byte CF_VALUE_NUMBER       = 1;
    /** CF value object : auto min. */
    private static final byte CF_VALUE_AUTO_MIN     = 2;
    /** CF value object : auto max. */
    private static final byte CF_VALUE_AUTO_MAX     = 3;
    /** CF value object : percentage. */
    private static final byte CF_VALUE_PERCENTAGE   = 4;
    /** CF value object : percentile. */
    private static final byte CF_VALUE_PERCENTILE   = 5;
    /** CF value object : formula. */
    private static final byte CF_VALUE_FORMULA      = 7;

    /**
     * parse CFColor
     * 
     * @param reader reader.
     * @return CVColor instance.
     */
    public static final CVColor parseCFColor(IBiffRecordReader reader) {
        int type = reader.readInt();
        int value = reader.readInt();
        double tint = reader.readDouble();
        
        return new CVColor(type, value, tint);
    }
    
    /**
     * Parse gradient color extension. FullColorExt
     * 
     * @param reader Reader.
     * @return CVColor instance.
     */
    public static final CVColor parseFullColorExt(IBiffRecordReader reader) {
        // The tint is read as a 16-bit short and widened to double. The record gives the tint
        // before the value, but the constructor still gets type, value, tint. The eight trailing
        // bytes are skipped.
        int xclrType = reader.readShort();
        double nTintShade = reader.readShort();
        int xclrValue = reader.readInt();
        reader.skip(8);
        
        return new CVColor(xclrType, xclrValue, nTintShade);
    }
    
    /**
     * Parse CFVO. 
     * 
     * @param reader Reader.
     * @return CFVO object.
     */
    public static final CFValueObject parseCFVO(IBiffRecordReader reader) {
        // Reads a type byte and a formula length, then only the fields that type carries. A number
        // reads a double when there is no formula, and otherwise reads only the formula. Auto min
        // and max read only an optional formula. Percentage and percentile read an optional
        // formula and then always a double. The formula type throws IllegalStateException on
        // length 0. Any other type reads nothing more and leaves value 0.0 and a null formula.
        int type = reader.readByte();
        int cchFormula = reader.readShort();
        byte[] formulaData = null;
        double value = 0.0D;
        
        switch (type) {
        case CF_VALUE_NUMBER:
            if (cchFormula == 0) {
                value = reader.readDouble();
            } else {
                formulaData = CVRecordUtil.readFormula(reader, cchFormula);
            }
            break;
            
        case CF_VALUE_AUTO_MIN:
        case CF_VALUE_AUTO_MAX:
            if (cchFormula > 0) {
                formulaData = CVRecordUtil.readFormula(reader, cchFormula);
            }
            break;
            
        case CF_VALUE_PERCENTAGE:
        case CF_VALUE_PERCENTILE:
            if (cchFormula > 0) {
                formulaData = CVRecordUtil.readFormula(reader, cchFormula);
            }
            value = reader.readDouble();
            break;
            
        case CF_VALUE_FORMULA:
            if (cchFormula == 0) {
                throw new IllegalStateException();
            }
            formulaData = CVRecordUtil.readFormula(reader, cchFormula);
            break;
            
        default:
            break;
        }
        
        return new CFValueObject(type, value, formulaData);
    }

    /**
     * Read and return formula token array.
     * 
     * @param reader Reader.
     * @param formulaLen Formula length.
     * @return Formula array.
     */
    public static final byte[] readFormula(IBiffRecordReader reader, int formulaLen) {
        byte[] ret = null;
        
        // A length of zero reads nothing and returns null, leaving the position unchanged.
        if (formulaLen != 0) {
            // The parser input is the formula bytes with their length prepended as two
            // little-endian bytes; for example, formulaLen 300 (0x012C) gives fmBuf[0] = 0x2C,
            // fmBuf[1] = 0x01, and 302 bytes in all.
            byte[] fmBuf = new byte[formulaLen + 2];
            // The bytes are copied straight from the raw record array at the current position, and
            // skip then moves past them; arraycopy throws IndexOutOfBoundsException if fewer than
            // formulaLen bytes remain.
            System.arraycopy(reader.getRecord(), reader.getPos(), fmBuf, 2, formulaLen);
            reader.skip(formulaLen);
            
            fmBuf[0] = (byte) (formulaLen & 0x00FF);
            fmBuf[1] = (byte) ((formulaLen >> 8) & 0x00FF);
            
            ret = reader.getFormulaParser().getParsedExpr(fmBuf, 0, fmBuf.length);
        }
        
        return ret;
    }
    
    /**
     * Make CF rule template params. 
     * 
     * @param templateType Template type.
     * @param params Parameters.
     * 
     * @return CFRuleTemplateParams instance.
     */
    public static final CFRuleTemplateParams makeRuleTemplateParams(int templateType, int[] params) {
        CFRuleTemplateParams cFRuleTemplParams;
        
        // Only params[0] is used. Text, date and average templates keep its low 16 bits, and any
        // template type not listed gets default params.
        switch (templateType) {
        case 0x08:
            int param = params[0] & 0xFFFF;
            cFRuleTemplParams = new CFRuleTextTemplateParams(param);
            break;
        case 0x0f:
        case 0x10:
        case 0x11:
        case 0x12:
        case 0x13:
        case 0x14:
        case 0x15:
        case 0x16:
        case 0x17:
        case 0x18:
            param = params[0] & 0xFFFF;
            cFRuleTemplParams = new CFRuleDateTemplateParams(param);
            break;
        case 0x05:
            // Filter templates unpack params[0]: bit 0 is top, bit 1 is percent, and bits 8 to 23
            // become nColUser. For example, 0x0A03 gives top and percent true and nColUser 10.
            boolean fTop        = ((params[0] & 0x1) == 0x1)? true : false;
            boolean fPercent    = ((params[0] & 0x2) >> 1 == 0x1)? true : false;
            int nColUser        = (params[0] & 0xFFFF00) >> 8;
            cFRuleTemplParams = new CFRuleFilterTemplateParams(fTop, fPercent, nColUser);
            break;
        case 0x19:
        case 0x1a:
        case 0x1d:
        case 0x1e:
            param = params[0] & 0xFFFF;
            cFRuleTemplParams = new CFRuleAveragesTemplateParams(param);
            break;
        default:
            cFRuleTemplParams = new CFRuleDefaultTemplateParams();
            break;
        }
        
        return cFRuleTemplParams;
    }
}

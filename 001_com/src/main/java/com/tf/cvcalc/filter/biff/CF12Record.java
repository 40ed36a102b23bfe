/*
 * Parses an extended conditional-formatting rule record into a rule object and registers it. parse
 * discards a leading header and then hands over to CFRecord.parse, which reads the type byte,
 * calls makeRule, calls readAndSetData, and adds the rule to the rule manager and to the reader's
 * rule list. readAndSetData reads the fields that every rule type has in a fixed order, then the
 * fields of the rule's own type. All of this goes through the reader's shared position, so each
 * read must match the record layout exactly. CVRecordUtil decodes the formulas, value objects,
 * colors and template parameters.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRuleTemplateParams;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellValueIsRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.doc.DatabarRule;
import com.tf.cvcalc.doc.FilterRule;
import com.tf.cvcalc.doc.FormulaIsRule;
import com.tf.cvcalc.doc.GradientRule;
import com.tf.cvcalc.doc.MultiStateRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

/**
 * CF12Record.java.<br>
 * CFRecord for excel 2007 file.
 */
public final class CF12Record extends CFRecord {

    /**
     * Constructor.
     * 
     * @param reader
     * @param ruleMgr
     * @param id
     * @param regionIndex
     */
    public CF12Record(ICalcBiffRecordReader reader,
            ConditionalFormattingRuleMgr ruleMgr, int id, int regionIndex) {
        super(reader, ruleMgr, id, regionIndex);
    }

    /**
     * Two shorts and eight more bytes are read only to move the reader forward, so the type byte
     * is the next thing CFRecord.parse reads; dropping any of these reads would shift every later
     * field.
     */
    @Override
    public final void parse() {
        IBiffRecordReader m_reader = this.m_reader;
        
        // leading fields are read and discarded
        m_reader.readShort();
        m_reader.readShort();
        m_reader.skip(8);
        
        super.parse();
    }

    /**
     * Unlike the base layout, this uses the 2007 format reader, registers the format only when one
     * was read, and reads a third formula and a flags, priority and template block shared by all
     * types. It then branches on rule.getType() to read the trailing fields of that type.
     */
    @Override
    protected final void readAndSetData(ICalcBiffRecordReader reader, ConditionalFormattingRule rule) {
        int operatorCode = reader.readByte();
        int cf1Len = reader.readShort();
        int cf2Len = reader.readShort();
        
        DXFNRecord dxfnRec = new DXFN12Record(reader);
        dxfnRec.parse();
        DifferentialCellFormat dxf = dxfnRec.getDifferentialCellFormat();
        // Stays -1 when the format record yields no format, so rules that take a format index get
        // -1 instead of a manager index.
        int dxfId = -1;
        
        if (dxf != null) {
            // add to DXF Mgr.
            dxfId = ((CVBook) reader.getBook()).differentialCellFormatMgr.add(dxf);
        }
        
        byte[] cf1f = CVRecordUtil.readFormula(reader, cf1Len);
        byte[] cf2f = CVRecordUtil.readFormula(reader, cf2Len);
        // Unlike cf1Len and cf2Len, which come before the format block, the length of this third
        // formula is read right here, after the first two formulas.
        byte[] fbef = CVRecordUtil.readFormula(reader, reader.readShort());
        
        // flags and so on.
        int flags = reader.readByte();
        // Bit 0 of flags gives activateDxf and bit 1 gives stopIfTrue; for example, flags 0x3 sets
        // both, and 0x2 gives false and true.
        boolean activateDxf = ((flags & 0x1) == 0x1)? true : false;
        boolean stopIfTrue  = ((flags & 0x2) >> 1 == 0x1)? true : false;
        short priority = (short) reader.readShort();
        int templateType = reader.readShort();
        // skip
        reader.readByte();
        // Four 32-bit template values follow one ignored byte; makeRuleTemplateParams looks only
        // at the first.
        int[] templatParams = new int[4];
        
        for (int i = 0; i < templatParams.length; i++) {
            templatParams[i] = reader.readInt();
        }

        CFRuleTemplateParams params = CVRecordUtil.makeRuleTemplateParams(templateType, templatParams);
        
        // common property in each type
        rule.setId(id);
        rule.setActive(activateDxf);
        rule.setTemplateType(templateType);
        rule.setTemplateParams(params);
        rule.setPriority(priority);
        rule.setStopIfTrue(stopIfTrue);
        
        rule.getType();
        
        if (rule.getType() == 0) {
            CellValueIsRule cellIsRule = (CellValueIsRule) rule;
            cellIsRule.setDifferentialCellFormatIndex(dxfId);
            // The operator is stored one lower than the code read, so a code of 3 becomes 2.
            cellIsRule.setOperator((byte) (operatorCode - 1));
            cellIsRule.setFirstFormula(cf1f);
            cellIsRule.setSecondFormula(cf2f);
            
        } else if (rule.getType() == 1) {
            FormulaIsRule formulaIsRule = (FormulaIsRule) rule;
            formulaIsRule.setDifferentialCellFormatIndex(dxfId);
            formulaIsRule.setFirstFormula(cf1f);
            
        } else if (rule.getType() == 2) {
            // After three skipped bytes come a value-object count, a color count and a flags byte
            // (bit 0 clamp, bit 1 background). Then come numCfVm pairs of value object and stop,
            // and then numColour pairs of stop and color, so the two loops must run in this order.
            GradientRule gradientRule = (GradientRule) rule;
            // skip
            reader.skip(3);
            // Determines the number of CfVo objects included in the ListCfVo field of the G17
            // structure as part of the gradient.
            int numCfVm = reader.readByte();
            // The number of colors used for intermediate color interpolation between Cfvos.
            int numColour = reader.readByte();
            // Flags for the gradient.
            flags = reader.readByte();
            boolean background = ((flags & 0x2) >> 1 == 0x1)? true : false;
            boolean clamp = ((flags & 0x1) == 0x1)? true : false;
            gradientRule.setClamp(clamp);
            gradientRule.setBackground(background);
            
            // gradient interpolation items
            for (int i = 0; i < numCfVm; i++) {
                // CFVO
                CFValueObject valueObject = CVRecordUtil.parseCFVO(reader);
                // stop-position
                double stop = reader.readDouble();
                // build
                GradientRule.GradientInterpRuleItem gradientInterpItem = new GradientRule.GradientInterpRuleItem(valueObject, stop);
                gradientRule.add(gradientInterpItem);
            }
            
            // gradient stop items
            for (int i = 0; i < numColour; i++) {
                // Here the stop comes before the color, the reverse of the loop above, where the
                // stop follows the value object.
                double stop = reader.readDouble();
                CVColor co = CVRecordUtil.parseCFColor(reader);
                GradientRule.GradientRuleItem gradientRuleItem = new GradientRule.GradientRuleItem(stop, co);
                gradientRule.add(gradientRuleItem);
            }
            
            // Gradient, data bar and icon rules reuse the activateDxf bit as their value-object
            // flag and take all three formulas, but no format index.
            gradientRule.setActivateValueObject(activateDxf);
            gradientRule.setFirstFormula(cf1f);
            gradientRule.setSecondFormula(cf2f);
            gradientRule.setThirdFormula(fbef);
        
        } else if (rule.getType() == 3) {
            // After three skipped bytes come a flags byte, two percentage bytes, a color read by
            // parseCFColor and two value objects, in that order.
            DatabarRule databarRule = (DatabarRule) rule;
            // skip
            reader.skip(3);
            // flag
            flags           = reader.readByte();
            // This reassigns flags; that is harmless because activateDxf and stopIfTrue were
            // already taken from the shared flags byte.
            boolean fLeft   = ((flags & 0x1) == 0x1)? true : false;
            boolean fHide   = ((flags & 0x2) >> 1 == 0x1)? true : false;
            // percent
            int percPos     = reader.readByte();
            int percNeg     = reader.readByte();
            // color.
            CVColor co = CVRecordUtil.parseCFColor(reader);
            // CFVO
            CFValueObject cfVo1 = CVRecordUtil.parseCFVO(reader);
            CFValueObject cfVo2 = CVRecordUtil.parseCFVO(reader);
            databarRule.setRightToLeft(fLeft);
            databarRule.setShowValue(fHide);
            databarRule.setMinPercent(percPos);
            databarRule.setMaxPercent(percNeg);
            databarRule.setColor(co);
            databarRule.setValueObject1(cfVo1);
            databarRule.setValueObject2(cfVo2);
            databarRule.setActivateValueObject(activateDxf);
            databarRule.setFirstFormula(cf1f);
            databarRule.setSecondFormula(cf2f);
            databarRule.setThirdFormula(fbef);
            
        } else if (rule.getType() == 4) {
            // A filter type short, one skipped byte, a flags byte (bit 0 top, bit 1 percent) and
            // the rank used as the count follow; this branch keeps the format index but sets no
            // formulas.
            FilterRule filterRule = (FilterRule) rule;
            int type1 = reader.readShort();
            // skip
            reader.skip(1);
            // flag
            flags = reader.readByte();
            boolean fTop    = ((flags & 0x1) == 0x1)? true : false;
            boolean fPercentage = ((flags & 0x2) >> 1 == 0x1)? true : false;
            int     rank    = reader.readShort();
            filterRule.setDifferentialCellFormatIndex(dxfId);
            filterRule.setFilterType((short) type1);
            filterRule.setTop(fTop);
            filterRule.setPercent(fPercentage);
            filterRule.setCount(rank);
        
        } else if (rule.getType() == 5) {
            // After three skipped bytes come count, icon-set and flags bytes, then numCfVm items,
            // each a value object, one flags byte and four skipped bytes.
            MultiStateRule multiStateRule = (MultiStateRule) rule;
            // skip
            reader.skip(3);
            // Determines the number of CfVo objects included in the ListCfVo field.
            int numCfVm = reader.readByte();
            // Specifies the icon set that is to be used for this rule.
            int iconSet = reader.readByte();
            // Flags
            flags = reader.readByte();
            boolean reverse     = ((flags & 0x1) == 0x1)? true : false;
            boolean reserved    = ((flags & 0x4) >> 2 == 0x1)? true : false;
            multiStateRule.setIconSet(iconSet);
            multiStateRule.setIconOnly(reverse);
            multiStateRule.setReserved(reserved);
            // multi state items
            for (int i = 0; i < numCfVm; i++) {
                // CFVO
                CFValueObject valueObject = CVRecordUtil.parseCFVO(reader);
                flags = reader.readByte();
                // Only bit 0 of each item's flags byte is kept, and the four bytes skipped after
                // it put the next value object in place.
                boolean bshowValue = ((flags & 0x1) == 0x1)? true : false;
                // skip
                reader.skip(4);
                MultiStateRule.MultiStateItem item = new MultiStateRule.MultiStateItem(valueObject, bshowValue);
                multiStateRule.add(item);
            }
            multiStateRule.setActivateValueObject(activateDxf);
            multiStateRule.setFirstFormula(cf1f);
            multiStateRule.setSecondFormula(cf2f);
            multiStateRule.setThirdFormula(fbef);
        }
    }

    /**
     * The base class handles codes 1 and 2. Only when it returns null are codes 3 to 6 mapped to
     * gradient, data bar, filter and icon-set rules; any other code leaves the rule null.
     */
    @Override
    protected final ConditionalFormattingRule makeRule(int type) {
        ConditionalFormattingRule rule = super.makeRule(type);
        
        if (rule == null) {
            switch (type) {
            case 3:
                rule = new GradientRule(regionIndex);
                break;
            case 4:
                rule = new DatabarRule(regionIndex);
                break;
            case 5:
                rule = new FilterRule(regionIndex);
                break;
            case 6:
                rule = new MultiStateRule(regionIndex);
                break;
            }
        }
        
        return rule;
    }
}

package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellValueIsRule;
import com.tf.cvcalc.doc.ConditionalCellFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.doc.FormulaIsRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.Record;

/**
 * CFRecord.java
 */
public class CFRecord extends Record {
	
    // CF type read from the record
    private static final byte CF_TYPE_CELL_IS_VALUE = 1;
    private static final byte CF_TYPE_FORMULA_IS    = 2;
    
    // valid type : default impl(CellValueIs, FormulaIs)
    
    /**
     * Rule manager the parsed rule is added to.
     */
    protected ConditionalFormattingRuleMgr ruleMgr;
    
    /**
     * Region index of this rule.
     */
    protected int regionIndex;
    
    /**
     * Id.
     */
    protected int id;
    
    /**
     * Constructor.
     * 
     * @param reader reader
     * @param ruleMgr ruleMgr
     * @param id id
     * @param regionIndex regionIndex
     */
    public CFRecord(ICalcBiffRecordReader reader, 
            ConditionalFormattingRuleMgr ruleMgr, int id, int regionIndex) {
        super(reader);
     
        this.ruleMgr        = ruleMgr;
        this.regionIndex    = regionIndex;
        this.id             = id;
    }
    
    /**
     * Reads the type byte, builds the matching rule, fills it from the record, then registers it
     * with the manager and the reader's rule list. Filling comes first so both receive a complete
     * rule.
     */
    public void parse() {
        ICalcBiffRecordReader m_reader = (ICalcBiffRecordReader) this.m_reader;
        
        int type = m_reader.readByte();
        // Only types 1 and 2 give a rule here; subclasses add more.
        ConditionalFormattingRule rule = makeRule(type);
        
        readAndSetData(m_reader, rule);
        this.ruleMgr.add(rule, true);
        m_reader.getCondFmtRuleList().add(rule);
    }
    
    /**
     * Read data and do build.
     * 
     * @param reader Reader
     * @param rule CFRule builder.
     */
    protected void readAndSetData(ICalcBiffRecordReader reader, 
            ConditionalFormattingRule rule) {
    	
        // Operator, then two formula lengths; the formula bytes come after the format block, so
        // the lengths must be read first.
        int operatorCode = reader.readByte();
        int cf1Len = reader.readShort();
        int cf2Len = reader.readShort();
        
        DXFNRecord dxfnRec = new DXFNRecord(reader);
        dxfnRec.parse();
        DifferentialCellFormat dxf = dxfnRec.getDifferentialCellFormat();
        
        // add to DXF Mgr.
        int dxfId = ((CVBook) reader.getBook()).differentialCellFormatMgr.add(dxf);
        
        byte[] cf1f = CVRecordUtil.readFormula(reader, cf1Len);
        byte[] cf2f = CVRecordUtil.readFormula(reader, cf2Len);
        
        // rule types: 0 = cell value is, 1 = formula is
        if (rule.getType() == 0) {
            CellValueIsRule cellIsRule = (CellValueIsRule) rule;
            cellIsRule.setDifferentialCellFormatIndex(dxfId);
            // Stored operator is the file code minus one, e.g. 3 becomes 2.
            cellIsRule.setOperator((byte) (operatorCode - 1));
            cellIsRule.setFirstFormula(cf1f);
            cellIsRule.setSecondFormula(cf2f);
            cellIsRule.setId(this.id);
            
        } else if (rule.getType() == 1) {
            FormulaIsRule formulaIsRule = (FormulaIsRule) rule;
            formulaIsRule.setDifferentialCellFormatIndex(dxfId);
            formulaIsRule.setFirstFormula(cf1f);
            formulaIsRule.setId(this.id);
        }
    }
    
    /**
     * Make CF rule.
     * 
     * @param type Type.
     * @return rule, or null for an unsupported type.
     */
    protected ConditionalFormattingRule makeRule(int type) {
    	ConditionalCellFormattingRule rule = null;
    	
        switch (type) {
        case CF_TYPE_CELL_IS_VALUE:
            rule = new CellValueIsRule(regionIndex);
            break;
        case CF_TYPE_FORMULA_IS:
            rule = new FormulaIsRule(regionIndex);
            break;
        }
        
        return rule;
    }
}

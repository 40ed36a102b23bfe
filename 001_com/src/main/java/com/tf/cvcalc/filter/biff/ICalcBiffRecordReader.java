package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.List;

/**
 * Reader that also tracks the conditional formatting rules and region for the records it reads.
 */
public interface ICalcBiffRecordReader extends IBiffRecordReader {
	public List<ConditionalFormattingRule> getCondFmtRuleList();
	public void setCurrentCondFmtRegionIndex(int index);
	/**
	 * add conditional formatting id to the conditional formatting rule
	 * handled before.
	 * This must be called after this reader read CF record.
	 * @param id
	 */
	public void setCurrentCondFmtId(int id);
}

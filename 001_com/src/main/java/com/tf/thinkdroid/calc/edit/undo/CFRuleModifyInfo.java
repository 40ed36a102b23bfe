/*
 * Holds a rule list with a from index and a to index; the fields are package-visible and set once.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.ConditionalFormattingRule;

import java.util.List;

public final class CFRuleModifyInfo {
	int fromIndex;
	int toIndex;
	List<ConditionalFormattingRule> rules;
	
	public CFRuleModifyInfo(int fromIndex, int toIndex, List<ConditionalFormattingRule> rules) {
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.rules = rules;
	}
}

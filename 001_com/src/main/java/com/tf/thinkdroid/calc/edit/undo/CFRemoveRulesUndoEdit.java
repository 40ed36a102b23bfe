/*
 * Undoable edit that swaps a sheet's conditional formatting rules between two lists. Redo removes
 * beforeRules and adds afterRules, undo does the reverse, and each ends by sorting the manager's
 * rule list. beforeRules must be non-null, while a null afterRules means the change only removed
 * rules.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;

import java.util.Collections;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class CFRemoveRulesUndoEdit extends AbstractUndoableEdit implements SheetCheckable {
	private List<ConditionalFormattingRule> beforeRules;
	private List<ConditionalFormattingRule> afterRules;
	private CVSheet sheet;

	public CFRemoveRulesUndoEdit(CVSheet sheet, List<ConditionalFormattingRule> beforeRules,
			List<ConditionalFormattingRule> afterRules) {
		this.sheet = sheet;
		this.beforeRules = beforeRules;
		this.afterRules = afterRules;
	}

	@Override
	public boolean hasSheet(CVSheet sheet) {
		return sheet == this.sheet;
	}
	
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		
		//remove before rules
		ConditionalFormattingRuleMgr ruleManager = sheet.getConditionalFormattingRuleManager();
		// Removal runs before addition, so a rule that is in both lists ends up present.
		for (int i = 0; i < beforeRules.size(); i++) {
			ruleManager.removeRule(beforeRules.get(i));
		}
		
		//add after rules
		if (afterRules != null) {
			for (int i = 0; i < afterRules.size(); i++) {
				ruleManager.add(afterRules.get(i), false);
			}
			// Sorting puts the list back into the rules' natural order after the appends; with no
			// afterRules nothing was added, so no sort is needed.
			Collections.sort(ruleManager.rules);
		}
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		
		//remove after rules
		ConditionalFormattingRuleMgr ruleManager = sheet.getConditionalFormattingRuleManager();
		if (afterRules != null) {
			for (int i = 0; i < afterRules.size(); i++) {
				ruleManager.removeRule(afterRules.get(i));
			}
		}
		
		//add before rules
		for (int i = 0; i < beforeRules.size(); i++) {
			ruleManager.add(beforeRules.get(i), false);
		}
		// Always sorts here, since beforeRules are always added back.
		Collections.sort(ruleManager.rules);
	}
}

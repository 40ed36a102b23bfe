package com.tf.drawing;

/**
 * Listener for rule changes.
 */
public interface RuleChangeListener {

    /**
     * called when the rule has been changed.
     * 
     * @param oldRule the old rule.
     * @param newRule the new rule.
     */
    public void ruleChanged(Rule oldRule, Rule newRule);
}

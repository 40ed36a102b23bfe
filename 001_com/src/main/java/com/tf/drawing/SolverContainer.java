/*
 * Stores rules in a Hashtable keyed by their integer rule ID and tracks the highest ID seen in
 * lastRuleID. Each add or remove is reported to RuleChangeListeners as an (old rule, new rule)
 * pair. The listener list is created on the first registration, so it stays null until then.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class SolverContainer {

	public Hashtable rules = new Hashtable();
	
	public int lastRuleID = 0;
	
	public List listeners; 

	public final void increaseLastRuleID() {
		this.lastRuleID++;
	}

	public final void addRuleChangeListener(RuleChangeListener listener){
		if (this.listeners == null){
			this.listeners = new ArrayList();
		}
		this.listeners.add(listener);
	}
	
	public final void removeRuleChangeListener(RuleChangeListener listener){
		if (this.listeners != null){
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * A rule with an existing ID replaces the old one, and listeners receive the replaced rule, or
	 * null if there was none. lastRuleID only rises. For example, with lastRuleID 3, adding rule 7
	 * sets it to 7, and adding rule 5 afterwards leaves it at 7.
	 */
	public final void addRule(Rule rule) {
		Integer ruleIDKey = new Integer(rule.getRuleID());
		Rule oldRule = (Rule) this.rules.get(ruleIDKey);
		this.rules.put(ruleIDKey, rule);
		if (rule.getRuleID() > this.lastRuleID){
			this.lastRuleID = rule.getRuleID();
		}
		if (this.listeners != null){
			for (int i = 0; i < this.listeners.size(); i++){
				RuleChangeListener listener = (RuleChangeListener) this.listeners.get(i);
				listener.ruleChanged(oldRule, rule);
			}
		}
	}
	
	public final void removeRule(int ruleID) {
		Integer key = new Integer(ruleID);
		// Listeners are notified even when no rule had this ID; they then get (null, null).
		Rule oldRule = (Rule) this.rules.remove(key);
		if (this.listeners != null){
			for (int i = 0; i < this.listeners.size(); i++){
				RuleChangeListener listener = (RuleChangeListener) this.listeners.get(i);
				listener.ruleChanged(oldRule, null);
			}
		}
	}
	
	public final void removeRule(Rule rule) {
		this.removeRule(rule.getRuleID());
	}
	
	public final Rule[] getRules() {
		// The array order follows Hashtable iteration, which is unspecified.
		return (Rule[]) this.rules.values().toArray(new Rule[this.rules.size()]);
	}
	
	public final Rule.ConnectorRule getConnectorRuleByConnector(long connectorID) {
		// Every stored rule is cast to Rule.ConnectorRule, and the first match in iteration order
		// is returned.
		Iterator itr = this.rules.values().iterator();
		while (itr.hasNext()){
			Rule.ConnectorRule connector = (Rule.ConnectorRule) itr.next();
			if (connector.connectorID == connectorID){
				return connector;
			}
		}
		return null;
	}

}

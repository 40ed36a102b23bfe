package com.tf.drawing;

import com.tf.base.TFLog;

/**
 * Base rule holding only an ID; subclasses add the data a rule links together.
 */
public class Rule {

	/** The rule ID of a Rule. */
	protected int ruleID;

	/**
	 * Creates a new instance.
	 * 
	 * @param ruleID The ID of this Rule.
	 */
	public Rule(int ruleID) {
		this.ruleID = ruleID;
	}

	/**
	 * Gets the rule ID.
	 * 
	 * @return The rule ID.
	 */
	public final int getRuleID() {
		return ruleID;
	}

	/**
	 * sets the rule ID.
	 * 
	 * @param rvl The rule ID to set.
	 */
	public final void setRuleID(int rvl) {
		ruleID = rvl;
	}

	/**
	 * sets the rule of the given Rule object.
	 * 
	 * @param otherRule the Rule object to clone the properties from.
	 */
	public void setRule(Rule otherRule) {
		this.ruleID = otherRule.ruleID;
	}

	/**
	 * returns a hashcode for this object
	 * 
	 * @return a hashcode for this object.
	 */
	public int hashCode() {
		// Hashes only the ID, so equal hashes do not mean equal subclass data. equals is not
		// overridden.
		return new Integer(ruleID).hashCode();
	}

	/**
	 * returns a new rule object which has the properties of this rule.
	 * 
	 * @return a new rule object.
	 */
	public Rule copy() {

		Rule newRule = null;
		try {
			// Reflective copy uses a public no-argument constructor if there is one, else a
			// public constructor taking the rule ID; the properties are then copied by setRule.
			newRule = getClass().newInstance();
		} catch (Exception e) {
			try {
				newRule = getClass().getConstructor(new Class[] { int.class }).newInstance(new Object[] { Integer.valueOf(ruleID) });
			} catch (Exception e2) {
				TFLog.warn(TFLog.Category.DRAWING, e2.getMessage(), e2);
			}
		}
		if (newRule != null) {
			newRule.setRule(this);
		}
		return newRule;
	}

	public static final class ConnectorRule extends Rule {

		/** Creates a new instance. */
		public ConnectorRule(int ruleID) {
			super(ruleID);
		}

		/** The connector ID of this rule. */
		public long connectorID;

		/** The shape ID of the start point of this rule. */
		public long shapeIDA = 0;

		/** The connection site ID of the start point of this rule. */
		public int connectionSiteIDA = -1;

		/** The shape ID of the end point of this rule. */
		public long shapeIDB = 0;

		/** The connection site ID of the end point of this rule. */
		public int connectionSiteIDB = -1;

		/**
		 * gets the string representation of this rule.
		 * 
		 * @return string representation of this rule.
		 */
		public final String toString() {
			return "<Rule id=" + ruleID + " connector= " + connectorID + " shapeA=" + shapeIDA + " connectionSiteA=" + connectionSiteIDA + " shapeB=" + shapeIDB + " connectionSiteB=" + connectionSiteIDB + '>';
		}

		/**
		 * sets the rule of the given Rule object.
		 * 
		 * @param otherRule the Rule object to clone the properties from.
		 */
		public final void setRule(Rule otherRule) {
			super.setRule(otherRule);
			// Copying from a plain Rule transfers only the ID and leaves the connector fields
			// unchanged.
			if (otherRule instanceof ConnectorRule == false) {
				return;
			}
			ConnectorRule original = (ConnectorRule)otherRule;
			connectorID = original.connectorID;
			connectionSiteIDA = original.connectionSiteIDA;
			connectionSiteIDB = original.connectionSiteIDB;
			shapeIDA = original.shapeIDA;
			shapeIDB = original.shapeIDB;
		}

		/**
		 * returns a new rule object which has the properties of this rule.
		 * 
		 * @return a new rule object.
		 */
		public final Rule copy() {
			// The -1 ID is replaced right away by setRule, which copies the ID along with the
			// rest.
			ConnectorRule newOne = new ConnectorRule(-1);
			newOne.setRule(this);
			return newOne;
		}
	}
}

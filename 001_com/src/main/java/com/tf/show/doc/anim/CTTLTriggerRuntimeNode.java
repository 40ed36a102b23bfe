/*
 * Wraps a single val attribute holding an STTLTriggerRuntimeNode constant; the getter returns null
 * when it is unset, and the setter removes the attribute when given null.
 */
package com.tf.show.doc.anim;

/**
 * The runtime node that triggers a condition (p:rtn).
 */
public class CTTLTriggerRuntimeNode extends DocElement {
	@Information("com.tf.show.doc.anim.STTLTriggerRuntimeNode")
	static final String ATTR_VAL = "val";

	public CTTLTriggerRuntimeNode(String name) {
		super(name);
	}

	public STTLTriggerRuntimeNode getValue() {
		return (STTLTriggerRuntimeNode) getAttributeValue(ATTR_VAL);
	}

	public void setValue(STTLTriggerRuntimeNode value) {
		putAttribute(ATTR_VAL, value);
	}
}

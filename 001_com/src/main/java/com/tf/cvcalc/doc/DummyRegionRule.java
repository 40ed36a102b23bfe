/*
 * A conditional formatting rule with type code 0 and no state of its own. Its clone keeps only the
 * region index.
 */
package com.tf.cvcalc.doc;

public final class DummyRegionRule extends ConditionalFormattingRule {
    public DummyRegionRule(int key){
        super(key);
    }
    public final byte getType() {
        return 0;
    }
    public ConditionalFormattingRule clone() {
        return new DummyRegionRule(regionIndex);
    }
}

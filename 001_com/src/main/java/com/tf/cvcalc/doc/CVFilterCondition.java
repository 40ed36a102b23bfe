/*
 * Holds one filter condition: an operand object and an operator byte. There are no setters, so a
 * clone shares the same operand.
 */
package com.tf.cvcalc.doc;

/**
 * An immutable object class for AutoFilter condition.
 */
public final class CVFilterCondition {
    
    /**
     * Marker operands that can only be matched by identity, since each is a bare Object.
     */
    public static final Object DOPER_ALL_BLANKS     = new Object();
    public static final Object DOPER_ALL_NON_BLANKS = new Object();
    
    private Object operand;
    private byte operator;
    
    public CVFilterCondition(Object operand, byte oper) {
        this.operand = operand;
        this.operator = oper;
    }
    
    public final boolean isSimpleEquality() {
        // 2: equality operator
        return (operator == 2);
    }
    
    public final Object getOperand() {
        return operand;
    }

    public final byte getOperator() {
        return operator;
    }
    
    public final Object clone() {
        return new CVFilterCondition(operand, operator);
    }
    
}

package com.tf.drawing;

import java.io.Serializable;

/**
 * This is java representation class of the instance of a formula of package.
 * This is the inner philosophy of an AutoShape and It must NOT be the public API.
 */
public final class Formula implements Serializable{
    
    /**
     * Package-private so other classes in this package can use it directly; null when parsing
     * found an unknown type.
     */
    Equation equation;

    /**
     *  Constructor.
     */
    public Formula() {
    }

    /**
     *  Constructor.
     */
    public Formula(Equation eqn) {
        equation = eqn;
    }

    /**
     * Gets the eqn.
     */
    public final Equation getEquation() {
        return equation;
    }

    /**
     * Sets the eqn.
     * @param eqn        the new value for eqn
     */
    public final void setEquation(Equation eqn) {
        equation = eqn;
    }

    /**
     * Sets the eqn by String.
     * if the type in the String is unknown, the eqn becomes null.
     * @param equation_String  the String that represents the equation.
     */
    public final void setEquation(String equation_String) {
        // An unknown operation name leaves the equation null rather than throwing; an empty string
        // throws.
        equation = Equation.create(equation_String);
    }

    /**
     * Get the java.lang.String representation of this Formula.
     * @return java.lang.String      the java.lang.String data
     */
    public final String toString() {
        // Prints "null" when no equation is set.
        return "eqn=" + equation + ")";
    }
}

/*
 * Picks the parser for each data id met in the SXCSXrule_ class: 19 gives rule data, 0 an empty-id
 * entry, -1 the end marker, and any other id null.
 */
package com.tf.calc.filter.biff;

final public class AddlSXruleClass extends AddlClass {
    protected AddlClassData createData(short id) {
        switch (id) {
        case 19:
            return new AddlClassSXruleData(this);
        case 0:
            return new AddlClassEmptyIdData(this);
        case -1:
            return new AddlClassEndData(this);
        default:
            return null;
        }
    }

    protected String getClassName() {
        return "SXCSXrule_";
    }
}

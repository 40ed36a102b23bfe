/*
 * Marker type: a pivot table is an action context and adds no members.
 */
package com.tf.calc.doc.pivot;

public interface IPivotTable extends IPivotTableActionContext {

}

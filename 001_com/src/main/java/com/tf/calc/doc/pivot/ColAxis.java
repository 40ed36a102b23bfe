/*
 * Column axis: it reuses RowAxis rebuilding and line-item handling unchanged and differs only in
 * reporting type 2. Its clone copies the field index and line item lists onto a new axis bound to
 * the given table.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.exception.PivotException;

public final class ColAxis extends RowAxis {

	public ColAxis(PivotTableModel table) {
		super(table);
	}

	public final byte getType() {
		return 2;
	}

	public final void rebuild(IPivotTableActionContext context) throws PivotException {
		super.rebuild(context);
	}

	public final ColAxis clone(PivotTableModel table) {
		ColAxis axis = new ColAxis(table);
		axis.fieldIndexList = cloneFieldIndexList();
		axis.m_lineItemList = cloneLineItemList();
		return axis;
	}

}

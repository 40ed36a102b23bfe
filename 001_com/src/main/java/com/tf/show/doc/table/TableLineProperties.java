package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableLineContext;

/**
 * A border line of a cell (a:lnL, a:lnR, a:lnT, a:lnB, a:lnTlToBr, a:lnBlToTr); the name tells
 * which border it is.
 */
public class TableLineProperties extends TableElement {

	/**
	 * The context is neither an attribute nor a child, so toString does not write it.
	 */
	private TableLineContext lineContext;

	public TableLineProperties(String name) {
		super(name);
	}

	public TableLineContext getLineContext() {
		return lineContext;
	}

	public void setLineContext(TableLineContext lineContext) {
		this.lineContext = lineContext;
	}

	@Override
	public Object clone() {
		TableLineProperties copy = (TableLineProperties) super.clone();
		// The copy gets its own line context, so changing it leaves the original unchanged; a null
		// context stays null.
		copy.lineContext = lineContext != null ? lineContext.copy() : null;
		return copy;
	}
}

/*
 * Represents a table cell as an element. Its span and merge values are stored as attributes, and
 * its cell properties and text body are child elements. A span of 1 or less, or a false merge
 * flag, removes the attribute instead of storing it, so the getters fall back to 1 and false. The
 * selection flag lives in a plain field and appears in the XML start tag only when it is set.
 * copyCell rebuilds a cell from these parts. The two static helpers compare the span of a spanning
 * neighbour with one in the adjacent row or column.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.ArrayList;

public class TableCell extends TableElement {
	@ElementInfo("java.lang.Integer")
	private static final String		GridSpan		= "gridSpan";
	@ElementInfo("java.lang.Boolean")
	private static final String		HorizontalMerge	= "hMerge";
	@ElementInfo("java.lang.Integer")
	private static final String		RowSpan			= "rowSpan";
	@ElementInfo("com.tf.show.doc.table.TableCellProperties")
	private static final String		TableCellProperties	= "tcPr";
	@ElementInfo("com.tf.show.doc.table.CTTextBody")
	private static final String		TextBody		= "txBody";
	@ElementInfo("java.lang.Boolean")
	private static final String		VerticalMerge	= "vMerge";
	
	 
	/**
	 * Kept outside the attribute set; it reaches XML output only through appendXMLStartTag.
	 */
	private boolean		isSelected;
	
	public TableCell(String name) {
		super(name);
	}

	private void createTextBox() {

	}
	
	/**
	 * A value above 1 is stored. Any value of 1 or less removes the attribute, and getGridSpan
	 * then reports 1.
	 */
	public void setGridSpan(Integer gridSpan) {
		if (gridSpan > 1) {
			setAttribute(GridSpan, gridSpan);
		} else {
			removeAttribute(GridSpan);
		}
	}

	/**
	 * @return return grid span. default value is 1.
	 */
	public Integer getGridSpan() {
		Object gridSpan = getAttribute(GridSpan);
		Integer result = 1;
		
		if (gridSpan != null) {
			result = Integer.class.cast(gridSpan);
		} 

		return result;
	}
	
	/**
	 * A cell that already spans more than one column cannot be marked as horizontally merged. True
	 * is stored, and false removes the attribute.
	 */
	public void setHorizontalMerge(Boolean horizontalMerge) {
		if (horizontalMerge && getGridSpan() > 1) {
			throw new IllegalArgumentException();
		}
		
		if (horizontalMerge) {
			setAttribute(HorizontalMerge, horizontalMerge);
		} else {
			removeAttribute(HorizontalMerge);
		}
	}

	public Boolean isHorizontalMerge() {
		Object horizontalMerge = getAttribute(HorizontalMerge);
		Boolean result = false;
		
		if (horizontalMerge != null) {
			result = Boolean.class.cast(horizontalMerge);
		} 

		return result;
	}

	/**
	 * Same storage rule as setGridSpan, but for the row span.
	 */
	public void setRowSpan(Integer rowSpan) {
		if (rowSpan > 1) {
			setAttribute(RowSpan, rowSpan);
		} else {
			removeAttribute(RowSpan);
		}
	}

	/**
	 * @return return row span. default value is 1.
	 */
	public Integer getRowSpan() {
		Object rowSpan = getAttribute(RowSpan);
		Integer result = 1;
		
		if (rowSpan != null) {
			result = Integer.class.cast(rowSpan);
		} 
		
		return result;
	}

	/**
	 * A cell that already spans more than one row cannot be marked as vertically merged.
	 */
	public void setVerticalMerge(Boolean verticalMerge) {
		if (verticalMerge && getRowSpan() > 1) {
			throw new IllegalArgumentException();
		} 

		if (verticalMerge) {
			setAttribute(VerticalMerge, verticalMerge);
		} else {
			removeAttribute(VerticalMerge);
		}
	}
	
	public Boolean isVerticalMerge() {
		Object verticalMerge = getAttribute(VerticalMerge);
		Boolean result = false;
		
		if (verticalMerge != null) {
			result = Boolean.class.cast(verticalMerge);
		} 

		return result;
	}

	public void setTableCellProperties(TableCellProperties tableCellProperties) {
		appendChild(tableCellProperties);
	}

	/**
	 * Returns the first TableCellProperties child. If there is none, it returns a fresh object
	 * that is not attached, so changes to it are not kept on this cell.
	 */
	public TableCellProperties getTableCellProperties() {
		ArrayList<TableElement> properties = getChildren(TableCellProperties.class);
		TableCellProperties result = null;

		if (properties.size() > 0) {
			result = TableCellProperties.class.cast(properties.get(0));
		} else {
			result = new TableCellProperties(TableCellProperties);
		}

		return result;
	}

	/**
	 * @param value whether this cell is selected or not.
	 */
	public void setSelected(Boolean value) {
		isSelected = value;
	}

	/**
	 * @return whether this cell is selected or not.
	 */
	public Boolean isSelected() {
		return isSelected;
	}

	/**
	 * @return TextBody includes Text
	 */
	public TextBody getTextBody() {
		// Returns null when the cell has no TextBody child.
		ArrayList<TableElement> textBody = getChildren(TextBody.class);
		TextBody result = null;

		if (textBody.size() > 0) {
			result = TextBody.class.cast(textBody.get(0));
		} 
		
		return result;
	}

	/**
	 * @param textBody set TextBody includes Text
	 */
	public void setTextBody(TextBody textBody) {
		// Inserts the text body at child index 0.
		appendChild(0, textBody);
	}
	

	protected void appendXMLStartTag(StringBuilder buffer, int dupCount) {
		super.appendXMLStartTag(buffer, dupCount);
		
		// The selected attribute is written only when it is true, so an unselected cell adds
		// nothing to the tag.
		if (isSelected) {
			buffer.append(" selected=");
			buffer.append("\"");
			buffer.append(isSelected);
			buffer.append("\"");
		}
	}
	
	/**
	 * Accepts only TableCellProperties children; any other child type is ignored here.
	 */
	public void addChildElement(TableElement child) {
		if (child instanceof TableCellProperties) {
			setTableCellProperties(TableCellProperties.class.cast(child));
		}
	}
	
	/**
	 * Builds a new cell of the same name with cloned properties, non-default spans and merge
	 * flags, and a cloned text body. The spans are set before the merge flags, and each merge
	 * setter checks its span.
	 */
	public TableCell copyCell(boolean doCopyText) {
		TableCell copiedCell = new TableCell(getName());
		copiedCell.setTableCellProperties((TableCellProperties) getTableCellProperties().clone());
		
		if (getGridSpan() > 1) {
			copiedCell.setGridSpan(getGridSpan());
		}

		if (isHorizontalMerge()) {
			copiedCell.setHorizontalMerge(true);
		}

		if (getRowSpan() > 1) {
			copiedCell.setRowSpan(getRowSpan());
		}
		
		if (isVerticalMerge()) {
			copiedCell.setVerticalMerge(true);
		}

		TextBody copiedTextBody = (TextBody)getTextBody().clone();
		// When doCopyText is false, every character is removed from the cloned document. A
		// BadLocationException is logged and the copy still gets the text body.
		if (!doCopyText) {
			DefaultStyledDocument defaultStyledDocument = copiedTextBody.getDefaultStyledDocument();
			if (defaultStyledDocument.getLength() > 0) {
				try {
					defaultStyledDocument.remove(0, defaultStyledDocument.getLength());
				} catch (BadLocationException e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}
		}
		copiedCell.setTextBody(copiedTextBody);
		
		return copiedCell;
	}

	/**
	 * Finds the nearest cell to the left of col with a grid span above 1. For this to end, such a
	 * cell must exist in that row. It then walks the row above from col leftwards, skipping
	 * horizontally merged cells. The result is true only if the first spanning cell found there
	 * has the same span. It is false for row 0 or when an ordinary cell is reached first. For
	 * example, if the row above has span 3 at col 2 and merged cells at cols 3 and 4, then col 4
	 * with a left span of 3 gives true.
	 */
	public static boolean hasSameGridSpanValue(ShowTableShape table, int row, int col) {
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
		TableCell tableCell = null;
		
		// Nearest cell to the left that spans several columns.
		int gridSpan = -1;
		for (int i = col - 1; ; i--) {
			tableCell = tableCellList.get(i);
			if (tableCell.getGridSpan() > 1) {
				gridSpan = tableCell.getGridSpan();
				break;
			} 
		}
		
		boolean result = false;
		
		if (row > 0) {
			TableElementList<TableCell> upChildren = tableRowList.get(row - 1).getTableCellList();
			
			for (int i = col; ; i--) {
				tableCell = upChildren.get(i);
				if (tableCell.getGridSpan() > 1) {
					result = gridSpan == tableCell.getGridSpan();
					break;
				} else {
					if (!tableCell.isHorizontalMerge() && tableCell.getGridSpan() == 1) {
						break;
					}
				}
			}
		}
		
		return result;
	}
		
	/**
	 * Vertical counterpart of hasSameGridSpanValue. It finds the nearest cell above row with a row
	 * span above 1, which must exist in that column. It then walks up column col-1 from row,
	 * skipping vertically merged cells, and compares the first row span found. It is false for
	 * column 0.
	 */
	public static boolean hasSameRowSpanValue(ShowTableShape table, int row, int col) {
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		TableCell tableCell = null;
		
		// Nearest cell above that spans several rows.
		int rowSpan = -1;
		for (int i = row - 1; ; i--) {
			tableCell = tableRowList.get(i).getTableCellList().get(col);
			if (tableCell.getRowSpan() > 1) {
				rowSpan = tableCell.getRowSpan();
				break;
			} 
		}
		
		boolean result = false;
		
		if (col > 0) {
			for (int i = row; ; i--) {
				tableCell = tableRowList.get(i).getTableCellList().get(col - 1);
				if (tableCell.getRowSpan() > 1) {
					result = rowSpan == tableCell.getRowSpan();
					break;
				} else {
					if (!tableCell.isVerticalMerge() && tableCell.getRowSpan() == 1) {
						break;
					}
				}
			}
		}
		
		return result;
	}
}

/*
 * Drives the relocation of a pivot table and caches the record set that survives page and axis
 * filtering. movePivotTable snapshots the old sheet and areas and relocates the model, rebuilding
 * the row and column axes when needed. doLayout then recomputes the area and checks it against the
 * old area and other tables. After that, set wipes the old cells and reapplies the base layout.
 * Set always ends in clear, which drops the cached result set, the recoverable units and the
 * size-limit override.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.PivotException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PivotTable implements IPivotTable {
	private PivotGUI pivotGUI;
	
	public interface PivotGUI {
		public int showPivotSizeLimitDialog();
	}

	private PivotTableModel model;

	private PivotTableRebuilder rebuilder;
	
	// 피벗의 선택 로직을 처리
	private PivotTableSelectionMaker selectionMaker;

	// 피벗의 작업(정렬,필터,그룹...)들을 무시하고 기본 모습을 설정
	private IPivotSetter setter; 	

	/**
	 * Snapshot of the host sheet and table areas taken at the start of movePivotTable; set uses
	 * them to work out which cells to wipe.
	 */
	private Sheet previousSheet;
	private CVRegion previousTableArea;
	private CVRegion previousTableAreaView;
	private List<IRecoverable> recoverableList;
	
	/** This flag being true means that the pivot table is being reset */
	private boolean memorized;
	private boolean ignoreSizeLimit;
	
	/**
	 * Cached result set for current page items and the whole page items.
	 * This is to decrease the number of processing the selection of page items.
	 */
	private int[] defaultResultSet;


	@Override
	public final PivotGUI getPivotGUI() { return pivotGUI;	}
	
	public PivotTable(PivotTableModel model) {
		this.model = model;
		rebuilder = new PivotTableRebuilder(this, model);
		selectionMaker = new PivotTableSelectionMaker();
		setter = new DefaultPivotSetter(this, model);
	}


	/**
	 * The new area is accepted if it lies inside the old one or if isRangeEmpty accepts it given
	 * the old area. Otherwise doLayout throws code 2 when a different table overlaps, and code 1
	 * if none does. The check runs only when there is no previous sheet or the table stays on it.
	 */
	private void doLayout() throws PivotException {
		IPivotLayoutManager zeroLayoutManager = model.layoutManager;
		zeroLayoutManager.doLayout();

		addRecoverableUnit(new IRecoverable() {
			public void recover() {
			}
		});

		if (previousSheet == null || model.sheet == previousSheet) {
			CVRange previousTableUnifiedArea = previousTableArea.getUnifiedRange();
			CVRange currentTableUnifiedArea = zeroLayoutManager.getPivotTableArea().getUnifiedRange();

			if (previousTableUnifiedArea.contains(currentTableUnifiedArea)
					|| model.sheet.isRangeEmpty(currentTableUnifiedArea, previousTableUnifiedArea)) {
				// OK!
			} else {
				PivotTableManager pivotTableManager = model.sheet.getPivotTableManager();
				List<PivotTableModel> otherPivotTables = null;

				for (PivotTableModel aModel : pivotTableManager.tableList) {
					if (aModel.layoutManager.getPivotTableArea().intersects(currentTableUnifiedArea)) {
						if (otherPivotTables == null) {
							otherPivotTables = new ArrayList<PivotTableModel>();
						}
						otherPivotTables.add(aModel);
					}
				}

				// The table's own model also intersects its new area, so only a different model
				// triggers code 2.
				for (PivotTableModel aModel : otherPivotTables) {
					if (!aModel.equals(model)) {
						throw new PivotException((byte) 2);
					}
				}

				throw new PivotException((byte) 1);
			}
		}
	}

	private void set() {
		// XXX cannot rollback from the exception here below
		try {
			Sheet sheet = previousSheet;
			{
				CVRange unifiedPreviousTableArea = previousTableArea.getUnifiedRange();

				CVSelection unsetSelection = new CVSelection();
				unsetSelection.setXti(CVBaseUtility.getXti(sheet));

				CVRange unifiedCurrentTableArea = model.layoutManager.getPivotTableArea().getUnifiedRange();
				// Same sheet: wipe both old and new areas, using just the larger one when it
				// contains the other.
				if (model.sheet == previousSheet) { // 같은 시트에서의 작업들 - 이동
					if (unifiedCurrentTableArea.contains(unifiedPreviousTableArea)) {
						unsetSelection.addRange(unifiedCurrentTableArea);
					} else if (unifiedPreviousTableArea.contains(unifiedCurrentTableArea)) {
						//Over area have to be cleared;
						unsetSelection.addRange(unifiedPreviousTableArea);
					} else {
						unsetSelection.addRange(unifiedCurrentTableArea);
						unsetSelection.addRange(unifiedPreviousTableArea);
					}
				} else { // 다른 시트로 복사만 하는 경우...
					// Different sheet: only the old area is wiped.
					unsetSelection.addRange(unifiedPreviousTableArea);
				}

				if (sheet == null) {
					sheet = model.sheet;
				}

				sheet.clearAllIgnoreRecalc(unsetSelection);
				sheet.getMergeHandler().unMerge(unifiedPreviousTableArea);	
			}

			// The wipe must come before the setter writes the base layout, or it would erase the
			// fresh output.
			setter.set();
        } finally {
        	clear();
        }

		// Reached only when wiping and setting succeeded; tells the sheet the new visible area.
		CVRegion currentTableArea = model.layoutManager.getPivotTableAreaView();
		model.sheet.pivotTableRebuilded(currentTableArea);
	}

	public final void movePivotTable(Sheet oldSheet, Sheet newSheet,
			CVRange newRange) {
		IPivotLayoutManager zeroLayoutManager = model.layoutManager; 
		previousSheet = model.sheet;
		previousTableArea = zeroLayoutManager.getPivotTableArea();
		previousTableAreaView = zeroLayoutManager.getPivotTableAreaView();
		memorized = true;
		// Within one sheet only the location changes; across sheets the model leaves the old
		// manager first, so listeners see a remove and then an add.
		if (oldSheet == newSheet) {
			model.setLocation(newSheet, newRange);
		} else {
			oldSheet.getPivotTableManager().remove(model);
			model.setLocation(newSheet, newRange);
			newSheet.getPivotTableManager().add(model);
		}

		try {
			// An axis whose line item list is null, or whose first line item has no result set,
			// forces both axes to be rebuilt through the rebuilder's context before layout.
			if (isRebuildableForMoving(model)) { // Rebuild the axes when their line items have no result set
				if (memorized == false) {
					memorized = true;
					IPivotLayoutManager nextLayoutManager = model.layoutManager;

					nextLayoutManager.doLayout();

					previousTableArea = nextLayoutManager.getPivotTableArea();
					previousTableAreaView = nextLayoutManager.getPivotTableAreaView();
				}
				memorized = false;

				rebuilder.table.rowAxis.rebuild(rebuilder.context);
				rebuilder.table.colAxis.rebuild(rebuilder.context);
				doLayout();
				set();
			} else {
				doLayout();
				set();
			}
		} catch (PivotException e) {
			// Code 1 (the new area covers cells in use but no other table) still goes on to set
			// and overwrites them. Any other code is swallowed, leaving the model at its new
			// location without redrawing.
			if (e.getType() == 1) {
				set();
			}
		}
	}

	private void clear() {
		defaultResultSet = null;
		recoverableList = null;
		ignoreSizeLimit = false;
	}

	private boolean isRebuildableForMoving(PivotTableModel model) {
		List<LineItem> rowLineItems = model.rowAxis.getLineItemList();
		if (rowLineItems == null
				|| (!rowLineItems.isEmpty() && rowLineItems.get(0).resultSet == null)) {
			return true;
		}
		List<LineItem> colLineItems = model.colAxis.getLineItemList();
		if (colLineItems == null
				|| (!colLineItems.isEmpty() && colLineItems.get(0).resultSet == null)) {
			return true;
		}
		return false;
	}

	@Override
	public final int[] getDefaultResultSet() {
		if (defaultResultSet == null) {
			PivotTableModel table = model;
			int dataLength = table.cache.getCacheRecord().getItemSize();
			int[] result = new int[dataLength];
			for (int i = 0; i < result.length; i++) {
				result[i] = i;
			}
			for (Integer pageField : table.pageAxis.getFieldIndexList()) {
				IField iField = table.getField(pageField);
				if (iField instanceof PivotField) {
					PivotField field = (PivotField) iField;
					int itemIndex = table.pageAxis.getItemIndex(pageField);
					List<Integer> visibleItems = new ArrayList<Integer>();
					List<Integer> targetListOfItems;
					// Any item index other than 32765 keeps only that item's records.
					if (itemIndex != 32765) {
						// selected one item in page field:
						targetListOfItems = new ArrayList<Integer>(1);
						targetListOfItems.add(itemIndex);
					} else {
						// Otherwise, if the option3 0x80 bit is clear and the field is filtered,
						// its visible items are kept; in any other case this page field leaves
						// result unchanged.
						if (!table.tableOption.isSubtotalFilteredPageItems() && field.isFiltered) {
							// when option 3 is false and some items of this page
							// field are filtered, keep only the visible items.
							targetListOfItems = field.getVisibleItemIndexList();
						} else {
							targetListOfItems = null;
						}
					}
					if (targetListOfItems != null) {
						for (int item : targetListOfItems) {
							int[] locations = PivotUtil.findFieldItemLocations(table, Integer.valueOf(pageField), Integer.valueOf(item), result);
							for (int i = 0; i < locations.length; i++) {
								visibleItems.add(locations[i]);
							}
						}
						Collections.sort(visibleItems);
						int length = visibleItems.size();
						result = new int[length];
						for (int i = 0; i < length; i++) {
							result[i] = visibleItems.get(i);
						}
					}
				}
			}

			result = PivotUtil.processFiltering(table, table.rowAxis.getFieldIndexList(), result);
			result = PivotUtil.processFiltering(table, table.colAxis.getFieldIndexList(), result);

			defaultResultSet = result;
		}
		return defaultResultSet;
	}

	@Override
	public final void addRecoverableUnit(IRecoverable unit) {
		if (recoverableList == null) {
			recoverableList = new ArrayList<IRecoverable>();
		}
		recoverableList.add(unit);
	}

	@Override
	public final boolean isIgnoreSizeLimit() {
		return ignoreSizeLimit;
	}

	@Override
	public final void setIgnoreSizeLimit(boolean ignoreLimit) {
		this.ignoreSizeLimit = ignoreLimit;
	}
}

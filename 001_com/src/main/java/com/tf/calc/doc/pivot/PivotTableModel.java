package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.util.CodeUtils;

import java.util.ArrayList;
import java.util.List;

public final class PivotTableModel {

	public CVRange basisLocation;
	/** 
	 * The default axis to locate the data field container. */
	private byte defaultDataFieldContainerAxis = 2;
	public byte dataFieldContainerAxis = defaultDataFieldContainerAxis;
	public PivotCache cache;
	public String pivotTableName;
	public DataFieldContainer dataFieldContainer;
	public List<PivotField> fields;
	/** Host sheet of this table */
	public Sheet sheet;
	public RowAxis rowAxis;
	public ColAxis colAxis;
	public PageAxis pageAxis;
	public PivotTableOption tableOption;

	public IPivotLayoutManager layoutManager;

	/**
	 * Copies the axes, data fields, options and fields into a new model on the same sheet. cache
	 * and basisLocation are shared with this model.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		PivotTableModel newTable = new PivotTableModel(cache, basisLocation,sheet, null, false);
		newTable.dataFieldContainerAxis = this.dataFieldContainerAxis;
		// Each axis is cloned against newTable, so it belongs to the copy and not to this model.
		newTable.pageAxis = pageAxis.clone(newTable);
		newTable.rowAxis = rowAxis.clone(newTable);
		newTable.colAxis = colAxis.clone(newTable);
		newTable.dataFieldContainer = dataFieldContainer.clone(newTable);
		newTable.basisLocation = basisLocation;
		newTable.sheet = sheet;
		newTable.tableOption = tableOption.clone();
		newTable.pivotTableName = pivotTableName;

		List<PivotField> fields = new ArrayList<PivotField>();
		for(PivotField field : this.fields) {
			fields.add(field.clone());
		}

		newTable.fields = fields;

		return newTable;
	}
	
	/**
	 * Without update this constructor does not set fields, so getField and getPivotFieldSize fail
	 * until fields is assigned; with update the fields are loaded from the cache.
	 */
	public PivotTableModel(PivotCache aCache, CVRange basis, Sheet aSheet,
			String aName, boolean update) {
		cache = aCache;
		
		// Default name
		pivotTableName = aName;

		setLocation(aSheet, basis);

		rowAxis = new RowAxis(this);
		colAxis = new ColAxis(this);
		pageAxis = new PageAxis(this);
		dataFieldContainer = new DataFieldContainer(this);
		tableOption = new PivotTableOption();

		layoutManager = new DefaultPivotLayoutManager(this);

		// fields are loaded from the cache only on update
		if (update) {
			loadFromCache(cache);
			new DefaultPivotFormatSetter(this).set();
		}
	}

	/**
	 * Returns DataFieldContainer if index == -2 (container axis).
	 */
	public final IField getField(int index) {
		// -2 selects the data field container; any other index goes to fields and must be in
		// range.
		if (index == -2) {
			return dataFieldContainer;
		}
		return fields.get(index);
	}

	public final int getPivotFieldSize() {
		return fields.size();
	}

	public final PivotField getPivotField(int index) {
		return fields.get(index);
	}

	/**
	 * Works like clone, but places the copy on container and gives it its own copy of
	 * basisLocation.
	 */
	public final PivotTableModel clone(Sheet container) {
		// 테이블 복사 

		PivotTableModel newTable = new PivotTableModel(cache, basisLocation, container, null, false);
		newTable.dataFieldContainerAxis = this.dataFieldContainerAxis;
		newTable.pageAxis = pageAxis.clone(newTable);
		newTable.rowAxis = rowAxis.clone(newTable);
		newTable.colAxis = colAxis.clone(newTable);
		newTable.dataFieldContainer = dataFieldContainer.clone(newTable);
		newTable.basisLocation = basisLocation.clone();
		newTable.sheet = container;
		newTable.tableOption = tableOption.clone();
		newTable.pivotTableName = this.pivotTableName; 

		List<PivotField> fields = new ArrayList<PivotField>();
		for(PivotField field : this.fields) {
			fields.add(field.clone());
		}

		newTable.fields = fields;

		return newTable;
	}
	
	public final void setLocation(Sheet aSheet, CVRange basis) {
		this.basisLocation = basis;
		this.sheet = aSheet;
	}
	
	/**
	 * Creates one PivotField per cache field in cache order, so field index i matches cache field
	 * i.
	 */
	private void loadFromCache(PivotCache aCache) {
		fields = new ArrayList<PivotField>();
		for (int i = 0; i < aCache.getFieldSize(); i++) {
			AbstractCacheField field =  aCache.getField(i);

			PivotField pvField = new PivotField();
			pvField.setCacheField(field, false);
			fields.add(pvField);
		}
	}

	/**
	 * Returns the name of the data field container.
	 */
	public final String getDataFieldContainerName() {
		return dataFieldContainer.dataFieldContainerName;
	}

	/**
	 * Returns whether the report displays for the immediate values in the cube
	 *(7)	false: compliant with MS-OLAPSS (MS-OLAP does not care this value)
	 * 		   Display should only display for the immediate values in the cube if there is no field in the data axis.
	 * true: Display should display for the immediate values in the cube no matter if field(s) exist in the data axis.
	 */
	public final boolean isDisplayImmediateItems() {
		// Immediate items are shown when bit 0x1 of viewVer10Info is set or when there is at least
		// one data field.
		boolean itemsRepeatedOnEachRow = CodeUtils.isOption(tableOption.viewVer10Info, (short) 1);
		boolean inDataField = dataFieldContainer.dataFields.size() != 0;
		return itemsRepeatedOnEachRow || inDataField;
	}
}

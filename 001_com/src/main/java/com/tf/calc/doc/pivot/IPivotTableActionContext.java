package com.tf.calc.doc.pivot;

public interface IPivotTableActionContext {

	/**
	 * 복구 단위를 등록한다.
	 * 
	 * @param setUnit
	 */
	public void addRecoverableUnit(IRecoverable setUnit);

	/** pivotGUI */
	public PivotTable.PivotGUI getPivotGUI();

	/**
	 * 최대 크기 제한을 무시할지 여부.
	 */
	public boolean isIgnoreSizeLimit();

	/**
	 * IgnoreSizeLimit 값 설정.
	 * 
	 * @param ignoreSizeLimit
	 */
	public void setIgnoreSizeLimit(boolean ignoreSizeLimit);

	/**
	 * The default result set.
	 */
	public int[] getDefaultResultSet();

}

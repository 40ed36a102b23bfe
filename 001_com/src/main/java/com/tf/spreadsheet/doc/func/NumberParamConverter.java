package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;

/**
 * A class for Number type params.
 * 
 */
public abstract class NumberParamConverter extends BaseParamConverter {

	/**
	 * A constructor.
	 * 
	 * @param book
	 *            a original book.
	 */
	public NumberParamConverter(ABook book, int workSheetIndex, int factCell) {
		// By default, strings are ignored, while empty cells and missing arguments are not.
		this(book, workSheetIndex, factCell, true, false, false);
	}

	/**
	 * A constructor.
	 * 
	 * @param ignoreString
	 * @param ignoreEmpty
	 * @param ignoreMissingArg
	 */
	public NumberParamConverter(ABook book, int workSheetIndex, int factCell, boolean ignoreString, boolean ignoreEmpty, boolean ignoreMissingArg) {
		super(book, workSheetIndex, factCell, ignoreString, ignoreEmpty, ignoreMissingArg);
	}

	protected double m_stringUserDefinedValue;
	protected double m_numberUserDefinedValue;
	protected double m_logicalUserDefinedValue;
	protected double m_errorUserDefindValue;
	protected double m_refUserDefinedValue;
	protected double m_arrayUserDefinedValue;
	protected double m_emptyUserDefinedValue;
	protected double m_missArgUserDefinedValue;

	protected boolean m_isStrValue1;
	protected boolean m_isExternalStrError = true;
	protected boolean m_isInternalStrError = true;
	protected boolean m_isErrorValue1;
	protected boolean m_isMissArgValue1;
	protected boolean m_isEmptyValue1;

	/**
	 * The flag starts true, so the first call to initDefaultProperties resets all user-defined
	 * values to NaN.
	 */
	private boolean isUserDefinedValueDirty = true;

	/** (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.func.BaseParamConverter#initDefaultProperties()
	 */
	@Override
	protected void initDefaultProperties() {
		super.initDefaultProperties();
		
		// This resets only while the flag is set and then clears it. After a setter runs, the next
		// call to initDefaultProperties discards the value that setter just stored.
		if (isUserDefinedValueDirty) {
			isUserDefinedValueDirty = false;
			
			m_stringUserDefinedValue = Double.NaN;
			m_numberUserDefinedValue = Double.NaN;
			m_logicalUserDefinedValue = Double.NaN;
			m_errorUserDefindValue = Double.NaN;
			
			m_refUserDefinedValue = Double.NaN;
			m_arrayUserDefinedValue = Double.NaN;
			m_emptyUserDefinedValue = Double.NaN;
			m_missArgUserDefinedValue = Double.NaN;
		}

		if (isDefaultSettingDirty) {
			isDefaultSettingDirty = false;

			m_isStrValue1 = false;
			m_isExternalStrError = true;
			m_isInternalStrError = true;
			m_isErrorValue1 = false;
			m_isMissArgValue1 = false;
			m_isEmptyValue1 = false;
	
		}		
	}

	/**
	 * 새로운 값을 설정하는 method
	 * 
	 * @param id
	 *            parameter class id
	 * @param value
	 *            number value
	 */
	public void setUserDefinedValue(int id, byte value) {
		// Sets the dirty flag before storing. Ids 1 to 8 map to string, number, logical, error,
		// ref, array, empty and missing argument. Any other id throws and leaves the flag set.
		isUserDefinedValueDirty = true;
		switch (id) {
		case 1:
			m_stringUserDefinedValue = value;
			break;
		case 2:
			m_numberUserDefinedValue = value;
			break;
		case 3:
			m_logicalUserDefinedValue = value;
			break;
		case 4:
			m_errorUserDefindValue = value;
			break;
		case 5:
			m_refUserDefinedValue = value;
			break;
		case 6:
			m_arrayUserDefinedValue = value;
			break;
		case 7:
			m_emptyUserDefinedValue = value;
			break;
		case 8:
			m_missArgUserDefinedValue = value;
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 문자열을 1로 계산할 것인가를 결정한다.
	 * 
	 * @param isStr1
	 *            문자열을 1로 인식할 것인가.
	 */
	public void setStringValueTo1(boolean isStr1) {
		// Each setter marks the defaults dirty, so the next call to initDefaultProperties restores
		// every flag to its default.
		isDefaultSettingDirty = true;
		this.m_isStrValue1 = isStr1;
	}

	/**
	 * 바깥에서 처리되는 에러는 계산을 완료하고 리턴해줄 것인가를 결정한다.
	 * 
	 * @param isError
	 */
	public void setExternalStringError(boolean isError) {
		isDefaultSettingDirty = true;
		m_isExternalStrError = isError;
	}

	/**
	 * 내부에서 처리되는 에러는 계산을 완료하고 리턴해줄 것인가를 결정한다.
	 * 
	 * @param isError
	 */
	public void setInternalStringError(boolean isError) {
		isDefaultSettingDirty = true;
		m_isInternalStrError = isError;
	}

	/**
	 * String이 Error로 와도 처리를 하도록 세팅한다. 이렇게 세팅한 경우는 반드시 예외처리를 해야 한다.
	 * 
	 * @param isError
	 */
	public void setStringError(boolean isError) {
		// Sets the external and internal flags together.
		isDefaultSettingDirty = true;
		m_isExternalStrError = isError;
		m_isInternalStrError = isError;
	}

	/**
	 * error를 1로 계산할 것인가를 결정한다.
	 * 
	 * @param isErr1
	 *            에러를 1로 인식할 것인가.
	 */
	public void setErrorValueTo1(boolean isErr1) {
		isDefaultSettingDirty = true;
		this.m_isErrorValue1 = isErr1;
	}

	/**
	 * MissArg를 1로 계산할 것인가를 결정한다.
	 * 
	 * @param isMiss1
	 *            MissArg를 1로 인식할 것인가.
	 */
	public void setMissArgValueTo1(boolean isMiss1) {
		isDefaultSettingDirty = true;
		this.m_isMissArgValue1 = isMiss1;
	}

	/**
	 * Blank를 1로 계산할 것인가를 결정한다.
	 * 
	 * @param isEmpty1
	 *            Blank를 1로 인식할 것인가.
	 */
	public void setEmptyValueTo1(boolean isEmpty1) {
		isDefaultSettingDirty = true;
		this.m_isEmptyValue1 = isEmpty1;
	}
}

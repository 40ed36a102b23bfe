package com.tf.cvchart.doc;

/**
 * This class represents the data cell in chart.
 */
public final class ChartDataCell {

	/** the value of this cell */
	public Object m_value = null;
	
	/**
	 * A cell built with no arguments, or with ChartDataCell(String), has format index 0.
	 */
	public short m_formatIndex = 0;

	public ChartDataCell() {
	}

	public ChartDataCell(double data, short formatIndex) {

		m_value = new Double(data);
		m_formatIndex = formatIndex;
	}

	public ChartDataCell(String data, short formatIndex) {

		m_value = data;
		m_formatIndex = formatIndex;
	}

	public ChartDataCell(String data) {
		this(data, (short)0);
	}


    //***************************************************************
    // API
    //***************************************************************
    
	/**
	 * 해당 Cell에 포함된데이터가 double값일 경우에 double값으로 반환<br/>
	 * 
	 * @return double<br/> 
	 * 
	 */
	public final double getNumber() {
		// Strings and null read as 0.
		if (m_value instanceof Double) {
			return ((Double) m_value).doubleValue();
		} else {
			return 0;
		}
	}

	/**
	 * 해당Cell의 내용이 String일 경우에 String으로 반환<br/>
	 * 
	 * @return String<br/> 
	 */
	public final String getText() {
		// Numbers and null read as "".
		if (m_value instanceof String) {
			return (String) m_value;
		} else {
			return "";
		}
	}

	public final void setNumber(double data) {
		m_value = new Double(data);
	}

	//***************************************************************
	// Overriding
	//***************************************************************

	/**
	 * 해당 Cell의 정보를 복제한다.<br/>
	 * 
	 * @return Object<br/> 
	 * 
	 */
	public final Object clone() {
		
		// Any other non-null value is copied through getText; a null value stays null.
		// m_formatIndex is copied as is.
		final ChartDataCell cell = new ChartDataCell();
		cell.m_formatIndex = m_formatIndex;

		if (m_value instanceof Double) 
			cell.setNumber(getNumber());
		else if (m_value != null)
			cell.m_value = getText();
		
		return cell;
	}

}

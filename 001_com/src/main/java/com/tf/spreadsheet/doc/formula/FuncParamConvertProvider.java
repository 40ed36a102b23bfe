/*
 * Builds, once per book, twelve parameter converters: a default and an extended variant for each
 * of double, string and logical values, in both scalar and array form. Each converter receives the
 * book, an external and internal mask pair taken from the constants below, and three boolean
 * flags. Callers choose a converter by value type, shape and variant through the getters. The
 * getters return the instances created in the constructor, so every caller using this provider
 * shares the same converters instead of getting new ones per call.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.ExtendedDoubleParamConverter;
import com.tf.spreadsheet.doc.func.ExtendedStringParamConverter;
import com.tf.spreadsheet.doc.func.IParamConstants;
import com.tf.spreadsheet.doc.func.LogicalArrayParamConverter;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;
import com.tf.spreadsheet.doc.func.StringArrayParamConverter;
import com.tf.spreadsheet.doc.func.StringParamConverter;

public class FuncParamConvertProvider implements IParamConstants {

    /**
     * External and internal mask pairs, one per type, shape and variant, are passed unchanged to
     * the converter constructors. Several pairs share values: the extended double and extended
     * string pairs match, and so do the default string and default logical pairs. They are still
     * separate constants, so editing one leaves its twin unchanged.
     */
    public static final int EXTENDED_DOUBLE_EXTERNAL_MASK = 1109541922;
    public static final int EXTENDED_DOUBLE_INTERNAL_MASK = 303121442;

    public static final int EXTENDED_STRING_EXTERNAL_MASK = 1109541922;
    public static final int EXTENDED_STRING_INTERNAL_MASK = 303121442;

    public static final int EXTENDED_LOGICAL_EXTERNAL_MASK = 1109541410;
    public static final int EXTENDED_LOGICAL_INTERNAL_MASK = 303120930;

    public static final int EXTENDED_DOUBLE_ARRAY_EXTERNAL_MASK = 555893796;
    public static final int EXTENDED_DOUBLE_ARRAY_INTERNAL_MASK = 286344226;

    public static final int EXTENDED_STRING_ARRAY_EXTERNAL_MASK = 287458338;
    public static final int EXTENDED_STRING_ARRAY_INTERNAL_MASK = 286344226;

    public static final int EXTENDED_LOGICAL_ARRAY_EXTERNAL_MASK = 555893282;
    public static final int EXTENDED_LOGICAL_ARRAY_INTERNAL_MASK = 286343714;

    public static final int DEFALUT_DOUBLE_EXTERNAL_MASK = 572670498;
    public static final int DEFALUT_DOUBLE_INTERNAL_MASK = 303120673;

    public static final int DEFAULT_STRING_EXTERNAL_MASK = 572670498;
    public static final int DEFAULT_STRING_INTERNAL_MASK = 303120930;

    public static final int DEFAULT_LOGICAL_EXTERNAL_MASK = 572670498;
    public static final int DEFAULT_LOGICAL_INTERNAL_MASK = 303120930;

    public static final int DEFALUT_DOUBLE_ARRAY_EXTERNAL_MASK = 572670498;
    public static final int DEFALUT_DOUBLE_ARRAY_INTERNAL_MASK = 286343457;

    public static final int DEFAULT_STRING_ARRAY_EXTERNAL_MASK = 287457826;
    public static final int DEFAULT_STRING_ARRAY_INTERNAL_MASK = 286343714;

    public static final int DEFAULT_LOGICAL_ARRAY_EXTERNAL_MASK = 555893282;
    public static final int DEFAULT_LOGICAL_ARRAY_INTERNAL_MASK = 286343714;

	/**
	 * Each value type has four converters: extended and default, each in array and scalar form.
	 * All are set in the constructor and never reassigned.
	 */
	private DoubleArrayParamConverter m_extendedDoubleArrayParamConverter;
	private DoubleArrayParamConverter m_doubleArrayParamConverter;
	/**
	 * This field is declared as the scalar base type but holds an ExtendedDoubleParamConverter
	 * instance, and the extended string field does the same with ExtendedStringParamConverter.
	 * Callers therefore get subclass behaviour through the base type.
	 */
	private DoubleParamConverter	  m_extendedDoubleParamConverter;
	private DoubleParamConverter	  m_doubleParamConverter;
	
	private StringArrayParamConverter    m_extendedStringArrayParamConverter;
	private StringArrayParamConverter    m_stringArrayParamConverter;
	private StringParamConverter	 	m_extendedStringParamConverter;
	private StringParamConverter	 	m_stringParamConverter;
	
	private LogicalArrayParamConverter    m_extendedLogicalArrayParamConverter;
	private LogicalArrayParamConverter    m_logicalArrayParamConverter;
	private LogicalParamConverter		m_extendedLogicalParamConverter;
	private LogicalParamConverter		m_logicalParamConverter;
	
	/**
	 * Extended converters are built with flags (false, true, false) and default converters with
	 * (true, false, false); keep that pairing when adding a converter. The same aBook reference
	 * goes to every converter, which ties the provider to one book.
	 */
	public FuncParamConvertProvider( ABook aBook ) {
		m_extendedDoubleArrayParamConverter=new DoubleArrayParamConverter( aBook, EXTENDED_DOUBLE_ARRAY_EXTERNAL_MASK, EXTENDED_DOUBLE_ARRAY_INTERNAL_MASK, false, true, false );
		m_doubleArrayParamConverter=new DoubleArrayParamConverter( aBook,DEFALUT_DOUBLE_ARRAY_EXTERNAL_MASK, DEFALUT_DOUBLE_ARRAY_INTERNAL_MASK, true, false, false );
		// Only the scalar double and scalar string extended variants use dedicated Extended
		// subclasses. The extended logical converter and all extended array converters are the
		// base classes and differ from their defaults only in masks and flags.
		m_extendedDoubleParamConverter=new ExtendedDoubleParamConverter( aBook, EXTENDED_DOUBLE_EXTERNAL_MASK, EXTENDED_DOUBLE_INTERNAL_MASK, false, true, false );
		m_doubleParamConverter=new DoubleParamConverter( aBook, DEFALUT_DOUBLE_EXTERNAL_MASK, DEFALUT_DOUBLE_INTERNAL_MASK, true, false, false );
		
		m_extendedStringArrayParamConverter=new StringArrayParamConverter( aBook, EXTENDED_STRING_EXTERNAL_MASK, EXTENDED_STRING_INTERNAL_MASK, false, true, false );
		m_stringArrayParamConverter=new StringArrayParamConverter( aBook, DEFAULT_STRING_EXTERNAL_MASK, DEFAULT_STRING_INTERNAL_MASK, true, false, false );
		m_extendedStringParamConverter=new ExtendedStringParamConverter( aBook, EXTENDED_STRING_EXTERNAL_MASK, EXTENDED_STRING_INTERNAL_MASK, false, true, false);
		m_stringParamConverter=new StringParamConverter( aBook,DEFAULT_STRING_EXTERNAL_MASK, DEFAULT_STRING_INTERNAL_MASK, true, false, false );
		
		m_extendedLogicalArrayParamConverter=new LogicalArrayParamConverter( aBook, EXTENDED_LOGICAL_EXTERNAL_MASK, EXTENDED_LOGICAL_INTERNAL_MASK, false, true, false );
		m_logicalArrayParamConverter=new LogicalArrayParamConverter( aBook,DEFAULT_LOGICAL_EXTERNAL_MASK, DEFAULT_LOGICAL_INTERNAL_MASK, true, false, false );
		m_extendedLogicalParamConverter=new LogicalParamConverter( aBook, EXTENDED_LOGICAL_EXTERNAL_MASK, EXTENDED_LOGICAL_INTERNAL_MASK, false, true, false);
		m_logicalParamConverter=new LogicalParamConverter( aBook, DEFAULT_LOGICAL_EXTERNAL_MASK, DEFAULT_LOGICAL_INTERNAL_MASK, true, false, false);
	}
	/**
	 * Every getter returns a converter created in the constructor, so repeated calls give the same
	 * instance and none of them is null after construction.
	 */
	public DoubleArrayParamConverter getDoubleArrayParamConverter() {
		return m_doubleArrayParamConverter;
	}
	public DoubleArrayParamConverter getExtendedDoubleArrayParamConverter() {
		return m_extendedDoubleArrayParamConverter;
	}
	public DoubleParamConverter getExtendedDoubleParamConverter() {
		return m_extendedDoubleParamConverter;
	}
	public DoubleParamConverter getDoubleParamConverter() {
		return m_doubleParamConverter;
	}
	public StringArrayParamConverter getStringArrayParamConverter() {
		return m_stringArrayParamConverter;
	}
	public StringArrayParamConverter getExtendedStringArrayParamConverter() {
		return m_extendedStringArrayParamConverter;
	}
	public StringParamConverter getExtendedStringParamConverter() {
		return m_extendedStringParamConverter;
	}
	public StringParamConverter getStringParamConverter() {
		return m_stringParamConverter;
	}
	

	public LogicalArrayParamConverter getLogicalArrayParamConverter() {
		return m_logicalArrayParamConverter;
	}
	public LogicalArrayParamConverter getExtendedLogicalArrayParamConverter() {
		return m_extendedLogicalArrayParamConverter;
	}
	public LogicalParamConverter getExtendedLogicalParamConverter() {
		return m_extendedLogicalParamConverter;
	}
	public LogicalParamConverter getLogicalParamConverter() {
		return m_logicalParamConverter;
	}
}

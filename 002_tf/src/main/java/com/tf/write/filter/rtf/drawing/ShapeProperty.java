/*
 * Immutable description of one shape property: its name, numeric key, value type, kind and default
 * value. The four-argument constructor sets the kind to -1, which the field comment marks as none,
 * and toString shows only the bracketed name.
 */
package com.tf.write.filter.rtf.drawing;

public class ShapeProperty implements SPConstants
{
	private final String name;
	private final int propertyKey;
	private final int valueType;
	private final int propertyKind; //-1 : None
	private final Object defaultValue;

	public ShapeProperty(String name, int propertyKey, int valueType, Object defaultValue)
	{
		this(name, propertyKey, valueType, -1, defaultValue);
	}

	public ShapeProperty(String name, int propertyKey, int valueType, int propertyKind, Object defaultValue)
	{
		this.name = name;
		this.propertyKey = propertyKey;
		this.valueType = valueType;
		this.propertyKind = propertyKind;
		this.defaultValue = defaultValue;
	}

	public String getName()
	{
		return name;
	}

	public int getKey()
	{
		return propertyKey;
	}

	public int getValueType()
	{
		return valueType;
	}

	public int getKind()
	{
		return propertyKind;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public String toString()
	{
		return "["+name+"]";
	}
}

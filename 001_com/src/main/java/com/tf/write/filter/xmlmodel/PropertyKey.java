package com.tf.write.filter.xmlmodel;

/**
 * word model의 property set 메소드를 위한 키 값. property명과 default 값으로 구성한다.
 */
public class PropertyKey {
	String name;
	Object defaultValue;
	private int hashCode;

	/**
	 * property명과 default로 적용할 반환값을 설정하고 hashcode를 계산한다.
	 * @param name
	 * @param defaultValue
	 */
	public PropertyKey(String name, Object defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
		// The hash uses only the name, so keys with the same name but different defaults hash
		// alike and are told apart by equals.
		hashCode = this.name.hashCode();
	}

	/**
	 * default value를 반환한다
	 */
	public final Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		// Only exact PropertyKey objects can be equal, never subclasses; a null argument throws.
		if (other.getClass() == PropertyKey.class) {
			PropertyKey property = (PropertyKey) other;

			if (this.name.equals(property.name)) {
				if (this.defaultValue != null) {
					return this.defaultValue.equals(property.defaultValue);
				} else {
					return property.defaultValue == null;
				}
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}
}

/*
 * Wraps a single record field value, fixed at construction, in a typed holder, one nested subclass
 * per field kind, each with a valueOf factory. length() looks the subclass up in getDefaultLength,
 * while String and ByteArray override it to size from their content. FlagSet adds bit tests on its
 * integer value.
 */
package com.tf.show.filter.binary.im;

/**
 * Base class for data (field) in the binary records
 *
 * @param <T> type of the field value
 */
public abstract class BinaryField<T> implements IBinaryField<T> {
	
	protected final T value;
	
	protected BinaryField(T value) {
		this.value = value;
	}

	@Override
	public T value() {
		return value;
	}

	/**
	 * @return Length of this field, 0 if not determined
	 */
	public int length(){
		return getDefaultLength( this.getClass());
	}

	/**
	 * Nested classes named String, Long, Float and Byte shadow the java.lang types here, so each
	 * check tests a BinaryField subclass; isAssignableFrom also accepts subclasses of these. Any
	 * class not listed gives 0, and so does ByteArray.
	 */
	public static int getDefaultLength(Class clazz){
		int length = 0;
		
		if (SInt.class.isAssignableFrom(clazz)){
			length = 4;
		} else if (UInt.class.isAssignableFrom(clazz)){
			length = 4;
		} else if (Float.class.isAssignableFrom(clazz)){
			length = 4;
		} else if (String.class.isAssignableFrom(clazz)){
			length = 2;
		} else if (Time.class.isAssignableFrom(clazz)){
			length = 4;
		} else if (Long.class.isAssignableFrom(clazz)){
			length = 8;
		} else if (FlagSet.class.isAssignableFrom(clazz)){
			length = 4;
		} else if (Byte.class.isAssignableFrom(clazz)){
			length = 1;
		} else if (ByteArray.class.isAssignableFrom(clazz)){
			length = 0;
		} else if (Color.class.isAssignableFrom(clazz)){
			length = 16;
		} else if (Point.class.isAssignableFrom(clazz)){
			length = 8;
		} else if (Bool.class.isAssignableFrom(clazz)){
			length = 4;
		}
		return length;
	}

	public static class Bool extends BinaryField<Boolean> {
		public Bool(Boolean value) {
			super(value);
		}
		
		public static Bool valueOf(Boolean value) {
			return new Bool(value);
		}
	}
	public static class Byte extends BinaryField<java.lang.Byte> {
		public Byte(java.lang.Byte value) {
			super(value);
		}
		
		public static Byte valueOf(java.lang.Byte value) {
			return new Byte(value);
		}
	}
	public static class SInt extends BinaryField<Integer> {
		public SInt(Integer value) {
			super(value);
		}
		
		public static SInt valueOf(Integer value) {
			return new SInt(value);
		}
	}
	/**
	 * UInt stores a java.lang.Long, so unsigned 32-bit values above Integer.MAX_VALUE fit, while
	 * its default length stays 4.
	 */
	public static class UInt extends BinaryField<java.lang.Long> {
		public UInt(java.lang.Long value) {
			super(value);
		}
		
		public static UInt valueOf(java.lang.Long value) {
			return new UInt(value);
		}
	}
	
	public static class Long extends BinaryField<java.lang.Long> {
		public Long(java.lang.Long value) {
			super(value);
		}
		
		public static Long valueOf(java.lang.Long value) {
			return new Long(value);
		}
	}
	public static class Float extends BinaryField<java.lang.Float> {
		public Float(java.lang.Float value) {
			super(value);
		}
		
		public static Float valueOf(java.lang.Float value) {
			return new Float(value);
		}
	}	
	public static class String extends BinaryField<java.lang.String> {
		public String(java.lang.String value) {
			super(value);
		}

		@Override
		public int length(){
			return value != null ? value.length() + 2 : super.length();
		}
		
		public static String valueOf(java.lang.String value) {
			return new String(value);
		}
	}
	
	public static class Time extends BinaryField<java.lang.Long> {
		public Time(java.lang.Long value) {
			super(value);
		}
		
		public static Time valueOf(java.lang.Long value) {
			return new Time(value);
		}
	}

	/**
	 * Point and Color hold arrays, yet their default lengths of 8 and 16 come from the table, not
	 * from the array size.
	 */
	public static class Point extends BinaryField<java.lang.Float[]>{
		public Point(java.lang.Float[] value) {
			super(value);
		}
		
		public static Point valueOf(java.lang.Float[] value) {
			return new Point(value);			
		}
	}

	public static class Color extends BinaryField<Integer[]>{
		public Color(Integer[] value) {
			super(value);
		}
		
		public static Color valueOf(Integer[] value) {
			return new Color(value);
		}
	}

	public static class ByteArray extends BinaryField<byte[]> {
		public ByteArray(byte[] value) {
			super(value);
		}

		@Override
		public int length(){
			return value != null ? value.length : super.length();
		}
		
		public static ByteArray valueOf(byte[] value) {
			return new ByteArray(value);
		}
	}

	public static class FlagSet extends BinaryField<Integer>{

		public FlagSet(Integer value) {
			super(value);
		}
		
		public static FlagSet valueOf(Integer value) {
			return new FlagSet(value);
		}

		/**
		 * Throws IllegalArgumentException for bits outside 0 to 31. E.g. value 5 (binary 101)
		 * gives true for bits 0 and 2 and false for bit 1.
		 */
		public boolean getState(int bit)  {
			if (! isValidBitIndex(bit)) {
				throw new IllegalArgumentException();
			}
			return (value & (1 << bit)) != 0;
		}

		public static boolean isValidBitIndex(int bit) {
			return bit >= 0 && bit <  Integer.SIZE;
		}
	}

}

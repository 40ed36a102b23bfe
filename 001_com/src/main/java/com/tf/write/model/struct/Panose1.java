package com.tf.write.model.struct;

/**
 * Panose-1 number
 */
public final class Panose1 extends ByteStruct{

	/**
	 * Constructor
	 */
	public Panose1(byte[] buffer) {
		__bytes = buffer;
	}

///CLOVER:OFF
	/**
	 * To string
	 */
	public final String toString(){
		// Expects at least 10 bytes from __start. Each byte gets a literal 0 prefix, and a
		// negative byte shows as eight hex digits from sign extension.
		String strPanose1 = new String();

		for(int i=0; i<10; i++){
			strPanose1 += "0"+Integer.toHexString(__bytes[i+__start]);
		}

		return strPanose1;
	}

	public final boolean equals(Object o) {
		if( this == o ){
			return true;
		}
		if (getClass() != o.getClass()) {
			return false;
		}

		//Cast
		final Panose1 panose1 = (Panose1)o;

		// Compares the 10 Panose-1 bytes from each object's start offset.
		for(int i=0; i<10; i++){
			if( __bytes[i+__start] != panose1.__bytes[i+panose1.__start] ){
				return false;
			}
		}

		//OK
	    return true;
	}
///CLOVER:ON
}

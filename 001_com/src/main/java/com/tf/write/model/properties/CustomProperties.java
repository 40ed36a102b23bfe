package com.tf.write.model.properties;

public class CustomProperties extends Properties {
	
	/**
	 * The method has an empty body and does nothing when called.
	 */
	public static void put$645b3fe5(){
	}
}

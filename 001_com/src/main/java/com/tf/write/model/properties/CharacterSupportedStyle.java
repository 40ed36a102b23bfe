package com.tf.write.model.properties;

/**
 * A interface to provide style information  of a character.
 *
 */
public interface CharacterSupportedStyle {
	/**
	 * Gets the run properties of this style
	 */
	public abstract int getRunProperties(boolean flag);
	
	/**
	 * Sets the run properties of this style
	 */
	public abstract void setRunProperties(int rrsid);
}

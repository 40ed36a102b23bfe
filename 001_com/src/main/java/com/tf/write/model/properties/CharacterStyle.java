package com.tf.write.model.properties;

/**
 * The object model of the character style properties. characterStyle can have run properties.
 */
public final class CharacterStyle extends Style implements CharacterSupportedStyle{
	/** Run Properties */
	public static final Key RUN_PROPERTIES = new Key("rPr", Integer.valueOf(-1));

	@Override
	public final int getType() {
		// Fixed type code for this style kind; BalloonStyle returns 4.
		return 1;
	}
	
	@Override
	public final int getRunProperties(boolean flag) {
		// The cast unboxes the stored Integer, so the stored value must be an Integer; the key's
		// default of -1 stands for an unset value.
		return (Integer)get(RUN_PROPERTIES, flag);
	}
	
	@Override
	public final void setRunProperties(int rrsid) {
		put(RUN_PROPERTIES, Integer.valueOf(rrsid));
	}	

}

package com.tf.thinkdroid.show.text;

/**
 * Contains the information to set the back-ground.
 */
final class Background {
	int mType;
	/**
	 * The content type depends on mType.
	 */
	Object mBackgroundObject;
}

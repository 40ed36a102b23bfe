/*
 * Drawer phases, read and set by the drawer's gesture, draw and animation code.
 */
package com.tf.thinkdroid.show.common.widget;

enum State {

	READY,

	READY_TO_ANIMATE,

	ANIMATING,

	TRACKING,

	MOVING;
}

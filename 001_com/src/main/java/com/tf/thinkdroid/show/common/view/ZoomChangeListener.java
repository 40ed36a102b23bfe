/*
 * Declares an empty listener type that ZoomableView stores for zoom changes.
 */
package com.tf.thinkdroid.show.common.view;

public interface ZoomChangeListener {
}

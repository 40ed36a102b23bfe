/*
 * Declares no methods, so it acts only as a marker type.
 */
package com.tf.show.filter.event;

public interface ShowFilterListener {
}

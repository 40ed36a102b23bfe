/*
 * Unchecked DRM failure carrying only a message, so callers need not declare it.
 */
package com.tf.common.drm;

/**
 * DRM exception class.<br>
 *
 */
public final class DRMException extends RuntimeException {

	public DRMException(String message) {
		super(message);
	}
}

/*
 * An empty subclass whose instance is installed as the shared FontInfoUtils implementation.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.font.FontInfoUtils;

public final class AndroidFontInfoUtils extends FontInfoUtils {
}

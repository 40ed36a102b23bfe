/*
 * Converts the actionbar item height dimension into whole pixels; the static resources must be
 * assigned before any call.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.content.res.Resources;

import com.tf.thinkdroid.common.R;

public final class TFActionbarResUtil {

  public static Resources resource;

  public static int getActionbarHeight() {
    return (int) resource.getDimension(R.dimen.actionbar_item_height);
  }

}

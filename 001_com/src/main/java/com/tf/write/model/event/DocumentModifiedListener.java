/*
 * Listener with a single no-argument callback, so receivers must query any details themselves.
 */
package com.tf.write.model.event;

import java.util.EventListener;

public abstract interface DocumentModifiedListener
  extends EventListener
{
  public abstract void documentModified();
}

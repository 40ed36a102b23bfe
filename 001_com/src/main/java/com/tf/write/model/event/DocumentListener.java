/*
 * Listener with one callback per notification kind: changed, inserted and removed.
 */
package com.tf.write.model.event;

import java.util.EventListener;

public abstract interface DocumentListener
  extends EventListener
{
  public abstract void changedUpdate(DocumentEvent event);
  
  public abstract void insertUpdate(DocumentEvent event);
  
  public abstract void removeUpdate(DocumentEvent event);
}

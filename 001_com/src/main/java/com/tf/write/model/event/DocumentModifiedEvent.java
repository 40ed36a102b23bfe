/*
 * Carries a document with an old and a new boolean value, all set once in the constructor.
 */
package com.tf.write.model.event;

import com.tf.write.model.Document;

public final class DocumentModifiedEvent
{
  private Document doc;
  private boolean oldValue;
  private boolean newValue;
  
  public DocumentModifiedEvent(Document doc, boolean oldValue, boolean newValue)
  {
    this.doc = doc;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }
}

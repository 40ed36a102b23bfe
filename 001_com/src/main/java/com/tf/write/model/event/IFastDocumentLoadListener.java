/*
 * Receives each Story element through loadedElement as a load proceeds, followed by end.
 */
package com.tf.write.model.event;

import com.tf.write.model.Story;

public abstract interface IFastDocumentLoadListener
{
  public abstract void loadedElement(Story.Element element);
  
  public abstract void end();
}

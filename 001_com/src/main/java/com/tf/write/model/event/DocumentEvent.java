/*
 * Declares what every document change exposes: its range and its kind, with a fixed set of kind
 * constants and an interface for changes to an element's children.
 */
package com.tf.write.model.event;

import com.tf.write.model.Range;
import com.tf.write.model.Story;

public abstract interface DocumentEvent
{
  public abstract Range getRange();
  
  public abstract EventType getType();
  
  /**
   * Only the six constants can exist because the constructor is private, so kinds can be compared
   * with ==; toString returns the name given.
   */
  public static final class EventType
  {
    public static final EventType INSERT = new EventType("INSERT");
    public static final EventType REMOVE = new EventType("REMOVE");
    public static final EventType CHANGE = new EventType("CHANGE");
    public static final EventType GROUPSTART = new EventType("GROUPSTART");
    public static final EventType GROUPEND = new EventType("GROUPEND");
    public static final EventType COMPOSIT = new EventType("COMPOSIT");
    private String typeString;
    
    private EventType(String typeStr)
    {
      this.typeString = typeStr;
    }
    
    public final String toString()
    {
      return this.typeString;
    }
  }
  
  /**
   * Describes one element's change as the children removed from it and the children added to it.
   */
  public static abstract interface ElementChange
  {
    public abstract Story.Element getElement();
    
    public abstract Story.Element[] getChildrenRemoved();
    
    public abstract Story.Element[] getChildrenAdded();
  }
}

package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * This class aims to describe the element which has a name and a Object, this can be a substitution for the grouping
 * (named top-level elements), but for the object name without alternative form, e.g. substitution Group. This class has
 * a function to identify which actual object is it by the name and reassign the value.
 */
public final class DrawingMLNamedObject {
  // the name
  public String name = null;
  // The object with actual type
  public Object object = null;
  
  /**
   * Stores both arguments as given, with no null check. Unlike the model classes, this does not
   * extend DrawingMLObject.
   */
  public DrawingMLNamedObject(String newName, Object newObj){
    this.name = newName;
    this.object = newObj;
  }
  
}

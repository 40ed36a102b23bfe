package com.tf.drawing;

import java.util.Hashtable;

/**
 * The IDrawingGroupContaroner interface is used to separate the shared resource to the single instance.
 * It is separated from the common service management service like as IDrawingExtension.
 */
public interface IDrawingGroupContainer {
  //
  // SOLVER
  //
  public IDrawingContainer getDrawingContainer(int index);

  //
  // BLIP
  //
  public IBlipStore getBlipStore();

  /**
   * to return specific drawing with specified shape id.
   */
  public IShape findShape(long shapeId);

  /**
   * Returns the default properties. This method should return the default properties from each application preformatted
   * manager.
   * 
   * @return return the default properties.
   */
  public Hashtable getDefaultProperties();

  /**
   * The shared resources of a group container, such as the blip store, split-menu colours and the
   * ID map, exist once and are used by every drawing in it.
   */
  public SplitMenuColors getSplitMenuColors();
  
  /**
   * Keeps drawing IDs unique across all the drawings in the group container.
   */
  public DrawingIDMap getDrawingIDMap();
}

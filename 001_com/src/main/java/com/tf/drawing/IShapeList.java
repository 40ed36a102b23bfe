package com.tf.drawing;

/**
 * This is list holding child elements.
 */
public interface IShapeList {

  public int size();

  public IShape get(int idx);

  /**
   * 
   * @param shape
   * @return -1 if not exist.
   */
  public int indexOf(IShape shape);

  public void set(int idx, IShape shape);

  public void add(IShape shape);

  public ShapeRange rangeSelected();

  /**
   * add data at the given index.
   * 
   * @param idx
   * @param shape
   */
  public void add(int idx, IShape shape);

  /**
   * remove data at the given index.
   */
  public IShape remove(int idx);

  /**
   * remove the given data.
   */
  public boolean remove(IShape shape);

  public void addShapeListChangeListener(ShapeListChangeListener listener);

  public void removeShapeListChangeListener(ShapeListChangeListener listener);
}

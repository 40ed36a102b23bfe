/*
 * Holds an ordered list of child shapes and acts as their drawing container, while forwarding most
 * container services (solver, shape IDs, scheme colors, shape creation, background, client
 * textboxes) to its own container. Shape-group properties are pushed down to the children, and the
 * capability checks ask the children. Lookup and copy walk the child tree recursively, so nested
 * groups are searched and copied level by level.
 */
package com.tf.drawing;

import java.awt.Color;

/**
 * The drawing objects which consist of many drawing objects.
 */
public final class GroupShape extends DefaultShape implements IDrawingContainer {

  /**
   * Children in display order; code here reads the range's shapes list directly for sizes, and
   * copy() swaps in a whole new range.
   */
  protected ShapeRange children;

  public GroupShape() {
    children = new ShapeRange();
  }

  /**
   * {@inheritDoc}
   * Shape properties are passed on to every child shape.
   */
  public final DrawingModelEvent updateFormatProperty(IShape.Key key, Format source) {
    // Keys in the "ShapeProperty" group are written into each DefaultShape child instead of into
    // this group, and null is returned. Keys in other groups go to DefaultShape's handling, whose
    // event is returned.
    if (key.groupName.equals("ShapeProperty")) {
      for (int i = 0; i < children.shapes.size(); i++) {
        IShape shape = children.get(i);
        if (shape instanceof DefaultShape) {
          DefaultShape ds = (DefaultShape) shape;
          ds.put(key, source);
        }
      }
    } else {
      return super.updateFormatProperty(key, source);
    }

    return null;
  }

  public static boolean isAlwaysGroupingShape() {
    return false;
  }

  public final boolean isAdjustable() {
    return false;
  }

  /**
   * Replaces the current children with the list's shapes, in order, and makes this group the
   * container of each one; an empty list leaves the group empty.
   */
  public final void setChildren(IShapeList list) {
    if (children.shapes.size() != 0) {
      children.shapes.clear();
    }
    
    for (int i = 0; i < list.size(); i++) {
      IShape shape = list.get(i);
      shape.setContainer(this);
      children.add(shape);
    }
  }

  public final IShape getChild(int idx) {
    return children.get(idx);
  }

  public final ShapeRange getChildren() {
    return children;
  }

  /**
   * Unlike setChildren, this does not set the shape's container to this group, so a caller who
   * needs that must set it.
   */
  public final void addChild(IShape shape) {
    children.add(shape);
  }

  // removeChildAt
  public final IShape removeChild(int idx) {
    return children.remove(idx);
  }

  // removeChild
  public final boolean removeChild(IShape shape) {
    return children.remove(shape);
  }

  public final int countChildren() {
    return children.shapes.size();
  }

  public final IShape copy() {
    // The copy keeps this group's container. Each child is copied with its own copy() and
    // re-parented to the new group, so a nested group is copied with its own children.
    GroupShape copy = (GroupShape) super.copy();
    copy.setContainer(this.getContainer());

    ShapeRange newChildrenRange = new ShapeRange();
    for (int j = 0; j < this.countChildren(); j++) {
      IShape child = this.getChild(j);
      IShape newChild = child.copy();
      newChild.setContainer(copy);
      newChildrenRange.add(newChild);
    }
    copy.children = newChildrenRange;

    return copy;
  }

  public final boolean isArrowOK() {
    // group은 하나만 arrow가 있어도..그런게 있어.
    for (int i = 0; i < children.shapes.size(); i++) {
      // A group allows an arrow when at least one child does, and with no children the answer is
      // false; the fill, shadow and stroke checks below follow the same rule.
      IShape shape = children.get(i);
      if (shape.isArrowOK())
        return true;
    }
    return false;
  }

  public final boolean isFillOK() {
    for (int i = 0; i < children.shapes.size(); i++) {
      IShape shape = children.get(i);
      if (shape.isFillOK())
        return true;
    }
    return false;
  }

  public final boolean isShadowOK() {
    for (int i = 0; i < children.shapes.size(); i++) {
      IShape shape = children.get(i);
      if (shape.isShadowOK())
        return true;
    }
    return false;
  }

  public final boolean isStrokeOK() {
    for (int i = 0; i < children.shapes.size(); i++) {
      IShape shape = children.get(i);
      if (shape.isStrokeOK())
        return true;
    }
    return false;
  }

  public final IDrawingGroupContainer getDrawingGroupContainer() {
    // Returns null when this group has no container. The delegating methods below call
    // getContainer() without a check, so they need a container to be set.
    if (this.getContainer() != null) {
      return this.getContainer().getDrawingGroupContainer();
    }

    return null;
  }

  public final IShapeList getShapeList() {
    return children;
  }

  public final SolverContainer getSolverContainer() {
    return this.getContainer().getSolverContainer();
  }

  public final long increaseLastShapeID() {
    return this.getContainer().increaseLastShapeID();
  }

  public final int getLastShapeID() {
    return this.getContainer().getLastShapeID();
  }

  public final Color getSchemeColor(int colorIndex) {
    return this.getContainer().getSchemeColor(colorIndex);
  }

  public final IShape findShape(long spid) {
    // Depth-first search that never tests this group's own ID: a child is checked and then
    // searched if it is a container, before the next child. Example: if child 0 is a group holding
    // ID 7 and child 1 also has ID 7, the grandchild under child 0 is returned.
    for (int i = 0; i < children.shapes.size(); i++) {
      IShape shape = getChild(i);
      if (shape.getShapeID() == spid) {
        return shape;
      } else {
        if (shape instanceof IDrawingContainer) {
          IDrawingContainer con = (IDrawingContainer) shape;

          IShape foundChild = con.findShape(spid);
          if (foundChild != null) {
            return foundChild;
          }
        }
      }
    }
    return null;
  }

  public final IShape create(int shapeType, boolean insert, boolean child) {
    return this.getContainer().create(shapeType, insert, child);
  }

  public final IShape getBackground() {
    return this.getContainer().getBackground();
  }

  public final void setBackground(IShape shape) {
  }

  public final String toString() {
    return "<GroupShape id : " + this.getShapeID() + " childs count : " + this.countChildren() + ">";
  }

  public final void dump(int level) {
    super.dump(level);
    for (int i = 0; i < children.shapes.size(); i++) {
      // Each child is cast to Format to print it one level deeper, so every child must be a
      // Format.
      Format child = (Format) children.get(i);
      child.dump(level + 1);
    }
  }

  public final IClientTextbox createClientTextbox(IShape shape) {
    return this.getContainer().createClientTextbox(shape);
  }
}

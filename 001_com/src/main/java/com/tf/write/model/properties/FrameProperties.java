package com.tf.write.model.properties;

/**
 * The Frame
 **/
public class FrameProperties extends Properties {

  public static final Key<Boolean> ANCHOR_LOCK = new Key<Boolean>("anchor_lock", false);

  /**
   * Sets the property defining a drop capping state for TextFrame
   */
  public static final Key<Integer> DROP_CAP = new Key<Integer>("drop_cap", 0);

  /**
   * Sets the property defining height for TextFrame
   */
  public static final Key<Integer> H = new Key<Integer>("h", 0);

  /**
   * h_rule, hanchor, vanchor and wrap default to 2, and y_align defaults to 5; other integers
   * default to 0.
   */
  public static final Key<Integer> H_RULE = new Key<Integer>("h_rule", 2);

  /**
   * Sets the property defining relative orientation for TextFrame
   */
  public static final Key<Integer> HANCHOR = new Key<Integer>("hanchor", 2);

  /**
   * Sets the property defining horizontal distance from surrounding text
   */
  public static final Key<Integer> HSPACE = new Key<Integer>("hspace", 0);

  /**
   * Lines alone has a null default, so reading it when unset gives null rather than a number.
   */
  public static final Key<Integer> LINES = new Key<Integer>("lines", null);

  /**
   * Sets the property defining relative orientation for TextFrame
   */
  public static final Key<Integer> VANCHOR = new Key<Integer>("vanchor", 2);

  /**
   * Sets the property defining vertical distance from surrounding text
   */
  public static final Key<Integer> VSPACE = new Key<Integer>("vspace", 0);

  /**
   * Sets the property defining width for TextFrame
   */
  public static final Key<Integer> W = new Key<Integer>("w", 0);

  /**
   * Sets the property defining text wrapping for TextFrame
   */
  public static final Key<Integer> WRAP = new Key<Integer>("wrap", 2);

  /**
   * Sets the property defining horizontal coordinates
   */
  public static final Key<Integer> X = new Key<Integer>("x", 0);

  /**
   * Sets the property defining x-alignment for TextFrame
   */
  public static final Key<Integer> X_ALIGN = new Key<Integer>("x_align", 0);

  /**
   * Sets the property defining vertical coordinates
   */
  public static final Key<Integer> Y = new Key<Integer>("y", 0);

  /**
   * Sets the property defining y-alignment for TextFrame
   */
  public static final Key<Integer> Y_ALIGN = new Key<Integer>("y_align", 5);

  public final void setAnchorLock(boolean isAnchorLocked) {
    put(ANCHOR_LOCK, new Boolean(isAnchorLocked));
  }

  /**
   * Gets the property defining a drop capping state for TextFrame
   */
  public final Integer getDropCap(boolean doUserResolve) {
    // Returned boxed, so callers get the default of 0 when unset.
    return get(DROP_CAP, true);
  }

  /**
   * Sets the property defining a drop capping state for TextFrame
   */
  public final void setDropCap(Integer dropCap) {
    // Setters that take an Integer accept null and store it as given, while int setters always box
    // a value.
    put(DROP_CAP, dropCap);
  }

  public final void setH(int height) {
    put(H, new Integer(height));
  }

  public final void setHRule(int hRule) {
    put(H_RULE, new Integer(hRule));
  }

  /**
   * Sets the property defining relative orientation for TextFrame
   */
  public final void setHanchor(Integer hAnchorIndex) {
    // The stored value is an index, passed through without range checks.
    put(HANCHOR, hAnchorIndex);
  }

  public final void setHSpace(int hSpace) {
    put(HSPACE, new Integer(hSpace));
  }

  public final void setLines(int lines) {
    put(LINES, new Integer(lines));
  }

  public final void setVanchor(Integer vAnchorIndex) {
    put(VANCHOR, vAnchorIndex);
  }

  public final void setVSpace(int vSpace) {
    put(VSPACE, new Integer(vSpace));
  }

  public final void setW(int width) {
    put(W, new Integer(width));
  }

  /**
   * Sets the property defining text wrapping for TextFrame
   */
  public final void setWrap(Integer align) {
    put(WRAP, align);
  }

  public final void setX(int x) {
    put(X, new Integer(x));
  }

  /**
   * Sets the property defining x-alignment for TextFrame
   */
  public final void setXAlign(Integer align) {
    put(X_ALIGN, align);
  }

  public final void setY(int y) {
    put(Y, new Integer(y));
  }

  /**
   * @param yAlignIndex
   **/
  public final void setYAlign(Integer yAlignIndex) {
    put(Y_ALIGN, yAlignIndex);
  }
}

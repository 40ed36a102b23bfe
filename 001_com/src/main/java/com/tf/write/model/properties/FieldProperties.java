/*
 * Holds a field's settings: type, lock, error and visible flags, and data, each under a typed key
 * in the inherited Properties store. The accessors are thin wrappers over get and put.
 */
package com.tf.write.model.properties;

public class FieldProperties extends Properties {

  public static final Key<String> TYPE = new Key<String>("type", null);

  /**
   * Lock state is kept as a String, set through setLock, and not as a Boolean like ERROR and
   * VISIBLE.
   */
  public static final Key<String> LOCK = new Key<String>("lock", "lock-off", false);

  public static final Key<Boolean> ERROR = new Key<Boolean>("error", false, false);

  public static final Key<Boolean> VISIBLE = new Key<Boolean>("visible", false, false);

  public static final Key<String> DATA = new Key<String>("data", null);


  public final String getType(boolean doUserResolve) {
    return get(TYPE, true);
  }

  public final void setType(String type) {
    put(TYPE, type);
  }

  public final void setLock(String isLocked) {
    put(LOCK, isLocked);
  }

  /**
   * Unboxing to boolean throws NullPointerException if get yields null for VISIBLE.
   */
  public final boolean isVisible(boolean doUserResolve) {
    return get(VISIBLE, true);
  }

  public final void setVisible(boolean visible) {
    put(VISIBLE, visible);
  }

  public final void setData(String data) {
    put(DATA, data);
  }

}

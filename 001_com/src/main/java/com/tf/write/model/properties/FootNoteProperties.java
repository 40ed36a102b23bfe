/*
 * Holds note placement and numbering values (position, start, restart, format) as Integer keys,
 * and reads them back through get with true.
 */
package com.tf.write.model.properties;

public class FootNoteProperties extends Properties {

  public static final Key<Integer> POS = new Key<Integer>("pos", 0);

  public static final Key<Integer> NUM_START = new Key<Integer>("numStart", 1);

  public static final Key<Integer> NUM_RESTART = new Key<Integer>("numRestart", 0);

  public static final Key<Integer> NUM_FMT = new Key<Integer>("numFmt", 0);

  /**
   * Not final: EndNoteProperties overrides this to return 3 when POS is absent from the store.
   */
  public int getPos(boolean doUserResolve) {
    return get(POS, true);
  }

  public void setPos(int position) {
    put(POS, new Integer(position));
  }

  public final int getNumStart(boolean doUserResolve) {
    return get(NUM_START, true);
  }

  public final void setNumStart(int numStart) {
    put(NUM_START, new Integer(numStart));
  }

  public final int getNumReStart(boolean doUserResolve) {
    return get(NUM_RESTART, true);
  }

  public final void setNumReStart(int numRestart) {
    put(NUM_RESTART, new Integer(numRestart));
  }

  /**
   * Not final: EndNoteProperties overrides this to return 2 when NUM_FMT is absent, in place of
   * this plain lookup.
   */
  public int getNumFmt(boolean doUserResolve) {
    return get(NUM_FMT, true);
  }

  public void setNumFmt(int numfmt) {
    put(NUM_FMT, new Integer(numfmt));
  }

}

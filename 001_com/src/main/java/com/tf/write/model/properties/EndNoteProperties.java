package com.tf.write.model.properties;

/**
 * Endnotes share the footnote keys but override the position and number format fallbacks.
 */
public class EndNoteProperties extends FootNoteProperties {

  // endnotes use their own defaults when the value is not set
  public final int getPos(boolean doUserResolve) {
    // A missing key yields 3 rather than the POS key default of 0; the check uses presence, not
    // the value.
    return (containsKey(POS)) ? get(POS, true) : 3;
  }

  public final void setPos(int position) {
    put(POS, new Integer(position));
  }

  public final int getNumFmt(boolean doUserResolve) {
    // A missing key yields 2 rather than the NUM_FMT key default of 0.
    return (containsKey(NUM_FMT)) ? get(NUM_FMT, true) : 2;
  }

  public final void setNumFmt(int fmt) {
    put(NUM_FMT, new Integer(fmt));
  }


}

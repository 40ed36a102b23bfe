package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * The AxisLineDoc contains the LineRec like AxisLine, MajorGridLine, MinorGridLine
 */
public class AxisLineDoc extends Node {

  /** AXISLINE(0), MAJORGRID(1), MINORGRID(2) */
  private short type;

  /** LINEFORMAT record in CVChart */
  private LineFormatRec lineFormat;

  /**
   * Constructs this with min argument
   * 
   * @param type
   */
  public AxisLineDoc(short type) {

    // Builds the line format with argument 0.
    this(type, new LineFormatRec((short) 0));
  }

  /**
   * Constructs this with an invisible line format; the given pattern is not used.
   * 
   * @param type
   * @param linePattern
   */
  public AxisLineDoc(short type, short linePattern) {

    // linePattern is ignored. The record is always built with 5, the same value
    // isLineDefault(short) and setVisible(false) use.
    this(type, new LineFormatRec((short) 5));
  }

  /**
   * Constructs this with full argument
   * 
   * @param type
   *          AXISLINE(0), MAJORGRID(1), MINORGRID(2)
   * @param lineFormat
   */
  public AxisLineDoc(short type, LineFormatRec lineFormat) {

    // lineFormat is stored as given. isVisible, isLineDefault, isDrawTick, setVisible and clone
    // all dereference it, so it must be non-null.
    this.type = type;
    this.lineFormat = lineFormat;
  }

  /**
   * Access the line format
   * 
   * @return Returns the lineFormat.
   */
  public final LineFormatRec getLineFormat() {
    return this.lineFormat;
  }

  /**
   * Set the line format
   * 
   * @param lineFormat
   *          The lineFormat to set.
   */
  public final void setLineFormat(LineFormatRec lineFormat) {
    this.lineFormat = lineFormat;
  }

  /**
   * Access the type
   * 
   * @return Returns the type.
   */
  public final short getType() {
    return this.type;
  }

  /**
   * the method that makes it possible to choose visible/invisible axis lines.
   * 
   * @return - true, if an axis line is visible.
   */
  public final boolean isVisible() {

    // pattern 5 means no line
    return lineFormat.getLinePattern() != 5;
  }

  /**
   * the method to get the "default" parameter.
   * 
   * @return - is major line is default.
   */
  public final boolean isLineDefault() {

    return lineFormat.isLineDefault();
  }

  /**
   * the method to get the "default" parameter; the given pattern is not used.
   * 
   * @param linePatternNone
   * @return - is major line is default.
   */
  public final boolean isLineDefault(short linePatternNone) {

    // The argument is ignored; 5 is always passed to the record's check.
    return lineFormat.isLineDefault((short) 5);
  }

  /**
   * the method shows if tick mark is situated inside or outside (draw inside).
   * 
   * @return - true, if tickmark is draws inside.
   */
  public final boolean isDrawTick() {

    return lineFormat.isDrawTick();
  }

  /**
   * the method who makes it possible to choose visible/invisible axis lines.
   * 
   * @param use
   *          - true, if an axis line use as visible.
   */
  public final void setVisible(boolean use) {

    if (use) {
      // 0 makes isVisible true, and 5 makes it false. Any pattern other than 5 counts as visible.
      lineFormat.setLinePattern((short) 0);
    } else {
      lineFormat.setLinePattern((short) 5);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Object clone() {

    // Deep-copies the line format, so changing the clone's line never affects this one.
    AxisLineDoc clone = new AxisLineDoc(this.type, (LineFormatRec) this.lineFormat.clone());
    return clone;
  }
}

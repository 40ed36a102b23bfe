package com.tf.drawing;

public class InkFormat extends Format implements TFDrawingConstants {

  /**
   * If Ink type is Text, This key contain INK_SHAPE_TYPE_RECT or INK_SHAPE_TYPE_ELLIPSE. For
   * residual purpose, this is not contain Shape Type. If application need this type. below snippet
   * code should be used. <br>
   * IInk.TEMPORARY_INK_SHAPE_TYPE == IInk.INK_SHAPE_TYPE_ELLIPSE ? TFDrawingConstants.SHAPE_OVAL:
   * TFDrawingConstants.SHAPE_RECT<br>
   * 
   */
  public final static IShape.Key TEMPORARY_INK_SHAPE_TYPE = new IShape.Key("InkProperty",
      "TemporaryInkShapeType");

  public InkFormat() {
    super("InkProperty");
  }
}

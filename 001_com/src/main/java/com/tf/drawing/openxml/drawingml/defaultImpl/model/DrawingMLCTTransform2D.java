package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * <p>
 * Transform used in 2D drawing part, from ECMA376 schema, CT_Transform2D type.
 * 
 * <P>
 * <p/>
 * <code>
 * <pre>
 *    <xsd:complexType name="CT_Transform2D">
 *          <xsd:sequence>
 *            <xsd:element name="off" type="CT_Point2D" minOccurs="0" maxOccurs="1"/>
 *            <xsd:element name="ext" type="CT_PositiveSize2D" minOccurs="0" maxOccurs="1"/>
 *          </xsd:sequence>
 *          <xsd:attribute name="rot" type="ST_Angle" use="optional" default="0"/>
 *          <xsd:attribute name="flipH" type="xsd:boolean" use="optional" default="false"/>
 *          <xsd:attribute name="flipV" type="xsd:boolean" use="optional" default="false"/>
 *    </xsd:complexType>
 * </pre>
 * </code>
 */
public class DrawingMLCTTransform2D extends DrawingMLObject {

  /**
   * ST_Angle counts 60000ths of a degree, so divide a raw rot value by this to get degrees. For
   * example, 5400000 / 60000 = 90, and 90000 / 60000 = 1.5.
   */
  public static int STAnglePerDegree = 60000;

  // Name: off, Type: DrawingMLCTPoint2D, Minoccurs: 0, Maxoccurs: 1, Nillable:false <br>
  // Offsets
  private DrawingMLCTPoint2D off = null;

  // Name: ext, Type: DrawingMLCTPositiveSize2D, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  private DrawingMLCTPositiveSize2D ext = null;

  // Attributes
  // rot (Rotation)
  private DrawingMLSTAngle rot = null;

  // flipH (Horizontal Flip)
  private Boolean flipH = null;

  // flipV (Vertical Flip)
  private Boolean flipV = null;

  private AutoShape shape = null;

  /**
   * Offset
   * <p/>
   * <code>
   * <pre>
   *  <xsd:complexType name="CT_Point2D">
   *  	<xsd:attribute name="x" type="ST_Coordinate" use="required"/>
   *  	<xsd:attribute name="y" type="ST_Coordinate" use="required"/>
   *  </xsd:complexType>
   * </pre>
   * </code>
   * 
   * @return
   */
  public DrawingMLCTPoint2D getOff() {
    // Returns null when no off element was set. x and y are required only once off itself is
    // present.
    return off;
  }

  /**
   * Offset
   * <p/>
   * <code>
   * <pre>
   *  <xsd:complexType name="CT_Point2D">
   *  	<xsd:attribute name="x" type="ST_Coordinate" use="required"/>
   *  	<xsd:attribute name="y" type="ST_Coordinate" use="required"/>
   *  </xsd:complexType>
   * </pre>
   * </code>
   * 
   * @param off
   */
  public final void setOff(DrawingMLCTPoint2D off) {
    // The setters are final and the getters are not, so a subclass can change what is read but not
    // how values are stored. Each setter keeps the reference as given, with no null check.
    this.off = off;
  }

  /**
   * Extent
   * <p/>
   * <code>
   * <pre>
   *  <xsd:complexType name="CT_PositiveSize2D">
   *  	<xsd:attribute name="cx" type="ST_PositiveCoordinate" use="required"/>
   *		<xsd:attribute name="cy" type="ST_PositiveCoordinate" use="required"/>
   *	</xsd:complexType>
   * </pre>
   * </code>
   * 
   * @return
   */
  public DrawingMLCTPositiveSize2D getExt() {
    // Null when ext is absent. No size is derived from anything else here.
    return ext;
  }

  /**
   * Extent
   * <p/>
   * <code>
   * <pre>
   *  <xsd:complexType name="CT_PositiveSize2D">
   *  	<xsd:attribute name="cx" type="ST_PositiveCoordinate" use="required"/>
   *		<xsd:attribute name="cy" type="ST_PositiveCoordinate" use="required"/>
   *	</xsd:complexType>
   * </pre>
   * </code>
   * 
   * @param ext
   */
  public final void setExt(DrawingMLCTPositiveSize2D ext) {
    this.ext = ext;
  }

  /**
   * Angle
   * <p/>
   * <code>
   * <pre>
   *  rot="" (Rotation angle)
   * </code>
   * 
   * @return
   */
  public DrawingMLSTAngle getRot() {
    // Null when rot is absent. The schema default of 0 is not substituted, so callers must treat
    // null as no rotation.
    return rot;
  }

  /**
   * Angle
   * <p/>
   * <code>
   * <pre>
   *  rot="" (Rotation angle)
   * </code>
   * 
   * @param rot
   */
  public final void setRot(DrawingMLSTAngle rot) {
    this.rot = rot;
  }

  /**
   * Horizontally flip
   * <p/>
   * <code>
   * <pre>
   *  flipH="" (Horizontal Flip) -> boolean
   *    <xsd:attribute name="flipH" type="xsd:boolean" use="optional" default="false"/>
   * </code>
   * 
   * @return
   */
  public Boolean getFlipH() {
    // Returns the Boolean as stored. Null means the attribute was absent, and callers must apply
    // the schema default of false themselves. Unboxing null throws NullPointerException.
    return flipH;
  }

  /**
   * Horizontally flip
   * <p/>
   * <code>
   * <pre>
   *  flipH="" (Horizontal Flip) -> boolean
   *    <xsd:attribute name="flipH" type="xsd:boolean" use="optional" default="false"/>
   * </code>
   * 
   * @param flipH
   */
  public final void setFlipH(Boolean flipH) {
    this.flipH = flipH;
  }

  /**
   * Vertically flip
   * <p/>
   * <code>
   * <pre>
   *  flipV="" (Vertical Flip) -> boolean
   *    <xsd:attribute name="flipV" type="xsd:boolean" use="optional" default="false"/>
   * </code>
   * 
   * @return
   */
  public Boolean getFlipV() {
    // Same rule as getFlipH: null is not false, so check before unboxing.
    return flipV;
  }

  /**
   * Vertically flip
   * <p/>
   * <code>
   * <pre>
   *  flipV="" (Vertical Flip) -> boolean
   *    <xsd:attribute name="flipV" type="xsd:boolean" use="optional" default="false"/>
   * </code>
   * 
   * @param flipV
   */
  public final void setFlipV(Boolean flipV) {
    this.flipV = flipV;
  }
}

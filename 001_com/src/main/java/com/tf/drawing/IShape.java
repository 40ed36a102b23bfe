package com.tf.drawing;

import com.tf.drawing.vml.TextBoxRect;

import java.awt.Insets;
import java.awt.Point;
import java.io.Serializable;
import java.util.Map;

/**
 * This interface is common type of the drawing object models.
 * 
 * <pre>
 * IShape
 *   (IShapeSelection)
 *   +--Format
 *   (IClientData)
 *   (IClientBounds)
 *   (IClientTextbox)
 * +
 * 
 * When the client program try to access to the shape property with Format.set(key, obj) and Format.get(key), client program does not have to consider whether the obj is used as client format property or other client property.
 * </pre>
 */
public interface IShape {

  /*
   * 클라이언트 개발자는 아래의 property들을 건드리지 말자.
   */
  final static Key SELECTION      = new Key("ShapeProperty", "Selection", false);
  /**
   * Keys are compared by group and name only, so two Key instances with the same strings count as
   * the same property whatever their defaults or flags.
   */
  final static Key CLIENT_DATA    = new Key("ShapeProperty", "ClientData", true);
  final static Key CLIENT_TEXTBOX = new Key("ShapeProperty", "ClientTextbox", true);

  // IClientBounds
  final static Key BOUNDS = new Key("ShapeProperty", "Bounds");

  final static Key SHAPE_ID               = new Key("ShapeProperty", "ShapeID", false);
  /**
   * Shape type defaults to 1 when it is not set.
   */
  final static Key SHAPE_TYPE             = new Key("ShapeProperty", "ShapeType", Integer.valueOf(1));
  final static Key FLIP_V                 = new Key("ShapeProperty", "FlipV");
  final static Key FLIP_H                 = new Key("ShapeProperty", "FlipH");
  final static Key ROTATION               = new Key("ShapeProperty", "Rotation");
  final static Key LOCK_ASPECT_RATIO      = new Key("ShapeProperty", "LockAspectRatio", Boolean.FALSE);
  final static Key LOCK_AGAINST_GROUPING  = new Key("ShapeProperty", "LockAgainstGrouping");
  final static Key COORDINATE_SPACE       = new Key("ShapeProperty", "CoordinateSpace", CoordinateSpace.DEFAULT);
  final static Key BEHINDE_DOCUMENT       = new Key("ShapeProperty", "BehindDocument");
  final static Key HIDDEN                 = new Key("ShapeProperty", "Hidden");
  final static Key ADJUST_VALUE1          = new Key("ShapeProperty", "AdjustValue1");
  final static Key ADJUST_VALUE2          = new Key("ShapeProperty", "AdjustValue2");
  final static Key ADJUST_VALUE3          = new Key("ShapeProperty", "AdjustValue3");
  final static Key ADJUST_VALUE4          = new Key("ShapeProperty", "AdjustValue4");
  final static Key ADJUST_VALUE5          = new Key("ShapeProperty", "AdjustValue5");
  final static Key ADJUST_VALUE6          = new Key("ShapeProperty", "AdjustValue6");
  final static Key ADJUST_VALUE7          = new Key("ShapeProperty", "AdjustValue7");
  final static Key ADJUST_VALUE8          = new Key("ShapeProperty", "AdjustValue8");
  /**
   * Keys whose name is a class name, such as this one and the format keys below, store a whole
   * Format object under a single entry.
   */
  final static Key INK_FORMAT             = new Key("ShapeProperty", InkFormat.class.getName(), null, false, false);

  /**
   * Index 0 in this array holds ADJUST_VALUE1, so adjust indices here run from 0 to 7.
   */
  final static Key[] ADJUST_VALUES = { ADJUST_VALUE1, ADJUST_VALUE2, ADJUST_VALUE3, ADJUST_VALUE4, ADJUST_VALUE5,
      ADJUST_VALUE6, ADJUST_VALUE7, ADJUST_VALUE8 };

  final static Key TEXTBOX_RECT = new Key("ShapeProperty", "TextboxRect", TextBoxRect.SHAPE_BOUNDS_TEXTBOXRECT);
  final static Key ROTATE_OK    = new Key("ShapeProperty", "RotateOK", Boolean.TRUE);
  final static Key ARROW_OK     = new Key("ShapeProperty", "ArrowOK", Boolean.FALSE);
  final static Key FILL_OK      = new Key("ShapeProperty", "FillOK", Boolean.TRUE);
  final static Key STROKE_OK    = new Key("ShapeProperty", "StrokeOK", Boolean.TRUE);
  final static Key SHADOW_OK    = new Key("ShapeProperty", "ShadowOK", Boolean.TRUE);
  final static Key GROUPED      = new Key("ShapeProperty", "Grouped");

  final static Key CONNECT_LOCATION = new Key("ShapeProperty", "ConnectLocation", TFDrawingConstants.DEFAULT_CONNECT_LOCATION, false, false);
  /**
   * The four-argument Key constructor ignores its undoable argument and always makes the key not
   * undoable and not a format key. This applies to CONNECT_TYPE as well.
   */
  final static Key CONNECT_TYPE     = new Key("ShapeProperty", "ConnectType", new Integer(1), false);
  final static Key CONNECT_ANGLE    = new Key("ShapeProperty", "ConnectAngles", TFDrawingConstants.DEFAULT_CONNECT_ANGLES, false, false);

  /** key : It is used to save drawing format in the shape. */
  final static Key FILL_FORMAT       = new Key("ShapeProperty", FillFormat.class.getName(), new FillFormat(true), true, true);
  /**
   * Each format key's default is a new Format built with flag true, so reads of unset
   * sub-properties fall back to its default values.
   */
  final static Key LINE_FORMAT       = new Key("ShapeProperty", LineFormat.class.getName(), new LineFormat(true), true, true);
  final static Key SHADOW_FORMAT     = new Key("ShapeProperty", ShadowFormat.class.getName(), new ShadowFormat(true), true, true);
  final static Key BLIP_FORMAT       = new Key("ShapeProperty", BlipFormat.class.getName(), new BlipFormat(true), true, true);
  final static Key TEXT_FORMAT       = new Key("ShapeProperty", TextFormat.class.getName(), new TextFormat(true), true, true);
  final static Key GEOTEXT_FORMAT    = new Key("ShapeProperty", GeoTextFormat.class.getName(), new GeoTextFormat(true), true, true);

  /** key : It is used to get the drawing properties. */
  final static Key PROPERTIES             = new Key("ShapeProperty", "Properties");
  /**
   * The name string is spelled as it stands. Changing it would make lookups miss properties stored
   * under the old name, because equality and hashing use this string.
   */
  final static Key PRESERVED_PROPERTIES   = new Key("ShapeProperty", "PreservedProeprties", false);

  /**
   * The default wrap distance is 0 on top and bottom and 180 on left and right, in java.awt.Insets
   * order (top, left, bottom, right).
   */
  final static Key WRAP_DISTANCE          = new Key("ShapeProperty", "WrapDistance", new Insets(0,180,0,180));
  final static Key WRAP_POLYGON_VERTICES  = new Key("ShapeProperty", "WrapPolygonVertices");

  
  /**
   * flag to represent the user has moved the object.
   */
  final static Key USER_DRAWN = new Key("ShapeProperty", "UserDrawn", Boolean.TRUE);
  
  /**
   * The key class of IShape's format.
   * All property of drawing model is stored by Key instance.
   * 
   * The key is typically formed with two components. 
   * One is groupName and the other is key name.
   */
  public static final class Key implements Serializable {
    /**
     * Package-private because GroupShape reads groupName directly to decide which keys to push
     * down to its children.
     */
    String  groupName;
    private String  name;

    public Object  defaultValue;
    private boolean undoable;
    public boolean format;

    /**
     * Two-argument keys are undoable, not format keys, and have no default.
     */
    public Key(String groupName, String name) {
      this(groupName, name, null, true, false);
    }

    public Key(String groupName, String name, Object defaultValue) {
      this(groupName, name, defaultValue, true, false);
    }

    /**
     * The boolean in this three-argument form sets undoable, not format.
     */
    public Key(String groupName, String name, boolean undoable) {
      this(groupName, name, null, undoable, false);
    }

    public Key(String groupName, String name, Object defaultValue, boolean undoable) {
      this(groupName, name, defaultValue, false, false);
    }

    public Key(String groupName, String name, Object defaultValue, boolean undoable, boolean format) {
      this.groupName = groupName;
      this.name = name;
      this.defaultValue = defaultValue;
      this.undoable = undoable;
      this.format = format;
    }

    public final Object getDefaultValue() {
      return defaultValue;
    }

    public final boolean isUndoable() {
      return undoable;
    }

    public final boolean isFormat() {
      return format;
    }

    /**
     * defaultValue, undoable and format are left out of equality, and hashCode follows the same
     * rule.
     */
    public final boolean equals(Object o) {
      if (o instanceof Key) {
        Key key = (Key) o;
        return (groupName.equals(key.groupName) && name.equals(key.name));
      }
      return false;
    }

    public final int hashCode() {
      // Summing the hashes keeps hashCode consistent with equals, which compares the same two
      // fields.
      return groupName.hashCode() + name.hashCode();
    }

    public final String toString() {
      return name + "(" + groupName + ")";
    }
  }

  public boolean isAdditionalPropertyDefined(Key key);

  public Object getAdditionalProperty(Key key);

  public void putAdditionalProperty(Key key, Object source);

  public void removeAdditionalProperty(Key key);

  public boolean isDefined(Key key);

  public Object get(Key key);

  public void put(Key key, Object value);

  public void remove(Key key);

  public void putAll(Map<Key, Object> props);

  public Map<Key, Object> getMap();

  public BlipFormat getBlipFormat();

  public void setBlipFormat(BlipFormat blipFormat);

  public LineFormat getLineFormat();

  public void setLineFormat(LineFormat lineFormat);

  /**
   * Return FillFormat.
   */
  public FillFormat getFillFormat();

  /**
   * Set FillFormat.
   */
  public void setFillFormat(FillFormat format);

  public ShadowFormat getShadowFormat();

  public void setShadowFormat(ShadowFormat shadowFormat);

  public TextFormat getTextFormat();

  public void setTextFormat(TextFormat textFormat);

  public GeoTextFormat getGeoTextFormat();

  public void setGeoTextFormat(GeoTextFormat geoTextFormat);

  public IClientData getClientData();

  public void setClientData(IClientData clientData);

  public IClientTextbox getClientTextbox();

  public void setClientTextbox(IClientTextbox clientTextbox);

  public IClientBounds getBounds();

  public void setBounds(IClientBounds bounds);

  public long getShapeID();

  /**
   * Sets the shape ID
   * 
   * @param shapeID
   *            a long.
   */
  public void setShapeID(long shapeID);

  public int getShapeType();

  /**
   * to check whether the selection flag is checked.
   * 
   * @return boolean
   */
  public boolean isSelected();

  public void setSelected(boolean selected);

  /**
   * Sets the shape type.
   * 
   * @param shapeType
   *            a int
   */
  public void setShapeType(int shapeType);

  /**
   * flip vertical. 위아래 반전.
   * 
   * @return boolean
   */
  public boolean isFlipV();

  /**
   * Sets the flip vertical.
   * 
   * @param flipV
   *            true면 위아래 반전.
   */
  public void setFlipV(boolean flipV);

  /**
   * flip horizontal. 좌우 반전.
   * 
   * @return boolean
   */
  public boolean isFlipH();

  /**
   * Sets the flip horizontal.
   * 
   * @param flipH
   *            true면 좌우 반전.
   */
  public void setFlipH(boolean flipH);

  /**
   * Returns the rotation
   * 
   * @return double
   */
  public double getRotation();

  /**
   * Sets the rotation
   * 
   * @param rotation
   *            a double
   */
  public void setRotation(double rotation);

  /**
   * to get the adjust[index] value of the adjust value.
   */
  public int getAdjustValue(int index);

  /**
   * to set value into the adjust[index] value.
   */
  public void setAdjustValue(int index, int value);

  /**
   * Returns true if aspect ratio should remained on resizing.
   * 
   * @return boolean
   */
  public boolean isLockAspectRatio();

  /**
   * If aspect ratio should not be changed if true
   * 
   * @param lockAspectRatio
   *            a boolean
   */
  public void setLockAspectRatio(boolean lockAspectRatio);

  public boolean isBehindDocument();

  /**
   * If child is behined document.
   * 
   * @param behindDocument
   *            a boolean
   */
  public void setBehindDocument(boolean behindDocument);

  public boolean isUserDrawn();
  
  public void setUserDrawn(boolean userDrawn);
  
  public boolean isHidden();

  /**
   * If true hide shape.
   * 
   * @param hidden
   *            a boolean
   */
  public void setHidden(boolean hidden);

  /**
   * If this is supported rotation.
   * 
   * @return boolean
   */
  public boolean isRotateOK();

  public boolean isArrowOK();

  public void setLockAgainstGrouping(boolean isAlwaysGroupingShape);

  public IShape getResolveParent();

  public void setResolveParent(IShape resovleParent);

  /**
   * 해당 쉐입이 Child 인지 여부를 알려준다.
   */
  public boolean isChild();

  public boolean isFillOK();

  public boolean isStrokeOK();

  public boolean isShadowOK();

  public void addModelListener(DrawingModelListener listener);

  public void removeModelListener(DrawingModelListener listener);

  public void addModelListener(Key key, DrawingModelListener listener);

  public void removeModelListener(Key key, DrawingModelListener listener);

  public void setContainer(IDrawingContainer container);

  public IDrawingContainer getContainer();

  public TextBoxRect getTextboxRect();

  public IShape copy();

  /**
   * Returns the coordinate space used by this element.
   */
  public CoordinateSpace getCoordinateSpace();
  
  public void setCoordinateSpace(CoordinateSpace cs);

  public void setPreservedProperties(Map<Key, Object> preservedPros);

  /**
   * Returns the wrap_distance Inset used by this element.
   */
  public Insets getWrapDistance();
  
  public void setWrapDistance(Insets imsets);
  
  public Point[] getWrapPolygonVertices();
  
  public void setWrapPolygonVertices(Point[] pointArray);
}

package com.tf.show.doc.drawingmodel;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * A show model class for auto shape which represents show format extentions. The shape can be changed by placeholder and style
 * reference.
 * 
 */
public class ShowAutoShape extends AutoShape {

	/** The group of properties for show document */
	public static final String SHOW_PROPERTY = "ShowProperty";

	/** The hyperlink id of this shape. The value is IShape.Key. See ShowStandardShapePeer. */
	public static final IShape.Key HYPERLINK_ID = new IShape.Key(SHOW_PROPERTY, "hyperlinkID");

	/** The animation information of this shape. The value is AnimateDrawing. */
	public static final IShape.Key ANIMATIONINFO = new IShape.Key(SHOW_PROPERTY, "animationInfo");

	/** The client id of DrawingContainer which is resolved by the group object. The value type is Integer. */
	public static final IShape.Key SOURCE_ID = new IShape.Key(SHOW_PROPERTY, "sourceID");

	/**
	 * The object which is shown when the shape has OLE objects. The object is ShapeContainer(ShowExternalOleObjectContainer).
	 */
	public static final IShape.Key EXTERNALOBJECT = new IShape.Key(SHOW_PROPERTY, "externalObject");

	/**
	 * The sound object. The object is a doc.ShowExternalOleObjectAtom. See DrawingFormatHandler.DRAWINGDATA.
	 */
	public static final IShape.Key SOUNDOBJECT = new IShape.Key(SHOW_PROPERTY, "soundObject");

	/** The show placeholder shape container of a placeholder shape. Value is a PlacholderShapeContainer. */
	public static final IShape.Key PLACEHOLDER_CONTAINER = new IShape.Key(SHOW_PROPERTY, "PlacholderContainer");

	/** The resource id for `cannot be added' icon of the placeholder shape in the rollover state. Value is Long. */
	public static final IShape.Key PLACEHOLDER_ICON_ROLLOVER = new IShape.Key(SHOW_PROPERTY, "placeholderIconRollover");

	protected HashMap<StyleType, StyleRef> styleMap = new HashMap<StyleType, StyleRef>();

	/**
	 * Constructs an unlocked ShowAutoShape.
	 */
	public ShowAutoShape() {
	}

	public ShowAutoShape(int id) {
		super(id);
	}

	/**
	 * Returns whether this Shape has an OLE Object reference.
	 * 
	 * @return Returns whether this Shape has an OLE Object reference.
	 */
	public boolean hasOleReference() {
		return getClientData() != null ? ((ShowClientData) getClientData()).hasOleReference() : false;
	}

	public int getPlaceholderIndex() {
		return PlaceholderUtil.getPlaceholderIndex(this);
	}

	/**
	 * @param placeholderIndex
	 *            The placeholderIndex to set.
	 */
	public void setPlaceholderIndex(int placeholderIndex) {
		PlaceholderUtil.setPlaceholderIndex(this, placeholderIndex);
	}

	/**
	 * @see com.tf.show.common.ShowConstant.PLACEHOLDER_TITLE
	 */
	public int getPlaceholderType() {
		return PlaceholderUtil.getPlaceholderType(this);
	}

	/**
	 * @see com.tf.show.common.ShowConstant.PLACEHOLDER_TITLE
	 */
	public void setPlaceholderType(int placeholderType) {
		PlaceholderUtil.setPlaceholderType(this, placeholderType);
	}

	/**
	 * Returns whether the outline of this shape should be drawn using dashed lines. It should be drawn when the shape has
	 * no-stroked line, and the shape is empty placeholder.
	 * 
	 * @return Returns whether the outline of this shape should be drawn using dashed lines.
	 * @see com.tf.show.util.PlaceholderUtil#isEmptyPlaceholder(IShape)
	 */
	public boolean isNoLineDrawDash() {
		return !getLineFormat().isStroked() && PlaceholderUtil.isEmptyPlaceholder(this);
	}

	/**
	 * Returns whether the hit test using the fill of this shape should be disabled. It should be disabled when the shape is
	 * placeholder.
	 * 
	 * @return Returns whether the hit test using the fill of this shape should be disabled.
	 */
	public boolean isNoFillHitTest() {
		int type = getShapeType();
		return type == 75 || type == 201 || PlaceholderUtil.isPlaceholder(this);
	}

	/**
	 * Returns whether this shape is rotatable. If 'sp' has its 'ROTATE_OK' property, return the value of the property. Or it
	 * should not be rotated when the shape is placeholder.
	 * 
	 * @return Returns whether this shape is rotatable.
	 */
	public boolean isRotateOK() {
		return isDefined(ROTATE_OK) ? super.isRotateOK() : !PlaceholderUtil.isPlaceholder(this);
	}

	/**
	 * @see com.tf.drawing.IShape#get(com.tf.drawing.IShape.Key)
	 */
	public Object get(Key key) {
		// do not access to a client textbox without checking a value.
		// the reading a client textbox from a ShapeGroup object is too heavy task.
		if (key == CLIENT_TEXTBOX && !isDefined(CLIENT_TEXTBOX)) {
			return null;
		}

		if (key.format) {
			// Shapes with an OLE reference get the stored format object itself or the key default,
			// without copying, style references or parent resolution.
			if (hasOleReference()) {
				// do not return clone objects
				Object ret = map.get(key);
				return ret != null ? ret : key.defaultValue;
			}

			// fromDefault stays 1 only when the copied default was not changed by style references
			// or a parent; then super.get is asked instead of returning the bare default copy.
			int fromDefault = 0;
			Format ret = null;
			if (isDefined(key)) {
				ret = ((Format) super.get(key)).copyFormat();
			} else {
				ret = ((Format) key.defaultValue).copyFormat();
				fromDefault = 1;
			}

			// apply style references unless the format is an own FillFormat,
			// whose style reference was already processed in the super class.
			if (!(ret instanceof FillFormat) || fromDefault != 0) {
				if (!styleMap.isEmpty()) {
					applyStyleRef(ret);
					fromDefault = 0;
				}
			}

			IShape parent = getResolveParent();
			if (parent != null) {
				Format pf = (Format) parent.get(key);

				// A constant parent format adds nothing, so only a non-constant one is linked as
				// RESOLVE_PARENT for lookup in the chain.
				if (!pf.isConstant()) {
					ret.put(RESOLVE_PARENT, pf);
					fromDefault = 0;
				}
			}

			if (fromDefault == 0) {
				return ret;
			}
		}

		return super.get(key);
	}

	/**
	 * Update the format property referred by the key with the format object.
	 * 
	 * @param key
	 *            The Format key of IShape.
	 * @param format
	 *            The Format property of IShape.
	 * @return The DrawingModelEvent after the format is updated.
	 */
	@Override
	public DrawingModelEvent updateFormatProperty(Key key, Format format) {
		DrawingModelEvent ret = super.updateFormatProperty(key, format);

		// remove the resolving value from the property map
		// because the value and property map are same object.
		Format prop = (Format) map.get(key);
		if (prop != null && prop.isDefined(RESOLVE_PARENT)) {
			prop.remove(RESOLVE_PARENT);
		}

		return ret;
	}

	@Override
	public String toString() {
		return "<ShowAutoShape id=" + getShapeID() + " type=" + getShapeType() + " placementType: "
				+ getPlaceholderType() + " placementID: " + getPlaceholderIndex() + " isMaster: "
				+ PlaceholderUtil.isMasterTitleBodyPlaceholder(this) + " container: " + getContainer() + " master: "
				+ getResolveParent() + ">";
	}

	@Override
	@SneakyThrows
	public IShape copy() {
		// super.copy leaves the style map and client textbox shared, so both are cloned here.
		ShowAutoShape copy = (ShowAutoShape) super.copy();

		// clone the style map and textbox object.
		HashMap<StyleType, StyleRef> copyMap = new HashMap<StyleType, StyleRef>();
		Set<StyleType> keys = styleMap.keySet();
		for (StyleType type : keys) {
			copyMap.put(type, styleMap.get(type).clone());
		}
		copy.styleMap = copyMap;

		IClientTextbox textbox = copy.getClientTextbox();
		if (textbox instanceof ShowClientTextbox) {
			ShowClientTextbox clone = (ShowClientTextbox) textbox.clone();
			copy.setClientTextbox(clone);
			// The cloned textbox document must point to the new shape, or text edits would go to
			// the original shape.
			clone.getDoc().setShapeObject(copy);
		}

		return copy;
	}

	/**
	 * Returns own client data.
	 * 
	 * @return Returns own client data.
	 */
	public IClientData getOwnClientData() {
		return (IClientData) map.get(CLIENT_DATA);
	}

	protected void applyStyleRef(Format format) {
		applyStyleRef(format, this);
	}

	protected void applyStyleRef(Format format, ShowAutoShape shape) {
		Format theme = null;
		// Fill uses bgRef over fillRef when the shape has a background reference; blip formats
		// always use bgRef.
		if (format.getName().equals("FillProperty")) {
			StyleType type = StyleType.fillRef;
			if (styleMap.containsKey(StyleType.bgRef)) {
				type = StyleType.bgRef;
			}
			theme = ShowDocUtil.getStyleFormat(shape, type, false);
		} else if (format.getName().equals("LineProperty")) {
			theme = ShowDocUtil.getStyleFormat(shape, StyleType.lnRef, false);
		} else if (format.getName().equals("ShadowProperty")) {
			theme = ShowDocUtil.getStyleFormat(shape, StyleType.effectRef, false);
		} else if (format.getName().equals("BlipProperty")) {
			theme = ShowDocUtil.getStyleFormat(shape, StyleType.bgRef, true);
		}

		// apply the theme information to the format object.
		if (theme != null) {
			Set<Key> set = theme.getMap().keySet();
			for (Key key : set) {
				// Only keys the format leaves undefined are filled from the theme, so values set
				// on the shape win over the style.
				if (!format.isDefined(key)) {
					Object refObj = theme.get(key);
					format.put(key, refObj);
				}
			}
		}
	}

	/**
	 * @see com.tf.drawing.AbstractShape#getFillFormat()
	 */
	public FillFormat getFillFormat() {
		FillFormat fill = super.getFillFormat();
		// Placeholders and shapes with a resolve parent show no fill when nothing is defined,
		// rather than the constant default fill.
		if (fill.isConstant() && (PlaceholderUtil.isPlaceholder(this) || getResolveParent() != null)) {
			fill = new FillFormat();
			fill.setFilled(false);
		}

		return fill;
	}

	/**
	 * @see com.tf.drawing.AbstractShape#getLineFormat()
	 */
	public LineFormat getLineFormat() {
		LineFormat line = super.getLineFormat();

		if (PlaceholderUtil.isPlaceholder(this) || getResolveParent() != null) {
			if (line.isConstant()) {
				line = new LineFormat();
				line.setStroked(false);
			} else if (!isDefinedAtParent(line, LineFormat.STROKED)) {
				line.setStroked(false);
			}
		}

		return line;
	}

	/**
	 * {@inheritDoc}
	 */
	public IClientBounds getBounds() {
		IClientBounds bounds = super.getBounds();
		// With no bounds set, the shape covers the whole slide; this needs the shape to be on a
		// slide.
		if (bounds == null) {
			Dimension size = ShowUtil.getSlide(this).getSize();
			bounds = new RectangularBounds(new Rectangle(0, 0, size.width, size.height));
		}

		return bounds;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isLockAgainstGrouping() {
		return PlaceholderUtil.isPlaceholder(this);
	}

	// walks the RESOLVE_PARENT chain looking for a format that defines the key
	private boolean isDefinedAtParent(Format format, Key key) {
		Format pFormat = format;
		boolean isDefined = false;
		// Ends when a format defines the key or the RESOLVE_PARENT chain ends in null; a cycle in
		// the chain would never end.
		for (;;) {
			if (pFormat.isDefined(key)) {
				isDefined = true;
				break;
			} else {
				pFormat = (Format) pFormat.get(RESOLVE_PARENT);

				if (pFormat == null) {
					break;
				}
			}
		}

		return isDefined;
	}

	public MSOColor getFontColor() {
		StyleRef ref = getStyleRef(StyleType.fontRef);
		return ref != null ? ref.color : null;
	}

	public String getFontNameStyle(ThemeFontFace slideMaster, String fontName) {
		// The top-level shape's container is taken to be a Slide whose group container is a
		// ShowDoc; other containers fail the cast.
		Slide slide = (Slide) DrawingUtil.getTopLevelShape(this).getContainer();
		ShowDoc doc = (ShowDoc) slide.getDrawingGroupContainer();

		return ShowFontUtilities.getFontNameStyle(doc, slide, slideMaster, fontName);
	}

	/**
	 * Add a style reference.
	 * 
	 * @param type
	 *            The style type of the reference.
	 * @param ref
	 *            A new style reference.
	 */
	public void addStyleRef(StyleType type, StyleRef ref) {
		styleMap.put(type, ref);
	}

	/**
	 * Get the style reference of the specified style type.
	 * 
	 * @param type
	 *            The type of the reference.
	 * @return Return the reference.
	 */
	public StyleRef getStyleRef(StyleType type) {
		return styleMap.get(type);
	}
}

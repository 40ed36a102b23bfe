/*
 * Turns a stream of VML element events into drawing shapes, which it reports to a VMLCallback.
 * start, end and characters look up each element's local name in actionMap and run the TagAction
 * found there, except inside an ignored subtree. Shape elements go through ShapeTagAction, or
 * through the textbox action when a textbox stands alone. That path creates a shape and pushes it
 * on the shapes stack together with a fresh map of path flags. It then applies the attributes and
 * CSS-style properties common to all shapes, attaches the shape to the group on top of the groups
 * stack and reports it with its z-index. Property elements (stroke, fill, shadow, imagedata,
 * textpath, path, formulas) change curShape, the shape on top. At the closing tag the recorded
 * path flags are applied, the callback is told the shape ended, and curShape reverts to the
 * enclosing shape, or to null at top level.
 */
package com.tf.drawing.openxml.vml.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Formula;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue.Unit;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_InsetMode;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;
import com.tf.drawing.util.PictureUtil;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A handler to parse VML shapes. The created shapes are reported to a {@link VMLCallback}.
 */
public class VMLHandler implements NSHandler {
	/**
	 * ID_KEY holds the number that getLongID takes from a shape's id attribute. SPID_KEY, on the
	 * next line, holds the one from its spid attribute. setCommonShapeAttrs stores both on the
	 * shape as longs. A value with no trailing digits makes getLongID throw, and then nothing is
	 * stored.
	 */
	public static final IShape.Key ID_KEY = new IShape.Key("0x000x010x020x03VMLProperty0x000x010x020x03", "ID");
	public static final IShape.Key SPID_KEY = new IShape.Key("0x000x010x020x03VMLProperty0x000x010x020x03", "SPID");
	/**
	 * List of tags that have a subtree which will not be included in the result
	 */
	private static final ArrayList<String> ignoreSubtree = new ArrayList<String>(10);
	static {
		// While the handler is inside one of these elements no action runs. So shape types,
		// backgrounds and handles never create shapes or change curShape. The position of a name
		// in this list is what ignoringSubtreeIdx records, so each name must appear only once.
		ignoreSubtree.add("shapetype");
		ignoreSubtree.add("background");
		ignoreSubtree.add("handles");
	}

	/**
	 * Used as the second shadow colour when a color2 attribute is present but its value cannot be
	 * converted.
	 */
	private static final MSOColor DEFAULT_SHADOW_COLOR2 = new MSOColor(new Color(203, 203, 203));
	// list of shapes
	private Stack<IShape> shapes = new Stack<IShape>();
	/**
	 * The open group elements, innermost on top. The top group becomes the parent of shapes
	 * created directly inside a group element, and createBounds is given it to place their
	 * rectangles. A group is pushed only after its own start processing, so the group itself is
	 * attached to and placed within its outer group.
	 */
	private Stack<GroupShape> groups = new Stack<GroupShape>();

	/**
	 * The current shape
	 */
	public IShape curShape = null;
	
	/**
	 * Receives every shape start and end, turns rectangles into bounds and registers images. It is
	 * used without null checks, so the constructor needs a non-null callback.
	 */
	private VMLCallback callback = null;

	/**
	 * Owned and maintained by the caller. getNearestParent reads it to find the element that
	 * encloses the current one. That answer decides group membership, and whether a textbox makes
	 * a shape of its own or decorates the enclosing one.
	 */
	private Stack<String> tagContext;
	/**
	 * Holds one map per open shape and runs parallel to the shapes stack. path elements write
	 * their on/off flags into the top map. The shape's end action applies those flags after all
	 * other children have run, then pops the map.
	 */
	private Stack<HashMap<String, Boolean>> paths = new Stack<HashMap<String, Boolean>>();
	
	/**
	 * Formula list for the formulas element now open. It is replaced at each formulas start,
	 * filled by f elements, and copied into an array when formulas ends.
	 */
	private ArrayList<Formula> fArray = null;

	/**
	 * An index into the ignoreSubtree array indicating whether we are currently inside an ignored subtree. If the value is -1, then
	 * we are not inside an ignored subtree.
	 */
	private int ignoringSubtreeIdx = -1;

	/**
	 * Filled once in the constructor. Names are matched by local name only, so an element with the
	 * same local name triggers the same action in any namespace.
	 */
	private HashMap<String, TagAction> actionMap;

	/**
	 * Constructs a new VMLHandler and sets the client callback object
	 * 
	 * @param callback
	 *            - The VMLCallback
	 * @param tagContext
	 *            - the stack of the currently open element names
	 */
	public VMLHandler(VMLCallback callback, Stack<String> tagContext) {
		this.tagContext = tagContext;
		this.callback = callback;

		// Shape elements (shape, group, rect, arc, curve, line, oval, polyline, roundrect, image,
		// textbox) create or decorate a shape. The remaining entries change the shape on top. Any
		// local name not registered here is passed over in silence by start and end.
		actionMap = new HashMap<String, TagAction>();
		actionMap.put("shape", new V_shapeAction());
		actionMap.put("group", new V_groupAction());
		actionMap.put("textbox", new V_textboxAction());
		actionMap.put("rect", new V_rectAction());
		actionMap.put("arc", new V_arcAction());
		actionMap.put("curve", new V_curveAction());
		actionMap.put("line", new V_lineAction());
		actionMap.put("oval", new V_ovalAction());
		actionMap.put("polyline", new V_polylineAction());
		actionMap.put("roundrect", new V_roundrectAction());
		actionMap.put("image", new V_imageAction());
		actionMap.put("stroke", new V_strokeAction());
		actionMap.put("fill", new V_fillAction());
		actionMap.put("imagedata", new V_imagedataAction());
		actionMap.put("shadow", new V_shadowAction());
		actionMap.put("textpath", new V_textpathAction());
		actionMap.put("formulas", new V_formulasAction());
		actionMap.put("f", new V_fAction());
		actionMap.put("path", new V_pathAction());
	}
	
	/**
	 * The ignore check runs before dispatch, so the element that opens an ignored subtree is
	 * itself not dispatched. Only the outermost ignored element is recorded, because the index is
	 * set only while it is still -1.
	 */
	public void start(String uri, String localName, Attributes attrs) throws SAXException {
		//check if we can start ignoring a subtree
		
		if (ignoringSubtreeIdx == -1 && ignoreSubtree.contains(localName)) {
			ignoringSubtreeIdx = ignoreSubtree.indexOf(localName);
		}
		
		if (ignoringSubtreeIdx == -1) {
			TagAction action = actionMap.get(localName);
			if (action != null) {
				action.start(localName, attrs);
			}
		}
	}
	
	/**
	 * Stops processing an element
	 * @param uri	- the element Namespace URI
	 * @param localName	- the local name of the element
	 */
	public void end(String uri, String localName) throws SAXException {
		// Ignoring ends only at a closing tag whose local name matches the element that started
		// it. The first such tag ends it, at whatever depth. Every other closing tag inside the
		// subtree is swallowed, and so is the matching one. This keeps each action's start and end
		// calls balanced.
		if (ignoringSubtreeIdx != -1 && ignoreSubtree.contains(localName)
				&& ignoringSubtreeIdx == ignoreSubtree.indexOf(localName)) {
			ignoringSubtreeIdx = -1;
		} else if (ignoringSubtreeIdx == -1) {
			TagAction action = actionMap.get(localName);
			if (action != null) {
				action.end(localName);
			}
		}
	}
	
	/**
	 * Character data goes to the action registered as "seltatec:t"; when no such action is in the
	 * map the text is dropped.
	 */
	public void characters(String str) throws SAXException {
		// Text inside an ignored subtree is dropped as well. Otherwise the text is passed as the
		// elementName argument of start, with null attributes.
		if (ignoringSubtreeIdx == -1) {
			TagAction action = actionMap.get("seltatec:t");
			if (action != null) {
				action.start(str, null);
			}
		}
	}
	
	/**
	 * @return Returns the current shape.
	 */
	public final IShape getCurrentShape() {
		return curShape;
	}
	
	/**
	 * Records the path element's on/off flags into the flag map of the enclosing shape. The
	 * shape's end action applies them only after every other property element has run. The v
	 * attribute is the one thing applied at once: it replaces the outline of an AutoShape.
	 */
	private final class V_pathAction extends TagAction {
		V_pathAction() {
			super(new String[] {"arc", "background", "curve", "group", "image", "line", "object", "oval", "pict", "polyline", "rect",
				"roundrect", "shape", "shapetype"});
		}
		
		public final void start(String elementName, Attributes attrs) throws SAXException {
			// With no open shape there is no map to write into, so a path element outside a shape
			// does nothing.
			if (curShape == null || paths.isEmpty()) {
				return;
			}
			
			HashMap<String, Boolean> pathProps = paths.peek();
			
			// Each flag is stored only when its attribute is present. Absent flags leave the
			// shape's formats untouched at the end. A value the true/false conversion rejects is
			// not caught here: the SAXException leaves start and ends parsing.
			if (ComplexType.isDefined(null, "arrowok", attrs)) {
				pathProps.put("arrowok", ST_TrueFalse.constant(attrs.getValue("arrowok")).toDrawingValue());
			}
			
			if (ComplexType.isDefined(null, "fillok", attrs)) {
				pathProps.put("fillok", ST_TrueFalse.constant(attrs.getValue("fillok")).toDrawingValue());
			}
			
			if (ComplexType.isDefined(null, "shadowok", attrs)) {
				pathProps.put("shadowok", ST_TrueFalse.constant(attrs.getValue("shadowok")).toDrawingValue());
			}
			
			if (ComplexType.isDefined(null, "strokeok", attrs)) {
				pathProps.put("strokeok", ST_TrueFalse.constant(attrs.getValue("strokeok")).toDrawingValue());
			}

			if (ComplexType.isDefined(null, "textpathok", attrs)) {
				pathProps.put("textpathok", ST_TrueFalse.constant(attrs.getValue("textpathok")).toDrawingValue());
			}
			
			// Only AutoShape carries a path, so v is ignored on a group. This runs after
			// setCommonShapeAttrs may already have set a path from the shape's own path attribute,
			// so a v on the child element wins.
			if (ComplexType.isDefined(null, "v", attrs) && curShape instanceof AutoShape) {
				VmlPath path = new VmlPath(attrs.getValue("v"));
				((AutoShape)curShape).setPath(path);
			}
		}
	}
	
	private final class V_fAction extends TagAction {
		V_fAction() {
			super(new String[] {"formulas"});
		}

		public final void start(String elementName, Attributes attrs) throws SAXException {
			// An f element without eqn adds nothing. Positions in the final array therefore count
			// only the f elements that had an equation, kept in document order. The equation text
			// is stored unparsed.
			if (ComplexType.isDefined(null, "eqn", attrs)) {
				String equationString = attrs.getValue("eqn");
				Formula f = new Formula();
				f.setEquation(equationString);
				fArray.add(f);
			}
		}
	}
	
	private final class V_formulasAction extends TagAction {
		V_formulasAction() {
			super(new String[] {"shape"});
		}

		public final void start(String elementName, Attributes attrs) throws SAXException {
			// Each formulas element starts a new list and discards any list from an earlier
			// formulas element.
			fArray = new ArrayList<Formula>();
		}
		
		public final void end(String elementName) throws SAXException {
			// Copies the list into an array in collection order. A formulas element with no usable
			// f children stores a zero-length array.
			Formula[] fs = new Formula[fArray.size()];
			
			for(int i = 0; i < fs.length; i++) {
				fs[i] = fArray.get(i);
			}
			
			// Stored on the top of the shapes stack, which is the same object as curShape while a
			// shape is open. If formulas appears outside any shape, Stack.peek throws
			// EmptyStackException.
			shapes.peek().put(AutoShape.FORMULAS, fs);
		}
	}

	/**
	 * Builds the shape's text-on-path format from the textpath attributes and its style attribute.
	 * Nothing happens when the element is switched off or no shape is open.
	 */
	private final class V_textpathAction extends ShapePropsTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			if (curShape == null) {
				return;
			}

			// on defaults to true when the attribute is absent. It is set to false before the
			// conversion is tried, so a value the conversion rejects switches the text path off
			// instead of failing.
			boolean on = true;
			if (ComplexType.isDefined(null, "on", attrs)) {
				on = false;
				try {
					on = ST_TrueFalse.constant(attrs.getValue("on")).toDrawingValue();
				} catch (SAXException ex) {
				}
			}
			
			if (on == true) {
				GeoTextFormat geoFormat = curShape.getGeoTextFormat();
				
				// A missing format, or one reporting isConstant, is replaced by a new
				// GeoTextFormat(false) before anything is set. Only that object is written back at
				// the end. The shadow, stroke, fill and text actions follow the same pattern.
				if (geoFormat == null || geoFormat.isConstant()) {
					geoFormat = new GeoTextFormat(false);
				}
	
				ComplexType.isDefined(null, "fitpath", attrs);
				ComplexType.isDefined(null, "fitshape", attrs);
				
				if (ComplexType.isDefined(null, "string", attrs)) {
					geoFormat.setString(attrs.getValue("string"));
				}
				
				HashMap<String, String> styleList = CT_Shape.getStyle(attrs);
				
				// font is read first and font-family second, so when a style has both, font-family
				// decides the font name.
				if (styleList.containsKey("font")) {
					geoFormat.setFont(styleList.get("font"));
				}
				
				if (styleList.containsKey("font-family")) {
					geoFormat.setFont(styleList.get("font-family"));
				}
				
				// Every textpath that is on starts at a size of 36. A font-size that parses
				// overwrites it. One that throws NumberFormatException leaves 36.
				geoFormat.setSize(36.0);
				if (styleList.containsKey("font-size")) {
					try {
						geoFormat.setSize(CSS2UnitValue.point(styleList.get("font-size"), Unit.pt));
					} 
					catch (NumberFormatException ex) {
					}
				}

				if (styleList.containsKey("font-style")) {
					// italic and oblique turn italics on. Any other font-style value, such as
					// normal, turns them off. Without the property the existing setting stays.
					String fs = styleList.get("font-style").toLowerCase();
					
					if (fs.equals("italic") || fs.equals("oblique")) {
						geoFormat.setItalic(true);
					} else {
						geoFormat.setItalic(false);
					}
				}
				
				if (styleList.containsKey("font-variant")) {
					// small caps are not supported
					styleList.get("font-variant").toLowerCase().equals("small-caps");
				}
				
				if (styleList.containsKey("font-weight")) {
					// Keywords map directly: bold and bolder turn bold on, normal and lighter turn
					// it off. A numeric weight splits at 500: 400 gives not bold, while 500 and
					// 700 give bold. Anything unparsable gives not bold.
					String fw = styleList.get("font-weight").toLowerCase();
					
					if (fw.equals("bold") || fw.equals("bolder")) {
						geoFormat.setBold(true);
					} else if (fw.equals("normal") || fw.equals("lighter")) {
						geoFormat.setBold(false);
					} else {
						try {
							if (Integer.parseInt(fw) < 500) {
								geoFormat.setBold(false);
							} else {
								geoFormat.setBold(true);
							}
						} catch (NumberFormatException ex) {
							geoFormat.setBold(false);
						}
					}
				}

				styleList.containsKey("mso-text-shadow");
				styleList.containsKey("text-decoration");
				
				boolean vary = false;
				// Letter rotation is stored as the vertical flag. A value the conversion rejects
				// sets it to false rather than leaving it unchanged. Same-letter-heights and
				// kerning below follow the same rule.
				if (styleList.containsKey("v-rotate-letters")) {
					String rotateLetters = styleList.get("v-rotate-letters").toLowerCase();
					try {
						vary = ST_TrueFalse.constant(rotateLetters).toDrawingValue();
						geoFormat.setVertical(vary);
					} catch (SAXException ex) {
						geoFormat.setVertical(false);
					}
				}

				boolean sameHeight = false;
				if (styleList.containsKey("v-same-letter-heights")) {
					String s = styleList.get("v-same-letter-heights").toLowerCase();
					try {
						sameHeight = ST_TrueFalse.constant(s).toDrawingValue();
						geoFormat.setSameHeight(sameHeight);
					} catch (SAXException ex) {
						geoFormat.setSameHeight(false);
					}
				}

				// The comparison ignores case. right gives 3, center 1, justify 5, letter-justify
				// 4 and stretch-justify 0. Any other value, left included, gives 2. For example,
				// "Center" becomes "center" and sets 1.
				if (styleList.containsKey("v-text-align")) {
					String align = styleList.get("v-text-align").toLowerCase();
					if (align.equals("right")) {
						geoFormat.setAlign(3);
					} else if (align.equals("center")) {
						geoFormat.setAlign(1);
					} else if (align.equals("justify")) {
						geoFormat.setAlign(5);
					} else if (align.equals("letter-justify")) {
						geoFormat.setAlign(4);
					} else if (align.equals("stretch-justify")) {
						geoFormat.setAlign(0);
					} else {
						geoFormat.setAlign(2);
					}
				}

				if (styleList.containsKey("v-text-kern")) {
					String kern = styleList.get("v-text-kern").toLowerCase();
					try {
						geoFormat.setKern(ST_TrueFalse.constant(kern).toDrawingValue());
					} catch (SAXException ex) {
						geoFormat.setKern(false);
					}
				}

				styleList.containsKey("v-text-reverse");
				styleList.containsKey("v-text-spacing-mode");
				styleList.containsKey("v-text-spacing");
				
				// Written back even when no attribute or style property was set, so a textpath
				// that is on always leaves a non-constant format on the shape.
				curShape.setGeoTextFormat(geoFormat);
			}
		}
	}

	/**
	 * Builds a shadow format from the shadow element's attributes and stores it on curShape once
	 * all attributes are read.
	 */
	private final class V_shadowAction extends ShapePropsTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			if(curShape == null) return;

			ShadowFormat shadow = curShape.getShadowFormat();
			if (shadow == null || shadow.isConstant()) {
				shadow = new ShadowFormat(false);
			}

			// A colour the conversion rejects, or one that converts to null, falls back to white.
			// On stroke, by contrast, a rejected colour is not caught.
			if (ComplexType.isDefined(null, "color", attrs)) {
				MSOColor color = null;
				
				try {
					color = ST_ColorType.toDrawingValue(attrs.getValue("color"));
				} catch (SAXException ex) {
				}

				shadow.setColor(color == null ? MSOColor.WHITE : color);
			}
			
			if (ComplexType.isDefined(null, "color2", attrs)) {
				MSOColor color2 = null;
				
				try {
					color2 = ST_ColorType.toDrawingValue(attrs.getValue("color2"));
				} catch (SAXException ex) {
				}

				shadow.setSecondColor(color2 == null ? DEFAULT_SHADOW_COLOR2 : color2);
			}
			
			// Up to six comma-separated entries are read. The first four go, in order, to the
			// X-to-X, Y-to-X, X-to-Y and Y-to-Y scale setters. The fifth and sixth are perspective
			// values multiplied by 256, so an entry converting to v becomes v × 256. Empty entries
			// are skipped, so "1,,0" sets only the first and third scales.
			if (ComplexType.isDefined(null, "matrix", attrs)) {
				String[] matrix = OpenXMLUtil.parseDelimitedString(attrs.getValue("matrix"), ",");
				if (matrix != null) {
					if (matrix.length > 0 && matrix[0].length() > 0) {
						shadow.setScaleXToX(getMatrixUnit(matrix, 0));
					}
					if (matrix.length > 1 && matrix[1].length() > 0) {
						shadow.setScaleYToX(getMatrixUnit(matrix, 1));
					}
					if (matrix.length > 2 && matrix[2].length() > 0) {
						shadow.setScaleXToY(getMatrixUnit(matrix, 2));
					}
					if (matrix.length > 3 && matrix[3].length() > 0) {
						shadow.setScaleYToY(getMatrixUnit(matrix, 3));
					}
					if (matrix.length > 4 && matrix[4].length() > 0) {
						shadow.setPerspectiveX(getMatrixUnit(matrix, 4) * 256);
					}
					if (matrix.length > 5 && matrix[5].length() > 0) {
						shadow.setPerspectiveY(getMatrixUnit(matrix, 5) * 256);
					}
				}
			}
			
			//TODO: obscured
			ComplexType.isDefined(null, "obscured", attrs);
			
			// X and Y are handled separately. A component ending in % is skipped. Any other
			// component is converted to EMU and rounded to an int, and a NumberFormatException
			// leaves the previous offset in place.
			if (ComplexType.isDefined(null, "offset", attrs)) {
				String[] offset = OpenXMLUtil.parseDelimitedString(attrs.getValue("offset"), ",");
				if (offset != null) {
					if (offset.length > 0) {
						//only use the offset if it is not a percentage
						if (offset[0].endsWith("%") == false) {
							try {
								int offsetX = Math.round(CSS2UnitValue.emu(offset[0], Unit.emu));
								shadow.setOffsetX(offsetX);
							} catch (NumberFormatException ex) {
								//do nothing
							}
						}
					}

					if (offset.length > 1) {
						//only use the offset if it is not a percentage
						if (offset[1].endsWith("%") == false) {
							try {
								int offsetY = Math.round(CSS2UnitValue.emu(offset[1], Unit.emu));
								shadow.setOffsetY(offsetY);
							} catch (NumberFormatException ex) {
								//do nothing
							}
						}
					}
				}
			}

			if (ComplexType.isDefined(null, "offset2", attrs)) {
				// When offset2 is present, both second offsets are first reset to -25400. A
				// percentage or unparsable component therefore leaves that default, not whatever
				// value was there before.
				shadow.setSecondOffsetX(-25400);
				shadow.setSecondOffsetY(-25400);
				
				String[] offset2 = OpenXMLUtil.parseDelimitedString(attrs.getValue("offset2"), ",");

				if (offset2 != null) {
					if (offset2.length > 0) {
						//only use the offset if it is not a percentage
						if (offset2[0].endsWith("%") == false) {
							try {
								int offset2X = Math.round(CSS2UnitValue.emu(offset2[0], Unit.emu));
								shadow.setSecondOffsetX(offset2X);
							} catch (NumberFormatException ex) {
								//do nothing
							}
						}
					}

					if (offset2.length > 1) {
						//only use the offset if it is not a percentage
						if (offset2[1].endsWith("%") == false) {
							try {
								int offset2Y = Math.round(CSS2UnitValue.emu(offset2[1], Unit.emu));
								shadow.setSecondOffsetY(offset2Y);
							} catch (NumberFormatException ex) {
								//do nothing
							}
						}
					}
				}
			}
			
			// Unlike colour and opacity, a rejected on value is not caught and ends parsing with a
			// SAXException.
			if (ComplexType.isDefined(null, "on", attrs)) {
				boolean shadowed = ST_TrueFalse.constant(attrs.getValue("on")).toDrawingValue();
				shadow.setShadowed(shadowed);
			}

			// An opacity the conversion rejects falls back to 1.0 instead of keeping the previous
			// value.
			if (ComplexType.isDefined(null, "opacity", attrs)) {
				double opacity = 1.0;
				try {
					opacity = ST_Double.toDouble(attrs.getValue("opacity"));
				} catch (SAXException ex) {
				}

				shadow.setOpacity(opacity);
			}
			
			// Origin X and Y are converted separately. An empty or rejected component leaves that
			// coordinate unchanged.
			if (ComplexType.isDefined(null, "origin", attrs)) {
				String[] origin = OpenXMLUtil.parseDelimitedString(attrs.getValue("origin"), ",");

				if (origin != null) {
					if (origin.length > 0 && origin[0].length() > 0) {
						try {
							shadow.setOriginX(ST_Double.toDouble(origin[0]));
						} catch (SAXException ex) {
						}
					}

					if (origin.length > 1 && origin[1].length() > 0) {
						try {
							shadow.setOriginY(ST_Double.toDouble(origin[1]));
						} catch (SAXException ex) {
						}
					}
				}
			}
			
			// The comparison ignores case. double gives 1, perspective 2, shaperelative 3,
			// drawingrelative 4 and emboss 5. Any other value, such as single, gives 0.
			if (ComplexType.isDefined(null, "type", attrs)) {
				String typeStr = attrs.getValue("type").toLowerCase();

				if (typeStr.equals("double")) {
					shadow.setType(1);
				} else if (typeStr.equals("perspective")) {
					shadow.setType(2);
				} else if (typeStr.equals("shaperelative")) {
					shadow.setType(3);
				} else if (typeStr.equals("drawingrelative")) {
					shadow.setType(4);
				} else if (typeStr.equals("emboss")) {
					shadow.setType(5);
				} else {
					shadow.setType(0);
				}
			}

			curShape.setShadowFormat(shadow);
		}
		
		/**
		 * Returns 0.0 for a missing, empty or unconvertible entry. The callers already skip empty
		 * entries, so here only a conversion failure produces the default.
		 */
		private static double getMatrixUnit(String[] matrix, int index) {
			double v = 0.0;
			
			if (matrix != null && matrix.length > index && matrix[index].length() > 0) {
				try {
					v = ST_Double.toDouble(matrix[index]);
				} catch (SAXException ex) {
					// do nothing, use the default
				}
			}
			
			return v;
		}
	}
	
	/**
	 * Registers the referenced image through addBlip and applies the picture adjustments from the
	 * attributes to the shape's blip format. These are bilevel, blacklevel, chromakey, crop, gain
	 * and grayscale.
	 */
	private final class V_imagedataAction extends ShapePropsTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			if (curShape == null) {
				return;
			}

			// Unlike the shadow and stroke actions, the fresh format is stored on the shape
			// straight away. Every later setter changes the stored object directly.
			BlipFormat blipFormat = curShape.getBlipFormat();
			if (blipFormat == null || blipFormat.isConstant()) {
				blipFormat = new BlipFormat(false);
				curShape.setBlipFormat(blipFormat);
			}

			// process the image index for this blip
			int imageIndex = addBlip(attrs);
			// A negative result means no relationship attribute gave an image, and the previous
			// image index is kept.
			if (imageIndex >= 0) {
				blipFormat.setImageIndex(imageIndex);
			}

			blipFormat = curShape.getBlipFormat();
			if (blipFormat == null || blipFormat.isConstant()) {
				blipFormat = new BlipFormat(false);
				curShape.setBlipFormat(blipFormat);
			}

			if (ComplexType.isDefined(null, "bilevel", attrs)) {
				blipFormat.setBiLevel(ST_TrueFalse.constant(attrs.getValue("bilevel")).toDrawingValue());
			}

			// blacklevel becomes brightness in three steps. convertBlacklevelToBrightness yields a
			// fraction, which is multiplied by 100 and rounded to a percentage, and PictureUtil
			// converts that to the model's scale. For example, a blacklevel converting to 0.1
			// gives 0.6 and then 60.
			if (ComplexType.isDefined(null, "blacklevel", attrs)) {
				blipFormat.setBrightness(PictureUtil.convertBrightnessPercentageToModel((int) Math
						.round(convertBlacklevelToBrightness(attrs.getValue("blacklevel")) * 100)));
			}

			// Only a chromakey of colour type 0 becomes the transparent colour, built from its int
			// value. Other types are passed over. A conversion failure is not caught.
			if (ComplexType.isDefined(null, "chromakey", attrs)) {
				MSOColor chromakey = ST_ColorType.toDrawingValue(attrs.getValue("chromakey"));
				if (chromakey != null && chromakey.getType() == 0) {
					blipFormat.setTransparentColor(new Color(chromakey.getValue()));
				}
			}

			// A crop rectangle is created only when at least one crop attribute is present, and it
			// starts as the full image (0, 0, 1, 1). Left and top take the attribute value
			// directly. Bottom and right are stored as edge positions, one minus the value: a
			// cropbottom converting to 0.25 gives bottom 0.75. A rejected value sets that edge to
			// 0.
			RatioBounds crop = null;

			if (ComplexType.isDefined(null, "cropbottom", attrs)) {
				crop = new RatioBounds(0, 0, 1, 1);
				try {
					crop.setBottom(1 - ST_Double.toDouble(attrs.getValue("cropbottom")));
				} catch (SAXException ex) {
					crop.setBottom(0);
				}
			}

			if (ComplexType.isDefined(null, "cropleft", attrs)) {
				if (crop == null) {
					crop = new RatioBounds(0, 0, 1, 1);
				}
				
				try {
					crop.setLeft(ST_Double.toDouble(attrs.getValue("cropleft")));
				} catch (SAXException ex) {
					crop.setLeft(0);
				}
			}

			if (ComplexType.isDefined(null, "cropright", attrs)) {
				if (crop == null) {
					crop = new RatioBounds(0, 0, 1, 1);
				}
				
				try {
					crop.setRight(1 - ST_Double.toDouble(attrs.getValue("cropright")));
				} catch (SAXException ex) {
					crop.setRight(0);
				}
			}

			if (ComplexType.isDefined(null, "croptop", attrs)) {
				if (crop == null) {
					crop = new RatioBounds(0, 0, 1, 1);
				}
				
				try {
					crop.setTop(ST_Double.toDouble(attrs.getValue("croptop")));
				} catch (SAXException ex) {
					crop.setTop(0);
				}
			}

			if (crop != null) {
				blipFormat.setCropBounds(crop);
			}

			// gain goes through convertGainToContrast, is multiplied by 100 and rounded to a
			// percentage, and PictureUtil then converts it to the model's contrast scale.
			if (ComplexType.isDefined(null, "gain", attrs)) {
				blipFormat.setContrast(PictureUtil.convertContrastPercentageToModel((int) Math.round(convertGainToContrast(attrs
						.getValue("gain")) * 100)));
			}

			//TODO: gamma
			ComplexType.isDefined(null, "gamma", attrs);

			if (ComplexType.isDefined(null, "grayscale", attrs)) {
				blipFormat.setGrayscale(ST_TrueFalse.constant(attrs.getValue("grayscale")).toDrawingValue());
			}
		}
	}

	/**
	 * Builds a line format from the stroke element's attributes. It uses a fresh instance when the
	 * current one is missing or constant, and stores it on curShape once all attributes are read.
	 */
	private final class V_strokeAction extends ShapePropsTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			if (curShape == null) {
				return;
			}

			LineFormat line = curShape.getLineFormat();
			if (line == null || line.isConstant()) {
				line = new LineFormat(false);
			}
			
			//TODO: althref
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "althref", attrs);

			// A colour that converts to null becomes black. A conversion exception is not caught
			// and ends parsing.
			if (ComplexType.isDefined(null, "color", attrs)) {
				MSOColor color = ST_ColorType.toDrawingValue(attrs.getValue("color"));
				line.setColor(color == null ? MSOColor.BLACK : color);
			}

			// The second colour is set only when the conversion gives a non-null colour. Otherwise
			// the previous second colour stays.
			if (ComplexType.isDefined(null, "color2", attrs)) {
				MSOColor color2 = ST_ColorType.toDrawingValue(attrs.getValue("color2"));
				
				if (color2 != null) {
					line.setSecondColor(color2);
				}
			}
			
			// Named styles are matched ignoring case: solid 0, dash 6, dashdot 8, longdash 7,
			// longdashdot 9, longdashdotdot 10. The numeric pattern "1 1" must match exactly and
			// gives 2. Any other value, including other numeric patterns, leaves the dash style
			// unchanged. For example, "Dash" sets 6.
			if (ComplexType.isDefined(null, "dashstyle", attrs)) {
				String dashstyle = attrs.getValue("dashstyle");

				if(dashstyle.equals("1 1")) {
					line.setDashStyle(2);
				} else if(dashstyle.equalsIgnoreCase("solid")) {
					line.setDashStyle(0);
				} else if (dashstyle.equalsIgnoreCase("dash")) {
					line.setDashStyle(6);
				} else if(dashstyle.equalsIgnoreCase("dashdot")) {
					line.setDashStyle(8);
				} else if(dashstyle.equalsIgnoreCase("longdash")) {
					line.setDashStyle(7);
				} else if(dashstyle.equalsIgnoreCase("longdashdot")) {
					line.setDashStyle(9);
				} else if(dashstyle.equalsIgnoreCase("longdashdotdot")) {
					line.setDashStyle(10);
				}
			}

			// Arrowhead names are case-sensitive: block 1, classic 2, diamond 3, oval 4, open 5.
			// Anything else, including none, gives 0. Start arrows further down use the same
			// mapping.
			if (ComplexType.isDefined(null, "endarrow", attrs)) {
				String endarrow = attrs.getValue("endarrow");
				
				if (endarrow.equals("block")) {
					line.setEndArrowHead(1);
				} else if (endarrow.equals("classic")) {
					line.setEndArrowHead(2);
				} else if (endarrow.equals("diamond")) {
					line.setEndArrowHead(3);
				} else if (endarrow.equals("oval")) {
					line.setEndArrowHead(4);
				} else if (endarrow.equals("open")) {
					line.setEndArrowHead(5);
				} else {
					line.setEndArrowHead(0);
				}
			}

			// short gives 0 and long gives 2. Every other value, such as medium, gives 1. The
			// width mapping below works the same way, with narrow and wide.
			if (ComplexType.isDefined(null, "endarrowlength", attrs)) {
				String endarrowlength = attrs.getValue("endarrowlength");
				
				if (endarrowlength.equals("short")) {
					line.setEndArrowLength(0);
				} else if (endarrowlength.equals("long")) {
					line.setEndArrowLength(2);
				} else {
					line.setEndArrowLength(1);
				}
			}

			if (ComplexType.isDefined(null, "endarrowwidth", attrs)) {
				String endarrowwidth = attrs.getValue("endarrowwidth");
				
				if (endarrowwidth.equals("narrow")) {
					line.setEndArrowWidth(0);
				} else if (endarrowwidth.equals("wide")) {
					line.setEndArrowWidth(2);
				} else {
					line.setEndArrowWidth(1);
				}
			}

			// square gives 1 and round gives 0. Any other value, such as flat, gives 2.
			if (ComplexType.isDefined(null, "endcap", attrs)) {
				String endcap = attrs.getValue("endcap");
				
				if (endcap.equals("square")) {
					line.setEndCapStyle(1);
				} else if (endcap.equals("round")) {
					line.setEndCapStyle(0);
				} else {
					line.setEndCapStyle(2);
				}
			}

			// tile gives 2, pattern 1 and frame 3. Any other value, such as solid, gives 0. These
			// types are the reason the line may get an image index at the end of this method.
			if (ComplexType.isDefined(null, "filltype", attrs)) {
				String filltype = attrs.getValue("filltype");
				
				if (filltype.equals("tile")) {
					line.setType(2);
				} else if (filltype.equals("pattern")) {
					line.setType(1);
				} else if (filltype.equals("frame")) {
					line.setType(3);
				} else {
					line.setType(0);
				}
			}

			//TODO: forcedash
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "forcedash", attrs);
			//TODO: href
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "href", attrs);
			//TODO: id
			ComplexType.isDefined(null, "id", attrs);
			//TODO: imagealignshape
			ComplexType.isDefined(null, "imagealignshape", attrs);
			//TODO: imageaspect
			ComplexType.isDefined(null, "imageaspect", attrs);
			//TODO: imagesize
			ComplexType.isDefined(null, "imagesize", attrs);
			//TODO: insetpen
			ComplexType.isDefined(null, "insetpen", attrs);

			// bevel gives 0 and miter gives 1. Any other value, round included, gives 2.
			if (ComplexType.isDefined(null, "joinstyle", attrs)) {
				String joinstyle = attrs.getValue("joinstyle");
				
				if (joinstyle.equals("bevel")) {
					line.setJoinStyle(0);
				} else if (joinstyle.equals("miter")) {
					line.setJoinStyle(1);
				} else {
					line.setJoinStyle(2);
				}
			}

			// The comparison ignores case. thinThin gives 1, thickThin 2, thinThick 3 and
			// thickBetweenThin 4. Any other value, such as single, gives 0.
			if (ComplexType.isDefined(null, "linestyle", attrs)) {
				String linestyle = attrs.getValue("linestyle");
				
				if (linestyle.equalsIgnoreCase("thinThin")) {
					line.setCompoundStyle(1);
				} else if (linestyle.equalsIgnoreCase("thinThick")) {
					line.setCompoundStyle(3);
				} else if (linestyle.equalsIgnoreCase("thickThin")) {
					line.setCompoundStyle(2);
				} else if (linestyle.equalsIgnoreCase("thickBetweenThin")) {
					line.setCompoundStyle(4);
				} else {
					line.setCompoundStyle(0);
				}
			}

			// Only whole numbers parse. "8" sets 8, while "8.5" throws NumberFormatException and
			// falls back to 8.0.
			if (ComplexType.isDefined(null, "miterlimit", attrs)) {
				String miterlimit = attrs.getValue("miterlimit");
				
				try {
					line.setMiterLimit(Integer.parseInt(miterlimit));
				} catch (NumberFormatException ex) {
					line.setMiterLimit(8.0);
				}
			}

			if (ComplexType.isDefined(null, "on", attrs)) {
				line.setStroked(ST_TrueFalse.constant(attrs.getValue("on")).toDrawingValue());
			}

			// An opacity the conversion rejects is not caught here and ends parsing with a
			// SAXException.
			if (ComplexType.isDefined(null, "opacity", attrs)) {
				line.setOpacity(ST_Double.toDouble(attrs.getValue("opacity")));
			}

			if (ComplexType.isDefined(null, "startarrow", attrs)) {
				String startarrow = attrs.getValue("startarrow");
				
				if (startarrow.equals("block")) {
					line.setStartArrowHead(1);
				} else if (startarrow.equals("classic")) {
					line.setStartArrowHead(2);
				} else if (startarrow.equals("diamond")) {
					line.setStartArrowHead(3);
				} else if (startarrow.equals("oval")) {
					line.setStartArrowHead(4);
				} else if (startarrow.equals("open")) {
					line.setStartArrowHead(5);
				} else {
					line.setStartArrowHead(0);
				}
			}

			if (ComplexType.isDefined(null, "startarrowlength", attrs)) {
				String startarrowlength = attrs.getValue("startarrowlength");
				
				if (startarrowlength.equals("short")) {
					line.setStartArrowLength(0);
				} else if (startarrowlength.equals("long")) {
					line.setStartArrowLength(2);
				} else {
					line.setStartArrowLength(1);
				}
			}

			if (ComplexType.isDefined(null, "startarrowwidth", attrs)) {
				String startarrowwidth = attrs.getValue("startarrowwidth");
				if (startarrowwidth.equals("narrow")) {
					line.setStartArrowWidth(0);
				} else if (startarrowwidth.equals("wide")) {
					line.setStartArrowWidth(2);
				} else {
					line.setStartArrowWidth(1);
				}
			}
			
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "title", attrs);

			// The weight is converted by CSS2UnitValue.point with Unit.emu as its second argument.
			// A value that throws NumberFormatException sets a width of 1.0.
			if (ComplexType.isDefined(null, "weight", attrs)) {
				String weight = attrs.getValue("weight");
				try {
					line.setWidth(CSS2UnitValue.point(weight, Unit.emu));
				} catch (NumberFormatException ex) {
					line.setWidth(1.0);
				}
			}
			
			
			// Any stroke with a relationship attribute gets an image index, whatever its filltype.
			// A negative result keeps the previous index.
			int imageIndex = addBlip(attrs);
			if (imageIndex >= 0) {
				line.setImageIndex(imageIndex);
			}

			curShape.setLineFormat(line);
		}
	}

	/**
	 * Builds a fill format from the fill element's attributes and stores it on curShape. When the
	 * fill type or recolor calls for it, an image is also looked up.
	 */
	private final class V_fillAction extends ShapePropsTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			if (curShape == null) {
				return;
			}

			FillFormat fill = curShape.getFillFormat();
			if (fill == null || fill.isConstant()) {
				fill = new FillFormat(false);
			}
			
			//TODO: alignshape
			ComplexType.isDefined(null, "alignshape", attrs);
			//TODO: althref
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "althref", attrs);
			
			// Only whole numbers parse. "45" sets 45, while "45.5" throws NumberFormatException
			// and sets 0.0.
			if (ComplexType.isDefined(null, "angle", attrs)) {
				try {
					fill.setGradientAngle(Integer.parseInt(attrs.getValue("angle")));
				} catch (NumberFormatException ex) {
					fill.setGradientAngle(0.0);
				}
			}

			
			//TODO: aspect
			ComplexType.isDefined(null, "aspect", attrs);
			
			if (ComplexType.isDefined(null, "color", attrs)) {
				MSOColor color = ST_ColorType.toDrawingValue(attrs.getValue("color"));
				fill.setColor(color == null ? MSOColor.WHITE : color);
			}

			// A null second colour becomes white. When the colour has type 16, bit 8 is ORed into
			// the gradient colour type and existing bits are kept: type 0 becomes 8, type 1
			// becomes 9.
			if (ComplexType.isDefined(null, "color2", attrs)) {
				MSOColor color = ST_ColorType.toDrawingValue(attrs.getValue("color2"));
				
				if (color == null) {
					color = MSOColor.WHITE;
				}
				
				fill.setSecondColor(color);

				if (color.getType() == 16) {
					fill.setGradientColorType(fill.getGradientColorType() | 8);
				}
			}

			
			// Commas are first turned into semicolons, so both separators divide entries. Each
			// entry is split into a position and a colour. A missing or rejected colour becomes
			// white, and a rejected position becomes 0.0. For example, "0 c1,1 c2" becomes two
			// elements, at the positions converted from "0" and "1". The array has one element per
			// entry, in document order.
			if (ComplexType.isDefined(null, "colors", attrs)) {
				String colors = attrs.getValue("colors");
				
				if(colors.indexOf(",") >= 0) {
					colors = colors.replaceAll(",", ";");
				}
				
				String[][] pval = OpenXMLUtil.parseDelimitedString(colors, " ", ";");
				
				if (pval != null && pval.length > 0) {
					GradientColorElement[] pairs = new GradientColorElement[pval.length];
					
					for (int i = 0; i < pairs.length; i++) {
						double pos = 0.0;
						MSOColor color = MSOColor.WHITE;
						
						if (pval[i].length > 0) {
							try {
								pos = ST_Double.toDouble(pval[i][0]);
							} catch (SAXException ex) {
								pos = 0.0;
							}
						}
	
						if (pval[i].length > 1) {
							try {
								color = ST_ColorType.toDrawingValue(pval[i][1]);
								
								if (color == null) {
									color = MSOColor.WHITE;
								}
							} catch (SAXException ex) {
								color = MSOColor.WHITE;
							}
						}
						
						pairs[i] = new GradientColorElement(color, pos);
					}
					
					fill.setGradientColors(pairs);
				}
			}
			
			//TODO: detectmouseclicks
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "detectmouseclick", attrs);

			// The converted focus is multiplied by 100, so a value converting to 0.5 stores 50 and
			// -1 stores -100. A rejected value stores 0.0.
			if (ComplexType.isDefined(null, "focus", attrs)) {
				try {
					fill.setGradientFocus(ST_Double.toDouble(attrs.getValue("focus")) * 100);
				} catch (SAXException ex) {
					fill.setGradientFocus(0.0);
				}
			}

			// The focus rectangle starts all zero and is always set on the fill, even when neither
			// focus attribute is present. focusposition (spaces read as commas) sets left and
			// right both to its X, and top and bottom both to its Y. The rectangle is therefore a
			// single point until focussize widens it.
			RatioBounds focusBounds = new RatioBounds(0.0, 0.0, 0.0, 0.0);
			if (ComplexType.isDefined(null, "focusposition", attrs)) {
				String focusPos = attrs.getValue("focusposition").replace(' ', ',');
				String fPos[] = OpenXMLUtil.parseDelimitedString(focusPos, ",");
				
				if (fPos != null) {
					if (fPos.length > 0) {
						try {
							focusBounds.setLeft(ST_Double.toDouble(fPos[0]));
							focusBounds.setRight(ST_Double.toDouble(fPos[0]));
						} catch (SAXException ex) {
							focusBounds.setLeft(0.0);
						}
					}

					if (fPos.length > 1) {
						try {
							focusBounds.setTop(ST_Double.toDouble(fPos[1]));
							focusBounds.setBottom(ST_Double.toDouble(fPos[1]));
						} catch (SAXException ex) {
							focusBounds.setTop(0.0);
						}
					}
				}
			}

			// Each size component is added to the left or top edge already set, so focussize must
			// be read after focusposition. For example, a position converting to (0.5, 0.5) and a
			// size converting to (0.2, 0.2) give left 0.5, right 0.7, top 0.5, bottom 0.7. A
			// rejected size component leaves that edge at the position.
			if (ComplexType.isDefined(null, "focussize", attrs)) {
				String focusSize = attrs.getValue("focussize").replace(' ', ',');
				String fSize[] = OpenXMLUtil.parseDelimitedString(focusSize, ",");
				
				if(fSize != null) {
					if (fSize.length > 0) {
						try {
							focusBounds.setRight(ST_Double.toDouble(fSize[0]) + focusBounds.getLeft());
						} catch (SAXException ex) {
						}
					}

					if (fSize.length > 1) {
						try {
							focusBounds.setBottom(ST_Double.toDouble(fSize[1]) + focusBounds.getTop());
						} catch (SAXException ex) {
						}
					}
				}
			}

			fill.setFocusBounds(focusBounds);
			
			//TODO: href
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "href", attrs);

			// Decides whether an image is looked up at the end. It becomes true for a recolor
			// value that converts to true, and for the tile, pattern and frame types.
			boolean rasterTypeFill = false; 
			//TODO: id
			ComplexType.isDefined(null, "id", attrs);

			// Every method value, recognised or not, leaves the fill unchanged.
			if (ComplexType.isDefined(null, "method", attrs)) {
				String method = attrs.getValue("method");

				if (method.equals("none")) {
					// ignore
				} else if (method.equals("linear")) {
					// ignore
				} else if (method.equals("any")) {
					// ignore
				} else if (method.equals("linear sigma")) {
					// ignore
				}
			}

			// A rejected on value is not caught and ends parsing. Rejected opacities below fall
			// back to 1.0 instead.
			if (ComplexType.isDefined(null, "on", attrs)) {
				fill.setFilled(ST_TrueFalse.constant(attrs.getValue("on")).toDrawingValue());
			}

			if (ComplexType.isDefined(null, "opacity", attrs)) {
				try {
					fill.setOpacity(ST_Double.toDouble(attrs.getValue("opacity")));
				} catch (SAXException ex) {
					fill.setOpacity(1.0);
				}
			}

			// opacity2 is read only from the office namespace. An unqualified opacity2 is not
			// looked at.
			if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "opacity2", attrs)) {
				try {
					fill.setSecondOpacity(ST_Double.toDouble(attrs.getValue("urn:schemas-microsoft-com:office:office", "opacity2")));
				} catch (SAXException ex) {
					fill.setSecondOpacity(1.0);
				}
			}

			//TODO: origin
			ComplexType.isDefined(null, "origin", attrs);
			//TODO: position
			ComplexType.isDefined(null, "position", attrs);
			
			
			if (ComplexType.isDefined(null, "recolor", attrs)) {
				boolean recolor = ST_TrueFalse.constant(attrs.getValue("recolor")).toDrawingValue();
				rasterTypeFill = rasterTypeFill || recolor;
			}

			//TODO: rotate
			ComplexType.isDefined(null, "rotate", attrs);
			//TODO: size
			ComplexType.isDefined(null, "size", attrs);
			//TODO: title
			ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "title", attrs);

			// The comparison ignores case. gradient gives 7, gradientradial 6, tile 2, pattern 1
			// and frame 3. Any other value, solid included, gives 0.
			if (ComplexType.isDefined(null, "type", attrs)) {
				String type = attrs.getValue("type").toLowerCase();

				if (type.equals("gradient")) {
					fill.setType(7);
				} else if (type.equals("gradientradial")) {
					fill.setType(6);
				} else if (type.equals("tile")) {
					fill.setType(2);
					rasterTypeFill = true;
				} else if (type.equals("pattern")) {
					fill.setType(1);
					rasterTypeFill = true;
				} else if (type.equals("frame")) {
					fill.setType(3);
					rasterTypeFill = true;
				} else {
					fill.setType(0);
				}
			}

			// Solid and gradient fills never look up an image, even when they carry a relationship
			// attribute, unless recolor is true.
			if (rasterTypeFill) {
				// process the image index for this blip
				int imageIndex = addBlip(attrs);
				
				if (imageIndex >= 0) {
				    fill.setImageIndex(imageIndex);
				}
			}

			// After the fill is stored, the shape's blip format is replaced by a new empty one.
			// Picture settings made earlier by imagedata, or by the image element itself, do not
			// survive a fill element that comes after them.
			curShape.setFillFormat(fill);
			BlipFormat blipFormat = new BlipFormat(false);
			curShape.setBlipFormat(blipFormat);
		}
	}

	/**
	 * What a textbox does depends on the element that encloses it. Directly under pict or group it
	 * becomes a shape of its own, set up the way ShapeTagAction.start sets one up. Anywhere else
	 * its attributes and text style are applied to the enclosing shape.
	 */
	private final class V_textboxAction extends ShapePropsTagAction {

		public final void start(String elementName, Attributes attrs) throws SAXException {
			String parentElement = getNearestParent(tagContext);
			boolean partOfGroup = "group".equals(parentElement);
			HashMap<String, String> styleList = CT_Shape.getStyle(attrs);

			// Create a new shape if this textbox is a child of pict or
			// group
			if(parentElement.equals("pict") || parentElement.equals("group")) {
				// A flag map is pushed so that end, which pops one for the same parents, stays
				// balanced with the shapes stack.
				paths.push(new HashMap<String, Boolean>());
				// Create an auto shape to carry textbox attributes
				curShape = new AutoShape(202);
				shapes.add(curShape);
				setCommonShapeAttrs(attrs, styleList, partOfGroup);

				// Text properties from the style are applied after the common attributes, onto the
				// newly created shape.
				setTextFormat(attrs, styleList);

				if(partOfGroup) {
					GroupShape parent = groups.peek();
					parent.addChild(curShape);
					curShape.setContainer(parent);
				}

				// A z-index that is missing or not a whole number is reported as 0.
				int zIndex = 0;
				if (styleList.containsKey("z-index")) {
					try {
						zIndex = Integer.parseInt(styleList.get("z-index"));
					} catch (NumberFormatException ex) {
					}
				}
				
				callback.startShape(curShape, zIndex);
			} else {
				// Inside a shape, the common attributes and text style go to the enclosing
				// curShape. A width, height or margins in the textbox's style therefore replace
				// that shape's bounds, and fill or stroke attributes change its formats.
				setCommonShapeAttrs(attrs, styleList, partOfGroup);
				setTextFormat(attrs, styleList);
			}
		}

		/**
		 * The parent is looked up again from tagContext. It must give the same answer as at start,
		 * or a shape pushed at start is not popped, or an unrelated one is.
		 */
		public final void end(String elementName) throws SAXException {
			String parentElement = getNearestParent(tagContext);

			// A shape was only created if this textbox is a child of pict or
			// group
			if(parentElement.equals("pict") || parentElement.equals("group")) {
				
				// Applies the recorded path flags exactly as ShapeTagAction.end does, then pops
				// the map.
				if (!paths.isEmpty()) {
					if (!paths.isEmpty() && curShape != null) {
						HashMap<String, Boolean> pathProps = paths.peek();
						
						if (pathProps.containsKey("arrowok") || pathProps.containsKey("strokeok")) {
							LineFormat line = curShape.getLineFormat();
							
							if (line != null && !line.isConstant()) {
								// Below that, the arrow attrs are treated as their
								// default value and their visibility is controled by
								// the stroke ok attr
								if (pathProps.containsKey("arrowok") && pathProps.get("arrowok").booleanValue() == false) {
									line.setEndArrowHead(0);
									line.setEndArrowLength(1);
									line.setEndArrowWidth(1);
									line.setStartArrowHead(0);
									line.setStartArrowLength(1);
									line.setStartArrowWidth(1);
								}
							}
	
							if (line != null && !line.isConstant() && pathProps.containsKey("strokeok")) {
								line.setStroked(pathProps.get("strokeok").booleanValue());
							}
	
							curShape.setLineFormat(line);
						}
						
						if (pathProps.containsKey("fillok")) {
							FillFormat fillFormat = curShape.getFillFormat();
							
							if (fillFormat != null && !fillFormat.isConstant()) {
								fillFormat.setFilled(pathProps.get("fillok").booleanValue());
							}
	
							curShape.setFillFormat(fillFormat);
						}
						
						if (pathProps.containsKey("shadowok")) {
							ShadowFormat shadowFormat = curShape.getShadowFormat();
							
							if (shadowFormat != null && !shadowFormat.isConstant()) {
								shadowFormat.setShadowed(pathProps.get("shadowok").booleanValue());
							}
						}

						// handle the geotext ok attribute
						if(pathProps.containsKey("textpathok") && !pathProps.get("textpathok").booleanValue()) {
							curShape.remove(IShape.GEOTEXT_FORMAT);
						}
					}
	
					paths.pop();
				}
				// The callback is told of the end while curShape is still the textbox shape. After
				// that the enclosing shape, or null, becomes current again.
				callback.endShape(curShape);

				if (!shapes.isEmpty()) {
					shapes.pop();
				}
				
				if (!shapes.isEmpty()) {
					curShape = shapes.peek();
				} else {
					curShape = null;
				}
			}
		}
	}
	
	/**
	 * Each simple shape action sets curShape to a new AutoShape with a fixed type number and then
	 * delegates. ShapeTagAction.start pushes that shape, applies the common attributes and reports
	 * it. Rect, roundrect, oval and curve work the same way.
	 */
	private final class V_arcAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(19);
			super.start(elementName, attrs);
		}
	}

	private final class V_rectAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(1);
			super.start(elementName, attrs);
		}
	}

	private final class V_shapeAction extends ShapeTagAction{
		public final void start(String elementName, Attributes attrs) throws SAXException {
			// The AutoShape type number is taken from the element's attributes by
			// CT_Shape.getType.
			int shapeID = CT_Shape.getType(attrs);
			curShape = new AutoShape(shapeID);
			super.start(elementName, attrs);
		}
	}
	
	private final class V_curveAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(0);
			super.start(elementName, attrs);
		}

	}
	
	private final class V_groupAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new GroupShape();
			super.start(elementName, attrs);
			// The group is pushed only after super.start. It is therefore attached to, and placed
			// within, its outer group, and only its children see it as parent.
			groups.add((GroupShape) curShape);
		}
		
		public final void end(String localName) throws SAXException {
    		// The group leaves the groups stack before super.end ends the shape and restores
    		// curShape. Afterwards the outer group is the parent again for any following siblings.
    		if(!groups.isEmpty()) {
    			groups.pop();
    		}
    		super.end(localName);
    	}
	}
	
	private final class V_imageAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			// After the shape is set up, picture adjustments are read from the image element's own
			// attributes, the same set imagedata reads. No image index is looked up here, so the
			// picture reference itself must come from an imagedata child.
			curShape = new AutoShape(75);
			super.start(elementName, attrs);
			
			if (curShape != null) {
				BlipFormat blipFormat = curShape.getBlipFormat();
				if (blipFormat == null || blipFormat.isConstant()) {
					blipFormat = new BlipFormat(false);
					curShape.setBlipFormat(blipFormat);
				}

				if (ComplexType.isDefined(null, "bilevel", attrs)) {
					blipFormat.setBiLevel(ST_TrueFalse.constant(attrs.getValue("bilevel")).toDrawingValue());
				}

				if (ComplexType.isDefined(null, "blacklevel", attrs)) {
					blipFormat.setBrightness(PictureUtil.convertBrightnessPercentageToModel((int) Math
							.round(convertBlacklevelToBrightness(attrs.getValue("blacklevel")) * 100)));
				}

				if (ComplexType.isDefined(null, "chromakey", attrs)) {
					MSOColor chromakey = ST_ColorType.toDrawingValue(attrs.getValue("chromakey"));
					if (chromakey != null && chromakey.getType() == 0) {
						blipFormat.setTransparentColor(new Color(chromakey.getValue()));
					}
				}

				RatioBounds crop = null;

				if (ComplexType.isDefined(null, "cropbottom", attrs)) {
					crop = new RatioBounds(0, 0, 1, 1);
					try {
						crop.setBottom(1 - ST_Double.toDouble(attrs.getValue("cropbottom")));
					} catch (SAXException ex) {
						crop.setBottom(0);
					}
				}

				if (ComplexType.isDefined(null, "cropleft", attrs)) {
					if (crop == null) {
						crop = new RatioBounds(0, 0, 1, 1);
					}
					
					try {
						crop.setLeft(ST_Double.toDouble(attrs.getValue("cropleft")));
					} catch (SAXException ex) {
						crop.setLeft(0);
					}
				}

				if (ComplexType.isDefined(null, "cropright", attrs)) {
					if (crop == null) {
						crop = new RatioBounds(0, 0, 1, 1);
					}
					
					try {
						crop.setRight(1 - ST_Double.toDouble(attrs.getValue("cropright")));
					} catch (SAXException ex) {
						crop.setRight(0);
					}
				}

				if (ComplexType.isDefined(null, "croptop", attrs)) {
					if (crop == null) {
						crop = new RatioBounds(0, 0, 1, 1);
					}
					
					try {
						crop.setTop(ST_Double.toDouble(attrs.getValue("croptop")));
					} catch (SAXException ex) {
						crop.setTop(0);
					}
				}

				if (crop != null) {
					blipFormat.setCropBounds(crop);
				}

				if (ComplexType.isDefined(null, "gain", attrs)) {
					blipFormat.setContrast(PictureUtil.convertContrastPercentageToModel((int) Math.round(convertGainToContrast(attrs
							.getValue("gain")) * 100)));
				}

				//TODO: gamma
				ComplexType.isDefined(null, "gamma", attrs);

				if (ComplexType.isDefined(null, "grayscale", attrs)) {
					blipFormat.setGrayscale(ST_TrueFalse.constant(attrs.getValue("grayscale")).toDrawingValue());
				}
			}
			
		}
	}
	
	private final class V_roundrectAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(2);
			super.start(elementName, attrs);
		}
	}
	
	private final class V_polylineAction extends ShapeTagAction {
		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(0);
			super.start(elementName, attrs);
			
			// These two default points are used when points is missing or CT_Shape.getPoints
			// throws SAXException.
			Point[] points = {new Point(0, 0), new Point(150, 150)};
			
			if(ComplexType.isDefined(null, "points", attrs)) {
				try {
					points = CT_Shape.getPoints(attrs);
				} catch(SAXException e) {
				}
			}
			
			// calculate the enclosing rectangle for the polyline
			Rectangle enclosingRect = new Rectangle();
			
			// The enclosing rectangle comes from the smallest and largest X and Y. For example,
			// points (10,20), (40,5) and (25,60) give x 10, y 5, width 30 and height 55.
			int min = points[0].x;
			for (int i = 1;i < points.length; i++) {
				if (points[i].x < min) {
					min = points[i].x;
				}
			}
			enclosingRect.x = min;
			
			min = points[0].y;
			for (int i = 1;i < points.length; i++) {
				if (points[i].y < min) {
					min = points[i].y;
				}
			}
			enclosingRect.y = min;
			
			int max = points[0].x;
			for (int i = 1;i < points.length; i++) {
				if (points[i].x > max) {
					max = points[i].x;
				}
			}
			enclosingRect.width = max - enclosingRect.x;
			
			max = points[0].y;
			for (int i = 1;i < points.length; i++) {
				if (points[i].y > max) {
					max = points[i].y;
				}
			}
			enclosingRect.height = max - enclosingRect.y;
			
			// anchor points should relative to "origo" of the vml group grid!
			curShape.setBounds(callback.createBounds(enclosingRect, "group".equals(getNearestParent(tagContext)) ? groups.peek() : null));
			
			// make every point relative to the origin of the enclosing rectangle
			for (int i = 0;i < points.length; i++) {
				// Shifts each point so the rectangle's corner becomes (0,0). In the example above,
				// (10,20) becomes (0,15), (40,5) becomes (30,0) and (25,60) becomes (15,55).
				points[i].x = (points[i].x -= enclosingRect.x);
				points[i].y = (points[i].y -= enclosingRect.y);
			}
			
			// build the path: move to the first point, then line to the others
			StringBuffer buf = new StringBuffer();
			// The path is a move to the first point, then one line command through the remaining
			// points separated by commas. It ends with "xe" when the first and last points are
			// equal, otherwise with "e". The example gives "m0,15l30,0,15,55e".
			buf.append("m");
			buf.append((points[0].x + "," + points[0].y));
			buf.append("l");
			for (int i = 1; i < points.length; i++) {
				if (i != 1) 
					buf.append(',');
				buf.append((points[i].x + "," + points[i].y));
			}
			// the polyline is closed if it starts and ends at the same point
			if (points[0].equals(points[points.length - 1])) {
				buf.append("xe");
			} else {
				buf.append("e");
			}
			((AutoShape) curShape).setPath(new VmlPath(buf.toString()));
		}
	}
	
	private final class V_ovalAction extends ShapeTagAction {

		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(3);
			super.start(elementName, attrs);
		}
	}
	
	private final class V_lineAction extends ShapeTagAction {

		public final void start(String elementName, Attributes attrs) throws SAXException {
			curShape = new AutoShape(20);
			super.start(elementName, attrs);
			
			//apparently we only need to worry about the from/to values,
			//and any CSS applied in the style attribute
			if (ComplexType.isDefined(null, "from", attrs) || ComplexType.isDefined(null, "to", attrs)) {
				Point from = parsePoint(attrs.getValue("from"));
				Point to = parsePoint(attrs.getValue("to"));
				
				// The two points are normalised to a rectangle from the smaller to the larger
				// coordinates. For example, from (100,50) and to (20,80) give x 20, y 50, width
				// 80, height 30. Like polyline, these bounds replace any style bounds after the
				// shape was reported.
				int x = Math.min(to.x, from.x);
				int y = Math.min(to.y, from.y);
				int width = Math.max(to.x, from.x);
				int height = Math.max(to.y, from.y);
				
				width -= x;
				height -= y;
				
				Rectangle bounds = new Rectangle(x, y, width, height);
				curShape.setBounds(callback.createBounds(bounds, "group".equals(getNearestParent(tagContext)) ? groups.peek() : null));
			}
		}
		
		/**
		 * Each coordinate is converted to twips and rounded. A component that throws
		 * NumberFormatException stays 0.
		 */
		private Point parsePoint(String ptStr) {
			String[] pts = OpenXMLUtil.parseDelimitedString(ptStr == null ? "0,0" : ptStr, ",");
			Unit defUnit = Unit.px;
			Point p = new Point(0, 0);
			
			//if we are part of a group, we use group coords
			if (groups.isEmpty() == false) {
				// The default unit switches to twips whenever any group is open, at any depth, not
				// only when the line's direct parent is a group.
				defUnit = Unit.twip;
			}
			
			if (pts != null && pts.length > 0) {
				try {
					p.x = Math.round(CSS2UnitValue.twip(pts[0], defUnit));
				} catch (NumberFormatException ex) {
					//default to 0 if error
				}
			}
			
			if (pts != null && pts.length > 1) {
				try {
					p.y = Math.round(CSS2UnitValue.twip(pts[1], defUnit));
				} catch (NumberFormatException ex) {
					//default to 0 if error
				}
			}
			
			return p;
		}
	}

	/**
	 * Base of the property actions (textpath, shadow, imagedata, stroke, fill, textbox). It only
	 * passes TagAction a fixed list of shape-like element names and adds no behaviour of its own.
	 */
	private abstract class ShapePropsTagAction extends TagAction {
		
		public ShapePropsTagAction() {
			super(new String[] {"arc", "background", "curve", "group", "image", "line", "object", "oval", "pict", "polyline", "rect", "roundrect", "shape", "shapedefaults", "shapetype"});
		}
	}
	
	/**
	 * Base of the shape-creating actions. Subclasses must set curShape to the new shape before
	 * calling start. end applies the path flags, reports the end and returns to the enclosing
	 * shape.
	 */
	private abstract class ShapeTagAction extends TagAction {
		
		public ShapeTagAction() {
			super(new String[] {"background", "group", "object", "pict"});
		}
		
		public void start(String elementName, Attributes attrs) throws SAXException {
			
			// The flag map is pushed first so that path children find it. Its pop in end keeps it
			// aligned with the shapes stack.
			paths.push(new HashMap<String, Boolean>());
			
			// Pushing the new shape lets end restore the enclosing shape as curShape once this one
			// closes. Property elements that follow a nested shape then apply to its parent again.
			shapes.add(curShape);
			
			String parentElement = getNearestParent(tagContext);
			boolean partOfGroup = "group".equals(parentElement);
			HashMap<String, String> styleList = CT_Shape.getStyle(attrs);

			setCommonShapeAttrs(attrs, styleList, partOfGroup);
			
			// Only a direct group parent makes the shape a child. The parent is linked in both
			// directions, by addChild and by setContainer.
			if (partOfGroup) {
				GroupShape parent = groups.peek();
				parent.addChild(curShape);
				curShape.setContainer(parent);
			}
			
			// A z-index that is missing or not a whole number is reported to the callback as 0.
			int zIndex = 0;
			if (styleList.containsKey("z-index")) {
				try {
					zIndex = Integer.parseInt(styleList.get("z-index"));
				} catch (NumberFormatException ex) {
				}
			}

			callback.startShape(curShape, zIndex);
		}

		/**
		 * Path flags are applied here, after every property child has run, so they override what
		 * stroke, fill and shadow set. arrowok false resets both arrowheads to type 0 with medium
		 * (1) length and width. strokeok sets the stroked flag. The line format is written back
		 * even when it is null or constant. shadowok changes the stored shadow in place.
		 * textpathok false removes the text-on-path format.
		 */
		public void end(String elementName) throws SAXException {
			if (!paths.isEmpty()) {
				if (!paths.isEmpty() && curShape != null) {
					HashMap<String, Boolean> pathProps = paths.peek();
					
					if (pathProps.containsKey("arrowok") || pathProps.containsKey("strokeok")) {
						LineFormat line = curShape.getLineFormat();
						
						if (line != null && !line.isConstant()) {
							// Below that, the arrow attrs are treated as their
							// default value and their visibility is controled by
							// the stroke ok attr
							if (pathProps.containsKey("arrowok") && pathProps.get("arrowok").booleanValue() == false) {
								line.setEndArrowHead(0);
								line.setEndArrowLength(1);
								line.setEndArrowWidth(1);
								line.setStartArrowHead(0);
								line.setStartArrowLength(1);
								line.setStartArrowWidth(1);
							}
						}

						if (line != null && !line.isConstant() && pathProps.containsKey("strokeok")) {
							line.setStroked(pathProps.get("strokeok").booleanValue());
						}

						curShape.setLineFormat(line);
					}
					
					if (pathProps.containsKey("fillok")) {
						FillFormat fillFormat = curShape.getFillFormat();
						
						if (fillFormat != null && !fillFormat.isConstant()) {
							fillFormat.setFilled(pathProps.get("fillok").booleanValue());
						}

						curShape.setFillFormat(fillFormat);
					}
					
					if (pathProps.containsKey("shadowok")) {
						ShadowFormat shadowFormat = curShape.getShadowFormat();
						
						if (shadowFormat != null && !shadowFormat.isConstant()) {
							shadowFormat.setShadowed(pathProps.get("shadowok").booleanValue());
						}
					}

					// handle the geotext ok attribute
					if(pathProps.containsKey("textpathok") && !pathProps.get("textpathok").booleanValue()) {
						curShape.remove(IShape.GEOTEXT_FORMAT);
					}
				}

				paths.pop();
			}
			
			// The callback sees the shape while it is still current, before the stacks are popped.
			callback.endShape(curShape);

			// Pops this shape and makes the enclosing one current, or null at top level. The
			// isEmpty checks keep an unbalanced end from throwing.
			if (!shapes.isEmpty()) {
				shapes.pop();
			}
			
			if (!shapes.isEmpty()) {
				curShape = shapes.peek();
			} else {
				curShape = null;
			}
		}
	}

	// ///////////////////////////////////////
	// Helper functions to setup the drawing
	// object
	// ///////////////////////////////////////

	/**
	 * Applies the text related style attributes to the text format of the current shape
	 */
	protected void setTextFormat(Attributes attrs, HashMap<String, String> styleList) throws SAXException {
		// Without a current shape nothing is applied.
		if (curShape == null) {
			return;
		}

		TextFormat textFormat = curShape.getTextFormat();
		if (textFormat == null || textFormat.isConstant()) {
			textFormat = new TextFormat(false);
		}

		// The text format is written back only when a property was handled. Any inset mode other
		// than custom sets changed, so in practice it stays false only in custom mode with no
		// inset and none of the style properties below.
		boolean changed = false;
		
		// rtl, in any case, gives direction 1. Every other value gives 0.
		if (styleList.containsKey("direction")) {
			if (styleList.get("direction").equalsIgnoreCase("rtl")) {
				textFormat.setDirection(1);
			} else {
				textFormat.setDirection(0);
			}
			changed = true;
		}
		
		// vertical gives 5, vertical-ideographic 1 and horizontal-ideographic 4. Every other value
		// gives 0.
		if (styleList.containsKey("layout-flow")) {
			String flow = styleList.get("layout-flow").toLowerCase();
			
			if (flow.equals("vertical")) {
				textFormat.setFlowType(5);
			} else if (flow.equals("vertical-ideographic")) {
				textFormat.setFlowType(1);
			} else if (flow.equals("horizontal-ideographic")) {
				textFormat.setFlowType(4);
			} else {
				textFormat.setFlowType(0);
			}
			changed = true;
		}

		if (styleList.containsKey("mso-direction-alt")) {
			//its just possible that a document has both direction and
			//mso-direction-alt, so this should always override
			textFormat.setDirection(2);
			changed = true;
		}
		
		// Both fit properties set the same flag. mso-fit-text-to-shape is handled second and wins
		// when a style has both. A value the conversion rejects is not caught and ends parsing.
		if (styleList.containsKey("mso-fit-shape-to-text")) {
			String fit = styleList.get("mso-fit-shape-to-text").toLowerCase();
			if (fit != null) {
				textFormat.setFitTextToShape(ST_TrueFalse.constant(fit).toDrawingValue());
			} else {
				textFormat.setFitTextToShape(false);
			}

			changed = true;
		}
		
		if (styleList.containsKey("mso-fit-text-to-shape")) {
			String fit = styleList.get("mso-fit-text-to-shape").toLowerCase();
			if (fit != null) {
				textFormat.setFitTextToShape(ST_TrueFalse.constant(fit).toDrawingValue());
			} else {
				textFormat.setFitTextToShape(false);
			}

			changed = true;
		}
		
		styleList.containsKey("mso-next-textbox");

		// Only whole numbers parse. Values other than 0, 90, 180 and -90 (270 or 45, for example)
		// and non-numbers throw SAXException, which ends parsing.
		if (styleList.containsKey("mso-rotate")) {
			String rotate = styleList.get("mso-rotate").toLowerCase();
			try {
				int rotation = Integer.parseInt(rotate);
				
				//only these rotation values are accepted
				if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != -90) {
					throw new SAXException("invalid text rotation value : " + rotate);
				}

				textFormat.setFontRotation(rotation);
				changed = true;
			} catch (NumberFormatException ex) {
				throw new SAXException("invalid text rotation value : " + rotate);
			}
		}

		//TODO: finish
		styleList.containsKey("mso-text-scale");

		// Each anchor keyword maps to its own number from 0 to 9 in the order listed. An unknown
		// keyword leaves the anchor unchanged but still marks the format changed.
		if (styleList.containsKey("v-text-anchor")) {
			String va = styleList.get("v-text-anchor").toLowerCase();
			
			if (va.equals("top")) {
				textFormat.setAnchorType(0);
			} else if (va.equals("middle")) {
				textFormat.setAnchorType(1);
			} else if (va.equals("bottom")) {
				textFormat.setAnchorType(2);
			} else if (va.equals("top-center")) {
				textFormat.setAnchorType(3);
			} else if (va.equals("middle-center")) {
				textFormat.setAnchorType(4);
			} else if (va.equals("bottom-center")) {
				textFormat.setAnchorType(5);
			} else if (va.equals("top-baseline")) {
				textFormat.setAnchorType(6);
			} else if (va.equals("bottom-baseline")) {
				textFormat.setAnchorType(7);
			} else if (va.equals("top-center-baseline")) {
				textFormat.setAnchorType(8);
			} else if (va.equals("bottom-center-baseline")) {
				textFormat.setAnchorType(9);
			}
			
			changed = true;
		}

		// none gives wrap mode 2. Every other value, square included, gives 0.
		if (styleList.containsKey("mso-wrap-style")) {
			String ws = styleList.get("mso-wrap-style").toLowerCase();
			
			if (ws.equals("none")) {
				textFormat.setWrapMode(2);
			} else {
				textFormat.setWrapMode(0);
			}
			
			changed = true;
		}

		// In custom mode the margin is set only when inset is present. In any other mode margins
		// are automatic and inset is not read.
		if (CT_Shape.getInsetmode(attrs) == ST_InsetMode.custom) {
			if(ComplexType.isDefined(null, "inset", attrs)) {
				textFormat.setMargin(CT_Shape.getInset(attrs));
				changed = true;
			}
		} else {
			textFormat.setAutoTextMargin(true);
			changed = true;
		}

		if (changed) {
			curShape.setTextFormat(textFormat);
		}
	}

	/**
	 * Adds 0.5 to the converted blacklevel to get a brightness fraction. A value the conversion
	 * rejects gives 0.5. For example, a blacklevel converting to -0.2 gives 0.3.
	 */
	private static double convertBlacklevelToBrightness(String blacklevel) {

		double b = 0.5;

		try {
			b = ST_Double.toDouble(blacklevel) + 0.5;
		} catch (SAXException ex) {
			// use the default
		}
		return b;
	}

	/**
	 * Maps gain to a contrast fraction. Gains up to 1 are halved, so 0.5 gives 0.25 and 1 gives
	 * 0.5. Larger gains use 1 - 1/(2g), so 2 gives 0.75 and 4 gives 0.875. A gain that rounds to
	 * 32768 gives exactly 1. A rejected value gives 0.5.
	 */
	private static double convertGainToContrast(String gain) {

		// convert gain to contrast

		double contrast = 0.5;
		try {
			double g = ST_Double.toDouble(gain);

			long rg = Math.round(g);

			if (rg == 32768) {
				contrast = 1;
			} else if (g <= 1) {
				contrast = g / 2;
			} else {
				contrast = 1 - 1 / (g * 2);
			}
		} catch (SAXException ex) {
			// use the default (contrast = 0.5)
		}
		return contrast;
	}

	/**
	 * Sets all the generic shape attributes and style attributes
	 */
	public void setCommonShapeAttrs(Attributes attrs, HashMap<String, String> styleList, boolean partOfGroup) throws SAXException {

		// getLongID keeps only the trailing digits, so "shape7" stores 7. An id with no trailing
		// digits throws NumberFormatException and nothing is stored.
		if(ComplexType.isDefined(null, "id", attrs)) {
			try {
				curShape.put(ID_KEY, getLongID(attrs.getValue("id")));
			} catch(NumberFormatException e) {
				// bad value, discard
			}
		}

		// An unqualified spid takes precedence. The office-namespace spid is read only when no
		// unqualified one is present.
		if(ComplexType.isDefined(null, "spid", attrs)) {
			try {
				curShape.put(SPID_KEY, getLongID(attrs.getValue("spid")));
			} catch(NumberFormatException e) {
				// bad value, discard
			}
		} else if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "spid", attrs)){
			try {
				curShape.put(SPID_KEY, getLongID(attrs.getValue("urn:schemas-microsoft-com:office:office", "spid")));
			} catch(NumberFormatException e) {
				// bad value, discard
			}
		}

		// Each adjustment value is stored at its position in the array, starting at index 0.
		if (curShape != null && ComplexType.isDefined(null, "adj", attrs)) {
			//there could be multiple adjustment values all
			//stored in one string
			int[] adj = CT_Shape.getAdj(attrs);
			if (adj != null && adj.length > 0) {
				for (int i = 0; i < adj.length; i++) {
					curShape.setAdjustValue(i, adj[i]);
				}
			}
		}

		if (curShape != null && ComplexType.isDefined(null, "path", attrs) && curShape instanceof AutoShape) {
			VmlPath path = CT_Shape.getPath(attrs);
			if (path != null) {
				((AutoShape)curShape).setPath(path);
			}
		}

        // The comparison ignores case. "x" and "y" set one flip. "x y", "xy", "y x" and "yx" set
        // both. Any other value leaves both flips as they are, since flips are only ever set to
        // true here.
        if (curShape != null && styleList.containsKey("flip")) {
			String flip = styleList.get("flip").toLowerCase();
			if(flip.equals("x")){
				curShape.setFlipH(true);
			} else if (flip.equals("y")){
				curShape.setFlipV(true);
			} else if (flip.equals("x y") || flip.equals("xy") ||flip.equals("y x")	|| flip.equals("yx")) {
				curShape.setFlipH(true);
				curShape.setFlipV(true);
			}
        }
        
        // A value ending in "fd" is a fixed-point number divided by 65536, so "5898240fd" gives
        // 90.0. A plain value is whole degrees, so "45" gives 45.0. A value that Integer.parseInt
        // rejects, such as "45.5", is not caught and leaves the method with a
        // NumberFormatException.
        if (curShape != null && styleList.containsKey("rotation")) {
            String rotation = styleList.get("rotation").toLowerCase();
            //either degrees as an integer or a fixed-point value
            //multiplied by 65536 followed by "fd"
            double d = 0;
            int i = rotation.indexOf("fd");
            
            if(i != -1) {
                i = Integer.parseInt(rotation.substring(0, i));
                d = i/65536.0;
            }else {
                i = Integer.parseInt(rotation);
                d = i;
            }
            curShape.setRotation(d);
        }
        
        // hidden, in any case, hides the shape. Any other value, visible or inherit for example,
        // shows it.
        if (curShape != null && styleList.containsKey("visibility")) {
            String vis = styleList.get("visibility").toLowerCase();
            if (vis != null && vis.equals("hidden")) {
                curShape.setHidden(true);
            } else {
                curShape.setHidden(false);
            }
        }
        
        // Each wrap distance that is present is converted to twips and rounded into the matching
        // side of the Insets that getWrapDistance returned. Sides that are absent keep their
        // values.
        if (curShape != null) {
        	Insets i = curShape.getWrapDistance();
        	
        	if (styleList.containsKey("mso-wrap-distance-left")) {
        		i.left = Math.round(CSS2UnitValue.twip(styleList.get("mso-wrap-distance-left"), Unit.twip));
        	}
 
        	if (styleList.containsKey("mso-wrap-distance-top")) {
        		i.top = Math.round(CSS2UnitValue.twip(styleList.get("mso-wrap-distance-top"), Unit.twip));
        	}

        	if (styleList.containsKey("mso-wrap-distance-right")) {
        		i.right = Math.round(CSS2UnitValue.twip(styleList.get("mso-wrap-distance-right"), Unit.twip));
        	}

        	if (styleList.containsKey("mso-wrap-distance-bottom")) {
        		i.bottom =Math.round(CSS2UnitValue.twip(styleList.get("mso-wrap-distance-bottom"), Unit.twip));
        	}
        }
        
        // Wrap coordinates are read only when mso-wrap-edited converts to true and wrapcoords is
        // present. A rejected mso-wrap-edited value is not caught and ends parsing.
        if (curShape != null) {
        	if (styleList.containsKey("mso-wrap-edited")) {
        		boolean wrapEdited = ST_TrueFalse.constant(styleList.get("mso-wrap-edited").toLowerCase()).toDrawingValue();
        		
        		if (wrapEdited && ComplexType.isDefined(null, "wrapcoords", attrs)) {
        			Point[] wrapCoords = CT_Shape.getWrapcoords(attrs);
        			
        			if (wrapCoords != null) {
        				curShape.setWrapPolygonVertices(wrapCoords);
        			}
        		}
        	}
        }
        
        if (curShape != null) {
        	// A coordinate space is created only when coordorigin or coordsize gives a value. Any
        	// part not given keeps the 0, 0, 21600, 21600 default. A coordsize alone keeps origin
        	// (0,0), and an origin alone keeps the 21600 by 21600 size.
        	Rectangle deviceRect = new Rectangle(0, 0, 21600, 21600);
            boolean changed = false;

            if (CT_Shape.isDefined(null, "coordorigin", attrs)) {
            	Point origin = CT_Shape.getCoordorigin(attrs);

            	if (origin != null) {
            		deviceRect.setLocation(origin);
            		changed = true;
            	}
            }

            if (CT_Shape.isDefined(null, "coordsize", attrs)) {
            	Dimension size = CT_Shape.getCoordsize(attrs);

            	if (size != null) {
            		deviceRect.setSize(size);
            		changed = true;
            	}
            }

            if (changed) {
            	CoordinateSpace ds = new CoordinateSpace(deviceRect);
                curShape.setCoordinateSpace(ds);
            }
        }

        //TODO: finish
        if (curShape != null) {
        	CT_Shape.isDefined("urn:schemas-microsoft-com:office:office", "connectortype", attrs);
        }
        
        // Fill attributes on the shape element itself go into a fresh copy when needed. That copy
        // is stored only if filled, a non-null fillcolor or opacity was set, so a constant default
        // is otherwise left in place.
        if (curShape != null) {
        	FillFormat fillFormat = curShape.getFillFormat();
        	
			if (fillFormat == null || fillFormat.isConstant()) {
				fillFormat = new FillFormat(false);
			}
			
			boolean changed = false;
			
			
			if (ComplexType.isDefined(null, "filled", attrs)) {
				fillFormat.setFilled(CT_Shape.getFilled(attrs));
				changed = true;
			}

			if (ComplexType.isDefined(null, "fillcolor", attrs)) {
				MSOColor fillcolor = CT_Shape.getFillcolor(attrs);
				if (fillcolor != null) {
					fillFormat.setColor(fillcolor);
					changed = true;
				}
			}

			if (ComplexType.isDefined(null, "opacity", attrs)) {
				fillFormat.setOpacity(CT_Shape.getOpacity(attrs));
				changed = true;
			}
			
			if (changed) {
				curShape.setFillFormat(fillFormat);
			}
			
        }
        
        // Stroke attributes on the shape element follow the same rule: the copy is stored only if
        // stroked, a non-null strokecolor or strokeweight was set.
        if (curShape != null) {
        	LineFormat lineFormat = curShape.getLineFormat();
        	
			if (lineFormat == null || lineFormat.isConstant()) {
				lineFormat = new LineFormat(false);
			}
			
			boolean changed = false;
			
			
			if (ComplexType.isDefined(null, "stroked", attrs)) {
				lineFormat.setStroked(CT_Shape.getStroked(attrs));
				changed = true;
			}

			if (ComplexType.isDefined(null, "strokecolor", attrs)) {
				MSOColor strokecolor = CT_Shape.getStrokecolor(attrs);
				
				if (strokecolor != null) {
					lineFormat.setColor(strokecolor);
					changed = true;
				}
			}

			if (ComplexType.isDefined(null, "strokeweight", attrs)) {
				lineFormat.setWidth(CT_Shape.getStrokeweight(attrs));
				changed = true;
			}
			
			if (changed) {
				curShape.setLineFormat(lineFormat);
			}
        }

		//position and size
        if (curShape != null) {

        	// Inside a group, left and top give the position whatever the position property says.
        	// Outside a group, margin-left and margin-top count only for non-static positioning. A
        	// static shape outside a group therefore always gets x and y 0.
        	String position = "static"; //this is the default
        	
			if (styleList.containsKey("position")) {
				position = styleList.get("position").toLowerCase();
			}
			
			
			boolean changed = false;
			int x = 0;
			int y = 0;
			int width = 0;
			int height = 0;
			

			if (partOfGroup) {
				//positioning is always relative when inside a group

				//grabbing left and top styles, even if position is static
				if(styleList.containsKey("left")) {
					changed = true;

					try {
						int m = Math.round(CSS2UnitValue.twip(styleList.get("left"), Unit.twip));
						x = m;
					} catch(NumberFormatException e){
					}
				}

				if(styleList.containsKey("top")) {
					changed = true;

					try {
						int m = Math.round(CSS2UnitValue.twip(styleList.get("top"), Unit.twip));
						y = m;
					}catch(NumberFormatException e){
					}
				}
			} else {
				if(!position.equals("static")) {
					//non-static positioning takes the location from the margins
					
					if(styleList.containsKey("margin-left")) {
						changed = true;

						try {
							int m = Math.round(CSS2UnitValue.twip(styleList.get("margin-left"), Unit.twip));
							x = m;
						}catch(NumberFormatException e){
						}
					}

					if(styleList.containsKey("margin-top")) {
						changed = true;

						try {
							int m = Math.round(CSS2UnitValue.twip(styleList.get("margin-top"), Unit.twip));
							y = m;
						}catch(NumberFormatException e){
						}
					}
				}
			}
			
			// Any of the position or size properties marks the bounds changed, even when its value
			// cannot be parsed. Such a value contributes 0, so a bad width still replaces the
			// bounds, with width 0.
			if (styleList.containsKey("width")) {
				changed = true;
				
				try {
					int m = Math.round(CSS2UnitValue.twip(styleList.get("width"), Unit.twip));
					width = m;
				} catch(NumberFormatException e) {
				}
			}
			
			if (styleList.containsKey("height")) {
				changed = true;
				
				try {
					int m = Math.round(CSS2UnitValue.twip(styleList.get("height"), Unit.twip));
					height = m;
				} catch(NumberFormatException e) {
				}
			}

			if (changed) {
				Rectangle r = new Rectangle(x, y, width, height);
				// Inside a group the rectangle is in the parent group's coordinates, and
				// createBounds is given that group. At top level it is given null.
				curShape.setBounds(callback.createBounds(r, partOfGroup ? groups.peek() : null));
			}
        }
	}

	/**
	 * Adds the given blip (specified by name) to the list of blips
	 * 
	 * @param attrs
	 *            - list of attributes to search for the name of the blip
	 * @return the index in the list of the image, or -1 if none was added
	 */
	private int addBlip(Attributes attrs) {
		// Tries the relationship pict attribute, then the relationship id, then the office relid.
		// The first one the callback accepts decides the index. Any Throwable the callback throws
		// moves on to the next candidate. The result is -1 when none is present or all fail.
		String rId = null;

		// get the image relation id and add it to list of blips
		if (ComplexType.isDefined("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict", attrs)) {
			rId = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict");
			try {
				return callback.addBlip(rId);
			} catch (Throwable t) {
				// try the next attribute
			}
		}

		// get the image relation id and add it to list of blips
		if (ComplexType.isDefined("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", attrs)) {
			rId = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
			try {
				return callback.addBlip(rId);
			} catch (Throwable t) {
				// try the next attribute
			}
		}

		// try o:relid attribute
		if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "relid", attrs)) {
			rId = attrs.getValue("urn:schemas-microsoft-com:office:office", "relid");
			try {
				return callback.addBlip(rId);
			} catch (Throwable t) {
				// try the next attribute
			}
		}

		ComplexType.isDefined(null, "src", attrs);

		return -1;
	}

	/**
	 * Returns the number at the end of a VML shape id, e.g. 1026 for "_x0000_s1026".
	 * 
	 * @param str
	 * @return id#
	 */
	public static long getLongID(String str) throws NumberFormatException {
    	
		// Scans backwards to the last non-digit character and parses everything after it. An
		// all-digit string is parsed whole. A string ending in a non-digit leaves an empty
		// substring, and Long.parseLong throws NumberFormatException. More trailing digits than a
		// long can hold also throw NumberFormatException.
		long id = 0;
    	
		int start = 0;
		for(int i = str.length()-1; i >= 0; i--) {
			if(!Character.isDigit(str.charAt(i))) {
				start = i + 1;
				break;
			}
		}
		// parse the id#
		id = Long.parseLong(str.substring(start));
		return id;
    }
}

/*
 * Imports the DrawingML markup of one drawing shape in a spreadsheet into the shape that the
 * importer is currently building. start picks a handler for each top-level element, or asks the
 * handler on top of the working stack for a child handler, and pushes it. When a top-level element
 * ends, CalcDrawingMLResultHandler reads what that handler collected and writes it onto the
 * importer's shape: fill, line, effects, bounds, connector rules, pictures, text boxes or word
 * art. Both classes share state through the importer, including its current shape, its stacks of
 * groups and group coordinate spaces, its id maps and its saved fill, line and shadow contexts.
 * Children are placed relative to coordinates stored when their group's xfrm ended, so that
 * element must be handled before theirs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBlipTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGroupTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualConnectorPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPictureLockingTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPoint2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTRelativeRectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTScene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapeStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStretchInfoPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextBodyTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextListStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CalcDrawingMLImportHandler extends DrawingMLImportHandler {
	/**
	 * Resolves theme scheme colors when run fonts, line colors, fills and shadows are converted.
	 */
	IDrawingMLSchemeColorGetter schemeColorGetter = null;
	/**
	 * Context for most top-level elements; the general fallback handler built in the constructor
	 * uses it too.
	 */
	private DrawingMLImportContext pictureContext = null;
	/**
	 * Separate element-holder context for connector properties and text bodies, whose blip store
	 * is bound to the importer and its workbook.
	 */
	private DrawingMLImportContext holderContext = null;
	/**
	 * Receives the end-of-element results of every top-level handler that start creates.
	 */
	private DrawingMLTagHandler<?> parentHandler = null;
	/**
	 * Fallback handler for unknown top-level names, for noFill and for children their enclosing
	 * handler does not resolve.
	 */
	private DrawingMLTagHandler<?> anyTagHandler = null;
	/**
	 * Importer that owns the current shape, the group and coordinate stacks and the id maps that
	 * every result is written to.
	 */
	private DrawingMLGeneralDrawingImporter precedingImporter = null;
	
	/**
	 * The importer must be non-null, because its sheet's book is read here to build the holder
	 * context's blip store. When no default handler is given, a general handler on the picture
	 * context becomes the fallback.
	 */
	public CalcDrawingMLImportHandler(DrawingMLImportContext context, 
			DrawingMLTagHandler<?> defaultHandler, IDrawingMLSchemeColorGetter schemeColorGetter,
			DrawingMLGeneralDrawingImporter importer) {
		super(context, defaultHandler);
		this.pictureContext = context;
		this.precedingImporter = importer;
		this.holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, 
				new CVDrawingMLBlipStore(precedingImporter, precedingImporter.sheet
						.getBook()));
		this.parentHandler = new CalcDrawingMLResultHandler(this);
		
		this.schemeColorGetter = schemeColorGetter;
		
		if (defaultHandler != null) {
			this.anyTagHandler = defaultHandler;
		} else {
			this.anyTagHandler = new DrawingMLCTTagGeneralHandler(this.pictureContext);
		}
	}
	
	/**
	 * Chooses the handler for an opening tag, starts it with the tag's attributes and pushes it
	 * onto workingHandlers.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void start(String uri, String localName, Attributes attrs) throws SAXException {
		
		DrawingMLTagHandler tagHandler = null;
		// Only a top-level element, seen while the stack is empty, is matched by name here; nested
		// elements are resolved by their enclosing handler in the else branch.
		if (workingHandlers.size() == 0) {

			// The first letter splits the names into two groups, so each tag is compared against
			// only one group. localName must be non-empty, because its first character is read.
			char c = localName.charAt(0);
			
			if (c < 'm') {
				if (localName.compareTo("blip") == 0) {
					tagHandler = new DrawingMLCTBlipTagHandler(pictureContext);
				} else if (localName.compareTo("cNvCxnSpPr") == 0) {
					// Connector properties and text bodies are parsed in the element-holder
					// context rather than the picture context used by the other elements.
					tagHandler = new DrawingMLCTNonVisualConnectorPropertiesTagHandler(holderContext);
				} else if (localName.compareTo("effectLst") == 0) {
					tagHandler = new DrawingMLCTEffectListTagHandler(pictureContext);
				} else if (localName.compareTo("ext") == 0) {
					tagHandler = new DrawingMLCTPositiveSize2DTagHandler(pictureContext);
				} else if (localName.compareTo("fontRef") == 0) {
					tagHandler = new DrawingMLCTFontReferenceTagHandler(pictureContext);
				} else if (localName.compareTo("gradFill") == 0) {
					tagHandler = new DrawingMLCTGradientFillPropertiesTagHandler(pictureContext);
				} else if (localName.compareTo("graphic") == 0) {
					tagHandler = new DrawingMLCTGraphicalObjectTagHandler(pictureContext, anyTagHandler);
				} else if (localName.compareTo("lstStyle") == 0) {
					tagHandler = new DrawingMLCTTextListStyleTagHandler(pictureContext);
				} else if (localName.compareTo("ln") == 0) {
					tagHandler = new DrawingMLCTLinePropertiesTagHandler(pictureContext);
				} else if (localName.compareTo("lnRef") == 0 || localName.compareTo("fillRef") == 0 || localName.compareTo("effectRef") == 0) {
					// The line, fill and effect style-matrix reference elements all share one
					// handler type.
					tagHandler = new DrawingMLCTStyleMatrixReferenceTagHandler(pictureContext);
				}
			} else {
				if (localName.compareTo("noFill") == 0) {
					// noFill has nothing to collect, so the general handler consumes it. The
					// unfilled FillFormat goes onto the shape immediately, at start, rather than
					// when the element ends.
					tagHandler = anyTagHandler;
					FillFormat fillFormat = new FillFormat();
					fillFormat.setFilled(false);
					
					precedingImporter.getShape().setFillFormat(fillFormat);
				} else if (localName.compareTo("off") == 0) {
					tagHandler = new DrawingMLCTPoint2DTagHandler(pictureContext);
				} else if (localName.compareTo("picLocks") == 0) {
					tagHandler = new DrawingMLCTPictureLockingTagHandler(pictureContext);
				} else if (localName.compareTo("scene3d") == 0) {
					tagHandler = new DrawingMLCTScene3DTagHandler(pictureContext);
				} else if (localName.compareTo("solidFill") == 0) {
					tagHandler = new DrawingMLCTSolidColorFillPropertiesTagHandler(pictureContext);
				} else if (localName.compareTo("sp3d") == 0) {
					tagHandler = new DrawingMLCTShape3DTagHandler(pictureContext);
				} else if (localName.compareTo("spPr") == 0) {
					tagHandler = new DrawingMLCTShapePropertiesTagHandler(pictureContext);
				} else if (localName.compareTo("srcRect") == 0) {
					tagHandler = new DrawingMLCTRelativeRectTagHandler(pictureContext);
				} else if (localName.compareTo("stretch") == 0) {
					tagHandler = new DrawingMLCTStretchInfoPropertiesTagHandler(pictureContext);
				} else if (localName.compareTo("style") == 0) {
					tagHandler = new DrawingMLCTShapeStyleTagHandler(pictureContext);
				} else if (localName.compareTo("txBody") == 0) {
					tagHandler = new DrawingMLCTTextBodyTagHandler(holderContext);
				} else if (localName.compareTo("xfrm") == 0) {
					// Under a group's shape properties the transform also carries a child offset
					// and extent, so it needs the group-transform handler. notifyElementEnd tells
					// the two kinds apart by the handler's class. getParent must return non-null
					// here.
					if (precedingImporter.getParent().equals("grpSpPr")) {
						tagHandler = new DrawingMLCTGroupTransform2DTagHandler(pictureContext);
					} else {
						tagHandler = new DrawingMLCTTransform2DTagHandler(pictureContext);
					}
				}
			}
			if (tagHandler == null) {
				// Unknown top-level names fall back to the general handler, so parsing continues.
				tagHandler = anyTagHandler;
			}
			// Only top-level handlers receive the result handler as parent, so only their element
			// ends reach notifyElementEnd; nested handlers are not given this parent here.
			tagHandler.setParent(parentHandler);
		} else {
			// The innermost active handler chooses the handler for a child element; a null answer
			// sends the child to the general handler.
			tagHandler = workingHandlers.lastElement().getHandler(localName);
			
			if (tagHandler == null) {
				tagHandler = anyTagHandler;
			}
		}

		// The handler is started before it is pushed, so while it reads its attributes the
		// enclosing handler is still on top of the stack.
		tagHandler.start(localName, attrs);
		workingHandlers.push(tagHandler);
	}
	
	
	/**
	 * Receives the end of each top-level element and copies the parsed result onto the owner's
	 * importer shape. Its name dispatch mirrors the one in start.
	 */
	public final static class CalcDrawingMLResultHandler extends DrawingMLImportHandler.DrawingMLResultHandler {
		/**
		 * Typed reference to the outer handler, giving access to its importer and scheme color
		 * getter.
		 */
		private CalcDrawingMLImportHandler owner = null;
		
		public CalcDrawingMLResultHandler(CalcDrawingMLImportHandler owner) {
			super(owner);

			this.owner = owner;
		}
		
		/**
		 * Called with the finished handler h of a top-level element. h is cast to the handler
		 * class that start created for that name, so the two dispatch tables must stay in step.
		 */
		@Override
		public final void notifyElementEnd(final String localName, DrawingMLTagHandler h) {

			// Same first-letter split as in start. Names that are not listed, and listed names
			// with empty branches, leave the shape unchanged.
			char c = localName.charAt(0);
			if (c < 'm') {
				if (localName.equals("blip")) {
					// A blip with no resolved result still gets an empty BlipFormat, so the shape
					// always has a blip format after a blip element; a later srcRect crops that
					// format.
					BlipFormat blipFormat = ((DrawingMLCTBlipTagHandler)h).blipFormatContext.getResultBlipFormat();
					if (blipFormat == null) {
						blipFormat = new BlipFormat();
					}
					this.owner.precedingImporter.getShape().setBlipFormat(blipFormat);
					// Both the fill and the outline of the picture shape are switched off once its
					// image is set.
					FillFormat fillFormat = new FillFormat(false);
					fillFormat.setFilled(false);
					this.owner.precedingImporter.getShape().setFillFormat(fillFormat);
					LineFormat lineFormat = new LineFormat(false);
					lineFormat.setStroked(false);
					this.owner.precedingImporter.getShape().setLineFormat(lineFormat);
				} else if (localName.equals("cNvCxnSpPr")) {
					DrawingMLCTNonVisualConnectorProperties elem = ((DrawingMLCTNonVisualConnectorPropertiesTagHandler) h).getObject();
					IShape shape = this.owner.precedingImporter.getShape();
					
					// One rule is made per connector, keyed by the connector's own shape id. Each
					// end is filled in only if the element has that end.
					Rule.ConnectorRule rule = new Rule.ConnectorRule((int)shape.getShapeID());

					int idA, idB;
					DrawingMLCTConnection stCxn = elem.stCxn;
					if (stCxn != null) {
						// idMap translates an XML id into the id already assigned to that shape.
						// An id not yet in the map is used raw, and the rule is recorded under it
						// in ruleXmlIdMap, so one rule may be listed under both end ids.
						if (this.owner.precedingImporter.idMap.containsKey(stCxn.id.value)) {
							idA = this.owner.precedingImporter.idMap.get(stCxn.id.value).intValue();
						} else {
							idA = stCxn.id.value;
							this.owner.precedingImporter.ruleXmlIdMap.put(idA, rule);
						}
						rule.shapeIDA = idA;
						rule.connectionSiteIDA = stCxn.idx;
					}
					DrawingMLCTConnection endCxn = elem.endCxn;
					if (endCxn != null) {
						if (this.owner.precedingImporter.idMap.containsKey(endCxn.id.value)) {
							idB = this.owner.precedingImporter.idMap.get(endCxn.id.value).intValue();
						} else {
							idB = endCxn.id.value;
							this.owner.precedingImporter.ruleXmlIdMap.put(idB, rule);
						}
						rule.shapeIDB = idB;
						rule.connectionSiteIDB = endCxn.idx;
					}
					
					// The rule is stored on the drawing property even when neither end is present;
					// its end fields then keep the rule's defaults.
					this.owner.precedingImporter.getDrawingProperty().rule = rule;
				} else if (localName.equals("effectLst")) {
					ShapeContext shapeContext = ((DrawingMLCTEffectListTagHandler) h).shapeContext;
					// Effect properties go to an auto shape directly, or to every shape inside a
					// group.
					this.applyShapeContext(this.owner.precedingImporter.getShape(), shapeContext);
				} else if (localName.equals("ext")) {
					
				} else if (localName.equals("gradFill")) {
					// The gradient replaces any earlier fill format wholesale, while ln applies
					// its properties onto the existing line format.
					this.owner.precedingImporter.getShape().setFillFormat(((DrawingMLCTGradientFillPropertiesTagHandler)h).fillFormatContext.getResultFillFormat());
				} else if (localName.equals("ln")) {
					((DrawingMLCTLinePropertiesTagHandler)h).lineFormatContext.applyProperties(((AutoShape)this.owner.precedingImporter.getShape()).getLineFormat());
				}
			} else {
				if (localName.equals("off")) {
					
				} else if (localName.equals("picLocks")) {
					// noChangeAspect is a Boolean, and only an explicit value changes the lock, so
					// an absent attribute keeps the shape's current setting.
					DrawingMLCTPictureLocking elem = ((DrawingMLCTPictureLocking) h.getObject());
					if (elem.noChangeAspect != null) {
						this.owner.precedingImporter.getShape().setLockAspectRatio(elem.noChangeAspect);
					}
					
				} else if (localName.equals("scene3d") || localName.equals("sp3d")) {
					
				} else if (localName.equals("spPr")) {
					// The picture-frame check is taken before any property is applied, so the type
					// can be restored at the end of this branch.
					IShape shape = this.owner.precedingImporter.getShape();
					// 75: picture frame
					boolean isImage = shape.getShapeType() == 75;
					
					ShapeContext shapeContext = ((DrawingMLCTShapePropertiesTagHandler) h).shapeContext;
					
					// set the fill format to the target handler to process fill format later.
					this.owner.precedingImporter.setFillContext(
							((DrawingMLCTShapePropertiesTagHandler)h).shapeContext.fillFormatContext);
					this.owner.precedingImporter.setLineContext(
							((DrawingMLCTShapePropertiesTagHandler)h).shapeContext.lineFormatContext);
					this.owner.precedingImporter.setShadowContext(
							((DrawingMLCTShapePropertiesTagHandler)h).shapeContext.shadowFormatContext);
					
					// Once the importer holds the fill, line and shadow contexts, they are
					// detached from the shape context, so the applyProperties call below works on
					// a context without them.
					shapeContext.fillFormatContext = null;
					shapeContext.lineFormatContext = null;
					shapeContext.shadowFormatContext = null;

					// calculate rotation
					Double rotationAngle;
					// A missing rotation counts as 0 degrees.
					if (shapeContext.drawingMLRotation != null) {
						rotationAngle = shapeContext.drawingMLRotation.doubleValue();
					} else {
						rotationAngle = 0.0;
					}

					shape.setRotation(rotationAngle);

					// Inside a group, the absolute bounds become fractions of the group's child
					// coordinate space. That space is read from the top of shapeCoordinate in EMU
					// and converted to twips to match the shape bounds. Example: a group with x 0
					// and width 1000 twips and a shape with x 250 and width 500 give left 0.25 and
					// right 0.75. A zero group extent gives infinite or NaN fractions.
					if (this.owner.precedingImporter.getGroupShape() != null) {

						FloatRectangularBounds bounds = (FloatRectangularBounds) shapeContext.bounds;
						RatioBounds childBounds;
						double x1, y1, x2, y2;

						childBounds = new RatioBounds();
						// check the rotation angle
						if (!TransformUtil.needBoundsRotation(rotationAngle)) {

							double gcx = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().x), CSS2UnitValue.Unit.emu);
							double gcy = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().y), CSS2UnitValue.Unit.emu);
							double gw = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().cx), CSS2UnitValue.Unit.emu);
							double gh = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().cy), CSS2UnitValue.Unit.emu);
							
							y1 = (bounds.getFloatY() - gcy)/gh;
							y2 = (bounds.getFloatY() + bounds.getFloatHeight() - gcy)/gh;
							x1 = (bounds.getFloatX() - gcx)/gw;
							x2 = (bounds.getFloatX() + bounds.getFloatWidth() - gcx)/gw;
							
							childBounds.setTop(y1);
							childBounds.setBottom(y2);
							childBounds.setLeft(x1);
							childBounds.setRight(x2);

							ChildBounds cb = new ChildBounds(childBounds);
							shape.setBounds(cb);
						} else {
							
							// For rotations that need it, the integer box is first passed through
							// TransformUtil.rotateBounds and then divided the same way.
							Rectangle rect = new Rectangle(bounds.getX(), bounds.getY(), 
							bounds.getWidth(), bounds.getHeight());

							TransformUtil.rotateBounds(rect);
							
							double gcx = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().x), CSS2UnitValue.Unit.emu);
							double gcy = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().y), CSS2UnitValue.Unit.emu);
							double gw = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().cx), CSS2UnitValue.Unit.emu);
							double gh = CSS2UnitValue.twip(Long.toString(this.owner.precedingImporter.shapeCoordinate.peek().cy), CSS2UnitValue.Unit.emu);
							
							y1 = (rect.getY() - gcy)/gh;
							y2 = (rect.getY() + rect.getHeight() - gcy)/gh;
							x1 = (rect.getX() - gcx)/gw;
							x2 = (rect.getX() + rect.getWidth() - gcx)/gw;
							
							childBounds.setTop(y1);
							childBounds.setBottom(y2);
							childBounds.setLeft(x1);
							childBounds.setRight(x2);
							
							ChildBounds cb = new ChildBounds(childBounds);
							shape.setBounds(cb);
						}
					}
					
					// Bounds are cleared before applyProperties, which then receives no bounds
					// from this context.
					shapeContext.bounds = null;
					shapeContext.applyProperties((AutoShape)shape);
					DrawingMLCTShapePropertiesTagHandler.turnTrapezoidTextUpright(shape, true);
					// The arc's anchor is the box of its whole ellipse (turned by a quarter where
					// the rotation needs it); the binary arc's box is its pie's. The circular
					// arrow's anchor is the box its head reaches; the binary one's is its ring's.
					if ((shape.getShapeType() == 19 || shape.getShapeType() == 99) && shape.getBounds() instanceof CVShapeBounds) {
						// The box is rebuilt in twips from the cell anchor. Each corner's column
						// or row plus its offset is turned into pixels at zoom 1 and then into
						// twips; width and height are the differences between the two corners.
						CVSheet sheet = this.owner.precedingImporter.getSheet();
						CVRCBounds rc = ((CVShapeBounds) shape.getBounds()).getRcBounds();
						int x = CVUnitConverter.pixelToTwip(CVShapeBounds.calcX(0, rc.col1, rc.colOffset1, sheet, 1f));
						int y = (int) CVUnitConverter.pixelToTwip((double) CVShapeBounds.calcY(0, rc.row1, rc.rowOffset1, sheet, 1f));
						Rectangle box = new Rectangle(x, y, CVUnitConverter.pixelToTwip(CVShapeBounds.calcX(0, rc.col2, rc.colOffset2, sheet, 1f)) - x,
								(int) CVUnitConverter.pixelToTwip((double) CVShapeBounds.calcY(0, rc.row2, rc.rowOffset2, sheet, 1f)) - y);
						// When the rotation needs turned bounds, the box is turned before arcBox
						// and turned again afterwards, so arcBox works on the unturned box.
						boolean turned = TransformUtil.needBoundsRotation(shape.getRotation());
						if (turned) {
							TransformUtil.rotateBounds(box);
						}
						box = AdjustValueConverter.arcBox(shape, box, false).getBounds();
						if (turned) {
							TransformUtil.rotateBounds(box);
						}
						// The adjusted box replaces the anchor with client bounds created by the
						// sheet.
						shape.setBounds(sheet.createClientBounds(box));
					}
					
					// a plain white fill is replaced by a scheme color
					if (shape.getFillFormat() != null) {

						// Only a color of type 0 with exactly the value 0x00ffffff is replaced.
						// Any other color, or a fill with no color, is left alone.
						if (shape.getFillFormat().getColor() != null) {
							if (shape.getFillFormat().getColor().getType() == 0) {
								
								if (shape.getFillFormat().getColor().getValue() == 0x00ffffff) {
									
									MSOColor color = new MSOColor(Color.white);
									color.setType(8);
									color.setValue(65);
									// A constant fill format is not changed in place: a new format
									// carrying the color takes its place. A non-constant format
									// just receives the color.
									if (shape.getFillFormat().isConstant()) {
										FillFormat fillFormat = new FillFormat(false);
										fillFormat.setColor(color);
										shape.setFillFormat(fillFormat);
									} else {
										shape.getFillFormat().setColor(color);
									}
								}
							}
						}
					}
					
					// An image index of zero or more registers the relationship id built from it
					// and makes the shape a picture frame; for example, index 3 registers rId3.
					if (shapeContext.blipFormatContext != null) {
						if (shapeContext.blipFormatContext.imageIndex != null
								&& shapeContext.blipFormatContext.imageIndex.intValue() >= 0) {
							this.owner.precedingImporter.registerImage("rId" + shapeContext.blipFormatContext.imageIndex);
							shape.setShapeType(75);
						}
					}
					
					// Restores the picture-frame type for a shape that already had it before the
					// steps above.
					if (isImage) {
						shape.setShapeType(75);
					}
					
				} else if (localName.equals("srcRect")) {
					
					// Assumes the shape already has a blip format, as set when a blip element
					// ended; the relative rectangle becomes its crop bounds.
					RatioBounds rect = DrawingMLFilterUtil.getRatioBounds(((DrawingMLCTRelativeRectTagHandler) h).getObject());
					
					this.owner.precedingImporter.getShape().getBlipFormat().setCropBounds(rect);
				} else if (localName.equals("stretch")) {
					
				} else if (localName.equals("style")) {
					// set the style matrix
					HashMap<StyleType, StyleRef> map = ((DrawingMLCTShapeStyleTagHandler)h).styleMap;
					// The map is handed to the importer as it is.
					this.owner.precedingImporter.setStyleMap(map);
				} else if (localName.equals("txBody")) {

					DrawingMLCTTextBody body = ((DrawingMLCTTextBodyTagHandler)h).getObject();
					
					// Word art is chosen as soon as any regular run carries an effect. The whole
					// body then becomes word art and no text box is filled.
					DrawingMLCTRegularTextRun wordArt = findWordArtTextRun(body);
					
					CellFont fontInfo = owner.precedingImporter.getDefaultFont();
					
					if (wordArt != null) {
						processWordArt(body, wordArt, fontInfo);
					} else {
						processTextBox(body, fontInfo);
					}
					
				} else if (localName.equals("xfrm")) {

					// A group's own transform has no current shape, so the group shape being built
					// is used instead.
					IShape shape = this.owner.precedingImporter.getShape();
					if (shape == null) {
						shape = this.owner.precedingImporter.getGroupShape();
					}
					
					if (h instanceof DrawingMLCTGroupTransform2DTagHandler) {
						DrawingMLCTGroupTransform2D tx2D = 
								((DrawingMLCTGroupTransform2DTagHandler)h).getObject();
						// The group's child offset and extent are written into the coordinate
						// entry on top of the stack. The spPr and xfrm ends of its children divide
						// by these values.
						this.owner.precedingImporter.shapeCoordinate.peek().x = tx2D.chOff.getX().value;
						this.owner.precedingImporter.shapeCoordinate.peek().y = tx2D.chOff.getY().value;
						this.owner.precedingImporter.shapeCoordinate.peek().cx = tx2D.chExt.getCx().value;
						this.owner.precedingImporter.shapeCoordinate.peek().cy = tx2D.chExt.getCy().value;
						if (tx2D.flipH != null) {
							shape.setFlipH(tx2D.flipH);
						}
						if (tx2D.flipV != null) {
							shape.setFlipV(tx2D.flipV);
						}
						if (tx2D.rot != null) {
							shape.setRotation(tx2D.rot.getFloatValue());
						}
						
						// A nested group, with more than one group on the stack, is placed
						// relative to its parent group's child coordinates. Example: a parent with
						// x 0 and cx 1000 and a group with off x 100 and ext cx 400 give left 0.1
						// and right 0.5. Here off and ext are read without null checks.
						if (this.owner.precedingImporter.groupShape.size() > 1) {
							RatioBounds ratio = new RatioBounds();
							
							double gx, gy, gw, gh;
							gx = this.owner.precedingImporter.getParentCoordinate().x;
							gy = this.owner.precedingImporter.getParentCoordinate().y;
							gw = this.owner.precedingImporter.getParentCoordinate().cx;
							gh = this.owner.precedingImporter.getParentCoordinate().cy;
							
							double y1 = (tx2D.off.getY().value.longValue() - gy) / gh;
							double y2 = (tx2D.off.getY().value + tx2D.ext.getCy().value - gy) / gh;
							double x1 = (tx2D.off.getX().value.longValue() - gx) / gw;
							double x2 = (tx2D.off.getX().value + tx2D.ext.getCx().value - gx) / gw;
							
							ratio.setTop(y1);
							ratio.setBottom(y2);
							ratio.setLeft(x1);
							ratio.setRight(x2);
							
							shape.setBounds(new ChildBounds(ratio));
						} else {
							
							// A top-level group gets absolute bounds only when it has none yet and
							// both off and ext are present. EMU are turned into pixels and scaled
							// by the sheet zoom, and the rectangle takes ext as its width and
							// height.
							if (shape.getBounds() == null && tx2D.ext != null && tx2D.off != null) { 
								int shapeLeft, shapeTop, shapeRight, shapeBottom;

								float zoomRatio = this.owner.precedingImporter.getSheet().getZoomRatio();
								
								shapeLeft = (int)(CSS2UnitValue.pixel(Integer.toString(tx2D.off.getX().value.intValue()), CSS2UnitValue.Unit.emu) * zoomRatio);
								shapeTop = (int)(CSS2UnitValue.pixel(Integer.toString(tx2D.off.getY().value.intValue()), CSS2UnitValue.Unit.emu) * zoomRatio);
								shapeRight = (int)(CSS2UnitValue.pixel(Integer.toString(tx2D.ext.getCx().value.intValue()), CSS2UnitValue.Unit.emu) * zoomRatio);
								shapeBottom =  (int)(zoomRatio * CSS2UnitValue.pixel(Integer.toString(tx2D.ext.getCy().value.intValue()), CSS2UnitValue.Unit.emu));
								
								java.awt.Rectangle bounds = new java.awt.Rectangle(shapeLeft, shapeTop, shapeRight, shapeBottom);
								shape.setBounds(this.owner.precedingImporter.getSheet().createClientBounds(bounds));
							} 
						}
					} else {
						DrawingMLCTTransform2D tx2D = 
								((DrawingMLCTTransform2DTagHandler)h).getObject();

						if (tx2D.getFlipH() != null) {
							shape.setFlipH(tx2D.getFlipH());
						}
						if (tx2D.getFlipV() != null) {
							shape.setFlipV(tx2D.getFlipV());
						}
						if (tx2D.getRot() != null) {
							shape.setRotation(tx2D.getRot().getFloatValue());
						}
						// Inside any group, with one or more on the stack, the shape is placed as
						// fractions of the innermost group's child coordinates, all in EMU.
						// Example: chOff x 0, chExt cx 914400, off x 228600 and ext cx 457200 give
						// left 0.25 and right 0.75.
						if (this.owner.precedingImporter.groupShape.size() > 0) {
							RatioBounds ratio = new RatioBounds();
							
							double gx, gy, gw, gh;
							gx = this.owner.precedingImporter.shapeCoordinate.peek().x;
							gy = this.owner.precedingImporter.shapeCoordinate.peek().y;
							gw = this.owner.precedingImporter.shapeCoordinate.peek().cx;
							gh = this.owner.precedingImporter.shapeCoordinate.peek().cy;
							
							double y1 = (tx2D.getOff().getY().value.longValue() - gy) / gh;
							double y2 = (tx2D.getOff().getY().value + tx2D.getExt().getCy().value - gy) / gh;
							double x1 = (tx2D.getOff().getX().value.longValue() - gx) / gw;
							double x2 = (tx2D.getOff().getX().value + tx2D.getExt().getCx().value - gx) / gw;
							
							// The child extent in EMU is also kept on the importer's property.
							this.owner.precedingImporter.property.childCx = tx2D.getExt().getCx().value.intValue();
							this.owner.precedingImporter.property.childCy = tx2D.getExt().getCy().value.intValue();
							
							ratio.setTop(y1);
							ratio.setBottom(y2);
							ratio.setLeft(x1);
							ratio.setRight(x2);
							
							shape.setBounds(new ChildBounds(ratio));
						} else {
							
							// A shape outside any group gets absolute bounds only when it has none
							// yet and both off and ext are present. Unlike the top-level group
							// branch, no zoom factor is applied.
							if (shape.getBounds() == null && tx2D.getExt() != null && tx2D.getOff() != null) { 
								int shapeLeft, shapeTop, shapeRight, shapeBottom;

								shapeLeft = (int)CSS2UnitValue.pixel(Integer.toString(tx2D.getOff().getX().value.intValue()), CSS2UnitValue.Unit.emu);
								shapeTop = (int)CSS2UnitValue.pixel(Integer.toString(tx2D.getOff().getY().value.intValue()), CSS2UnitValue.Unit.emu);
								shapeRight = (int)CSS2UnitValue.pixel(Integer.toString(tx2D.getExt().getCx().value.intValue()), CSS2UnitValue.Unit.emu);
								shapeBottom =  (int)CSS2UnitValue.pixel(Integer.toString(tx2D.getExt().getCy().value.intValue()), CSS2UnitValue.Unit.emu);
								
								java.awt.Rectangle bounds = new java.awt.Rectangle(shapeLeft, shapeTop, shapeRight, shapeBottom);
								shape.setBounds(this.owner.precedingImporter.getSheet().createClientBounds(bounds));
							} 
						}
					}
				}
			}

		}
	
		/**
		 * Applies effect properties to an auto shape, or recursively to every child of a group at
		 * any depth; other kinds of shape are skipped.
		 */
		private void applyShapeContext(IShape shape, ShapeContext context) {
			if (shape instanceof AutoShape) {
				context.applyProperties((AutoShape)shape);
			} else if (shape instanceof GroupShape) {
				GroupShape gs = (GroupShape)shape;
				int size = gs.getShapeList().size();
				for (int i = 0; i < size; i++) {
					applyShapeContext(gs.getChild(i), context);
				}
			}
		}
		
		/**
		 * Returns the first regular run, in paragraph and run order, that has text, character
		 * properties and at least one actual effect, or null when no run does. Fields and line
		 * breaks are never chosen.
		 */
		private static DrawingMLCTRegularTextRun findWordArtTextRun(DrawingMLCTTextBody body) {

			Iterator<DrawingMLCTTextParagraph> itorP = body.ps.iterator();
			while (itorP.hasNext()) {
				DrawingMLCTTextParagraph p = itorP.next();
				for (DrawingMLEGTextRun r: p._EG_TextRuns) {
					if (r.object instanceof DrawingMLCTRegularTextRun) {
						DrawingMLCTRegularTextRun run = (DrawingMLCTRegularTextRun) r.object;
						if (run.t == null || run.rPr == null) {
							continue;
						}
						
						// a run with at least one effect is treated as word art
						if (run.rPr._EG_EffectProperties == null) {
							continue;
						}
						Object ep = run.rPr._EG_EffectProperties.getObject();

						if (ep == null) {
							continue;
						}
						// An effect list counts if any of its eight effect kinds is set; an effect
						// container counts if any of its entries holds an effect object.
						if (ep instanceof DrawingMLCTEffectList) {
							DrawingMLCTEffectList epList = 
									(DrawingMLCTEffectList)ep;
							if (epList.getBlur() != null 
									|| epList.getFillOverlay() != null 
									|| epList.getGlow() != null 
									|| epList.getInnerShdw() != null 
									|| epList.getOuterShdw() != null 
									|| epList.getPrstShdw() != null 
									|| epList.getReflection() != null 
									|| epList.getSoftEdge() != null) {
								
								return run;
							}
						} else if (ep instanceof DrawingMLCTEffectContainer) {
							DrawingMLCTEffectContainer epList = 
									(DrawingMLCTEffectContainer)ep;
							boolean doesExist = false;
							for (DrawingMLEGEffect effect: epList._EG_Effects) {
								if (effect.object != null) {
									doesExist = true;
									break;
								}
							}
							if (doesExist) {
								return run;
							}
						}
					}
				}
			}
			
			return null;
		}
		
		/**
		 * Builds or extends the shape's client text box from the body. Body properties set the
		 * vertical anchor, autofit and margins on the text format. Paragraph text is joined with
		 * newlines, and every regular run adds a Strun giving its start offset and font index.
		 */
		private void processTextBox(DrawingMLCTTextBody body, CellFont fontInfo) {

			// now iterate through paragraphs
			Iterator<DrawingMLCTTextParagraph> itorP = body.ps.iterator();
    
			StringBuilder textAll = new StringBuilder();
			
			IShape shape = this.owner.precedingImporter.getShape();
			List<Strun> runList = new ArrayList<Strun>(4);

			CVSheet sheet = this.owner.precedingImporter.getSheet();
			CellFontMgr fontMgr = sheet.getBook().getCellFontMgr();
			
			// set the default value: left, top
			int alignH = 8388608;
			// alignV stays 0 when the anchor is missing or not recognised.
			int alignV = 0;
			if (body.bodyPr != null) {

				if (body.bodyPr.anchor != null) {
					if (body.bodyPr.anchor.equals("b")) {
						alignV = 1048576;
					} else {
						if (body.bodyPr.anchor.equals("ctr")) {
							alignV = 524288;
						} else if (body.bodyPr.anchor.equals("dist")) {
							alignV = 4194304;
						} else if (body.bodyPr.anchor.equals("just")) {
							alignV = 2097152;
						} else if (body.bodyPr.anchor.equals("t")) {
							alignV = 0;
						}
					}
				}
					
				// A non-constant text format already on the shape is updated in place; otherwise a
				// new one is made.
				TextFormat textFormat;
				if (shape.getTextFormat() != null && !shape.getTextFormat().isConstant()) {
					textFormat = shape.getTextFormat();
				} else {
					textFormat = new TextFormat(false);
				}
				// Shape autofit and normal autofit both map to fitting the text to the shape. With
				// no autofit element, the format's previous setting stays.
				if (body.bodyPr._EG_TextAutofit != null) {
					if (body.bodyPr._EG_TextAutofit.object instanceof DrawingMLCTTextShapeAutofit) {
						textFormat.setFitTextToShape(true);
					} else if (body.bodyPr._EG_TextAutofit.object instanceof DrawingMLCTTextNormalAutofit) {
						textFormat.setFitTextToShape(true);
					} else if (body.bodyPr._EG_TextAutofit.object instanceof DrawingMLCTTextNoAutofit) {
						textFormat.setFitTextToShape(false);
					}
				}

				// With no inset given, the margins are automatic. Once any inset is given, each
				// given inset is divided by 639 with integer division, and each missing one takes
				// its default: 72 for top and bottom, 143 for left and right. Example: an lIns of
				// 91440 gives 143.
				if (body.bodyPr.bIns == null
						&& body.bodyPr.tIns == null
						&& body.bodyPr.lIns == null
						&& body.bodyPr.rIns == null) {
					textFormat.setAutoTextMargin(true);
				} else {
					textFormat.setAutoTextMargin(false);
					int insetBottom, insetTop, insetRight, insetLeft;
					insetBottom = body.bodyPr.bIns != null ? body.bodyPr.bIns.value.intValue()/639 : 72;
					insetTop = body.bodyPr.tIns != null ? body.bodyPr.tIns.value.intValue()/639 : 72;
					insetRight = body.bodyPr.rIns != null ? body.bodyPr.rIns.value.intValue()/639 : 143;
					insetLeft = body.bodyPr.lIns != null ? body.bodyPr.lIns.value.intValue()/639 : 143;
					// java.awt.Insets takes top, left, bottom, right in that order.
					textFormat.setMargin(new Insets(insetTop, insetLeft, insetBottom, insetRight));
				}
				
				shape.setTextFormat(textFormat);
			}

			// Text already in the shape's text box is kept, and the new text is appended after it
			// and a newline.
			CVTextObject textbox = (CVTextObject)this.owner.precedingImporter.getShape().getClientTextbox();
			if (textbox != null && textbox.getText() != null
					&& textbox.getText().length() > 0) {
				textAll.append(textbox.getText() + '\n');
			}
			
			while (itorP.hasNext()) {

				DrawingMLCTTextParagraph p = itorP.next();
				// Every paragraph after the first starts on a new line, and so does the first when
				// earlier text exists. Existing text "AB" therefore becomes "AB\n\n" before the
				// first paragraph's text.
				if (textAll.length() > 0) {
					textAll.append('\n');
				}

				if (p.pPr != null) {

					/*
					 * a_ctr (Center) 0x0000 0x01000000 a_dist (Distributed) 0x0000 0x20000000 
					 * a_just (Justified) 0x0000 0x08000000 
					 * a_justLow (Justified Low) 0x0000 0x08000000 
					 * a_l (Left) 0x0001 0x00800000 
					 * a_r (Right) 0x0002 0x02000000
					 * a_thaiDist (Thai Distributed) 0x0000 0x20000000
					 */

					// first set the horizontal alignment
					if (p.pPr.algn != null) {
						// One alignment applies to the whole text box, so the last paragraph that
						// sets algn decides it. An unrecognised value keeps the previous one.
						if (p.pPr.algn.compareTo("ctr") == 0) {
							alignH = 16777216;
						} else if (p.pPr.algn.compareTo("dist") == 0) {
							alignH = 536870912;
						} else if (p.pPr.algn.compareTo("just") == 0) {
							alignH = 134217728;
						} else if (p.pPr.algn.compareTo("justLow") == 0) {
							alignH = 134217728;
						} else if (p.pPr.algn.compareTo("l") == 0) {
							alignH = 8388608;
						} else if (p.pPr.algn.compareTo("r") == 0) {
							alignH = 33554432;
						} else if (p.pPr.algn.compareTo("thaiDist") == 0) {
							alignH = 536870912;
						}
					}
				}

				// Fields and line breaks add text but no Strun entry.
				for (DrawingMLEGTextRun run: p._EG_TextRuns) {
					if (run.object instanceof DrawingMLCTTextField) {

						DrawingMLCTTextField tf = (DrawingMLCTTextField)run.object;
						textAll.append(tf.t);
					} else if (run.object instanceof DrawingMLCTTextLineBreak) {

						textAll.append("\n");
					} else if (run.object instanceof DrawingMLCTRegularTextRun) {

						DrawingMLCTRegularTextRun rt =
								(DrawingMLCTRegularTextRun)run.object;
						
						CellFont font;
						// A run without character properties gets the default font's name, size,
						// color and family, with bold, italic and the other flags cleared.
						if (rt.rPr != null) {
							font = XlsxReadUtil.getFontFromTextProperties(sheet, rt.rPr, 
									this.owner.schemeColorGetter, fontInfo, false, false);
						} else {
							font = new CellFont(fontInfo.getName(), fontInfo.getSize(), fontInfo.getFontColor(), 
									false, false, (byte)0, false, (byte)0, fontInfo.getFamily());
						}
						// The Strun offset is the length of all the text before this run,
						// including any earlier text-box text, cast to short. The font index comes
						// from the workbook's font manager.
						int idx = fontMgr.getIndexOf(font);
						runList.add(new Strun((short) textAll.length(), (short) idx));
						textAll.append(rt.t);
						
					}
				}
			}
			
			// With no text at all, no text or alignment is written and no text box is created.
			if (textAll.length() != 0) {

				if (textbox == null) {
					textbox = new CVTextObject();
					this.owner.precedingImporter.getShape().setClientTextbox(textbox);
				}
				textbox.setText(textAll.toString());
				textbox.setAlcH(alignH);
				textbox.setAlcV(alignV);
	
				if (runList.size() > 0) {
					Strun[] struns;
					// New runs are appended after any runs the text box already had, in order;
					// their offsets already count the earlier text.
					if (textbox.getStruns() != null && textbox.getStruns().length != 0) {
						struns = new Strun[textbox.getStruns().length + runList.size()];
						int idx = 0;
						for (idx = 0; idx < textbox.getStruns().length; idx++) {
							struns[idx] = textbox.getStruns()[idx];
						}
						for (int j = 0; j < runList.size(); j++, idx++) {
							struns[idx] = runList.get(j);
						}
					} else {
						struns = new Strun[runList.size()];
						for (int j = 0; j < runList.size(); j++) {
							struns[j] = runList.get(j);
						}
					}
					textbox.setStruns(struns);
				}
			}
		}
		
		/**
		 * Sets the line color and opacity from a solid fill, or from only the first stop of a
		 * gradient; any other line fill leaves the format unchanged. Alpha runs from 0 to 255 and
		 * is divided by 255.0, so 128 gives about 0.50.
		 */
		private void setLineColor(LineFormat lineFormat, DrawingMLEGLineFillProperties lineFill) {

			Object obj = lineFill.getObject();
			
			if (obj instanceof DrawingMLCTSolidColorFillProperties) {
				MSOColorContext colorCtx = DrawingMLThemeUtil.convertEGColorChoice(
						((DrawingMLCTSolidColorFillProperties)obj).getEGColorChoice(), this.owner.schemeColorGetter);
				lineFormat.setColor(colorCtx.getResultMSOColor());
				lineFormat.setOpacity(colorCtx.getResultAlpha() / 0xFFp0);
			} else if (obj instanceof DrawingMLCTGradientFillProperties) {
				// only the first gradient stop is used as the line color
				Iterator<DrawingMLCTGradientStop> itor = 
						((DrawingMLCTGradientFillProperties)obj).getGsLst().getGss();

				if (itor.hasNext()) {
					DrawingMLCTGradientStop gradientStop = itor.next();
					MSOColorContext colorCtx = DrawingMLThemeUtil.convertEGColorChoice(
							gradientStop.getEGColorChoice(), this.owner.schemeColorGetter);
					lineFormat.setColor(colorCtx.getResultMSOColor());
					lineFormat.setOpacity(colorCtx.getResultAlpha() / 0xFFp0);
				}
			}
		}
		
		/**
		 * Maps a DrawingML fill choice onto the fill format. noFill only clears filled; a solid
		 * fill sets the alpha-merged color and type 0; a gradient sets type 7 with its stops.
		 * Other fill kinds leave the format unchanged.
		 */
		private void setFillColor(FillFormat fillFormat, DrawingMLEGFillProperties properties) {
			Object obj = properties.getObject();
			
			if (obj instanceof DrawingMLCTNoFillProperties)  {
				fillFormat.setFilled(false);
			}  else if (obj instanceof DrawingMLCTSolidColorFillProperties) {
				DrawingMLCTSolidColorFillProperties castedObj = (DrawingMLCTSolidColorFillProperties)obj;
				MSOColorContext colorContext = DrawingMLThemeUtil.convertEGColorChoice(castedObj.getEGColorChoice(),
						this.owner.schemeColorGetter);
				fillFormat.setColor(colorContext.getAlphaMergedMSOColor());				
				fillFormat.setType(0);
				fillFormat.setFilled(true);
			} else if (obj instanceof DrawingMLCTGradientFillProperties) {
				DrawingMLCTGradientFillProperties castedObj = (DrawingMLCTGradientFillProperties)obj;

				if (castedObj.getEGShadeProperties() != null) {
					if (castedObj.getEGShadeProperties().getObject() instanceof DrawingMLCTLinearShadeProperties) {
						DrawingMLCTLinearShadeProperties linearProperty = (DrawingMLCTLinearShadeProperties) castedObj.getEGShadeProperties().getObject();
						// Only a linear shade that has an angle sets the gradient angle.
						if (linearProperty.getAng() != null) {
							fillFormat.setGradientAngle(linearProperty.getAng().value.getFloatValue());
						}
					} else {
						castedObj.getEGShadeProperties().getObject();
					} 
				}
				
				// Stops keep their document order, each with its alpha-merged color and position.
				// The gradient color type is set only when at least one stop exists.
				Iterator<DrawingMLCTGradientStop> itor = castedObj.getGsLst().getGss();
				List<GradientColorElement> gradientColors = new ArrayList<GradientColorElement>();
				while (itor.hasNext()) {
					DrawingMLCTGradientStop gradientStop = itor.next();
					MSOColorContext colorContext = DrawingMLThemeUtil.convertEGColorChoice(gradientStop.getEGColorChoice(),
							this.owner.schemeColorGetter);
					gradientColors.add(new GradientColorElement(colorContext.getAlphaMergedMSOColor(), 
							gradientStop.getPos().value.getFloatValue()));
				}
				if (gradientColors.size() > 0) {
					int size = gradientColors.size();
					GradientColorElement[] elementArray = new GradientColorElement[size];
					for (int i = 0; i < size; i++) {
						elementArray[i] = gradientColors.get(i);
					}
					fillFormat.setGradientColors(elementArray);
					fillFormat.setGradientColorType(1073741827);
				}
				
				fillFormat.setType(7);
				fillFormat.setFilled(true);
			}
		}
		
		/**
		 * Builds a shadow from a preset shadow effect: color and alpha always, then direction,
		 * distance and preset when present. Other fields keep the context's defaults.
		 */
		private ShadowFormat getShadowFormat(DrawingMLCTPresetShadowEffect effect) {
			ShadowFormatContext shadowContext = new ShadowFormatContext();
			MSOColorContext colorContext = DrawingMLThemeUtil.convertEGColorChoice(effect.getEGColorChoice(), 
					this.owner.schemeColorGetter);
			shadowContext.shadowColor = colorContext.getAlphaMergedMSOColor();
			shadowContext.alpha = colorContext.getResultAlpha() / 0xFFp0;
			
			if (effect.getDir() != null) {
				shadowContext.dir = effect.getDir().value.getValueInDegree();
			}
			if (effect.getDist() != null) {
				shadowContext.dist = effect.getDist().value;
			}
			if (effect.getPrst() != null) {
				shadowContext.prst = effect.getPrst();
			}
			
			return shadowContext.getResultShadowFormat();
		}
		
		/**
		 * Works like the preset overload, and also adds alignment, skew and scale when they are
		 * present.
		 */
		private ShadowFormat getShadowFormat(DrawingMLCTOuterShadowEffect effect) {
			ShadowFormatContext shadowContext = new ShadowFormatContext();
			MSOColorContext colorContext = DrawingMLThemeUtil.convertEGColorChoice(effect.getEGColorChoice(), 
					this.owner.schemeColorGetter);
			shadowContext.shadowColor = colorContext.getAlphaMergedMSOColor();
			shadowContext.alpha = colorContext.getResultAlpha() / 0xFFp0;
			
			if (effect.getAlgn() != null) {
				shadowContext.align = effect.getAlgn().toString();
			}
			if (effect.getDir() != null) {
				shadowContext.dir = effect.getDir().value.getValueInDegree();
			}
			if (effect.getDist() != null) {
				shadowContext.dist = effect.getDist().value;
			}
			if (effect.getKx() != null) {
				shadowContext.skewX = effect.getKx().value.getValueInDegree();
			}
			if (effect.getKy() != null) {
				shadowContext.skewY = effect.getKy().value.getValueInDegree();
			}
			if (effect.getSx() != null) {
				shadowContext.scaleX = effect.getSx().getFloatValue();
			}
			if (effect.getSy() != null) {
				shadowContext.scaleY = effect.getSy().getFloatValue();
			}
			
			return shadowContext.getResultShadowFormat();
		}
		
		/**
		 * Turns the shape into word art by collecting the text, font, line, fill, warp shape type
		 * and shadow into a GeoTextFormat and the shape's formats, then drops the client text box.
		 * The guard returns early when the run has no effect properties.
		 */
		private void processWordArt(DrawingMLCTTextBody txBody, DrawingMLCTRegularTextRun wordArt, CellFont fontInfo) {
			if (wordArt.rPr._EG_EffectProperties == null) {
				return;
			}

			DrawingMLCTTextCharacterProperties rPr = wordArt.rPr;
			
			// The shape must be a DefaultShape, since its arrowheads are switched off just below.
			IShape shape = this.owner.precedingImporter.getShape();

			((DefaultShape)shape).setArrowOK(false);
			
			GeoTextFormat geoText = new GeoTextFormat(false);

			Iterator<DrawingMLCTTextParagraph> itorP = txBody.ps.iterator();
			StringBuilder sb = new StringBuilder(); 
			// All paragraphs are joined with no separator, and only explicit line breaks add a
			// newline, so paragraphs "AB" and "CD" give "ABCD".
			while (itorP.hasNext()) {
				DrawingMLCTTextParagraph p = itorP.next();
				for (DrawingMLEGTextRun run: p._EG_TextRuns) {
					if (run.object instanceof DrawingMLCTTextField ) {

						DrawingMLCTTextField tf = (DrawingMLCTTextField)run.object;
						sb.append(tf.t);
					} else if (run.object instanceof DrawingMLCTTextLineBreak) {

						sb.append("\n");
					} else if (run.object instanceof DrawingMLCTRegularTextRun) {

						DrawingMLCTRegularTextRun rt =
								(DrawingMLCTRegularTextRun)run.object;
						sb.append(rt.t);
					}
				}
			}
			geoText.setString(sb.toString());

			// sz is given in hundredths of a point
			if (wordArt.rPr.sz != null) {
				// Integer division drops the fraction: 1850 gives 18.
				geoText.setSize(wordArt.rPr.sz.value.intValue() / 100);
			} else {
				geoText.setSize(fontInfo.getSize());
			}

			// A missing lang is treated as en-US. For other languages the font comes from cs,
			// then ea, then latin, then the theme font for that language, then the default font.
			if (rPr.lang != null && !rPr.lang.equals("en-US")) {
				if (rPr.cs != null) {
					geoText.setFont(rPr.cs.typeface);
				} else if (rPr.ea != null) {
					geoText.setFont(rPr.ea.typeface);
				} else if (rPr.latin != null) {
					geoText.setFont(rPr.latin.typeface);
				} else if (this.owner.precedingImporter.getTheme() != null) {
					geoText.setFont(XlsxReadUtil.getLangFontFace(rPr.lang, this.owner.precedingImporter.getTheme()));
				} else {
					geoText.setFont(fontInfo.getName());
				}
			} else {
				if (rPr.latin != null && rPr.latin.typeface != null) {
					geoText.setFont(rPr.latin.typeface);
				} else if (this.owner.precedingImporter.getTheme() != null) {
					geoText.setFont(XlsxReadUtil.getLangFontFace("en-US", this.owner.precedingImporter.getTheme()));
				} else {
					geoText.setFont(fontInfo.getName());
				}
			}
			
			// Bold and italic are set only when given explicitly.
			if (rPr.b != null) {
				geoText.setBold(rPr.b);
			}

			if (rPr.i != null) {
				geoText.setItalic(rPr.i);
			}
			
			// default setting
			geoText.setKern(true);
			geoText.setVertical(false);
			
			// line
			if (rPr.ln != null) {

				// A width of exactly zero turns off the shape's existing outline; any other ln
				// builds a new, stroked line format.
				if (rPr.ln.getW() != null && rPr.ln.getW().value.value.doubleValue() == 0) {
					shape.getLineFormat().setStroked(false);
				} else {
				
					LineFormat lineFormat = new LineFormat(false);
					if (rPr.ln.getEGLineFillProperties() != null) {
						setLineColor(lineFormat, rPr.ln.getEGLineFillProperties());
					}

					if (rPr.ln.getEGLineDashProperties() != null) {

						DrawingMLEGLineDashProperties dashProperty = rPr.ln.getEGLineDashProperties();
						if (dashProperty.getObject() instanceof DrawingMLCTPresetLineDashProperties) {

							DrawingMLCTPresetLineDashProperties prop = 
									(DrawingMLCTPresetLineDashProperties)dashProperty.getObject();
							
							// Preset dash names map to dash style codes. An unrecognised name
							// keeps the new format's default, and a custom dash list is treated as
							// the plain dash style.
							String val = prop.getVal();
							if (val.compareTo("dash") == 0) {
								lineFormat.setDashStyle(6);
							} else if (val.compareTo("dashDot") == 0) {
								lineFormat.setDashStyle(8);
							} else if (val.compareTo("dot") == 0) {
								lineFormat.setDashStyle(5);
							} else if (val.compareTo("sysDash") == 0) {
								lineFormat.setDashStyle(1);
							} else if (val.compareTo("sysDot") == 0) {
								lineFormat.setDashStyle(2);
							} else if (val.compareTo("sysDashDot") == 0) {
								lineFormat.setDashStyle(3);
							} else if (val.compareTo("sysDashDotDot") == 0) {
								lineFormat.setDashStyle(4);
							} else if (val.compareTo("lgDash") == 0) {
								lineFormat.setDashStyle(7);
							} else if (val.compareTo("lgDashDot") == 0) {
								lineFormat.setDashStyle(9);
							} else if (val.compareTo("lgDashDotDot") == 0) {
								lineFormat.setDashStyle(10);
							}
						} else if (dashProperty.getObject() instanceof DrawingMLCTDashStopList) {
							lineFormat.setDashStyle(6);
						}
					}

					if (rPr.ln.getW() != null) {
						// The width is in EMU, and dividing by 12700 gives points, so 25400 gives
						// 2.0.
						lineFormat.setWidth(rPr.ln.getW().value.value.doubleValue() / 12700);
					}
					lineFormat.setStroked(true);
					shape.setLineFormat(lineFormat);
				}
			}
			
			// fill
			if (rPr._EG_FillProperties != null) {
				// A fill on the run replaces the shape's fill with a fresh format filled in by
				// setFillColor.
				FillFormat fillFormat = new FillFormat(false);
				setFillColor(fillFormat, rPr._EG_FillProperties);
				shape.setFillFormat(fillFormat);
			}

			// The preset text warp picks the word-art shape type; a missing or unrecognised warp
			// uses the same type as textPlain.
			if (txBody.bodyPr != null && txBody.bodyPr.prstTxWarp != null
					&& txBody.bodyPr.prstTxWarp.prst != null) {
				String prst = txBody.bodyPr.prstTxWarp.prst;
				if (prst.compareTo("textArchDown") == 0) {
					shape.setShapeType(145);
				} else if (prst.compareTo("textArchDownPour") == 0) {
					shape.setShapeType(149);
				} else if (prst.compareTo("textArchUp") == 0) {
					shape.setShapeType(144);
				} else if (prst.compareTo("textArchUpPour") == 0) {
					shape.setShapeType(148);
				} else if (prst.compareTo("textButton") == 0) {
					shape.setShapeType(147);
				} else if (prst.compareTo("textButtonPour") == 0) {
					shape.setShapeType(151);
				} else if (prst.compareTo("textCanDown") == 0) {
					shape.setShapeType(175);
				} else if (prst.compareTo("textCanUp") == 0) {
					shape.setShapeType(174);
				} else if (prst.compareTo("textCascadeDown") == 0) {
					shape.setShapeType(155);
				} else if (prst.compareTo("textCascadeUp") == 0) {
					shape.setShapeType(154);
				} else if (prst.compareTo("textChevron") == 0) {
					shape.setShapeType(140);
				} else if (prst.compareTo("textChevronInverted") == 0) {
					shape.setShapeType(141);
				} else if (prst.compareTo("textCircle") == 0) {
					shape.setShapeType(146);
				} else if (prst.compareTo("textCirclePour") == 0) {
					shape.setShapeType(150);
				} else if (prst.compareTo("textCurveDown") == 0) {
					shape.setShapeType(153);
				} else if (prst.compareTo("textCurveUp") == 0) {
					shape.setShapeType(152);
				} else if (prst.compareTo("textDeflate") == 0) {
					shape.setShapeType(161);
				} else if (prst.compareTo("textDeflateBottom") == 0) {
					shape.setShapeType(163);
				} else if (prst.compareTo("textDeflateInflate") == 0) {
					shape.setShapeType(166);
				} else if (prst.compareTo("textDeflateInflateDeflate") == 0) {
					shape.setShapeType(167);
				} else if (prst.compareTo("textDeflateTop") == 0) {
					shape.setShapeType(165);
				} else if (prst.compareTo("textFadeDown") == 0) {
					shape.setShapeType(171);
				} else if (prst.compareTo("textFadeLeft") == 0) {
					shape.setShapeType(169);
				} else if (prst.compareTo("textFadeRight") == 0) {
					shape.setShapeType(168);
				} else if (prst.compareTo("textFadeUp") == 0) {
					shape.setShapeType(170);
				} else if (prst.compareTo("textInflate") == 0) {
					shape.setShapeType(160);
				} else if (prst.compareTo("textInflateBottom") == 0) {
					shape.setShapeType(162);
				} else if (prst.compareTo("textInflateTop") == 0) {
					shape.setShapeType(164);
				} else if (prst.compareTo("textNoShape") == 0) {
					shape.setShapeType(24);
				} else if (prst.compareTo("textPlain") == 0) {
					shape.setShapeType(136);
				} else if (prst.compareTo("textRingInside") == 0) {
					shape.setShapeType(142);
				} else if (prst.compareTo("textRingOutside") == 0) {
					shape.setShapeType(143);
				} else if (prst.compareTo("textSlantDown") == 0) {
					shape.setShapeType(173);
				} else if (prst.compareTo("textStop") == 0) {
					shape.setShapeType(137);
				} else if (prst.compareTo("textTriangle") == 0) {
					shape.setShapeType(138);
				} else if (prst.compareTo("textTriangleInverted") == 0) {
					shape.setShapeType(139);
				} else if (prst.compareTo("textWave1") == 0) {
					shape.setShapeType(156);
				} else if (prst.compareTo("textWave2") == 0) {
					shape.setShapeType(157);
				} else if (prst.compareTo("textDoubleWave1") == 0) {
					shape.setShapeType(158);
				} else if (prst.compareTo("textWave4") == 0) {
					shape.setShapeType(159);
				} else {
					shape.setShapeType(136);
				}
			} else {
				shape.setShapeType(136);
			}
			
			// The client text box is removed, so the text lives only in the GeoTextFormat.
			shape.setClientTextbox(null);
			shape.setGeoTextFormat(geoText);
			
			// In an effect list the outer shadow takes precedence over the preset one. In an
			// effect container each shadow entry overwrites the previous one, so the last one
			// wins.
			if (rPr._EG_EffectProperties.getObject() instanceof DrawingMLCTEffectList) {
				DrawingMLCTEffectList effectList = (DrawingMLCTEffectList)rPr._EG_EffectProperties.getObject();
				if (effectList.getOuterShdw() != null) {
					shape.setShadowFormat(getShadowFormat(effectList.getOuterShdw()));
				} else if (effectList.getPrstShdw() != null) {
					shape.setShadowFormat(getShadowFormat(effectList.getPrstShdw()));
				}
			} else if (rPr._EG_EffectProperties.getObject() instanceof DrawingMLCTEffectContainer) {
				for (DrawingMLEGEffect run: ((DrawingMLCTEffectContainer)rPr._EG_EffectProperties.getObject())._EG_Effects) {
					if (run.object instanceof DrawingMLCTOuterShadowEffect) {
						shape.setShadowFormat(getShadowFormat(
								(DrawingMLCTOuterShadowEffect)run.object));
					} else if (run.object instanceof DrawingMLCTPresetShadowEffect) {
						shape.setShadowFormat(getShadowFormat(
								(DrawingMLCTPresetShadowEffect)run.object));
					}
				}
			}
		}
	}
}

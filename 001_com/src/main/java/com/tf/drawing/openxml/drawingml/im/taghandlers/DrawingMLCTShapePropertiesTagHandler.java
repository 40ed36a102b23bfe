/*
 * Reads a DrawingML shape-properties element during SAX import and gives each recognised child its
 * own tag handler. getNewHandler picks that handler by trying fixed tags and group probes in a set
 * order, and notifyElementEnd collects each finished child's result. In picture import the results
 * are merged into one ShapeContext, and geometry guides are turned into adjust values. In other
 * imports the transform is kept on a DrawingMLCTShapeProperties model. start must run first,
 * because it creates the model and, for pictures, the context.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.vml.TextBoxRect;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * drawingML.main.CT_ShapeProperties
 * 
 */
public final class DrawingMLCTShapePropertiesTagHandler extends
		DrawingMLTagHandler<DrawingMLCTShapeProperties> {

	/**
	 * Gathers the transform, geometry, fill, line and effect results in picture import; it stays
	 * null in other import types, where notifyElementEnd does not touch it.
	 */
	public ShapeContext shapeContext = null;
	
	/**
	 * Guide pool kept from the geometry group when adjust values were already set at its end; the
	 * xfrm branch passes it to fillAdjustValues, which does nothing while it is null.
	 */
	private Collection<DrawingMLGuide> adjustValues = null;

	/**
	 * Each flag marks a child kind already taken; once it is set, a repeat of that kind gets no
	 * handler from its branch.
	 */
	private boolean isReadXfrm = false;
	private boolean isRead_EG_Geometry = false;
	private boolean isRead_EG_FillProperties = false;
	private boolean isReadLn = false;
	private boolean isRead_EG_EffectProperties = false;
	private boolean isReadScene3d = false;
	private boolean isReadSp3d = false;
	private boolean isReadExtLst = false;

	public DrawingMLCTShapePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		object = new DrawingMLCTShapeProperties();
		if (attributes.getValue("bwMode") != null) {
			/* bwMode is read but not stored */
			attributes.getValue("bwMode");
		}
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			shapeContext = new ShapeContext();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Order matters: xfrm is matched by name, then the geometry and fill groups are asked
		// whether they own the tag, then ln, then the effect group, then scene3d, sp3d and extLst.
		// A tag none of them claims, or one whose kind was already read, yields null.
		if (name.compareTo("xfrm") == 0 && !isReadXfrm) {
			handler = new DrawingMLCTTransform2DTagHandler(context);
			handler.setParent(this);
			isReadXfrm = true;
		} else {
			if (!isRead_EG_Geometry) {
				// The group handler is only a probe: getHandler returns a member handler or null.
				// On a hit the group is parented here and started as _EG_Geometry, the name
				// notifyElementEnd matches to read its shapeContext and guide pool. The member
				// handler is then returned at once.
				final DrawingMLEGGeometryTagHandler tempHandler = new DrawingMLEGGeometryTagHandler(
						context);
				final DrawingMLTagHandler targetHandler = tempHandler
						.getHandler(name);
				if (targetHandler != null) {
					handler = targetHandler;

					tempHandler.setParent(this);
					tempHandler.start("_EG_Geometry", null);

					isRead_EG_Geometry = true;
					return handler;
				}
			}

			// Same probe for the fill group; on a hit it starts as _EG_FillProperties, which
			// notifyElementEnd uses to copy its fill and blip contexts.
			if (!isRead_EG_FillProperties) {
				final DrawingMLEGFillPropertiesTagHandler tempHandler = new DrawingMLEGFillPropertiesTagHandler(
						context);
				final DrawingMLTagHandler targetHandler = tempHandler
						.getHandler(name);
				if (targetHandler != null) {
					handler = targetHandler;

					tempHandler.setParent(this);
					tempHandler.start("_EG_FillProperties", null);

					isRead_EG_FillProperties = true;
					return handler;
				}
			}

			if (name.compareTo("ln") == 0 && !isReadLn) {
				handler = new DrawingMLCTLinePropertiesTagHandler(context);
				handler.setParent(this);
				isReadLn = true;
			} else {
				// Effect group probe, reported back as _EG_EffectProperties and merged into
				// shapeContext.
				if (!isRead_EG_EffectProperties) {
					final DrawingMLEGEffectPropertiesTagHandler tempHandler = new DrawingMLEGEffectPropertiesTagHandler(
							context);
					final DrawingMLTagHandler targetHandler = tempHandler
							.getHandler(name);
					if (targetHandler != null) {
						handler = targetHandler;

						tempHandler.setParent(this);
						tempHandler.start("_EG_EffectProperties", null);

						isRead_EG_EffectProperties = true;
						return handler;
					}
				}

				if (name.compareTo("scene3d") == 0 && !isReadScene3d) {
					handler = new DrawingMLCTScene3DTagHandler(context);
					handler.setParent(this);
					isReadScene3d = true;
				} else if (name.compareTo("sp3d") == 0 && !isReadSp3d) {
					handler = new DrawingMLCTShape3DTagHandler(context);
					handler.setParent(this);
					isReadSp3d = true;
				} else if (name.compareTo("extLst") == 0 && !isReadExtLst) {
					handler = new DrawingMLCTOfficeArtExtensionListTagHandler(
							context);
					handler.setParent(this);
					isReadExtLst = true;
				}
			}
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName,
			DrawingMLTagHandler handler) {
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (qName.compareTo("xfrm") == 0) {
				/* You must merge() before fillAdjustValues() */
				shapeContext.merge(((DrawingMLCTTransform2DTagHandler) handler)
						.getResultShapeContext());
				// fillAdjustValues reads shapeContext.bounds and shapeType, so the transform's
				// context is merged before it; adjust values already set by the geometry branch
				// are kept.
				if(shapeContext.adjustValues == null) {
					/* if the adjustValues is not set for a picture, try to set from the pool */
					fillAdjustValues(adjustValues);
				}
			} else if (qName.compareTo("_EG_Geometry") == 0) {
				// The group's context is merged first, so its shapeType is in place for the
				// trapezoid check and the guide conversion below.
				final DrawingMLEGGeometryTagHandler ggHandler = (DrawingMLEGGeometryTagHandler) handler;
				shapeContext.merge(ggHandler.shapeContext);
				// DrawingML's trapezoid (wider at the bottom) is the binary trapezoid, type 8, upside down
				// (the readers then turn its text back: turnTrapezoidTextUpright).
				if (ggHandler.shapeContext.shapeType == 8) {
					// A null flipV counts as false, so the toggle turns null or false into true
					// and turns true into false.
					shapeContext.flipV = !Boolean.TRUE.equals(shapeContext.flipV);
				}
				final Collection<DrawingMLGuide> ggAdjustValues = ggHandler.adjustValuePool;
				
				// If adjust values are still unset, the guides are converted now, with bounds from
				// an earlier xfrm or new empty bounds; otherwise the pool is kept in the
				// adjustValues field.
				if(shapeContext.adjustValues == null) {
					fillAdjustValues(ggAdjustValues);
				} else {
					adjustValues = ggAdjustValues;
				}
			} else if (qName.compareTo("_EG_FillProperties") == 0) {
				final DrawingMLEGFillPropertiesTagHandler fpHandler = (DrawingMLEGFillPropertiesTagHandler) handler;
				shapeContext.fillFormatContext = fpHandler.fillFormatContext;
				shapeContext.blipFormatContext = fpHandler.blipFormatContext;
			} else if (qName.compareTo("ln") == 0) {
				shapeContext.lineFormatContext = ((DrawingMLCTLinePropertiesTagHandler) handler).lineFormatContext;
			} else if (qName.compareTo("_EG_EffectProperties") == 0) {
				shapeContext.merge(((DrawingMLEGEffectPropertiesTagHandler) handler).shapeContext);
			}
		} else {
			if (qName.compareTo("xfrm") == 0) {
				object.xfrm = (DrawingMLCTTransform2D) handler.getObject();
			} else if (qName.compareTo("_EG_Geometry") == 0) {
				handler.getObject();
			} else if (qName.compareTo("_EG_FillProperties") == 0) {
				handler.getObject();
			} else if (qName.compareTo("ln") == 0) {
				handler.getObject();
			} else if (qName.compareTo("_EG_EffectProperties") == 0) {
				handler.getObject();
			} else if (qName.compareTo("scene3d") == 0) {
				handler.getObject();
			} else if (qName.compareTo("sp3d") == 0) {
				handler.getObject();
			} else if (qName.compareTo("extLst") == 0) {
				handler.getObject();
			}
		}
	}
	
	/**
	 * DrawingML's trapezoid is read as the binary one (type 8) flipped upside down, which turns its
	 * text 180 degrees: the text is turned back upright, in the preset's text box (type 8's
	 * formulas 7 and 8: from two thirds of the top's inset, down to the bottom). boxFlipped: where
	 * the renderer flips the text box with the shape (the spreadsheet's), the box is its mirror.
	 */
	public static void turnTrapezoidTextUpright(IShape shape, boolean boxFlipped) {
		if (shape.getShapeType() == 8) {
			TextFormat text = new TextFormat();
			// (r + 2) % 4 adds two steps and wraps, so 0 becomes 2 and 3 becomes 1; only this
			// rotation is set on the new TextFormat, which then replaces the shape's.
			text.setFontRotation((shape.getTextFormat().getFontRotation() + 2) % 4);
			shape.setTextFormat(text);
			shape.put(IShape.TEXTBOX_RECT, new TextBoxRect(boxFlipped ? "@7,0,@8,@8" : "@7,@7,@8,21600"));
		}
	}

	/**
	 * Turns the VAL guides of a geometry into adjust values on shapeContext; a null guide
	 * collection leaves them untouched.
	 */
	private void fillAdjustValues(final Collection<DrawingMLGuide> guides) {
		if (guides != null) {
			RectangularBounds bounds = (RectangularBounds) shapeContext.bounds;
			// Without merged bounds, a new RectangularBounds supplies the width and height passed
			// to the converter.
			if (bounds == null) {
				bounds = new RectangularBounds();
			}
			final Map<String, Integer> adjustValues = new HashMap<String, Integer>();
			for (final DrawingMLGuide tempGuide : guides) {
				// Only guides whose formula is VAL with a literal value argument are collected,
				// keyed by guide name and narrowed to int; a later guide with the same name
				// overwrites an earlier one in the map.
				if (tempGuide.formula.type == DrawingMLFormula.Type.VAL) {
					final DrawingMLArgument argument = tempGuide.formula.arguments
							.iterator().next();
					if (argument instanceof DrawingMLArgument.DrawingMLValueArgument) {
						final DrawingMLArgument.DrawingMLValueArgument valueArgument = (DrawingMLArgument.DrawingMLValueArgument) argument;

						adjustValues.put(tempGuide.name,
								(int) valueArgument.value);
					}
				}
			}
			
			// The converter turns the named values into an Integer array for shapeType and the
			// bounds' width and height; a null result leaves shapeContext.adjustValues as it was,
			// otherwise the values are unboxed into a new int array.
			final Integer[] vmlAdjustValues = AdjustValueConverter.toVMLValues(
					adjustValues, shapeContext.shapeType, bounds.getWidth(), bounds.getHeight());
			if (vmlAdjustValues != null) {
				final int[] adjValues = new int[vmlAdjustValues.length];

				for (int i = 0; i < vmlAdjustValues.length; ++i) {
					adjValues[i] = vmlAdjustValues[i];
				}

				shapeContext.adjustValues = adjValues;
			}
		}
	}
}

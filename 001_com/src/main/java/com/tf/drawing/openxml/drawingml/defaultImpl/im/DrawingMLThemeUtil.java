/*
 * Converts DrawingML colour and theme models into the colour contexts the shapes use, and builds
 * parts of a default theme. convertEGColorChoice sets the input colour according to which of six
 * colour kinds the choice holds, then passes each of the choice's transforms, in document order,
 * to addTransform. addTransform adds one colour or alpha operation per transform to that same
 * context. getUsedImageIndexsByTheme collects the picture indexes used by the theme's fill and
 * background fill styles. The create methods build new model objects for a default theme: fonts,
 * tint, shade and saturation transforms, gradients, a line style and a shadow effect.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.common.awt.HSLColor;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLNamedObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns theme models read as elements into the contexts the shapes take: a colour choice with its
 * transforms into a colour context, the way the picture import does while it reads.
 */
public final class DrawingMLThemeUtil {

	/**
	 * Holds only static methods, so no instance is made.
	 */
	private DrawingMLThemeUtil() {
	}

	/**
	 * @return the colour and the colour and alpha operations of the colour choice; an empty
	 *         context for a missing choice
	 */
	/**
	 * As convertEGColorChoice(colorChoice), with a scheme colour's index given by the getter (the
	 * spreadsheet's own mapping of the scheme names) when there is one.
	 */
	public static MSOColorContext convertEGColorChoice(DrawingMLEGColorChoice colorChoice,
			IDrawingMLSchemeColorGetter schemeColorGetter) {
		// Runs the plain conversion first and only then replaces the index, so the transforms, and
		// every colour kind other than a scheme colour, come out the same as without a getter.
		MSOColorContext context = convertEGColorChoice(colorChoice);
		Object color = colorChoice != null ? colorChoice.getObject() : null;
		// The index is replaced only for a named scheme colour that the plain conversion gave a
		// colour. phClr leaves inputColor null there, so it stays unset here as well.
		if (schemeColorGetter != null && color instanceof DrawingMLCTSchemeColor
				&& ((DrawingMLCTSchemeColor) color).getVal() != null && context.inputColor != null) {
			context.inputColor.setValue(schemeColorGetter.convertColorSchemeIndex(((DrawingMLCTSchemeColor) color).getVal()));
		}
		return context;
	}

	public static MSOColorContext convertEGColorChoice(DrawingMLEGColorChoice colorChoice) {
		// A missing choice, or a choice of a kind not handled below, returns this context empty:
		// no colour is set and transforms stays null.
		MSOColorContext context = new MSOColorContext();
		Object color = colorChoice != null ? colorChoice.getObject() : null;
		// Stays null unless a known colour kind supplies its transforms; the loop at the end then
		// adds nothing.
		Iterator<DrawingMLEGColorTransform> transforms = null;

		if (color instanceof DrawingMLCTSRgbColor) {
			DrawingMLCTSRgbColor srgb = (DrawingMLCTSRgbColor) color;
			if (srgb.getVal() != null) {
				int value = srgb.getVal().value.getInteger();
				// swap the red and blue bytes
				value = ((value & 0x0000FF) << 16) | (value & 0x00FF00) | ((value & 0xFF0000) >> 16);
				// For val 0x112233 the MSOColor gets 0x332211, with blue in the high byte and red
				// in the low byte.
				context.inputColor = new MSOColor(value);
			}
			// Transforms are taken even when val is missing, so they are added to a context that
			// has no input colour.
			transforms = srgb.getEGColorTransforms();
		} else if (color instanceof DrawingMLCTSchemeColor) {
			DrawingMLCTSchemeColor scheme = (DrawingMLCTSchemeColor) color;
			// phClr, the style's placeholder colour, stays unset: the colour of the shape's style
			// reference takes its place (DrawingMLMSOColor.generateMSOColor)
			if (scheme.getVal() != null && !scheme.getVal().equals("phClr")) {
				// The 0 passed here is overwritten by the scheme index set two lines below.
				MSOColor colorObj = new MSOColor(0);
				// type 8: the value is a color scheme index
				colorObj.setType(8);
				// The scheme name is resolved to its index through ColorSchemeKey.
				colorObj.setValue(ColorSchemeKey.getKey(scheme.getVal()).getIndex());
				context.inputColor = colorObj;
			}
			transforms = scheme.getEGColorTransforms();
		} else if (color instanceof DrawingMLCTSystemColor) {
			DrawingMLCTSystemColor system = (DrawingMLCTSystemColor) color;
			if (system.val != null) {
				context.inputColor = new MSOColor(new Color(SystemColorConvertor.convert(system.val)));
			}
			// The system, preset, scRGB and HSL models expose their transforms as a list field,
			// which is iterated directly.
			transforms = system._EG_ColorTransforms.iterator();
		} else if (color instanceof DrawingMLCTPresetColor) {
			DrawingMLCTPresetColor preset = (DrawingMLCTPresetColor) color;
			if (preset.val != null) {
				context.inputColor = new MSOColor(new Color(PresetColorConvertor.convert(preset.val)));
			}
			transforms = preset._EG_ColorTransforms.iterator();
		} else if (color instanceof DrawingMLCTScRgbColor) {
			DrawingMLCTScRgbColor scRgb = (DrawingMLCTScRgbColor) color;
			// Any component that is not present keeps the value RatioColor starts with.
			RatioColor ratioColor = new RatioColor();
			if (scRgb.r != null) {
				ratioColor.red = scRgb.r.getFloatValue();
			}
			if (scRgb.g != null) {
				ratioColor.green = scRgb.g.getFloatValue();
			}
			if (scRgb.b != null) {
				ratioColor.blue = scRgb.b.getFloatValue();
			}
			// scRGB components are linear, so applyGamma converts them before the colour is built.
			// This kind therefore always sets inputColor, even when no component is present.
			context.inputColor = new MSOColor(GammaCorrection.applyGamma(ratioColor).toColorObject());
			transforms = scRgb._EG_ColorTransforms.iterator();
		} else if (color instanceof DrawingMLCTHslColor) {
			DrawingMLCTHslColor hsl = (DrawingMLCTHslColor) color;
			// A colour is made only when hue, saturation and luminance are all present; otherwise
			// only the transforms are kept.
			if (hsl.hue != null && hsl.sat != null && hsl.lum != null) {
				float[] rgb = HSLColor.HSLtoRGB(hsl.hue.value.getFloatValue(), hsl.sat.getFloatValue(),
						hsl.lum.getFloatValue());
				context.inputColor = new MSOColor(new Color(rgb[0], rgb[1], rgb[2]));
			}
			transforms = hsl._EG_ColorTransforms.iterator();
		}

		// Null transforms, and transforms that hold no element, are skipped instead of failing.
		while (transforms != null && transforms.hasNext()) {
			DrawingMLEGColorTransform transform = transforms.next();
			if (transform != null && transform.getObject() != null) {
				addTransform(context, transform.getObject());
			}
		}
		return context;
	}

	/**
	 * Adds the operation of one transform, as the transform handler does for a picture.
	 */
	private static void addTransform(MSOColorContext context, DrawingMLNamedObject transform) {
		// name is the transform's element name, and object is its model, whose type depends on the
		// name. Each branch casts the model to the type that element takes.
		String name = transform.name;
		Object value = transform.object;
		// A name that no branch matches adds no operation.
		if ("tint".equals(name)) {
			// Tint and shade take a positive fixed percentage, read through positiveFixed.
			context.addColorOperation(ColorOperationGenerator.createTint(positiveFixed(value)));
		} else if ("shade".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createShade(positiveFixed(value)));
		} else if ("comp".equals(name)) {
			// comp, inv, gray, gamma and invGamma carry no value, so their model is not read.
			context.addColorOperation(ColorOperationGenerator.createComplement());
		} else if ("inv".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createInverse());
		} else if ("gray".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createGrayscale());
		} else if ("alpha".equals(name)) {
			// alpha, alphaOff and alphaMod become alpha operations; every other transform becomes
			// a colour operation.
			context.addAlphaOperation(ColorOperationGenerator.createAlphaSet(positiveFixed(value)));
		} else if ("alphaOff".equals(name)) {
			// alphaOff takes a fixed percentage, which may be negative, so it is read inline
			// instead of through positiveFixed.
			context.addAlphaOperation(ColorOperationGenerator.createAlphaOff(
					((DrawingMLCTFixedPercentage) value).getVal().value.getFloatValue()));
		} else if ("alphaMod".equals(name)) {
			context.addAlphaOperation(ColorOperationGenerator.createAlphaMod(positive(value)));
		} else if ("hue".equals(name)) {
			// hue is set as a positive fixed angle, while hueOff takes a signed angle; each is
			// read through its own model type.
			context.addColorOperation(ColorOperationGenerator.createHueSet(
					((DrawingMLCTPositiveFixedAngle) value).getVal().value.getFloatValue()));
		} else if ("hueOff".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createHueOff(
					((DrawingMLCTAngle) value).getVal().getFloatValue()));
		} else if ("hueMod".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createHueMod(positive(value)));
		} else if ("sat".equals(name)) {
			// The saturation, luminance and red, green and blue transforms all take a plain
			// percentage, read through percentage.
			context.addColorOperation(ColorOperationGenerator.createSatSet(percentage(value)));
		} else if ("satOff".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createSatOff(percentage(value)));
		} else if ("satMod".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createSatMod(percentage(value)));
		} else if ("lum".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createLumSet(percentage(value)));
		} else if ("lumOff".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createLumOff(percentage(value)));
		} else if ("lumMod".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createLumMod(percentage(value)));
		} else if ("red".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createRedSet(percentage(value)));
		} else if ("redOff".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createRedOff(percentage(value)));
		} else if ("redMod".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createRedMod(percentage(value)));
		} else if ("green".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createGreenSet(percentage(value)));
		} else if ("greenOff".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createGreenOff(percentage(value)));
		} else if ("greenMod".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createGreenMod(percentage(value)));
		} else if ("blue".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createBlueSet(percentage(value)));
		} else if ("blueOff".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createBlueOff(percentage(value)));
		} else if ("blueMod".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createBlueMod(percentage(value)));
		} else if ("gamma".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createGamma());
		} else if ("invGamma".equals(name)) {
			context.addColorOperation(ColorOperationGenerator.createInvGamma());
		}
	}

	/**
	 * Each reader casts to the model type its transform's element uses. A value of another type
	 * throws ClassCastException, and a missing val throws NullPointerException.
	 */
	private static float positiveFixed(Object value) {
		return ((DrawingMLCTPositiveFixedPercentage) value).getVal().value.getFloatValue();
	}

	private static float positive(Object value) {
		return ((DrawingMLCTPositivePercentage) value).getVal().value.getFloatValue();
	}

	/**
	 * Unlike the two readers above, a plain percentage's val is read directly, with no nested
	 * value.
	 */
	private static float percentage(Object value) {
		return ((DrawingMLCTPercentage) value).getVal().getFloatValue();
	}

	/**
	 * @return the blip store indexes of the pictures the fill and background fill styles of the
	 *         theme use, each once
	 */
	public static ArrayList<Integer> getUsedImageIndexsByTheme(IDrawingMLThemeCore theme) {
		// Returns an empty list, never null, for a null theme or a theme without a format scheme.
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		DrawingMLCTStyleMatrix fmtScheme = theme != null ? theme.getFmtScheme() : null;
		if (fmtScheme == null) {
			return indexes;
		}
		// Fill styles are read before background fill styles, so the indexes keep that first-seen
		// order.
		if (fmtScheme.fillStyleLst != null) {
			addImageIndexes(fmtScheme.fillStyleLst._EG_FillPropertiess, indexes);
		}
		if (fmtScheme.bgFillStyleLst != null) {
			addImageIndexes(fmtScheme.bgFillStyleLst._EG_FillPropertiess, indexes);
		}
		return indexes;
	}

	private static void addImageIndexes(List<DrawingMLEGFillProperties> fills, ArrayList<Integer> indexes) {
		// The list itself must not be null, though its null entries are skipped.
		for (DrawingMLEGFillProperties fill : fills) {
			Object object = fill != null ? fill.getObject() : null;
			if (object instanceof DrawingMLCTBlipFillProperties) {
				Object blip = ((DrawingMLCTBlipFillProperties) object).getBlip();
				if (blip instanceof DrawingMLCTBlip) {
					int index = ((DrawingMLCTBlip) blip).blipIndex;
					// Negative indexes are left out. The contains check keeps each index once, at
					// a cost that grows with the size of the list.
					if (index >= 0 && !indexes.contains(index)) {
						indexes.add(index);
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------ parts of the default theme

	/**
	 * @return a font collection of the default theme: latin Arial, no east asian or complex
	 *         script typeface
	 */
	public static DrawingMLCTFontCollection createDefaultFontCollection() {
		DrawingMLCTFontCollection fonts = new DrawingMLCTFontCollection();
		fonts.latin = createTextFont("Arial");
		fonts.ea = createTextFont("");
		fonts.cs = createTextFont("");
		return fonts;
	}

	private static DrawingMLCTTextFont createTextFont(String typeface) {
		DrawingMLCTTextFont font = new DrawingMLCTTextFont();
		font.typeface = typeface;
		return font;
	}

	/** @return a tint transform; the value is in thousandths of a percent */
	public static DrawingMLEGColorTransform createTint(int value) {
		// The value is in thousandths of a percent, so 50000 gives a 50% tint.
		DrawingMLEGColorTransform transform = new DrawingMLEGColorTransform();
		transform.setTint(createPositiveFixedPercentage(value));
		return transform;
	}

	/** @return a shade transform; the value is in thousandths of a percent */
	public static DrawingMLEGColorTransform createShade(int value) {
		DrawingMLEGColorTransform transform = new DrawingMLEGColorTransform();
		transform.setShade(createPositiveFixedPercentage(value));
		return transform;
	}

	/** @return a saturation modulation transform; the value is in thousandths of a percent */
	public static DrawingMLEGColorTransform createSatMod(int value) {
		// Built inline because satMod takes a plain percentage, not the positive fixed percentage
		// that tint and shade take.
		DrawingMLCTPercentage percentage = new DrawingMLCTPercentage();
		percentage.val = createSTPercentage(value);
		DrawingMLEGColorTransform transform = new DrawingMLEGColorTransform();
		transform.setSatMod(percentage);
		return transform;
	}

	/**
	 * Wraps the value twice: the element's val holds a simple type, and that type's value holds
	 * the percentage.
	 */
	private static DrawingMLCTPositiveFixedPercentage createPositiveFixedPercentage(int value) {
		DrawingMLCTPositiveFixedPercentage percentage = new DrawingMLCTPositiveFixedPercentage();
		percentage.val = createSTPositiveFixedPercentage(value);
		return percentage;
	}

	public static DrawingMLSTPositiveFixedPercentage createSTPositiveFixedPercentage(int value) {
		DrawingMLSTPositiveFixedPercentage percentage = new DrawingMLSTPositiveFixedPercentage();
		percentage.value = createSTPercentage(value);
		return percentage;
	}

	private static DrawingMLSTPercentage createSTPercentage(int value) {
		DrawingMLSTPercentage percentage = new DrawingMLSTPercentage();
		percentage.setValue(value);
		return percentage;
	}

	/**
	 * @return a linear gradient direction; the angle is in 60000ths of a degree
	 */
	public static DrawingMLEGShadeProperties createLinShadeProperties(int angle, boolean scaled) {
		DrawingMLCTLinearShadeProperties lin = new DrawingMLCTLinearShadeProperties();
		lin.ang = new DrawingMLSTPositiveFixedAngle();
		// The angle is in 60000ths of a degree, so 5400000 is 90 degrees.
		lin.ang.setValue(angle);
		lin.scaled = scaled;
		DrawingMLEGShadeProperties shade = new DrawingMLEGShadeProperties();
		shade.object = lin;
		return shade;
	}

	/**
	 * @return a path gradient of the path kind, filling towards the rectangle given by its left,
	 *         top, right and bottom insets in thousandths of a percent
	 */
	public static DrawingMLEGShadeProperties createPathShadeProperties(String path, int l, int t, int r, int b) {
		DrawingMLCTPathShadeProperties pathShade = new DrawingMLCTPathShadeProperties();
		pathShade.path = path;
		DrawingMLCTRelativeRect rect = new DrawingMLCTRelativeRect();
		// Each inset is in thousandths of a percent from its edge. For example, l, t, r and b all
		// set to 50000 shrink the rectangle to the centre point.
		rect.l = createSTPercentage(l);
		rect.t = createSTPercentage(t);
		rect.r = createSTPercentage(r);
		rect.b = createSTPercentage(b);
		pathShade.fillToRect = rect;
		DrawingMLEGShadeProperties shade = new DrawingMLEGShadeProperties();
		shade.object = pathShade;
		return shade;
	}

	/**
	 * @return a line style of the default theme: the given width in EMU, flat cap, single line,
	 *         centred, a solid fill of the placeholder colour and a solid dash
	 */
	public static DrawingMLCTLineProperties createLineProperties(int width) {
		DrawingMLCTLineProperties line = new DrawingMLCTLineProperties();
		line.w = new DrawingMLSTLineWidth();
		line.w.value = new DrawingMLSTCoordinate32();
		// The width is in EMU, with 12700 to a point, so 12700 gives a one-point line.
		line.w.value.value = width;
		line.cap = "flat";
		line.cmpd = "sng";
		line.algn = "ctr";

		// The line is coloured with phClr, which convertEGColorChoice leaves unset, so the colour
		// of the style reference that uses this line fills it.
		DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
		schemeColor.val = "phClr";
		DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
		colorChoice.object = schemeColor;
		DrawingMLCTSolidColorFillProperties solidFill = new DrawingMLCTSolidColorFillProperties();
		solidFill._EG_ColorChoice = colorChoice;
		line._EG_LineFillProperties = new DrawingMLEGLineFillProperties();
		line._EG_LineFillProperties.object = solidFill;

		DrawingMLCTPresetLineDashProperties dash = new DrawingMLCTPresetLineDashProperties();
		dash.val = "solid";
		line._EG_LineDashProperties = new DrawingMLEGLineDashProperties();
		line._EG_LineDashProperties.object = dash;
		return line;
	}

	/**
	 * @return an effect style of the default theme: an outer shadow below the shape, black at
	 *         35% opacity
	 */
	public static DrawingMLCTEffectStyleItem createEffectStyleItem() {
		DrawingMLCTSRgbColor black = new DrawingMLCTSRgbColor();
		black.val = new DrawingMLSTHexBinary3();
		black.val.setValue(0x000000);
		DrawingMLEGColorTransform alpha = new DrawingMLEGColorTransform();
		// An alpha of 35000 thousandths of a percent gives the shadow its 35% opacity.
		alpha.setAlpha(createPositiveFixedPercentage(35000));
		black.addEGColorTransform(alpha);
		DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
		colorChoice.object = black;

		DrawingMLCTOuterShadowEffect shadow = new DrawingMLCTOuterShadowEffect();
		shadow.blurRad = new DrawingMLSTPositiveCoordinate();
		// blurRad and dist are in EMU: 40000 and 23000 are about 3.1 and 1.8 points at 12700 per
		// point.
		shadow.blurRad.value = 40000L;
		shadow.dist = new DrawingMLSTPositiveCoordinate();
		shadow.dist.value = 23000L;
		shadow.dir = new DrawingMLSTPositiveFixedAngle();
		// 5400000 60000ths of a degree is 90 degrees, measured clockwise from the right, so the
		// shadow falls straight down.
		shadow.dir.setValue(5400000);
		// With rotWithShape false, the shadow stays below the shape even when the shape is
		// rotated.
		shadow.rotWithShape = false;
		shadow._EG_ColorChoice = colorChoice;

		// Only the outer shadow is set; the list's other effects stay unset.
		DrawingMLCTEffectList effectList = new DrawingMLCTEffectList();
		effectList.outerShdw = shadow;
		DrawingMLCTEffectStyleItem item = new DrawingMLCTEffectStyleItem();
		item._EG_EffectProperties = new DrawingMLEGEffectProperties();
		item._EG_EffectProperties.object = effectList;
		return item;
	}
}

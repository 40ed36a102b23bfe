/*
 * Parses one DrawingML color-transform group during SAX import and turns its child element into
 * either model data or a picture color operation. start creates a fresh DrawingMLEGColorTransform
 * and, when the import context type is PICTURE, also creates an MSOColorContext. getNewHandler
 * then picks a typed child handler for a recognized transform name such as lumMod or alpha, and
 * notifyElementEnd reads that child's finished object. For pictures, the child's value is
 * converted to a float and queued on the MSOColorContext as a color or alpha operation; for other
 * context types it is stored on the model object, through a dedicated setter or as a named object.
 * The handler type chosen for each name must match the cast used for that name at element end, and
 * start must run before any element end in a PICTURE context.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTComplementTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLNamedObject;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * Both getNewHandler and notifyElementEnd dispatch on the same set of element names through string
 * comparisons. An unrecognized name gets no child handler and is ignored at element end, apart
 * from the call to the superclass.
 */
public final class DrawingMLEGColorTransformTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGColorTransform> {
    /**
     * Collects the operations built from child elements in a PICTURE context. Only start assigns
     * it, and only when the context type is PICTURE, so for other types it keeps what it already
     * holds, null for a new handler. notifyElementEnd reads it only in its PICTURE branch.
     */
    MSOColorContext msoColorContext = null;

    /**
     * Set when getNewHandler hands out its first child handler. The field is private and nothing
     * here resets it, start included, so every later call returns null and at most one recognized
     * child is parsed per handler instance.
     */
    private boolean isReadObject = false;

    /**
     * The import context is passed up to the superclass; its type field later decides, both at
     * start and at element end, which of the two result paths is used.
     */
    public DrawingMLEGColorTransformTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        // The superclass handles the element start first, then the model object is replaced, so a
        // model object from an earlier element is not carried over.
        super.start(localName, attributes);
        object = new DrawingMLEGColorTransform();

        // Only PICTURE imports collect operations. notifyElementEnd dereferences msoColorContext
        // under the same condition, so both checks must test the same thing or a
        // NullPointerException follows at element end.
        if (context.type == DrawingMLImportContext.Type.PICTURE)
            msoColorContext = new MSOColorContext();
    }

    /**
     * Chooses the child handler by element name, so the child parses its value into the model type
     * that notifyElementEnd later casts to for that same name.
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        // Once one child handler has been created, every later name falls through to the null
        // return.
        if (!isReadObject) {
            // compareTo returning 0 is an exact, case-sensitive match, the same as equals for a
            // non-null name; a null name throws NullPointerException. tint gets a positive fixed
            // percentage handler, and notifyElementEnd casts its result to
            // DrawingMLCTPositiveFixedPercentage, so both sides must change together.
            if (name.compareTo("tint") == 0) {
                DrawingMLCTPositiveFixedPercentageTagHandler tagHandler = new DrawingMLCTPositiveFixedPercentageTagHandler(context);
                // Each branch links the child to this handler, marks the single child slot as
                // used, and only then returns the child.
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("shade") == 0) {
                DrawingMLCTPositiveFixedPercentageTagHandler tagHandler = new DrawingMLCTPositiveFixedPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("comp") == 0) {
                // comp, inv, gray, gamma and invGamma carry no value, so an empty-element handler
                // is enough; at element end their model objects are built fresh rather than taken
                // from the child.
                DrawingMLCTEmptyElementTagHandler tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("inv") == 0) {
                DrawingMLCTEmptyElementTagHandler tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("gray") == 0) {
                DrawingMLCTEmptyElementTagHandler tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("alpha") == 0) {
                // alpha uses the same positive fixed percentage handler as tint and shade, but in
                // a PICTURE context its value goes to the alpha operations instead of the color
                // operations.
                DrawingMLCTPositiveFixedPercentageTagHandler tagHandler = new DrawingMLCTPositiveFixedPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("alphaOff") == 0) {
                // alphaOff is the only name parsed as a DrawingMLCTFixedPercentage; the cast for
                // it at element end must use the same type.
                DrawingMLCTFixedPercentageTagHandler tagHandler = new DrawingMLCTFixedPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("alphaMod") == 0) {
                // alphaMod and hueMod share the positive percentage handler and are both cast to
                // DrawingMLCTPositivePercentage at element end.
                DrawingMLCTPositivePercentageTagHandler tagHandler = new DrawingMLCTPositivePercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("hue") == 0) {
                // hue uses a positive fixed angle handler, while hueOff below uses a plain angle
                // handler. Their values are read differently at element end: through
                // getVal().value for hue and through getVal() directly for hueOff.
                DrawingMLCTPositiveFixedAngleTagHandler tagHandler = new DrawingMLCTPositiveFixedAngleTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("hueOff") == 0) {
                DrawingMLCTAngleTagHandler tagHandler = new DrawingMLCTAngleTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("hueMod") == 0) {
                DrawingMLCTPositivePercentageTagHandler tagHandler = new DrawingMLCTPositivePercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("sat") == 0) {
                // Every name from sat through blueMod uses the same percentage handler. Adding
                // another channel transform of this kind needs a matching DrawingMLCTPercentage
                // branch in notifyElementEnd.
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("satOff") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("satMod") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("lum") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("lumOff") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("lumMod") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("red") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("redOff") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("redMod") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("green") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("greenOff") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("greenMod") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("blue") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("blueOff") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("blueMod") == 0) {
                DrawingMLCTPercentageTagHandler tagHandler = new DrawingMLCTPercentageTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("gamma") == 0) {
                // gamma and invGamma, like comp, take no value and end up as argument-free
                // operations or newly built model objects.
                DrawingMLCTEmptyElementTagHandler tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            } else if (name.compareTo("invGamma") == 0) {
                DrawingMLCTEmptyElementTagHandler tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
                tagHandler.setParent(this);
                isReadObject = true;
                return tagHandler;
            }
        }
        // Reached for unrecognized names and for any name after the first child; returning null
        // means this handler supplies no child handler for that element.
        return null;
    }

    /**
     * Receives the closed child's name and handler and dispatches on the name again, using the
     * same list of names as getNewHandler.
     */
    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
        // Assigned only in branches that carry a value; the empty transforms never read it.
        float val;

        // For PICTURE imports, each child becomes an operation added to msoColorContext when it
        // ends. Otherwise the parsed child is stored on the model object.
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (name.compareTo("tint") == 0) {
                DrawingMLCTPositiveFixedPercentage tint = (DrawingMLCTPositiveFixedPercentage) childTagHandler.getObject();
                // Fixed and positive types expose their number through getVal().value, while
                // DrawingMLCTPercentage and DrawingMLCTAngle below expose it through getVal()
                // directly. The float is passed unchanged to the generator.
                val = tint.getVal().value.getFloatValue();

                // If getFloatValue returns 50.0 here, createTint(50.0) is built and added as a
                // color operation; shade follows the same steps with createShade.
                msoColorContext.addColorOperation(ColorOperationGenerator.createTint(val));
            } else if (name.compareTo("shade") == 0) {
                DrawingMLCTPositiveFixedPercentage shade = (DrawingMLCTPositiveFixedPercentage) childTagHandler.getObject();
                val = shade.getVal().value.getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createShade(val));
            } else if (name.compareTo("comp") == 0) {
                // Complement, inverse and grayscale need no value, so the child's object is not
                // read at all.
                msoColorContext.addColorOperation(ColorOperationGenerator.createComplement());
            } else if (name.compareTo("inv") == 0) {
                msoColorContext.addColorOperation(ColorOperationGenerator.createInverse());
            } else if (name.compareTo("gray") == 0) {
                msoColorContext.addColorOperation(ColorOperationGenerator.createGrayscale());
            } else if (name.compareTo("alpha") == 0) {
                DrawingMLCTPositiveFixedPercentage alpha = (DrawingMLCTPositiveFixedPercentage) childTagHandler.getObject();
                val = alpha.getVal().value.getFloatValue();

                // Alpha set, offset and modulation go to a separate list through
                // addAlphaOperation; every other recognized name goes through addColorOperation.
                msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaSet(val));
            } else if (name.compareTo("alphaOff") == 0) {
                DrawingMLCTFixedPercentage alphaOff = (DrawingMLCTFixedPercentage) childTagHandler.getObject();
                val = alphaOff.getVal().value.getFloatValue();
                msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaOff(val));
            } else if (name.compareTo("alphaMod") == 0) {
                DrawingMLCTPositivePercentage alphaMod = (DrawingMLCTPositivePercentage) childTagHandler.getObject();
                val = alphaMod.getVal().value.getFloatValue();
                msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaMod(val));
            } else if (name.compareTo("hue") == 0) {
                DrawingMLCTPositiveFixedAngle hue = (DrawingMLCTPositiveFixedAngle) childTagHandler.getObject();
                val = hue.getVal().value.getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createHueSet(val));
            } else if (name.compareTo("hueOff") == 0) {
                DrawingMLCTAngle hueOff = (DrawingMLCTAngle) childTagHandler.getObject();
                // hueOff is read through getVal() with no .value step, which matches the accessor
                // shape of DrawingMLCTAngle.
                val = hueOff.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createHueOff(val));
            } else if (name.compareTo("hueMod") == 0) {
                DrawingMLCTPositivePercentage hueMod = (DrawingMLCTPositivePercentage) childTagHandler.getObject();
                val = hueMod.getVal().value.getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createHueMod(val));
            } else if (name.compareTo("sat") == 0) {
                DrawingMLCTPercentage sat = (DrawingMLCTPercentage) childTagHandler.getObject();
                // sat, satOff and satMod map to the set, offset and modulation generators; lum,
                // red, green and blue follow the same Set, Off and Mod pattern.
                val = sat.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createSatSet(val));
            } else if (name.compareTo("satOff") == 0) {
                DrawingMLCTPercentage satOff = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = satOff.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createSatOff(val));
            } else if (name.compareTo("satMod") == 0) {
                DrawingMLCTPercentage satMod = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = satMod.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createSatMod(val));
            } else if (name.compareTo("lum") == 0) {
                DrawingMLCTPercentage lum = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = lum.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createLumSet(val));
            } else if (name.compareTo("lumOff") == 0) {
                DrawingMLCTPercentage lumOff = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = lumOff.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createLumOff(val));
            } else if (name.compareTo("lumMod") == 0) {
                DrawingMLCTPercentage lumMod = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = lumMod.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createLumMod(val));
            } else if (name.compareTo("red") == 0) {
                DrawingMLCTPercentage red = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = red.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createRedSet(val));
            } else if (name.compareTo("redOff") == 0) {
                DrawingMLCTPercentage redOff = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = redOff.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createRedOff(val));
            } else if (name.compareTo("redMod") == 0) {
                DrawingMLCTPercentage redMod = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = redMod.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createRedMod(val));
            } else if (name.compareTo("green") == 0) {
                DrawingMLCTPercentage green = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = green.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createGreenSet(val));
            } else if (name.compareTo("greenOff") == 0) {
                DrawingMLCTPercentage greenOff = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = greenOff.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createGreenOff(val));
            } else if (name.compareTo("greenMod") == 0) {
                DrawingMLCTPercentage greenMod = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = greenMod.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createGreenMod(val));
            } else if (name.compareTo("blue") == 0) {
                DrawingMLCTPercentage blue = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = blue.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createBlueSet(val));
            } else if (name.compareTo("blueOff") == 0) {
                DrawingMLCTPercentage blueOff = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = blueOff.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createBlueOff(val));
            } else if (name.compareTo("blueMod") == 0) {
                DrawingMLCTPercentage blueMod = (DrawingMLCTPercentage) childTagHandler.getObject();
                val = blueMod.getVal().getFloatValue();
                msoColorContext.addColorOperation(ColorOperationGenerator.createBlueMod(val));
            } else if (name.compareTo("gamma") == 0) {
                // gamma and invGamma use no-argument generators, as comp, inv and gray do.
                msoColorContext.addColorOperation(ColorOperationGenerator.createGamma());
            } else if (name.compareTo("invGamma") == 0) {
                msoColorContext.addColorOperation(ColorOperationGenerator.createInvGamma());
            }
        } else {
            // On this path, tint, shade, alpha and satMod go through dedicated setters. Every
            // other recognized name assigns object.object a DrawingMLNamedObject labelled with the
            // element name, and each such assignment replaces the previous value.
            if (name.compareTo("tint") == 0) {
                object.setTint((DrawingMLCTPositiveFixedPercentage) childTagHandler.getObject());
            } else if (name.compareTo("shade") == 0) {
                object.setShade((DrawingMLCTPositiveFixedPercentage) childTagHandler.getObject());
            } else if (name.compareTo("comp") == 0) {
                // Empty transforms get a newly built model object; the child handler's own object
                // is not used.
                DrawingMLCTComplementTransform comp = new DrawingMLCTComplementTransform();
                object.object = new DrawingMLNamedObject("comp", comp);
            } else if (name.compareTo("inv") == 0) {
                DrawingMLCTInverseTransform inv = new DrawingMLCTInverseTransform();
                object.object = new DrawingMLNamedObject("inv", inv);
            } else if (name.compareTo("gray") == 0) {
                DrawingMLCTGrayscaleTransform gray = new DrawingMLCTGrayscaleTransform();
                object.object = new DrawingMLNamedObject("gray", gray);
            } else if (name.compareTo("alpha") == 0) {
                object.setAlpha((DrawingMLCTPositiveFixedPercentage) childTagHandler.getObject());
            } else if (name.compareTo("alphaOff") == 0) {
                // An alphaOff child is stored as DrawingMLNamedObject("alphaOff", child object),
                // which keeps the element name next to the value because several kinds share the
                // single object field.
                object.object = new DrawingMLNamedObject("alphaOff",
                        (DrawingMLCTFixedPercentage) childTagHandler.getObject());
            } else if (name.compareTo("alphaMod") == 0) {
                object.object = new DrawingMLNamedObject("alphaMod",
                        (DrawingMLCTPositivePercentage) childTagHandler.getObject());
            } else if (name.compareTo("hue") == 0) {
                object.object = new DrawingMLNamedObject("hue",
                        (DrawingMLCTPositiveFixedAngle) childTagHandler.getObject());
            } else if (name.compareTo("hueOff") == 0) {
                object.object = new DrawingMLNamedObject("hueOff",
                        (DrawingMLCTAngle) childTagHandler.getObject());
            } else if (name.compareTo("hueMod") == 0) {
                object.object = new DrawingMLNamedObject("hueMod",
                        (DrawingMLCTPositivePercentage) childTagHandler.getObject());
            } else if (name.compareTo("sat") == 0) {
                object.object = new DrawingMLNamedObject("sat",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("satOff") == 0) {
                object.object = new DrawingMLNamedObject("satOff",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("satMod") == 0) {
                // satMod is the only percentage transform with its own setter; sat and satOff are
                // stored as named objects instead.
                object.setSatMod((DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("lum") == 0) {
                object.object = new DrawingMLNamedObject("lum",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("lumOff") == 0) {
                object.object = new DrawingMLNamedObject("lumOff",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("lumMod") == 0) {
                object.object = new DrawingMLNamedObject("lumMod",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("red") == 0) {
                object.object = new DrawingMLNamedObject("red",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("redOff") == 0) {
                object.object = new DrawingMLNamedObject("redOff",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("redMod") == 0) {
                object.object = new DrawingMLNamedObject("redMod",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("green") == 0) {
                object.object = new DrawingMLNamedObject("green",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("greenOff") == 0) {
                object.object = new DrawingMLNamedObject("greenOff",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("greenMod") == 0) {
                object.object = new DrawingMLNamedObject("greenMod",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("blue") == 0) {
                object.object = new DrawingMLNamedObject("blue",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("blueOff") == 0) {
                object.object = new DrawingMLNamedObject("blueOff",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("blueMod") == 0) {
                object.object = new DrawingMLNamedObject("blueMod",
                        (DrawingMLCTPercentage) childTagHandler.getObject());
            } else if (name.compareTo("gamma") == 0) {
                DrawingMLCTGammaTransform gamma = new DrawingMLCTGammaTransform();
                object.object = new DrawingMLNamedObject("gamma", gamma);
            } else if (name.compareTo("invGamma") == 0) {
                DrawingMLCTInverseGammaTransform invGamma = new DrawingMLCTInverseGammaTransform();
                object.object = new DrawingMLNamedObject("invGamma", invGamma);
            }
        }

        // The superclass notification runs last, after this class has recorded the child. It runs
        // for every name, including unrecognized ones that matched no branch.
        super.notifyElementEnd(name, childTagHandler);
    }
}

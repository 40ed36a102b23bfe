/*
 * Writes a single colour-transform element, chosen by the name carried in the group's named
 * object. That name becomes the tag name. The attached object is cast to the model type that tag
 * takes and passed to the exporter for that type, all under this exporter's namespace. Five names
 * are written as bare empty tags and ignore the attached object. A name outside the list writes
 * nothing.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLNamedObject;

import java.io.Writer;

/**
 * Each call writes at most one child, so a sequence of transforms needs one exporter per named
 * object.
 */
public final class DrawingMLEGColorTransformTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGColorTransform> {

  public DrawingMLEGColorTransformTagExporter(DrawingMLEGColorTransform object, String namespace) {
    super(object, namespace);
  }

  @Override
  protected final void exportElements(Writer writer) {
    // getObject() and its name must be non-null here, because name.equals is called on them
    // directly. The comparison is case-sensitive.
    DrawingMLNamedObject namedObject = this.object.getObject();
    // Each name matches at most one branch, so the order of the chain only affects how many
    // comparisons run before a match.
    if(namedObject.name.equals("tint")) {
      // The cast assumes the object matches the name; a tint holding any other type would throw
      // ClassCastException.
      DrawingMLCTPositiveFixedPercentage value = (DrawingMLCTPositiveFixedPercentage)namedObject.object;
      // For example, a named object "tint" holding a positive fixed percentage produces a tint
      // element through the positive-fixed-percentage exporter.
      new DrawingMLCTPositiveFixedPercentageTagExporter("tint", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("shade")) {
      DrawingMLCTPositiveFixedPercentage value = (DrawingMLCTPositiveFixedPercentage)namedObject.object;
      new DrawingMLCTPositiveFixedPercentageTagExporter("shade", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("comp")) {
      // comp, inv and gray take no value. DrawingMLSingleEmptyTagExporter gets only the tag name
      // and namespace, and namedObject.object is never read.
      new DrawingMLSingleEmptyTagExporter("comp", getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("inv")) {
      new DrawingMLSingleEmptyTagExporter("inv", getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("gray")) {
      new DrawingMLSingleEmptyTagExporter("gray", getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("alpha")) {
      // alpha shares the positive fixed percentage type with tint and shade. alphaOff and alphaMod
      // use other percentage types, so the three alpha names are not interchangeable in the model.
      DrawingMLCTPositiveFixedPercentage value = (DrawingMLCTPositiveFixedPercentage)namedObject.object;
      new DrawingMLCTPositiveFixedPercentageTagExporter("alpha", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("alphaOff")) {
      DrawingMLCTFixedPercentage value = (DrawingMLCTFixedPercentage)namedObject.object;
      new DrawingMLCTFixedPercentageTagExporter("alphaOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("alphaMod")) {
      DrawingMLCTPositivePercentage value = (DrawingMLCTPositivePercentage)namedObject.object;
      new DrawingMLCTPositivePercentageTagExporter("alphaMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("hue")) {
      // hue expects a positive fixed angle, hueOff a plain angle and hueMod a positive percentage.
      DrawingMLCTPositiveFixedAngle value = (DrawingMLCTPositiveFixedAngle)namedObject.object;
      new DrawingMLCTPositiveFixedAngleTagExporter("hue", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("hueOff")) {
      DrawingMLCTAngle value = (DrawingMLCTAngle)namedObject.object;
      new DrawingMLCTAngleTagExporter("hueOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("hueMod")) {
      DrawingMLCTPositivePercentage value = (DrawingMLCTPositivePercentage)namedObject.object;
      new DrawingMLCTPositivePercentageTagExporter("hueMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("sat")) {
      // From sat through blueMod, every name casts to DrawingMLCTPercentage and uses the same
      // exporter; only the tag name changes between branches.
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("sat", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("satOff")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("satOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("satMod")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("satMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("lum")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("lum", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("lumOff")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("lumOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("lumMod")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("lumMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("red")) {
      // Red, green and blue each come as a base value plus an Off and a Mod variant, the same
      // pattern as sat and lum.
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("red", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("redOff")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("redOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("redMod")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("redMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("green")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("green", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("greenOff")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("greenOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("greenMod")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("greenMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("blue")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("blue", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("blueOff")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("blueOff", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("blueMod")) {
      DrawingMLCTPercentage value = (DrawingMLCTPercentage)namedObject.object;
      new DrawingMLCTPercentageTagExporter("blueMod", value, getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("gamma")) {
      // gamma and invGamma, like comp, are written as empty tags with no value.
      new DrawingMLSingleEmptyTagExporter("gamma", getNamespace()).export(writer);      
    }
    else if(namedObject.name.equals("invGamma")) {
      new DrawingMLSingleEmptyTagExporter("invGamma", getNamespace()).export(writer);      
    }
  }
}

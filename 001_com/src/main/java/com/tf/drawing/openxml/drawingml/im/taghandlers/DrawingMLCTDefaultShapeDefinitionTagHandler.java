/*
 * Builds a default shape definition from its child elements. start creates the model object, and
 * getNewHandler then hands out a dedicated child handler for the first spPr, bodyPr, lstStyle,
 * style or extLst, each parented to this handler. notifyElementEnd casts each finished child's
 * object and stores it in the field of the same name. Per-name flags refuse a second occurrence of
 * any child, and unknown names get no handler. The flags are never reset, so one instance reads
 * exactly one element.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:sptDef element.
 * 
 */
public final class DrawingMLCTDefaultShapeDefinitionTagHandler extends DrawingMLTagHandler<DrawingMLCTDefaultShapeDefinition> {
  
  ///////////////////////////////////////////////////////////////////////////
  // member variables
  ///////////////////////////////////////////////////////////////////////////
  private boolean isReadSpPr = false;
  /**
   * These flags, together with isReadSpPr above, start false and are set the first time the
   * matching child handler is created; they are never cleared, so repeats of a child name get a
   * null handler.
   */
  private boolean isReadBodyPr = false;
  private boolean isReadLstStyle = false;
  private boolean isReadStyle = false;
  private boolean isReadExtLst = false;

  ///////////////////////////////////////////////////////////////////////////
  // constructor.
  ///////////////////////////////////////////////////////////////////////////
  public DrawingMLCTDefaultShapeDefinitionTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);

    // notifyElementEnd writes into this object, so start must run before any child ends, or those
    // writes would hit a null object.
    object = new DrawingMLCTDefaultShapeDefinition();
  }
  
  // SAX
  @Override
  public final DrawingMLTagHandler getNewHandler(String name) {
    
    // Stays null for unrecognised names and for a second occurrence of a recognised one, meaning
    // this handler does not read that child.
    DrawingMLTagHandler handler = null;
    
    // compareTo equal to zero is an exact, case-sensitive string match, so a name differing only
    // in case falls through to null.
    if (name.compareTo("spPr") == 0) { // spPr
      
      if (isReadSpPr == false) {
        handler = new DrawingMLCTShapePropertiesTagHandler(context);
        // Links the child handler to this one; the flag is set only after the handler exists, so
        // only the first spPr uses up the single allowed read.
        handler.setParent(this);
        this.isReadSpPr = true;
      }
      // bodyPr
    } else if (name.compareTo("bodyPr") == 0) { 
      
      if (isReadBodyPr == false) {
        handler = new DrawingMLCTTextBodyPropertiesTagHandler(context);
        handler.setParent(this);
        this.isReadBodyPr = true;
      }
      // lstStyle
    } else if (name.compareTo("lstStyle") == 0) {
      
      if (isReadLstStyle == false) {
        handler = new DrawingMLCTTextListStyleTagHandler(context);
        handler.setParent(this);
        this.isReadLstStyle = true;
      }
      // style
    } else if (name.compareTo("style") == 0) {
      
      if (isReadStyle == false) {
        handler = new DrawingMLCTShapeStyleTagHandler(context);
        handler.setParent(this);
        this.isReadStyle = true;
      }
      
      // extLst
    } else if (name.compareTo("extLst") == 0) {
      
      if (isReadExtLst == false) {
        handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
        handler.setParent(this);
        this.isReadExtLst = true;
      }
    }
    
    return handler;
  }
  
  // SAX
  @Override
  public final void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
    // spPr
    if (name.compareTo("spPr") == 0) { 
      // The cast assumes the handler reported under "spPr" was the shape properties handler
      // created in getNewHandler; the other branches below make the same assumption for their own
      // names.
      object.spPr = (DrawingMLCTShapeProperties) tagHandler.getObject();
    }
    // bodyPr
    if (name.compareTo("bodyPr") == 0) { 
      object.bodyPr = (DrawingMLCTTextBodyProperties) tagHandler.getObject();
    }
    // lstStyle
    if (name.compareTo("lstStyle") == 0) { 
      object.lstStyle = (DrawingMLCTTextListStyle) tagHandler.getObject();
    }
    // style
    if (name.compareTo("style") == 0) { 
      object.style = (DrawingMLCTShapeStyle) tagHandler.getObject();
    }
    // extLst
    if (name.compareTo("extLst") == 0) { 
      object.extLst = (DrawingMLCTOfficeArtExtensionList) tagHandler.getObject();
    }
  }
}

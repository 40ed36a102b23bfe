/*
 * Reads one effect style item from three possible parts: an effect-properties group, scene3d and
 * sp3d. getNewHandler first offers each child name to a fresh effect-properties group handler, but
 * only until that group has claimed one name. A claimed name starts the group under
 * "_EG_EffectProperties" and returns the group's handler. Otherwise scene3d and sp3d each get a
 * dedicated handler on their first occurrence. notifyElementEnd stores each finished part in its
 * matching field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:effectStyle element.
 * 
 */
public final class DrawingMLCTEffectStyleItemTagHandler extends DrawingMLTagHandler<DrawingMLCTEffectStyleItem> {
  
  // used flags
  private boolean isRead_EG_EffectProperties = false;
  /**
   * Like isRead_EG_EffectProperties above, these flags are set once a handler is created and never
   * cleared, which limits each part to one read.
   */
  private boolean isReadScene3d = false;
  private boolean isReadSp3d = false;
  
  public DrawingMLCTEffectStyleItemTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);
    
    object = new DrawingMLCTEffectStyleItem();
  }
  
  // SAX
  @Override
  public final void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
    // _EG_EffectProperties
    if (name.compareTo("_EG_EffectProperties") == 0) {
      object._EG_EffectProperties = (DrawingMLEGEffectProperties) tagHandler.getObject();
    }
    // scene3d
    if (name.compareTo("scene3d") == 0) {
      object.scene3d = (DrawingMLCTScene3D) tagHandler.getObject();
    }
    // sp3d
    if (name.compareTo("sp3d") == 0) {
      object.sp3d = (DrawingMLCTShape3D) tagHandler.getObject();
    }
  }
  
  // SAX
  @Override
  public final DrawingMLTagHandler getNewHandler(String name) {
    DrawingMLTagHandler handler = null;
    
    // _EG_EffectProperties
    if (this.isRead_EG_EffectProperties == false) {
      // If the group does not claim the name, this group handler is discarded unstarted and the
      // flag stays false.
      DrawingMLEGEffectPropertiesTagHandler eg_EffectPropertiesHandler = new DrawingMLEGEffectPropertiesTagHandler(context);
      handler = eg_EffectPropertiesHandler.getHandler(name);
      if (handler != null) {
        eg_EffectPropertiesHandler.setParent(this);
        eg_EffectPropertiesHandler.start("_EG_EffectProperties", null);
        
        // The flag is set only after a successful claim, so unrelated names do not use up the
        // group's single chance.
        this.isRead_EG_EffectProperties = true;
        
        return handler;
      }
    }
    // scene3d
    if (name.compareTo("scene3d") == 0) {
      
      if (isReadScene3d == false) {
        handler = new DrawingMLCTScene3DTagHandler(context);
        handler.setParent(this);
        this.isReadScene3d = true;
      }
      
      // sp3d
    } else if (name.compareTo("sp3d") == 0) {
      
      if (isReadSp3d == false) {
        handler = new DrawingMLCTShape3DTagHandler(context);
        handler.setParent(this);
        this.isReadSp3d = true;
      }
    }
    
    return handler;
  }
}

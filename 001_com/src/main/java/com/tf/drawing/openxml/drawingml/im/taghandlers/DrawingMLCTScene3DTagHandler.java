/*
 * Builds a 3D scene model from its element. start creates the empty scene, and getNewHandler gives
 * each of the camera, lightRig, backdrop and extLst children its own typed handler.
 * notifyElementEnd then stores each finished child object in the matching scene field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTScene3DTagHandler extends DrawingMLTagHandler<DrawingMLCTScene3D> {
/**
 * One flag per child name, each set when that name's first handler is made. Each child kind
 * therefore gets a handler at most once per handler instance.
 */
private boolean
    isReadCamera = false,
    isReadLightRig = false,
    isReadBackdrop = false,
    isReadExtLst = false;

public DrawingMLCTScene3DTagHandler(DrawingMLImportContext context) {
    super(context);
}

public final void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    // Only the empty scene is made here; the element's attributes are not read.
    this.object = new DrawingMLCTScene3D();
}

@Override
public final DrawingMLTagHandler getNewHandler(String localName) {
    DrawingMLTagHandler handler = null;

    // A repeated child name, or any name not listed, leaves handler null, and null is returned.
    if (localName.compareTo("camera") == 0) {
        if(!isReadCamera) {
            handler = new DrawingMLCTCameraTagHandler(context);
            handler.setParent(this);
            isReadCamera = true;
        }
    }
    else if (localName.compareTo("lightRig") == 0) {
        if(!isReadLightRig) {
            handler = new DrawingMLCTLightRigTagHandler(context);
            handler.setParent(this);
            isReadLightRig = true;
        }
    }
    else if (localName.compareTo("backdrop") == 0) {
        if(!isReadBackdrop) {
            handler = new DrawingMLCTBackdropTagHandler(context);
            handler.setParent(this);
            isReadBackdrop = true;
        }
    }
    else if (localName.compareTo("extLst") == 0) {
        if(!isReadExtLst) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }
    }

    return handler;
}

public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
    // These are separate ifs rather than else-if, but the four names differ, so at most one branch
    // runs per call.
    if (localName.compareTo("camera") == 0) {
        this.object.camera = (DrawingMLCTCamera)handler.getObject();
    }
    if (localName.compareTo("lightRig") == 0) {
        this.object.lightRig = (DrawingMLCTLightRig)handler.getObject();
    }
    if (localName.compareTo("backdrop") == 0) {
        this.object.backdrop = (DrawingMLCTBackdrop)handler.getObject();
    }
    if (localName.compareTo("extLst") == 0) {
        this.object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
    }
}

}

/*
 * Parses a custom 2D geometry whose children avLst, gdLst, ahLst, cxnLst, rect and pathLst are
 * each accepted at most once, guarded by their own flag. In non-picture mode each child's parsed
 * object is stored on the model. In picture mode the guide lists give their formulaPool and the
 * connection-site list gives its parallel site and angle lists, all kept in fields. rect and
 * pathLst are still stored on the model, and ahLst is dropped. getResultShapeContext must be
 * called after the element has ended. It feeds these pools and the paths to CustomShapeGenerator
 * and copies the generated data into a ShapeContext, whose coordinate space is sized from the
 * paths.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Formula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.CustomShapeGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLArgumentPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.Attributes;

public final class DrawingMLCTCustomGeometry2DTagHandler extends DrawingMLTagHandler<DrawingMLCTCustomGeometry2D>{
    /**
     * One flag per child kind; once set, a repeated child of that kind gets a null handler.
     */
    private boolean isReadAvLst = false;
    private boolean isReadGdLst = false;
    private boolean isReadAhLst = false;
    private boolean isReadCxnLst = false;
    private boolean isReadRect = false;
    private boolean isReadPathLst = false;
    
    /**
     * Set from gdLst only in picture mode; stays null if that child never appears, and is passed
     * to the generator as is.
     */
    private Collection<DrawingMLGuide> guidePool = null;
    /**
     * Taken from the avLst handler's formulaPool in picture mode; it stays null when there is no
     * avLst.
     */
    private Collection<DrawingMLGuide> adjustValuePool = null;
    /**
     * Both lists are taken straight from the cxnLst handler, so their entries stay paired by
     * index.
     */
    private Collection<DrawingMLArgumentPoint> connectionSites = null;
    private Collection<DrawingMLArgument> connectionAngles = null;

    public DrawingMLCTCustomGeometry2DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attrs) {
        super.start(localName, attrs);
        object = new DrawingMLCTCustomGeometry2D();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        if(localName.compareTo("avLst")==0&&!isReadAvLst){
            DrawingMLCTGeomGuideListTagHandler thisChildHandler = new DrawingMLCTGeomGuideListTagHandler(context);
            handler = thisChildHandler;
            thisChildHandler.setParent(this);
            isReadAvLst = true;
            
        }else if(localName.compareTo("gdLst")==0&&!isReadGdLst){
            DrawingMLCTGeomGuideListTagHandler thisChildHandler = new DrawingMLCTGeomGuideListTagHandler(context);
            handler = thisChildHandler;
            thisChildHandler.setParent(this);
            isReadGdLst = true;
            
        }else if(localName.compareTo("ahLst")==0&&!isReadAhLst){
           DrawingMLCTAdjustHandleListTagHandler thisChildHandler = new DrawingMLCTAdjustHandleListTagHandler(context);
           handler = thisChildHandler;
            thisChildHandler.setParent(this);
            isReadAhLst = true;
            
        }else if(localName.compareTo("cxnLst")==0&&!isReadCxnLst){
            DrawingMLCTConnectionSiteListTagHandler thisChildHandler = new DrawingMLCTConnectionSiteListTagHandler(context);
            handler = thisChildHandler;
            thisChildHandler.setParent(this);
            isReadCxnLst = true;
            
        }else if(localName.compareTo("rect")==0&&!isReadRect){
            DrawingMLCTGeomRectTagHandler thisChildHandler = new DrawingMLCTGeomRectTagHandler(context);
            handler = thisChildHandler;
            thisChildHandler.setParent(this);
            isReadRect = true;
            
        }else if(localName.compareTo("pathLst")==0&&!isReadPathLst){
           DrawingMLCTPath2DListTagHandler thisChildHandler = new DrawingMLCTPath2DListTagHandler(context);
           handler = thisChildHandler;
            thisChildHandler.setParent(this);
            isReadPathLst = true;
            
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // The picture branch keeps intermediate pools in fields instead of model objects, because
        // getResultShapeContext needs them.
        if(context.type==DrawingMLImportContext.Type.PICTURE){
            if(localName.compareTo("avLst")==0){
                adjustValuePool = ((DrawingMLCTGeomGuideListTagHandler)handler).formulaPool;
                
            }else if(localName.compareTo("gdLst")==0){
                guidePool = ((DrawingMLCTGeomGuideListTagHandler)handler).formulaPool;
                
            }else if(localName.compareTo("ahLst")==0){
                // adjust handles are not used for pictures
                
            }else if(localName.compareTo("cxnLst")==0){
                DrawingMLCTConnectionSiteListTagHandler cxnLstHandler = (DrawingMLCTConnectionSiteListTagHandler)handler; 
                connectionSites = cxnLstHandler.connectionSites;
                connectionAngles = cxnLstHandler.connectionAngles;
                
            }else if(localName.compareTo("rect")==0){
                object.rect = (DrawingMLCTGeomRect)handler.getObject();
                
            }else if(localName.compareTo("pathLst")==0){
                object.pathLst = (DrawingMLCTPath2DList)handler.getObject();
            }
        
        }else{
            if(localName.compareTo("avLst")==0){
                object.avLst = (DrawingMLCTGeomGuideList)handler.getObject();
            }else if(localName.compareTo("gdLst")==0){
                object.gdLst = (DrawingMLCTGeomGuideList)handler.getObject();
            }else if(localName.compareTo("ahLst")==0){
                object.ahLst = (DrawingMLCTAdjustHandleList)handler.getObject();
            }else if(localName.compareTo("cxnLst")==0){
                object.cxnLst = (DrawingMLCTConnectionSiteList)handler.getObject();
            }else if(localName.compareTo("rect")==0){
                object.rect = (DrawingMLCTGeomRect)handler.getObject();
            }else if(localName.compareTo("pathLst")==0){
                object.pathLst = (DrawingMLCTPath2DList)handler.getObject();
            }
        }
    }
    /**
     * get result context of shape
     */
    public final ShapeContext getResultShapeContext(){
        ShapeContext context = new ShapeContext();
        context.shapeType = 0; 
            
        CustomShapeGenerator shapeGenerator = 
            new CustomShapeGenerator(adjustValuePool,guidePool,object.getPathLst().getPaths(),connectionSites,connectionAngles);
        // The generated adjust values are unboxed into an int array in the same order.
        int avLstSize = shapeGenerator.adjustValues.size();
        int[] adjustValues = new int[avLstSize]; 
        for(int i = 0;i<shapeGenerator.adjustValues.size();i++){
            adjustValues[i] = shapeGenerator.adjustValues.get(i).intValue();
        }
        context.adjustValues = adjustValues;
        context.path = shapeGenerator.shapePath;
        // Passing an empty array lets toArray allocate one of the right size.
        context.formulas = shapeGenerator.formulas.toArray(new Formula[]{});
        context.connectLocations = shapeGenerator.connectionSites;
        context.connectAngles = shapeGenerator.connectionAngles;
        context.coordSpace = new CoordinateSpace(getPathBound());
        
        return context;
    }
    /**
     * Sizes the coordinate space from the paths. The last path that declares w sets the width, and
     * the last path that declares h sets the height; this is not a maximum. Example: path 1 has
     * w=100 and no h, path 2 has h=200 and no w, giving 100 by 200. A value of 0 counts as unset.
     */
    private Rectangle getPathBound(){
        Iterator<DrawingMLCTPath2D> iter = object.getPathLst().getPaths();
        long w = 0;
        long h = 0;
        while(iter.hasNext()){
            DrawingMLCTPath2D temp = iter.next();
            if(temp.getW()!=null) w = temp.getW().value;
            if(temp.getH()!=null) h = temp.getH().value;
        }
        // default coordinate space when the paths give no size
        w = (w!=0)?w:21600L;
        h = (h!=0)?h:21600L;
        // The long sizes are narrowed to int, so values beyond the int range would wrap.
        return new Rectangle(0,0,(int)w,(int)h);
    }
}

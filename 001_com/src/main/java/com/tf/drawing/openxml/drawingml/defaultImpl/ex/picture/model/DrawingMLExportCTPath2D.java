/*
 * Wraps a parsed DrawingML path for export. The path2d field is set by the caller after
 * construction. Width, height, fill and stroke are passed straight through, and each path command
 * is wrapped in a DrawingMLExportCTPath2DChoice that shares this context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <b>CT_Path2D</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPath2D extends DrawingMLCTPath2D {
    
    /**
     * Source path that every getter reads; it stays null until DrawingMLExportCTPath2DList assigns
     * it.
     */
    DrawingMLCTPath2D path2d = null;
    
    protected DrawingMLExportContext context = null;
    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPath2D(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final Iterator<DrawingMLCTPath2DChoice> getCTPath2DChoices() {
        
        // A fresh list is built on every call and keeps the source order of the commands; an empty
        // source path yields an empty iterator.
        ArrayList<DrawingMLCTPath2DChoice> choiceList = new ArrayList<DrawingMLCTPath2DChoice>();
        
        Iterator<DrawingMLCTPath2DChoice> it = path2d.getCTPath2DChoices();
        while(it.hasNext()) {
            
            DrawingMLExportCTPath2DChoice choice = new DrawingMLExportCTPath2DChoice(context);
            choice.path2dChoice = it.next();
            
            choiceList.add(choice);
        }
        
        return choiceList.iterator();
    }
    
    @Override
    public final DrawingMLSTPositiveCoordinate getW() {
        return path2d.getW();
    }
    
    
    @Override
    public final DrawingMLSTPositiveCoordinate getH() {
        return path2d.getH();
    }
    
    
    @Override
    public final String getFill() {
        return path2d.getFill();
    }
    
    
    @Override
    public final Boolean getStroke() {
        return path2d.getStroke();
    }
}

/*
 * Base of the handler tree that builds one model object per DrawingML element. A handler keeps
 * two-way links to its parent and to at most one child, answers getHandler for the next nested
 * tag, and on end reports itself to the parent through notifyElementEnd and then unlinks.
 */
package com.tf.drawing.openxml.drawingml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The abstract class for DrawingML tag handlers.
 */
public abstract class DrawingMLTagHandler<ObjectType> {

    protected ObjectType object = null;
    
    protected DrawingMLTagHandler parent = null;
    
    /**
     * Single slot: linking a new child overwrites it without ending the old one.
     */
    protected DrawingMLTagHandler child = null;
    
    protected String bufferedCharacters = "";  
    
    public DrawingMLImportContext context = null;

    /**
     * 
     * @param context
     */
    public DrawingMLTagHandler(DrawingMLImportContext context) {
        super();
        this.context = context;
    }
    
    /**
     * Links this handler to the given parent, detaching it from the previous one.
     * @param parent
     */
    final public void setParent(DrawingMLTagHandler parent) {
        // Clears the old parent's child slot so that parent no longer ends or delegates to this
        // handler.
        if (this.parent != null) {
            this.parent.child = null;
        }
        
        this.parent = parent;
        
        if (parent != null) {
            parent.child = this;
        }
    }

    final public DrawingMLTagHandler getParent() {
        return this.parent;
    }

    /**
     * Ends the current child if it cannot handle the tag, then asks for a new handler.
     * @param tagName
     * @return
     */
    public DrawingMLTagHandler getHandler(String tagName) {
        // An open child gets the first chance, recursively; if it rejects the tag it is ended with
        // a null name and this handler tries getNewHandler.
        if (this.child != null) {
            DrawingMLTagHandler child = this.child.getHandler(tagName);
            if (child == null) {
                this.child.end(null);
            } else {
                return child;
            }
        }
        return this.getNewHandler(tagName);
    }

    public DrawingMLTagHandler getNewHandler(String tagName) {
        return null;
    }

    public void start(String tagName, Attributes atts) {
        
    }

    public void end(String tagName) {
        // Ending the pending child first lets its result reach this handler before this one
        // reports to its own parent.
        if (this.child != null) {
        	this.child.end(null);
        }
        if (this.parent != null) {
        	this.parent.notifyElementEnd(tagName, this);
        }
        if (this.parent != null) {
        	this.parent.child = null;
        	this.parent = null;
        }
    }

    public void characters(String characters) throws SAXException {
        // Appends, because one element's text can arrive in several characters calls.
        this.bufferedCharacters = this.bufferedCharacters + characters;
    }

    public void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
        
    }
    
    /**
     * Only the exact strings 1 and true give true; the argument must be non-null.
     */
    protected static boolean stringToBoolean(String str) {
        return (str.equals("1") || str.equals("true"));
    }
    
    final public ObjectType getObject() {
        return this.object;
    }
}

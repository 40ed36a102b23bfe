/*
 * Base for exporters of elements that carry their own tag. export writes the prefixed opening tag,
 * then lets the subclass add attributes, then writes child elements and contents before the
 * closing tag. Subclasses override exportAttributes and exportElements and build attributes with
 * the exportAttribute helpers. Each helper writes a leading space, so attributes follow the tag
 * name directly. IOExceptions are logged and not rethrown.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

import java.io.IOException;
import java.io.Writer;

public abstract class DrawingMLComplexTypeTagExporter<ObjectType> extends DrawingMLTagExporter<ObjectType>{

  // When set, the tag is written self-closing with attributes only
  private boolean singleTag = false;

  public DrawingMLComplexTypeTagExporter(String tagName, ObjectType object, String namespace) {
    super(object);
    this.tagName = tagName;
    this.namespace = namespace;
  }
  
  /**
   * With singleTag true, export writes a self-closing tag and never calls exportElements or
   * exportContents, so any children a subclass would write are dropped.
   */
  public DrawingMLComplexTypeTagExporter(String tagName, ObjectType object, String namespace, boolean singleTag) {
    super(object);
    this.tagName = tagName;
    this.namespace = namespace;
    this.singleTag = singleTag;
  }
	
	public final void export(Writer writer) {
	   // A null model object writes nothing at all, not even an empty tag.
	   if(object != null){
	     try {
	       if ( this.singleTag ) {
	         writer.write("<" + this.getNamespace() + ":" + this.getTagName());
	         this.exportAttributes(writer);
	         writer.write("/>");
	       } else {
	         writer.write("<" + this.getNamespace() + ":" + this.getTagName());
	         this.exportAttributes(writer);
	         writer.write(">");
	         // Elements come before contents. For prefix a and tag xfrm the result is <a:xfrm
	         // attrs>children</a:xfrm>.
	         exportElements(writer);
	         exportContents(writer);
	         writer.write("</" + this.getNamespace() + ":" + this.getTagName() + ">");
	       }
       } catch (IOException e) {  
         // A failed write skips the rest of the block, so output stops where it failed and the
         // caller is not told.
         TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
       }
	   }
	}
	
	protected void exportElements(Writer writer){
	}
	
	protected void exportAttributes(Writer writer){
	}
	
	/**
	 * This overload is an instance method, unlike the others, because it passes the string through
	 * toXMLString before quoting it. A null string writes nothing.
	 */
	protected final void exportAttribute(Writer writer, String attrName, String str) {
		if(str != null){
			try {
	      writer.write(" " + attrName + "=\"" + toXMLString(str) + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	/**
	 * The numeric overloads write the value's decimal text; for example, 42 becomes attrName="42"
	 * after a space.
	 */
	protected static void exportAttribute(Writer writer, String attrName, Integer value) {
		if(value != null){
			try {
	      writer.write(" " + attrName + "=\"" + value + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	protected static void exportAttribute(Writer writer, String attrName, Long value) {
		if(value != null){
			try {
	      writer.write(" " + attrName + "=\"" + value + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	protected static void exportAttribute(Writer writer, String attrName, Byte value) {
		if(value != null){
			try {
        writer.write(" " + attrName + "=\"" + value + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	/**
	 * Booleans are written as "1" or "0".
	 */
	protected static void exportAttribute(Writer writer, String attrName, Boolean value) {
		// Null writes nothing, so only an explicit false produces "0".
		if (value != null) {
			try {
        writer.write(" " + attrName + "=\"" + (value.booleanValue() ? "1" : "0") + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	protected static void exportAttribute(Writer writer, String attrName, DrawingMLSimpleTypeTagExporter<?> simpleTypeTagExporter) {
		// The simple-type exporter writes its own contents between the quotes, and nothing is
		// written when its wrapped object is null. The exporter argument itself must be non-null,
		// since it is dereferenced directly.
		if(simpleTypeTagExporter.object != null){
			try {
	      writer.write(" " + attrName + "=\"");
	      simpleTypeTagExporter.exportContents(writer);
	      writer.write("\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	protected static void exportAttribute(Writer writer, String attrName, HexBinary hexBinary) {
		if(hexBinary != null){
			try {
	      writer.write(" " + attrName + "=\"" + hexBinary.value + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
	
	protected static void exportAttribute(Writer writer, String attrName, Enum<?> enumValue) {
		if(enumValue != null){
			try {
	      // The attribute text is whatever the constant's toString() returns.
	      writer.write(" " + attrName + "=\"" + enumValue.toString() + "\"");
			} catch (IOException e) {
        TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      }
		}
	}
}

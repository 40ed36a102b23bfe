/*
 * Writes a W_pict drawing object into the document body. A picture-frame shape (type 75) whose
 * container differs from the one returned by getDrawingContainer(2) is converted to DrawingML by
 * DocxPictureExporter. Every other case is wrapped in w:pict and exported as VML by
 * DocxVmlExporter. Before that VML export, textboxes are preprocessed, recursing through groups.
 * Preprocessing copies fit and margin settings onto each textbox and stores its rendered inner XML
 * on the shape as the CLIENT_TEXTBOX property. Both paths yield an XML string that exportXMLData
 * re-parses and replays into the shared serializer.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.drawingml.DocxPictureExporter;
import com.tf.write.filter.docx.ex.vml.DocxVmlExporter;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.awt.Insets;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * W_pict를 write합니다.
 */
public final class DocxW_pictExporter {

	public static void exportDocx(DocxDirectExporter parent, SimpleXmlSerializer serializer, W_pict pict, W_wordDocument wdoc) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
		
		IVmlModel vmlModel = null;
		
		if (pict.__content instanceof IVmlModel) {
			vmlModel = (IVmlModel) pict.__content;
		}
		
		IShape shape = vmlModel.getShape();
		IDrawingContainer container = shape.getContainer();
		// Container identity decides the path: a picture frame that lives in this container still
		// takes the VML branch.
		IDrawingContainer dc = container.getDrawingGroupContainer().getDrawingContainer(2);
		
		// 75: picture frame
		if (shape.getShapeType() == 75 && container != dc) {
			
			AutoShape pict2Shape = (AutoShape) shape;
			
			DocxPictureExporter pictExporter = new DocxPictureExporter(pict2Shape);
			String drawingML = pictExporter.exportDocx(parent);
			
			// A null result writes nothing for this picture apart from a debug log entry; there is
			// no VML fallback.
			if (drawingML != null) {
				exportXMLData(drawingML, serializer);
				
			} else {
				TFLog.debug(TFLog.Category.WRITE, "DocxW_pictExporter - drawingML writing error!!");
			}
			
		} else {
			
			serializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pict");
			
			if (vmlModel instanceof V_shape2) {
				// Preprocessing runs before the VML exporter is built, so the textbox settings and
				// the CLIENT_TEXTBOX property are already on the shapes when exportXML runs.
				preprocessShape(parent, vmlModel);
				
			} else if (vmlModel instanceof V_group2) {
				preprocessGroup(parent, serializer, vmlModel, wdoc);
			}
			
			DocxVmlExporter exporter = new DocxVmlExporter(vmlModel.getShape(), parent.writePackageWriter);
			
			String vml = exporter.exportXML();
			
			exportXMLData(vml, serializer);
			
			serializer.writeEndElement();
		}
	}
	
	
    /**
     * Replays parsed markup event by event. The default pull parser factory is not
     * namespace-aware, so prefixed names and attribute names pass through unchanged as raw
     * strings. Parse errors are logged and not rethrown.
     */
    private static void exportXMLData(String xmlData, SimpleXmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
    	try{
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(new StringReader(xmlData));
            
            while (true) {
            	int type = p.next();
                if (type == XmlPullParser.END_DOCUMENT)
                    break;
                
                // getName returns null for text events, but the name is only used for start tags.
                String name = p.getName();
                
                if (type == XmlPullParser.START_TAG) {
                	serializer.startTag(name);
                    
                    // Attributes are written right after startTag, while that element is still
                    // open, in parser order.
                    for (int i = 0, cnt = p.getAttributeCount(); i < cnt; i++) {
                    	serializer.writeAttribute(p.getAttributeName(i), p.getAttributeValue(i));
                    }
                } else if (type == XmlPullParser.TEXT)
                	serializer.text(p.getText());
                else if (type == XmlPullParser.END_TAG)
             	   serializer.endTag();
            }
    	} catch (XmlPullParserException e) {
    		TFLog.debug(TFLog.Category.WRITE, e.getMessage());
    	}
    }
    /**
     * Group의 아이템들을 재귀적으로 돌면서 텍스트 박스에 대한 preprocess를 하기 위해 작성되었습니다.
     */
    private static void preprocessGroup(DocxDirectExporter parent, SimpleXmlSerializer serializer, IVmlModel vmlModel, W_wordDocument wdoc) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
    	// The child count comes from __pictary.__vector, while each child is fetched through
    	// getChild. Groups nest to any depth by recursion, and children that are neither shapes
    	// nor groups are skipped.
    	V_group2 vgroup2 = (V_group2) vmlModel;
    	
    	int size = vgroup2.__pictary.__vector.size();

		for (int i = 0; i < size; i++) {
			
			IVmlModel vModelElt = vgroup2.getChild(i);
			if (vModelElt instanceof V_shape2) {
				preprocessShape(parent, vModelElt);
				
			} else if (vModelElt instanceof V_group2) {
				preprocessGroup(parent, serializer, vModelElt, wdoc);
			}
		}
    }
    
    
    /**
     * V:SHAPE를 돌면서 텍스트 박스에 대한 preprocess를 하기 위해 작성되었습니다.
     */
    private static void preprocessShape(DocxDirectExporter parent, IVmlModel shape2Model) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
    	
    	// Shapes without a textbox are left untouched.
    	if (shape2Model.get_textbox() != null) {
    		
			IShape shape = shape2Model.getShape();
			
			// The flag is set only when FIT_TEXT_TO_SHAPE is present and Boolean true; a null or
			// false value leaves the textbox as it is.
			if (shape.getTextFormat() != null && shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE) != null && (Boolean)shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE)) {
				
				shape2Model.get_textbox().set_mso_fit_shape_to_text(true);
			}
			
			if (shape.getTextFormat() != null) {
				Insets inset = ((Insets)shape.getTextFormat().get(TextFormat.MARGIN));
				
				// Margins are copied only when they differ from Insets(72, 144, 72, 144). Note
				// that set_inset takes left, top, right, bottom, while the Insets constructor
				// order is top, left, bottom, right.
				if (inset != null && !inset.equals(new Insets(72, 144, 72, 144))) {
					shape2Model.get_textbox().set_inset(inset.left, inset.top, inset.right, inset.bottom);
				}
			}
			
	    	// The textbox body is rendered to a string and attached to the shape, not written to
	    	// the serializer here.
	    	DocxTextboxExporter exporter = new DocxTextboxExporter(shape2Model.get_textbox());
	    	String vtextboxInnerXML = exporter.exportDocx(parent);
	    	shape.putAdditionalProperty(IShape.CLIENT_TEXTBOX, vtextboxInnerXML);
		}
    }
}

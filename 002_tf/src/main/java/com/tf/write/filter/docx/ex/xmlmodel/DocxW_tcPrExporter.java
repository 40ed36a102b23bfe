/*
 * Writes a table cell's property set as a tcPr element: width, span, vertical merge, borders,
 * shading and the remaining properties in a fixed order, then any change-tracking markup. The
 * public entry always asks for annotations. The private worker takes a flag so that the insert
 * path can write the same properties again without their annotation. Type 5 annotations write the
 * earlier properties inside tcPrChange through the public entry. Type 6 annotations go through
 * exportAnnotationInsert, which calls back into the worker with the flag off.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.types.ST_Merge;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * - W_tcPr: 1. "~W_tcW", 2. "~W_tcBorders", 3. "~W_shd", 
 *           4. "~W_vmerge", 5. "~W_tcFitText", 6. "~W_tcMar",
 *           7. "~W_cnfStyle", 8. "~W_vAlign", 8. "~W_hideMark",
 *           10. W_tcPrChange
 * 
 *
 */

public final class DocxW_tcPrExporter {

    /**
     * Exports the element.
     *  
     * @param xmlSerializer The is the export target.
     * @param element The export source element.
     * 
     * @throws InvalidFormatException
     * @throws IOException 
     */
    public static void exportDocx(SimpleXmlSerializer xmlSerializer, W_tcPr element, W_wordDocument wordDocument)
            throws InvalidFormatException, IOException {
        // Passing true means the annotation of this cell is written, and so is any annotation on
        // earlier properties nested inside it.
        exportDocx(xmlSerializer, element, wordDocument, true);
    }

    private static void exportDocx(SimpleXmlSerializer xmlSerializer, W_tcPr element, W_wordDocument wordDocument,
            boolean withAnnotation) throws InvalidFormatException, IOException {
        xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr");

        element.write_tcW(xmlSerializer);
        element.write_gridSpan(xmlSerializer);

        // vmerge
        if (element.get_vmerge() != null) {
            // A vmerge of 0 writes no vMerge, 1 maps to restart and 2 maps to Continue. Any other
            // value fails the debug check when it is enabled and then throws
            // InvalidFormatException.
            int vmv = element.get_vmerge().intValue();
            if(vmv != 0) {
        		xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vMerge");

            	String mergeVal = null;
            	switch(vmv) {
            	case 0:
            		mergeVal = ST_Merge.restart.toString();
            		break;
            	case 1:
            		mergeVal = ST_Merge.restart.toString();
            		break;
            	case 2:
            		mergeVal = ST_Merge.Continue.toString();
            		break;
            	default:
            		if(Debug.DEBUG) Debug.ASSERT(false, "Invalid vmerge value : " + vmv, true);
                    throw new InvalidFormatException("Invalid mverge value : " + vmv);
            	}
            	xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", mergeVal);
        		xmlSerializer.writeEndElement();
            }

        }

        // cellBorder
        if (element.get_cellBorder() != null) {
            // Up to eight sides may be set, including the two diagonals. Null sides are skipped
            // and the rest are written in the fixed order below.
            W_tcBorders tcBorders = element.get_cellBorder();
            xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders");

            BorderSide top = tcBorders.getTopBorder(), left = tcBorders.getLeftBorder(), 
                       bottom = tcBorders.getBottomBorder(), right = tcBorders.getRightBorder(),
                       inH = tcBorders.getInsideHBorder(), inV = tcBorders.getInsideVBorder(),
                       tl2br = tcBorders.getTl2brBorder(), tr2bl = tcBorders.getTr2blBorder();

            if (top != null)
                DocxBorderSideExporter.exportDocx(xmlSerializer, top, "top");
            if (left != null)
                DocxBorderSideExporter.exportDocx(xmlSerializer, left, "left");
            if (bottom != null)
                DocxBorderSideExporter.exportDocx(xmlSerializer, bottom, "bottom");
            if (right != null)
                DocxBorderSideExporter.exportDocx(xmlSerializer, right, "right");
            if(inH != null)
                DocxBorderSideExporter.exportDocx(xmlSerializer, inH, "insideH");
            if(inV != null)
                DocxBorderSideExporter.exportDocx(xmlSerializer, inV, "insideV");
            if (tl2br != null) {
        		DocxBorderSideExporter.exportDocx(xmlSerializer, tl2br, "tl2br");
        	}
            if (tr2bl != null) {
        		DocxBorderSideExporter.exportDocx(xmlSerializer, tr2bl, "tr2bl");
        	}

            xmlSerializer.writeEndElement();
        }

        if (element.get_shd() != null) {
        	DocxW_shdExporter.exportDocx(xmlSerializer, element.get_shd());
    	}

        element.write_cnfStyle(xmlSerializer);
        element.write_hmerge(xmlSerializer);
        element.write_noWrap(xmlSerializer);
        element.write_tcFitText(xmlSerializer);
        // tcMar is the only one of these model writers that is passed the document as well as the
        // serializer.
        element.write_tcMar(wordDocument, xmlSerializer);
        if (element.get_textFlow() != null) {
        	DocxW_textDirectionExporter.exportDocx(xmlSerializer, element.get_textFlow());
    	}
        element.write_vAlign(xmlSerializer);

        // When withAnnotation is false, as on the insert path, the whole change-tracking block is
        // skipped, whatever annotation the cell holds.
        if(withAnnotation && element.get_annotation() != null) {
        	// tcPrChange
        	if (element.get_annotation()._type == 5) {
	            xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPrChange");
	            xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", element.get_annotation()._id);
	            xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", element.get_annotation().get_author());
	            xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", String.valueOf(element.get_annotation()._createdate));
	            // The annotation is cast to HPropFormatting and its content to
	            // HTblCellPropContent. With no earlier tcPr, tcPrChange holds attributes only. The
	            // nested call goes through the public entry, so an annotation on the earlier
	            // properties is written too.
	            if (((HTblCellPropContent) ((HPropFormatting) element.get_annotation()).content).tcPr != null) {
	            	exportDocx(xmlSerializer, ((HTblCellPropContent) ((HPropFormatting) element.get_annotation()).content).tcPr, wordDocument);
	            }
	            xmlSerializer.writeEndElement();
        	}

            // W_tcPrInsert
            if(element.get_annotation()._type == 6) {
            	// A type 6 annotation gets the same tcPrChange wrapper with a different body. Both
            	// checks test one _type value, so at most one of them runs.
            	exportAnnotationInsert(xmlSerializer, element, wordDocument);
            }
        }
        
        xmlSerializer.writeEndElement();
    }
    
    
    /**
     * 
     * @param xmlSerializer
     * @param element
     * @param wordDocument
     * @throws InvalidFormatException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private static void exportAnnotationInsert(SimpleXmlSerializer xmlSerializer, W_tcPr element, W_wordDocument wordDocument)
			throws InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {

    	// Writes the same id, author and date attributes as the type 5 path, but the body comes
    	// from the annotation's run list, not from earlier properties.
    	xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"tcPrChange");
		xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id",
				element.get_annotation()._id);
		xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author",
				element.get_annotation().get_author());
		xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date",
				String.valueOf(element.get_annotation()._createdate));

		// Null content or a null run list leaves tcPrChange with attributes only. Otherwise the
		// content is cast to HRunContent and one tcPr is written per run, so two runs give two
		// identical tcPr children.
		if (element.get_annotation().content != null && ((HRunContent) element.get_annotation().content).runs != null) {
			// The false flag is what ends the recursion. The element still holds its type 6
			// annotation, so with true the worker would call back into this method without end.
			for (int i = 0; i < ((HRunContent) element.get_annotation().content).runs.size(); i++) {
				// This passes the same element again, written without its annotation.
				exportDocx(xmlSerializer, element, wordDocument, false);
			}
		}

		xmlSerializer.writeEndElement();
	}

}

/*
 * Writes a table's property set as a tblPr element by calling the model's own write methods and
 * the border, justification and shading exporters in a fixed sequence, so the order of the calls
 * is the order of the children in the output. When the properties carry an annotation of type 5,
 * the earlier properties are written inside a tblPrChange element by calling this same method
 * again.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * - W_tblPr: 1. "~W_tblW", 2. "~W_tblBorders"
 * 
 *
 */
public final class DocxW_tblPrExporter {

    /**
     * Exports the element.
     *  
     * @param xmlSerializer The is the export target.
     * @param element The export source element.
     * 
     * @throws InvalidFormatException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException 
     */
    public static void exportDocx(SimpleXmlSerializer xmlSerializer, W_tblPr element, W_wordDocument wordDocument)
            throws InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {
        xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr");

        element.write_tblStyle(xmlSerializer);
        element.write_tblW(xmlSerializer);
        element.write_tblInd(xmlSerializer);

        // tblBorders
        if (element.get_tblBorders() != null) {
            // Each of the six sides is optional. Only the non-null ones become children, in the
            // order top, left, bottom, right, insideH, insideV, so an empty tblBorders element is
            // written when all six are null.
            W_tblBorders tblBorders = element.get_tblBorders();
            xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders");

            BorderSide top = tblBorders.getTopBorder(), left = tblBorders.getLeftBorder(), 
                       bottom = tblBorders.getBottomBorder(), right = tblBorders.getRightBorder(),
                       inH = tblBorders.getInsideHBorder(), inV = tblBorders.getInsideVBorder();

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

            xmlSerializer.writeEndElement();
        }
        element.write_bidiVisual(xmlSerializer);
        if (element.get_jc() != null)
            DocxW_jcExporter.exportDocx(xmlSerializer, element.get_jc());
        if (element.get_shd() != null) {
        	DocxW_shdExporter.exportDocx(xmlSerializer, element.get_shd());
    	}

        element.write_tblCellMar(wordDocument, xmlSerializer);
        element.write_tblCellSpacing(xmlSerializer);

        Integer val = element.get_tblLayout();
        if (val != null) {
        	// A layout value of 0 writes nothing. Any other value is used directly as an index
        	// into TBLLAYOUT_NAME, so it must be a valid index there, and the lower-cased name
        	// becomes w:type.
        	if(val.intValue() != 0) {
	            xmlSerializer.writeStartElement("w:tblLayout");
	            xmlSerializer.writeAttribute("w:type", ITableValue.TBLLAYOUT_NAME[val].toLowerCase());
	            xmlSerializer.writeEndElement();
        	}
        }

        element.write_tblLook(xmlSerializer);
        element.write_tblOverlap(xmlSerializer);
        element.write_tblpPr(xmlSerializer);

        element.write_tblStyleColBandSize(xmlSerializer);
        element.write_tblStyleRowBandSize(xmlSerializer);

        // AML Tags
        if (element.get_annotation() != null && element.get_annotation()._type == 5) {
            // Only an annotation of type 5 produces tblPrChange. Its id, author and creation date
            // are copied as attributes, with the date written through String.valueOf.
            xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrChange");
            xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", element.get_annotation()._id);
            xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", element.get_annotation().get_author());
            xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", String.valueOf(element.get_annotation()._createdate));

            // The annotation is cast to HPropFormatting and its content to HTablePropContent, so a
            // type 5 annotation here must have that shape. With no earlier tblPr, tblPrChange
            // holds attributes only.
            if (((HTablePropContent) ((HPropFormatting) element.get_annotation()).content).tblPr != null) {
            	W_tblPr gen = ((HTablePropContent) ((HPropFormatting) element.get_annotation()).content).tblPr;
            	// The earlier properties take this table's width type when they have none; this
            	// changes that model object before it is written.
            	if(null != element.get_tblW_type() && gen.get_tblW_type() == null) gen.set_tblW_type(element.get_tblW_type());
            	// The recursive call writes a full nested tblPr. If the earlier properties carry
            	// their own type 5 annotation, the nesting goes one level deeper.
            	exportDocx(xmlSerializer, ((HTablePropContent) ((HPropFormatting) element.get_annotation()).content).tblPr, wordDocument);
            }
            xmlSerializer.writeEndElement();
        }

        xmlSerializer.writeEndElement();
    }

}

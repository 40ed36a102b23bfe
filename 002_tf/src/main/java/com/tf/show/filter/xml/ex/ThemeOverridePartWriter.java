package com.tf.show.filter.xml.ex;

import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.Slide;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * Writes a theme override part of PPTX
 */
public final class ThemeOverridePartWriter extends ThemePartWriter {

    /**
     * Constructor
     * @param packageWriter the writer of an OOXML package
     */
    public ThemeOverridePartWriter(ShowPackageWriter packageWriter) {
        // themeNo is inherited, so override parts are numbered by their own counter, starting at 1
        // for each writer instance.
        super(packageWriter);
    }

    /**
     * Writes a theme override xml part of pptx
     *
     * @param slide the slide for which a theme is required
     * @param partRelationships the parent part's relationships
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     * @throws DuplicatedPartException
     */
    @Override
    public final void writeTheme(Slide slide, PartRelationships partRelationships) throws IllegalArgumentException,
            IllegalStateException, IOException, DuplicatedPartException {

        // theme.
        IDrawingMLThemeCore theme = slide.getDocument().getTheme(slide.getThemeKey());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        SimpleXmlSerializer ssw = XMLStreamWriterFactory.createXMLStreamWriter(os);

        // start.
        ssw.writeStartDocument();
        ssw.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
        ssw.writeStartElement("a:themeOverride");

        // Each scheme is written only when the theme has it, so an override can hold any subset of
        // clrScheme, fontScheme and fmtScheme.
        if(theme.getColorScheme() != null) {
            // clrScheme.
            PptXWriterUtil.writeClrScheme(ssw, theme.getColorScheme(), "TFOffice");
        }
        if(theme.getFontScheme() != null) {
            // fontScheme.
            PptXWriterUtil.writeFontScheme(ssw, theme);
        }
        if(theme.getFmtScheme() != null) {
            // fmtScheme.
            PptXWriterUtil.writeFmtScheme(ssw, theme);
        }

        // the end.
        ssw.writeEndElement();
        ssw.writeEndDocument();

        byte[] bytes = os.toByteArray();

        // create the part uri.
        URI partUri = URISet.getPartURI(URISet.PATH_PPT_Theme, "themeOverride" + themeNo);

        // write the part.
        packageWriter.writePart(partUri, bytes, PptxConstants.CONTENT_THEMEOVERRIDE);

        // write the part's relationship.
        partRelationships.addInternalRelationship(PptxConstants.TYPE_THEMEOVERRIDE, partUri);

        // The counter is incremented only after the part and its relationship are written, so a
        // failure reuses the same number on the next call.
        themeNo++;
    }
}

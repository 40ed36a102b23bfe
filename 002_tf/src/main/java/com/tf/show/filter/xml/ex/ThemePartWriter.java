package com.tf.show.filter.xml.ex;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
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
import java.util.ArrayList;

/**
 * Writes a theme part of PPTX
 */
public class ThemePartWriter {

    /**
     * a theme number. if more than one theme, should be increased.
     */
    protected int themeNo = 1;

    /**
     * the number of clrScheme.
     */
    protected int clrSchemeCount = 0;

    /**
     * the writer for an OOXML package
     */
    protected ShowPackageWriter packageWriter;

    /**
     * Constructor
     * @param packageWriter the writer of an OOXML package
     */
    public ThemePartWriter(ShowPackageWriter packageWriter) {
        this.packageWriter = packageWriter;
    }

    /**
     * writes a theme full xml part of pptx
     *
     * @param slide : the slide for which a theme is required
     * @param slidePartRelationships the parent part's relationships
     * @throws IOException
     * @throws DuplicatedPartException
     * @throws DuplicatedRelationshipIdException 
     */
    public void writeTheme(Slide slide, PartRelationships slidePartRelationships) throws IOException, 
            DuplicatedPartException, DuplicatedRelationshipIdException {

        // The theme is cast to the full IDrawingMLTheme because name, theme elements and the extra
        // color scheme list are written from it.
        IDrawingMLTheme theme = (IDrawingMLTheme) slide.getDocument().getTheme(slide.getThemeKey());
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        SimpleXmlSerializer ssw = XMLStreamWriterFactory.createXMLStreamWriter(os);

        // start.
        ssw.writeStartDocument();
        ssw.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
        ssw.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        ssw.writeStartElement("a:theme");
        ssw.writeAttribute("name", theme.getName());

        PptXWriterUtil.writeThemeElements(ssw, theme);
        
        PptXWriterUtil.writeObjectDefaults(ssw);

        PptXWriterUtil.writeExtraClrSchemeLst(ssw, theme);
        // the end.
        ssw.writeEndElement();

        ssw.writeEndDocument();

        byte[] bytes = os.toByteArray();

        // create the part uri.
        URI partUri = URISet.getPartURI(URISet.PATH_PPT_Theme, "theme" + themeNo);

        // write the part.
        packageWriter.writePart(partUri, bytes, PptxConstants.CONTENT_THEME);

        // write the part's relationship.
        slidePartRelationships.addInternalRelationship(PptxConstants.TYPE_THEME, partUri);

        // Image relationships are written while themeNo still holds this part's number, so they
        // attach to the theme part just written.
        writeRelationship(theme, slide.getDocument().getBlipStore());
        
        // Incrementing after writeRelationship keeps the part name and its relationships part name
        // in step, e.g. theme1 and its rels.
        themeNo++;
    }

    /**
     * Writes a relationship which is used to include pictures and the like.<br>
     * This method is called within writeTheme(Slide, PartRelationships) method.
     * 
     * @param theme the target theme
     * @param blipStore  a container which has pictures with index
     * @throws IOException
     */
    private void writeRelationship(IDrawingMLThemeCore theme, IBlipStore blipStore) throws IOException {

        // write relationship of the part
        PartRelationships partRelationships = null;

        // Indexes with no picture in the blip store are skipped without a relationship.
        ArrayList<Integer> usedImages = DrawingMLThemeUtil.getUsedImageIndexsByTheme(theme);
        for (int index : usedImages) {
            TFPicture picture = blipStore.getImage(index);
            if (picture != null) {
                int imageType = picture.type;

                // create the part uri.
                URI partUri = URISet.getMediaPartURI(URISet.PATH_PPT_Media, PptXWriterUtil.getImageFileName(index, imageType));

                // create the relationships on first use.
                if (partRelationships == null) {
                    // The relationships part is created only when at least one image is found, so
                    // a theme without images gets no rels part.
                    URI relPartUri = URISet.getPartRelationshipsURI(URISet.PATH_PPT_Theme, "theme" + themeNo);
                    partRelationships = new PartRelationships(relPartUri);
                }
                partRelationships.addInternalRelationship(PptxConstants.TYPE_IMAGE, partUri);
            }
        }

        // write the part's relationship.
        if (partRelationships != null) {
            packageWriter.writePartRelationship(partRelationships.createRelationships());
        }
    }
}

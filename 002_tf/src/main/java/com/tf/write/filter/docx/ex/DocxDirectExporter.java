/*
 * Holds the shared state of one docx export: the word document, the package writer, the drawing
 * group container and the footnote, endnote and comment part exporters. Each of those part
 * exporters is built with a back reference to this object. It also acts as the image relationship
 * creator: it looks an image up in the blip store by index and registers it with the package
 * writer. The constructor never sets writePackageWriter, so callers must assign it before any
 * image is requested.
 */
package com.tf.write.filter.docx.ex;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.filter.docx.drawingml.model.ImageRelationshipCreator;
import com.tf.write.filter.docx.ex.part.CommentsExporter;
import com.tf.write.filter.docx.ex.part.EndnotesExporter;
import com.tf.write.filter.docx.ex.part.FootnotesExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Docx document exporter
 * 
 * 
 */
public final class DocxDirectExporter implements ImageRelationshipCreator {

    /** Word document to export */
    public W_wordDocument wordDocument;

    /** Package writer */
    public WritePackageWriter writePackageWriter;

    /** DrawingGroupContainer */
    private IDrawingGroupContainer dggContainer;

    public FootnotesExporter footnotesExporter;

    public EndnotesExporter endnotesExporter;

    public CommentsExporter commentsExporter;

    /**
     * 
     * @param wd
     *            wordDocument
     * @param dggContainer
     *            drawing group container
     */
    public DocxDirectExporter(W_wordDocument wd, IDrawingGroupContainer dggContainer) {
        this.wordDocument = wd;
        this.dggContainer = dggContainer;

        footnotesExporter = new FootnotesExporter(this);
        endnotesExporter = new EndnotesExporter(this);
        commentsExporter = new CommentsExporter(this);
    }

    /**
     * @see com.tf.write.filter.docx.drawingml.model.ImageRelationshipCreator#makeImageRelationship(int)
     */
    public String makeImageRelationship(int imageIndex) {

        // A missing picture, or a DocxExportException or IOException while writing, leaves this
        // null; other exceptions, such as from a null blip store, still propagate.
        String addImage = null;

        try {

            // Make image using the image index
            TFPicture tfPicture = dggContainer.getBlipStore().getImage(imageIndex);

            if (tfPicture != null) {

                // register image and return image id.
                addImage = writePackageWriter.writeImage(tfPicture);
            }

        } catch (DocxExportException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return addImage;
    }
}

/*
 * Shared start handling for audio and video elements. When the handler's current shape is a media
 * shape, it initialises the shape for the subclass's media type, resolves the r:link relationship
 * to a part name, wraps that part's path in an external movie or audio object, adds it to the show
 * document and stores the returned index on the shape. Subclasses supply only the media type and
 * the part type used in the lookup.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is common action class for p:audio and p:video
 */
abstract class MediaFileAction extends PptxTagAction {

    MediaFileAction(PresentationMLHandler pHandler) {

        super(pHandler, "nvPr");

    }

    abstract MediaType getMediaType();

    abstract URI getMediaPartType();

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        PresentationMLHandler pHandler = super.pHandler;
        IShape shape = pHandler.getCurrentShape();

        // Any other current shape, including null, is skipped without error.
        if (shape instanceof ShowMediaShape) {

            ShowMediaShape mediaShape = (ShowMediaShape) shape;

            MediaType type = getMediaType();
            mediaShape.initShape(type);

            String linkId = attributes.getValue("r:link");
            URI partName = pHandler.getPptxHandler().getPartName(linkId, getMediaPartType(), null);

            ExternalObject newExternalObject = null;

            // Video gives an MCI movie object and Audio a MIDI audio object; any other type leaves
            // the object null before it is added.
            switch (type) {
            case Video:
                newExternalObject = new ExternalMCIMovieObject(partName.getPath());
                break;

            case Audio:
                newExternalObject = new ExternalMIDIAudioObject(partName.getPath());
                break;
            default:
                break;
            }

            Integer exIndex = pHandler.getShowDocument().addExternalObject(newExternalObject);
            mediaShape.setExObjIndex(exIndex);

        }
    }
}

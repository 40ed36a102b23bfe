/*
 * Converts parsed DrawingML hyperlink data into the show document's hyperlink objects and
 * registers them. createHyperlinkElement copies the optional attributes into a CTHyperlink,
 * resolves its relationship id against the current stream's relationships into a target URI kept
 * as the custom object, and copies any attached sound. readHyperlinkElement then wraps such a
 * hyperlink in an external object, adds it to the show document and returns its index. The class
 * holds no state and cannot be instantiated.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceEmbeded;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceId;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.external.ExternalHyperlinkObject;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This class contains static methods for the text hyperlink ("hlinkClick").
 * 
 */
public final class HyperlinkElementReader {

    /**
     * Default constructor, but it is private.
     * It inhibits having objects of the class.
     */
    private HyperlinkElementReader() {
    }

    public static Integer readHyperlinkElement(PresentationMLHandler pHandler,
            CTHyperlink hyperlink) {
        Integer result;
        ExternalHyperlinkObject hyperObject = new ExternalHyperlinkObject(hyperlink);

        // "ppaction://media" links are not registered as external objects.
        URI uri = hyperObject.getActionURI();
        boolean sound70Slide = uri != null? "ppaction".equals(uri.getScheme()) && 
                        "media".equals(uri.getHost()): false;
        if (sound70Slide) {
            result = -1;
        } else {
            result = pHandler.getShowDocument().addExternalObject(hyperObject);

            // Only registered links get their sound read; the SoundElementReader result is
            // attached to the sound as its custom object.
            CTEmbeddedWAVAudioFile soundData = hyperlink.getHyperlinkSound();
            if (soundData != null) {
                soundData.setCustomObject(SoundElementReader.readSoundElement(pHandler, soundData));
            }
        }

        return result;
    }

    /**
     * Builds a CTHyperlink named elementName; each optional field is set only when its parsed
     * value is non-null, so unset fields keep whatever CTHyperlink starts with.
     */
    static CTHyperlink createHyperlinkElement(PresentationMLHandler pHandler,
            DrawingMLCTHyperlink dml, String elementName) {

        CTHyperlink hyperlink = new CTHyperlink(elementName);

        if (dml.action != null) {
            hyperlink.setAction(dml.action);
        }

        String s;
        if ((s = dml.tooltip) != null) {
            hyperlink.setTooltip(s);
        }

        if ((s = dml.tgtFrame) != null) {
            hyperlink.setTargetFrame(s);
        }

        if ((s = dml.invalidUrl) != null) {
            hyperlink.setInvalidURL(s);
        }

        Boolean b;
        if ((b = dml.history) != null) {
            hyperlink.setAddToHistory(b);
        }

        if ((b = dml.highlightClick) != null) {
            hyperlink.setHighlightClick(b);
        }

        if ((b = dml.endSnd) != null) {
            hyperlink.setEndSounds(b);
        }

        ReferenceId rid = dml.rid;
        if (rid != null) {
            hyperlink.setTargetRelationshipID(new STRelationshipId(rid.value));

            // The id is read back from the hyperlink and looked up in the relationships of the
            // stream being parsed; an unknown id leaves the custom object unset.
            STRelationshipId sRid = hyperlink.getTargetRelationshipID();
            if (sRid != null) {
                CT_Relationship r = pHandler.getPptxHandler().getCurrentStreamRelationships().getByID(sRid.getValue());
                if (r != null) {
                    URI customObj = null;
                    // Only hyperlink and slide relationship types produce a target; any other type
                    // still calls setCustomObject, with null.
                    URI rType = r.getType();

                    // hyperlink
                    if (PptxConstants.TYPE_HYPERLINK.equals(rType)) {
                        customObj = r.getTarget();
                    }

                    // slide link
                    else if (PptxConstants.TYPE_SLIDE.equals(rType)) {
                        try {
                            String slideId = pHandler.getCurrentRelationSlideId(sRid.getValue());
                            customObj = new URI(
                                    "presentation://slide?id="+ slideId);

                        } catch (URISyntaxException e) {
                            // On a malformed URI the warning is logged and the custom object is
                            // set to null.
                            TFLog.warn(TFLog.Category.SHOW,
                                    e.getMessage(),e);

                        }
                    }
                    hyperlink.setCustomObject(customObj);
                }
            }
        }

        DrawingMLCTEmbeddedWAVAudioFile dmlSnd = dml.snd;
        if (dmlSnd != null) {
            // The sound copies the name, built-in flag and embed relationship id, under the
            // element name "snd".
            CTEmbeddedWAVAudioFile show2007Snd = new CTEmbeddedWAVAudioFile("snd");
            show2007Snd.setSoundName(dmlSnd.name);
            show2007Snd.setRecognizedBuiltInSound(dmlSnd.builtIn);

            ReferenceEmbeded rembed = dmlSnd.rembed;
            if (rembed != null) {
                show2007Snd.setTargetAudioRelationshipID(new STRelationshipId(rembed.value));
            }
            hyperlink.setHyperlinkSound(show2007Snd);
        }

        return hyperlink;
    }
}

/*
 * Writes a DrawingML hyperlink element with the given name from a CTHyperlink and registers the
 * relationship it points to. getHyperlinkRelationshipId chooses the relationship by the host of
 * the action URI. File, presentation and program links, and a missing action, become external
 * hyperlink relationships to the target URI. Slide jumps become internal slide relationships
 * resolved from the target's id query parameter, and any other action yields null, which the
 * writer turns into an empty r:id with a noaction action. Optional attributes are written only
 * when set, booleans as "1" or "0", and an attached sound is nested inside the element.
 */
package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hyperlink를 Export하기 위해 사용하는 클래스.<br>
 * 
 */
public final class HyperlinkElementWriter {

    /**
     * Creates a new instance of HyperlinkElementWriter.
     */
    private HyperlinkElementWriter() {
    }

    public static void writeHyperlinkElement(SimpleXmlSerializer xmlout, PartRelationships partRelationships,
            ShowDoc document, CTHyperlink hyperlink, String elementName) throws IllegalArgumentException,
            IllegalStateException, IOException {
        String action = hyperlink.getAction();
        String rid = getHyperlinkRelationshipId(partRelationships, document, hyperlink);
        // null comes only from an action that is neither a link nor a slide jump. Other failures,
        // such as a missing target, return "" and keep the original action.
        if (rid == null) {
            rid = "";
            action = "ppaction://noaction";
        }
        String invalidURL = hyperlink.getInvalidURL();
        String tgtFrame = hyperlink.getTargetFrame();
        String tooltop = hyperlink.getTooltip();
        Boolean history = hyperlink.getAddToHistory();
        Boolean highlightClick = hyperlink.getHighlightClick();
        Boolean endSnd = hyperlink.getEndSounds();
        xmlout.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", elementName);
        // rid is non-null from here on, so r:id is always written, possibly empty.
        if (rid != null) {
            xmlout.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", rid);
        }
        if (invalidURL != null) {
            xmlout.writeAttribute("invalidUrl", invalidURL);
        }
        if (action != null) {
            xmlout.writeAttribute("action", action);
        }
        if (tgtFrame != null) {
            xmlout.writeAttribute("tgtFrame", tgtFrame);
        }
        if (tooltop != null) {
            xmlout.writeAttribute("tooltip", tooltop);
        }
        if (history != null) {
            // Boolean.TRUE is written as "1", Boolean.FALSE as "0".
            xmlout.writeAttribute("history", history.booleanValue() ? "1" : "0");
        }
        if (highlightClick != null) {
            xmlout.writeAttribute("highlightClick", highlightClick.booleanValue() ? "1" : "0");
        }
        if (endSnd != null) {
            xmlout.writeAttribute("endSnd", endSnd.booleanValue() ? "1" : "0");
        }

        // The sound is written after all attributes, because attributes can no longer be added
        // once child content starts.
        CTEmbeddedWAVAudioFile hyperlinkSound = hyperlink.getHyperlinkSound();
        if (hyperlinkSound != null) {
            SoundElementWriter.writeSoundElement(xmlout, partRelationships, document, hyperlinkSound);
        }

        xmlout.writeEndElement();
    }

    private static String getHyperlinkRelationshipId(PartRelationships partRelationships, ShowDoc doc,
            CTHyperlink hyperlink) {
        String rid = null;
        // With no relationship set, nothing is registered and the method returns "".
        if (partRelationships != null) {
            URI action = getActionURI(hyperlink);
            if (action == null
                    || ("hlinkfile".equals(action.getHost()) || "hlinkpres".equals(action.getHost()) || "program"
                            .equals(action.getHost()))) {
                URI target = getTargetURI(hyperlink);
                if (target != null) {
                    // Registers an external hyperlink relationship and uses its returned id. A
                    // target that is not a URI leaves rid null, which becomes "".
                    rid = partRelationships.addExternalRelationship(PptxConstants.TYPE_HYPERLINK, target);
                }
            } else if ("hlinksldjump".equals(action.getHost())) {
                URI target = getTargetURI(hyperlink);
                if (target != null && "presentation".equals(target.getScheme())
                        && "slide".equals(target.getHost())) {
                    String id = null;
                    String query = target.getQuery();
                    if (query != null) {
                        // The query is split on & and then =, and the first pair keyed "id" wins.
                        // Pairs that do not split into exactly two parts are skipped, so
                        // "a=1&id=256" yields "256".
                        String[] params = query.split("&");
                        for (String param : params) {
                            String[] keyval = param.split("=");
                            if (keyval.length == 2) {
                                if ("id".equals(keyval[0])) {
                                    id = keyval[1];
                                    break;
                                }
                            }
                        }
                    }
                    if (id != null) {
                        int slideid = -1;
                        try {
                            slideid = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            TFLog.warn(TFLog.Category.SHOW, "Cannot parse slide id: " + id);
                        }
                        // An unparsable id leaves slideid at -1; that, and any non-positive id,
                        // registers nothing.
                        if (slideid > 0) {
                            int idx = getSlideIndex(doc, slideid);
                            if (idx >= 0) {
                                // The slide part is named by its one-based position, not its id: a
                                // slide with id 256 at index 2 maps to "slide3".
                                URI slide = URISet.getPartURI(URISet.PATH_PPT_Slides, "slide" + (idx + 1));
                                rid = partRelationships.addInternalRelationship(PptxConstants.TYPE_SLIDE, slide);
                            }
                        }
                    }
                } else {
                    // 슬라이드 대상이 아니면 null을 반환해 noaction으로 처리되게 한다.
                    return null;
                }
            }
        }

        if (rid == null) {
            rid = "";
        }

        return rid;
    }

    private static URI getActionURI(CTHyperlink hyperlink) {
        String action = hyperlink.getAction();
        URI uri = null;
        if (action != null) {
            try {
                // An unparsable action is logged and returns null, which the caller treats like a
                // missing action.
                uri = new URI(action);
            } catch (URISyntaxException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return uri;
    }

    private static URI getTargetURI(CTHyperlink hyperlink) {
        // Only a URI custom object counts as a target; anything else gives null.
        Object object = hyperlink.getCustomObject();
        if (object instanceof URI) {
            return (URI) object;
        }

        return null;
    }

    private static int getSlideIndex(ShowDoc doc, int slideId) {
        // Linear search over the slides by id; returns -1 when no slide matches.
        for (int idx = 0; idx < doc.getSlideCount(); idx++) {
            Slide slide = doc.getSlide(idx);
            if (slide.getSlideId() == slideId) {
                return idx;
            }
        }
        return -1;
    }
}

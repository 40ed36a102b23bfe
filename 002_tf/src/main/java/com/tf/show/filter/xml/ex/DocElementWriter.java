/*
 * Serializes an animation DocElement tree into PresentationML elements, recursing through each
 * written element's children. write decides per element whether to emit it generically, replace it
 * with special output (a color tag for a CustomElement holding an MSOColor, a sound element for
 * embedded WAV audio), or drop it (build lists without a paragraph build, and chart,
 * graphical-object and diagram builds). For a color element it walks up to the nearest animation
 * ancestor, then down to that ancestor's first shape target, and resolves its spid to a shape in
 * the drawing container; if that fails it only logs a warning. Attribute values are turned into
 * text by their type, and a text node is written only when the element has no children.
 */
package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTTLBuildDiagram;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLGraphicalObjectBuild;
import com.tf.show.doc.anim.CTTLOleBuildChart;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocTextNode;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.ShowAnimationNode;
import com.tf.show.doc.anim.SimpleTypeEnum;
import com.tf.show.filter.xml.ex.relation.PartRelationships;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * DocElement를 출력하기 위해 사용하는 클래스.<br>
 * 
 */
abstract class DocElementWriter {
    /**
     * Creates a new instance of DocElementWriter.
     */
    private DocElementWriter() {
    }

    /**
     * Children of a dropped element are dropped too, because the recursion happens only inside the
     * writeElement block. drawingContainer must be a Slide whenever the tree holds a
     * CTEmbeddedWAVAudioFile, since that branch casts it.
     */
    static void write(SimpleXmlSerializer xmlout, DocElement element, IDrawingContainer drawingContainer,
            PartRelationships partRelationships) throws IllegalArgumentException, IllegalStateException,
            IOException {
        DocElement docElem = element;
        boolean writeElement = true;
        // A CustomElement never gets the generic output: if its object is not an MSOColor, nothing
        // at all is written for it.
        if (docElem instanceof CustomElement) {
            CustomElement ce = (CustomElement) docElem;
            Object ceObj = ce.getObject();
            if (ceObj instanceof MSOColor) {
                MSOColor color = (MSOColor) ceObj;
                // The shape is only checked for null; the color written comes from the custom
                // element itself.
                IShape targetShape = findTargetShape(element, drawingContainer);
                if (targetShape != null) {
                    xmlout.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main",
                            element.getName());
                    // createColorTag returns the color markup as a string, and
                    // writeNonEscapeCharacter emits it as-is inside the element.
                    PptXWriterUtil.writeNonEscapeCharacter(xmlout, PptXWriterUtil.createColorTag(color));
                    xmlout.writeEndElement();
                } else {
                    TFLog.warn(TFLog.Category.SHOW, "Can`t find target Shape : Wrong shape ID..");
                }
            }
            writeElement = false;
        } else if (docElem instanceof CTEmbeddedWAVAudioFile) {
            // Throws ClassCastException if the container is not a Slide.
            Slide slide = (Slide) drawingContainer;
            ShowDoc document = slide.getDocument();
            CTEmbeddedWAVAudioFile soundChild = (CTEmbeddedWAVAudioFile) docElem;
            SoundElementWriter.writeSoundElement(xmlout, partRelationships, document, soundChild);
            writeElement = false;
        } else if (docElem instanceof CTBuildList) {
            // ignore empty <p:bldLst/> tag.
            Iterator<DocElement> iter = docElem.getChildNodes().iterator();
            // Only direct children are checked. For example, a build list whose only child is a
            // graphical-object build is omitted. When a list is written, its non-paragraph
            // children are still dropped one by one by the last branch.
            boolean emptyElement = true;
            while (iter.hasNext()) {
                DocElement child = iter.next();
                if (child instanceof CTTLBuildParagraph) {
                    emptyElement = false;
                    break;
                }
            }
            writeElement = !emptyElement;
        } else if (!(docElem instanceof CTTLOleBuildChart) && !(docElem instanceof CTTLGraphicalObjectBuild)
                && !(docElem instanceof CTTLBuildDiagram)) {
            // Every other element type goes through the generic path; the three build types
            // excluded above fall to the else and are dropped.
            writeElement = true;
        } else {
            writeElement = false;
        }

        if (writeElement) {
            xmlout.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main",
                    element.getName());
            List<DocAttribute> atts = element.getAttributes();
            for (DocAttribute att : atts) {
                String name = att.getName();
                Object obj = att.getValue();
                String value;
                if (obj == null) {
                    // null 값은 빈 문자열로 출력한다.
                    value = "";
                } else {
                    // A SimpleTypeEnum is written as its value() string, a Boolean as "1" or "0"
                    // (Boolean.TRUE gives "1"), an STRelationshipId as its getValue(), and
                    // anything else through toString.
                    if (obj instanceof SimpleTypeEnum) {
                        value = ((SimpleTypeEnum) obj).value();
                    } else if (obj instanceof Boolean) {
                        boolean bool = ((Boolean) obj).booleanValue();
                        if (bool) {
                            value = "1";
                        } else {
                            value = "0";
                        }
                    } else if (obj instanceof STRelationshipId) {
                        value = ((STRelationshipId) obj).getValue();
                    } else {
                        value = obj.toString();
                    }
                }
                xmlout.writeAttribute(name, value);
            }

            List<DocElement> childNodes = element.getChildNodes();

            // Children take precedence, so an element that has both children and a text node
            // writes only the children.
            if (!childNodes.isEmpty()) {
                for (DocElement child : childNodes) {
                    write(xmlout, child, drawingContainer, partRelationships);
                }
            } else {
                DocTextNode textNode = element.getTextNode();
                if (textNode != null) {
                    xmlout.writeCharacters(textNode.getValue());
                }
            }

            xmlout.writeEndElement();
        }
    }

    /**
     * Returns null when there is no animation ancestor, no shape target beneath it, no spid
     * attribute, or a spid that is not numeric. A Long spid is used directly; any other value is
     * parsed from its string form, so "3" becomes 3L.
     */
    private static IShape findTargetShape(DocElement element, IDrawingContainer sl) {
        ShowAnimationNode target = findAnimationAncestor(element);

        CTTLShapeTargetElement tarElement = findShapeTargetElement(target);
        if (tarElement != null) {
            Object spid = tarElement.getAttributeValue("spid");
            if (spid != null) {
                Long id = null;
                if (spid instanceof Long) {
                    id = (Long) spid;
                } else {
                    try {
                        // A NumberFormatException is swallowed and leaves id null, so the method
                        // returns null.
                        id = Long.valueOf(spid.toString());
                    } catch (NumberFormatException e) {
                    }
                }
                if (id != null) {
                    return sl.findShape(id);
                }
            }
        }
        return null;
    }

    /**
     * 자신을 포함한 ancestor 중 가장 가까운 animation 노드를 반환한다.
     */
    private static ShowAnimationNode findAnimationAncestor(DocElement child) {
        DocElement element = child;
        // The null test is inside the loop because instanceof is false for null. Reaching the root
        // without finding an animation node returns null.
        while (!(element instanceof ShowAnimationNode)) {
            if (element == null) {
                return null;
            }
            element = element.getParentNode();
        }
        return (ShowAnimationNode) element;
    }

    /**
     * Depth-first, pre-order search that returns the first match, so the element itself wins over
     * its descendants. A null top, such as a missing animation ancestor, returns null.
     */
    private static CTTLShapeTargetElement findShapeTargetElement(DocElement top) {
        // is top a CTTLShapeTargetElement
        if (top instanceof CTTLShapeTargetElement) {
            return (CTTLShapeTargetElement) top;
        }

        // recursive
        if (top != null) {
            Iterator<DocElement> itr = top.getChildNodes().iterator();
            while (itr.hasNext()) {
                CTTLShapeTargetElement tmpTarget = findShapeTargetElement(itr.next());
                if (tmpTarget != null) {
                    return tmpTarget;
                }
            }
        }
        return null;
    }

}

package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binary Large Image or Picture Object.<br> 
 * 내장된 그림이나 외부에 있는 그림에 대한 참조 및 그 그림에 대한 속성을 나타내는 Object이다. 
 */
public class DrawingMLCTBlip extends DrawingMLObject {
    /**
     * Effects applied to the image, kept in document order; the list is never null.
     */
    public ArrayList<DrawingMLCTBlipSequenceChoice> _CT_BlipSequenceChoices = new ArrayList<DrawingMLCTBlipSequenceChoice>();
    public DrawingMLCTOfficeArtExtensionList extLst = null;
    public String cstate = null;    // default = "none"
    /**
     * Relationship id of an embedded picture; link holds the id for an external one, and either
     * may be null.
     */
    public String embed = null;
    private String link = null;

    /**
     * 효과값을 Iterator 형태로 가져온다.
     * @return 효과값이 담겨있는 DrawingMLCTBlipSequenceChoice Object.
     */
    public Iterator<DrawingMLCTBlipSequenceChoice> getCTBlipSequenceChoices() {
        // Iterator over the live list, so iterator removal changes the blip.
        return _CT_BlipSequenceChoices.iterator();
    }

    /**
     * 확장값을 가져온다.
     * @return 확장값이 담겨있는 매체.
     */
    public DrawingMLCTOfficeArtExtensionList getExtLst() {
        return extLst;
    }

    /**
     * 적용된 매체의 종류 값을 가져온다.
     * @return 적용된 매체의 종류 값이 담겨있는 매체. 
     */
    public String getCstate() {
        return cstate;
    }

    /**
     * 내장된 그림의 참조 id 값을 가져온다.
     * @return 내장된 그림의 참조 id 값.
     */
    public String getEmbed() {
        return embed;
    }

    /**
     * 외부에 링크된 그림의 참조 id 값을 가져온다.
     * @return 링크된 그림의 참조 id 값.
     */
    public String getLink() {
        // link is private and never assigned in the code shown, so this returns null unless it is
        // set elsewhere in the class.
        return link;
    }
}

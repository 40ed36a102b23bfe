/*
 * Adds the Word VML extension elements found inside VML shapes to the shape that the shared
 * VMLHandler is building. Local names are looked up in a fixed action table; only wrap and
 * anchorlock have actions, and every other element and all text are ignored. Both actions read the
 * caller's tag-name stack so that elements nested in a shapetype are skipped. They then fetch the
 * current shape's ExtraFormat (and, for wrap, its PositionFormat), replace a missing or constant
 * one with a fresh non-constant object, change it, and put it back on the shape.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.docx.types.CT_Wrap;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 인터페이스 스펙을 명확히 해야 할 부분.
 * w10:wrap 의 경우 VML 을 변환하는 것이 맞지 않나?
 */
public final class WordVMLHandler implements NSHandler {
    /**
     * Supplies the shape under construction; getCurrentShape is checked for null before each
     * action writes to it.
     */
    private VMLHandler vmlHandler;
    
    /**
     * Stack of open element names owned by the caller; this class only reads it, through
     * getNearestParent.
     */
    private Stack<String> tagContext;
    
    private HashMap<String, TagAction> actionMap;
    
    public WordVMLHandler (VMLHandler vmlHandler, Stack<String> tagContext) {
        this.tagContext = tagContext;
        this.vmlHandler = vmlHandler;
        actionMap = new HashMap<String, TagAction>();
        // Keys are bare local names, so the namespace URI given to start and end plays no part in
        // choosing an action.
        actionMap.put("wrap", new W10_wrapAction());
        actionMap.put("anchorlock", new W10_anchorlockAction());
    }
    
    public final void start (String uri, String localName, Attributes attrs) throws SAXException {
        TagAction action = actionMap.get(localName);
        if (action != null) {
            // Only start does work in the two actions defined here; end forwards to whatever
            // TagAction provides.
            action.start(localName, attrs);
        }
    }
    
    public final void end (String uri, String localName) throws SAXException {
        TagAction action = actionMap.get(localName);
        if (action != null) {
            action.end(localName);
        }
    }
    
    public final void characters (String str) throws SAXException {
        // No action is ever registered under "seltatec:t", so text content is dropped.
        TagAction action = actionMap.get("seltatec:t");
        if (action != null) {
            action.start(str, null);
        }
    }
    
    private abstract class W10TagAction extends TagAction {
        protected W10TagAction () {
            // Both actions give the TagAction superclass this same list of VML shape element
            // names.
            super(new String[] {"shape", "arc", "curve", "group", "image", "line", "oval", "polyline", "rect", "roundrect", "shapetype"});
        }
    }
    
    private final class W10_anchorlockAction extends W10TagAction {
        public final void start (String localName, Attributes attrs) throws SAXException {
            // Nothing is recorded when the nearest enclosing element is shapetype, or when no
            // shape is in progress to receive the value.
            if( getNearestParent(tagContext).equals("shapetype") || vmlHandler.getCurrentShape() == null)
                return;
            
            ExtraFormat extraAttrs = (ExtraFormat)vmlHandler.getCurrentShape().get(WordDrawingConstants.EXTRA_ATTRI);
            // A missing or constant format is never changed in place; a new non-constant
            // ExtraFormat takes its place and is stored on the shape below.
            if(extraAttrs == null || extraAttrs.isConstant()) {
                extraAttrs = new ExtraFormat(false);
            }

            extraAttrs.setAnchorlock(true);
            vmlHandler.getCurrentShape().put(WordDrawingConstants.EXTRA_ATTRI, extraAttrs);
        }
    }
    
    private final class W10_wrapAction extends W10TagAction {
        public final void start (String localName, Attributes attrs) throws SAXException {
            if( getNearestParent(tagContext).equals("shapetype") || vmlHandler.getCurrentShape() == null)
                return;
            
            ExtraFormat extraAttrs = (ExtraFormat)vmlHandler.getCurrentShape().get(WordDrawingConstants.EXTRA_ATTRI);
            if(extraAttrs == null || extraAttrs.isConstant()) {
                extraAttrs = new ExtraFormat(false);
            }
            
            // PositionFormat follows the same rule, because the anchorx and anchory attributes
            // write into it.
            PositionFormat positionAttr = (PositionFormat)vmlHandler.getCurrentShape().get(WordDrawingConstants.MSO_POSITION);
            if(positionAttr == null || positionAttr.isConstant()) {
                positionAttr = new PositionFormat(false);
            }
            
            // type attribute (0 이 아닌 wrap type 은 절대 위치로 처리)
            if (CT_Wrap.isDefined(null, "type", attrs)) {
                // The wrap type is stored whatever its value; getType is then read again to decide
                // the absolute-position flag.
                extraAttrs.setWrapType(CT_Wrap.getType(attrs));
                if(CT_Wrap.getType(attrs) != 0) {
                    extraAttrs.setPositionAbsolute(true);
                }
            }

            // side attribute
            if (CT_Wrap.isDefined(null, "side", attrs)) {
                // side, anchorx and anchory are each applied only when present, so an absent
                // attribute keeps the value already in the format.
                extraAttrs.setWrapSide(CT_Wrap.getSide(attrs));
            }

            // anchorx attribute
            if (CT_Wrap.isDefined(null, "anchorx", attrs)) {
                // anchorx and anchory fill the horizontal and vertical relative-position fields,
                // the same fields the style rules mso-position-*-relative fill in WriteVMLHandler.
                positionAttr.setPosHorzRelative(CT_Wrap.getAnchorx(attrs));
            }

            // anchory attribute
            if (CT_Wrap.isDefined(null, "anchory", attrs)) {
                positionAttr.setPosVertRelative(CT_Wrap.getAnchory(attrs));
            }
            
            // Both formats are put back unconditionally, even when the wrap element carried none
            // of the four attributes.
            vmlHandler.getCurrentShape().put(WordDrawingConstants.EXTRA_ATTRI, extraAttrs);
            vmlHandler.getCurrentShape().put(WordDrawingConstants.MSO_POSITION, positionAttr);
        }
    }


}

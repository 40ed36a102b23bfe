/*
 * Routes SAX events from the Office namespace to tag actions chosen by local name. These actions
 * set a shape's fill type and build connector rules for the main and header stories. The actions
 * share state through fields. A rules element picks curStoryRules from its grandparent, each r
 * element inside it creates the current rule and appends it, and each proxy element then fills one
 * endpoint of that rule. Because of this, the rules start must come before r, and r before proxy.
 * The tag-context stack is owned by the caller and only read here to find enclosing element names.
 */
package com.tf.drawing.openxml.vml.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OfficeART이 가지고 있는 VML 집합을 핸들링하는 클래스 입니다.
 * 
 * 처리하는 element: fill, rules, r, proxy
 */

public final class OfficeHandler implements NSHandler {
    /**
     * 액션 맵
     */
    private HashMap<String, TagAction> actionMap;
    
    /**
     * 본문 링크
     */
    private ArrayList<Rule.ConnectorRule> mainStoryRules = null;
    /**
     * 헤더 링크
     */
    private ArrayList<Rule.ConnectorRule> hdrStoryRules = null;
    
    /**
     * 커넥터 규칙
     */
    private Rule.ConnectorRule rule = null;

    /**
     * 현재링크
     */
    private ArrayList<Rule.ConnectorRule> curStoryRules = null;
    /**
     * VML 핸들러
     */
    private VMLHandler vmlHandler;

    /**
     * Shared with the caller, which keeps it updated as elements open and close; the fill and
     * rules actions read their enclosing elements from it.
     */
    private Stack<String> tagContext;
    
    public OfficeHandler(VMLHandler vmlHandler, Stack<String> tagContext) {
        this.tagContext = tagContext;
        this.vmlHandler = vmlHandler;
        
        // Only these four local names have actions; start and end ignore every other element.
        actionMap = new HashMap<String, TagAction>();
        actionMap.put("fill", new O_fillAction());
        actionMap.put("rules", new O_rulesAction());
        actionMap.put("proxy", new O_proxyAction());
        actionMap.put("r", new O_rAction());
    }

    /** @see NSHandler#start(String, String, org.xml.sax.Attributes) */
    @Override
    public final void start(final String uri, final String localName, final Attributes atts) throws SAXException {
        // The lookup uses the local name alone and never checks the uri.
        TagAction vmlAction = actionMap.get(localName);

        if (vmlAction != null) {
            vmlAction.start(localName, atts);
        }
    }

    /** @see NSHandler#end(String, String) */
    @Override
    public final void end(final String uri, final String localName) throws SAXException {
        TagAction vmlAction = actionMap.get(localName);

        if (vmlAction != null) {
            vmlAction.end(localName);
        }
    }
    
    /** @see NSHandler#characters(String) */
    @Override
    public final void characters(String value) throws SAXException {
        TagAction vmlAction = actionMap.get("seltatec:t");

        if (vmlAction != null) {
            vmlAction.start(value, null);
        }
    }
    /**
     *  본문의 커넥터 링크를 리턴한다.
     * @return 타입을 처리하는 규칙 리스트
     */
    public final ArrayList<Rule.ConnectorRule> getMainStoryRules() {
    	// Stays null until a rules element under shapeDefaults has started; the list itself is
    	// returned, so later rules keep appending to what the caller holds.
    	return mainStoryRules;
    }
    
    /**
     * Stays null until a rules element under hdrShapeDefaults has started, and it is the same list
     * that O_rAction appends to.
     */
    public final ArrayList<Rule.ConnectorRule> getHdrStoryRules() {
    	return hdrStoryRules;
    }
    
    /**
     * '{urn:schemas-microsoft-com:office:office}fill' element 정보를 핸들링 합니다.
     */
    private final class O_fillAction extends TagAction {
        O_fillAction() {
            super(new String[] {
                "background",
                "fill",
                "hdrShapeDefaults",
                "object",
                "pict",
                "shapeDefaults"
            });
        }

        @Override
        public final void start(final String localName, final Attributes atts) throws SAXException {
            // Only the nearest enclosing element is checked, and the fill type is applied only
            // when that element is fill, a shape is open in the VML handler and a type attribute
            // exists.
            String parent = getNearestParent(tagContext);
            
            if (parent.equals("fill")
                    && vmlHandler.getCurrentShape() != null
                    && ComplexType.isDefined(null, "type", atts)) {
                // type 형태만 존재한다.
                
                String type = atts.getValue("type");
                FillFormat fillFormat = vmlHandler.getCurrentShape().getFillFormat();
                if (fillFormat == null || fillFormat.isConstant()) {
                    fillFormat = new FillFormat(false);
                }
                
                // Names are matched case-insensitively. An unknown type name changes no type, but
                // the format is still set back on the shape.
                if (type.equalsIgnoreCase("background")) {
                    fillFormat.setType(9);
                } else if (type.equalsIgnoreCase("frame")) {
                    fillFormat.setType(3);
                } else if (type.equalsIgnoreCase("gradient")) {
                    fillFormat.setType(7);
                } else if (type.equalsIgnoreCase("gradientCenter")) {
                    fillFormat.setType(5);
                } else if (type.equalsIgnoreCase("gradientRadial")) {
                    fillFormat.setType(6);
                } else if (type.equalsIgnoreCase("gradientUnscaled")) {
                    fillFormat.setType(4);
                } else if (type.equalsIgnoreCase("pattern")) {
                    fillFormat.setType(1);
                } else if (type.equalsIgnoreCase("solid")) {
                    fillFormat.setType(0);
                } else if (type.equalsIgnoreCase("tile")) {
                    fillFormat.setType(2);
                }
                vmlHandler.getCurrentShape().setFillFormat(fillFormat);
                
            }
        }
    }

    
    /**
     * '{urn:schemas-microsoft-com:office:office}rules' Element 정보를 핸들링 합니다.
     */
    private final class O_rulesAction extends TagAction {

        O_rulesAction() {
            super(new String[] {"shapelayout"});
        }

        @Override
        public final void start( String namespace, Attributes atts) throws SAXException {
            // The grandparent decides the target list. Under any other grandparent, curStoryRules
            // keeps its previous value. A repeated rules element under the same parent reuses the
            // existing list instead of replacing it.
            String parent = getNearestGrandParent(tagContext);
            
            if("shapeDefaults".equals(parent)){
            	if(mainStoryRules==null)	mainStoryRules = new ArrayList<Rule.ConnectorRule>();
            	curStoryRules = mainStoryRules;
            } else if("hdrShapeDefaults".equals(parent)){
            	if(hdrStoryRules==null) hdrStoryRules = new ArrayList<Rule.ConnectorRule>();
            	curStoryRules = hdrStoryRules;
            }
        }

        @Override
        public final void end(String namespace) throws SAXException {
            // Clearing the current list on end makes any r element outside a recognised rules
            // block a no-op.
            curStoryRules = null;
        }
    }

    /**
     * 'r' element에 대한 정보를 핸들링한다.
     * 
     *
     */
    private final class O_rAction extends TagAction {
        O_rAction() {
            super(new String[] {"rules"});
        }

        @Override
        public final void start( String localName, Attributes atts) throws SAXException {
            // Rules are collected only while a rules element under shapeDefaults or
            // hdrShapeDefaults is open.
            if(curStoryRules==null) return;
                        
            // The rule is reset first, so if the id or idref is missing or invalid, the exception
            // leaves rule null and following proxy elements are ignored.
            rule = null;
            
            if (!ComplexType.isDefined(null, "id", atts)) {
                throw new SAXException("rule has no id.");
            }
            try {
                long ruleID = VMLHandler.getLongID(atts.getValue("id"));
                // The parsed ID is narrowed to int for the ConnectorRule constructor, while
                // connectorID below keeps the full long.
                rule = new Rule.ConnectorRule((int)ruleID);
            } catch (NumberFormatException nfe) {
                throw new SAXException("invalid rule id.");
            }

            if (!ComplexType.isDefined(null, "idref", atts)) {
                throw new SAXException("rule has no idref.");
            }
            try {
                long connectorID = VMLHandler.getLongID(atts.getValue("idref"));
                rule.connectorID = connectorID;
            } catch (NumberFormatException nfe) {
                throw new SAXException("invalid rule idref.");
            }
            
            ComplexType.isDefined(null, "type", atts);
            ComplexType.isDefined(null, "how", atts);
            
            // The rule is added before its proxy children arrive, and O_proxyAction then updates
            // this same object through the rule field.
            curStoryRules.add(rule);
        }
    }
    
    /**
     *  'proxy' element에 대한 정보를 핸들링한다.
     *   
     *
     */
    private final class O_proxyAction extends TagAction {
        O_proxyAction() {
            super(new String[] {"r"});
        }

        @Override
        public final void start( String localName, Attributes atts) throws SAXException {
            // Proxies are ignored unless an r element has produced a rule.
            if(rule ==null) return;
            
            // end 속성이 있으면 B쪽 연결, 없으면 A쪽 연결
            boolean shapeA =  true;
            // Only the presence of the end attribute matters, not its value: with it the proxy
            // fills the B endpoint, without it the A endpoint.
            if(ComplexType.isDefined(null, "end", atts)) shapeA = false;
            
            int connectLoc = 0;
            if(ComplexType.isDefined(null, "connectloc", atts)) {
                try {
                    // An unparsable connectloc falls back to 0, unlike a bad idref, which aborts
                    // parsing with a SAXException.
                    connectLoc = Integer.parseInt(atts.getValue("connectloc"));
                } catch (NumberFormatException nfe) {
                    connectLoc = 0;
                }
            }
            
            // Without an idref, neither the shape ID nor the connection site is recorded, even
            // when connectloc is present.
            if(ComplexType.isDefined(null, "idref", atts)) {
                try {
                    long shapeID = VMLHandler.getLongID(atts.getValue("idref"));
                    if(shapeA) {
                        rule.shapeIDA = shapeID;
                        rule.connectionSiteIDA = connectLoc;
                    } else {
                        rule.shapeIDB = shapeID;
                        rule.connectionSiteIDB = connectLoc;
                    }
                } catch (NumberFormatException nfe) {
                    throw new SAXException("invalid proxy idref");
                }
            }
        }
    }
   
}

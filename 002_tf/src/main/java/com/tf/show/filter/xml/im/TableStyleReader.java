/*
 * Reads a table style part as a SAX handler. Each start element gets an action object chosen by
 * its tag name; the action's start gets the attributes and the action is pushed. A parallel
 * Boolean stack records, for every element, whether an action was pushed, so endElement pops and
 * ends only those. tblStyle and tblStyleLst always get actions. All other tags get one only while
 * the temporary-style flag is set, and unknown ones are logged. Actions share state through this
 * reader: the current temporary style, and the style element that picks which part of it the
 * context getters read and write.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * styles.xml  -> Table Style.
 */
public final class TableStyleReader extends DefaultHandler {

    /**
     * Holds the style being filled, which actions set through setTableStyle. The context getters
     * dereference it, so it must be set before they are called.
     */
    private TemporaryTableStyle tableStyle;
    /**
     * While this is false, only tblStyle and tblStyleLst get actions, and every nested tag is just
     * counted.
     */
    private boolean isTemporaryStyle = false;
    /**
     * Picks which part's contexts the getters return. Part actions, such as the south-west cell
     * one, set it in their start.
     */
    private TableStyleElement styleElement;    
    private PresentationMLHandler pHandler;
    /**
     * Holds the actions of the open elements that got one. Its top is the parent of each new
     * action.
     */
    private Stack<TableStyleTagActions> stack;
    /**
     * Holds one entry per open element, whether or not it got an action. This lets endElement tell
     * whether to pop the action stack, so elements without actions never misalign it.
     */
    private Stack<Boolean> pushed;
    
    /**
     * Create an reader for PresentationML style part.
     */
    public TableStyleReader(PresentationMLHandler pHandler) {
        this.pHandler = pHandler;
        stack = new Stack<TableStyleTagActions>();
        pushed = new Stack<Boolean>();
    }

    public final TableStyleList getTableStyleList() {
        // The list lives on the handler's document. This reader does not keep it.
        return pHandler.getShowDocument().getTableStyleList();
    }
    
    public final void setTemporaryStyle(boolean isTemporaryStyle) {
        this.isTemporaryStyle = isTemporaryStyle;
    }
    
    public final TableStyleContext getTableStyleContext() {
        // Unlike getFontStyleContext, this creates nothing, so a part action must first put a
        // context for the current element.
        return tableStyle.getTableStyleContext(styleElement);
    }

    public final SimpleAttributeSet getFontStyleContext() {
        // An empty attribute set is created and stored the first time it is asked for, for each
        // element.
        if(!tableStyle.hasFontStyleContext(styleElement)){
            tableStyle.putFontStyleContext(styleElement, new SimpleAttributeSet());
        }
        return tableStyle.getFontStyleContext(styleElement);
    }

    public final TemporaryTableStyle getTableStyle() {
        return tableStyle;
    }

    public final void setTableStyle(TemporaryTableStyle tableStyle) {
        this.tableStyle = tableStyle;
    }

    public final void setStyleElement(TableStyleElement styleElement) {
        this.styleElement = styleElement;
    }

    /** {@inheritDoc} */
    @Override
    public final void startDocument() throws SAXException {
        // Both stacks start empty for each document, so state left by an earlier or aborted parse
        // cannot misalign them.
        if (!stack.isEmpty()) {
            stack.clear();
        }
        pushed.clear();
    }

    /**
     * <p>{@inheritDoc}</p>
     * 
     * <p>Elements below a table style are handled only while reading a temporary style.
     */
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // The parent is the nearest enclosing element that got an action. Enclosing tags without
        // actions are skipped because they were never pushed.
        TableStyleTagActions pParent = stack.isEmpty() ? null : stack.peek();
        TableStyleTagActions pAction = null;

        // retrieve an action
        if (localName.equals("tblStyle")) {
            pAction = new TblStyleAction(localName, pParent, this);
        } else if (localName.equals("tblStyleLst")) {
            pAction = new TblStyleLstAction(localName, pParent, this);
        }

        // temporary style
        if (pAction == null && isTemporaryStyle) {
            // retrieve an action
            if (localName.equals("wholeTbl")) {
                // This chain is reached only for tags other than tblStyle and tblStyleLst, and
                // only while temporary reading is on.
                pAction = new WholeTblAction(localName, pParent, this);
            } else if (localName.equals("band1H")) {
                pAction = new Band1HAction(localName, pParent, this);
            } else if (localName.equals("band1V")) {
                pAction = new Band1VAction(localName, pParent, this);
            } else if (localName.equals("band2H")) {
                pAction = new Band2HAction(localName, pParent, this);
            } else if (localName.equals("band2V")) {
                pAction = new Band2VAction(localName, pParent, this);
            } else if (localName.equals("firstCol")) {
                pAction = new FirstColAction(localName, pParent, this);
            } else if (localName.equals("firstRow")) {
                pAction = new FirstRowAction(localName, pParent, this);
            } else if (localName.equals("lastCol")) {
                pAction = new LastColAction(localName, pParent, this);
            } else if (localName.equals("lastRow")) {
                pAction = new LastRowAction(localName, pParent, this);
            } else if (localName.equals("neCell")) {
                pAction = new NeCellAction(localName, pParent, this);
            } else if (localName.equals("nwCell")) {
                pAction = new NwCellAction(localName, pParent, this);
            } else if (localName.equals("seCell")) {
                pAction = new SeCellAction(localName, pParent, this);
            } else if (localName.equals("swCell")) {
                pAction = new SwCellAction(localName, pParent, this);
            } else if (localName.equals("fillRef")) {
                pAction = new FillRefAction(localName, pParent, this);
            } else if (localName.equals("schemeClr")) {
                pAction = new SchemeClrAction(localName, pParent, this);
            } else if (localName.equals("alpha")) {
                pAction = new AlphaAction(localName, pParent, this);
            } else if (localName.equals("tint")) {
                pAction = new TintAction(localName, pParent, this);
            } else if (localName.equals("shade")) {
                pAction = new ShadeAction(localName, pParent, this);
            } else if (localName.equals("lum")) {
                pAction = new LumAction(localName, pParent, this);
            } else if (localName.equals("lumMod")) {
                pAction = new LumModAction(localName, pParent, this);
            } else if (localName.equals("satMod")) {
                pAction = new SatModAction(localName, pParent, this);
            } else if (localName.equals("lnRef")) {
                pAction = new LnRefAction(localName, pParent, this);
            } else if (localName.equals("font")) {
                pAction = new FontsAction(localName, pParent, this);
            } else if (localName.equals("prstClr")) {
                pAction = new PrstClrAction(localName, pParent, this);
            } else if (localName.equals("fontRef")) {
                pAction = new FontRefAction(localName, pParent, this);
            } else if (localName.equals("scrgbClr")) {
                pAction = new ScrgbClrAction(localName, pParent, this);
            } else if (localName.equals("tblBg")) {
                // The base class does nothing in start or end. It only gives nested actions a
                // parent and keeps the element on the stack.
                pAction = new TableStyleTagActions(localName, pParent, this);
            } else if (localName.equals("ln")) {
                pAction = new LnAction(localName, pParent, this);
            } else if (localName.equals("prstDash")) {
                pAction = new PrstDashAction(localName, pParent, this);
            } else if (localName.equals("tcTxStyle")) {
                pAction = new TcTxStyleAction(localName, pParent, this);
            } else if (localName.equals("tcBdr") || localName.equals("tcStyle") 
                    || localName.equals("fill") || localName.equals("noFill")|| localName.equals("solidFill")) {
                // These structural tags also get do-nothing actions so their children have the
                // right parent.
                pAction = new TableStyleTagActions(localName, pParent, this);
            } else if (localName.equals("top") || localName.equals("bottom")
                    || localName.equals("left") || localName.equals("right")
                    || localName.equals("tl2br") || localName.equals("tr2bl")
                    || localName.equals("insideH") || localName.equals("insideV")) {
                pAction = new TableStyleTagActions(localName, pParent, this);
            } else if (localName.equals("bevel") || localName.equals("effect") || localName.equals("effectRef")) {
                // These effect tags get do-nothing actions too, so their nested tags are still
                // matched and their ends are popped correctly.
                pAction = new TableStyleTagActions(localName, pParent, this);
            } else {
                // An unknown tag gets no action. It is only logged, and its end is skipped through
                // the pushed stack.
                TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
                TFLog.debug(TFLog.Category.SHOW, " -> " + localName);
                TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
            }
        }

        // action
        if (pAction != null) {
            // Start runs before the push, so during start the stack top is still the parent
            // action.
            pAction.start(attrs);
            stack.push(pAction);
        }
        // This is pushed for every element, with or without an action, so each endElement pops
        // exactly one entry.
        pushed.push(pAction != null);
    }

    /**
     * <p>{@inheritDoc}</p>
     * 
     * <p>Ends the action that the element's start pushed, if any.
     */
    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        // Only an element whose action was pushed ends one, so the stack top is its own action.
        if (!pushed.pop()) {
            // element had no action and was never pushed
            return;
        }
        // End runs after the pop, so inside end the stack top is the parent again.
        stack.pop().end();
        
        return;
    }
    
    /**
     * <p>{@inheritDoc}</p>
     *
     * <p>Logs any non-blank text, which is not expected here.
     */
    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        // Whitespace between tags trims to nothing and is ignored. Only non-blank text is logged.
        if (length > 0) {
            final String deb = new String(ch, start, length).trim();
            if (deb.length() > 0) {
                TFLog.info(TFLog.Category.SHOW, "TableStyleReader found unknown element..");
            }
        }
    }
}

package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.model.properties.Style;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A style (w:style). start makes the style of the given type; its child tags fill it, and at the end it is added to the properties pool under the id it gets from its name and styleId, taking the place of a built-in style of the same name.
 */
final class W_styleAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_styleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "styles" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String type = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        // Any other type, or a missing one, becomes type 0.
        int styleType;
        if ("character".equals(type)) {
            styleType = 1;
        } else if ("table".equals(type)) {
            styleType = 2;
        } else if ("numbering".equals(type)) {
            styleType = 3;
        } else {
            styleType = 0;
        }
        Style style = Style.newStyle(styleType);
        String isDefault = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default");
        // Without a default attribute, the style's default flag stays as newStyle left it.
        if (isDefault != null) {
            style.setDefault(Boolean.valueOf(ST_OnOff.constant(isDefault).toWriteValue()));
        }
        style.setStyleId(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styleId"));
        wordprocessingMLHandler.style = style;
    }

    @Override
    public final void end(String tagName) throws SAXException {
        Style style = wordprocessingMLHandler.style;
        String styleId = style.getStyleId(true);
        // A style with no styleId is dropped and never added to the pool.
        if (styleId == null) {
            return;
        }
        String name = style.getName(true);
        // The name is preferred for the id lookup. A style without a name falls back to its
        // styleId.
        int id = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(name != null ? name : styleId, styleId, style.getType(),
                wordprocessingMLHandler.document, wordprocessingMLHandler.propsPool);
        // A styleId waiting on changedStyleIdStack replaces the style's own. The pop comes after
        // the lookup, which still used the original styleId.
        if (!wordprocessingMLHandler.changedStyleIdStack.isEmpty()) {
            style.setStyleId(wordprocessingMLHandler.changedStyleIdStack.pop());
        }
        String uiName = style.getUIName(true);
        // An empty or missing UI name takes the style name, which may itself be null.
        if (uiName == null || uiName.length() == 0) {
            style.setUIName(name);
        }
        wordprocessingMLHandler.propsPool.addStyle(id, style);
    }
}

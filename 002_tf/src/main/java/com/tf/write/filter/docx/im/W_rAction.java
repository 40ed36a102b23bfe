/*
 * Ends a run element by popping the run properties on top of the handler's run stack, so the next
 * run or sibling element sees the enclosing properties again. When the stack is empty, nothing is
 * popped and the end is ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.util.algo.ArrayStack;
import com.tf.write.model.properties.RunProperties;

import java.util.HashMap;

final class W_rAction extends TagAction {

    /**
     * Used as a set: only the keys matter, and every value is null.
     */
    private HashMap<String, Void> parents = new HashMap<String, Void>(10); 
    
    @Override
    public final void end(String uri) {
        ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
        if (!runPrStack.isEmpty()) {
            runPrStack.pop();
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_rAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // The array passed to the superclass names the tags that may enclose a run, from a plain
        // paragraph through fields, hyperlinks, ruby text, revisions and content controls.
        super(new String[] { "p", "fldSimple", "hyperlink", "rubyBase",
                "rt", "ins", "del", "moveFrom", "moveTo",
                "sdtContent", "smartTag", "customXml" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
        
        // Putting a key that is already present keeps a single entry, so the map ends up with nine
        // distinct names.
        parents.put("p", null);
        parents.put("fldSimple", null);
        
        parents.put("p", null);
        parents.put("fldSimple", null);
        parents.put("hyperlink", null);
        
        parents.put("ins", null);
        parents.put("del", null);
        parents.put("moveFrom", null);
        parents.put("moveTo", null);
        
        parents.put("rt", null);
        parents.put("rubyBase", null);
    }
}

/*
 * Gives a shape's text box its own story. start creates a new text box story and links it, through
 * a DrawingClientTextBox, to the shape held by the V_shape2 on top of pictcontents. It pushes the
 * story onto stories so the content parsed inside goes there, and end pops it again.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.IShape;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.util.ModelUtils;

import org.xml.sax.Attributes;

final class W_txbxContent extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    public W_txbxContent(WordprocessingMLHandler wordprocessingMLHandler)
    {
    	super(new String[] { "txbxContent" } );
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    public final void start(String item, Attributes atts)
    {
        final int sid = wordprocessingMLHandler.document.newStory(XML.Tag.w_txbxContent);
        final Story story = wordprocessingMLHandler.document.getStory(sid);        
                    
        // The top of pictcontents is cast to V_shape2, so a text box under any other picture
        // content type fails with ClassCastException.
        IShape shape = ((V_shape2)wordprocessingMLHandler.pictcontents.peek())._shape;
        DrawingClientTextBox txbx = new DrawingClientTextBox(shape);
        txbx.setTextBoxStory(sid);
        shape.setClientTextbox(txbx);
        
        wordprocessingMLHandler.stories.push(story);
    }

    public final void end(String item)
    {
        // if this text box is empty, make the default structure
        final Story story = wordprocessingMLHandler.stories.pop();
        // Checked after the pop, once every nested element has closed and added its content to
        // this story.
        if(story.getLength() == 0) {
        	ModelUtils.createDefaultStructForStory(story);
        }
    }
}

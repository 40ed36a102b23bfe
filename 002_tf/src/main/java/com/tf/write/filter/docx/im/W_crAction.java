/*
 * Turns a cr element into a run holding the soft break string. Run properties are cloned from the
 * top of the run property stack, or created fresh when that stack is empty. They are marked as run
 * type 4, given the current annotation properties if there are any, pooled, and attached to a new
 * leaf in the open paragraph.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_crAction
extends RTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_crAction( WordprocessingMLHandler wordprocessingmlhandler )
    {
        wordprocessingMLHandler = wordprocessingmlhandler;
    }

    public final void start( String s, Attributes attributes )
        throws SAXException
    {
        RunProperties runproperties;
        ArrayStack arraystack;
        arraystack = wordprocessingMLHandler.runPrStack;
        if( !arraystack.isEmpty() )
        {
            // The break takes the formatting of the enclosing run properties.
            runproperties = ((RunProperties)arraystack.peek()).clone();
        } else
        {
            runproperties = new RunProperties();
        }

        runproperties.setRunType( 4 );
        // Inside an annotation, the break carries the innermost annotation's properties.
        if( !wordprocessingMLHandler.annoPropsStack.isEmpty() )
            runproperties.setAnnotationProperties( wordprocessingMLHandler.annoPropsStack.peek() );
        Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
        Story story = element.owner;
        Story.LeafElement leafElement = story.createLeafElement( XML.Tag.w_r, element );
        ((Story.Element)leafElement).attr = wordprocessingMLHandler.propsPool.addRunProperties( runproperties );
        wordprocessingMLHandler.addRun( element, leafElement, IDelimiterSymbols.SOFTBREAK_STRING );
    }
}

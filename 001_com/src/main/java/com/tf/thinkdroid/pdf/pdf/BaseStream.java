/*
 * Abstract stream that owns its stream dictionary and returns itself as the base stream;
 * subclasses supply sub-stream creation and start-offset handling.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Base class for streams that carry their own dictionary.
 * 
 */
abstract class BaseStream extends PDFStream
{
    private PDFDict dict;
    
    
    BaseStream(PDFDict dict)
    {
		this.dict = dict;
    }
    
    
    final BaseStream getBaseStream()
    {
    	return this;
    }
    
    
    public PDFDict getDict()
    {
        return dict;
    }
    
    
    abstract PDFStream makeSubStream(int start, boolean limited, int length, PDFDict dict);
    abstract void moveStart(int delta);
    abstract      int getStart();
}

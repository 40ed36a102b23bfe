/*
 * Holds document summary metadata in public nullable fields and writes it out as a single
 * o:DocumentProperties element. Callers fill the fields directly or through the setters. The int
 * setters box their argument into an Integer and, when Debug.DEBUG is set, assert its range first.
 * exportXML then emits one child element per field, in a fixed order. A null field usually means
 * its child is left out, but Revision, TotalTime, Created and LastSaved are always written,
 * falling back to 1, 0 and the current time. Dates are formatted by DT_date.format, so they appear
 * in UTC.
 */
package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

/**
 * POI의 속성들을 xml로 정의한 객체
 *
 */
public final class O_DocumentProperties implements IXMLExporter {

	/**
	 * Each String field is written verbatim as element text when it is non-null, and skipped when
	 * it is null.
	 */
	public String _title = null;
	public String _subject = null;
	public String _author = null;
	public String _keywords = null;
	public String _description = null;
	public String _lastAuthor = null;
	/**
	 * The counts are boxed so that null can mean "not set". Revision and TotalTime then fall back
	 * to a default, while the other counts drop their element.
	 */
	public Integer _revision = null;
	public Integer _totalTime = null;
	/**
	 * LastPrinted is written only when set. Created and LastSaved are always written, using the
	 * current time when they are null.
	 */
	public Date _lastPrinted = null;
	public Date _created = null;
	public Date _lastSaved = null;
	public Integer _pages = null;
	public Integer _words = null;
	public Integer _characters = null;
	
	/**
	 * These String fields follow the same rule: null means the matching child element is omitted.
	 */
	public String _category = null;
	public String _presentationFormat = null;
	public String _manager = null;
	public String _company = null;
	public String _hyperlinkBase = null;
	
	/**
	 * These counts have no setter and no default; only a non-null value produces an element.
	 */
	public Integer _bytes = null;
	public Integer _lines = null;
	public Integer _paragraphs = null;
	public Integer _charactersWithSpaces = null;
	
	/**
	 * Written last among the children, just before the closing element.
	 */
	public String _version = null;
	
	private Hashtable __customProperties = null;

    public O_DocumentProperties() {
    	__customProperties = new Hashtable();
    }

	/** 
	 * Write this served element to the stream through serializer by serializing xml format.<p>
	 * First, call this method of the root servered element after that serialize all of the children
	 * and then write them down to this serializer.  
	 * 
	 * @param aDoc a whole document	
	 * @param serializer a serializer that used to serialize an element
	 * @exception com.tf.write.filter.InvalidFormatException 
	 * @exception java.io.IOException 
	 */
	public final void exportXML(W_wordDocument aDoc, SimpleXmlSerializer serializer) 
		throws InvalidFormatException, IOException {
    	// Every child below is nested inside this element. The order of the if-blocks is the
    	// output order, so moving a block reorders the XML.
    	serializer.writeStartElement("o:DocumentProperties");
    	
    	if (_title != null) {
    		serializer.writeStartElement("o:Title");
    		serializer.writeCharacters(_title);
    		serializer.writeEndElement();
    	}
    	
    	if (_subject != null) {
    		serializer.writeStartElement("o:Subject");
    		serializer.writeCharacters(_subject);
    		serializer.writeEndElement();
    	}
    	
    	if (_author != null) {
    		serializer.writeStartElement("o:Author");
    		serializer.writeCharacters(_author);
    		serializer.writeEndElement();
    	}
    	
    	if (_keywords != null) {
    		serializer.writeStartElement("o:Keywords");
    		serializer.writeCharacters(_keywords);
    		serializer.writeEndElement();
    	}
    	
    	if (_description != null) {
    		serializer.writeStartElement("o:Description");
    		serializer.writeCharacters(_description);
    		serializer.writeEndElement();
    	}
    	
    	if (_lastAuthor != null) {
    		serializer.writeStartElement("o:LastAuthor");
    		serializer.writeCharacters(_lastAuthor);
    		serializer.writeEndElement();
    	}

    	// Revision is always written; when unset it reads "1".
    	serializer.writeStartElement("o:Revision");
    	if (_revision != null) {
    		serializer.writeCharacters(String.valueOf(_revision));
    	} else {
    		serializer.writeCharacters(String.valueOf(1));
    	}
    	serializer.writeEndElement();
    	
    	// TotalTime is always written; when unset it reads "0".
    	serializer.writeStartElement("o:TotalTime");
    	if (_totalTime != null) {
    		serializer.writeCharacters(String.valueOf(_totalTime));
    	} else {
    		serializer.writeCharacters(String.valueOf(0));
    	}
    	serializer.writeEndElement();
    	
    	// Unlike Created and LastSaved, a null LastPrinted is left out entirely rather than
    	// defaulted.
    	if (_lastPrinted != null) {
    		serializer.writeStartElement("o:LastPrinted");
    		serializer.writeCharacters(DT_date.format(_lastPrinted));
    		serializer.writeEndElement();
    	}
    	
    	// When Created is unset, the time of this export call is used, so two exports of the same
    	// object can produce different text.
    	serializer.writeStartElement("o:Created");
    	if (_created != null) {
    		serializer.writeCharacters(DT_date.format(_created));
    	} else {
    		serializer.writeCharacters(DT_date.format(new Date()));
    	}
    	serializer.writeEndElement();
    	
    	// LastSaved gets the same current-time fallback as Created; each is computed separately by
    	// its own new Date().
    	serializer.writeStartElement("o:LastSaved");
    	if (_lastSaved != null) {
    		serializer.writeCharacters(DT_date.format(_lastSaved));
    	} else {
    		serializer.writeCharacters(DT_date.format(new Date()));
    	}
    	serializer.writeEndElement();
    	
    	// Counts are turned into text with String.valueOf; for example, an Integer of 12 is
    	// written as "12".
    	if (_pages != null) {
    		serializer.writeStartElement("o:Pages");
    		serializer.writeCharacters(String.valueOf(_pages));
    		serializer.writeEndElement();
    	}
    	
    	if (_words != null) {
    		serializer.writeStartElement("o:Words");
    		serializer.writeCharacters(String.valueOf(_words));
    		serializer.writeEndElement();
    	}
    	
    	if (_characters != null) {
    		serializer.writeStartElement("o:Characters");
    		serializer.writeCharacters(String.valueOf(_characters));
    		serializer.writeEndElement();
    	}
    	
    	if (_category != null) {
    		serializer.writeStartElement("o:Category");
    		serializer.writeCharacters(_category);
    		serializer.writeEndElement();
    	}
    	
    	if (_presentationFormat != null) {
    		serializer.writeStartElement("o:PresentationFormat");
    		serializer.writeCharacters(_presentationFormat);
    		serializer.writeEndElement();
    	}

    	if (_manager != null) {
    		serializer.writeStartElement("o:Manager");
    		serializer.writeCharacters(_manager);
    		serializer.writeEndElement();
    	}
    	
    	if (_company != null) {
    		serializer.writeStartElement("o:Company");
    		serializer.writeCharacters(_company);
    		serializer.writeEndElement();
    	}
    	
    	if (_hyperlinkBase != null) {
    		serializer.writeStartElement("o:HyperlinkBase");
    		serializer.writeCharacters(_hyperlinkBase);
    		serializer.writeEndElement();
    	}
    	
    	if (_bytes != null) {
    		serializer.writeStartElement("o:Bytes");
    		serializer.writeCharacters(String.valueOf(_bytes));
    		serializer.writeEndElement();
    	}
    	
    	if (_lines != null) {
    		serializer.writeStartElement("o:Lines");
    		serializer.writeCharacters(String.valueOf(_lines));
    		serializer.writeEndElement();
    	}
    	
    	if (_paragraphs != null) {
    		serializer.writeStartElement("o:Paragraphs");
    		serializer.writeCharacters(String.valueOf(_paragraphs));
    		serializer.writeEndElement();
    	}
    	
    	if (_charactersWithSpaces != null) {
    		serializer.writeStartElement("o:CharactersWithSpaces");
    		serializer.writeCharacters(String.valueOf(_charactersWithSpaces));
    		serializer.writeEndElement();
    	}
    	
    	if (_version != null) {
    		serializer.writeStartElement("o:Version");
    		serializer.writeCharacters(_version);
    		serializer.writeEndElement();
    	}

    	// Closes o:DocumentProperties. Each inner block has already closed its own child, so this
    	// end call matches the start element at the top.
    	serializer.writeEndElement();
	}

    /** 
     * @param author The _author to set.
     */
    public final void set_author(String author) {
    	_author = author;
    }
    
    /** 
     * @param category The _category to set.
     */
    public final void set_category(String category) {
    	_category = category;
    }
    
    /** 
     * @param _characters The _characters to set.
     */
    public final void set_characters(int _characters) {
    	// The check runs only when Debug.DEBUG is set. Otherwise any int, negatives included, is
    	// boxed and later exported as is.
    	if (Debug.DEBUG)
    		Debug.ASSERT(_characters >= 0, "Invalid characters....", true);
    	
    	// Boxing makes the field non-null, so the Characters element appears from now on.
    	this._characters = new Integer(_characters);
    }
    
    /** 
     * @param _charactersWithSpaces The _charactersWithSpaces to set.
     */
    public final void set_charactersWithSpaces(int _charactersWithSpaces) {
    	if (Debug.DEBUG)
    		Debug.ASSERT(_charactersWithSpaces >= 0, "Invalid charactersWithSpaces...", true);
    	
    	this._charactersWithSpaces = new Integer(_charactersWithSpaces);
    }
    
    /** 
     * @param _company The _company to set.
     */
    public final void set_company(String _company) {
    	this._company = _company;
    }
    
    /** 
     * @param _created The _created to set.
     */
    public final void set_created(Date _created) {
    	// Passing null restores the fallback, so the export writes the current time for Created.
    	this._created = _created;
    }
    
    /** 
     * @param _description The _description to set.
     */
    public final void set_description(String _description) {
    	this._description = _description;
    }
    
    /** 
     * @param _hyperlinkBase The _hyperlinkBase to set.
     */
    public final void set_hyperlinkBase(String _hyperlinkBase) {
    	this._hyperlinkBase = _hyperlinkBase;
    }
    
    /** 
     * @param _keywords The _keywords to set.
     */
    public final void set_keywords(String _keywords) {
    	this._keywords = _keywords;
    }
    
    /** 
     * @param _lastAuthor The _lastAuthor to set.
     */
    public final void set_lastAuthor(String _lastAuthor) {
    	this._lastAuthor = _lastAuthor;
    }
    
    /** 
     * @param _lastPrinted The _lastPrinted to set.
     */
    public final void set_lastPrinted(Date _lastPrinted) {
    	// Passing null removes LastPrinted from the output altogether.
    	this._lastPrinted = _lastPrinted;
    }
    
    /** 
     * @param _lastSaved The _lastSaved to set.
     */
    public final void set_lastSaved(Date _lastSaved) {
    	// Passing null makes LastSaved fall back to the time of export.
    	this._lastSaved = _lastSaved;
    }
    
    /** 
     * @param _manager The _manager to set.
     */
    public final void set_manager(String _manager) {
    	this._manager = _manager;
    }
    
    /** 
     * @param _pages The _pages to set.
     */
    public final void set_pages(int _pages) {
    	// Pages must be strictly positive, which is stricter than the counts checked with >= 0.
    	// For example, 0 passes set_words but fails this check.
    	if (Debug.DEBUG)
    		Debug.ASSERT(_pages > 0, "Invalid pages...", true);
    	
    	this._pages = new Integer(_pages);
    }
    
    /** 
     * @param _revision The _revision to set.
     */
    public final void set_revision(int _revision) {
    	// Revision must also be above zero. Calling this replaces the default of 1 that is written
    	// when the field is unset.
    	if (Debug.DEBUG)
    		Debug.ASSERT(_revision > 0, "Invalid revision...", true);
    	
    	this._revision = new Integer(_revision);
    }
    
    /** 
     * @param _totalTime The _totalTime to set.
     */
    public final void set_totalTime(int _totalTime) {
    	// Zero is an allowed total time, and it equals the value written when the field stays
    	// unset.
    	if (Debug.DEBUG)
    		Debug.ASSERT(_totalTime >= 0, "Invalid totalTime...", true);
    	
    	this._totalTime = new Integer(_totalTime);
    }
    
    /** 
     * @param _version The _version to set.
     */
    public final void set_version(String _version) {
    	this._version = _version;
    }
    
    /** 
     * @param _words The _words to set.
     */
    public final void set_words(int _words) {
    	// Same non-negative rule as the character counts; the boxed value then makes the Words
    	// element appear.
    	if (Debug.DEBUG)
    		Debug.ASSERT(_words >= 0, "Invalid words...", true);
    	
    	this._words = new Integer(_words);
    }
}

package com.tf.spreadsheet.doc;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This is used for storing the book basic information.
 */
public class ABookInfo {
    
     public Map storage;
     
    /**
     * The constructor with the book. 
     * @param aBook a book 
     */ 
    public ABookInfo(ABook aBook) {
        
        storage = new Hashtable();
        
    	// The null check follows the map creation, so a null book fails without touching any book.
    	if (aBook == null) {
    		throw new IllegalStateException(); 
    	}

        // update the book info
        aBook.bookInfo = this;
        // The back-reference on the book is set before storing, so a book always points at its
        // latest info object.
        storage.put("Book", aBook);
        
        writeBoolean("Active", false);
    }
    
    /**
     * Store a boolean value.
     * @param key a key for a 
     * @param val a boolean value
     */
    public final void writeBoolean(Object key, boolean val) {
        storage.put(key, val ? Boolean.TRUE : Boolean.FALSE);
	}
    
    /**
     * Store a list.
     * @param key a key for a 
     * @param vector a vector to be written
     */
    public final void writeVector(Object key, List vector) {
        storage.put(key, vector);
	}

	/**
	 * Get a book
	 */
	public ABook getBook() {
	    return (ABook)storage.get("Book");
	}
}

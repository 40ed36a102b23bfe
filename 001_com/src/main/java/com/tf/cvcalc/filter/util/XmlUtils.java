package com.tf.cvcalc.filter.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 
 * XML용 유틸리티 메소드를
 * 제공한다.
 */
public final class XmlUtils {
	//------------------------------------------------
	// Instance variables
	//------------------------------------------------
	
	private static NumberFormat m_format = NumberFormat.getNumberInstance(Locale.getDefault());	
	
	//------------------------------------------------
	// Initialize for static
	//------------------------------------------------
	
	static{
		// This formatter is shared statically and follows the JVM default locale. It keeps at most
		// 2 fraction digits, so 1.2345 formats as 1.23.
		m_format.setMaximumFractionDigits(2);
	}
	
	//------------------------------------------------
	// Constructor
	//------------------------------------------------
	
	/**
	 * Constructor
	 */
	private XmlUtils(){
		
	}
	
	//------------------------------------------------
	// Public methods
	//------------------------------------------------
	
	/**
	 * Normalize data.
	 * 
	 * @param source
	 * 
	 * @return the escaped string; empty if source is null
	 */
	public static final String normalizeData(String source){
        StringBuilder str = new StringBuilder();
        
        // A null source is treated as an empty string and gives "" rather than an exception.
        int length = source != null ? source.length() : 0;
        
        for (int i = 0; i < length; i++) {
            char ch = source.charAt(i);
            switch (ch) {
                case '<': {
                    str.append("&lt;");
                    break;
                }
                case '>': {
                    str.append("&gt;");
                    break;
                }
                case '&': {
                    str.append("&amp;");
                    break;
                }
                case '"': {
                    str.append("&quot;");
                    break;
                }
                
                // carriage returns are dropped
                case '\r': {
                	break;
                }
                // A newline becomes the numeric character reference &#10; so it survives inside
                // attribute values. With \r dropped, "a\r\nb" becomes a&#10;b.
                case '\n': {
                	str.append("&#");
                	str.append(Integer.toString(ch));
                	str.append(';');
                	break;
                }
                // Every other character, apostrophes included, is copied unchanged.
                default: {
                    str.append(ch);
                }
            }
        }
        
        return str.toString();
	}

}

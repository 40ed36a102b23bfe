package com.tf.spreadsheet.doc.format;

/**
 * A representation of the number format
 */
public final class Format {
    
    /**
     * The format string
     */
    public String m_strFormat;
    
    /**
     * compiled byte {@link #m_strFormat m_strFormat}.
     */
    public byte[] m_compiledFormat;
    	
    /**
     * Constructs an empty format
     */
    public Format() {
    }

    /**
     * Constructs a format with the given encoded format
     *
     * @param format The format string
     * @param compiledFormat The compiled format string
     */
    public Format(String format, byte[] compiledFormat) {
        this.setFormat(format, compiledFormat);
    }

    /**
     * Sets the format string
     *
     * @param format The format string
     * @param compiledFormat The compiled format string
     */
	public final void setFormat(String format, byte[] compiledFormat) {
        this.m_strFormat = format;
        // Both references are stored as given. Nothing checks that the compiled bytes correspond
        // to the string.
        this.m_compiledFormat = compiledFormat;
	}
    

    /**
     * Returns the format string
     *
     * @return The format string
     */
    public final String toString() {
        // Returns null for a Format made with the empty constructor.
        return this.m_strFormat;
    }

    /**
     * Determines whether the formats are the same
     *
     * @param o The object to compare
     * @return True if the formats are the same
     */
    public final boolean equals(Object o) {
        
        // Only Format arguments may be passed. A null argument gives false.
        Format tmp = (Format) o;

        // Only the format string is compared, and the compiled bytes are ignored. A Format whose
        // string is null equals nothing, not even itself.
        return (this.m_strFormat != null
            && tmp != null
            && tmp.m_strFormat != null
            && this.m_strFormat.equals(tmp.m_strFormat));
    }

    /**
     * Returns a hash code based on the format string
     *
     * @return The hash code
     */
    public final int hashCode() {
        return this.m_strFormat != null ? this.m_strFormat.hashCode() : 0;
    }

	/**
	 * returns General Format's formatted string.
	 * @param            value         the specific number to be formatted
	 * @param            doWrapping    whether wrap long strings or not.
	 */
    public final static String formatGeneral(double value, boolean doWrapping) {
        return new NumberCharExtractor(value, doWrapping).toJavaFormatString();
    }
}

package com.tf.common.openxml.types;

/**
 * Content type for every part whose name ends with one extension.
 */
public class CT_Default extends CT_ContentType {
    private String extension;

    /**
     * Construct a "Default" element which holds the content type of the parts with the extension.
     * @param extension the extension without its dot, e.g. "xml"
     * @param contentType
     */
    public CT_Default(String extension, ST_ContentType contentType) {
        super(contentType);
        // Kept as given: no dot is stripped and the case is not changed.
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public String toString() {
        // Both values are quoted, so a null extension shows as "null".
        return "Default<Extension : \"" + extension + "\", ContentType : \"" + getContentType() + "\">";
    }
}

/*
 * Holds namespace URIs for package, document-property, drawing, markup and schema vocabularies as
 * string constants, listed in alphabetical order of field name. A namespace-aware XML reader
 * identifies an element or attribute by its namespace URI together with its local name, such as
 * the names in IAttributeNames. These values must therefore match the markup character for
 * character. A difference in scheme, case or trailing slash makes every lookup under that
 * namespace fail without an error.
 */
package com.tf.common.openxml;

/**
 * The list of OpenXML Name Spaces.
 */
public interface INameSpaces {
    public static final String Bibliography                 = "http://schemas.openxmlformats.org/officeDocument/2006/bibliography";
    public static final String Chart                        = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    public static final String ContentTypes                 = "http://schemas.openxmlformats.org/package/2006/content-types";
    public static final String CoreProperties               = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
    public static final String CustomProperties             = "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
    public static final String CustomXml                    = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
    /**
     * DC, DCMIType and DCTerms end with a slash and the other entries do not. The slash belongs to
     * the namespace name, so it must be neither trimmed nor added when comparing.
     */
    public static final String DC                           = "http://purl.org/dc/elements/1.1/";
    public static final String DCMIType                     = "http://purl.org/dc/dcmitype/";
    public static final String DCTerms                      = "http://purl.org/dc/terms/";
    public static final String Diagram                      = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    public static final String DiagramSp                    = "http://schemas.microsoft.com/office/drawing/2008/diagram";
    public static final String DocPropsVTypes               = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
    public static final String DrawingML                    = "http://schemas.openxmlformats.org/drawingml/2006/main";
    public static final String ExtendedProperties           = "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
    public static final String MarkupCompatibility          = "http://schemas.openxmlformats.org/markup-compatibility/2006";
    public static final String Math                         = "http://schemas.openxmlformats.org/officeDocument/2006/math";
    /**
     * Office, Vml and Word use the urn: form rather than http:. Namespace names are compared as
     * plain strings, so this difference in scheme needs no special handling.
     */
    public static final String Office                       = "urn:schemas-microsoft-com:office:office";
    public static final String Picture                      = "http://schemas.openxmlformats.org/drawingml/2006/picture";
    public static final String PresentationML               = "http://schemas.openxmlformats.org/presentationml/2006/main";
    public static final String Relationships                = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    public static final String SchemaLibrary                = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
    public static final String SpreadsheetML                = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    public static final String Vml                          = "urn:schemas-microsoft-com:vml";
    public static final String Word                         = "urn:schemas-microsoft-com:office:word";
    public static final String WordML                       = "http://schemas.microsoft.com/office/word/2006/wordml";
    public static final String WordprocessingDrawing        = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
    public static final String WordprocessingGroup          = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
    public static final String WordprocessingML             = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    public static final String WordprocessingShape          = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
    /**
     * This is the XML Schema instance namespace, which defines attributes such as type and nil. It
     * is a general XML namespace, not one defined for OpenXML documents.
     */
    public static final String XMLSchemaInstance            = "http://www.w3.org/2001/XMLSchema-instance";
}

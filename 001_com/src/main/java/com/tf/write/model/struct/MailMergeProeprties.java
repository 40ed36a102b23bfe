/*
 * Declares the Key constants under which mail merge settings are kept, extending the shared
 * Properties type so a merge settings object can hold them. Each Key is built from a name string
 * and null. The keys are grouped into main merge settings, e-mail options, toggles and the view
 * source. The class adds only these constants, and everything else comes from Properties.
 */
package com.tf.write.model.struct;

import com.tf.write.model.properties.Properties;

public class MailMergeProeprties extends Properties{
    ///// Main MailMerge Properties  /////
    public static final Key MAIN_DOCUMENT_TYPE          = new Key("mainDocumentType", null);
    public static final Key INK_TO_QUERY                = new Key("inktoQuery", null);
    public static final Key DATA_TYPE                   = new Key("dataType", null);
    public static final Key DEFAULT_SQL                 = new Key("defaultSQL", null);
    public static final Key CONNECT_STRING              = new Key("connectString", null);
    public static final Key QUERY                       = new Key("query", null);
    public static final Key DATA_SOURCE                 = new Key("dataSource", null);
    public static final Key HEADER_SOURCE               = new Key("headerSource", null);
    public static final Key DO_NOT_SUPPRESS_BLANK_LINES = new Key("doNotSupressBlankLines", null);
    public static final Key DESTINATION                 = new Key("destination", null);
    public static final Key ADDRESS_FIELD_NAME          = new Key("addressFieldName", null);
    
    ///// Option for Electronic Mail /////
    public static final Key MAIL_SUBJECT                = new Key("mailSubject", null);
    public static final Key MAIL_AS_ATTACHMENT          = new Key("mailAsAttachment", null);
    
    ///// Toggle Features /////
    public static final Key VIEW_MERGED_DATA            = new Key("viewMergedData", null);
    public static final Key ACTIVE_RECORD               = new Key("activeRecord", null);
    public static final Key CHECK_ERRORS                = new Key("checkErrors", null);
    
    
    //// View Source /////
    public static final Key ODSO                        = new Key("odso", null);
    
}

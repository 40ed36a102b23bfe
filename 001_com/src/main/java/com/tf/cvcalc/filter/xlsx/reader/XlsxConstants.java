/*
 * Holds the relationship-type URIs and content-type values that name the parts of an XLSX package,
 * as public static fields with no initializers. The static block calls init() once when the class
 * loads, and init() fills every field inside one try block. If any URI or ST_ContentType cannot be
 * built, the exception is logged and initialized stays false. In that case the failing field and
 * every field assigned after it in init() stay null. The class is abstract and has only static
 * members, so it is used through its fields and never instantiated.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ST_ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * XLSX package 와 관련된 상수들을 정의한다.
 * 
 */
public abstract class XlsxConstants {
  
  /**
   * Officedocument Package 의 각 part 를 구분하기 위한 relationship type 들이다.
   */
  public static URI TYPE_DOCUMENT;
  /**
   * Each relationship type stays null until init() assigns it. The assignment order in init() is
   * not the declaration order: TYPE_XMLMAPS is assigned right after TYPE_CUSTOMPROPERTY, and
   * TYPE_SPREADSHEETDRAWING comes before TYPE_THEME. After a failed init(), which fields are still
   * null follows init()'s order.
   */
  public static URI TYPE_CALCCHAIN;
  public static URI TYPE_CHARTSHEET;
  public static URI TYPE_COMMENTS;
  public static URI TYPE_CONNECTION;
  public static URI TYPE_CUSTOMPROPERTY;
  public static URI TYPE_DIALOGSHEET;
  public static URI TYPE_EXTERNALLINK;
  public static URI TYPE_SHEETMETADATA;
  public static URI TYPE_PIVOTTABLE;
  public static URI TYPE_PIVOT_CACHEDEFINITION;
  /**
   * The URI assigned to this field in init() has an extra "spreadsheetml/" path segment that the
   * other relationship types lack. A match against it must use that exact string.
   */
  public static URI TYPE_PIVOT_CACHERECORDS;
  public static URI TYPE_QUERYTABLE;
  public static URI TYPE_SHAREDSTRINGS;
  public static URI TYPE_REVISIONHEADERS;
  public static URI TYPE_REVISIONLOG;
  public static URI TYPE_USERNAMES;
  public static URI TYPE_TABLESINGLECELLS;
  public static URI TYPE_STYLES;
  public static URI TYPE_TABLE;
  public static URI TYPE_VOLATILEDEPENDENCES;
  public static URI TYPE_WORKSHEET;
  public static URI TYPE_EXTERNALINKPATH;
  public static URI TYPE_XMLMAPS;
  public static URI TYPE_THEME;
  /**
   * init() gives this field the URI ending in "relationships/drawing". The last URI segment
   * differs from the field name.
   */
  public static URI TYPE_SPREADSHEETDRAWING;

  /**
   * Officedocument Package 의 각 part 를 구분하기 위한 ContentType 들이다. 
   */
  public static ST_ContentType CONTENT_DOCUMENT;
  /**
   * Content types are wrapped in ST_ContentType, whose constructor can throw
   * InvalidContentTypeException; init() catches this exception. They are assigned after all
   * relationship URIs, so a URI failure leaves every CONTENT_ field null.
   */
  public static ST_ContentType CONTENT_SPREADSHEETML;
  public static ST_ContentType CONTENT_SPREADSHEETML_TEMPLATE;
  public static ST_ContentType CONTENT_CALCCHAIN;
  public static ST_ContentType CONTENT_CHARTSHEET;
  public static ST_ContentType CONTENT_COMMENTS;
  public static ST_ContentType CONTENT_CONNECTION;
  public static ST_ContentType CONTENT_CUSTOMPROPERTY;
  public static ST_ContentType CONTENT_DIALOGSHEET;
  public static ST_ContentType CONTENT_EXTERNALLINK;
  public static ST_ContentType CONTENT_SHEETMETADATA;
  public static ST_ContentType CONTENT_PIVOTTABLE;
  public static ST_ContentType CONTENT_PIVOT_CACHEDEFINITION;
  public static ST_ContentType CONTENT_PIVOT_CACHERECORDS;
  public static ST_ContentType CONTENT_QUERYTABLE;
  public static ST_ContentType CONTENT_SHAREDSTRINGS;
  public static ST_ContentType CONTENT_REVISIONHEADER;
  public static ST_ContentType CONTENT_REVISIONLOG;
  public static ST_ContentType CONTENT_USERNAMES;
  public static ST_ContentType CONTENT_TABLESINGLECELLS;
  public static ST_ContentType CONTENT_STYLES;
  public static ST_ContentType CONTENT_TABLE;
  public static ST_ContentType CONTENT_VOLATILEDEPENDENCES;
  public static ST_ContentType CONTENT_WORKSHEET;
  public static ST_ContentType CONTENT_EXTERNALINKPATH;
  /**
   * init() assigns the generic "application/xml" here rather than a spreadsheetml-specific type.
   */
  public static ST_ContentType CONTENT_XMLMAPS;
  /**
   * The image types hold plain MIME strings such as "image/png", with EMF under "image/x-emf".
   * init() assigns GIF before JPEG, against the declaration order.
   */
  public static ST_ContentType CONTENT_IMAGE_JPEG;
  public static ST_ContentType CONTENT_IMAGE_GIF;
  public static ST_ContentType CONTENT_IMAGE_WMF;
  public static ST_ContentType CONTENT_IMAGE_BMP;
  public static ST_ContentType CONTENT_IMAGE_PNG;
  public static ST_ContentType CONTENT_IMAGE_EMF;
  public static ST_ContentType CONTENT_IMAGE_PICT;
  public static ST_ContentType CONTENT_IMAGE_TIFF;
  /**
   * Unlike the spreadsheet parts, the theme type in init() is "officedocument.theme+xml", with no
   * "spreadsheetml" segment.
   */
  public static ST_ContentType CONTENT_THEME;
  
  /**
   * Becomes true only after every field has been assigned without an exception. It guards init()
   * against running the assignments again.
   */
  private static boolean initialized = false;
  
  static {
    // The JVM runs this block once, during class initialization, so every field is set (or left
    // null on failure) before any code can read it.
    init();
  }
  
  /**
   * Synchronized on the class and guarded by initialized. After a successful run, a further call
   * returns without doing anything. After a failed run, initialized is still false, so another
   * call would repeat every assignment from the start.
   */
  private synchronized static void init() {
    if (!initialized) {
      try {
        // new URI throws URISyntaxException on a malformed string. The first failure jumps
        // straight to the catch, and every later assignment in this block is skipped.
        TYPE_DOCUMENT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
        TYPE_CALCCHAIN = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
        TYPE_CHARTSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
        TYPE_COMMENTS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
        TYPE_CONNECTION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections");
        TYPE_CUSTOMPROPERTY = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customProperty");
        TYPE_XMLMAPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/xmlMaps");
        TYPE_DIALOGSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet");
        TYPE_EXTERNALLINK = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink");
        TYPE_SHEETMETADATA = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");
        TYPE_PIVOTTABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable");
        TYPE_PIVOT_CACHEDEFINITION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition");
        // Pivot cache records use the longer URI form with "spreadsheetml/", so this value does
        // not share the officeDocument/2006/relationships/<name> shape of its neighbours.
        TYPE_PIVOT_CACHERECORDS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/spreadsheetml/pivotCacheRecords");
        TYPE_QUERYTABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable");
        TYPE_SHAREDSTRINGS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
        TYPE_REVISIONHEADERS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders");
        TYPE_REVISIONLOG = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog");
        TYPE_USERNAMES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames");
        TYPE_TABLESINGLECELLS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells");
        TYPE_STYLES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
        TYPE_TABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table");
        TYPE_VOLATILEDEPENDENCES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies");
        TYPE_WORKSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
        TYPE_EXTERNALINKPATH = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath");
        TYPE_SPREADSHEETDRAWING = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
        TYPE_THEME = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
        
        // The "sheet.main+xml" type for the document differs from CONTENT_SPREADSHEETML's
        // "main+xml" and from the template's "template.main+xml". All three are kept as separate
        // values.
        CONTENT_DOCUMENT = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
        CONTENT_SPREADSHEETML = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.main+xml");
        CONTENT_SPREADSHEETML_TEMPLATE = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml");
        CONTENT_CALCCHAIN = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml");
        CONTENT_CHARTSHEET = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml");
        CONTENT_COMMENTS = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml");
        CONTENT_CONNECTION = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml");
        // This is the only spreadsheetml content type here without a "+xml" suffix.
        CONTENT_CUSTOMPROPERTY = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.customProperty");
        CONTENT_DIALOGSHEET = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml");
        CONTENT_EXTERNALLINK = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml");
        CONTENT_SHEETMETADATA = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheetMetadata+xml");
        CONTENT_PIVOTTABLE = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml");
        CONTENT_PIVOT_CACHEDEFINITION = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml");
        CONTENT_PIVOT_CACHERECORDS = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml");
        CONTENT_QUERYTABLE = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.queryTable+xml");
        CONTENT_SHAREDSTRINGS = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
        CONTENT_REVISIONHEADER = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionHeaders+xml");
        CONTENT_REVISIONLOG = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionLog+xml");
        CONTENT_USERNAMES = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.userNames+xml");
        CONTENT_TABLESINGLECELLS = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.tableSingleCells+xml");
        CONTENT_STYLES = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
        CONTENT_TABLE = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml");
        CONTENT_VOLATILEDEPENDENCES = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.volatileDependencies+xml");
        CONTENT_WORKSHEET = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
        // XML maps share "application/xml" with any part declared under that generic type, so this
        // value alone does not tell them apart.
        CONTENT_XMLMAPS = new ST_ContentType("application/xml");
        CONTENT_THEME = new ST_ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
        CONTENT_IMAGE_GIF = new ST_ContentType("image/gif");
        CONTENT_IMAGE_JPEG = new ST_ContentType("image/jpeg");
        CONTENT_IMAGE_WMF = new ST_ContentType("image/wmf");
        CONTENT_IMAGE_BMP = new ST_ContentType("image/bmp");
        CONTENT_IMAGE_PNG = new ST_ContentType("image/png");
        CONTENT_IMAGE_EMF = new ST_ContentType("image/x-emf");
        CONTENT_IMAGE_PICT = new ST_ContentType("image/pict");
        CONTENT_IMAGE_TIFF = new ST_ContentType("image/tiff");

        // Reached only when every URI and content type above was built. A later call to init()
        // then does nothing.
        initialized = true;
      } catch (URISyntaxException e) {
        // A malformed relationship URI is logged under the CALC category. initialized stays false,
        // and the remaining fields stay null.
        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      } catch (InvalidContentTypeException e) {
        // A rejected content-type string is logged in the same way. The relationship URIs assigned
        // before it keep their values, while this field and the content types after it stay null.
        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      }
    }
  }

}

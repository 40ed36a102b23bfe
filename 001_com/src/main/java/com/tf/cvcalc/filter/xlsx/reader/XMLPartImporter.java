package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageCache;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XLSX package import 과 관련된 기능중 모든 Importer 들이 사용할 메소드들을 정의한다.
 * 
 */
public abstract class XMLPartImporter extends DefaultHandler implements NSHandler,
    PartImporter {
  
  /* parent 가 없어서는 안되는 데이터 */
  protected XMLPartImporter parent;
  /**
   * The package being read. Child importers receive it so they can check for entries such as
   * relationship parts.
   */
  protected CachedZipFile archive;
  // parent 가 null 이면 여기서 생성된다.
  protected PackageCache cache;
  // parent 가 null 이면 여기서 설정된다.
  protected DocumentSession session;
  
  /* 초기에 변수가 할당되어야 하는 데이터들 */
  protected String path;
  /**
   * File name of the part, for example 'sheet1.xml'. It is kept apart from path so that the rels
   * path can be built from the two.
   */
  protected String name;
  /**
   * Stays null when the part has no relationship part.
   */
  protected CT_Relationships rels;
  
  /**
   * Holds one handler per open element. startElement pushes and endElement pops, so the handler
   * chosen at an element's start also receives its text and its end.
   */
  protected Stack<NSHandler> context = new Stack<NSHandler>();
  /**
   * Local names of the open elements, innermost on top. It is kept in step with context.
   */
  protected Stack<String> trace = new Stack<String>();
  /**
   * Caches TagActions by local name. Entries are created lazily through createTagAction.
   */
  protected Map<String, TagAction> actions = new HashMap<String, TagAction>();
  /**
   * Keyed by namespace URI. It stays null until the first addCustomHandler call.
   */
  protected Map<String, NSHandler> customHandlers;
  
  public XMLPartImporter() {
  }
  
  /** 
   * {@inheritDoc} 
   */
  public final void addCustomHandler(String name, NSHandler handler) {
    // The map is created lazily, since most importers register no custom handler.
    if (customHandlers == null) {
      customHandlers = new HashMap<String, NSHandler>(2);
    }
    customHandlers.put(name, handler);
  }
  
  /**
   * With a parent, the cache and the session argument are replaced by the parent's. Only a root
   * importer opens its own PackageCache.
   */
  public XMLPartImporter(XMLPartImporter parent, 
      CachedZipFile archive, String path, DocumentSession session) throws PartNotFoundException {
    this.parent = parent;
    this.archive = archive;
    
    // Parent 유무에 따라 PackageCache 와 DocumentSession 이 설정되는 위치가 다름.
    if (parent != null) {
      // This assigns the parameter, not the field, so the session passed in is ignored when a
      // parent exists.
      session = parent.session;
      cache = parent.cache;
    }
    if (cache == null) {
      // The root reopens the archive by its file name and wraps it in a new CachedZipFile for the
      // cache.
      RoBinary bin = RoBinary.createFileRoBinary(new File(archive.getName()));
      CachedZipFile cachedZip;
      try {
        cachedZip = CachedZipFile.create(bin, session);
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      cache = new PackageCache(cachedZip);
      if (bin != null) {
        bin.dispose();
      }
    }
    // This must be set before init, because RelationshipImporter takes this object as its parent
    // and reads session and cache from it.
    this.session = session;
    
    // initTagActions is called from this constructor, so a subclass override runs before that
    // subclass's own field initializers.
    init(path);
    initTagActions();
  }
  
  /**
   * Importer가 처리할 xlsx package 경로를 검사하여 적절한 rels 파일을 찾아 읽는다.
   * 
   * @throws PartNotFoundException
   */
  protected void init(String path) throws PartNotFoundException {
    // For 'xl/worksheets/sheet1.xml', path keeps the folder part and name keeps 'sheet1.xml'.
    this.path = CVCalcDocUtility.getParentFromPath(path);
    this.name = CVBaseUtility.extractNameFromPath(path);

    initRelationships();
  }
  
  /**
   * 처리해야 할 데이터의 relationship document 를 찾아서 읽는다.
   * 
   * @throws PartNotFoundException 
   */
  protected void initRelationships() throws PartNotFoundException {
    // With path 'xl/worksheets/' and name 'sheet1.xml', this gives
    // 'xl/worksheets/_rels/sheet1.xml.rels'.
    String relsPath = path + "_rels/" + name + ".rels";
    // relationship part 가 없을 수도 있다.
    if (archive.hasEntry(relsPath)) {
      RelationshipImporter relImporter 
          = new RelationshipImporter(this, archive, relsPath, session);
      relImporter.doImport();
      rels = relImporter.rels;
      // A missing content type is only logged. rels stays assigned and the import goes on.
      try {
        confirmContentType(rels, getExclusiveRelationshipTypes());
      } catch (MissingContentTypeException e){
        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      }
    }
  }
  
  /**
   * Subclasses override this to pass their relationship types to confirmContentType. The default
   * passes null.
   */
  protected List<String> getExclusiveRelationshipTypes(){
    return null;
  }
  
  /**
   * 처리해야 할 데이터를 읽어서 InputStream 으로 반환한다.
   * 
   * @return {@link InputStream}
   * @throws IOException
   */
  protected InputStream getInputStream() throws IOException {
    // The part's full path is rebuilt here, in the same form used to split it in init.
    String key = path + name;
    return cache.getInputStream(key);
  }
  
  /**
   * 반환된 SAXParser 객체는 네임스페이스를 인식함.
   */
  private static SAXParser getSAXParser() {
    SAXParserFactory sf = SAXParserFactory.newInstance();
    // startElement dispatches on the namespace URI and the local name, and both need a
    // namespace-aware parser.
    sf.setNamespaceAware(true);

    // 외부 엔티티와 외부 DTD 는 읽지 않는다.
    try {
      // If the parser rejects one of these features, the failure is logged and parsing proceeds
      // without it.
      sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      sf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (Exception e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }

    SAXParser parser = null;

    try {
      parser = sf.newSAXParser();
    } catch (ParserConfigurationException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    } catch (SAXException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }

    return parser;
  }
  
  /**
   * This delegates upward. A root importer, whose parent is null, has to override it.
   */
  protected void confirmContentType(CT_Relationships relationships, List<String> exclusiveTypes)
      throws MissingContentTypeException{
    parent.confirmContentType(relationships, exclusiveTypes);
  }
  
  /**
   * The factory is stored at the root. A root importer must override this, because here parent
   * would be null.
   */
  protected CVPartImporterFactory getPartImportorFactory(){
    return parent.getPartImportorFactory();
  }
  
  /**
   * At the root this does nothing unless overridden, since there is no parent to store the factory
   * in.
   */
  protected void setPartImportorFactory(CVPartImporterFactory factory){
    if(parent != null){
      parent.setPartImportorFactory(factory);
    }
  }
  
  /**
   * Importer가 처리할 데이터의 경로를 반환한다.
   * 
   * @return String
   */
  public final String getPath() {
    return path;
  }
  
  /**
   * Returns false on a parse or read failure. Runtime exceptions are not caught here.
   */
  public boolean doImport() {
    InputStream in = null;
    
    try {
      in = getInputStream();
      getSAXParser().parse(in, this);
    } catch (SAXException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      return false;
    } catch (IOException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      return false;
    } finally {
      // A failure on close is ignored, so a completed parse still returns true.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
    return true;
  }
  
  /**
   * relId 에 해당 하는 Importer를 생성한다.
   * 
   * @return PartImporter
   * @throws PartNotFoundException
   */
  protected final PartImporter getPartImporter(CVBook cvBook, String relId, CVSheet cvSheet) throws PartNotFoundException {
    PartImporter result = null;
    
    // relId is tried first as a relationship ID, then as a relationship type URI.
    CT_Relationship rel = rels.getByID(relId);
    
    // ID 로 찾지 못하면 relId 를 relationship type URI 로 보고 검색한다.
    if (rel == null) {
      CT_Relationship[] relArray;
      try {
        relArray = rels.getByType(new URI(relId));
      } catch (URISyntaxException e) {
        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        relArray = null;
      }
        
      if (relArray != null) {
        // When several relationships share the type, only the first is used.
        rel = relArray[0];
      }
    }
    
    // Rel 이 확인되면 CVPartImporterFactory 를 통해 Importer 를 생성한다.
    if (rel != null) {
      // The factory is created once, on first need, and shared through the parent chain.
      if(getPartImportorFactory() == null){
        setPartImportorFactory(createImporterFactory());
      }
      
      // The child gets the session attached to the book, not this.session.
      DocumentSession closestSession = DocumentContext.getDocumentSessionFrom(cvBook);
      result = getPartImportorFactory().create(cvBook, this, archive, rel.getType(), rel.getTarget(), cvSheet, closestSession);
    }
    
    return result;
  }
  
  /**
   * 각 Importer 에 따라 부모에서 사용하는 PartImportorFactory 객체를 생성한다.
   * 
   * @return                {@link CVPartImporterFactory}
   */
  protected CVPartImporterFactory createImporterFactory(){
    return new CVPartImporterFactory();
  }
  
  /** 
   * {@inheritDoc} 
   */
  public String getURI() {
    // Elements in this namespace are always handled by this importer's own TagActions.
    return "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void startElement(String uri, String lName, String qName, Attributes atts) 
  throws SAXException {
    trace.push(lName);
    // Elements in other namespaces go to a custom handler registered for that URI, otherwise to
    // this importer.
    if (uri.equals(getURI())) {
      // default handler 이거나,
      context.push(this);
    } else {
      // custom handler 가 있는 지 검사하고 있으면 그 handler 를 사용한다.
      if (customHandlers != null) {
        NSHandler handler = customHandlers.get(uri);
        if (handler != null) {
          context.push(handler);
        } else {
          context.push(this);
        }
      } else {
        context.push(this);
      }
    }
    // The push happens before start, so a handler can look at trace and context for the current
    // element.
    context.peek().start(uri, lName, atts);
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void endElement(String uri, String lName, String qName) throws SAXException {
    // Pops the same handler that was pushed for this element, then its name.
    context.pop().end(uri, lName);
    trace.pop();
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    // SAX may split one text run into several calls, so each chunk reaches the handler separately.
    context.peek().characters(new String(ch, start, length));
  }

  /** 
   * {@inheritDoc} 
   */
  public void start(String uri, String lName, Attributes atts) throws SAXException {
    // Elements without a TagAction are skipped silently.
    TagAction action = getTagAction(lName);
    if (action != null) {
      action.start(lName, atts);
    }
  }
  
  /**
   * Import 할 element 이름으로 TagAction 을 생성하거나 생성된 TagAction 을 반환한다.
   * 
   * @param lName
   * @return
   */
  protected TagAction getTagAction(String lName) {
    // A null result is stored as well, but a stored null is indistinguishable from a miss, so
    // createTagAction runs again on the next occurrence.
    TagAction action = actions.get(lName);
    if (action == null) {
      action = createTagAction(lName);
      actions.put(lName, action);
    }
    return action;
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void end(String uri, String lName) throws SAXException {
    TagAction action = getTagAction(lName);
    if (action != null) {
      action.end(lName);
    }
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void characters(String characters) throws SAXException {
    // Text is attributed to the innermost open element.
    TagAction action = getTagAction(trace.peek());
    if (action != null) {
      action.characters(characters);
    }
  }
  
  /**
   * 현재 처리 중인 element 의 조상 element 의 이름을 반환한다.
   * 
   * @return
   */
  protected final String getAncestor() {
    // The top of trace is the current element. For [worksheet, sheetData, row, c] this returns
    // 'sheetData', and getParent returns 'row'.
    return trace.size() < 3 ? null : trace.get(trace.size() - 3);
  }
  
  /**
   * 현재 처리 중인 element 의 부모 element 의 이름을 반환한다.
   * 
   * @return
   */
  protected final String getParent() {
    return trace.size() < 2 ? null : trace.get(trace.size() - 2);
  }
  
  /** 
   * {@inheritDoc} 
   */
  public CVFormulaGenerator getFormulaGenerator() {
    // Resolves through the parent chain. The result is null at a root that does not override this.
    return parent != null ? parent.getFormulaGenerator() : null;
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void fillUnsupportedList(int featureID) {
    // The feature ID is passed up to the root. Without a parent it is dropped.
    if (parent != null) {
      parent.fillUnsupportedList(featureID);
    }
  }
  
  /** 
   * {@inheritDoc} 
   */
  public final TFPicture getPictureBoard(String relId) {
    
    RoBinary roBinary = null;
    
    try {
      // Any lookup failure is printed and treated like a missing binary.
      roBinary = cache.getRoBinary(rels, relId, session);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    TFPicture pictureBoard = null;
    // Returns null when no binary was found for relId.
    if (roBinary != null) {
      int formatType = TFImageFormatManager.getImageFormatType(roBinary);
      pictureBoard = new TFPicture(roBinary, formatType);
    }
    
    return pictureBoard;
  }
  
  /**
   * 특정 {@link TagAction} 을 생성한다.
   * 
   * @return 생성된 {@link TagAction}
   */
  protected abstract TagAction createTagAction(String localName);

  /**
   * 각 Importer 에서 사용할 TagAction 들을 초기화하는 하는 메소드
   */
  protected abstract void initTagActions();

}

/*
 * Turns path strings into FileObject instances by choosing a provider class from the path's
 * protocol. extractScheme reads the leading scheme and accepts it only if it is a registered
 * protocol type. It may then remap that scheme through the custom protocol entries, or to
 * abstractHttp. loadFileObjectClass turns the protocol into a provider class name and caches the
 * class, and the resolveFile methods build the object reflectively through a (String) or
 * (FileObject, String) constructor. The protocol maps are filled once from system properties when
 * the class loads, and the static methods at the end delegate to optional hooks held in static
 * fields.
 */
package com.tf.io.custom;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;
import com.tf.io.HttpUtils;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class FileSystem {
  
  private static TFResourceBundle bundle;

  /** debug flag */
  public static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.verbose");

  /**
   * Compared case-sensitively with the eighth field of a tf.custom.protocols entry; only an exact
   * match marks that entry as not clean.
   */
  private static String FILE_SYSTEM_HIDE = "hide";

  /**
   * Maps a protocol name to its provider class and is filled by loadFileObjectClass. An unknown
   * protocol is stored with the local provider class once the fallback has been taken, so later
   * lookups skip Class.forName.
   */
  private static Map<String, Class<? extends FileObject>> cachedClasses =
      Collections.synchronizedMap(new HashMap<String, Class<? extends FileObject>>(8));
  private static Map<String, Class<? extends CustomRootFileObject>> cachedRootClasses =
      Collections.synchronizedMap(new HashMap<String, Class<? extends CustomRootFileObject>>(8));

  private static boolean useCustomFileSystem = false; // JVM Option으로 사용 여부를 결정할 수 있게 하도록 한다.
  /**
   * Entries whose uri, root path and real protocol extractScheme uses to remap a protocol; as a
   * TreeMap it is iterated in key order.
   */
  private static Map<String, CustomFileSystemInfo> customFileProtocolMap = Collections
      .synchronizedMap(new TreeMap<String, CustomFileSystemInfo>());
  /**
   * Protocol types that extractScheme accepts, matched case-insensitively; each key is also its
   * own value.
   */
  private static Map<String, String> customFileProtocolTypeMap = Collections
      .synchronizedMap(new TreeMap<String, String>()); // 매칭될 프로토콜 타입들

  static {
    // Static initializers run in textual order, so the flag and the maps declared above already
    // exist here. Moving this block above them would leave the maps null during the refresh. This
    // is the only call, so later changes to the properties are not seen.
    refreshCustomProtocolHandler();
  }
  /**
   * Constructor signatures a provider class must declare: (String path) for resolveFile(String),
   * and (FileObject parent, String name) for the parent-based and local lookups.
   */
  private static final Class<?>[] C_PARAM_1 = new Class[] { String.class };
  private static final Class<?>[] C_PARAM_2 = new Class[] { FileObject.class, String.class };

  /**
   * Must be called before isPassACLDrive, which otherwise throws IllegalStateException.
   */
  public static void setSecurityFileSystem(SecurityFileSystem fileSystem) {
    securityFileSystem = fileSystem;
  }

  public static TFResourceBundle getResourceBundle() {
    return bundle;
  }

  /**
   * use for system property.
   * 
   * tf.custom.protocols : '|'로 구분된 항목, 각 항목은 ','로 구분된
   * protocol,uri[,rootDirName[,realProtocol[,customRootClassName[,subPathMount[,customRealProtocol[,hide]]]]]]
   * tf.custom.protocols.typelist : 기본 타입(local|http|https|nos|editorapi)에 추가되는 '|'로 구분된 프로토콜 타입
   */
  private static void refreshCustomProtocolHandler() {
    String customProtocolsHandler = System.getProperty("tf.custom.protocols");
    if (verbose) {
      TFLog.debug(TFLog.Category.COMMON, "=== protocol Handler : " + customProtocolsHandler);
    }
    if (customProtocolsHandler != null && !customProtocolsHandler.equalsIgnoreCase("")) {
      useCustomFileSystem = true;
      String[] customProtocols = customProtocolsHandler.split("\\|");
      for (int i = 0; i < customProtocols.length; i++) {
        try {
          // An entry with fewer than two fields fails at attrs[1], and the catch below skips only
          // that entry, silently unless verbose. split drops trailing empty strings, so a trailing
          // comma adds no field.
          String[] attrs = customProtocols[i].split(",");

          String protocol = attrs[0]; // 프로토콜

          String uri = attrs[1]; // URI

          String rootDirName = "";
          String realProtocol = "";
          if (attrs.length > 2) {
            rootDirName = attrs[2];

            if (attrs.length > 3) {
              realProtocol = attrs[3];
            }
          }

          String CustomRootClassName = "";
          String SubPathMount = "";
          String CustomRealProtocol = "";
          String DetectSubPath = "";
          boolean isClean = true; // 마지막 항목이 hide이면 false
          if (attrs.length > 4) {
            CustomRootClassName = attrs[4]; // Sub Path의 Custom Root File Object Name

            if (attrs.length > 5) {
              SubPathMount = attrs[5]; // Sub Path에 붙여지는 Dummy Mount Name 

              if (attrs.length > 6) {
                CustomRealProtocol = attrs[6]; // 실제 프로토콜

                if (attrs.length > 7) {
                  DetectSubPath = attrs[7];
                  if (FILE_SYSTEM_HIDE.equals(DetectSubPath)) {
                    isClean = false;
                  } else {
                    isClean = true;
                  }
                }
              }
            }
          }

          CustomFileSystemInfo info =
              CustomFileSystemInfo.addCustomFileSystemInfo(protocol, uri, rootDirName,
                  realProtocol, CustomRootClassName, SubPathMount, isClean, CustomRealProtocol);
          if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "FileSystemInfo : " + info.toString());
          }
        } catch (Exception e) {
          if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "=========== Exception in set Custom Protocol Handler===");
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
          }
        }
      }
    } else {
      useCustomFileSystem = false;
    }

    String customTypeList = System.getProperty("tf.custom.protocols.typelist");
    if (customTypeList == null) {
      customTypeList = "local|http|https|nos|editorapi"; // default
    } else {
      // The defaults are always kept: "ftp" becomes "local|http|https|nos|editorapi|ftp", and
      // "|ftp" avoids a doubled separator by the other branch.
      if (customTypeList.startsWith("|")) {
        customTypeList = "local|http|https|nos|editorapi" + customTypeList;
      } else {
        customTypeList = "local|http|https|nos|editorapi|" + customTypeList;
      }
    }
    if (customTypeList == null || customTypeList.trim().equals("")) {
      return;
    }
    // Each type, default or added, becomes a key; a repeated type just overwrites itself.
    String[] typeList = customTypeList.split("\\|");
    for (int i = 0; i < typeList.length; i++) {
      customFileProtocolTypeMap.put(typeList[i], typeList[i]);
    }
  }

  public final static Map<String, CustomFileSystemInfo> getFileProtocolMap() {
    return customFileProtocolMap;
  }

  public final static Map<String, String> getFileProtocolTypeMap() {
    return customFileProtocolTypeMap;
  }

  /**
   * A null scheme goes straight to the local provider, as for C:\doc.txt, whose prefix C is not a
   * registered type. If the constructor throws, the catch also falls back to the local provider.
   * If the class has no (String) constructor, invokeNewInstance returns null and so does this
   * method.
   */
  public static FileObject resolveFile(String filePath) throws IOException {
    
    
    if (verbose) {
      TFLog.debug(TFLog.Category.COMMON, "FileSystem : filePath : " + filePath);
    }

    FileObject fileObject;

    // Plain paths like /home/a.txt yield local rather than null, so they still take the reflective
    // branch with the local provider class.
    String protocol = extractScheme(filePath);
    if (protocol != null) {
      try {
        Class fileObjectClass = loadFileObjectClass(filePath);
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "파일 및 클래스 이름 : " + filePath + " : " + fileObjectClass );
        }
        
        fileObject = invokeNewInstance(fileObjectClass, C_PARAM_1, new Object[]{filePath});
        
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(String) : filePath = " + filePath);
          TFLog.debug(TFLog.Category.COMMON, "" + fileObject );
        }
      } catch (Throwable e) {
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem resolveFile(String)" );
          TFLog.debug(TFLog.Category.COMMON, "filePath : " + filePath );
          TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e );
        }
        fileObject = getLocalFileObject(filePath);
        
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(String) : filePath - throw Exception = " + filePath);
          TFLog.debug(TFLog.Category.COMMON, "" + fileObject.getClass() );
        }
      }
    } else {
      fileObject = getLocalFileObject(filePath);
    }

    return fileObject;
  }

  /**
   * The protocol comes from the parent's absolute path, not from fileName. Unlike
   * resolveFile(String), a failure here is not retried locally; it becomes an IOException without
   * its cause.
   */
  public static FileObject resolveFile(FileObject parent, String fileName) throws IOException {
    
    if( verbose ){
      TFLog.debug(TFLog.Category.COMMON, "FileSystem : parent : " + parent.getAbsolutePath() +"    filePath : " + fileName);
    }
    
    // protocol = null 인경우 local 일 가능성이 많다.
    String protocol = extractScheme(parent.getAbsolutePath());
    if (protocol != null) {
      try {
        Class fileObjectClass = loadFileObjectClass(parent.getAbsolutePath());
        FileObject fileObj = getInstance(fileObjectClass, parent, fileName);
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(FileObject,fileName) : = " + parent.getAbsolutePath() + " :: " + fileName );
          TFLog.debug(TFLog.Category.COMMON, fileObj.toString() );
        }
        return fileObj;
      } catch (Throwable e) {
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem resolveFile(FileObject,String)" );
          TFLog.debug(TFLog.Category.COMMON, "parent   : " + parent.getAbsolutePath() );
          TFLog.debug(TFLog.Category.COMMON, "fileName : " + fileName );
          TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e );
        }
        
        throw new IOException("can't create FileObject(parent,fileName");
      }
    } else {
      return getLocalFileObject(parent, fileName);
    }

  }

  public final static String extractScheme(String fullPath) {
    if( verbose ){
      TFLog.debug(TFLog.Category.COMMON, "======================= FileSystem.extractSchema(String)");
    }

    int length = fullPath.length();
    String protocol = "local";

    for (int i = 0; i < length; i++) {
      char ch = fullPath.charAt(i);

      if (ch == ':') {
        protocol = fullPath.substring(0, i);
      }

      if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
        // The criteria for the "scheme" portion of a URI

      } else if (i > 0 && (('0' <= ch && ch <= '9') || ch == '+' || ch == '-' || ch == '.')) {
        // The criteria for the "scheme" portion of a URI

      } else {
        // it's not protocol
        break;
      }
    }

    if( verbose ){
      TFLog.debug(TFLog.Category.COMMON, "[FileSystem] extractScheme : FullPath Protocol = " + protocol);
    }

    boolean bMatchProtocol = false;
    // Iterating a synchronized map needs its lock held by hand, because the wrapper locks only
    // single calls.
    synchronized (customFileProtocolTypeMap) {
      Iterator<String> iter = customFileProtocolTypeMap.keySet().iterator();
      while (iter.hasNext()) {
        String type = iter.next();
        if (protocol.equalsIgnoreCase(type)) {
          bMatchProtocol = true;
          break;
        }
      }
    }
    if (!bMatchProtocol) {
      return null;
    }

    String realProtocol = "";
    synchronized (customFileProtocolMap) {
      Iterator<String> iter = customFileProtocolMap.keySet().iterator();
    
      if (!protocol.equals("local")) {
        String detectPath = HttpUtils.getURLCuttedUserInfo(fullPath);
        while (iter.hasNext()) {
          CustomFileSystemInfo info = customFileProtocolMap.get(iter.next());
          String rootDetector = detectPath + "/";
          if (rootDetector.startsWith(info.getUri()) && !info.getRealProtocol().equals("")) {
            if (rootDetector.startsWith(info.getUri() + info.getRootPath()) && !info.getRealProtocol().equals("")) {
              realProtocol = info.realProtocol;
            }
          }
        }
    
        // The remapped protocol replaces the scheme, although only the original scheme was checked
        // against the type map. Unmatched http and https become abstractHttp, whose provider class
        // is then looked up like any other.
        if (realProtocol != null && !realProtocol.equals("")) {
          protocol = realProtocol;
        } else if (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https")) {
          protocol = "abstractHttp";
        }
      }
    }

    if( verbose ){
      TFLog.debug(TFLog.Category.COMMON, "[FileSystem] extractScheme : Match Protocol = " + protocol);
    }
    return protocol;
  }

  /**
   * Always uses the local provider, because getLocalFileObject does not inspect the path.
   */
  public static FileObject toFileObject(File file) throws IOException {
    return getLocalFileObject(file.getAbsolutePath());
  }

  /**
   * The class is found by resolving the fixed path local:, which extractScheme reads as local. Any
   * failure, including a RuntimeException from the constructor, is wrapped in an IOException that
   * keeps the cause.
   */
  private static FileObject getLocalFileObject(FileObject parent, String fileName) throws IOException {
    try {
      
      Class fileObjectClass = loadFileObjectClass("local:");
      return getInstance(fileObjectClass, parent, fileName);
    } catch (Throwable e) {
      IOException exception = new IOException();
      exception.initCause(e);
      throw exception;
    }
  }

  /**
   * Goes through the (FileObject, String) constructor with a null parent, not the (String) one.
   */
  private static FileObject getLocalFileObject(String fileName) throws IOException {
    try {
      
      
      Class fileObjectClass = loadFileObjectClass("local:");
      return getInstance(fileObjectClass, null, fileName);
    } catch (Throwable e) {
      IOException exception = new IOException();
      exception.initCause(e);
      throw exception;
    }
  }

  private static FileObject getInstance(Class<? extends FileObject> fileObjectClass, FileObject parent, String fileName)
      throws InstantiationException, IllegalAccessException, SecurityException {
    return invokeNewInstance(fileObjectClass, C_PARAM_2, new Object[]{parent, fileName});
  }

  /**
   * A missing constructor is logged and yields null instead of an exception; SecurityException is
   * rethrown as is.
   */
  private static FileObject invokeNewInstance(Class<? extends FileObject> fileObjectClass,
      Class<?>[] constructorParams, Object[] params) throws InstantiationException, IllegalAccessException {
    FileObject fileObj = null;
    try {
      Constructor<? extends FileObject> constructor = fileObjectClass.getConstructor(constructorParams);
      if( verbose ){
        TFLog.debug(TFLog.Category.COMMON, "[FileSystem] invokeNewInstance : constructor = " + constructor);
      }
      fileObj = newInstance(constructor, params);
    } catch (SecurityException secEx) {
      if( verbose ){
        TFLog.trace(TFLog.Category.COMMON, secEx.getMessage(), secEx);
      }
      throw secEx;
    } catch (NoSuchMethodException ex) {
      if( verbose ){
        TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
      }
    }
    return fileObj;
  }

  /**
   * An IllegalArgumentException from mismatched arguments also yields null. An exception thrown by
   * the constructor itself is unwrapped and rethrown as a RuntimeException, which
   * resolveFile(String) catches in order to fall back locally.
   */
  private static FileObject newInstance(Constructor<? extends FileObject> constructor, Object[] params)
      throws InstantiationException, IllegalAccessException {
    FileObject fileObj = null;
    try {
      fileObj = constructor.newInstance(params);
    } catch (IllegalArgumentException ex) {
      if( verbose ){
        TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
      }
    } catch (InstantiationException ex) {
      if( verbose ){
        TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
      }
      throw ex;
    } catch (IllegalAccessException ex) {
      if( verbose ){
        TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
      }
      throw ex;
    } catch (InvocationTargetException ex) {
      if( verbose ){
        TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
      }
      // the constructor merely throws an exception.
      throw new RuntimeException(ex.getCause());
    }
    return fileObj;
  }

  /**
   * Throws IllegalArgumentException when the path has no registered scheme, since extractScheme
   * then returns null.
   */
  private static Class<? extends FileObject> loadFileObjectClass(String fullPath)
      throws ClassNotFoundException, IllegalAccessException {
    Class fileObjectClass = null;
    String protocol = extractScheme(fullPath);
    if (protocol == null || protocol.length() <= 0) {
      throw new IllegalArgumentException("invalid protocol " + protocol);
    }

    fileObjectClass = cachedClasses.get(protocol);
    if (fileObjectClass != null) {
      return fileObjectClass;
    }
    
    String pkgs = System.getProperty("tfo.protocol.custom.pkgs");
    // Packages from tfo.protocol.custom.pkgs, separated by |, are tried before the built-in
    // provider package.
    String cls = (pkgs == null ? "" : (pkgs + "|")) + "com.tf.io.custom.provider";

    String firstAlphabet = protocol.toUpperCase().substring(0, 1);
    // The class name is package, then protocol, then the protocol with its first letter raised
    // plus FileObject. For example, ftp gives com.tf.io.custom.provider.ftp.FtpFileObject. The
    // length check above keeps substring(0, 1) from failing.
    String classPostFix = protocol.length() > 1 ? firstAlphabet + protocol.substring(1) : firstAlphabet;
    classPostFix += "FileObject";

    fileObjectClass = null;
    boolean foundFlag = false;
    StringTokenizer st = new StringTokenizer(cls, "|");
    while (st.hasMoreTokens() && !foundFlag) {
      String packageName = st.nextToken().trim();
      String className = packageName + "." + protocol + "." + classPostFix;
      try {
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "============ FileSystem loadFileObjectClass(String) : " + fullPath );
          TFLog.debug(TFLog.Category.COMMON, "fullPath : " + fullPath );
          TFLog.debug(TFLog.Category.COMMON, "className: " + className );
        }
        fileObjectClass = Class.forName(className);
        foundFlag = true;
      } catch (Exception ex) {
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem loadFileObjectClass(String)" );
          TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
          TFLog.debug(TFLog.Category.COMMON, "================ Class not found. try localFileObject" );
        }
        // fall back to the local file object class
        String path = "com.tf.io.custom.provider.local.LocalFileObject";
        
        if( verbose ){
          TFLog.debug(TFLog.Category.COMMON, "find path = " + path );
        }
        try{
	        fileObjectClass = Class.forName(path);
        } catch(Throwable e1 ){
          if( verbose ){
            TFLog.debug(TFLog.Category.COMMON, "뭐냐ㅐ.. 왜 안찾아 지는거냐 -_-;; 왜 클래스에 문제가 있냐 -_- 젝일 -_-;" );
            TFLog.trace(TFLog.Category.COMMON, e1.getMessage(), e1 );
          }
        }
      }
    }

    if (fileObjectClass == null) {
      if( verbose ){
        TFLog.debug(TFLog.Category.COMMON, "============ Class Not Found in FileSystem loadFileObjectClass(String) : " + fullPath );
      }
      throw new ClassNotFoundException();
    }

    if( verbose ){
      TFLog.debug(TFLog.Category.COMMON, "[FileSystem].loadFileObjectClass(fullPath) : " + fileObjectClass );
    }
    
    cachedClasses.put(protocol, fileObjectClass);

    return fileObjectClass;
  }

  private static SecurityFileSystem securityFileSystem;
  private static ShellFolderSupport shellFolderSupport;
  private static StringCompositer compositer;

  /**
   * Optional hook that isShellFolder and getShellFolderName consult.
   */
  public interface ShellFolderSupport {
    public boolean isShellFolder();

    public String getShellFolderName();
  }

  public interface SecurityFileSystem extends Fragile {
    public boolean isPassACLDrive(File file);

    public boolean isPassACLDrive(String filePath);

    public int getDriverType(String filePath);

    public void refreshFileSystemACL();
  }

  /**
   * Optional hook that replaces the file name returned by composit.
   */
  public interface StringCompositer {
    public String composit();
  }

  public static boolean isPassACLDrive(String filePath) {
    if (securityFileSystem == null) {
      throw new IllegalStateException("SecurityFileSystem");
    } else {
      return securityFileSystem.isPassACLDrive(filePath);
    }
  }

  /**
   * Without a registered hook the answer is false; the file arguments are not passed on to the
   * hook.
   */
  public static boolean isShellFolder(LocalFileObject localFileObject, File file) {
    return shellFolderSupport != null ? shellFolderSupport.isShellFolder() : false;
  }

  public static String getShellFolderName(LocalFileObject localFileObject, File file) {
    // Falls back to the file object's own name when no hook is set.
    return shellFolderSupport != null ? shellFolderSupport.getShellFolderName() : localFileObject.getName();
  }

  public static String composit(String fileName) {
    // Returns fileName unchanged when no compositer is set; a compositer that is set never
    // receives fileName.
    return compositer != null ? compositer.composit() : fileName;
  }
}

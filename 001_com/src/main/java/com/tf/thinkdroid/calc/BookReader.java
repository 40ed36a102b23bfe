/*
 * Opens a spreadsheet from an Android Uri and fills a CVBook through an import filter chosen by
 * file extension. Each subclass constructor sets the file name, filter id and filter context, and
 * checks for DRM before read() is called. read() runs the filter. It then copies read-only,
 * export-filter, DRM and unsupported-feature results into the book's DocumentContext and
 * CVBookInfo. ContentReader first copies content-provider data into a session file and is always
 * read-only; FileReader reads the path directly.
 */
package com.tf.thinkdroid.calc;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tf.common.drm.DRMException;
import com.tf.common.drm.DRMFile;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.UnSupportedDataSet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.filter.txt.TextFileDataSetter;
import com.tf.cvcalc.filter.txt.TextImportDelimitInfo;
import com.tf.io.XFile;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

abstract class BookReader
{
 /**
  * Text encoding passed to the import filter factory; left null unless set from outside.
  */
 String encoding;
 protected String filename;
 protected String filePath;
 protected Context context;
 protected int filterId;
 protected Uri bookUri;
 protected AFileFilterContext filterContext;
 protected DocumentSession session;
 /**
  * Copied into the filter context as the file password at the start of read().
  */
 String password;
 private ImporterFactory importerFactory;
 protected CVBook book;

 BookReader(Context context, Uri bookUri, DocumentSession session, ImporterFactory importerFactory) {
   super();
   this.context = context;
   this.bookUri = bookUri;
   this.session = session;
   this.importerFactory = importerFactory;
 }

 /**
  * Maps an extension to a filter id, ignoring case: "Book.XLSX" gives "xlsx" and so 202. A null
  * path falls back to 201, the same id as xls and xlt. An unknown extension gives -4444.
  */
 protected static int getFilterIdByExtension(String filePath) {
   int filterId;
   if (filePath == null){
     filterId = 201;
   } else {
     String ext = FileUtils.getExtension(filePath).toLowerCase();
     if ("xls".equals(ext)) {
       filterId = 201;
     } else if ("xlsx".equals(ext)) {
       filterId = 202;
     } else if ("csv".equals(ext)) {
       filterId = 211;
     } else if ("xlt".equals(ext)) {
        filterId = 201;
     } else if ("xltx".equals(ext)) {
        filterId = 202;
     } else {
       filterId = -4444;
     }
   }
   return filterId;
 }

 final AFileFilterContext getFilterContext() {
   return filterContext;
 }

 public final int getFilterId(){
   return filterId;
 }

 /**
  * Always leaves the three DRM keys in the filter context, because read() reads them back with
  * Boolean casts. Files that are not DRM files get defaults that allow editing and writing.
  */
 protected final void handleDRMFile(String filePath) {
   ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
   if (drmHandler == null || !drmHandler.isAgentInstalled(context) || !drmHandler.isDRMFile(filePath)){
     filterContext.put("drm_file", false);
     filterContext.put("drm_edit_permission", true);
     filterContext.put("drm_write_permission", true);
     return;
    }
    
    try {
      DRMFile file = drmHandler.createDRMFile(filePath);
      // For a DRM file, the filter reads the contents through this binary instead of the plain
      // file.
      filterContext.fileContents = file.createRoBinary(session);
      filterContext.put("drm_file", true);
      filterContext.put("drm_edit_permission", file.isEditable());
      filterContext.put("drm_write_permission", file.isWritable());
      session.put("session.filepath", filePath);
    }catch (DRMException e){
    	System.out.println("BookReader.handleDRMFile() throw DRMException");
    	// The DRM failure is logged and then thrown again, so the constructor that called this
    	// fails.
    	throw e;
	}
 }

 protected boolean isReadOnly(){
   return false;
 }
 
 /**
  * Reads the file into the given book. When filtering fails,
  * the document context is removed and null is returned.
  *
  * @param book  Book to fill
  * @return  the filled book, or null when filtering fails
  * @throws IOException  IO E
  */
 public final CVBook read(CVBook book) throws IOException {
   // The password must be in the filter context before the filter runs.
   filterContext.filePass = password;
   this.book = book;

   // create the import filter for the file kind
   AFileFilterContext ctx = filterContext;
   IFileFilter.IImportFilter importFilter = importerFactory.createFilter(session, filterId, encoding, this.book);
   // filePath is only set here, so isReadOnly() in subclasses sees the path once read() has
   // reached this point.
   filePath = ctx.getFilePath();

   // Text imports get a delimiter setup: 211 (csv) uses commas and 212 uses tabs. The setup is
   // handed to the filter through the "importControl" key.
   if (filterId == 211
         || filterId == 212) {
     final TextImportDelimitInfo info = new TextImportDelimitInfo();
     if (filterId == 211) {
       info.isTabChecked = false;
       info.isCommaChecked = true;
     } else {
       info.isTabChecked = true;
       info.isCommaChecked = false;
     }
     info.isDelimitDataType = true;

     final TextFileDataSetter ctrl = new TextFileDataSetter(
         this.book, info, ctx.xFile);
     ctx.put("importControl", ctrl);
   }
   final DocumentContext cxt = DocumentContext.getContext(this.book);
   if (cxt == null) {
     throw new RuntimeException("cannot create a document context");
   }
   // Reuses the book's existing info if it has one, otherwise creates a new one; the path and
   // flags below are written to it.
   CVBookInfo info = this.book.getBookInfo();
   if (info == null) {
     info = new CVBookInfo(this.book);
   }

   cxt.setFilePath(filePath);
   info.storage.put("String Path", filePath);

   importFilter.setFileFilterContext(ctx);
   // do filtering
   if (!importFilter.doFilter()) {
     // filter failed
     DocumentContext.removeContext(this.book);
     return null;
   }

   cxt.setReadOnly(isReadOnly());
   info.writeBoolean("boolean ReadOnly", isReadOnly());

   // The file type is recorded as the filter's preferred export id, which may differ from the
   // import filterId.
   final int exportFilterId = importFilter.getPreferredExportFilterID();
   cxt.setFilterType(exportFilterId);
   info.storage.put("int FilterID", new Integer(exportFilterId));
   info.writeBoolean("drm_file", (Boolean) ctx.get("drm_file"));
   info.writeBoolean("drm_edit_permission", (Boolean) ctx.get("drm_edit_permission"));
   info.writeBoolean("drm_write_permission", (Boolean) ctx.get("drm_write_permission"));
   cxt.setDRMFile((Boolean) ctx.get("drm_file"));
   cxt.setDRMEditPermission((Boolean) ctx.get("drm_edit_permission"));
   cxt.setDRMWritePermission((Boolean) ctx.get("drm_write_permission"));

   final List<?> unsupportedList = importFilter.getUnSupportedList();

   UnSupportedDataSet dataSet = null;
   
   // Unsupported and critical unsupported items are merged into one data set, and only Integer
   // entries are added. The data set is attached to the context whenever either list is non-empty,
   // so it may be attached twice.
   if (unsupportedList != null && unsupportedList.size() > 0) {
     info.writeVector("unsupported vector", unsupportedList);
     dataSet = new UnSupportedDataSet();
     for (Object val : unsupportedList){
       if (val instanceof Integer){
         dataSet.addUnsupportedData(((Integer) val));
       }
     }
     cxt.setUnSupportedData(dataSet);
   }

   final List<?> cunsupportedList = importFilter.getCriticalUnSupportedList();

   if (cunsupportedList != null && cunsupportedList.size() > 0) {
     info.writeVector("critical unsupported vector", cunsupportedList);
     if (dataSet == null){
       dataSet = new UnSupportedDataSet();
     }
     for (Object val : cunsupportedList){
       if (val instanceof Integer){
         dataSet.addUnsupportedData(((Integer) val));
       }
     } 
     cxt.setUnSupportedData(dataSet);
   }
   
   cxt.setPassword(password);
   ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
   // Clipboard use is limited only for DRM files; the DRM file is opened again from the path to
   // ask for this.
   if (drmHandler != null && cxt.isDRMFile())
     cxt.setClipboardEnabled(drmHandler.createDRMFile(filePath).isClipboardEnabled());
   return this.book;
 }

 /**
  * Reader for content Uris; the data is first copied to a file so the filters can work on a path.
  */
 static final class ContentReader extends BookReader {
   ContentReader(Context context, Uri bookUri, DocumentSession session, ImporterFactory importerFactory) {
     super(context, bookUri, session, importerFactory);

     final ContentResolver contentResolver = context.getContentResolver();

     filename = FileUtils.getFileNameFromPath(bookUri.getPath());
     filterId = getFilterIdByExtension(filename);

     InputStream openInputStream = null;
     Uri uri = null;
     try {
       openInputStream = contentResolver.openInputStream(bookUri);
       // Copies the stream into a session-owned file; the input stream is closed in the finally
       // block on success or failure.
       FileRoBinary fileRoBinary = (FileRoBinary) RoBinary.copyFrom(openInputStream, session, filename);
       uri = Uri.fromFile(fileRoBinary.getFile());
     } catch (IOException e) {
       throw new RuntimeException(e);
     } finally {
       IoUtil.close(openInputStream);
     }

     String path = Uri.decode(uri.toString());
     XFile xFile = new XFile(path);

     filterContext = new AFileFilterContext(xFile);
     try {
       handleDRMFile(xFile.getCanonicalPath());
     }
     catch (IOException e) {
       // A failure to resolve the canonical path becomes an IllegalStateException carrying the
       // localized "failed to open" message.
       throw new IllegalStateException(context.getString(R.string.msg_failed_to_open));
     }
   }

   @Override
   protected final boolean isReadOnly() {
     return true;
   }
 }

 /**
  * Reader for file Uris: the decoded Uri string is used as the path, and the name is the text
  * after the last '/'.
  */
 static final class FileReader extends BookReader {
   FileReader(Context context, Uri bookUri, DocumentSession session, ImporterFactory importerFactory) {
     super(context, bookUri, session, importerFactory);
     String path = Uri.decode(bookUri.toString());
     filename = path.substring(path.lastIndexOf('/') + 1);
     filterId = getFilterIdByExtension(path);

     XFile xFile = new XFile(path);

     filterContext = new AFileFilterContext(xFile);
     try {
       handleDRMFile(xFile.getCanonicalPath());
     }
     catch (IOException e) {
       throw new IllegalStateException(context.getString(R.string.msg_failed_to_open));
     }
   }

   @Override
   protected final boolean isReadOnly() {
     // Before read() sets filePath this returns false. After that, a file under the app's cache
     // root is read-only.
     if (filePath == null){
       return super.isReadOnly();
     }
     return filePath.startsWith(FileUtils.getCacheRootDir());
   }
 }
}

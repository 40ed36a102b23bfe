/*
 * Static helpers for the spreadsheet import filters: loading an external workbook, mapping drawing
 * shape IDs to object IDs, and opening an OLE file system over raw bytes. Both getExternBook
 * overloads take the import filter factory and document factory from CVApplication's context data,
 * create an empty ABook, register it in DocumentContext with a session, set its file path, give
 * the filter an AFileFilterContext for the file and run doFilter. When doFilter succeeds the
 * filter's book is returned, otherwise the empty book created first.
 */
package com.tf.spreadsheet.filter;

import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ABookInfo;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.util.IDocumentFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;
import com.seltatec.ole.OleFileSystemFactory;

import java.io.IOException;
import java.util.Locale;

public final class CVBaseFilterUtility {

	/**
	 * Get external book info
	 */
	public static final ABook getExternBook(ABookInfo theBook, CVSupBook sbook) throws IOException {
	    ABook extern = null;
	    try {
    		// The path comes from the XTI unparser, indexed by sbook's position in the book's
    		// supporting-book manager, so sbook must belong to that book.
    		String bkfname = theBook.getBook().m_xtiMgr.getXTIUnparser().getFilePath(
    				theBook.getBook().m_SupBookMgr.getIndexOf(sbook));
    		XFile file = new XFile(bkfname);
    		DocumentSession session;
            // A session is created from the file's URL, so the external load runs in its own
            // session rather than the caller's.
            String url = file.toURL().toString();
            session = DocumentSession.create(url);
            
    		CVApplication app = CVApplication.getInstance();
            IImportFilterFactory factory = (IImportFilterFactory)app.getContextData("importFilterFactory");
            IDocumentFactory df2 = (IDocumentFactory) app.getContextData("documentFactory");
    		extern = (ABook) df2.createDocument();
    		// The context must be registered here, because setFilePath below reaches it through
    		// DocumentContext.getContext(extern).
    		DocumentContext.addContext(extern, session);
    		IFileFilter.IImportFilter extFilter = (IFileFilter.IImportFilter) factory.createFilter();
            CVBaseFilterUtility.getFilterIdByExtension(bkfname);
    		
            DocumentContext.getContext(extern).setFilePath(bkfname);
            extFilter.setFileFilterContext(new AFileFilterContext(new XFile(bkfname)));
    		// When filtering fails, extern stays the empty book made by the document factory.
    		if (extFilter.doFilter()) {
    			extern = extFilter.getBook();
    		}
            DocumentContext.removeContext(extern);
    		return extern;
	    } catch(IOException e) {
	        throw e;
	    }
	}

	/**
	 * Get external book info
	 */
	public static final ABook getExternBook(String bkfname, DocumentSession docSession) throws IOException {
	    ABook extern = null;
        try {
    		CVApplication app = CVApplication.getInstance();
            IImportFilterFactory factory = (IImportFilterFactory)app.getContextData("importFilterFactory");
            IDocumentFactory df2 = (IDocumentFactory) app.getContextData("documentFactory");
            CVBaseFilterUtility.getFilterIdByExtension(bkfname);
            
            extern = (ABook) df2.createDocument();
            DocumentContext.addContext(extern, docSession);
            IFileFilter.IImportFilter extFilter = (IFileFilter.IImportFilter) factory.createFilter();
            new ABookInfo(extFilter.getBook());
            DocumentContext.getContext(extern).setFilePath(bkfname);
            extFilter.setFileFilterContext(new AFileFilterContext(new XFile(bkfname)));
            if (extFilter.doFilter()) {
    			extern = extFilter.getBook();
    		}
        } catch (IOException e) {
            throw e;
        }
        return extern;
	}

	/** get filter ID */
	private static int getFilterIdByExtension(String name) {
		// Any name not matched below, including null, keeps 201; matching ignores case through
		// Locale.US, so "Data.CSV" gives 211.
		int fttype = 201;
		if (name != null && name.toLowerCase(Locale.US).endsWith(".csv")) {
			fttype = 211;
		} else if (name != null && name.toLowerCase(Locale.US).endsWith(".txt")) {
			fttype = 212;
		} else if (name != null && name.toLowerCase(Locale.US).endsWith(".xml")) {
			fttype = 213;
		} else if (name != null
				&& (name.toLowerCase(Locale.US).endsWith(".htm") || name.toLowerCase(Locale.US)
						.endsWith(".html"))) {
			fttype = 214;
		} else if (name != null && name.toLowerCase(Locale.US).endsWith(".xlsx")) {
			fttype = 202;
		} else if (name != null && name.toLowerCase(Locale.US).endsWith(".nxl")) {
			fttype = 204;
		} else if (name != null && name.toLowerCase(Locale.US).endsWith(".cell")) {
			fttype = 205;
		}
		return fttype;
	}

	// For Objectid, drawing universal objectiId를 book/group level objectID로 변환시킨다.
	public static int getObjectID(IDrawingGroupContainer sheetContainer, IShape shape) {
		// An object ID stored on the shape wins; only shapes without one derive it from their
		// shape ID.
		Integer objectId = (Integer) shape.get(IShapeKeys.KEY_OBJ_ID);
		if (objectId != null) {
			return objectId.intValue();
		} else {
			return getObjectID(sheetContainer, (int) shape.getShapeID());
		}
	}

	public static int getObjectID(IDrawingGroupContainer sheetContainer, int shapeId) {
		DrawingIDMap idmap = sheetContainer.getDrawingIDMap();
		// Shape IDs are grouped in clusters of 1024: shapeId 3075 is in cluster 3 at offset 3.
		int cluster = shapeId / 1024;
		int[] clusters = idmap.getClusterNumbers(idmap.get(cluster));

		int shift = 0;
		// shift counts the listed clusters below this one, so IDs are renumbered as if those
		// clusters were packed together: with clusters {1,3,4} and shapeId 3075, shift is 1 and
		// the result is 1024+3 = 1027.
		for (int i = 0; i < clusters.length; i++) {
			if (clusters[i] < cluster) {
				shift++;
			}
		}
		return shift * 1024 + shapeId % 1024;
	}
	
	/**
     * Returns an OLE file system instance when reading file.
     */
    public static final IOleFileSystem createOleFileSystem(RoBinary ole, DocumentSession documentSession) {
        // An IOException is wrapped in RuntimeException, so callers do not declare it but still
        // get an unchecked failure.
        IOleFileSystemFactory factory = OleFileSystemFactory.getShared();
        
        try {
            return factory.openFileSystem(ole, documentSession);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
	}

}

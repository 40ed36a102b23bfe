package com.tf.common.framework.context;

import com.tf.common.api.IDocument;
import com.seltatec.io.DocumentSession;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * What the program knows about an open document besides its model: its session, path, filter,
 * password, the state of its edits and its DRM rights. One context is registered per document
 * with addContext and looked up with getContext until removeContext.
 */
public class DocumentContext {

	private static final Map<IDocument, DocumentContext> contexts = new IdentityHashMap<IDocument, DocumentContext>();

	public static final String DRM_FILE = "drm_file";
	public static final String DRM_EDIT_PERMISSION = "drm_edit_permission";
	public static final String DRM_WRITE_PERMISSION = "drm_write_permission";

	/**
	 * Registers a new context for the document, replacing any earlier one, and returns it.
	 */
	public static DocumentContext addContext(IDocument document, DocumentSession session) {
		DocumentContext context = new DocumentContext(session);
		synchronized (contexts) {
			contexts.put(document, context);
		}
		return context;
	}

	/**
	 * The context of the document, or null when none is registered.
	 */
	public static DocumentContext getContext(IDocument document) {
		synchronized (contexts) {
			return contexts.get(document);
		}
	}

	public static DocumentContext removeContext(IDocument document) {
		synchronized (contexts) {
			return contexts.remove(document);
		}
	}

	/**
	 * The session of the document's context, or null when the document has no context.
	 */
	public static DocumentSession getDocumentSessionFrom(IDocument document) {
		DocumentContext context = getContext(document);
		return context == null ? null : context.getDocumentSession();
	}

	private DocumentSession documentSession;
	private String filePath;
	private String documentName;
	private int filterType;
	private String password;
	private boolean newFile;
	private boolean modified;
	private boolean readOnly;
	private boolean clipboardEnabled = true;
	private UnSupportedDataSet unSupportedData;
	private final Map<String, ContextData> properties = new HashMap<String, ContextData>();

	protected DocumentContext(DocumentSession documentSession) {
		this.documentSession = documentSession;
	}

	public DocumentSession getDocumentSession() {
		return documentSession;
	}

	public void setDocumentSession(DocumentSession documentSession) {
		this.documentSession = documentSession;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isNewFile() {
		return newFile;
	}

	public void setNewFile(boolean newFile) {
		this.newFile = newFile;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isClipboardEnabled() {
		return clipboardEnabled;
	}

	public void setClipboardEnabled(boolean clipboardEnabled) {
		this.clipboardEnabled = clipboardEnabled;
	}

	public UnSupportedDataSet getUnSupportedData() {
		return unSupportedData;
	}

	public void setUnSupportedData(UnSupportedDataSet unSupportedData) {
		this.unSupportedData = unSupportedData;
	}

	public boolean isDRMFile() {
		return getBooleanProperty(DRM_FILE, false);
	}

	public void setDRMFile(boolean drmFile) {
		putProperty(DRM_FILE, new ContextData(Boolean.valueOf(drmFile)));
	}

	public boolean isDRMEditPermission() {
		return getBooleanProperty(DRM_EDIT_PERMISSION, true);
	}

	public void setDRMEditPermission(boolean editable) {
		putProperty(DRM_EDIT_PERMISSION, new ContextData(Boolean.valueOf(editable)));
	}

	public void setDRMWritePermission(boolean writable) {
		putProperty(DRM_WRITE_PERMISSION, new ContextData(Boolean.valueOf(writable)));
	}

	public void putProperty(String key, ContextData value) {
		synchronized (properties) {
			properties.put(key, value);
		}
	}

	public ContextData getProperty(String key) {
		synchronized (properties) {
			return properties.get(key);
		}
	}

	/**
	 * The property as a boolean; defaultValue when it is not set.
	 */
	public boolean getBooleanProperty(String key, boolean defaultValue) {
		ContextData data = getProperty(key);
		Object value = data == null ? null : data.value;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof String)
			return Boolean.parseBoolean((String) value);
		return defaultValue;
	}
}

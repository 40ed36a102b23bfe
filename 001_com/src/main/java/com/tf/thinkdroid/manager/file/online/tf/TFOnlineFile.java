package com.tf.thinkdroid.manager.file.online.tf;

import com.tf.thinkdroid.manager.file.IFile;

/**
 * A file or folder on the online office storage, as its file list reply describes it. Its path is
 * the url of the storage's file root followed by its id.
 */
public class TFOnlineFile implements IFile {

	public String id;
	public String name;
	public long lastModified;
	public long createdTime;
	/** The used size as the server gives it, in bytes. */
	public String size;
	public boolean directory;
	public boolean flag;
	public boolean shared;
	public boolean published;
	public String url;

	public String ownerId;
	public String ownerUserId;
	public String ownerName;
	public String creatorId;
	public String creatorUserId;
	public String creatorName;
	public String lastEditorId;
	public String lastEditorUserId;
	public String lastEditorName;

	/** The folder that holds this one. */
	public TFOnlineFile parent;

	public boolean exists() {
		// Always true; nothing is checked on the server.
		return true;
	}

	public String getId() {
		return id;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getName() {
		return name;
	}

	public TFOnlineFile getParent() {
		return parent;
	}

	public IFile getParentIFile() {
		return parent;
	}

	/**
	 * The path of the root folder above this file, then "/" and the id.
	 */
	public String getPath() {
		// Walks up to the topmost folder; e.g. under a root file whose url is U, a file with id 42
		// has the path U/42 whatever folders lie between.
		TFOnlineFile root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		if (root == this) {
			// A file with no parent has its bare id as its path.
			return id;
		}
		return root.getPath() + "/" + id;
	}

	public long getSize() {
		try {
			// Trimmed before parsing, so " 1024 " gives 1024; null or text that is not a number
			// gives 0.
			return size == null ? 0 : Long.parseLong(size.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isDirectory() {
		return directory;
	}
}

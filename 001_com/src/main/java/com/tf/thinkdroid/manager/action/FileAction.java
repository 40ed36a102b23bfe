/*
 * Gives file operations a shared cancel flag and a flat list of java.io.File entries built from
 * IFile selections. Subclasses call collectFiles before hasPermission, which reads files; cancel
 * and isCancelled share the flag under the instance lock.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.util.ArrayList;

public abstract class FileAction {
		
	protected boolean canceled;	
	public ArrayList<java.io.File> files;
	
	public FileAction() {};

	public abstract void doAction();

	public final synchronized void cancel() {
		canceled = true;
	}

	/**
	 * A read check passes entries that are readable or writable; otherwise each entry must be
	 * writable. The loop stops at the first failing entry, and an empty list yields true.
	 */
	protected final boolean hasPermission(boolean read) {

		for (java.io.File dstF : files) {
			if (read ? dstF.canRead() || dstF.canWrite() : dstF.canWrite()) {
				continue;
			} else {
				return false;
			}
		}

		return true;
	}

	protected final void collectFiles(ArrayList<IFile> localFiles) {
		files = new ArrayList<java.io.File>();
		for (IFile lf : localFiles) {
			// Entries must be java.io.File subtypes: directories are expanded with their whole
			// subtree, and other entries must be LocalFile or the cast throws.
			if(lf.isDirectory()) {					
				files.addAll(collectFiles(((java.io.File)lf)));
			} else {
				files.add(((LocalFile)lf));
			}
		}
	}
	
	// Recursively collects the directory itself and everything below it.
	private ArrayList<java.io.File> collectFiles(java.io.File f) {
		ArrayList<java.io.File> arrayFiles = new ArrayList<java.io.File>();
		
		if(f == null) {
			arrayFiles = null;
		}else {
			arrayFiles.add(new java.io.File(f.getPath()));
			java.io.File[] files = f.listFiles();
			if (files != null) {
				for (java.io.File file : files) {
					if (file.isDirectory()) {
						arrayFiles.addAll(collectFiles(file));
					} else {
						arrayFiles.add(new java.io.File(file.getPath()));
					}
				}
			}
		}

		return arrayFiles;
	}

	public final synchronized boolean isCancelled() {
		return canceled;
	}

	public final class CancelledException extends Exception {
		public CancelledException() {
			super("canceled");
		}
	}
	
	
}

/*
 * Wraps a FileObject peer behind a java.io.File-like API so that local files and other resolvable
 * resources can be handled alike. The constructors pick the peer from the form of the path (a
 * prefix, a drive letter, a scheme, or a parent) through FileSystem. When resolution is rejected
 * or fails, they fall back to the shared DUMMY object. Nearly every query simply delegates to the
 * peer. The package-private stream methods add existence and permission checks and send
 * CustomFileObject peers through XFileCacheHandler.
 */
package com.tf.io;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to represent a uniform resource. It basically provides I/O access support for most of the categories of  existing resources and not just local file system.
 */

public class XFile implements Fragile {
	
	/**
	 * Read once at class load from the system property tfo.common.xfile.verbose and gates most
	 * logging in this class; the trace in getOutputStream's catch does not check it.
	 */
	private static boolean verbose = Boolean.getBoolean("tfo.common.xfile.verbose");
	/**
	 * Shared placeholder peer used whenever a path is rejected or cannot be made into a
	 * FileObject, so every failed XFile holds this same instance.
	 */
	private static final FileObject DUMMY = InvalidFileObject.getInstance();
	/**
	 * Source of localized error messages; when it is null, the stream methods use fixed English
	 * text instead.
	 */
	private static TFResourceBundle bundle = FileSystem.getResourceBundle();

	/**
	 * Target of every query and stream call; renameTo replaces it with the destination's peer.
	 */
	private FileObject peer;

	/**
	 * Wraps an already resolved peer as it is, with no checks.
	 */
	public XFile(FileObject fobj) {
		if (verbose) {
			TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(FileObject) : + "+fobj.getAbsolutePath());
		}
		this.peer = fobj;
	}

	/**
	 * Resolves child in this order: rejection by FileSystem.isPassACLDrive gives DUMMY, then a
	 * ".:" prefix, then a drive-letter form, then a colon path when parent is null, and finally
	 * resolution relative to parent's peer.
	 */
	public XFile(XFile parent, String child) {
		if (verbose) {
			TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : + "+(parent == null ? null : parent.getAbsolutePath())+","+child);
		}
		
		if (child == null) {
			throw new NullPointerException();
		}
		
		try {
			if (!FileSystem.isPassACLDrive(child)){
				this.peer = DUMMY;
			}else {
				// explicit local file system support
				if (child.startsWith(".:")) {
					// A ".:" prefix forces a local file: ".:/tmp/a.txt" becomes the local path
					// "/tmp/a.txt".
					child = child.substring(2);
					this.peer = FileSystem.toFileObject(new File(child));
				} else if (child.length() > 2 && child.charAt(1) == ':') {
					this.peer = FileSystem.toFileObject(new File(child));
				} else if (parent == null) {
					if ((child.indexOf(':') != -1)) {
						try {
							this.peer = FileSystem.resolveFile(child);
						} catch (Exception e) {
							if (verbose) {
								TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : throw Excetpion at resolveFile, try make local file object.");
							}
							if (verbose) {
								TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
							}
							this.peer = FileSystem.toFileObject(new File(child));
						}
					} else {
						this.peer = FileSystem.toFileObject(new File(child));
					}
				} else {
					try {
						// A failure here leaves peer null, which the check below turns into DUMMY.
						this.peer = FileSystem.resolveFile(parent.peer, child);
					} catch (Exception e) {
						if (verbose) {
							TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
						}
					}
				}
			}
		} catch (IOException e) {
			if (verbose) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
			this.peer = DUMMY;
		}

		if (this.peer == null) {
			if (verbose) {
				TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : Can't create FileObject");
			}
			this.peer = DUMMY;
		}
	}

	/**
	 * Uses the same classification as the parentless case above and also maps file: URLs to local
	 * files; any exception in the first block drops through to a plain local-file attempt after
	 * the try.
	 */
	public XFile(String pathname) {
		if (pathname == null) {
			throw new NullPointerException();
		}
		
		try {
			if (!FileSystem.isPassACLDrive(pathname)){
				this.peer = DUMMY;
				return;
			}
			// explicit local file system support
			if (pathname.startsWith(".:")) {
				// After the prefix is stripped, a failure in toFileObject is swallowed, and
				// control reaches the fallback below with the stripped path.
				pathname = pathname.substring(2);
				try {
					this.peer = FileSystem.toFileObject(new File(pathname));
					return;
				} catch (Exception e) {
				}
			} else if (pathname.length() > 2 && pathname.charAt(1) == ':') {
				this.peer = FileSystem.toFileObject(new File(pathname));
				return;
			} else if (pathname.indexOf(':') != -1) {
				// file: URLs are mapped to local files
				if (pathname.toLowerCase().startsWith("file://")) {
					this.peer = FileSystem.toFileObject(new File(pathname.substring("file://".length())));
					return;
				} else if (pathname.toLowerCase().startsWith("file:")) {
					this.peer = FileSystem.toFileObject(new File(pathname.substring("file:".length())));
					return;
				} else {
					this.peer = FileSystem.resolveFile(pathname);
					return;
				}
			} else {
				this.peer = FileSystem.toFileObject(new File(pathname));
				return;
			}
		} catch (Exception e) {
		}

		// Reached only after an exception in the block above: one more attempt as a local file,
		// then DUMMY if that throws IOException.
		try {
			if (verbose) {
				TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(String) : throw Excetpion at resolveFile, try make local file object.");
			}
			this.peer = FileSystem.toFileObject(new File(pathname));
		} catch (IOException e) {
			if (verbose) {
				TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(String) : throw IOException at toFileObject, peer set DUMMY");
			}
			if (verbose) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
			this.peer = DUMMY;
		}
	}

	protected FileObject getPeer() {
		return this.peer;
	}

	public boolean canRead() {
		return this.peer.canRead();
	}

	public boolean canWrite() {
		return this.peer.canWrite();
	}

	public boolean delete() {
		return this.peer.delete();
	}

	public boolean exists() {
		return this.peer.exists();
	}

	public String getPath() {
		return this.peer.getPath();
	}

	public String getAbsolutePath() {
		return this.peer.getAbsolutePath();
	}

	public String getCanonicalPath() throws IOException {
		return this.peer.getCanonicalPath();
	}

	public boolean createNewFile() throws IOException {
		return this.peer.createNewFile();
	}

	public boolean isHidden() {
		return this.peer.isHidden();
	}

	public String getName() {
		return this.peer.getName();
	}

	public String getParent() {
		return this.peer.getParent();
	}

	public boolean isAbsolute() {
		return this.peer.isAbsolute();
	}

	public boolean isDirectory() {
		return this.peer.isDirectory();
	}

	public boolean isFile() {
		return this.peer.isFile();
	}

	public long lastModified() {
		return this.peer.lastModified();
	}

	/**
	 * Reports 0 for a missing resource without asking the peer for a length.
	 */
	public long length() {
		return this.peer.exists() ? this.peer.length() : 0;
	}

	public boolean mkdir() {
		return this.peer.mkdir();
	}

	public boolean mkdirs() {
		return this.peer.mkdirs();
	}

	public URL toURL() throws MalformedURLException {
		return peer.toURL();
	}

	public String[] list() {
		return peer.list();
	}

	/**
	 * Checks existence and then readability, each failing with a localized message when the bundle
	 * is present, before any stream is opened.
	 */
	synchronized InputStream getInputStream() throws IOException {
		if (!exists()) {
			String message = bundle == null ? "no such file or directory" + getAbsolutePath() : bundle.getString("IDS_NO_SUCH_FILE") + " " + getAbsolutePath();
			throw new FileNotFoundException(message);
		}
		if (!canRead()) {
			String message = bundle == null ? "no read permission" : bundle.getString("IDS_NO_READ_PERMISSION");
			throw new IOException(message);
		}

		InputStream is;
		// CustomFileObject peers go through XFileCacheHandler; any exception there is logged when
		// verbose, and the peer's own stream is opened instead.
		if (this.peer instanceof CustomFileObject) {
			try {
				is = XFileCacheHandler.getInputStream((CustomFileObject) this.peer);
			} catch (Exception e) {
				if (verbose) {
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
				}
				is = this.peer.getInputStream();
			}
		} else {
			is = this.peer.getInputStream();
		}

		return is;
	}

	/**
	 * The is-a-file and write-permission checks apply only to an existing target, so a missing
	 * file passes straight through to the peer to be opened.
	 */
	OutputStream getOutputStream() throws IOException {
		if (this.exists()) {
			if (!this.isFile()) {
				String message = bundle == null ? "not a file" : bundle.getString("IDS_NOT_A_FILE");
				throw new IOException(message);
			}
			if (!this.canWrite()) {
				String message = bundle == null ? "no write permission" : bundle.getString("IDS_NO_WRITE_PERMISSION");
				throw new IOException(message);
			}
		}

		try {
			OutputStream os;
			if (this.peer instanceof CustomFileObject) {
				try {
					os = XFileCacheHandler.getOutputStream((CustomFileObject) this.peer);
				} catch (Exception e) {
					if (verbose) {
						TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
					}
					os = this.peer.getOutputStream();
				}
			} else {
				os = this.peer.getOutputStream();
			}
			return os;
		} catch (IOException e) {
			// Logged whether or not verbose is set, then rethrown unchanged.
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Asks the peer to move onto file's peer; on success this XFile adopts that peer object, so
	 * both XFiles share it and report the destination path.
	 */
	public boolean renameTo(XFile file) {
		if (file == null) {
			throw new NullPointerException();
		}

		boolean res = this.peer.moveTo(file.peer);
		if (res) {
			peer = file.peer;
		}
		return res;
	}

	/**
	 * Local peers are listed by name, and each name is resolved against the peer; names that fail
	 * to resolve are dropped silently, so the result can be shorter than list(). Other peers use
	 * listFiles, whose elements must also implement FileObject for the cast to work. A null
	 * listing gives null.
	 */
	public XFile[] listXFiles() {
		XFile[] result;

		if (peer instanceof LocalFileObject) {
			List<FileObject> list = new ArrayList<>();
			String[] names = peer.list();
			if (names == null) {
				return null;
			}
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				try {
					list.add(FileSystem.resolveFile(peer, name));
				} catch (Throwable e) {

				}
			}
			FileObject res[] = list.toArray(new FileObject[0]);
			if (res == null) {
				return null;
			}

			result = new XFile[res.length];
			for (int i = 0; i < res.length; i++) {				
				result[i] = new XFile(res[i]);
			}

		} else {
			File[] files = peer.listFiles();
			if (files == null) {
				return null;
			}

			result = new XFile[files.length];
			for (int i = 0; i < files.length; i++) {
				result[i] = new XFile((FileObject) files[i]);
			}

		}

		return result;
	}

	/**
	 * Two XFiles are equal when their absolute path strings are equal, whatever the peer type.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o == null) {
			result = false;
		} else if (o instanceof XFile) {
			XFile temp = (XFile) o;
			result = this.getAbsolutePath().equals(temp.getAbsolutePath());
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Wraps whatever the peer reports as its parent object, without resolving a path.
	 */
	public XFile getParentXFile() {
		return new XFile(peer.getParentObject());
	}
	
	/**
	 * The hash comes from the same absolute path that equals uses, XORed with a fixed constant, so
	 * equal XFiles hash alike.
	 */
	@Override
    public int hashCode() {
        return peer.getAbsolutePath().hashCode() ^ 1234321;    
    }
    
    @Override
    public String toString() {
        return peer.toString();
    }
}

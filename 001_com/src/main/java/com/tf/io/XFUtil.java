/*
 * Gathers static file helpers and a pluggable lock registry for XFile peers. The stream helpers
 * copy, read and write bytes, and smartRenameTo falls back to copy-then-delete. The path helpers
 * normalize URLs and local paths into lookup keys. Locking goes through the swappable ILockManager
 * in lockManager; the default manager records each locked LockSupport peer in lockSupportMap under
 * the key from getPathForLock. Release later clears that entry and the token that putLockToken
 * stored under the same key, so lock, unlock, relock and release must receive paths that normalize
 * to the same key.
 */
package com.tf.io;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.IUnlockable;
import com.tf.io.custom.LocalPeerFileObject;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

public class XFUtil implements Fragile {
	private static ILockManager defaultLockManager = new DefaultLockManager();
	/**
	 * Starts as the default manager; setLockManager replaces it process-wide, and resetLockManager
	 * restores this same default instance.
	 */
	private static ILockManager lockManager = defaultLockManager;

	/**
	 * Maps lock keys from getPathForLock to the tokens given to putLockToken. The explicit
	 * synchronized blocks around put and remove use this wrapper as their monitor, which is the
	 * same lock the synchronized map uses internally.
	 */
	private static Map<String, String> lockTokenMap = Collections
			.synchronizedMap(new HashMap<String, String>());
	/**
	 * Holds the peer locked by DefaultLockManager.lock for each normalized key. hasLock checks it,
	 * and the release job removes entries from it.
	 */
	private static Map<String, LockSupport> lockSupportMap = Collections
			.synchronizedMap(new HashMap<String, LockSupport>());

	public static ILockManager getDefaultLockManager() {
		return defaultLockManager;
	}

	public static ILockManager getLockManager() {
		return lockManager;
	}

	public static void setLockManager(ILockManager lockManager) {
		XFUtil.lockManager = lockManager;
	}

	public static void resetLockManager() {
		lockManager = defaultLockManager;
	}

	/**
	 * The listener helpers delegate to whichever manager is current when they are called, so
	 * listeners added before setLockManager stay with the old manager.
	 */
	public static void addReleaseListener(ReleaseListener l) {
		getLockManager().addReleaseListener(l);
	}

	public static boolean removeReleaseListener(ReleaseListener l) {
		return getLockManager().removeReleaseListener(l);
	}

	public static List<ReleaseListener> getReleaseListeners() {
		return getLockManager().getReleaseListeners();
	}

	public static InputStream getInputStream(XFile file) throws IOException {
		return file.getInputStream();
	}

	/**
	 * Tries a plain rename first and falls back to copying the bytes and deleting the source. A
	 * source that is still a directory after the attempt yields false. The fallback runs only when
	 * the source exists, is readable and writable, and any existing destination is writable.
	 */
	public static boolean smartRenameTo(File src, File dest) {
		boolean ret = src.renameTo(dest);

		if (src.isDirectory()) {
			ret = false;
		} else if (!ret) {

			boolean isSrcExist = src.exists();
			boolean isSrcCanRead = src.canRead();
			boolean isDestExist = dest.exists();
			boolean isDestCanWrite = true;
			if (isDestExist) {
				isDestCanWrite = dest.canWrite();
			}
			boolean isSrcCanDelete = src.canWrite();

			if (isSrcExist && isSrcCanRead && isDestCanWrite && isSrcCanDelete) {

				InputStream in = null;
				BufferedInputStream bi = null;
				OutputStream os = null;
				BufferedOutputStream bo = null;

				try {
					// FileObject sources and destinations supply their own streams, so custom file
					// systems can be copied. Other files use plain file streams.
					if (src instanceof FileObject) {
						in = ((FileObject) src).getInputStream();
						bi = new BufferedInputStream(in, 40960);
					} else {
						in = new FileInputStream(src);
						bi = new BufferedInputStream(in, 40960);
					}

					if (dest instanceof FileObject) {
						os = ((FileObject) dest).getOutputStream();
					} else {
						os = new FileOutputStream(dest);
					}
					bo = new BufferedOutputStream(os, 40960);

					byte[] data = new byte[32768];
					int read = -1;
					while ((read = bi.read(data)) > 0) {
						bo.write(data, 0, read);
					}

					bi.close();
					bo.close();
					if (in != null) {
						in.close();
					}
					if (os != null) {
						os.close();
					}
					bi = null;
					bo = null;
					in = null;
					os = null;

					// Deletes through fresh File objects built from the absolute paths, so the
					// FileObject subclass is bypassed for deletion. If the source cannot be
					// deleted, the copy is removed (or scheduled for removal at exit) and false is
					// returned, which avoids leaving two copies.
					File rs = new File(src.getAbsolutePath());
					File rd = new File(dest.getAbsolutePath());
					if (rs.delete() == false) {
						rd.delete();
						rd.deleteOnExit();
						ret = false;
					} else {
						ret = true;
					}

				} catch (Exception e) {
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
					ret = false;
				} finally {
					// After the explicit closes in the try block, these references are null, so
					// the finally block only closes streams left open by an exception.
					try {
						if (bi != null)
							bi.close();
						if (bo != null)
							bo.close();
						if (in != null)
							in.close();
						if (os != null)
							os.close();
					} catch (IOException ignored) {
						TFLog.trace(TFLog.Category.COMMON, ignored.getMessage(), ignored);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * ZipFile needs a real file. A file-backed binary is opened in place; any other binary is
	 * first copied into a temp file created through the session.
	 */
	public static ZipFile getOpenXmlZipFile(RoBinary bin, DocumentSession session)
			throws IOException {
		File zipFile;
		if (bin instanceof FileRoBinary) {
			zipFile = ((FileRoBinary) bin).getFile();
		} else {
			InputStream in = bin.createInputStream();
			File temp = session.createTempFile("zip");
			OutputStream out = new FileOutputStream(temp);
			IoUtil.copy(in, out);
			out.close();
			in.close();
			zipFile = temp;
		}
		return new ZipFile(zipFile);
	}

	public static OutputStream getOutputStream(XFile file) throws IOException {
		return file.getOutputStream();
	}

	public static CustomOutputStream getCustomOutputStream(XFile file)
			throws IOException {
		return new CustomOutputStream(file);
	}

	public static void putLockToken(String requestURI, String token) {
		String key = getPathForLock(requestURI);
		synchronized (lockTokenMap) {
			lockTokenMap.put(key, token);
		}
	}

	public static void removeLockToken(String requestURI) {
		String key = getPathForLock(requestURI);
		synchronized (lockTokenMap) {
			lockTokenMap.remove(key);
		}
	}

	/**
	 * A file counts as lockable only when its peer object implements LockSupport.
	 */
	public static boolean isLockSupport(XFile file) {
		if (file.getPeer() instanceof LockSupport)
			return true;
		return false;
	}

	public static LockSupport getLockSupportObject(XFile file) {
		return isLockSupport(file) ? (LockSupport) file.getPeer() : null;
	}

	public static void unlock(Object appKey, String path) throws IOException {
		lockManager.unlock(appKey, path);
	}

	public static void relock(Object appKey, String path) throws IOException {
		lockManager.relock(appKey, path);
	}

	public static boolean lock(Object appKey, XFile file) throws IOException {
		return lockManager.lock(appKey, file);
	}

	/**
	 * The deprecated XFile overloads act only when the peer implements LockSupport and otherwise
	 * do nothing. They forward the file's absolute path to the path-based overloads.
	 */
	@Deprecated
	public static void release(Object appKey, XFile file) throws IOException {
		if (file.getPeer() instanceof LockSupport) {
			release(appKey, file.getAbsolutePath());
		}
		return;
	}

	@Deprecated
	public static void release(Object appKey, XFile file, boolean ignoreReleaseListener)
			throws IOException {
		if (file.getPeer() instanceof LockSupport) {
			release(appKey, file.getAbsolutePath(), ignoreReleaseListener);
		}
		return;
	}

	@Deprecated
	public static void release(Object appKey, XFile file, boolean ignoreReleaseListener,
			boolean isSync) throws IOException {
		if (file.getPeer() instanceof LockSupport) {
			release(appKey, file.getAbsolutePath(), ignoreReleaseListener, isSync);
		}
		return;
	}

	/**
	 * Delegates to the manager's three-argument release.
	 */
	public static void release(Object appKey, String path) throws IOException {
		lockManager.release(appKey, path, false);
	}

	public static void release(Object appKey, String path, boolean ignoreReleaseListener)
			throws IOException {
		lockManager.release(appKey, path, ignoreReleaseListener, false);
	}

	public static void release(Object appKey, final String path, boolean ignoreReleaseListener,
			boolean isSync) throws IOException {
		lockManager.release(appKey, path, ignoreReleaseListener, isSync);
	}

	/**
	 * Removes user info from URLs. For "file:" strings it skips the scheme and every following
	 * slash, then resolves the remainder as a local file: "file:/C:/x.doc" becomes the absolute
	 * form of "C:/x.doc". A string that is only "file:" followed by slashes is returned unchanged.
	 */
	public final static String getAbsolutePath(String urlPath) {
		String absolutePath = urlPath;
		if (HttpUtils.isURL(absolutePath)) {
			absolutePath = HttpUtils.getURLCuttedUserInfo(absolutePath);
		} else if (absolutePath.startsWith("file:")) {
			int len = absolutePath.length();
			for (int i = "file:".length(); i < len; i++) {
				if (absolutePath.charAt(i) != '/') {
					absolutePath = absolutePath.substring(i);
					File tempfile = new File(absolutePath);
					absolutePath = tempfile.getAbsolutePath();
					break;
				}
			}
		}
		return absolutePath;
	}

	/**
	 * @deprecated file size maybe bigger
	 */
	public static byte[] readAll(XFile file) throws IOException {
		// Uses an exactly sized array when the length is known and fits an int. Otherwise it falls
		// back to the growing buffer, as for an empty or unreported size.
		long size = file.length();
		byte[] data = null;
		InputStream in = null;
		try {
			in = getInputStream(file);
			if (size > 0 && size < Integer.MAX_VALUE) {
				data = readAll(in, size);
			} else {
				data = readAll(in);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return data;
	}

	/**
	 * @deprecated file size maybe bigger
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		byte[] buf = new byte[40960];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (;;) {
				int read;
				read = in.read(buf);
				if (read == -1)
					break;
				baos.write(buf, 0, read);
			}
		} finally {
			baos.close();
		}
		return baos.toByteArray();
	}

	public static byte[] readAll(final InputStream in, final long size) throws IOException {
		byte[] buf = new byte[40960];
		// The result is always exactly size bytes long. If the stream ends early, the remaining
		// bytes stay zero.
		byte[] data = new byte[(int) size];
		int dataOffset = 0;
		for (;;) {
			int read = in.read(buf);
			if (read == -1) {
				break;
			}
			System.arraycopy(buf, 0, data, dataOffset, read);
			dataOffset += read;
		}
		return data;
	}

	public static void writeAll(XFile file, byte[] data) throws IOException {
		OutputStream os = getOutputStream(file);
		os.write(data);
		os.close();
	}

	/**
	 * Requires the LockSupport to also be a FileObject, because its absolute path forms the key;
	 * anything else throws ClassCastException.
	 */
	public static final boolean hasLock(LockSupport locksupport) {
		String key = getPathForLock(((FileObject) locksupport).getAbsolutePath());
		return lockSupportMap.containsKey(key) == true;
	}

	public static final boolean hasLock(String path) {
		String key = getPathForLock(path);
		return lockSupportMap.containsKey(key) == true;
	}

	/**
	 * appKey is not consulted, so the token is looked up only by the normalized path.
	 */
	public static final String getLockToken(Object appKey, String lockKey) {
		String key = getPathForLock(lockKey);
		return lockTokenMap.get(key);
	}

	public static String getPathForLock(String path) {
		String key = path;

		if (HttpUtils.isURL(key)) {
			String[] parts = key.split("/");
			if (parts.length > 3) {
				key = "/" + key.substring(key.indexOf(parts[3]));
			}
		} else if (!key.startsWith("/")) {
			key = key.replace("/", new String(new char[] { File.separatorChar }));
		}
		try {
			key = URLDecoder.decode(key, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
			TFLog.trace(TFLog.Category.COMMON, ignored.getMessage(), ignored);
		} catch (Exception ignored) {
			TFLog.trace(TFLog.Category.COMMON, ignored.getMessage(), ignored);
		}

		// static webdav path 返回 entry_ids
		if (key.startsWith("/webdav/")) {
			String[] parts = key.split("/");
			String id = "";
			if (key.endsWith("/") && parts.length > 3 || !key.endsWith("/")
					&& parts.length > 2) {
				// webdav/109;25675610;37655232/안녕.xls 3
				// webdav/109;25675610/ 3
				// webdav/109;25675610 2
				// webdav/111/ 3
				// webdav/111 2
				id = parts[2];
				int idx = id.lastIndexOf(";");
				if (idx >= 0) {
					// folderId;entryId -> entryId
					id = id.substring(idx + 1, id.length());
				}
			}
			String temp = "";
			for (int i = 1; i < parts.length; i++) {
				String str = parts[i];
				if (i == 2) {
					temp += "/" + id;
				} else {
					temp += "/" + str;
				}
			}
			key = temp.toLowerCase();
		}

		return key;
	}

	public final static String encodePathIfNotEncoded(String path)
			throws UnsupportedEncodingException {
		String resHeader = "";
		String decodedPath = path;
		String queryString = "";

		if (path.startsWith("http://") || path.startsWith("https://")) {
			decodedPath = HttpUtils.getURLCuttedUserInfo(decodedPath);
			try {
				URL url = new URL(decodedPath);
				resHeader += url.getProtocol() + "://" + url.getHost();
				resHeader += (url.getPort() > 0 && url.getPort() != 80) ? (":" + url.getPort())
						: "";
				decodedPath = url.getPath();
				if (url.getQuery() != null) {
					queryString = url.getQuery();
				}
				resHeader += !decodedPath.startsWith("/") ? "/" : "";
			} catch (MalformedURLException e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
		}

		StringTokenizer tokenizer = new StringTokenizer(decodedPath, "/");
		StringBuffer buffer = new StringBuffer();
		if (decodedPath.startsWith("/")) {
			buffer.append("/");
		}
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.indexOf("%") < 0) {
				buffer.append(URLEncoder.encode(token, "UTF-8"));
			} else {
				buffer.append(token);
			}
			if (tokenizer.hasMoreTokens())
				buffer.append("/");
		}
		// The tokenizer drops empty segments, so a trailing slash is put back here.
		if (decodedPath.endsWith("/") && !(buffer.toString().endsWith("/"))) {
			buffer.append("/");
		}
		String encodedPath = buffer.toString();
		// URLEncoder turns a literal '+' into %2B and a space into '+'. Spaces become %20 first,
		// then %2B goes back to a literal plus, which a path keeps as it is. indexOf > 0 skips a
		// match at position 0.
		if (encodedPath.indexOf("+") > 0) {
			encodedPath = encodedPath.replaceAll("\\+", "%20");
		}
		if (encodedPath.indexOf("%2B") > 0) {
			encodedPath = encodedPath.replaceAll("%2B", "\\+");
		}

		return resHeader
				+ ((queryString != null && !queryString.equals("")) ? encodedPath + "?"
						+ queryString : encodedPath);
	}

	/**
	 * Copies until end of stream and leaves both streams open for the caller to close.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[40960];
		for (;;) {
			final int read = in.read(buf);
			if (read < 0) {
				break;
			}
			out.write(buf, 0, read);
		}
	}

	/**
	 * A local peer is wrapped as a file-backed binary without copying. Any other peer is read
	 * fully into a session-backed binary, and an IOException is rethrown unchecked.
	 */
	public static RoBinary getRoBinary(XFile xfile, DocumentSession session) {
		RoBinary bin;
		FileObject fo = xfile.getPeer();

		if (fo instanceof LocalPeerFileObject) {
			LocalPeerFileObject localPeer = (LocalPeerFileObject) fo;
			File file = new File(localPeer.getLocalFilePath());
			bin = RoBinary.createFileRoBinary(file);
		} else {
			try {
				InputStream in = XFUtil.getInputStream(xfile);
				bin = RoBinary.copyFrom(in, session, null);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		return bin;
	}

	/**
	 * Each call creates a new single-thread executor rather than reusing one.
	 */
	public static ExecutorService getExecuterService() {
		return Executors.newSingleThreadExecutor();
	}

	/**
	 * Skips a null array and null elements, and swallows any exception from close, so one failure
	 * does not stop the rest from closing.
	 */
	public final static void closeSilently(Closeable... closeable) {
		if (closeable != null) {
			for (Closeable c : closeable) {
				if (c != null) {
					try {
						c.close();
					} catch (Exception e) {
						// do nothing
					}
				}
			}
		}
	}

	/**
	 * Scans from the end. Characters after the last '/' or '\' go into the second element, and
	 * everything up to and including that separator goes into the first. "dir/sub/a.txt" gives
	 * "dir/sub/" and "a.txt", while a name without separators gives "" and the whole name.
	 */
	public final static String[] splitPath(String filePath) {

		StringBuffer fileName = new StringBuffer(filePath.length());
		StringBuffer filePathBuffer = new StringBuffer(filePath.length());

		boolean isTabbed = false;

		for (int i = filePath.length() - 1; i >= 0; i--) {

			char ch = filePath.charAt(i);

			if (!isTabbed && (ch == '/' || ch == '\\')) {
				isTabbed = true;
			}

			if (!isTabbed) {
				filePathBuffer.insert(0, ch);
			} else {
				fileName.insert(0, ch);
			}
		}

		return new String[] { fileName.toString(), filePathBuffer.toString() };
	}

	/**
	 * Implements locking on top of the static maps. Lock registers the peer, unlock and relock
	 * toggle it through IUnlockable while keeping its map entry, and release drops it from both
	 * maps.
	 */
	public static final class DefaultLockManager implements ILockManager {
		/**
		 * The list is unsynchronized and returned directly, so callers see and can change it.
		 */
		protected ArrayList<ReleaseListener> listeners = new ArrayList<ReleaseListener>();

		@Override
		public final void addReleaseListener(ReleaseListener l) {
			listeners.add(l);
		}

		@Override
		public final boolean removeReleaseListener(ReleaseListener l) {
			return listeners.remove(l);
		}

		@Override
		public final List<ReleaseListener> getReleaseListeners() {
			return listeners;
		}

		@Override
		public final boolean lock(Object appKey, XFile file) throws IOException {
			LockSupport peer = getLockSupportObject(file);
			// Returns false without locking when the peer cannot lock or a lock is already
			// registered under its key. The map entry is added only if peer.lock() succeeds.
			if (peer == null || hasLock(peer) == true)
				return false;

			String path = XFUtil.getAbsolutePath(file.getAbsolutePath());
			boolean result = peer.lock();
			if (result == true) {
				String appKeyStrings = appKey == null ? "Common" : appKey.getClass().getName();
				TFLog.debug(TFLog.Category.COMMON, "[XFUtil].lock(" + appKeyStrings + "," + path
						+ ") OK");

				synchronized (lockSupportMap) {
					lockSupportMap.put(getPathForLock(path), peer);
				}
			}
			return result;
		}

		@Override
		public final boolean unlock(Object appKey, String path) throws IOException {
			String lockpath = XFUtil.getAbsolutePath(path);
			String key = XFUtil.getPathForLock(lockpath);
			boolean ret = false;

			// Unlock leaves the entry in lockSupportMap, so relock can find the same peer later. A
			// missing entry gives false.
			Object inputstream = lockSupportMap.get(key);
			if (inputstream == null) {
				return false;
			}

			if (inputstream instanceof IUnlockable) {
				try {
					ret = ((IUnlockable) inputstream).unlock();
					String appKeyStrings = appKey == null ? "Common" : appKey.getClass().getName();
					TFLog.debug(TFLog.Category.COMMON, "[XFUtil].unlock(" + appKeyStrings + ","
							+ key + ") " + ret);
				} catch (IOException e) {
					String appKeyStrings = appKey == null ? "Common" : appKey.getClass().getName();
					TFLog.debug(TFLog.Category.COMMON, "[XFUtil].unlock(" + appKeyStrings + ","
							+ key + ") IOException :: " + e.getMessage());
				}
			} else {
				String appKeyStrings = appKey == null ? "Common" : appKey.getClass().getName();
				TFLog.debug(TFLog.Category.COMMON, "[XFUtil].unlock(" + appKeyStrings + "," + key
						+ ") lock not a InputStream Type :: " + inputstream.getClass().getName());
			}
			return ret;
		}

		@Override
		public final boolean relock(Object appKey, String path) throws IOException {
			String lockpath = XFUtil.getAbsolutePath(path);
			String key = XFUtil.getPathForLock(lockpath);
			boolean ret = false;
			Object inputstream = lockSupportMap.get(key);
			if (inputstream == null) {
				return false;
			}

			if (inputstream instanceof IUnlockable) {
				// Unlike unlock, an IOException from relock propagates to the caller.
				ret = ((IUnlockable) inputstream).relock();
				String appKeyStrings = appKey == null ? "Common" : appKey.getClass().getName();
				TFLog.debug(TFLog.Category.COMMON, "[XFUtil].relock(" + appKeyStrings + "," + key
						+ ") " + ret);
			} else {
				String appKeyStrings = appKey == null ? "Common" : appKey.getClass().getName();
				TFLog.debug(TFLog.Category.COMMON, "[XFUtil].relock(" + appKeyStrings + "," + key
						+ ") lock not a InputStream Type :: " + inputstream.getClass().getName());
			}
			return ret;
		}

		@Override
		public final void release(final Object appKey, final String path,
				final boolean ignoreReleaseListener, boolean isSync) throws IOException {
			// A null path returns immediately, so no job is created or scheduled.
			if (path == null) {
				return;
			}

			Runnable job = new Runnable() {
				public final void run() {
					List<ReleaseListener> listeners = XFUtil.getLockManager()
							.getReleaseListeners();
					String lockPath = XFUtil.getAbsolutePath(path);
					String key = XFUtil.getPathForLock(lockPath);
					// The key is computed inside the job, so an asynchronous release looks up
					// whatever is registered when it runs, not when it was requested.
					LockSupport lockSupport = lockSupportMap.get(key);

					if (lockSupport == null) {
						return;
					}

					if (lockSupport instanceof FileObject && !ignoreReleaseListener) {
						for (ReleaseListener l : listeners) {
						}
					}

					try {
						lockSupport.release();

						String appKeyStrings = appKey == null ? "Common" : appKey.getClass()
								.getName();
						TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release(" + appKeyStrings
								+ "," + lockPath + ") OK");

					} catch (IOException e) {
						String appKeyStrings = appKey == null ? "Common" : appKey.getClass()
								.getName();
						TFLog.trace(TFLog.Category.COMMON, "[XFUtil].release(" + appKeyStrings
								+ "," + lockPath + ") ######## IOException", e);

					} finally {
						TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");
						String tmpkey = XFUtil.getPathForLock(lockPath);
						synchronized (lockSupportMap) {
							lockSupportMap.remove(tmpkey);
						}

						TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");
						removeLockToken(lockPath);

						if (HttpUtils.isNosURL(lockPath)) {
							CustomFileSystemInfo.removeCustomFileSystemInfo(lockPath);
						}

						if (!ignoreReleaseListener && lockSupport instanceof FileObject) {
							for (ReleaseListener l : listeners) {
							}
						}
					}
				}
			};

			// With isSync the job runs on the caller's thread before returning; otherwise it is
			// handed to a new executor and this method returns at once.
			if (isSync) {
				job.run();
				return;
			} else {
				XFUtil.getExecuterService().execute(job);
			}
		}

		/**
		 * Runs the release asynchronously via the four-argument form, passing false for both
		 * flags.
		 */
		@Override
		public final void release(Object appKey, String path, boolean ignoreReleaseListener)
				throws IOException {
			release(appKey, path, false, false);
		}

	}

	/**
	 * Replaceable through setLockManager; the static XFUtil lock and release methods forward every
	 * call to the current implementation.
	 */
	public interface ILockManager {
		public void addReleaseListener(ReleaseListener l);

		public boolean removeReleaseListener(ReleaseListener l);

		public List<ReleaseListener> getReleaseListeners();

		public boolean lock(Object appKey, XFile file) throws IOException;

		public boolean unlock(Object appKey, String path) throws IOException;

		public boolean relock(Object appKey, String path) throws IOException;

		public void release(Object appKey, String path, boolean ignoreReleaseListener)
				throws IOException;

		public void release(Object appKey, String path, boolean ignoreReleaseListener,
				boolean isSync) throws IOException;
	}

	public interface ReleaseListener {

	}
}

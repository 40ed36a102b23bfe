/*
 * Copies a remote file or a whole remote directory tree into a local directory and reports each
 * step to registered DownloadListener objects. Callers set srcFile and destDir, add listeners,
 * then call doAction. Subclasses supply the byte stream for one remote file and the children of a
 * remote directory. For a directory, doAction first gathers the tree depth-first, then maps each
 * remote path to a local path under destDir, creates the folders and streams each file through
 * download. Cancellation is polled through the inherited isCancelled between steps, and a partly
 * written file is deleted when its transfer does not complete.
 */
package com.tf.thinkdroid.manager.action.online;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.action.FileAction;
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public abstract class DownloadAction extends FileAction {

	/**
	 * For each file, downloadStarted comes first, then downloading for progress, then
	 * downloadFinished on success or downloadFailed with an error code. When the action is
	 * cancelled, doAction fires downloadCancelled and stops.
	 */
	public interface DownloadListener {
		/**
		 * 다운로드 취소되었을 때 호출됨
		 */
		public void downloadCancelled(TransferEvent e);

		/**
		 * 다운로드 실패하였을 때 호출됨
		 */
		public void downloadFailed(TransferEvent e, int errorCode);

		/**
		 * 다운로드가 성공하였을 때 호출됨
		 */
		public void downloadFinished(TransferEvent e);

		/**
		 * 다운로드 작업 준비가 완료 되었을때 호출됨
		 */
		public void downloadPrepared();

		/**
		 * 다운로드를 시작할 때 호출됨
		 */
		public void downloadStarted(TransferEvent e);

		/**
		 * 다운로드중에 호출됨(일정량 이상 다운로드 되고 1.5초가 지난 시점과 완료 시점에 호출됨)
		 */
		public void downloading(TransferEvent e);
	}

	/**
	 * Registered listeners; every fire method notifies them in the order they were added.
	 */
	protected Vector<DownloadListener> listeners = new Vector<DownloadListener>();

	/**
	 * Local target directory. doAction reads its path with getPath, and the single-file branch
	 * casts it to java.io.File.
	 */
	protected IFile destDir;

	/**
	 * Remote file or directory to download. When it is a directory it must have a parent, because
	 * doAction builds the root path from srcFile.getParentIFile().
	 */
	protected IFile srcFile;

	/**
	 * Appends every non-null descendant of f to fileList in depth-first pre-order, so each
	 * directory is listed before its contents and is created before any file is written into it. A
	 * null child list adds nothing, and the same list object is returned.
	 */
	private ArrayList<IFile> collectDownloadFiles(IFile f, ArrayList<IFile> fileList) {
		ArrayList<IFile> listFiles = this.getListFiles(f);
		if (listFiles != null) {
			for (int i = 0; i < listFiles.size(); i++) {
				IFile pf = listFiles.get(i);
				if (pf == null) {
					continue;
				}
				fileList.add(pf);
				if (pf.isDirectory()) {
					this.collectDownloadFiles(pf, fileList);
				}
			}
		}
		return fileList;
	}

	/**
	 * Streams one remote file into dest in 4096-byte chunks and returns true only when the copy
	 * ends without error or cancellation. dest is cast to java.io.File, so it must be an IFile
	 * that is also a File; doAction passes a LocalFile. Listeners get the OnlineException's
	 * errorCode when the stream cannot be opened, 1 for a ConnectException and 0 for any other
	 * IOException. A cancelled transfer returns false without firing an event, which leaves
	 * doAction to delete the partial file and fire downloadCancelled.
	 */
	private boolean download(IFile from, IFile dest, TransferEvent e) {

		fireDownloadStarted(e);

		// check from file's input
		InputStream is;
		try {
			is = getInputStream(from);
		} catch (OnlineException oe) {
			oe.printStackTrace();
			fireDownloadFailed(e, oe.errorCode);
			return false;
		}
		
		// check cancel
		if (isCancelled()) {
			return false;
		}

		// from -> dest
		File toFile = (File)dest;
		OutputStream os = null;
		try {
			os = new FileOutputStream(toFile);
			byte[] buf = new byte[4096];
			int len = 0, p = 0, max = buf.length;
			long accumProgress = 0;
			long lastTime = 0, nowTime = 0;

			// Cancellation is checked before each read, so a cancel stops the copy within one
			// 4096-byte chunk.
			while (!isCancelled()) {
				if ((len = is.read(buf)) <= 0) {
					break;
				}
				os.write(buf, 0, len); // write

				accumProgress += len;
				nowTime = System.currentTimeMillis();

				// Progress reports are throttled: one fires only after more than 4096 bytes since
				// the last report and more than 1500 ms since the last one. lastTime starts at 0,
				// so the time test passes at first. With full 4096-byte reads the first report
				// comes after the second read, when 8192 - 0 > 4096.
				if (accumProgress - p > max && nowTime - lastTime > 1500) {
					p = (int) accumProgress;
					lastTime = nowTime;
					e.progress = accumProgress;
					fireDownloading(e);
				}
			}

			// The final report uses the remote size rather than the bytes counted, so listeners
			// reach the full size even when no throttled report fired. It also fires after a
			// cancel has broken out of the loop.
			e.progress = from.getSize();
			fireDownloading(e);
		} catch (ConnectException ex) {
			ex.printStackTrace();
			fireDownloadFailed(e, 1);
			return false;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			fireDownloadFailed(e, 0);
			return false;
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
					os = null;
				}
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (ConnectException ce) {
				ce.printStackTrace();
				fireDownloadFailed(e, 1);
				return false;
			} catch (IOException ioe) {
				ioe.printStackTrace();
				fireDownloadFailed(e, 0);
				return false;
			}
		}

		// A cancel seen after the streams are closed yields false, and no finished event is sent.
		if (isCancelled()) {
			return false;
		}
		fireDownloadFinished(e);
		return true;
	}

	// ////////////////////////
	// Fire event methods
	// ////////////////////////

	private void fireDownloadCancelled(TransferEvent e) {
		for (Iterator<DownloadListener> iter = listeners.iterator(); iter.hasNext();) {
			DownloadListener l = iter.next();
			l.downloadCancelled(e);
		}
	}

	private void fireDownloadFinished(TransferEvent e) {
		for (Iterator<DownloadListener> iter = listeners.iterator(); iter.hasNext();) {
			DownloadListener l = iter.next();
			l.downloadFinished(e);
		}
	}

	private void fireDownloadStarted(TransferEvent e) {
		for (Iterator<DownloadListener> iter = listeners.iterator(); iter.hasNext();) {
			DownloadListener l = iter.next();
			l.downloadStarted(e);
		}
	}

	private void fireDownloading(TransferEvent e) {
		for (Iterator<DownloadListener> iter = listeners.iterator(); iter.hasNext();) {
			DownloadListener l = iter.next();
			l.downloading(e);
		}
	}

	/**
	 * True only when target's canonical path lies strictly below base's. The added separator stops
	 * a sibling such as "/dl2" from matching base "/dl", and a target equal to base gives false.
	 * Canonical resolution collapses ".." segments, so a name that climbs out of destDir is
	 * rejected. Any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Builds a slash-separated path from f's ancestor names, leaving out the topmost ancestor.
	 * Example: c under b under top r gives dirs [c, b, r]; the loop builds "c/" then "b/c/", and
	 * the trailing slash is stripped to give "/b/c". A node with no parent returns just its own
	 * name.
	 */
	private static String getDirectoryPathOnOnline(IFile f) {
		String ret = null;
		if (f.getParentIFile() == null) {
			ret = f.getName();
		} else {
			String path = "";
			ArrayList<String> dirs = new ArrayList<String>();
			IFile pf = f;
			while (pf != null) {
				dirs.add(pf.getName());
				pf = pf.getParentIFile();
			}
			for (int i = 0; i < dirs.size() - 1; i++) {
				path = dirs.get(i) + "/" + path;
			}
			ret = "/" + path;
			if (ret.endsWith("/")) {
				ret = ret.substring(0, ret.length() - 1);
			}
		}
		return ret;
	}

	// ///////////////
	// override methods
	// ///////////////

	/**
	 * 서버에서 파일을 읽어들이는 스트림
	 */
	protected abstract InputStream getInputStream(IFile remoteFile) throws OnlineException;

	/**
	 * Returns the direct children of remote directory f. collectDownloadFiles treats a null result
	 * as empty.
	 */
	protected abstract ArrayList<IFile> getListFiles(IFile f);

	// ////////////////
	// API methods
	// ////////////////

	public final void addDownloadListener(DownloadListener l) {
		listeners.add(l);
	}

	@Override
	public void doAction() {
		// Directory download. The list holds srcFile itself first, then its descendants, and each
		// entry is one step counted in totalFileCount.
		if (this.srcFile.isDirectory()) {
			fireDownloadPrepared(new TransferEvent(srcFile, destDir));
			ArrayList<IFile> downloadFileList = new ArrayList<IFile>();
			{
				downloadFileList.add(this.srcFile);
				downloadFileList = collectDownloadFiles(this.srcFile, downloadFileList);
			}
			// Cancellation is checked once, after the listing and before any local folder is
			// created.
			boolean cancelled = isCancelled();
			if (cancelled) {
				fireDownloadCancelled(new TransferEvent(this.srcFile, destDir));
				return;
			}
			// rootLen is the number of leading characters to drop from each remote path, so that
			// local paths start at srcFile's own name. Example: a parent path "/b" gives rootLen
			// 3, so "/b/docs/sub" becomes "docs/sub" under destDir. When the parent is the topmost
			// node its name is used, and a one-character name such as "/" drops only one
			// character.
			String rootDirPathOnOnline = getDirectoryPathOnOnline(this.srcFile.getParentIFile());
			int rootLen = rootDirPathOnOnline.length() == 1 ? 1 : rootDirPathOnOnline.length() + 1;

			// download file
			for (int i = 0; i < downloadFileList.size(); i++) {
				IFile each = downloadFileList.get(i);
				// Each entry gets a fresh event carrying its index and the total count.
				TransferEvent e = new TransferEvent(this.srcFile, destDir);
				e.totalFileCount = downloadFileList.size(); // total file count
				e.progress = 0;
				e.currentFile = each;
				e.currentFileIndex = i;

				if (each.isDirectory()) {
					fireDownloadStarted(e);

					/* create directory */
					String tmpOnlinePath = getDirectoryPathOnOnline(each);
					String localFolderPath = destDir.getPath() + "/" + tmpOnlinePath.substring(rootLen);
					e.currentDestFile = new LocalFile(localFolderPath);

					// An entry whose local path would fall outside destDir is reported as failed
					// and skipped, and the remaining entries still run.
					if (!isInsideDirectory(new File(destDir.getPath()), new File(localFolderPath))) {
						fireDownloadFailed(e, 0);
						continue;
					}

					// Unlike a path outside destDir, a folder that cannot be created ends the
					// whole action, and no later entry is processed.
					boolean ret = FileUtils.ensureDirectory(localFolderPath);
					if (!ret) {
						fireDownloadFailed(e, 0);	// local folder cannot create
						return;
					}

					// A directory entry needs no transfer, so one progress event and one finished
					// event complete it.
					fireDownloading(e);
					fireDownloadFinished(e);

				} else {
					/* download file */
					String tmpOnlinePath = getDirectoryPathOnOnline(each.getParentIFile());
					String localFolderPath = destDir.getPath() + "/" + tmpOnlinePath.substring(rootLen);

					// The target File for the entry's name inside that folder, as returned by
					// FileUtils.getAlternativeFile. The same path is used for the event, the
					// bounds check and the download.
					File alternativeFile = FileUtils.getAlternativeFile(new File(localFolderPath), each.getName());
					boolean downloaded, canceled;
					IFile localFolder = new LocalFile(alternativeFile.getPath());
					
					e.currentDestFile = new LocalFile(alternativeFile.getPath());
					if (!isInsideDirectory(new File(destDir.getPath()), alternativeFile)) {
						fireDownloadFailed(e, 0);
						continue;
					}
					downloaded = download(each, localFolder, e);
					
					/*	if failed or canceled
					 * 	remove alternativeFile
					 * 	and send cancel event
					 * */
					if (downloaded == false) {
						if (alternativeFile.exists()) {
							alternativeFile.delete();
						}
						canceled = isCancelled();
						if (canceled) {
							fireDownloadCancelled(e);
							return;
						}
					}
				}
			}

		} else {
			// Single file: the target sits directly in destDir, which is cast to java.io.File
			// here, and the event counts one file at index 0.
			File alternativeFile = FileUtils.getAlternativeFile((File)destDir, srcFile.getName());
			boolean downloaded, canceled;
			IFile localFolder = new LocalFile(alternativeFile.getPath());
			
			TransferEvent e = new TransferEvent(srcFile, destDir);
			e.progress = 0;
			e.currentFile = this.srcFile;
			e.currentDestFile = new LocalFile(alternativeFile.getPath());
			e.currentFileIndex = 0;
			e.totalFileCount = 1;
			
			// downloadPrepared fires here with the event already filled and before the bounds
			// check. The directory branch fires it before listing.
			fireDownloadPrepared(e);
			if (!isInsideDirectory(new File(destDir.getPath()), alternativeFile)) {
				fireDownloadFailed(e, 0);
				return;
			}
			downloaded = download(srcFile, localFolder, e);
			/*	if failed or canceled
			 * 	remove alternativeFile
			 * 	and send cancel event
			 * */
			if (downloaded == false) {
				if (alternativeFile.exists()) {
					alternativeFile.delete();
				}
				canceled = isCancelled();
				if (canceled) {
					fireDownloadCancelled(e);
					return;
				}
			}
		}
	}

	/**
	 * Public, unlike the other per-file fire methods, so code outside this class can also report a
	 * failure with any error code.
	 */
	final public void fireDownloadFailed(TransferEvent e, int errorCode) {
		for (Iterator<DownloadListener> iter = listeners.iterator(); iter.hasNext();) {
			DownloadListener l = iter.next();
			l.downloadFailed(e, errorCode);
		}
	}

	/**
	 * The event is not forwarded, because downloadPrepared takes no argument.
	 */
	public final void fireDownloadPrepared(TransferEvent e) {
		for (Iterator<DownloadListener> iter = listeners.iterator(); iter.hasNext();) {
			DownloadListener l = iter.next();
			l.downloadPrepared();
		}
	}

	public final void setDestDir(IFile destDir) {
		this.destDir = destDir;
	}

	public final void setSrcFile(IFile from) {
		this.srcFile = from;
	}
}

/*
 * Copies local files and directory trees into destDir and reports through the copy listener
 * callbacks. doAction collects the sources and checks permission, then for each top-level source
 * derives a destination path and hands it to the recursive copyDir. copyDir creates directories
 * and copies each plain file, firing a copying and an item notification around it. A shared event
 * and the progressbarCount counter carry progress across the recursion. An IOException deletes the
 * plain files under the last destination and reports failure; a cancellation reports a cancel.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.action.CopyAction;
import com.tf.thinkdroid.manager.action.FileAction;
import com.tf.thinkdroid.manager.action.event.CopyEvent;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;
import java.io.IOException;

public final class LocalCopyAction extends CopyAction {
	/**
	 * Running count of plain files reached in this doAction run; it is reset to 0 at the start and
	 * supplies each file's currentFileIndex.
	 */
	private int progressbarCount;

	// copy directory
	private void copyDir(LocalFile srcFile, LocalFile destFile, CopyEvent event)
			throws FileAction.CancelledException, IOException {
		// Cancellation is checked on entry to every node, so a cancel stops the walk at the next
		// file or subdirectory and unwinds as CancelledException.
		if (isCancelled()) {
			throw new FileAction.CancelledException();
		} else {
			if (srcFile.isDirectory()) {
				if (!destFile.exists())
					destFile.mkdir();
				String list[] = srcFile.list();
				if (list != null) {
					for (int i = 0; i < list.length; i++) {
						LocalFile _srcFile = new LocalFile(srcFile, list[i]);
						LocalFile _destFile = new LocalFile(destFile, list[i]);
						copyDir(_srcFile, _destFile, event);
						if (isCancelled()) {
							fireCopyCanceled(event);
						}
					}
				}
			} else {
				// Post-increment, so the first file gets index 0 and the second 1, counting across
				// all top-level sources.
				event.currentFileIndex = progressbarCount++;
				event.currentFile = srcFile;
				event.destFile = destFile;
				event.currentDestFile = destFile;
				fireCopying(event);
				FileUtils.copyFile(srcFile, destFile);
				fireCopyItem(event);
			}
		}
	}

	/**
	 * Recursively deletes the plain files under dest; directories themselves are not deleted.
	 */
	private void deleteDest(File dest) {
		if (dest.isDirectory()) {
			String[] deeperPathList = dest.list();
			if (deeperPathList != null) {
				for (int i = 0; i < deeperPathList.length; i++) {
					File _dest = new File(dest, deeperPathList[i]);
					deleteDest(_dest);
				}
			}
		} else {
			dest.delete();
		}
	}

	@Override
	public final void doAction() {
		progressbarCount = 0;
		collectFiles(srcFiles);

		if (!hasPermission(true)) {
			fireCopyFailed(new CopyEvent(srcFiles.get(0), destDir), 0);
			return;
		}

		final CopyEvent event = new CopyEvent(srcFiles, destDir);
		fireCopyPrepared(event);

		LocalFile temp = null;
		try {
			event.totalFileCount = files.size();
			event.progress = 0;
			event.currentFileIndex = 0;
			fireCopyStarted(event);
			for (int i = 0; i < srcFiles.size(); i++) {
				String altDest = null;
				// The destination path comes from the FileUtils alternative-path helpers, the
				// directory or the file variant, applied to destDir plus the source name.
				if (srcFiles.get(i).isDirectory()) {
					altDest = FileUtils.getAlternativeDirectoryPath(
							new File(destDir.getPath(), srcFiles.get(i)
									.getName()).getPath());
				} else {
					File temp_dest = FileUtils.getAlternativeFile(
							(File) destDir, srcFiles.get(i).getName());
					altDest = temp_dest.getPath();
				}
				temp = new LocalFile(altDest);
				copyDir((LocalFile) srcFiles.get(i), temp, event);
				// progress is the index of the last finished top-level source, for example 0 after
				// the first of three.
				event.progress = i;
			}
		} catch (IOException e) {
			e.printStackTrace();
			deleteDest(temp);
			(new CopyEvent(srcFiles.get(0), destDir)).destFile = temp;
			fireCopyFailed(new CopyEvent(srcFiles.get(0), destDir), 0);
			return;
		} catch (FileAction.CancelledException e) {
			e.printStackTrace();
			CopyEvent cancel_event = (new CopyEvent(srcFiles.get(0), destDir));
			cancel_event.destFile = temp;
			fireCopyCanceled(cancel_event);
			return;
		}
		CopyEvent cancel_event = (new CopyEvent(srcFiles, destDir));
		cancel_event.destFile = temp;
		fireCopyFinished(cancel_event);
	}
}

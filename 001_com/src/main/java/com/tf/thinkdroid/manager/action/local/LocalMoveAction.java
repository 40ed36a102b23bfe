/*
 * Moves local files or directories into destDir, one top-level source at a time. Each source gets
 * a destination path from the FileUtils alternative-path helpers. A rename is tried first; if it
 * fails, the source is copied and then removed with IoUtil.rmdirs. An IOException deletes the
 * destination entry, reports failure and stops, and earlier moves stay done. Otherwise a single
 * finished event follows the loop.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.action.MoveAction;
import com.tf.thinkdroid.manager.action.event.MoveEvent;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.IOException;

public final class LocalMoveAction extends MoveAction{
	@Override
	public final void doAction() {
		collectFiles(srcFiles);
		
		if(!hasPermission(false)){
			fireMoveFaild(new MoveEvent(srcFiles.get(0), destDir), 0);
			return;
		}
		MoveEvent event = new MoveEvent(srcFiles, destDir);
		// Counts top-level sources, not every collected file, so currentFileIndex and progress
		// step once per source.
		event.totalFileCount = srcFiles.size();
		event.currentFile = (LocalFile)srcFiles.get(0);
		event.currentFileIndex = 0;
		event.progress = 0;
		
		fireMovePrepared(event);
		fireMoveStarted(event);
		
		for(int i=0; i<srcFiles.size(); i++){
			LocalFile srcFile = (LocalFile)srcFiles.get(i);
			
			String altDest = null;
			if (srcFile.isDirectory()) {
				altDest = FileUtils.getAlternativeDirectoryPath(new File(destDir.getPath(), srcFile.getName()).getPath());
			} else {
				File temp_dest = FileUtils.getAlternativeFile(
						(File) destDir, srcFile.getName());
				altDest = temp_dest.getPath();
			}
			
			LocalFile temp = new LocalFile(altDest);
			
			// The single event is updated in place before each moving notification, so listeners
			// that keep it see only the latest values.
			event.currentFileIndex = i;
			event.progress = i;
			event.destFile = temp;
			boolean ok = true;
			try {
				fireMoving(event);
				
				if (!srcFile.renameTo(temp)) {
					FileUtils.copy(srcFile, temp);
					IoUtil.rmdirs(srcFile);
				}
			} catch (IOException e) {
				ok = false;
			}
			
			if(!ok){
				temp.delete();
				fireMoveFaild(event, 0);
				return;
			}else {
				srcFile.delete();
			}
		}
		fireMoveFinished(event);
		
	}
	
}

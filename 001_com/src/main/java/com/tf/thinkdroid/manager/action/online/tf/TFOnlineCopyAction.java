package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.CopyAction;
import com.tf.thinkdroid.manager.action.event.CopyEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineXmlUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Copies a file or folder on the server into another folder: a file's data is read and created
 * anew in the target, a folder is created there and its content copied into it. Listeners get the
 * new file as the event's destination file.
 */
public final class TFOnlineCopyAction extends CopyAction {
	private SmbLogin login;

	public TFOnlineCopyAction(SmbLogin login) {
		this.login = login;
	}

	/**
	 * Copies src into destFolder and returns the new file. Folders are copied depth first; the
	 * first failure ends the whole copy and leaves what was already made on the server.
	 */
	private TFOnlineFile copy(TFOnlineFile src, TFOnlineFile destFolder, CopyEvent event) throws OnlineException {
		// Checked before each file and folder, so a cancel stops between items with code 6.
		if (isCancelled()) {
			throw new OnlineException(6);
		}
		TFOnlineFile copied;
		if (src.isDirectory()) {
			String resXml = TFOnlineRequestUtil.requestCreateFolder(destFolder.getPath(), src.getName(), login.loginInfo);
			// The new folder has to be read back first, since its children are copied into it.
			copied = readFile(TFOnlineXmlUtil.getFileListRoot(resXml), destFolder);
			ArrayList<IFile> children = TFOnlineRequestUtil.requestFileList(src, login.loginInfo);
			for (IFile child : children) {
				// Folders send no copying or item events; only the files inside them do.
				copy((TFOnlineFile) child, copied, event);
			}
		} else {
			// Listeners learn the source before the transfer and the created file only after it
			// succeeded.
			event.currentFile = src;
			fireCopying(event);
			InputStream in = TFOnlineRequestUtil.requestData(src.getPath(), login.loginInfo);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				// The download is streamed straight into the upload, sized by the source's size (0
				// when the server's size is missing or unparsable).
				HttpResponse response = TFOnlineRequestUtil.requestUpload(destFolder.getPath(), src.getName(),
						login.loginInfo, new StreamEntity(in, src.getSize()), httpClient);
				int status = response.getStatusLine().getStatusCode();
				// Only 200 and 201 count as success; 404 keeps its code and any other status
				// becomes 0.
				if (status != 200 && status != 201) {
					throw new OnlineException(status == 404 ? 404 : 0);
				}
				String resXml = TFOnlineRequestUtil.readInputStream(response.getEntity().getContent());
				copied = readFile(TFOnlineXmlUtil.getFileListRoot(resXml), destFolder);
			} catch (IOException e) {
				e.printStackTrace();
				throw new OnlineException(1);
			} finally {
				// Runs on success and failure alike, so every file's client gives up its
				// connections.
				httpClient.getConnectionManager().shutdown();
			}
			event.currentDestFile = copied;
			fireCopyItem(event);
		}
		return copied;
	}

	/**
	 * The file a create reply names, read anew from the server, placed in the given folder.
	 */
	private TFOnlineFile readFile(Node createdRoot, TFOnlineFile parent) throws OnlineException {
		if (createdRoot == null) {
			throw new OnlineException(0);
		}
		// The id comes from the first child of the reply's list root.
		String newId = TFOnlineXmlUtil.getFileId(createdRoot.getChildNodes().item(0));
		// The returned file is built from a second request for that id, not from the create reply.
		Node infoRoot = TFOnlineXmlUtil.getFileListRoot(TFOnlineRequestUtil.requestFileInfo(newId, login.loginInfo));
		if (infoRoot == null) {
			throw new OnlineException(0);
		}
		TFOnlineFile file = TFOnlineXmlUtil.generateTFOnlineFile(infoRoot);
		// Links the file into the local tree, so getPath builds its path from this folder's root.
		file.parent = parent;
		return file;
	}

	@Override
	public final void doAction() {
		CopyEvent event = new CopyEvent(srcFile, destDir);
		fireCopyStarted(event);
		try {
			// Both casts assume online files; any other file type throws ClassCastException.
			TFOnlineFile copied = copy((TFOnlineFile) srcFile, (TFOnlineFile) destDir, event);
			// Finish and failure each get a fresh event, not the one used for progress.
			CopyEvent complete = new CopyEvent(srcFile, destDir);
			complete.destFile = copied;
			fireCopyFinished(complete);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireCopyFailed(new CopyEvent(srcFile, destDir), e.errorCode);
		}
	}
}

/*
 * Creates a folder on the server and builds a TFOnlineFile for it, which goes to listeners. The
 * folder's id is read from the creation response, and a second request fetches that folder's full
 * info. A failed request fires the failed event with the exception's code. A response without a
 * file list root fires it with 0. Cancel checks sit between the steps, and a cancel returns with
 * no event after the started one.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.NewFolderAction;
import com.tf.thinkdroid.manager.action.event.NewFolderEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineXmlUtil;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import org.w3c.dom.Node;

/**
 *
 * <pre>
 * Online 파일 새폴더 생성 작업 처리 클래스.
 * </pre>
 */
public final class TFOnlineNewFolderAction extends NewFolderAction {
	private SmbLogin login;

	public TFOnlineNewFolderAction(SmbLogin login) {
		this.login = login;
	}

	@Override
	public final void doAction() {
		fireNewFolderStarted(new NewFolderEvent(parent, folderName));
		// The parent's path is passed where the create request takes a parent id.
		String parentId = parent.getPath();

		String resXml;
		try {
			/* 위의 정보를 가지고 서버에 생성 요청한다. */
			resXml = TFOnlineRequestUtil.requestCreateFolder(parentId, folderName, login.loginInfo);
		} catch (OnlineException oe) {
			fireNewFolderFailed(new NewFolderEvent(parent, folderName), oe.errorCode);
			return;
		}

		if (isCancelled()) {
			return;
		}

		Node fileListRootNode = TFOnlineXmlUtil.getFileListRoot(resXml);
		if (fileListRootNode == null) {
			fireNewFolderFailed(new NewFolderEvent(parent, folderName), 0);
			return;
		}

		// Only the first child of the list root is read, taken as the created folder's entry.
		Node folderNode = fileListRootNode.getChildNodes().item(0);			/* 생성된 폴더의 id */
		String newFolderId = TFOnlineXmlUtil.getFileId(folderNode);

		/* 폴더 정보를 가져오기 위해 서버에 요청한다. */
		if (isCancelled()) {
			return;
		}
		String infoXml;
		try {
			// The create response supplies only the id, so full folder info needs this second
			// request.
			infoXml = TFOnlineRequestUtil.requestFileInfo(newFolderId, login.loginInfo);
		} catch (OnlineException oe) {
			fireNewFolderFailed(new NewFolderEvent(parent, folderName), oe.errorCode);
			return;
		}

		Node folderListRootNode = TFOnlineXmlUtil.getFileListRoot(infoXml);
		if (folderListRootNode == null) {
			fireNewFolderFailed(new NewFolderEvent(parent, folderName), 0);
			return;
		}

		/* 폴더에 해당하는 정보를 저장 */
		TFOnlineFile newFolder = TFOnlineXmlUtil.generateTFOnlineFile(folderListRootNode);
		// The cast requires the parent to be a TFOnlineFile.
		newFolder.parent = (TFOnlineFile)parent;		/* parent 저장 */

		// A cancel here returns after the folder already exists on the server, with no finished or
		// failed event.
		if (isCancelled()) {
			return;
		}

		/* Create New Folder */
		NewFolderEvent complete = new NewFolderEvent(parent, folderName);
		complete.newFolder = newFolder;
		fireNewFolderFinished(complete);
	}
}

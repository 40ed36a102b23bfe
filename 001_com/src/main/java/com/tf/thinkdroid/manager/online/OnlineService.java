/*
 * Keeps one shared service object per online tag and runs its login, logout, download and upload
 * actions on background threads. Subclasses supply the actions, the login object and remote IFiles
 * through the abstract factories. Each transfer thread is added to actionThreadList before it
 * starts, and an extra listener removes it when the action is cancelled, fails or finishes its
 * last file; finish interrupts any that remain. logout reuses the LoginAction made by login, so
 * login must have run first.
 */
package com.tf.thinkdroid.manager.online;

import com.tf.common.net.login.AbstractLogin;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.online.google.GoogleOnlineService;
import com.tf.thinkdroid.manager.online.tf.TFOnlineService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base class for the online service.
 * 
 */
public abstract class OnlineService {

	/**
	 * Shared by all callers and filled lazily by getService.
	 */
	private static HashMap<String, OnlineService> map = new HashMap<String, OnlineService>();

	/**
	 * Made by reflection, so the class is needed only at run time. If it cannot be loaded or
	 * instantiated, the stack trace is printed and null is returned.
	 */
	private static OnlineService createUCloudService() {
		OnlineService service = null;
		try {
			Class<?> cls = Class.forName("com.tf.ucloud.online.UCloudOnlineService");
			service = (OnlineService) cls.newInstance();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return service;
	}

	public static OnlineService getService(String onlineTag) {
		// Unknown tags and a failed reflective creation put null in the map. Since get then
		// returns null, the next call tries to create the service again.
		OnlineService service = map.get(onlineTag);
		if (service == null) {
			if (onlineTag.equals("webtop")) {
				service = new TFOnlineService();
			} else if (onlineTag.equals("google")) {
				service = new GoogleOnlineService();
			} else if (onlineTag.equals("ucloud")) {
				service = createUCloudService();
			}
			map.put(onlineTag, service);
		}

		return service;
	}

	protected AbstractLogin login;

	private Thread loginThread;

	protected LoginAction.LoginListener loginListener;
	private DownloadAction.DownloadListener downloadCallBack;
	private UploadAction.UploadListener uploadCallBack;
	private LoginAction loginAction;
	protected Vector<Thread> actionThreadList = new Vector<Thread>();

	public final void cancelLogInOut() {
		// Interrupting the login thread runs its overridden interrupt, which cancels the login
		// action. Clearing login makes isLoggedIn report false.
		if (loginThread != null && loginThread.isAlive()) {
			loginThread.interrupt();
		}
		login = null;
	}


	protected abstract DownloadAction createDownloadAction();

	protected abstract AbstractLogin createLogin();

	protected abstract LoginAction createLoginAction();

	protected abstract UploadAction createUploadAction();

	public final DownloadAction download(final FileListItem item,
			String destPath,
			final DownloadAction.DownloadListener listener) {
		// Downloads contents.
		final DownloadAction action = createDownloadAction();
		if (action == null) {
			return null;
		}
		final Thread thread = FileActionAdapter.createOnBackgroundThread(action);
		// The caller's listener is added first, then the shared download callback if one is set,
		// then the bookkeeping listener below.
		action.addDownloadListener(listener);
		if (downloadCallBack != null) {
			action.addDownloadListener(downloadCallBack);
		}

		action.addDownloadListener(new DownloadAction.DownloadListener() {

			public void downloadCancelled(TransferEvent event) {
				actionThreadList.remove(thread);
			}

			public void downloadFailed(TransferEvent event, int errorCode) {
				actionThreadList.remove(thread);
			}

			public void downloadFinished(TransferEvent event) {
				// Only the event for the last file removes the thread. With 2 files, index 0 is
				// ignored and index 1 matches 2 == 1 + 1.
				if (event.totalFileCount != event.currentFileIndex + 1) {
					return;
				}
				actionThreadList.remove(thread);
			}

			public void downloadPrepared() {
			}

			public void downloadStarted(TransferEvent event) {
			}

			public void downloading(TransferEvent event) {

			}

		});

		// Downloads always land in a local directory, whereas uploads resolve their destination
		// through the subclass's getIFile.
		IFile destDir = new LocalFile(destPath);

		action.setDestDir(destDir);
		action.setSrcFile(item.file);
		// Added before start, so the removal listener never runs before the thread is in the list.
		actionThreadList.add(thread);
		thread.start();
		return action;
	}

	public final void finish() {
		// Clearing the callbacks keeps them off later actions; running actions already had them
		// added.
		this.downloadCallBack = null;
		this.uploadCallBack = null;
		for (int i = 0; i < actionThreadList.size(); i++) {
			Thread thread = actionThreadList.get(i);
			// Only live threads not yet interrupted are interrupted, and the list is then emptied
			// whatever their state.
			if (thread.isAlive() && !thread.isInterrupted()) {
				thread.interrupt();
			}
		}
		actionThreadList.clear();
	}

	protected abstract IFile getIFile(String path);

	public final AbstractLogin getLogin() {
		return this.login;
	}

	public final boolean isLoggedIn() {
		if (login == null) {
			return false;
		}
		return login.isLoggedIn();
	}

	/**
	 * Starts log-in action.
	 * 
	 * @param id
	 *            user id.
	 * @param password
	 *            user password.
	 */
	public final void login(String id, String password) {
		// Runs first so that the earlier thread's interrupt reaches the earlier LoginAction before
		// the field is replaced below.
		cancelLogInOut();
		login = createLogin();
		loginAction = createLoginAction();

		// Attaches only the listener set through setLoginListener at this moment.
		loginAction.addLoginListener(loginListener);
		loginAction.setId(id);
		loginAction.setPassword(password);

		loginThread = new Thread() {

			// interrupt is overridden to cancel the action instead of setting the thread's
			// interrupt flag.
			@Override
			public final void interrupt() {
				loginAction.cancel();
			}

			@Override
			public final void run() {
				// super.run does nothing here, since the thread has no Runnable target.
				super.run();
				loginAction.login();
			}
		};
		loginThread.start();
	}

	/**
	 * Starts log-out action.
	 */
	public final void logout() {
		// Drops any listeners on the action and leaves only the current loginListener before
		// logging out on a new thread. loginAction must not be null.
		loginAction.clearLoginListeners();
		loginAction.addLoginListener(this.loginListener);
		new Thread() {

			@Override
			public void run() {
				loginAction.logout();
			}

		}.start();
	}

	/**
	 * Removes login listener. Listeners are added to the login action while
	 * login. If user should stop receiving events, user should remove the
	 * listener.
	 * 
	 * @param listener
	 *            for removing
	 */
	public final void removeLoginListener(LoginAction.LoginListener listener) {
		if (loginAction != null) {
			loginAction.removeLoginListener(listener);
		}
	}

	public final void setDownloadCallBack(
			DownloadAction.DownloadListener downloadCallBack) {
		this.downloadCallBack = downloadCallBack;
	}

	public final void setLoginListener(LoginAction.LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public final void setUploadCallBack(
			UploadAction.UploadListener uploadCallBack) {
		this.uploadCallBack = uploadCallBack;
	}

	public final UploadAction upload(final FileListItem item,
			String destPath,
			final UploadAction.UploadListener listener) {
		final UploadAction action = createUploadAction();
		if (action == null) {
			return null;
		}
		final Thread thread = FileActionAdapter.createOnBackgroundThread(action);
		action.addUploadListener(listener);
		if (uploadCallBack != null) {
			action.addUploadListener(uploadCallBack);
		}

		action.addUploadListener(new UploadAction.UploadListener() {

			public void uploadCancelled() {
				actionThreadList.remove(thread);
			}

			public void uploadFailed(TransferEvent event, int errorCode) {
				actionThreadList.remove(thread);
			}

			public void uploadFinished(TransferEvent event) {
				if (event.totalFileCount != event.currentFileIndex + 1) {
					return;
				}
				actionThreadList.remove(thread);
			}

			public void uploadPrepared() {

			}

			public void uploadStarted(TransferEvent event) {

			}

			public void uploading(TransferEvent event) {
			}
		});

		action.setSrcFile(item.file);

		// The destination is resolved by the subclass as a remote file.
		IFile destFile = getIFile(destPath);

		action.setDestDir(destFile);
		actionThreadList.add(thread);
		thread.start();
		return action;
	}

	/**
	 * Works like the single-item upload, but hands the whole list to setSrcFiles.
	 */
	public final UploadAction upload(final ArrayList<FileListItem> items,
			String destPath,
			final UploadAction.UploadListener listener) {
		final UploadAction action = createUploadAction();
		if (action == null) {
			return null;
		}

		final Thread thread = FileActionAdapter.createOnBackgroundThread(action);
		action.addUploadListener(listener);
		if (uploadCallBack != null) {
			action.addUploadListener(uploadCallBack);
		}
		action.addUploadListener(new UploadAction.UploadListener() {

			public void uploadCancelled() {
				actionThreadList.remove(thread);
			}

			public void uploadFailed(TransferEvent event, int errorCode) {
				actionThreadList.remove(thread);
			}

			public void uploadFinished(TransferEvent event) {
				if (event.totalFileCount != event.currentFileIndex + 1) {
					return;
				}
				actionThreadList.remove(thread);
			}

			public void uploadPrepared() {

			}

			public void uploadStarted(TransferEvent event) {

			}

			public void uploading(TransferEvent event) {

			}
		});

		action.setSrcFiles(items);
		IFile destFile = getIFile(destPath);

		action.setDestDir(destFile);
		actionThreadList.add(thread);
		thread.start();
		return action;
	}

}

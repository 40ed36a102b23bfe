/*
 * Runs file operations (copy, delete, move, new folder, rename), each on its own background
 * thread, while subclasses supply the action objects, their listeners and the mapping from a
 * destination path to an IFile. Every operation follows the same steps. It creates the action and
 * returns quietly if the factory gives null, then wraps the action in a thread. It attaches the
 * subclass listener plus an internal one that drops the thread from actionThreadList when the
 * action finishes or fails. Finally it configures sources and destination, registers the thread,
 * starts it and records the action in currentAction. finish() interrupts the threads still
 * running, which also cancels their actions, and then empties the list.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.action.CopyAction;
import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.FileAction;
import com.tf.thinkdroid.manager.action.MoveAction;
import com.tf.thinkdroid.manager.action.NewFolderAction;
import com.tf.thinkdroid.manager.action.RenameAction;
import com.tf.thinkdroid.manager.action.event.CopyEvent;
import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.action.event.MoveEvent;
import com.tf.thinkdroid.manager.action.event.NewFolderEvent;
import com.tf.thinkdroid.manager.action.event.RenameEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public abstract class FileActionAdapter {

	/**
	 * Threads started by the operations and not yet reported as finished or failed; it is a
	 * Vector, whose methods are synchronized, because entries are removed from the action threads
	 * while the caller adds to or clears the list.
	 */
	public Vector<Thread> actionThreadList = new Vector<Thread>();

	/**
	 * The action most recently started by any operation; each call overwrites it, so earlier
	 * actions that are still running can be reached only through their threads in
	 * actionThreadList.
	 */
	protected FileAction currentAction;

	/**
	 * Creates a thread that runs the action and cancels it when interrupted.
	 */
	public static Thread createOnBackgroundThread(final FileAction action) {

		return new Thread() {

			@Override
			public final void interrupt() {
				// Calling super first keeps Thread's own interrupt flag set, so isInterrupted()
				// reports true afterwards, which is the check finish() makes before interrupting.
				super.interrupt();
				action.cancel();
			}

			@Override
			public final void run() {

				action.doAction();
			}
		};
	}

	/**
	 * Factories for each operation's action; a null return makes the matching operation return
	 * without creating a thread or touching actionThreadList.
	 */
	protected abstract CopyAction createCopyAction();

	/**
	 * Listener factories receive the item the operation concerns (the first item for list
	 * operations); the listener they return is added before the internal bookkeeping listener.
	 */
	protected abstract CopyAction.CopyListener createCopyListener(FileListItem listener);

	protected abstract DeleteAction createDeleteAction();

	protected abstract DeleteAction.DeleteListener createDeleteListener(FileListItem listener);

	protected abstract MoveAction createMoveAction();

	protected abstract MoveAction.MoveListener createMoveListener(FileListItem listener);

	protected abstract NewFolderAction createNewFolderAction();

	protected abstract NewFolderAction.NewFolderListener createNewFolderListener();

	protected abstract RenameAction createRenameAction();

	protected abstract RenameAction.RenameListener createRenameListener(FileListItem listener);

	/**
	 * Resolves a destination path into the IFile that copy and move pass to setDestDir.
	 */
	protected abstract IFile getIFile(String path);

	/**
	 * Flattens a file tree in pre-order: the given file comes first, then each child, with a
	 * subdirectory's own entry followed by its contents. A plain file, or a directory that
	 * listFiles cannot read, yields just itself, because listFiles returns null there. For
	 * directory a holding file b and directory c with file d, the result is a, b, c, d, with
	 * siblings in the order listFiles gives. Entries are LocalFile objects built from the paths.
	 */
	public ArrayList<File> collectFiles(File file) {
		ArrayList<File> filesList = new ArrayList<File>();
		filesList.add(new LocalFile(file.getPath()));
		File[] files = file.listFiles();
		if (files == null) return filesList;
		for (File f : files) {
			if (f.isDirectory()) {
				filesList.addAll(collectFiles(f));
			} else {
				filesList.add(new LocalFile(f.getPath()));
			}
		}
		return filesList;
	}

	public void copy(FileListItem item, String destPath) {

		CopyAction action = this.createCopyAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		// The subclass listener gets the item for progress and result handling; the anonymous
		// listener only does bookkeeping, removing t when the copy fails or finishes.
		action.addCopyListener(createCopyListener(item));
		action.addCopyListener(new CopyAction.CopyListener() {

			@Override
			public final void copyCanceled() {}

			@Override
			public final void copyFailed(CopyEvent ev, int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void copyFinished(CopyEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void copyItem(CopyEvent ev) {}

			@Override
			public final void copyPrepared() {}

			@Override
			public final void copyStarted(CopyEvent ev) {}

			@Override
			public final void copying(CopyEvent ev) {}

		});

		IFile dest = getIFile(destPath);
		action.setDestDir(dest);
		action.setSrcFile(item.file);

		// Registering t before start() means a finished or failed callback from the running action
		// always finds t in the list; in the other order a quick failure could remove nothing and
		// leave a dead thread listed.
		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	public final void copy(ArrayList<FileListItem> list, String destPath) {

		final CopyAction action = this.createCopyAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		// list.get(0) throws on an empty list, so callers must pass at least one item; only the
		// first item goes to the subclass listener, while the action receives every item's file.
		action.addCopyListener(createCopyListener(list.get(0)));
		action.addCopyListener(new CopyAction.CopyListener() {

			@Override
			public final void copyCanceled() {}

			@Override
			public final void copyFailed(CopyEvent ev, int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void copyFinished(CopyEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void copyItem(CopyEvent ev) {}

			@Override
			public final void copyPrepared() {}

			@Override
			public final void copyStarted(CopyEvent ev) {}

			@Override
			public final void copying(CopyEvent ev) {}

		});

		IFile dest = getIFile(destPath);
		action.setDestDir(dest);

		// Only each item's IFile reaches the action, in list order.
		ArrayList<IFile> selectedFileList = new ArrayList<IFile>();
		for (FileListItem item : list) {
			selectedFileList.add(item.file);
		}
		action.setSrcFiles(selectedFileList);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	/**
	 * Delete has no destination, so only the source file is set before the thread starts.
	 */
	public void delete(FileListItem item) {

		final DeleteAction action = this.createDeleteAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		action.addDeleteListener(createDeleteListener(item));
		action.addDeleteListener(new DeleteAction.DeleteListener() {

			@Override
			public final void deleteFailed(int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void deleteFinished(DeleteEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void deleteItem(DeleteEvent ev) {}

			@Override
			public final void deleteStarted() {}

		});
		action.setSrcFile(item.file);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	public final void delete(ArrayList<FileListItem> list) {

		final DeleteAction action = this.createDeleteAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		action.addDeleteListener(createDeleteListener(list.get(0)));
		action.addDeleteListener(new DeleteAction.DeleteListener() {

			@Override
			public final void deleteFailed(int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void deleteFinished(DeleteEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void deleteItem(DeleteEvent ev) {}

			@Override
			public final void deleteStarted() {}

		});

		ArrayList<IFile> selectedFileList = new ArrayList<IFile>();
		for (FileListItem item : list) {
			selectedFileList.add(item.file);
		}
		action.setSrcFiles(selectedFileList);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	/**
	 * Interruption goes through the overridden interrupt(), which also cancels the action; threads
	 * that are already dead or already interrupted are skipped. The list is cleared afterwards
	 * whether or not each thread has actually stopped.
	 */
	public final void finish() {

		for (int i = 0; i < actionThreadList.size(); i++) {
			Thread t = actionThreadList.get(i);

			if (t.isAlive() && !t.isInterrupted()) {
				t.interrupt();
			}
		}
		actionThreadList.clear();
	}

	/**
	 * Move sets destination and source the same way copy does; its internal listener, like the
	 * others, reacts only to failure and finish.
	 */
	public void move(FileListItem item, String destPath) {

		final MoveAction action = this.createMoveAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		action.addMoveListener(createMoveListener(item));
		action.addMoveListener(new MoveAction.MoveListener() {

			@Override
			public final void moveFailed(int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void moveFinished(MoveEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void movePrepared() {}

			@Override
			public final void moveStarted() {}

		});

		IFile dest = getIFile(destPath);
		action.setDestDir(dest);
		action.setSrcFile(item.file);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	public final void move(ArrayList<FileListItem> list, String destPath) {

		final MoveAction action = this.createMoveAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		action.addMoveListener(createMoveListener(list.get(0)));
		action.addMoveListener(new MoveAction.MoveListener() {

			@Override
			public final void moveFailed(int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void moveFinished(MoveEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void movePrepared() {}

			@Override
			public final void moveStarted() {}

		});
		IFile dest = getIFile(destPath);
		action.setDestDir(dest);

		ArrayList<IFile> selectedFileList = new ArrayList<IFile>();
		for (FileListItem item : list) {
			selectedFileList.add(item.file);
		}

		action.setSrcFiles(selectedFileList);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	/**
	 * Folder creation takes a parent IFile directly instead of a path, and its listener factory
	 * takes no item argument.
	 */
	public void newFolder(IFile parent, String folderName) {

		final NewFolderAction action = this.createNewFolderAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		action.addNewFolderListener(createNewFolderListener());
		action.addNewFolderListener(new NewFolderAction.NewFolderListener() {

			@Override
			public final void newFolderFailed(int errorCode) {

				actionThreadList.remove(t);

			}

			@Override
			public final void newFolderFinished(NewFolderEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void newFolderStarted() {}

		});

		action.setParent(parent);
		action.setFolderName(folderName);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	public void rename(FileListItem item, String newName) {

		final RenameAction action = this.createRenameAction();
		if (action == null) return;

		final Thread t = createOnBackgroundThread(action);

		action.addRenameListener(createRenameListener(item));
		action.addRenameListener(new RenameAction.RenameListener() {

			@Override
			public final void renameFailed(int errorCode) {

				actionThreadList.remove(t);
			}

			@Override
			public final void renameFinished(RenameEvent ev) {

				actionThreadList.remove(t);
			}

			@Override
			public final void renameStarted() {}

		});

		// The new name and the source are both set before start(), so the action is fully
		// configured before doAction can run on the new thread.
		action.setRenameTo(newName);
		action.setSrcFile(item.file);

		actionThreadList.add(t);
		t.start();

		this.currentAction = action;
	}

	/**
	 * Left to subclasses; unlike the other operations, no thread is started here.
	 */
	public abstract void showProperties(FileListItem item);

}

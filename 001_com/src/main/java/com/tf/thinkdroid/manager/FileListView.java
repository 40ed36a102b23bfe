/*
 * A vertical layout holds a FrameLayout containing a ListView of FileListItem rows and an empty
 * view, which shows progress while a directory loads and a message when it holds nothing.
 * Subclasses supply the file system view, the root directory, the file filter and the default
 * sort. initialize() must run first, because it creates the file system view that changeDirectory
 * uses. Changing directory clears any text filter, empties the adapter and asks the file system
 * view to list the new directory. updateFile adds one item and re-sorts it with the stored
 * comparator. Clicking a directory row navigates into it, and clicking a file row goes to
 * onFileItemClick.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tf.thinkdroid.common.util.SystemUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Display the directory of the hierarchical structure the list view.
 */
public abstract class FileListView extends LinearLayout implements AdapterView.OnItemClickListener {

	public ListArrayAdapter<FileListItem> adapter;
	public ManagerIconMap iconMap;
	public IFile currentDir;
	public IFileSystemView fsv;

	public IFile ROOT_DIR;

	private FileListItem currentItem;

	private ContextMenu contextMenu;

	public View emptyView;

	protected AbsListView listView;
	protected FrameLayout mainView;

	/** This variable contains a value of a name, size, or date which can compare two files. */
	private int sortBy = 0;

	/** The comparator for file name. */
	protected static final Comparator<FileListItem> nameComparator = new Comparator<FileListItem>() {

		// Orders the up-directory row first, then directories before files, then by
		// case-insensitive name within each group; for files b.txt and A.doc, the lowercase a.doc
		// sorts before b.txt. The other two comparators use the same grouping.
		@Override
		public final int compare(FileListItem item1, FileListItem item2) {

			if (item1.upToDirectory) {
				return -1;
			} else if (item2.upToDirectory) {
				return 1;
			}

			boolean b1 = item1.file.isDirectory();
			boolean b2 = item2.file.isDirectory();

			if (b1 == b2) {
				return item1.file.getName().toLowerCase().compareTo(item2.file.getName().toLowerCase());
			}

			return b1 ? -1 : 1;
		}

	};

	/** The comparator for file date. */
	protected static final Comparator<FileListItem> dateComparator = new Comparator<FileListItem>() {

		// Within each group, the oldest modification time comes first.
		@Override
		public final int compare(FileListItem item1, FileListItem item2) {

			if (item1.upToDirectory) {
				return -1;
			} else if (item2.upToDirectory) {
				return 1;
			}

			boolean b1 = item1.file.isDirectory();
			boolean b2 = item2.file.isDirectory();

			if (b1 == b2) {
				// Equal timestamps give 0, so same-time files compare as equal.
				long t1 = item1.file.getLastModified();
				long t2 = item2.file.getLastModified();
				return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
			}

			return b1 ? -1 : 1;
		}

	};

	/** The comparator for file size; directories are compared by name. */
	protected static final Comparator<FileListItem> sizeComparator = new Comparator<FileListItem>() {

		// Directories keep name order, while files go smallest first, so a 10-byte file precedes a
		// 2048-byte one.
		@Override
		public final int compare(FileListItem item1, FileListItem item2) {

			if (item1.upToDirectory) {
				return -1;
			} else if (item2.upToDirectory) {
				return 1;
			}

			boolean b1 = item1.file.isDirectory();
			boolean b2 = item2.file.isDirectory();

			if (b1 && b2) {
				return item1.file.getName().toLowerCase().compareTo(item2.file.getName().toLowerCase());
			}
			if (!b1 && !b2) {
				// Equal sizes give 0, as with dates.
				long s1 = item1.file.getSize();
				long s2 = item2.file.getSize();
				return s1 < s2 ? -1 : (s1 == s2 ? 0 : 1);
			}

			return b1 ? -1 : 1;
		}

	};

	/**
	 * FileListView Constructor
	 * 
	 * @param context
	 *            UI context
	 */
	public FileListView(Context context) {
		super(context);

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);

		mainView = new FrameLayout(context);
		mainView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(mainView);

		listView = new ListView(context);

		// setDivider acts only on a ListView, which listView already is at this point.
		setDivider(getResources().getDrawable(R.drawable.divider));
		listView.setDrawSelectorOnTop(false);
		// A cache color hint of 0 (transparent) stops the ListView from drawing its scrolling
		// cache over a solid color, so the background behind the list stays visible.
		listView.setCacheColorHint(0);

		emptyView = LayoutInflater.from(context).inflate(R.layout.list_empty, null);
		// setEmptyView makes the ListView show emptyView in its place whenever the adapter is
		// empty; both views are added to the same frame.
		listView.setEmptyView(emptyView);

		// createFileListAdapter can be overridden; the adapter it returns is the one the field
		// holds and that every other method here uses.
		adapter = createFileListAdapter();
		((ListView) listView).setAdapter(adapter);

		// if a hard keyboard is available, enable text filter based on it
		listView.setTextFilterEnabled(SystemUtil.hasHardwareQwerty(context));
		listView.setOnItemClickListener(this);
		mainView.addView(listView);
		// getSortBy() and the ManagerIconMap are set up next; because getSortBy is called from the
		// constructor, an override runs before the subclass's own fields are initialized.
		mainView.addView(emptyView);
		// intended to set default value from configuration
		sortBy = getSortBy();
		// create other spare objects
		iconMap = new ManagerIconMap(context);
	}

	/** filter file list */
	private void filter(CharSequence prefix, Filter.FilterListener listener) {

		// The adapter's Filter works asynchronously and calls listener when it is done;
		// changeDirectory passes a null prefix to reset it.
		adapter.getFilter().filter(prefix, listener);
	}

	/**
	 * Puts the empty view in its loading state before clearing, so the list reads as loading
	 * rather than empty until showEmptyView runs. fsv must already exist, which initialize()
	 * arranges.
	 */
	public final void doChangeDirectory(IFile file) {

		// reinitialize date/time format
		ManagerUtils.initDateTimeFormat(getContext());

		this.emptyView.findViewById(R.id.empty_progress).setVisibility(View.VISIBLE);
		this.emptyView.findViewById(R.id.empty_message).setVisibility(View.GONE);

		adapter.clear();
		adapter.notifyDataSetChanged();

		currentDir = file;

		fsv.listFiles(file, getFileFilter());
	}

	/**
	 * 0 selects name, 1 date and 2 size; any other value, including the -1 that getSortBy returns
	 * by default, falls back to name order.
	 */
	private static Comparator<FileListItem> getComparator(int sort) {

		Comparator<FileListItem> comp;
		switch (sort) {
			case 0:
				comp = nameComparator;
				break;
			case 1:
				comp = dateComparator;
				break;
			case 2:
				comp = sizeComparator;
				break;
			default:
				comp = nameComparator;
		}
		return comp;
	}

	/** Returns the icon for the item according to its file type */
	private Drawable getIcon(FileListItem item) {

		// The up-directory row gets the fixed up_directory icon instead of one looked up from its
		// file, which is the parent directory.
		return (item.upToDirectory ? iconMap.getIcon("up_directory") : iconMap.getIcon(item.file));
	}

	private String getString(int resId) {

		return getContext().getString(resId);
	}

	public final void addItem(FileListItem item) {

		this.adapter.add(item);
	}

	/**
	 * With an active text filter, the filter is cleared and reset with a null prefix, and the
	 * directory change runs only in onFilterComplete; because filtering completes asynchronously,
	 * this keeps the reset results from being published after the list has been cleared for the
	 * new directory.
	 */
	public void changeDirectory(final IFile file) {

		if (listView.hasTextFilter()) {
			listView.clearTextFilter();
			filter(null, new Filter.FilterListener() {

				@Override
				public final void onFilterComplete(int arg0) {

					doChangeDirectory(file);
				}

			});
		} else {
			doChangeDirectory(file);
		}
	}

	public final void clear() {

		adapter.clear();
	}

	/**
	 * Matches the display name case-sensitively across the rows the adapter reports; the
	 * up-directory row's name is its label string, not a file name.
	 */
	public final boolean containsFile(String filename) {

		int count = this.adapter.getCount();
		for (int i = 0; i < count; i++) {
			FileListItem item = adapter.getItem(i);
			if (item.name.equals(filename)) {
				return true;
			}
		}
		return false;
	}

	protected abstract IFileFilter getFileFilter();

	/**
	 * The description is the directory label or the formatted size, followed by a comma and the
	 * formatted modification date. thumbnail is reset to null, so the row shows item.icon unless a
	 * thumbnail is set later.
	 */
	public FileListItem createFileItem(IFile file) {

		FileListItem item = createFileListItem();

		item.name = file.getName();
		item.file = file;

		// desc, icon
		item.description = (file == null ? getString(R.string.directory) : (file.isDirectory() ? getString(R.string.directory)
				: Formatter.formatFileSize(this.getContext(), file.getSize()))
				+ ", " + ManagerUtils.formatDateAndTime(this.getContext(), new Date(file.getLastModified())));

		item.icon = getIcon(item);

		item.thumbnail = null;

		return item;
	}

	protected ListArrayAdapter<FileListItem> createFileListAdapter() {

		return new FileListAdapter(getContext());
	}

	protected FileListItem createFileListItem() {

		return new FileListItem();
	}

	/**
	 * create this because this needs to reside in each application.
	 * 
	 * @return IFileSystemView
	 */
	protected abstract IFileSystemView createFileSystemView();

	/**
	 * create this because root directory of storage is different depending on application or platforms.
	 * 
	 * @return IFile
	 */
	protected abstract IFile createRootDir();

	/**
	 * The row points at currentDir's parent and is flagged upToDirectory, which puts it first
	 * under every comparator; clicking it goes through onItemClick's directory branch to the
	 * parent.
	 */
	public final FileListItem createUpDirectoryItem(IFile currentDir) {

		FileListItem item = createFileListItem();

		item.name = getString(R.string.up_directory);
		item.file = currentDir.getParentIFile();
		item.upToDirectory = true;
		item.description = getString(R.string.up_directory_des);
		item.icon = getIcon(item);

		return item;
	}

	/**
	 * find and return FileItem with file path.
	 * 
	 * @param filePath
	 * @return the matching item, or null
	 */
	public final FileListItem findItem(String filePath) {

		// Compares full paths exactly and returns the first match in adapter order.
		ListArrayAdapter<FileListItem> adapter = getAdapter();
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			FileListItem item = adapter.getItem(i);
			if (item.file.getPath().equals(filePath)) {
				return item;
			}
		}
		return null;
	}

	public final ListArrayAdapter<FileListItem> getAdapter() {

		return (ListArrayAdapter<FileListItem>) listView.getAdapter();
	}

	public final int getCount() {

		return this.adapter.getCount();
	}

	public FileListItem getCurrentItem() {

		return currentItem;
	}

	public final int getCurrentSortBy() {

		return this.sortBy;
	}

	public final FileListItem getItem(int position) {

		return this.adapter.getItem(position);
	}

	/**
	 * Collects the items whose selected flag is set, in list order, skipping null entries; an
	 * empty result means nothing is selected.
	 */
	public ArrayList<FileListItem> getSelectedItemList() {

		ArrayList<FileListItem> selectedFileList = new ArrayList<FileListItem>();

		for (int i = 0; i < this.listView.getCount(); i++) {
			FileListItem item = (FileListItem) this.listView.getAdapter().getItem(i);
			if (item != null && item.selected) {
				selectedFileList.add(item);
			}
		}
		return selectedFileList;
	}

	/**
	 * this needs to be overridden for the initial configuration.
	 * 
	 * @return sort type
	 */
	protected int getSortBy() {

		// -1 matches no sort case, so without an override the name comparator is used.
		return -1;
	}

	public final void hideContextMenu() {

		if (contextMenu != null) {
			contextMenu.close();
		}
	}

	/**
	 * Creates fsv and ROOT_DIR before the first changeDirectory, which needs fsv; a null startDir
	 * opens the root directory.
	 */
	public final void initialize(IFile startDir) {

		fsv = createFileSystemView();
		ROOT_DIR = createRootDir();

		changeDirectory(startDir == null ? ROOT_DIR : startDir);

	}

	public final void notifyDataSetChanged() {

		this.adapter.notifyDataSetChanged();
	}

	/**
	 * override this for specific file type handling.
	 * 
	 * @param view
	 * @param position
	 */
	public void onFileItemClick(View view, int position) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Up-directory rows also take the directory branch, because their file is the parent
		// directory.
		IFile file = getItem(position).file;
		if (file.isDirectory()) {
			Log.i(getContext().getPackageName(), "changeDirectory : " + file.getPath());
			changeDirectory(file);
		} else {
			Log.i(getContext().getPackageName(), "click file item : " + file.getPath());
			onFileItemClick(view, position);
		}
	}

	public final int pointToPosition(int x, int y) {

		return this.listView.pointToPosition(x, y);
	}

	public final void removeItem(FileListItem item) {

		adapter.remove(item);
	}

	public void setContextMenu(ContextMenu menu) {

		contextMenu = menu;
	}

	public void setCurrentItem(FileListItem newItem) {

		this.currentItem = newItem;
	}

	public void setDivider(Drawable drawable) {

		if (listView instanceof ListView) {
			ListView listView = (ListView) this.listView;
			listView.setDivider(drawable);
			// The divider height is fixed at 1 pixel, whatever the drawable's own height.
			listView.setDividerHeight(1);
		}
	}

	@Override
	public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {

		listView.setOnCreateContextMenuListener(l);
	}

	public void setSelection(FileListItem item) {

		int position = adapter.getPosition(item);
		listView.setSelection(position);
	}

	public void showEmptyView() {

		// The switch to the no-files message happens only while the adapter is still empty; once
		// rows exist, the ListView keeps the empty view hidden anyway.
		if (adapter.isEmpty()) {
			this.emptyView.findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
			this.emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);
		}
	}

	public final void sort() {

		adapter.sort(getComparator(sortBy));
	}

	/**
	 * Stores the choice, so later sort() calls, including the one in updateFile, keep using it.
	 */
	public final void sort(int sort) {

		sortBy = sort;
		adapter.sort(getComparator(sort));
	}

	/**
	 * Re-applies an active text filter so the new item is matched like the others, then re-sorts
	 * the whole list with the stored order before returning the new item.
	 */
	public final FileListItem updateFile(IFile file) {

		FileListItem item = this.createFileItem(file);
		this.addItem(item);
		if (listView.hasTextFilter()) {
			this.filter(this.listView.getTextFilter(), null);
		}
		this.sort();

		return item;
	}

}

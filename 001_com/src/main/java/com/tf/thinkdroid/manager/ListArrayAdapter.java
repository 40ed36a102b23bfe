package com.tf.thinkdroid.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.tf.thinkdroid.common.util.MergeSort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter over an in-memory list whose items render through one layout resource and can be
 * filtered by word prefix. Once a filter has run, mOriginalValues holds the full data set and
 * mObjects holds only the current filtered view.
 */
public class ListArrayAdapter<T> extends BaseAdapter implements Filterable {
	
	/**
	 * Contents of the backing list.
	 */
	private List<T> mObjects;
    
    /**
     * The resource indicating what views to inflate
     * to display the content of this array adapter.
     */
    private int mResource;

    public Context mContext;
	private final Object mLock = new Object();
	private LayoutInflater mInflater;
	/**
	 * Stays null until the first filtering pass, so add, remove, clear and sort touch only
	 * mObjects until then.
	 */
	private ArrayList<T> mOriginalValues;
	private ArrayFilter mFilter;

    /**
     * The resource indicating what views to inflate
     * to display the content of this array adapter
     * in a drop down widget.
     */
    private int mDropDownResource;

	/**
	 * Constructor
	 * 
	 * @param context The current context.
	 * @param textViewResourceId The resource ID for a layout file to use when instantiating views.
	 */
	public ListArrayAdapter(final Context context, final int textViewResourceId) {
		init(context, textViewResourceId, new ArrayList<T>());
	}

	/**
	 * Constructor. Views are always inflated from {@code R.layout.filelist_item_48}.
	 * 
	 * @param context The current context.
	 * @param resource Not used.
	 * @param objects The objects to represent in the ListView.
	 */
	public ListArrayAdapter(final Context context, final int resource, final ArrayList<T> objects) {
		// The resource argument is ignored here, so getView and getDropDownView both inflate
		// filelist_item_48.
		init(context, R.layout.filelist_item_48, objects);
	}

	/**
	 * Adds the specified object at the end of the array.
	 * 
	 * @param object The object to add at the end of the array.
	 */
	public void add(final T object) {
		// Changes must reach both lists, or the next filter pass would rebuild mObjects from a
		// stale copy of the full data.
		if (mOriginalValues != null)
		{
			synchronized (mLock) {
				mOriginalValues.add(object);
			}
		}
		mObjects.add(object);
	}

	/**
	 * Removes all of the elements from the array.
	 */
	public final void clear() {
		if (mOriginalValues != null)
		{
			synchronized (mLock) {
				mOriginalValues.clear();
			}
		}
		mObjects.clear();
	}

	/**
	 * Reuses convertView as it is and never binds item data to it. A resource of -1 yields a null
	 * view when nothing is recycled.
	 */
	private View createViewFromResource(View convertView, final ViewGroup parent, final int resource) {
        if (convertView == null) {
            convertView = (resource != -1) ? this.mInflater.inflate(resource, parent, false) : null;
        }
		return convertView;
	}

	/**
	 * Returns the number of items in the array.
	 * 
	 * @return The number of items in the array.
	 */
	@Override
	public int getCount() {
		return mObjects.size();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return createViewFromResource(convertView, parent, this.mDropDownResource);
    }

	/**
	 * Returns the filter.
	 *
	 * @return The filter.
	 */
	@Override
	public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
	}

	/**
	 * Returns the item at the specified position in the array.
	 * 
	 * @param position The position of the item.
	 * @return The item at the specified position.
	 */
	@Override
	public T getItem(final int position) {
		return mObjects.get(position);
	}
	/**
	 * Returns the position of the specified item in the array.
	 * 
	 * @param item The item to retrieve the position of.
	 * @return The position of the specified item.
	 */
	public final int getPosition(final T item) {
		return mObjects.indexOf(item);
	}
	/**
	 * @param position
	 *            The position of the item.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(final int position) {
		// The id is the position, so ids shift whenever the list is filtered, sorted or edited.
		return position;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return createViewFromResource(convertView, parent, this.mResource);
    }

	private void init(final Context context, final int resource, final List<T> objects) {
		this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mResource = this.mDropDownResource = resource;
        mObjects = objects;
	}

	/**
	 * Removes the specified object from the array.
	 * 
	 * @param object The object to remove from the array.
	 */
	public final void remove(final T object) {
		if (mOriginalValues != null)
		{
			synchronized (mLock) {
				mOriginalValues.remove(object);
			}
		}
		mObjects.remove(object);
	}

	/**
	 * Sorts the content of this adapter using the specified comparator.
	 * 
	 * @param comparator The comparator used to sort the objects contained in this adapter.
	 */
	public final void sort(final Comparator<? super T> comparator) {
		// Sorting both lists keeps the order the same after the filter is cleared or changed.
		if (mOriginalValues != null) {
			synchronized (mLock) {
				MergeSort.sort(mOriginalValues, comparator);
			}
		}
		MergeSort.sort(mObjects, comparator);
	}

	/**
	 * <p>The filtering will be based on a list of words contained in the data set.</p>
	 */
	private final class ArrayFilter extends Filter {
		
		@Override
		protected final FilterResults performFiltering(final CharSequence prefix) {
			final FilterResults results = new FilterResults();

			// The first pass snapshots the whole current list as the original set, since later
			// passes replace mObjects.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<T>(mObjects);
				}
			}

			// An empty or null prefix returns a copy of the full set, so the adapter never shares
			// mOriginalValues itself.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
                    final ArrayList<T> list = new ArrayList<T>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
			} else {
				// Matching ignores case through toString of each item. For example, the prefix
				// "re" matches "Annual Report" because the word "report" starts with it.
				final String prefixString = prefix.toString().toLowerCase();

				synchronized (mLock) {
					final ArrayList<T> values = mOriginalValues;
					final int count = values.size();

					final ArrayList<T> newValues = new ArrayList<T>(count);

					for (int i = 0; i < count; i++) {
						final T value = values.get(i);
						final String valueText = value.toString().toLowerCase();

						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							// Words are split on single spaces only, so a run of spaces gives
							// empty words, and these never match a non-empty prefix.
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;

							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void publishResults(final CharSequence constraint, final FilterResults results) {

			// A null result shows an empty list rather than keeping the old contents.
			if (results.values == null) {
				mObjects = new ArrayList<T>();
			} else
				mObjects = (List<T>) results.values;

			// An empty result invalidates the data set instead of only notifying a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}

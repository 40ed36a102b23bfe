/*
 * Renders each file row for the local file list: the row's name, description, type icon and a
 * selection checkbox. Child views are looked up once per new row view and cached in a holder
 * stored as the view's tag. In multi-select mode, each checkbox carries its row position as its
 * tag, so the shared click listener can find the item, flip its selected flag and report to the
 * owning list view before asking it to redraw.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.ViewHolder;

public final class LocalFileListAdapter extends ListArrayAdapter<FileListItem> {
    private LocalFileListView listView;

    /**
     * Shared by every row's checkbox. The Integer cast on the tag depends on getView having tagged
     * the checkbox with its position, which it does only in multi-select mode for rows that are
     * not the up-directory entry.
     */
    final View.OnClickListener checkedChangeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            int position = (Integer) v.getTag();
            FileListItem fileListItem = getItem(position);
            // The item's flag, not the checkbox state, is the source of truth; the redraw below
            // copies it back into each checkbox through setChecked in getView.
            if (fileListItem.selected == false) {
                fileListItem.selected = true;
                listView.onCheckBoxSelected(position);
            } else {
                fileListItem.selected = false;
                listView.onCheckBoxUnselected();
            }
            listView.notifyDataSetChanged();
        }
    };

    private LocalFileListAdapter(Context context) {
        super(context, R.layout.filelist_item_48);
    }

    public LocalFileListAdapter(Context context, LocalFileListView listView) {
        this(context);
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only the first row gets the extra top padding. Every other row resets it to zero,
        // because a recycled view may previously have been row 0.
        if (position == 0) {
            view.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.locallist_first_top_padding), 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }

        ViewHolder holder;
        // A null convertView means the view has no holder tag yet, so the children are found and
        // wired once here; recycled views take the branch below and reuse the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.fileName = (TextView) view.findViewById(R.id.label_filename);
            holder.fileDes = (TextView) view.findViewById(R.id.label_fileinfo);
            holder.icon = (ImageView) view.findViewById(R.id.icon_filetype);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.checkBox.setOnClickListener(checkedChangeListener);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setChecked(false);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FileListItem item = getItem(position);
        boolean isEnabled = isEnabled(position);

        holder.fileName.setText(item.name);
        holder.fileName.setEnabled(isEnabled);
        holder.checkBox.setChecked(item.selected);
        holder.icon.setEnabled(isEnabled);
        Drawable icon = item.icon;
        // The icon is shown as the background drawable, so any foreground image left on a recycled
        // view is cleared first.
        holder.icon.setImageDrawable(null);
        holder.icon.setBackgroundDrawable(icon);

        // The checkbox is hidden for the up-directory row. Every other row shows it and is tagged
        // with its position for checkedChangeListener.
        if (listView.isMultiSelect()) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            if (!item.upToDirectory) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setTag(position);
            }
        }

        holder.fileDes.setText(item.description);
        holder.fileDes.setEnabled(isEnabled);
        // mutate() lets this drawable change its alpha without affecting other drawables that
        // share its state. Disabled rows are faded to 50 of 255.
        icon.mutate().setAlpha(isEnabled ? 255 : 50);

        return view;
    }
}

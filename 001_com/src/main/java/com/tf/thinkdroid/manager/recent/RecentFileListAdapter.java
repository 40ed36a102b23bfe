/*
 * Binds recent-file items to rows of the filelist_item_48 layout, caching row views in a
 * ViewHolder stored as the row's tag. Each delete button carries its row position as its tag. A
 * click hands that position to the RecentFileListView's onDeleteClick, which in RecentActivity
 * removes the entry through the action adapter.
 */
package com.tf.thinkdroid.manager.recent;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.launcher.file.RecentFileListView;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.ViewHolder;

import java.util.ArrayList;

/**
 * Array adapter for Recent file list.
 */
public final class RecentFileListAdapter extends ListArrayAdapter<FileListItem> {

    /**
     * listener for DeleteButton
     */
    final View.OnClickListener btnDeleteItemListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // The position is the one getView stored on the button for the row it currently shows.
            int position = (Integer) v.getTag();
            // Set Selected to get the focus.
            v.setSelected(true);
            listView.onDeleteClick(position);
        }
    };

    private RecentFileListView listView;

    public RecentFileListAdapter(Context context, ArrayList<FileListItem> items, RecentFileListView listView) {
        super(context, R.layout.filelist_item_48, items);

        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Recycling
        ViewHolder holder;
        // The holder is built only for newly inflated rows; recycled rows reuse the one in their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.fileName = (TextView) view.findViewById(R.id.label_filename);
            holder.fileDes = (TextView) view.findViewById(R.id.label_fileinfo);
            holder.icon = (ImageView) view.findViewById(R.id.icon_filetype);
            holder.btnDelete = (ImageButton) view.findViewById(R.id.delete_item);

            holder.btnDelete.setFocusable(false);
            holder.btnDelete.setOnClickListener(btnDeleteItemListener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FileListItem item = getItem(position);
        final boolean isEnabled = isEnabled(position);

        // set name
        holder.fileName.setText(item.name);
        holder.fileName.setEnabled(isEnabled);
        holder.icon.setEnabled(isEnabled);

        // set the icon
        Drawable icon = null;
        // A thumbnail is shown as the image over a border. Otherwise the item's icon becomes the
        // background and the image is cleared, since a recycled row may still hold an earlier
        // thumbnail.
        if (item.thumbnail != null) {
            icon = new BitmapDrawable(item.thumbnail);
            holder.icon.setBackgroundResource(R.drawable.picture_border);
            holder.icon.setImageDrawable(icon);
        } else {
            icon = item.icon;
            holder.icon.setImageDrawable(null);
            holder.icon.setBackgroundDrawable(icon);
        }

        // mutate gives this drawable its own state, so dimming a disabled row to alpha 50 does not
        // change other uses of the same icon; enabled rows get full alpha 255.
        icon.mutate().setAlpha(isEnabled ? 255 : 50);

        // set the delete icon
        holder.btnDelete.setVisibility(View.INVISIBLE);
        if (!item.file.isDirectory() && !item.upToDirectory) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnDelete.setTag(Integer.valueOf(position));
        }

        // set information
        holder.fileDes.setText(item.description);
        holder.fileDes.setEnabled(isEnabled);

        return view;
    }
}

/*
 * Binds each FileListItem to a row of the filelist_honeycomb_48 layout, caching the row's child
 * views in a ViewHolder kept as the view tag so recycled rows skip the lookups. The owning
 * ExtendedFileListView decides the row mode. In multi-select mode a checkbox is shown and a
 * selected item's row is highlighted; otherwise a detail arrow is shown for plain files. Both
 * buttons carry their row position as a tag, which the two shared click listeners read back to
 * find the item and report to the list view.
 */
package com.tf.thinkdroid.launcher.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ViewHolder;

public final class ExtendedFileListAdapter extends ListArrayAdapter<FileListItem> {

    /**
     * Owner whose multi-select flag drives the row layout and which receives the click callbacks;
     * getView dereferences it, so the two-argument constructor must be used.
     */
    private ExtendedFileListView listView;

    private ExtendedFileListAdapter(Context context) {
        super(context, R.layout.filelist_honeycomb_48);
    }

    public ExtendedFileListAdapter(Context context, ExtendedFileListView fileListView) {
        this(context);
        listView = fileListView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        ViewHolder holder;
        // Only a freshly inflated row needs its holder built and listeners attached; otherwise the
        // tag set here on an earlier call is read back, so v must be a row this method already
        // tagged.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.fileName = (TextView)v.findViewById(R.id.label_filename);
            holder.fileDes = (TextView)v.findViewById(R.id.label_fileinfo);
            holder.icon = (ImageView)v.findViewById(R.id.icon_filetype);
            holder.btnDetail = (ImageButton)v.findViewById(R.id.btn_more_arrow);
            holder.btnDetail.setFocusable(false);
            holder.btnDetail.setOnClickListener(btnDetailListener);
            holder.checkBox = (CheckBox)v.findViewById(R.id.checkbox);
            holder.checkBox.setOnClickListener(checkedChangeListener);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setChecked(false);
            v.setTag(holder);
        }
        else {
            holder = (ViewHolder)v.getTag();
        }

        FileListItem item = getItem(position);
        boolean enabled = isEnabled(position);

        holder.fileName.setText(item.name);
        holder.fileName.setEnabled(enabled);
        holder.checkBox.setChecked(item.selected);
        holder.icon.setEnabled(enabled);
       
        // the thumbnail is not shown; the file type icon is used as background
        Bitmap thumb = item.thumbnail;
        Drawable d = item.icon;
        holder.icon.setImageDrawable(null);
        holder.icon.setBackgroundDrawable(d);
        
        if (listView.isMultiSelect()) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.btnDetail.setVisibility(View.INVISIBLE);
            
            // The up-directory row never shows a checkbox, so it cannot be selected through this
            // adapter.
            if (!item.upToDirectory) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setTag(position);
            }

            // isChecked() was just set from item.selected, so the highlight follows the item's
            // selection; 0x00FFFFFF has zero alpha, which leaves the row transparent.
            if (holder.checkBox.isChecked()) {
                v.setBackgroundResource(R.drawable.list_item_bg_selected);
            } else {
                v.setBackgroundColor(0x00FFFFFF);
            }            
        } else {
            holder.checkBox.setVisibility(View.GONE);
            v.setBackgroundColor(0x00FFFFFF);
            holder.btnDetail.setVisibility(View.INVISIBLE);
            
            // The detail arrow appears only for plain files, never for folders or the up-directory
            // row.
            if (!item.file.isDirectory() && !item.upToDirectory) {
                holder.btnDetail.setVisibility(View.VISIBLE);
                holder.btnDetail.setTag(position);
            }
        }

        holder.fileDes.setText(item.description);
        holder.fileDes.setEnabled(enabled);

        // display icon transparently.
        int alpha = enabled ? 255 : 50;
        // Disabled rows draw their icon at 50 of 255 alpha; mutate() keeps the change from
        // reaching other users of the same drawable state.
        d.mutate().setAlpha(alpha);

        return v;
    }
    
    final View.OnClickListener btnDetailListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Reads the row position stored by getView, marks the arrow selected and forwards the
            // click to the list view.
            int position = (Integer)v.getTag();
            v.setSelected(true);
            listView.onMoreClick();
        }
    };
    
    final View.OnClickListener checkedChangeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Toggles the item's selection and reports the new state to the list view, then
            // refreshes so getView redraws the checkbox and highlight.
            int position = (Integer)v.getTag();
            FileListItem item = getItem(position);
            
            if (item.selected) {
                item.selected = false;
                listView.onCheckBoxUnselected();
            } else {
                item.selected = true;
                listView.onCheckBoxSelected();
            }
            
            listView.notifyDataSetChanged();
        }
    };
}

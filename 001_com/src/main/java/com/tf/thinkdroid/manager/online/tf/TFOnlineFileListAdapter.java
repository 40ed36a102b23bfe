/*
 * Shows each online file as a row with an icon, name, description and checkbox, and reports
 * checkbox clicks back to the owning TFOnlineFileListView2. getView reuses a ViewHolder stored in
 * the row's tag. It takes the checked state, enabled look and checkbox visibility from the
 * FileListItem. The click listener flips item.selected, lets the list view update its own
 * selection and top menu, then asks for a redraw.
 */
package com.tf.thinkdroid.manager.online.tf;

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

/**
 * TFOnlineFileListView2의 FileList Adapter 클래스입니다.
 * 
 */
public final class TFOnlineFileListAdapter extends ListArrayAdapter<FileListItem> {

    /**
     * Owning list view, used both to read its ListView checked state and to report checkbox
     * clicks; set only by the public constructor.
     */
    private TFOnlineFileListView2 listView;

    /** 아이콘과 이름이 표시되는 파일 리스트입니다. */
    private TFOnlineFileListAdapter(Context context) {
        // Every row is inflated by the base adapter from R.layout.filelist_item_48, so getView can
        // find the filename, info, icon and checkbox views by id.
        super(context, R.layout.filelist_item_48);

    }

    public TFOnlineFileListAdapter(Context context, TFOnlineFileListView2 listView) {
        this(context);
        this.listView = listView;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The base adapter supplies the inflated or recycled row, so convertView being null means
        // the row is new and still needs a holder.
        View view = super.getView(position, convertView, parent);

        if (convertView == null) {
            holder = new ViewHolder();
            holder.fileName = (TextView) view.findViewById(R.id.label_filename);
            holder.fileDes = (TextView) view.findViewById(R.id.label_fileinfo);
            holder.icon = (ImageView) view.findViewById(R.id.icon_filetype);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // One shared listener serves every row; it finds its row through the position stored
            // in the checkbox tag below.
            holder.checkBox.setOnClickListener(checkedChangeListener);
            // A focusable checkbox would take focus and clicks away from the list row itself.
            holder.checkBox.setFocusable(false);
            holder.checkBox.setChecked(false);
            listView.isItemChecked(position);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder attached when it was first built.
            holder = (ViewHolder) view.getTag();
            holder.checkBox.setChecked(listView.isItemChecked(position));
        }

        FileListItem item = getItem(position);

        boolean enabled = isEnabled(position);

        holder.fileName.setText(item.name);
        holder.fileName.setEnabled(enabled);
        // item.selected is applied after the branches above, so it decides what the box finally
        // shows.
        holder.checkBox.setChecked(item.selected);

        holder.icon.setEnabled(enabled);

        Drawable icon = item.icon;
        // Recycling 개선
        holder.icon.setImageDrawable(null);
        // The icon is drawn as the background; clearing the image drawable stops a recycled row
        // from showing the previous row's image on top.
        holder.icon.setBackgroundDrawable(icon);

        // The checkbox is hidden first because a recycled row may still be visible from a file
        // row. The up-directory row stays hidden; any other row shows it and stores its position
        // for the click listener.
        holder.checkBox.setVisibility(View.INVISIBLE);
        if (!item.upToDirectory) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setTag(position);
        }

        holder.fileDes.setText(item.description);
        holder.fileDes.setEnabled(enabled);

        // disabled 처리
        int alpha = enabled ? 255 : 50;
        // mutate() gives this drawable its own state, so the alpha change does not spread to other
        // users of the same drawable. An enabled row gets 255 (opaque) and a disabled row gets 50
        // (faded).
        icon.mutate().setAlpha(alpha);

        return view;
    }

    /** checkbox checked Listener */
    final View.OnClickListener checkedChangeListener = new View.OnClickListener() {

        // Toggles the clicked row's selection. Selecting calls onCheckBoxSelected, which clears
        // the previously selected item, so a new click moves the selection rather than adding to
        // it.
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in getView, unboxed here.
            int position = (Integer) v.getTag();
            FileListItem item = getItem(position);

            if (item.selected) {
                item.selected = false;
                listView.onCheckBoxUnselected();
            } else {
                item.selected = true;
                listView.onCheckBoxSelected(position);
            }
            // Redraws all rows so the item cleared by onCheckBoxSelected also loses its check
            // mark.
            listView.notifyDataSetChanged();
        }
    };

}

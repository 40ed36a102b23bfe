/*
 * Binds FileListItem data into filelist_item_48 rows, caching the three child views in a
 * ViewHolder tag; a thumbnail is drawn over a border, otherwise the icon becomes the background.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class FileListAdapter extends ListArrayAdapter<FileListItem> {

	public FileListAdapter(Context context) {
		super(context, R.layout.filelist_item_48);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		ViewHolder viewHolder = null;
		// A holder is built only for a row with no recycled view; a recycled view is expected to
		// carry the tag set here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewHolder.fileName = (TextView) view.findViewById(R.id.label_filename);
			viewHolder.fileDes = (TextView) view.findViewById(R.id.label_fileinfo);
			viewHolder.icon = (ImageView) view.findViewById(R.id.icon_filetype);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		FileListItem item = this.getItem(position);

		boolean enabled = this.isEnabled(position);

		viewHolder.fileName.setText(item.name);
		viewHolder.fileName.setEnabled(enabled);

		viewHolder.icon.setEnabled(enabled);

		Drawable drawable = null;
		if (item.thumbnail != null) {
			drawable = new BitmapDrawable(item.thumbnail);
			viewHolder.icon.setBackgroundResource(R.drawable.picture_border);
			viewHolder.icon.setImageDrawable(drawable);
		} else {
			drawable = item.icon;
			viewHolder.icon.setImageDrawable(null);
			viewHolder.icon.setBackgroundDrawable(drawable);
		}

		// mutate() gives this drawable its own state, so dimming a disabled row to alpha 50 of 255
		// does not carry over to drawables sharing the icon.
		drawable.mutate().setAlpha(enabled ? 255 : 50);

		viewHolder.fileDes.setText(item.description);
		viewHolder.fileDes.setEnabled(enabled);

		return view;
	}
}

/*
 * Feeds a shape-picker grid with one square image for each ShapeType in the list, sized to the
 * grid's ITEM_SIZE.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

final class GridAdapter extends BaseAdapter {
    final ShapeGridView shapeGridView;
    private ArrayList<ShapeType> type;
    private Context mContext;

    public GridAdapter(ShapeGridView shapeGridView, Context c,
            ArrayList<ShapeType> type) {
        this.shapeGridView = shapeGridView;
        this.mContext = c;
        this.type = type;
    }

    @Override
    public int getCount() {
        return type.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ShapeItem is built on every call and convertView is not reused. The view id is set
        // to the shape index, which InsertAutoShapeAction.executeAction reads back as the shape
        // type; getItem and getItemId carry no data.
        ShapeType shapeType = type.get(position);

        ImageView imageView = new ShapeItem(mContext);
        imageView.setImageDrawable(mContext.getResources().getDrawable(shapeType.resourceId));
        imageView.setId(shapeType.shapeIndex);
        imageView.setLayoutParams(new AbsListView.LayoutParams(shapeGridView.ITEM_SIZE, shapeGridView.ITEM_SIZE));

        return imageView;
    }
}

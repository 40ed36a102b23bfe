/*
 * Lets the user pick an autoshape from paged grids and inserts it at the end of the current
 * selection. doIt has two paths: with no intent and no result code it builds one ShapeGridView
 * page per 16 ShapeType entries and adds them to the action bar's sub-container. When called with
 * an intent and RESULT_OK, as a grid click does through action, it creates the shape, resizes it,
 * sets layout extras on group children and passes it to insertShape.
 */
package com.tf.thinkdroid.write.editor.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.popup.SweepableView;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.util.Converter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A Write's action Insert shape
 */
public final class InsertAutoShapeAction extends AbstractInsertShape {

  /**
   * Fallback size of 150 by 150, used as the starting bounds only when the new shape has none; it
   * is then converted like any other bounds.
   */
  private Dimension shpaeSize = new Dimension(150, 150);

  /**
   * constructor
   * @param activity
   * @param actionId
   */
  public InsertAutoShapeAction(WriteEditorActivity activity, int actionId) {
    // The id given to the superclass is always R.id.write_action_insert_auto_shape; the actionId
    // argument is not used.
    super(activity, R.id.write_action_insert_auto_shape);
  }

  /**
   * Sets layout relation for group shape
   */
  private static void setGroupShapeLayoutType(IShape shape) {
    // Precondition: shape must be a GroupShape, or this cast throws ClassCastException, which is
    // why doIt checks instanceof first. Only direct children are visited, and only AutoShape
    // children get a format, so any other child in the list is left untouched.
    IShapeList shapes = ((GroupShape)shape).getShapeList();
    
    for(int i = 0, size = shapes.size(); i < size; ++i){
      IShape s = shapes.get(i);

      if(s instanceof AutoShape) {
        AutoShape as = (AutoShape)s;
        // Each child gets its own fresh ExtraFormat stored under EXTRA_ATTRI, so no two children
        // share one format object.
        ExtraFormat format = new ExtraFormat();
        // The choice depends on the group's shape type, not the child's: type 75 makes every
        // AutoShape child non-absolute with wrap type 0, and any other type makes them absolute,
        // not below text, with wrap type 4.
        if(shape.getShapeType() == 75) {
          format.setPositionAbsolute(false);
          format.setWrapType(0);
        } else {
          format.setPositionAbsolute(true);
          format.setBelowText(false);
          format.setWrapType(4);
        }

        as.put(WordDrawingConstants.EXTRA_ATTRI, format);
      }
    }
  }


  /**
   * {@inheritDoc}
   */
  protected void doIt(Extras extras) {
    final WriteEditorActivity activity = getActivity();

    // Outside edit mode neither the picker nor the insertion happens.
    if (activity.isEditMode()) {
      // get action result
      Intent shapeIntent = getExtraIntent(extras);
      Integer resultCode = getExtraResultCode(extras);

      // First path: no result yet, so the picker pages are built. A call with only one of intent
      // and result code, or with a code other than RESULT_OK, matches neither branch and does
      // nothing.
      if (shapeIntent == null && resultCode == null) {
        ShapeType[] shapeTypes = ShapeType.values();

        // Page count is a ceiling division of the shape count by 16 items per page: with the 64
        // ShapeType values this is 64 / 16 + 0 = 4 pages, while 65 values would give 4 + 1 = 5.
        final int GRID_ROW_COUNT = shapeTypes.length / ShapeGridView.GridAdapter.GRID_ITEM_COUNT_IN_ROW + ((shapeTypes.length % ShapeGridView.GridAdapter.GRID_ITEM_COUNT_IN_ROW > 0)? 1 : 0);

        int index = 0;

        ArrayList<View> shapeGridViews = new ArrayList<View>();

        for (int i = 0; i < GRID_ROW_COUNT; ++i) {
          ArrayList<ShapeType> shapeTypeList = new ArrayList<ShapeType>();

          // Fills one page with up to 16 consecutive shapes; index carries over between pages, and
          // the break after the last shape stops a short final page from reading past the array.
          for (int j = 0; j < ShapeGridView.GridAdapter.GRID_ITEM_COUNT_IN_ROW; ++j) {
            shapeTypeList.add(shapeTypes[index++]);
            if (index >= shapeTypes.length) {
              break;
            }
          }

          ShapeGridView shapeGridView = new ShapeGridView(getActivity(), shapeTypeList);

          View view = shapeGridView;
          view.setTag(222222222, getActivity().getResources().getString(
                  R.string.insert_shape));
          shapeGridViews.add(view);
        }

        // All pages go to the action bar's sub-container in one call, in declaration order of
        // ShapeType.
        getActionbarManager().getSubContainer().addContents(shapeGridViews);
      } else if (shapeIntent != null && resultCode != null && resultCode == Activity.RESULT_OK) {
        AndroidDocument doc = activity.getDocument();
        // The target drawing container is found from the leaf element at the end offset of the
        // selection's last range, inside that range's story.
        Range range = doc.getSelection().getLastRange();
        IDrawingContainer drwContainer = DrawingUtilities.getDrawingContainer(
            doc.getStory(range.mStory).getLeafElement(range.getEndOffset()));
        
        // insert shape
        IShape shape = InsertionUtils.insertAutoShape(drwContainer, shapeIntent.getIntExtra("shapeType", -1));
        
        // The shape type came from the intent's shapeType extra, which is the grid item's view id
        // set to shapeIndex in getView, or -1 when absent; a null shape skips sizing and
        // insertion.
        if(shape != null){
          // set its size
          RectangularBounds bounds = (RectangularBounds)shape.getBounds();
          // Without existing bounds the 150 by 150 fallback is used as the source size.
          if(bounds == null){
            bounds = new RectangularBounds(new Rectangle(shpaeSize));
          }
          
          // The new bounds are anchored at 0,0, dropping any earlier position, and each side is
          // passed through Converter.convert with the constants 5 and 0 and rounded to a whole
          // number.
          RectangularBounds newBounds = new RectangularBounds();
          newBounds.setX(0);
          newBounds.setY(0);
          newBounds.setWidth(Math.round(Converter.convert(
            5, bounds.getWidth(), 0)));
          newBounds.setHeight(Math.round(Converter.convert(
            5, bounds.getHeight(), 0)));

          shape.setBounds(newBounds);
          
          // set extra
          if(shape instanceof GroupShape){
            // Group shapes also need a layout format on each child AutoShape before they are
            // inserted.
            setGroupShapeLayoutType(shape);
          }
          
          // Hands the sized shape to the superclass's insertShape.
          insertShape(shape);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void onClick(View v) {
    // A click on the action opens the picker: the extras carry no intent and no result code, so
    // doIt takes its first path, and closepopup false asks that the popup stay open.
    Extras extras = new Extras();
    extras.put("thinkdroid.action.closepopup", false);
    action(extras);
  }

  /**
   * define all shape type
   */
  private static enum ShapeType {
    /**
     * Each constant pairs the drawable shown in a grid cell with the shape type id sent in the
     * intent; declaration order is grid order, and the 64 constants fill four pages of 16.
     */
    SHAPE0(R.drawable.drawing_ic_page1_1, 20),
    SHAPE1(R.drawable.drawing_ic_page1_2, 1073741844),
    SHAPE2(R.drawable.drawing_ic_page1_3, -1073741804),
    SHAPE3(R.drawable.drawing_ic_page1_4, 1),
    SHAPE4(R.drawable.drawing_ic_page1_5, 7),
    SHAPE5(R.drawable.drawing_ic_page1_6, 8),
    SHAPE6(R.drawable.drawing_ic_page1_7, 4),
    SHAPE7(R.drawable.drawing_ic_page1_8, 2),
    SHAPE8(R.drawable.drawing_ic_page1_9, 9),
    SHAPE9(R.drawable.drawing_ic_page1_10, 5),
    SHAPE10(R.drawable.drawing_ic_page1_11, 6),
    SHAPE11(R.drawable.drawing_ic_page1_12, 3),
    SHAPE12(R.drawable.drawing_ic_page1_13, 10),
    SHAPE13(R.drawable.drawing_ic_page1_14, 11),
    SHAPE14(R.drawable.drawing_ic_page1_15, 56),
    SHAPE15(R.drawable.drawing_ic_page1_16, 22),
    SHAPE16(R.drawable.drawing_ic_page2_1, 16),
    SHAPE17(R.drawable.drawing_ic_page2_2, 84),


    SHAPE18(R.drawable.drawing_ic_page2_3, 65),
    SHAPE19(R.drawable.drawing_ic_page2_4, 96),
    SHAPE20(R.drawable.drawing_ic_page2_5, 23),
    SHAPE21(R.drawable.drawing_ic_page2_6, 57),
    SHAPE22(R.drawable.drawing_ic_page2_7, 95),


    SHAPE23(R.drawable.drawing_ic_page2_8, 74),
    SHAPE24(R.drawable.drawing_ic_page2_9, 73),
    SHAPE25(R.drawable.drawing_ic_page2_10, 183),
    SHAPE26(R.drawable.drawing_ic_page2_11, 184),
    SHAPE27(R.drawable.drawing_ic_page2_12, 12),
    SHAPE28(R.drawable.drawing_ic_page2_13, 19),
    SHAPE29(R.drawable.drawing_ic_page2_14, 185),
    SHAPE30(R.drawable.drawing_ic_page2_15, 186),
    SHAPE31(R.drawable.drawing_ic_page2_16, 21),

    SHAPE32(R.drawable.drawing_ic_page3_1, 85),
    SHAPE33(R.drawable.drawing_ic_page3_2, 86),
    SHAPE34(R.drawable.drawing_ic_page3_3, 87),
    SHAPE35(R.drawable.drawing_ic_page3_4, 88),
    SHAPE36(R.drawable.drawing_ic_page3_5, 13),
    SHAPE37(R.drawable.drawing_ic_page3_6, 66),
    SHAPE38(R.drawable.drawing_ic_page3_7, 68),
    SHAPE39(R.drawable.drawing_ic_page3_8, 67),
    SHAPE40(R.drawable.drawing_ic_page3_9, 69),
    SHAPE41(R.drawable.drawing_ic_page3_10, 70),
    SHAPE42(R.drawable.drawing_ic_page3_11, 76),
    SHAPE43(R.drawable.drawing_ic_page3_12, 182),
    SHAPE44(R.drawable.drawing_ic_page3_13, 91),
    SHAPE45(R.drawable.drawing_ic_page3_14, 101),
    SHAPE46(R.drawable.drawing_ic_page3_15, 89),
    SHAPE47(R.drawable.drawing_ic_page3_16, 90),

    SHAPE48(R.drawable.drawing_ic_page4_1, 102),
    SHAPE49(R.drawable.drawing_ic_page4_2, 103),
    SHAPE50(R.drawable.drawing_ic_page4_3, 104),
    SHAPE51(R.drawable.drawing_ic_page4_4, 105),
    SHAPE52(R.drawable.drawing_ic_page4_5, 93),
    SHAPE53(R.drawable.drawing_ic_page4_6, 94),

    SHAPE54(R.drawable.drawing_ic_page4_7, 15),
    SHAPE55(R.drawable.drawing_ic_page4_8, 55),

    SHAPE56(R.drawable.drawing_ic_page4_9, 78),
    SHAPE57(R.drawable.drawing_ic_page4_10, 77),
    SHAPE58(R.drawable.drawing_ic_page4_11, 79),
    SHAPE59(R.drawable.drawing_ic_page4_12, 80),
    SHAPE60(R.drawable.drawing_ic_page4_13, 81),
    SHAPE61(R.drawable.drawing_ic_page4_14, 82),
    SHAPE62(R.drawable.drawing_ic_page4_15, 83),

    SHAPE63(R.drawable.drawing_ic_page4_16, 99);


    /**
     * Drawable resource shown for this shape in its grid cell.
     */
    final int resourceId;
    /**
     * Shape type id handed to InsertionUtils.insertAutoShape by way of the grid item's view id.
     */
    final int shapeIndex;

    private ShapeType(int resourceId, int typeIndex) {
      this.resourceId = resourceId;
      this.shapeIndex = typeIndex;
    }
  }

  /**
   * 
   * A grid view for Write's action Insert shape
   * 
   */
  final class ShapeGridView extends SweepableView {
    /**
     * Supplies one page's shapes to the GridView; items are identified by their view id, not by
     * getItem or getItemId, which return null and 0 for every position.
     */
    final class GridAdapter extends BaseAdapter {
      private ArrayList<ShapeType> type;
      private Context mContext;

      /**
       * number of shape items on one grid page
       **/
      final static int GRID_ITEM_COUNT_IN_ROW = 16;

      /**
       * constructor
       * 
       * @param c
       * @param type
       *            shape types shown by this adapter
       */
      public GridAdapter(Context c, ArrayList<ShapeType> type) {
        mContext = c;
        this.type = type;
      }

      /**
       * {@inheritDoc}
       */
      public int getCount() {
        return type.size();
      }

      /**
       * {@inheritDoc}
       */
      public Object getItem(int position) {
        return null;
      }

      /**
       * {@inheritDoc}
       */
      public long getItemId(int position) {
        return 0;
      }

      /**
       * {@inheritDoc}
       */
      public View getView(int position, View convertView, ViewGroup parent) {
        // A new ShapeItem is built on every call and convertView is never reused; each cell is 50
        // dp square, converted to pixels for the layout params.
        int itemSize = AndroidUtils.dipToPixel(mContext, 50);
        ShapeItem i = new ShapeItem(mContext);
        ShapeType shapeType = type.get(position);
        i.setImageDrawable(mContext.getResources().getDrawable(shapeType.resourceId));
        // The view id carries the shape type id; GridOnItemClickListener reads it back with
        // v.getId().
        i.setId(shapeType.shapeIndex);
        i.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        return i;
      }

      final class ShapeItem extends ImageView {

        // background of a touched item
        private GradientDrawable selectedColor;

        /**
         * constructor
         * 
         * @param c
         */
        public ShapeItem(Context c) {
          super(c);
          // Highlight shown briefly after the item is pressed.
          selectedColor = TouchItem.SELECT_GRADIENET_DRAWABLE;
        }

        /**
         * {@inheritDoc}
         */
        public boolean onTouchEvent(MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              // On touch-down the highlight is set and a new Timer fires 300 ms later; the timer
              // thread posts the reset to the activity's handler, so the view is changed there and
              // not on the timer thread.
              setBackgroundDrawable(selectedColor);
              Timer timer = new Timer();
              TimerTask task = new TimerTask() {
                public void run() {
                  getActivity().getHandler().post(new Runnable() {
                    public void run() {
                      setBackgroundColor(android.R.color.transparent);
                    }
                  });
                }
              };
              timer.schedule(task, 300);

              break;
            case MotionEvent.ACTION_MOVE:
              break;
          }
          // Nothing is consumed here; the return value is whatever ImageView's own handling
          // returns.
          return super.onTouchEvent(event);
        }
      }
    }

    private GridAdapter gridAdapter;

    // grid view
    private GridView colorGridItems;

    /**
     * constructor
     **/
    public ShapeGridView(Context context, ArrayList<ShapeType> shapeTypeList) {
      super(context);
      // Cell size from TFPopupDimensUtil, used below to work out the grid height.
      int width = (int) TFPopupDimensUtil.getAutoShapeSize();
      // Adapter
      gridAdapter = new GridAdapter(context, shapeTypeList);

      // Grid item click
      colorGridItems = new GridView(context);
      colorGridItems.setAdapter(gridAdapter);
      colorGridItems.setOnItemClickListener(new GridOnItemClickListener());
      colorGridItems.setOnTouchListener(new FlipperOnTouchListener());
      colorGridItems.setPadding(0, 0, 0, 0);
      // Four columns, so a full page of 16 shapes is four rows.
      colorGridItems.setNumColumns(4);
      colorGridItems.setVerticalSpacing(5);
      colorGridItems.setHorizontalSpacing(5);
      colorGridItems.setGravity(Gravity.CENTER);

      ColorDrawable cd = new ColorDrawable(0x0);
      cd.setAlpha(255);
      // A transparent selector, so the grid draws no selection highlight of its own; ShapeItem
      // gives the pressed feedback instead.
      colorGridItems.setSelector(cd);

      // Row count is the ceiling of item count over 4 columns: 16 items give 4 rows, 13 items give
      // 3 + 1 = 4. The grid height is then cell size plus 5 px spacing for each row.
      int gridViewHeight = (gridAdapter.getCount() / 4);
      gridViewHeight = (gridAdapter.getCount() % 4 > 0) ? gridViewHeight + 1 : gridViewHeight;

      // add gridview to container
      this.addView(colorGridItems, new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.FILL_PARENT, (width + 5) * gridViewHeight));
    }

    final class GridOnItemClickListener implements AdapterView.OnItemClickListener {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Extras extras = new Extras();
        Intent intent = new Intent();
        intent.putExtra("shapeType", v.getId());

        // Resets the sub-container depth, then sends the chosen id with RESULT_OK and a
        // close-popup request through action, the input that doIt's insertion path tests for.
        getActionbarManager().getSubContainer().initDepth();
        setExtraIntent(extras, intent);
        setExtraResultCode(extras, Activity.RESULT_OK);
        setExtraClosePopup(extras, true);
        action(extras);
      }
    }

    @Override
    protected View getContentsView() {
      // The sweepable view is itself the content, holding the grid added in the constructor.
      return this;
    }

  }

}

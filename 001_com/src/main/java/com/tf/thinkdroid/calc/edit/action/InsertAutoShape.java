/*
 * Inserts an autoshape into the active calc sheet in two passes through the same action. The first
 * call carries neither an intent nor a result code. It fills the action bar's sub container with
 * swipeable pages of 4-column shape grids and keeps the popup open. Tapping a grid cell builds
 * extras holding an intent with the cell's view id as "shapeType", RESULT_OK and a close-popup
 * flag, then runs the action again. That second call inserts the shape inside one drawing undo
 * edit, sizes it from a fixed 150 x 150 box, selects it and refreshes undo/redo.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.popup.SweepableView;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class InsertAutoShape extends AbstractInsertShape {
    /** 삽입되는 오토셰이프의 기본 크기 */
    private Dimension shapeSize = new Dimension(150, 150);

    public InsertAutoShape(TFActivity activity, int id) {
        // The id argument is not used; the action always registers under the insert-autoshape
        // resource id.
        super(activity, R.id.calc_act_insert_autoshape);
    }

    @Override
    protected final void doShapeAction(Extras extras) {
        Intent intent = getExtraIntent(extras);
        Integer resultCode = getExtraResultCode(extras);
        // 오토샤입 선택 팝업 액션 발생 시
        if (intent == null && resultCode == null) {
            // Each page holds up to 16 shape types, and the page count is the ceiling of
            // values().length / 16.
            ShapeType[] shapeTypes = ShapeType.values();
            ArrayList<View> views = new ArrayList<View>();

            int maxCount = 4 * 4;
            // Example: with 40 types, 40 / 16 = 2 with remainder 8, so row is raised to 3 and the
            // last page gets 8 items.
            int row = shapeTypes.length / maxCount;

            if (shapeTypes.length % maxCount > 0) {
                row++;
            }

            int cnt = 0;

            for (int idx = 0; idx < row; ++idx) {
                ArrayList<ShapeType> gridData = new ArrayList<ShapeType>();

                // cnt is shared across all pages, so each page continues where the previous one
                // stopped. The break at the last type keeps the final, shorter page from reading
                // past the array.
                for (int idx2 = 0; idx2 < maxCount; ++idx2) {
                    gridData.add(shapeTypes[cnt++]);

                    if (cnt >= shapeTypes.length) {
                        break;
                    }
                }

                ShapeGridView designItemScrollView = new ShapeGridView(getActivity(), gridData);
                // Each page carries the localized insert-shape title under the fixed tag key
                // 222222222.
                designItemScrollView.setTag(222222222,
                        getActivity().getResources().getString(R.string.insert_shape));
                views.add(designItemScrollView);
            }
            // All pages are handed to the sub container in one call; with no ShapeType values the
            // list is empty.
            getActionbarManager().getSubContainer().addContents(views);

            // 팝업이 닫히면 안됨
            setExtraClosePopup(extras, false);
        }
        // 개별 아이템 선택 시
        else if (intent != null && resultCode != null && resultCode.intValue() == Activity.RESULT_OK) {
            CalcEditorActivity textEditor = getActivity();
            EditorBookView bookView = textEditor.getEditorBookView();;
            // -1 is the fallback when the intent lacks the extra; GridOnItemClickListener always
            // puts the tapped view's id here.
            int shapeType = intent.getIntExtra("shapeType", -1);
            
            /*
             * insert
             */
            DrawingUndoManager manager = getActivity().getDrawingUndoManager();
            // beginEdit and the endEdit/postEdit pair below bracket the insertion so it is
            // recorded as one drawing undo step.
            manager.beginEdit();
                    
            CVSheet adaptee = textEditor.getBook().getActiveSheet();
            Dimension shapeSize = this.shapeSize;

            /*
             * the actual insertion
             */
            IShape autoShape = InsertionUtils.insertAutoShape(adaptee, shapeType);
            
            /*
             * process end.
             */
            if (autoShape != null) {
                // Bounds come from a 150 x 150 rectangle at the origin, converted by
                // makeCVShapeBounds against the current book view. When insertAutoShape returns
                // null, nothing is sized or selected, but the undo edit is still closed.
                autoShape.setBounds(makeCVShapeBounds(new Rectangle(this.shapeSize), bookView));
                autoShape.setSelected(true);
            }
            manager.endEdit();
            manager.postEdit();

            // Runs after postEdit so the undo/redo state is refreshed against the finished edit.
            EditorActionUtils.refreshUndoRedo(textEditor.getActiveUndoManager(), getActionbarManager());
            // Focus returns to the book view once the popup-driven insertion is done.
            textEditor.getEditorBookView().requestFocus();
        }
    }

    /**
     * 그리드 형식으로 스크롤되는 아이템 목록
     */
    final class ShapeGridView extends SweepableView {
        /**
         * 그리드 형식의 아이템
         */
        private GridView colorGridItems;

        /**
         * 그리드 어댑터
         */
        private GridAdapter gridAdapter;

        /**
         * @param context
         * @param shapeList
         */
        public ShapeGridView(Context context, ArrayList<ShapeType> shapeList) {
            super(context);

            int gridSize = 50;
            // Each cell is 50 dp converted to pixels, while the 5-pixel spacing is used as raw
            // pixels without conversion.
            int gridSizePixel = KPopupUtils.dipToPixel(context, gridSize);
            int marginPixel = 5;

            gridAdapter = new GridAdapter(context, shapeList);
            colorGridItems = new GridView(context);
            colorGridItems.setAdapter(gridAdapter);
            colorGridItems.setOnItemClickListener(new GridOnItemClickListener());
            colorGridItems.setOnTouchListener(new SweepableView.FlipperOnTouchListener());
            colorGridItems.setPadding(0, 0, 0, 0);
            // The four columns here must match the divisor 4 used in the row count below.
            colorGridItems.setNumColumns(4);
            colorGridItems.setVerticalSpacing(marginPixel);
            colorGridItems.setHorizontalSpacing(marginPixel);
            colorGridItems.setGravity(Gravity.CENTER);

            // The selector's base color has zero alpha, so even at full alpha it draws nothing
            // visible; tap feedback comes from ShapeItem instead.
            ColorDrawable cd = new ColorDrawable(0x00000000);
            cd.setAlpha(0xFF);
            colorGridItems.setSelector(cd);

            // Grid height is set explicitly as rows = ceiling(count / 4), each row 50 dp plus 5 px
            // tall. For a full page of 16 at a scale where 50 dp is 100 px, that is 4 rows x 105 =
            // 420 px.
            int height = gridAdapter.getCount() / 4;

            if (gridAdapter.getCount() % 4 > 0) {
                height += 1;
            }

            int height_result = (gridSizePixel + marginPixel) * height;
            this.addView(colorGridItems,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_result));
        }

        @Override
        protected final View getContentsView() {
            return this;
        }

        /**
         * 그리드 형식에 들어갈 아이템
         */
        final class GridAdapter extends BaseAdapter {
            /**
             * 콘텍스트
             */
            private Context mContext;

            /**
             * The shape types for this page only, in display order.
             */
            private ArrayList<ShapeType> type;

            /**
             * 생성자
             */
            public GridAdapter(Context c, ArrayList<ShapeType> type) {
                mContext = c;
                this.type = type;
            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getCount()
             */
            public final int getCount() {
                return type.size();
            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getItem(int)
             */
            public final Object getItem(int position) {
                // getItem and getItemId carry no data; the click listener reads the shape index
                // from the view id instead.
                return null;
            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getItemId(int)
             */
            public final long getItemId(int position) {
                return 0;
            }

            /* (non-Javadoc)
             * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
             */
            public final View getView(int position, View convertView, ViewGroup parent) {
                // A new ShapeItem is built on every call; convertView is not reused.
                ShapeType data = type.get(position);

                ImageView i = new ShapeItem(mContext);
                i.setImageDrawable(mContext.getResources().getDrawable(data.resourceId));
                // The view id carries the shape index that onItemClick sends as the shapeType
                // extra.
                i.setId(data.shapeIndex);

                int gridSize = 50;
                int size = KPopupUtils.dipToPixel(mContext, gridSize);
                // This uses the same 50 dp size as the row-height calculation in the ShapeGridView
                // constructor.
                i.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return i;
            }

            final class ShapeItem extends ImageView {
                /**
                 * 선택 색
                 */
                private GradientDrawable selectedColor = TouchItem.SELECT_GRADIENET_DRAWABLE;

                /**
                 * 생성자
                 */
                public ShapeItem(Context context) {
                    super(context);
                }

                /* (non-Javadoc)
                 * @see android.widget.ImageView#onTouchEvent(android.view.MotionEvent)
                 */
                @Override
                public final boolean onTouchEvent(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // On press, the cell shows the shared selection gradient, and a timer
                            // clears it 300 ms later.
                            setBackgroundDrawable(selectedColor);
                            Timer tmpTimer = new Timer();
                            tmpTimer.schedule(new TimerTask() {
                                public final void run() {
                                    // TimerTask runs on the timer's own thread, so the background
                                    // reset is posted to the activity's handler and runs on the UI
                                    // thread.
                                    getActivity().getHandler().post(new Runnable() {
                                        public final void run() {
                                            setBackgroundColor(Color.TRANSPARENT);
                                        }
                                    });
                                }
                            }, 300);
                            break;
                        default:
                            break;
                    }

                    // Returns the superclass result, so the highlight does not change how the
                    // touch itself is handled.
                    return super.onTouchEvent(event);
                }
            }
        }

        /**
         * 그리드 형식의 아이템에 대한 클릭 리스너
         */
        final class GridOnItemClickListener implements AdapterView.OnItemClickListener {
            /* (non-Javadoc)
             * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
             */
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Extras extras = new Extras();
                Intent intent = new Intent();
                intent.putExtra("shapeType", view.getId());
                getActionbarManager().getSubContainer().initDepth();
                TFAction.setExtraIntent(extras, intent);
                TFAction.setExtraResultCode(extras, Activity.RESULT_OK);
                TFAction.setExtraClosePopup(extras, true);
                // Re-enters the action with an intent and RESULT_OK, the combination that
                // doShapeAction's insertion branch requires.
                action(extras);
            }
        }
    }
}

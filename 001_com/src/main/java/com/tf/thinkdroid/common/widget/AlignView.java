/*
 * Draws a grid of square cells mUnit wide, four columns when horizontal alignment is enabled and
 * three rows when vertical is. Each cell shows a three-bar glyph for its alignment, and the
 * dialog's current value is drawn darker. A touch on the selected cell starts a drag: onTouchEvent
 * tracks the position and onDraw paints the glyph there. On release, getAlign picks the cell the
 * glyph overlaps by at least half a unit each way and writes it back to the dialog. getRect and
 * getAlign convert between flag values and cell squares.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.Dip;

class AlignView extends View {
    /**
     * While dragging, mMoveX and mMoveY are the glyph's top-left corner, and mDeltaX and mDeltaY
     * are the offset from the touch point to that corner, so the glyph keeps its grab point
     * instead of jumping under the finger.
     */
    private boolean mMoving = false;
    private int mDeltaX = 0;
    private int mDeltaY = 0;
    private int mMoveX = -1;
    private int mMoveY = -1;
    private int mUnit = 0;

	private final AlignDialog alignDialog;

    AlignView(AlignDialog dialog, Context context) {
        super(context);
        
        alignDialog = dialog;
        
        setBackgroundColor(Color.WHITE);
        mUnit = Math.round(Dip.px2dip(50));
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(Dip.px2dip(2));
        paint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));
        
        if ((alignDialog.mOrientation & AlignDialog.VERTICAL_ONLY) != 0) {
            for (int i = 1; i < AlignDialog.NUM_VERTICAL; i++) {
                canvas.drawLine(0, mUnit * i, mUnit * 4, mUnit * i, paint);
            }
        }
        if ((alignDialog.mOrientation & AlignDialog.HORIZONTAL_ONLY) != 0) {
            for (int i = 1; i < AlignDialog.NUM_HORIZONTAL; i++) {
                canvas.drawLine(mUnit * i, 0, mUnit * i, mUnit * 3, paint);
            }
        }

        int maxHorizontal = 1;
        int maxVertical   = 1;
        if ((alignDialog.mOrientation & AlignDialog.HORIZONTAL_ONLY) != 0) {
            maxHorizontal = AlignDialog.NUM_HORIZONTAL;
        }
        if ((alignDialog.mOrientation & AlignDialog.VERTICAL_ONLY) != 0) {
            maxVertical = AlignDialog.NUM_VERTICAL;
        }

        int align = alignDialog.mAlign;
        if (mMoving) {
            align = getAlign(mMoveX, mMoveY);
        }

        for (int i = 0; i < maxHorizontal; i++) {
            for (int j = 0; j < maxVertical; j++) {
                // Column i and row j map to flag 2^i in the low nibble and 2^j in the high nibble;
                // i = 2, j = 1 gives 0x24.
                int a = (int)Math.pow(2, j) << 4 | (int)Math.pow(2, i);
                // While dragging, the cell the glyph would land in is left blank and the dragged
                // glyph is painted over it afterwards. Every other cell, including the one the
                // drag started from, is drawn unfocused.
                if (!mMoving || a != align) {
                    Rect r = getRect(a);
                    drawAlign(canvas, a, r.left, r.top, (a == align));
                }
            }
        }
        if (mMoving) {
            drawAlign(canvas, align, mMoveX, mMoveY, true);
        }
    }

    /**
     * Draws three bars mUnit/7 tall from the cell's top-left corner (x, y). The first bar is
     * always full width; the other two are shorter, shifted by all or half of the width difference
     * for right or centre alignment, or full width when justified. With mUnit 50 and offsets
     * rounding to 6 and 24, bar one is 44 wide and a centred bar two is 26 wide, shifted by 9.
     */
    private void drawAlign(Canvas canvas, int align, int x, int y, boolean isFocused) {
        int y0 = y;

        // The vertical flag only nudges the glyph within its cell: centre moves it down, bottom
        // moves it further down, and top moves it slightly up. The exact comparison means only a
        // dialog whose orientation is exactly HORIZONTAL_ONLY uses the centre offset.
        if ((align & AlignDialog.VERTICAL_CENTER) != 0 || alignDialog.mOrientation == AlignDialog.HORIZONTAL_ONLY) {
            y0 = y + Math.round(Dip.px2dip(4));
        } else if ((align & AlignDialog.VERTICAL_BOTTOM) != 0) {
            y0 = y + Math.round(Dip.px2dip(10));
        } else {
            y0 = y - Math.round(Dip.px2dip(2));
        }

        int alignBarHeight = mUnit / 7;

        int color = isFocused ? 0xFF888888 : 0xFFCCCCCC;
        Paint paint = new Paint();
        paint.setColor(color);
        int bar1Width = mUnit - Math.round(Dip.px2dip(6));
        canvas.drawRect(x + Math.round(Dip.px2dip(3)),
                        y0 + alignBarHeight,
                        x + Math.round(Dip.px2dip(3)) + bar1Width,
                        y0 + alignBarHeight + alignBarHeight,
                        paint);

        int barX = x + Math.round(Dip.px2dip(3));
        int barY = y0 + alignBarHeight * 2 + Math.round(Dip.px2dip(3));
        int bar2Width = mUnit - Math.round(Dip.px2dip(24));
        if ((align & AlignDialog.HORIZONTAL_JUSTIFIED) != 0) {
            bar2Width = bar1Width;
        }
        if ((align & AlignDialog.HORIZONTAL_CENTER) != 0) {
            barX += (bar1Width - bar2Width) / 2;
        } else if ((align & AlignDialog.HORIZONTAL_RIGHT) != 0) {
            barX += bar1Width - bar2Width;
        }
        canvas.drawRect(barX, barY, barX + bar2Width, barY + alignBarHeight, paint);

        barX = x + Math.round(Dip.px2dip(3));
        barY = y0 + alignBarHeight * 3 + Math.round(Dip.px2dip(6));
        int bar3Width = mUnit - Math.round(Dip.px2dip(14));
        if ((align & AlignDialog.HORIZONTAL_JUSTIFIED) != 0) {
            bar3Width = bar1Width;
        }
        if ((align & AlignDialog.HORIZONTAL_CENTER) != 0) {
            barX += (bar1Width - bar3Width) / 2;
        } else if ((align & AlignDialog.HORIZONTAL_RIGHT) != 0) {
            barX += bar1Width - bar3Width;
        }
        canvas.drawRect(barX, barY, barX + bar3Width, barY + alignBarHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the currently selected cell can be grabbed; a down event outside it leaves mMoving
        // false, so move events do nothing until release.
        Rect rect = getRect(alignDialog.mAlign);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (rect.contains((int)event.getX(), (int)event.getY())) {
                mMoving = true;
                // These are exact comparisons, so HORIZONTAL_VERTICAL lets both axes move. An axis
                // the orientation disables has its coordinate set to the cell's edge here, and its
                // delta is not touched.
                if (alignDialog.mOrientation != AlignDialog.VERTICAL_ONLY) {
                    mMoveX = rect.left;
                    mDeltaX = rect.left - (int)event.getX();
                } else {
                    mMoveX = rect.left;
                }
                if (alignDialog.mOrientation != AlignDialog.HORIZONTAL_ONLY) {
                    mMoveY = rect.top;
                    mDeltaY = rect.top - (int)event.getY();
                } else {
                    mMoveY = rect.top;
                }
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mMoving) {
                if (alignDialog.mOrientation != AlignDialog.VERTICAL_ONLY) {
                    mMoveX = (int)event.getX() + mDeltaX;
                }
                if (alignDialog.mOrientation != AlignDialog.HORIZONTAL_ONLY) {
                    mMoveY = (int)event.getY() + mDeltaY;
                }
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP is handled even when no drag started. In that case the test square is
            // centred on the tap point, so a tap can also pick a cell. The listener runs only
            // when the value changed.
            if (!mMoving) {
                mDeltaX = -mUnit / 2;
                mDeltaY = -mUnit / 2;
            }
            mMoving = false;
            // An axis the orientation disables keeps its last coordinate, initially -1. A square
            // starting at -1 still overlaps column or row 0 by mUnit - 1, so getAlign still finds
            // a cell.
            if (alignDialog.mOrientation != AlignDialog.VERTICAL_ONLY) {
                mMoveX = (int)event.getX() + mDeltaX;
            }
            if (alignDialog.mOrientation != AlignDialog.HORIZONTAL_ONLY) {
                mMoveY = (int)event.getY() + mDeltaY;
            }
            int align = getAlign(mMoveX, mMoveY);
            if (align != alignDialog.mAlign) {
                alignDialog.mAlign = align;
                if (alignDialog.getOnAlignChangeListener() != null) {
                    alignDialog.getOnAlignChangeListener().onAlignChange(alignDialog.mAlign);
                }
            }
            invalidate();
        }

        // Every event is consumed, including those of a gesture that began outside the selected
        // cell, so the view keeps receiving that gesture's move and up events.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and sizes the view to exactly the grid: 4*mUnit by
        // 3*mUnit for HORIZONTAL_VERTICAL and 4*mUnit by mUnit for HORIZONTAL_ONLY.
        setMeasuredDimension(
                (alignDialog.mOrientation & AlignDialog.HORIZONTAL_ONLY) != 0 ? mUnit * AlignDialog.NUM_HORIZONTAL : mUnit,
                (alignDialog.mOrientation & AlignDialog.VERTICAL_ONLY)   != 0 ? mUnit * AlignDialog.NUM_VERTICAL   : mUnit
        );
    }
    
    /**
     * Tests a one-unit square at (x, y) against every enabled cell and keeps the last cell
     * overlapping it by at least mUnit/2 in both width and height. The break only leaves the row
     * loop, so a later column can replace an earlier match, and with no match the current value is
     * returned. With mUnit 50 and (30, 10), column 0 overlaps only 20 wide, while column 1
     * overlaps 30 wide and row 0 40 high, giving 0x12.
     */
    private int getAlign(int x, int y) {
        int align = alignDialog.mAlign;

        int maxHorizontal = 1;
        int maxVertical   = 1;
        if ((alignDialog.mOrientation & AlignDialog.HORIZONTAL_ONLY) != 0) {
            maxHorizontal = AlignDialog.NUM_HORIZONTAL;
        }
        if ((alignDialog.mOrientation & AlignDialog.VERTICAL_ONLY) != 0) {
            maxVertical = AlignDialog.NUM_VERTICAL;
        }

        Rect src = new Rect(x, y, x + mUnit, y + mUnit);
        for (int i = 1; i <= maxHorizontal; i++) {
            for (int j = 1; j <= maxVertical; j++) {
                int a = (int)Math.pow(2, j - 1) << 4 | (int)Math.pow(2, i - 1);
                Rect dst = getRect(a);

                // right/bottom of the result hold the overlap width/height
                Rect r = intersection(src, dst);

                if (r.right >= mUnit / 2 && r.bottom >= mUnit / 2) {
                    align = a;
                    break;
                }
            }
        }

        return align;
    }

    private Rect intersection(final Rect a, final Rect b) {
      int x = a.left;
      int y = a.top;
      int x2 = b.left;
      int y2 = b.top;
      // The far edges are computed as long so adding a size to a coordinate near the int limits
      // cannot wrap. Width and height come out negative when the rectangles do not overlap, and
      // getAlign's half-unit test then rejects them.
      final long la = (long)x + (a.right - a.left);
      final long ra = (long)y + (a.bottom - a.top);
      final long lb = (long)x2 + (b.right - b.left);
      final long rb = (long)y2 + (b.bottom - b.top);

      if (x < x2) x = x2;
      if (y < y2) y = y2;
      long w = (la > lb ? lb : la) - x;
      long h = (ra > rb ? rb : ra) - y;

      if (w < Integer.MIN_VALUE) w = Integer.MIN_VALUE;
      if (h < Integer.MIN_VALUE) h = Integer.MIN_VALUE;

      return new Rect(x, y, (int)w, (int)h);
    }

    /**
     * Centre, right and justified give columns 1 to 3, and centre and bottom give rows 1 and 2.
     * Left, top, or a disabled axis leave that coordinate at 0, so 0x24 in a two-axis dialog gives
     * left 2*mUnit and top mUnit.
     */
    private Rect getRect(int align) {
        Rect r = new Rect();
        if ((alignDialog.mOrientation & AlignDialog.HORIZONTAL_ONLY) != 0) {
            if ((align & AlignDialog.HORIZONTAL_CENTER) != 0) {
                r.left = mUnit;
            } else if ((align & AlignDialog.HORIZONTAL_RIGHT) != 0) {
                r.left = mUnit * 2;
            } else if ((align & AlignDialog.HORIZONTAL_JUSTIFIED) != 0) {
                r.left = mUnit * 3;
            }
        }
        r.right = r.left + mUnit;

        if ((alignDialog.mOrientation & AlignDialog.VERTICAL_ONLY) != 0) {
            if ((align & AlignDialog.VERTICAL_CENTER) != 0) {
                r.top = mUnit;
            } else if ((align & AlignDialog.VERTICAL_BOTTOM) != 0) {
                r.top = mUnit * 2;
            }
        }
        r.bottom = r.top + mUnit;

        return r;
    }
}

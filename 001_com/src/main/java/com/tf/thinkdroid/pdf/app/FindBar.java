/*
 * Builds a floating search toolbar: previous and next buttons beside a single-line auto-complete
 * text field that has a clear button inside it. Queries typed there go to the find manager of the
 * RenderView passed to init. The constructor only lays out the views and loads the recent-query
 * history from default shared preferences. init must be called before any button is used, because
 * the clear-button listener set in the constructor and the listeners set in init all dereference
 * renderView. Each search moves its query to the front of the history, which is saved as
 * '|'-joined URL-safe Base64 strings and shown as the field's drop-down suggestions.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Toolbar for searching.
 */
public class FindBar extends LinearLayout {
    private Context ctx;
    /**
     * Set only by init, so it stays null until then.
     */
    private RenderView renderView;
    private AutoCompleteTextView findControl;
    private ImageButton prevControl;
    private ImageButton nextControl;
    private ImageButton closeControl;

    /**
     * Recent queries, newest first, at most 20 entries; it backs the drop-down adapter and is
     * persisted by saveRecent.
     */
    private ArrayList<String> recentList;
    /**
     * Set by a long press on the field and cleared by the next plain click on it.
     */
    private boolean longClicked;
    /**
     * Shift state of the last key event seen by the field's key listener.
     */
    private boolean shiftPressed;

    /**
     * Instantiates a new find bar.
     * 
     * @param context
     *            the context
     * @param attr
     *            the attr
     */
    public FindBar(Context context, AttributeSet attr) {
        super(context, attr);
        ctx = context;
        // The 10 px top padding leaves room for the rounded background, which dispatchDraw starts
        // 5 px from the top.
        setPadding(4, 10, 4, 5);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);

        // the container
        LinearLayout container = new LinearLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setGravity(Gravity.TOP);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(container);

        LinearLayout.LayoutParams padLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // prev
        prevControl = new ImageButton(context);
        prevControl.setImageResource(ResourceHelper.getDrawableId("tfp_btn_find_prev"));
        prevControl.setLayoutParams(padLP);
        container.addView(prevControl);

        // next
        nextControl = new ImageButton(context);
        nextControl.setImageResource(ResourceHelper.getDrawableId("tfp_btn_find_next"));
        nextControl.setLayoutParams(padLP);
        container.addView(nextControl);

        // center text input like an EditText with an image button
        FrameLayout searchbox = new FrameLayout(context);
        // The search box fills the width left over after the two buttons, since the buttons are
        // added first with wrap-content size.
        searchbox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(searchbox);

        findControl = new AutoCompleteTextView(ctx);
        findControl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        findControl.setSingleLine();
        findControl.setHint(ResourceHelper.getStringId("tfp_find_hint"));
        searchbox.addView(findControl);

        // clear button in the text box
        int id_input_delete = ResourceHelper.getDrawableId("tfp_btn_input_delete");
        // When ResourceHelper returns -1 for the name, the platform's input-delete icon is used
        // instead.
        if(id_input_delete == -1) {
            id_input_delete = android.R.drawable.ic_input_delete;
        }
        Drawable del_drawable = getResources().getDrawable(id_input_delete);
        ImageButton backDelete = new ImageButton(context);
        // Sized to the drawable and pinned to the right, vertically centred, so it overlays the
        // end of the text field inside the FrameLayout.
        backDelete.setLayoutParams(new FrameLayout.LayoutParams(del_drawable.getIntrinsicWidth(), del_drawable.getIntrinsicHeight(), Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        backDelete.setImageDrawable(del_drawable);
        backDelete.setBackgroundColor(0x0FFFFFF);
        // Not focusable, so tapping it leaves focus with the text field.
        backDelete.setFocusable(false);
        backDelete.setPadding(15, 0, findControl.getPaddingRight() + 15, 0);
        backDelete.setOnClickListener(new OnClickListener() {
            // Clearing the text also stops the running search and redraws, so old hit highlights
            // vanish; then focus and the keyboard return to the field.
            public final void onClick(View v) {
                findControl.getText().clear();
                findControl.requestFocus();
                renderView.getFindManager().stop();
                renderView.invalidate();
                showVirtualKeyboard(true);
            }
        });
        
        // Sets the right padding to the icon width plus 15 px, so typed text never runs under the
        // clear button.
        findControl.setPadding(findControl.getPaddingLeft() + 1, findControl.getPaddingTop() + 1,
                del_drawable.getIntrinsicWidth() + 15, findControl.getPaddingBottom() + 1);

        searchbox.addView(backDelete);
        
        // Starts hidden; show(true) reveals it.
        setVisibility(GONE);
        recentList = loadRecent();
        updateList();
    }

    /**
     * Update list.
     */
    private void updateList() {
        // A new adapter is built over the same recentList on each call, so the suggestions follow
        // every change to the list.
        ArrayAdapter<String> recentAdap = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line,
                recentList);
        findControl.setAdapter(recentAdap);
    }

    /**
     * Adds the recent.
     * 
     * @param s
     *            the s
     */
    public void addRecent(String s) {
        // Looks for a case-insensitive duplicate. At index 0 nothing changes and the stored
        // spelling stays. Anywhere else it is removed so the query can be reinserted at the front;
        // for example [a, b, c] plus "B" gives [B, a, c].
        int i = 0;
        int max = recentList.size();
        while (i < max) {
            if (recentList.get(i).equalsIgnoreCase(s)) {
                if (i != 0) {
                    recentList.remove(i);
                    break;
                } else {
                    return;
                }
            }
            i += 1;
        }
        // limit the saved list
        while (recentList.size() > 19) {
            recentList.remove(19);
        }
        recentList.add(0, s);
        updateList();
        saveRecent();
    }

    /**
     * Hides the find bar and stops the search.
     */
    public void close() {
        // show(false) also hides the keyboard; stopping the find manager and posting a redraw
        // removes the hit highlights.
        show(false);
        renderView.getFindManager().stop();
        renderView.postInvalidate();
    }

    // draws a rounded translucent background behind the child views
    protected void dispatchDraw(Canvas canvas) {
        
        // Inset 2 px at the sides and bottom and 5 px at the top, so the frame sits inside the
        // bar's padding around the children.
        RectF drawRect = new RectF();
        drawRect.set(2.0f, 5.0f, getMeasuredWidth() - 2, getMeasuredHeight() - 2);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.argb(200, 50, 50, 50));
        canvas.drawRoundRect(drawRect, 5.0f, 5.0f, bgPaint);
        
        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.argb(200, 240, 240, 240));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
        canvas.drawRoundRect(drawRect, 5.0f, 5.0f, strokePaint);
        
        // Children are drawn after the background so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * Close.
     * 
     * @return the close control
     */
    public ImageButton getCloseControl() {
        return closeControl;
    }

    /**
     * Next.
     * 
     * @return the next control
     */
    public ImageButton getNextControl() {
        return nextControl;
    }

    /**
     * Prev.
     * 
     * @return the prev control
     */
    public ImageButton getPrevControl() {
        return prevControl;
    }

    /**
     * Gets the text.
     * 
     * @return the text
     */
    public String getText() {
        return findControl.getText().toString();
    }

    /**
     * Inits the.
     * 
     * @param rv
     *            the renderView
     */
    public void init(RenderView rv) {
        // Must be called before the bar is shown or any button is used, since every handler
        // reaching the find manager goes through renderView.
        this.renderView = rv;
        
        findControl.addTextChangedListener(new TextWatcher() {
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit re-enables both search buttons.
            public void afterTextChanged(Editable s) {
                prevControl.setEnabled(true);
                nextControl.setEnabled(true);
            }
            
        });

        findControl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isLongClicked()) {
                    updateLongClicked(false);
                }
            }
        });

        findControl.setOnLongClickListener(new OnLongClickListener() {
            // The flag is set, and returning false lets the view carry on with its default
            // long-press handling.
            public boolean onLongClick(View v) {
                updateLongClicked(true);
                return false;
            }
        });

        findControl.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                updateShiftPressed((event.isShiftPressed()));
                boolean handled = false;
                // While the suggestion drop-down is open, Enter first accepts the selected
                // suggestion and closes the list, then falls through to the search below.
                if (findControl.isPopupShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            findControl.performCompletion();
                            findControl.dismissDropDown();
                            handled = true;
                        }
                    }
                } else {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // key down:
                        switch (keyCode) {
                        // Enter with no drop-down open is treated as a search.
                        case KeyEvent.KEYCODE_ENTER:
                            handled = true;
                            break;
                        default:
                            // '|' is the separator of the saved recent list
                            if (event.getUnicodeChar() == '|') {
                                // Returning true drops the character, so it never reaches the
                                // query text.
                                return true;
                            }
                        }
                    }
                }
                if (handled) {
                    // Shift+Enter clicks prev and plain Enter clicks next, each only if that
                    // button is enabled; either way the key is consumed.
                    if (event.isShiftPressed()) {
                        if (prevControl.isEnabled()) {
                            prevControl.performClick();
                        }
                    } else if (nextControl.isEnabled()) {
                        nextControl.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        prevControl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The search runs only while the render state's pageBlocked flag is set; otherwise
                // Utils.showWaitPageLoad is shown instead.
                if (renderView.getRenderState().pageBlocked) {
                    String find = findControl.getText().toString();
                    // Empty queries are ignored. A non-empty query is added to the history before
                    // the backward search starts, and the keyboard is hidden.
                    if (find != null && find.length() > 0) {
                        addRecent(find);
                        renderView.getFindManager().findPrev(find);
                        showVirtualKeyboard(false);
                    }
                } else {
                    Utils.showWaitPageLoad(renderView.getContext());
                }
            }
        });

        nextControl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Same as the prev handler, but searches forward.
                if (renderView.getRenderState().pageBlocked) {
                    String find = findControl.getText().toString();
                    if (find != null && find.length() > 0) {
                        addRecent(find);
                        renderView.getFindManager().findNext(find);
                        showVirtualKeyboard(false);
                    }
                } else {
                    Utils.showWaitPageLoad(renderView.getContext());
                }
            }
        });

        if (closeControl != null) {
            closeControl.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    /**
     * Checks if is long clicked.
     * 
     * @return true, if is long clicked
     */
    public boolean isLongClicked() {
        return longClicked;
    }

    /**
     * Checks if is shift pressed.
     * 
     * @return true, if is shift pressed
     */
    public boolean isShiftPressed() {
        return shiftPressed;
    }

    /**
     * Load recent.
     * 
     * @return the array list
     */
    public ArrayList<String> loadRecent() {
        // Returns an empty list when nothing has been stored yet.
        ArrayList<String> rlist = new ArrayList<String>(5);
        String recents = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString("tfp_recent_find_info", null);
        if (recents != null) {
            // Splits on a literal '|', skips empty pieces and decodes each piece from URL-safe
            // Base64 back into text with the platform default charset.
            String[] items = Pattern.compile("[|]").split(recents);
            String sr = recents;
            for (int i = 0; i < items.length; i++) {
                if (items[i].length() > 0) {
                    try {
                        byte[] ba = Base64.decode(items[i], Base64.URL_SAFE);
                        sr = new String(ba);
                    } catch (IOException e) {
                    }
                    // Appending keeps the stored order; saveRecent writes newest first, so
                    // loading yields newest first.
                    rlist.add(sr);
                }
            }
        }
        return rlist;
    }

    /**
     * Reloads the hint resource so it follows the new locale.
     */
    protected void localeChanged(Locale locale) {
        Log.i("Cerience", "locale changed, resetting search bar hint");
        findControl.setHint(ResourceHelper.getStringId("tfp_find_hint"));
    }

    /**
     * Save recent.
     */
    public void saveRecent() {
        int size = recentList.size();
        String rfinfos = "";
        // Each query is encoded as URL-safe Base64, whose alphabet has no '|', so the separator
        // can't clash with query text.
        for (int i = 0; i < size; i++) {
            try {
                String sr = recentList.get(i);
                byte[] ba = sr.getBytes();
                String encoded = Base64.encodeBytes(ba, Base64.URL_SAFE);
                if (rfinfos.length() > 0) {
                    rfinfos += "|";
                }
                rfinfos += encoded;
            } catch (IOException e) {
            }
        }
        // commit writes synchronously and replaces the whole stored list.
        PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putString("tfp_recent_find_info", rfinfos).commit();
    }

    /**
     * Shows or hides the find bar.
     * 
     * @param visible
     *            true to show
     */
    public void show(boolean visible) {
        // Visibility changes only when needed, but the keyboard is shown or hidden on every call.
        if (visible) {
            if (getVisibility() != VISIBLE) {
                renderView.getRenderState();
                setVisibility(VISIBLE);
            }
            showVirtualKeyboard(true);
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
            showVirtualKeyboard(false);
        }
    }

    /**
     * Shows or hides the soft keyboard for the find field after a short delay.
     * 
     * @param show
     *            the show
     */
    public void showVirtualKeyboard(final boolean show) {
        // The work is posted with a 100 ms delay onto the field's message queue. When showing,
        // focus moves to the field first so the soft keyboard targets it.
        findControl.postDelayed(new Runnable() {
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(show) {
                    findControl.requestFocus();
                    imm.showSoftInput(findControl, 0);
                } else {
                    imm.hideSoftInputFromWindow(findControl.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * Update long clicked.
     * 
     * @param c
     *            the c
     */
    public void updateLongClicked(boolean c) {
        longClicked = c;
    }

    /**
     * Update shift pressed.
     * 
     * @param s
     *            the s
     */
    public void updateShiftPressed(boolean s) {
        shiftPressed = s;
    }
}

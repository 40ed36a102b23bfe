/*
 * Edits a sheet shape's text in place as a styled text field. After setShape, init reads the
 * shape's client textbox and turns each style run into spans, mixing visible spans with private
 * marker spans that keep the model's underline style, point size and font name. It also applies
 * alignment, places the view over the shape and tints its background. On focus loss, onFocusChange
 * turns the spans back into fonts and style runs and stores a new client textbox on the shape.
 * updateBounds converts the shape's row/column anchor into view coordinates, handling frozen
 * panes, and onMeasure reports that size.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tf.base.Debug;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.common.text.AndroidTypefaceMapper;
import com.tf.thinkdroid.common.widget.TFCommonEditText;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Edit text view for the text of a shape on a sheet.
 * 
 */
public class CalcShapeEditTextView extends TFCommonEditText implements
		TextWatcher, View.OnFocusChangeListener {
	/**
	 * Set by init from the book's active sheet; supplies the zoom ratio and the first cell format.
	 */
	private CVSheet sheet;
	private CVBook book;

	/**
	 * Obtained once from the viewer activity's book view and then reused; converts rows and
	 * columns to view coordinates.
	 */
	private SheetViewGuide viewGuide;
	/**
	 * Client textbox as read in init; onFocusChange copies its alignment, lock and rotation and
	 * compares the rebuilt textbox against it.
	 */
	private CVTextObject textObject;
	/**
	 * Copy of the sheet's first cell format; its font, cloned into cellFont, is the base that
	 * model2CellFont starts each character's font from.
	 */
	private CellFormat cellFormat;
	private CellFont cellFont;
	/**
	 * outlinePaint fills the background in onDraw with a half-transparent colour chosen in init;
	 * paint only gets anti-aliasing.
	 */
	private Paint outlinePaint, paint;

	/** UI units */
	private int width, height;

	/** Target shape */
	private IShape shape;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CalcShapeEditTextView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalcShapeEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Multi-line so shape text can wrap and hold line breaks; the view listens to its own
		// focus changes to commit edits.
		setSingleLine(false);
		setOnFocusChangeListener(this);
		setPadding(2, 1, 2, 1);

		outlinePaint = new Paint();
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	// TextWatcher
	@Override
	public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence cs, int st, int i1, int i2) {
		// workaround of the issue that underline of appended text is not removed
                Editable text = getText();
		// Looks for a visible underline at the edit start and for the Underline marker on the last
		// character; only the first visible underline found is removed, and only when the last
		// character has no marker.
		UnderlineSpan[] spans = text.getSpans(st, st + 1, UnderlineSpan.class);
		Underline[] spans2 = text.getSpans(text.length() - 1, text.length(), Underline.class);
		if(spans.length > 0 && spans2.length == 0) {
			text.removeSpan(spans[0]);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}	

	/**
	 * Initialize this view with the current shape.
	 * 
	 */
	public final void init() {
		// get document instances
		if(viewGuide == null) {
			// Both casts require the hosting context to be a CalcViewerActivity; guide and book
			// are cached after the first call.
			viewGuide = ((CalcViewerActivity)getContext()).getBookView().viewGuide;
		}
		if(book == null) {
			book = ((CalcViewerActivity)getContext()).getBook();
		}
		// setShape must have been called before init, because the shape is read from here on.
		sheet = book.getActiveSheet();
		textObject = (CVTextObject) shape.getClientTextbox();
		// model2CellFont clones cellFont for every character, so each rebuilt font starts from
		// this same base.
		cellFormat = sheet.getCellFormat(0).copy();
		cellFont = (CellFont) sheet.getCellFont(cellFormat).clone();

		// copy from client textbox
                CVTextObject client_textbox = (CVTextObject) shape.getClientTextbox();

		CellFontMgr font_mgr = viewGuide.getBookView().getBook().getCellFontMgr();

		// Default typeface from the book's initial font name; replaced below by the first run's
		// font when the textbox has runs.
		setTypeface(AndroidTypefaceMapper.getTypeface(font_mgr.getInitFontName()));

		SpannableStringBuilder ss = new SpannableStringBuilder();
		if (client_textbox != null) {
			String str = client_textbox.getText();
			Strun[] struns = client_textbox.getStruns();
			
                        if(struns != null) {
                                for(int i = 0; i < struns.length; i++) {
                                        // Each run ends where the next starts and the last ends at
                                        // the text's end; runs starting at 0 and 5 in an
                                        // 8-character string give ranges 0-5 and 5-8.
                                        int end = (i < struns.length - 1)? struns[i + 1].m_sRunStart: str.length();

                                        CellFont font = (CellFont)((CellFont)font_mgr.get(struns[i].m_sFontIndex)).clone();
                                
                                        int start = struns[i].m_sRunStart;
                                        SpannableString span = new SpannableString(str.substring(start, end));
                                        int len = span.length();

                                        // Every span covers its whole run and is inclusive at the
                                        // start, so text typed at a run's start takes that run's
                                        // style.
                                        if(font.isBold()) {
                                                span.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                        if(font.isItalic()) {
                                                span.setSpan(new StyleSpan(Typeface.ITALIC), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                        if(font.isOutline()) {
                                        }
                                        if(font.isShadow()) {
                                        }
                                        if(font.isStrike()) {
                                                span.setSpan(new StrikethroughSpan(), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                        if(font.isSuper()) {
                                                span.setSpan(new SuperscriptSpan(), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                        if(font.isSub()) {
                                                span.setSpan(new SubscriptSpan(), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                        // model2CellFont reads only the Underline marker, never
                                        // the UnderlineSpan.
                                        if(font.getUnderline() != 0) {
                                                // Visible underline
                                                span.setSpan(new UnderlineSpan(), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                                // Keeps the underline style of the model
                                                span.setSpan(new Underline(font.getUnderline()), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }

                                        // Screen size is points converted to pixels, scaled by
                                        // sheet zoom and divided by density, since
                                        // AbsoluteSizeSpan with dip true multiplies by density
                                        // again; 13.3 px at zoom 1.5 and density 2 gives
                                        // round(9.975) = 10 dip, drawn at 20 px.
                                        float density = ((CalcEditorActivity)getContext()).getDensity();
                                        float fontSizeTmp = CVUnitConverter.pixelFromPoint(font.getSize(), false);
                                        int fontSize = Math.round(fontSizeTmp * sheet.getZoomRatio() / density);
                                        span.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        // FontSize keeps the exact point size, so saving does not
                                        // depend on the rounded screen size.
                                        span.setSpan(new FontSize(font.getSize()), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                        // The palette index becomes an RGB colour here and is
                                        // turned back into an index by model2CellFont.
                                        span.setSpan(new ForegroundColorSpan(book.getPalette().getRGB(font.getFontColor())), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        span.setSpan(new Font(font.getName(), font.getFamily()), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        
                                        // Only while the builder is still empty does a run set the
                                        // view typeface; later runs keep their font only in the
                                        // Font marker.
                                        if(ss.length() == 0) {
                                                setTypeface(AndroidTypefaceMapper.getTypeface(font.getName()));
                                        }
                                
                                        ss.append(span);
                                
                                }
                        } else {
                                // Without runs the text is added with no style spans.
                                ss.append(str);
                        }
                
			// horizontal alignment
			AlignmentSpan align = null;
			// Code 0 and 8388608 give normal alignment, 16777216 centre and 33554432 opposite; any
			// other code leaves the text without an alignment span.
			switch (client_textbox.getAlcH()) {
			case 0:
			case 8388608:
				align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
				break;
			case 16777216:
				align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
				break;
			case 33554432:
				align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
				break;
			}
			if (align != null) {
				// Inclusive at both ends so the alignment also covers text typed at either end.
				ss.setSpan(align, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			// vertical alignment
			switch (client_textbox.getAlcV()) {
			// Vertical codes set the view gravity; any other code leaves the gravity unchanged.
			case 1048576:
				setGravity(Gravity.BOTTOM);
				break;
			case 524288:
				setGravity(Gravity.CENTER_VERTICAL);
				break;
			case 0:
				setGravity(Gravity.TOP);
				break;
			}
		}
		
		setText(ss);
		// Added only after setText, so loading the model text does not run onTextChanged;
		// onFocusChange removes it again.
		addTextChangedListener(this);

		// updateBounds needs the view attached to a parent with FrameLayout layout params.
		updateBounds();

                // -1 marks that no fill colour was read; otherwise it holds the fill's ARGB value.
                int shapeWhiteness = -1;
                FillFormat fill = shape.getFillFormat();
                
		if (fill == null || fill.getColor() == null) {
                } else {
                        shapeWhiteness = fill.getColor().toRGBColor(shape).getRGB();
		}

                if(shapeWhiteness != -1) {
                        // The mask keeps the RGB and sets alpha to 0x80, so the fill shows half
                        // transparent behind the text; without a fill a half-transparent grey is
                        // used.
                        outlinePaint.setColor(shapeWhiteness & 0x80FFFFFF);
                } else {
                        outlinePaint.setColor(0x80CCCCCC);
                }
                
		Debug.println("sw : 2" + shapeWhiteness);
		
		setSelection(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Background is drawn before the text so it stays underneath.
		canvas.drawRect(canvas.getClipBounds(), outlinePaint);
		super.onDraw(canvas);
	}

	/**
	 * update the text string and text styles when the view loses focus
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The keyboard follows focus: shown on gain, hidden on loss.
		showSoftInput(hasFocus);
		if (!hasFocus) {
			// Stops the watcher so committing and later text changes no longer run onTextChanged.
			removeTextChangedListener(this);

                        Editable text = getText();
                        if(text.length() > 0) {
                                CVTextObject textObject = this.textObject;
                                CVTextObject newClientTextbox = new CVTextObject();
                                ArrayList<Strun> styles = new ArrayList<Strun>();
                                int length = text.length();
                                // A style run starts at each index where at least one span begins,
                                // with a font built from all spans over that character; bold on
                                // 0-3 and a colour on 3-6 give runs at 0 and 3.
                                for(short i = 0; i < length; i++) {
                                        Object[] spans = text.getSpans(i, i + 1, Object.class);
                                        
                                        boolean realSpan = false;
                                        for(int j = 0; j < spans.length; j++) {
                                                if(i == text.getSpanStart(spans[j])) {
                                                        realSpan = true;
                                                }
                                        }
                                        if(realSpan) {
                                                CellFont font = model2CellFont(spans);
                                                // getIndexOf maps the rebuilt font to its index in
                                                // the book's font manager, which the Strun stores.
                                                styles.add(new Strun(i, (short) book.getCellFontMgr().getIndexOf(font)));
                                        }
                                }
                                // With no runs, one run at 0 with font index 0 is used.
                                Strun[] struns = styles.size() > 0? styles.toArray(new Strun[styles.size()]): new Strun[] { new Strun((short)0, (short)0) };
                                newClientTextbox.setText(getText().toString());
                                newClientTextbox.setStruns(struns);
                                // Alignment, lock and rotation are carried over from the old
                                // textbox; without one they are not set.
                                if(textObject != null) {
                                        newClientTextbox.setAlcH(textObject.getAlcH());
                                        newClientTextbox.setAlcV(textObject.getAlcV());

                                        newClientTextbox.setLock(textObject.isLock());
                                        newClientTextbox.setRotation(textObject.getRotation());
                                }
                                // The shape is updated only when the rebuilt textbox differs from
                                // the one read in init.
                                if(!newClientTextbox.equals(textObject)) {
                                        shape.setClientTextbox(newClientTextbox);
                                }
                        } else {
                                // Empty text removes the shape's textbox.
                                shape.setClientTextbox(null);
                        }
			((CalcEditorActivity) getContext()).endShapeTextEditing();
		}
	}

        /**
         * Marker span holding the model's underline style byte; it draws nothing and is read back
         * by model2CellFont.
         */
        private class Underline {
                byte style;

                public Underline(byte theStyle) {
                        style = theStyle;
                }
        }

        /**
         * Marker span holding the model's exact point size.
         */
        private final class FontSize {
                float size;

                public FontSize(float theSize) {
                        size = theSize;
                }
        }

        /**
         * Marker span holding the model's font name and family byte.
         */
        private final class Font {
                String name;
                byte family;

                public Font(String theName, byte theFamily) {
                        name = theName;
                        family = theFamily;
                }
        }

        /**
         * Builds one character's font from the spans over it, starting from a clone of cellFont so
         * attributes without a matching span keep the base font's values; UnderlineSpan and
         * AbsoluteSizeSpan are skipped in favour of the markers.
         */
        private CellFont model2CellFont(Object[] spans) {
                CellFont font = (CellFont)cellFont.clone();
                for(int i = 0; i < spans.length; i++) {
                        Object span = spans[i];
                        if(span instanceof StyleSpan) {
                                int style = ((StyleSpan)span).getStyle();
                                if(style == Typeface.BOLD) {
                                        font.setBold(true);
                                } else if(style == Typeface.ITALIC) {
                                        font.setItalic(true);
                                } else if(style == Typeface.BOLD_ITALIC) {
                                        font.setBold(true);
                                        font.setItalic(true);
                                }
                        } else if(span instanceof StrikethroughSpan) {
                                font.setStrike(true);
                        } else if(span instanceof SuperscriptSpan) {
                                font.setSuper(true);
                        } else if(span instanceof SubscriptSpan) {
                                font.setSub(true);
                        } else if(span instanceof ForegroundColorSpan) {
                                ForegroundColorSpan colorSpan = (ForegroundColorSpan) span;
                                // The RGB colour is looked up back into a palette index.
                                font.setFontColor(book.getPalette().getIndex(colorSpan.getForegroundColor()));
                        } else if(span instanceof FontSize) {
                                font.setSize(((FontSize)span).size);
                        } else if(span instanceof Underline) {
                                font.setUnderline(((Underline)span).style);
                        } else if(span instanceof Font) {
                                Font nameSpan = (Font)span;
                                font.setName(nameSpan.name);
                                font.setFamily(nameSpan.family);
                        }
                }

                return font;
        }

	/**
	 * Must be called before init and updateBounds, which both read the shape.
	 */
	public void setShape(IShape s) {
		this.shape = s;
	}

	// rendering
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size comes only from updateBounds; the parent's measure specs are ignored.
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Places the view over the shape's text area through the layout margins, stores its size for
	 * onMeasure, then asks the parent to lay out again.
	 */
	public final void updateBounds() {
		Debug.println("CalcShapeEditTextView.updateBounds()");
		int x, y, w, h;

		CalcViewerActivity context = (CalcViewerActivity) getContext();
		BookView bookView = context.getBookView();
		CVSheet sheet = bookView.activeSheet;

		int rowHeaderWidth = bookView.getHeaderWidth();
		int colHeaderHeight = bookView.getHeaderHeight();
		// The vertical offset adds column header and sheet tab heights; the row header width is
		// the horizontal offset.
		int sheetTabHeight = context.getTabHeight();

		// height offset
		int htOffset = colHeaderHeight + sheetTabHeight;

		Rectangle r;
		// A positive split column or row means frozen panes; the part inside them comes from pane
		// 0 and the rest from pane 3.
		if (sheet.getX() > 0 || sheet.getY() > 0) {
			r = getTextBounds(viewGuide, shape, 0);
			int cellX = (int) r.getX();
			int cellY = (int) r.getY();
			int cellW = (int) r.getWidth();
			int cellH = (int) r.getHeight();

			x = cellX;
			// Past the frozen width, the position is shifted by the scroll beyond the frozen area;
			// cellX 150, scrollX 300 and frozen width 100 give x = header width - 50.
			if(cellX > viewGuide.getFrozenWidth()) {
				x = rowHeaderWidth + (cellX - (viewGuide.getScrollX() - viewGuide.getFrozenWidth()));
			} else {
				x = rowHeaderWidth + cellX;
			}

			y = cellY;
			if(cellY > viewGuide.getFrozenHeight()) {
				y = htOffset + (cellY - (viewGuide.getScrollY() - viewGuide.getFrozenHeight()));
			} else {
				y = htOffset + cellY;
			}

			w = cellW;
			// If the shape crosses the frozen edge, the pane 0 width is cut there; frozen columns
			// 100 wide and cellX 60 give w = 40.
			if(cellX + cellW > viewGuide.getFrozenWidth()) {
				w = Math.max(0, viewGuide.getColsWidth(0, sheet.getX() - 1, false) - cellX);
			}
			h = cellH;
			if(cellY + cellH > viewGuide.getFrozenHeight()) {
				h = Math.max(0, viewGuide.getRowsHeight(0, sheet.getY() - 1, false) - cellY);
			}
                        
			
			r = getTextBounds(viewGuide, shape, 3);
			cellX = (int) r.getX();
			cellY = (int) r.getY();
			cellW = (int) r.getWidth();
			cellH = (int) r.getHeight();
			// Adds the pane 3 width less any part left of the pane; x -30 and width 90 add 60.
			if(cellX + cellW > 0) {
				w += cellW + Math.min(0, cellX);
			}
			if(cellY + cellH > 0) {
				h += cellH + Math.min(0, cellY);
			}
		} else { // no frozen panes
			r = getTextBounds(viewGuide, shape, 3);
			int cellX = (int) r.getX();
			int cellY = (int) r.getY();
			int cellW = (int) r.getWidth();
			int cellH = (int) r.getHeight();

			x = rowHeaderWidth + cellX;
			y = htOffset + cellY;

			w = cellW;
			h = cellH;
		}

		// supports for larger textbox than view area
		int parentViewHeight = ((View) getParent()).getHeight();
		// Height is cut so the view ends at the parent's bottom; y 400, h 200 and parent height
		// 500 give h = 100.
		int lowerOffset = (y + h) - parentViewHeight;
		if (lowerOffset > 0) {
			h -= lowerOffset;
		}
		
		// Only the margins move the view; the params must be FrameLayout.LayoutParams.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;

		this.width = w;
		this.height = h;

		getParent().requestLayout();
	}

	/**
	 * Converts the shape's row/column anchor into a rectangle in the given pane's view
	 * coordinates, then lets the shape's textbox rect reduce it to the text area.
	 */
	private static Rectangle getTextBounds(SheetViewGuide viewGuide, IShape shape, int pane) {
		Rect r = new Rect();

		CVRCBounds bnds = ((CVShapeBounds) shape.getBounds()).getRcBounds();

		int r0 = bnds.row1;
		int c0 = bnds.col1;
		int r1 = bnds.row2;
		int c1 = bnds.col2;

		int startX = viewGuide.getXOnView(pane, c0);
		int startY = viewGuide.getYOnView(pane, r0);

		int cw = viewGuide.getColWidth(c0, false);
		int rh = viewGuide.getRowHeight(r0, false);

		// Column offsets are in 1/1024 of column width and row offsets in 1/256 of row height;
		// width 80 with offset 512 gives 40 pixels.
		r.left = startX + (cw * bnds.colOffset1 >> 10);
		r.top = startY + (rh * bnds.rowOffset1 >> 8);

		startX = viewGuide.getXOnView(pane, c1 );
		startY = viewGuide.getYOnView(pane, r1);

		cw = viewGuide.getColWidth(c1, false);
		rh = viewGuide.getRowHeight(r1, false);

		r.right = startX + (cw * bnds.colOffset2 >> 10);
		r.bottom = startY + (rh * bnds.rowOffset2 >> 8);

		return shape.getTextboxRect().getTextBoxBounds(shape, new Rectangle(r.left, r.top, r.width(), r.height()));
	}

	// keyboard
	private void showSoftInput(boolean show) {
		InputMethodManager imManager = ((InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		if(!show) {
			imManager.hideSoftInputFromWindow(getWindowToken(), 0);
		} else {
			// Only when the keyboard request succeeds does the book view, after 200 ms, drag the
			// shape's text area to the top.
			if(imManager.showSoftInput(this, 0)) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						((CalcEditorActivity) getContext()).getBookView().dragShapeTextAreaToTop(shape);
					}
				}, 200);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        	// A tap on an already focused view shows the keyboard again.
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		// show keyboard when focused
        		if(isFocused()) {
        			showSoftInput(true);
        		}
        	}
        	return super.onTouchEvent(event);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The keyboard is shown while the view is visible and hidden otherwise.
		showSoftInput(visibility == View.VISIBLE);
	}
}

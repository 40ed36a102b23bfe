package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.common.widget.adapter.AsyncDrawableAdapter;
import com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;

/**
 * SlideListAdapter 클래스입니다.<br>
 *
 */
public class SlideListAdapter extends BaseAdapter implements DrawableAdapter.Callback {
	
	private final Show core;

	private final String loadingLabel;

	private final AsyncDrawableAdapter thumbnailAdapter;

	private final HashMap<Integer, TextView> itemViews;

	/**
	 * SlideListAdapter() 메소드입니다.<br>
	 *
	 * @param context {@link Context}
	 * @param core {@link Show}
	 */
	public SlideListAdapter(final Context context, final Show core) {
		final Dimension slideSize = core.getDocumentController().getAsyncShowDoc().doc.getPageSet().getPaperSize();
		final int slideWidth = (int)(TFConfiguration.DPI * slideSize.getWidth() / 1440d + 0.5d);
		final int slideHeight = (int)(TFConfiguration.DPI * slideSize.getHeight() / 1440d + 0.5d);
		final float scale = 1f / Math.max(slideWidth / (TFConfiguration.DPI * 0.5f), slideHeight / (TFConfiguration.DPI * 0.5f));
		final int thumbWidth = (int)(slideWidth * scale);
		final int thumbHeight = (int)(slideHeight * scale);
		
		Log.d("SeltaTec Show", "SLIDE_SIZE (thumbnail): " + thumbWidth + "x" + thumbHeight + " (pixel)");
		
		final SlideDrawableAdapter slideAdapter = new SlideDrawableAdapter(context, core, scale);
		slideAdapter.setCallback(this);
		
		final String loadingLabel = context.getString(R.string.show_msg_loading);
		
		final TextDrawable loadingDrawable = new TextDrawable();
		loadingDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
		loadingDrawable.setTextColor(Color.WHITE);
		loadingDrawable.setTextSize(thumbHeight * 0.15f);
		
		thumbnailAdapter = new AsyncDrawableAdapter(slideAdapter, loadingDrawable);
		
		itemViews = new HashMap<Integer, TextView>();
		
		this.core = core;
		this.loadingLabel = loadingLabel;
	}

	private void fillUpItem(final int position, final TextView itemView) {
		final Slide slide = (Slide)getItem(position);
		final boolean visible = (slide == null || slide.isVisible()); 
		final int alpha = (visible) ? 255 : 127;
		final int typeface = (visible) ? Typeface.NORMAL : Typeface.ITALIC;
		final int slideId = position + 1;	// one-based index
		final String msg = (slide != null) ? ("#" + slideId) : loadingLabel;
		String title = null;
		final StringBuilder sb = new StringBuilder();
		final String slideTitle = getSlideTitle(slide);
		if (slideTitle != null && slideTitle.length() > 0) {
			title = (slideTitle.length() > 32) ? (slideTitle.substring(0, 32)) : slideTitle;
			title = title.replaceAll("[\n,\t,\r,\u000B]", " ");
		}else {
			title = msg;
		}
		sb.append(slideId).append(" ").append(title);
		final String label = sb.toString();
		final Drawable thumbDrawable = thumbnailAdapter.getDrawable(position);
		
		itemView.setText(label);
		itemView.setTextColor(itemView.getTextColors().withAlpha(alpha));
		itemView.setTypeface(itemView.getTypeface(), typeface);
		itemView.setCompoundDrawablesWithIntrinsicBounds(thumbDrawable, null, null, null);
	}

	private static String getSlideTitle(final Slide slide) {
		if (slide != null) {
			// get title placeholder
			IShape title = null;
			final IShapeList shapes = SlideLayoutUtil.getPlaceholdersByIndex(slide, 0); 
			if (shapes != null && shapes.size() > 0) {
				title = shapes.get(0);
			}
			if (title == null) {
				// get text placeholder
				final IShapeList texts = SlideLayoutUtil.getPlaceholdersByIndex(slide, -3);
				if (texts != null && texts.size() > 0) {
					int type;
					int role;
					boolean isText;
					for (int i = 0; i < texts.size(); i++) {
						type = PlaceholderUtil.getPlaceholderType(texts.get(i));
						role = PlaceholderUtil.getPlaceholderRole(type);
						isText = PlaceholderUtil.isTextPlaceholderType(type);
						if (role == 0 && isText) {
							title = texts.get(i);
							break;
						}
					}
				}
			}

			// get text document
			DefaultStyledDocument doc = null;
			doc = PlaceholderUtil.getDocument((PlaceholderUtil.isTextPlaceholder(title)) ? title : null);
			if (doc != null) {
				try {
					return doc.getText(0, doc.getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * destroy() 메소드입니다.<br>
	 *
	 */
	public void destroy() {
		if (itemViews != null) {
			itemViews.clear();
		}
		
		thumbnailAdapter.destroy();
	}

	/**
	 * findItemPosition() 메소드입니다.<br>
	 *
	 * @param slideId 슬라이드 아이디
	 * @return 슬라이드 포지션
	 */
	public int findItemPosition(final int slideId) {
		return slideId;
	}

	@Override
	public int getCount() {
		final AsyncShowDoc doc = core.getDocumentController().getAsyncShowDoc();
		
		return (doc != null) ? doc.getTotalSlideCount() : 0;
	}

	@Override
	public Object getItem(final int position) {
		final AsyncShowDoc doc = core.getDocumentController().getAsyncShowDoc();
		
		return (doc != null) ? doc.getSlide(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final Context context = parent.getContext();
		final HashMap<Integer, TextView> views = itemViews;
		final TextView itemView;
		
		if (convertView instanceof TextView) {
			itemView = (TextView)convertView;
			
			final Iterator<Integer> iterator = views.keySet().iterator();
			
			while (iterator.hasNext()) {
				final Integer index = iterator.next();
				
				if (itemView == views.get(index)) {
					thumbnailAdapter.ungetDrawable(index, itemView.getCompoundDrawables()[0]);
					views.remove(index);
					
					break;
				}
			}
		} else {
			itemView = (TextView)LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
			itemView.setSingleLine();
			itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemView.setCompoundDrawablePadding(10);
		}
		
		views.put(position, itemView);
		
		fillUpItem(position, itemView);
		
		return itemView;
	}

	public void onDrawableCountChanged(final int count) {
		// Do nothing.
	}

	@Override
	public void onDrawableInvalidated(final int index) {
		final TextView itemView = itemViews.get(index);
		
		if (itemView != null) {
			fillUpItem(index, itemView);
		} else {
			thumbnailAdapter.ungetDrawable(index, null);
		}
	}

	@Override
	public void onDrawableSizeChanged(final int width, final int height) {
		// Do nothing.
	}

	/**
	 * refresh() 메소드입니다.<br>
	 *
	 * @param slideId 슬라이드 아이디
	 */
	public void refresh(final int slideId) {
		refresh(slideId, getCount());
	}

	/**
	 * refresh() 메소드입니다.<br>
	 *
	 * @param startSlideId 시작 슬라이드아이디
	 * @param endSlideId 끝 슬라이드아이디
	 */
	public void refresh(final int startSlideId, final int endSlideId) {
		for (int i = startSlideId; i <= endSlideId; i++) {
			final TextView itemView = itemViews.remove(i);
			
			if (itemView != null) {
				thumbnailAdapter.ungetDrawable(i, null);
			}
		}
		
		notifyDataSetChanged();
	}

	/**
	 * refreshAll() 메소드입니다.<br>
	 *
	 */
	public void refreshAll() {
		for (Integer index : itemViews.keySet()) {
			thumbnailAdapter.ungetDrawable(index, null);
		}
		
		itemViews.clear();
	}
}

package com.tf.thinkdroid.show.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tf.thinkdroid.show.R;

/**
 * A board shown over the activity's screen (the slide show, for one), holding a title and content
 * views. Its view is the inflated stub {@code show_ui_front_board_stub} of the activity's layout.
 */
public class FrontBoard {

	/** Called when the board is hidden. */
	public interface OnHideListener {
		void onHide();
	}

	/**
	 * Both fades take 300 ms: showing goes from transparent to opaque, hiding the reverse.
	 */
	final Animation showAnimation;
	private final Animation hideAnimation;
	private final Activity activity;
	private OnHideListener onHideListener;

	public FrontBoard(Activity activity) {
		this.activity = activity;
		showAnimation = new AlphaAnimation(0f, 1f);
		showAnimation.setDuration(300);
		hideAnimation = new AlphaAnimation(1f, 0f);
		hideAnimation.setDuration(300);
	}

	/** Returns the board's view, inflating it on first use; null if the layout has none. */
	View getBoardView() {
		// Once the stub has been inflated, the board is found by its own id. It must not be
		// inflated again, because a ViewStub takes itself out of its parent when it inflates.
		View board = activity.findViewById(R.id.show_ui_front_board);
		if (board == null) {
			View stub = activity.findViewById(R.id.show_ui_front_board_stub);
			if (stub instanceof ViewStub) {
				board = ((ViewStub) stub).inflate();
			}
		}
		return board;
	}

	/** Returns the board's content view, inflating its stub on first use; null if there is none. */
	private ViewGroup getContentView() {
		View board = getBoardView();
		if (board == null) {
			return null;
		}
		View content = board.findViewById(R.id.show_ui_front_board_content);
		if (content == null) {
			View stub = board.findViewById(R.id.show_ui_front_board_content_stub);
			if (stub instanceof ViewStub) {
				content = ((ViewStub) stub).inflate();
			}
		}
		// The content layout must be a ViewGroup, or this cast throws.
		return (ViewGroup) content;
	}

	void setTitle(String title) {
		View board = getBoardView();
		if (board != null) {
			TextView titleView = (TextView) board.findViewById(R.id.show_ui_front_board_title);
			if (titleView != null) {
				titleView.setText(title);
				// A null title hides the title view, so it takes no space.
				titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
			}
		}
	}

	void setContent(View contentView) {
		setContent(contentView, null);
	}

	/** Puts the views into the board, the old view under the content view. */
	void setContent(View contentView, View oldView) {
		ViewGroup content = getContentView();
		if (content == null) {
			return;
		}
		// The old view is added before the content view, so the content is drawn on top of it.
		content.removeAllViews();
		if (oldView != null) {
			detach(oldView);
			content.addView(oldView);
		}
		if (contentView != null) {
			detach(contentView);
			content.addView(contentView);
		}
	}

	/**
	 * A view can have only one parent, and addView throws if it already has one. So each view is
	 * first taken out of wherever it sits.
	 */
	private static void detach(View view) {
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	void setOnHideListener(OnHideListener listener) {
		this.onHideListener = listener;
	}

	/** Shows the board with a title over the content. */
	public void show(View contentView, String title, OnHideListener listener) {
		// The work is posted to the UI thread, so show may be called from any thread.
		activity.runOnUiThread(new ShowRunner(this, contentView, title, listener));
	}

	/** Shows the board with the content over the old view. */
	public void show(View contentView, View oldView, OnHideListener listener) {
		activity.runOnUiThread(new ShowRunner_(this, contentView, oldView, listener));
	}

	public boolean isShown() {
		// Looks the board up without inflating it, so asking never creates the view.
		View board = activity.findViewById(R.id.show_ui_front_board);
		return board != null && board.getVisibility() == View.VISIBLE;
	}

	/** Hides the board and tells the hide listener. */
	public void hide() {
		View board = activity.findViewById(R.id.show_ui_front_board);
		if (board != null && board.getVisibility() == View.VISIBLE) {
			// The fade-out still plays after the view becomes GONE, because the parent keeps
			// drawing a child while its animation runs.
			board.startAnimation(hideAnimation);
			board.setVisibility(View.GONE);
			// The listener is cleared before it is called. A listener set during onHide is
			// therefore kept, and no listener is told twice.
			OnHideListener listener = onHideListener;
			onHideListener = null;
			if (listener != null) {
				listener.onHide();
			}
		}
	}
}

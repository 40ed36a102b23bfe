/*
 * Keeps context menus keyed by menu id and their buttons keyed by button id, and creates a menu
 * the first time a button is added under its id. A button may open a second popup, a color chooser
 * or a table insert/delete editor. When clicked, such a button shows that popup at a stored or
 * computed position and then dismisses the current context menu. Callers choose the current menu
 * with setCurrentContextMenu, show menus by id, and may record a popup position with the longer
 * showAtLocation; dismissCurrentContextMenu clears that position.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.IPopupContainer;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchListGroupButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;
import com.tf.thinkdroid.common.widget.popup.KPopup;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.popup.KPopupGroupSeperator;
import com.tf.thinkdroid.common.widget.popup.NaturalColorChooser;

import java.util.ArrayList;
import java.util.HashMap;

public class ContextMenuContainer {
	/**
	 * One menu per menu id, created lazily by addContextMenuItem.
	 */
	protected HashMap<Integer, TFContextMenu> mContextMenus;
	/**
	 * Buttons by button id across all menus, so a repeated button id replaces the earlier entry
	 * even when it sits in another menu.
	 */
	protected HashMap<Integer, View> mViewMap;

	protected int mUISetType;
	/**
	 * Integer.MIN_VALUE marks that no current menu has been chosen; lookups then find nothing
	 * unless a menu was added under that id.
	 */
	protected int mCurrentContextMenuId;

	/**
	 * Buttons use this stored position only when both coordinates are non-null.
	 */
	protected Integer popupPositonX;
	protected Integer popupPositonY;

	protected Context mContext;

	/** 생성자 */
	public ContextMenuContainer(Context context, int uisetType) {
		mContextMenus = new HashMap<Integer, TFContextMenu>();
		mViewMap = new HashMap<Integer, View>();
		mCurrentContextMenuId = Integer.MIN_VALUE;
		// This zero is overwritten by the constructor argument below.
		mUISetType = 0;

		popupPositonX = null;
		popupPositonY = null;

		mContext = context;
		mUISetType = uisetType;
	}

	private void addContextMenuItem(int id, ViewGroup viewgroup) {
		TFContextMenu menu;

		// The first button added under an id creates its menu; later ones are appended to the same
		// menu in call order.
		if (!mContextMenus.containsKey(id)) {
			menu = new TFContextMenu(mContext);
			mContextMenus.put(id, menu);
		} else {
			menu = mContextMenus.get(id);
		}

		menu.addView(viewgroup);
	}

	private TFPopupWindow createPopupWindow(){
		final TFPopupWindow result = new TFPopupWindow(mContext);

		// UI set 7 is used on Honeycomb (API 11) and later and set 0 before it; the popup
		// background takes the set's first three popup colors.
		int uiSetType = 0;

		// Android 3.0 or higher
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			uiSetType = 7;
		}
		ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(mContext, uiSetType);

		int[] color = uiSet.getPopupWindowColors();
		result.setBackground(color[0], color[1], color[2]);

		return result;
	}

	public final void addContextMenuItem(final int menuId, final int btnId, final String btnLabel) {
		// A plain button has no popup, so its click goes through to TouchTextButton.onClick.
		ContextMenuButton btn = new ContextMenuButton(mContext, menuId, btnId, btnLabel, null, null);

		mViewMap.put(btnId, btn);
		addContextMenuItem(menuId, btn);
	}

	public final void addContextMenuItemUsingColorChooser(final int menuId, final int btnId, final String btnLabel
			, boolean firstletter, boolean isFillColor, boolean isLineColor, IStateConnector target) {
		/** 기본 버튼 생성 */
		ContextMenuButton btn = new ContextMenuButton(mContext, menuId, btnId, btnLabel, null, null);

		/** 칼라셀렉터 생성 */
		KPopupContentViewCreator creator = new KPopupContentViewCreator(mContext);
		// The chooser views start from black and are placed in a flippable KPopup.
		ArrayList<View> views = creator.createColorViews(btnId, Color.BLACK, firstletter, isFillColor, isLineColor);

		KPopup container = new KPopup(mContext);
		container.setOrientation(LinearLayout.VERTICAL);
		container.addFlippableView(views);

		TFPopupWindow popup = createPopupWindow();

		popup.setCaptionName(mContext.getResources().getString(R.string.caption_standard_color));

		popup.setContentView(container);
		// On dismiss the popup goes back to its first view, so the next open starts from the
		// start.
		popup.setOnDismissListener(new PopupDismissListener(popup));

		btn.setPopupOnClick(popup);

		// The connector is told of the button when the popup opens and is disconnected by
		// onPopupDismiss.
		btn.setStateConnector(target);

		mViewMap.put(btnId, btn);
		addContextMenuItem(menuId, btn);
	}

	public final void addContextMenuItemUsingTableCellEditor(final int menuId, final int btnId, final String btnLabel) {
		/** 기본 버튼 생성 */
		ContextMenuButton btn = new ContextMenuButton(mContext, menuId, btnId, btnLabel, null, null);

		/** 테이블 에디터 생성 */
		KPopupContentViewCreator creator = new KPopupContentViewCreator(mContext);

		KPopup container = new KPopup(creator.context);
		container.setOrientation(LinearLayout.VERTICAL);

		// 메시지 문구 추가
		container.addPopupItem(creator.createCaptionGroupView(creator.res.getString(R.string.insert)));
		container.addPopupItem(creator.createInsertGroupButton());
		container.addPopupItem(new KPopupGroupSeperator(creator.context));

		// 메시지 문구 추가
		container.addPopupItem(creator.createCaptionGroupView(creator.res.getString(R.string.delete)));

		PopupItemProperties properties = new PopupItemProperties();
		// The delete actions' view ids are looked up by resource name at run time, and both use -1
		// as their parent id.
		properties.addItemProperties(-1, ResourceUtils.getId(creator.context, "show_action_format_shape_table_delete_row", "id"), creator.res.getDrawable(R.drawable.btn_table_delete_row));
		properties.addItemProperties(-1, ResourceUtils.getId(creator.context, "show_action_format_shape_table_delete_column", "id"), creator.res.getDrawable(R.drawable.btn_table_delete_col));

		container.addPopupItem(new TouchListGroupButton(creator.context, -1, null, null, null, properties.getPropertySet()));

		TFPopupWindow popup = createPopupWindow();

		popup.setCaptionName(btnLabel);

		popup.setContentView(container);

		btn.setPopupOnClick(popup);

		mViewMap.put(btnId, btn);
		addContextMenuItem(menuId, btn);
	}

	public final void addContextMenuItemUsingTableEditor(final int menuId, final int btnId, final String btnLabel) {
		/** 기본 버튼 생성 */
		ContextMenuButton btn = new ContextMenuButton(mContext, menuId, btnId, btnLabel, null, null);

		/** 테이블 에디터 생성 */
		KPopupContentViewCreator creator = new KPopupContentViewCreator(mContext);

		KPopup container = new KPopup(creator.context);
		container.setOrientation(LinearLayout.VERTICAL);

		// 메시지 문구 추가
		container.addPopupItem(creator.createCaptionGroupView(creator.res.getString(R.string.insert)));
		container.addPopupItem(creator.createInsertGroupButton());

		TFPopupWindow popup = createPopupWindow();

		popup.setCaptionName(btnLabel);

		popup.setContentView(container);

		btn.setPopupOnClick(popup);

		mViewMap.put(btnId, btn);
		addContextMenuItem(menuId, btn);
	}

	/** 현재 ContextMenu를 삭제 및 값을 조기화 합니다. */
	public final void dismissCurrentContextMenu() {
		// Any Throwable is caught and printed, so a failed dismiss never reaches the caller.
		try {
			// The stored position is cleared even when no current menu exists.
			popupPositonX = null;
			popupPositonY = null;

			TFContextMenu menu = getContextMenu(mCurrentContextMenuId);
			if (menu != null) {
				menu.dismiss();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public TFContextMenu getContextMenu(int id) {
		TFContextMenu menu;
		menu = mContextMenus.get(id);
		return menu;
	}

	/** 현재 ContextMenu를 반환합니다. */
	public final TFContextMenu getCurrentContextMenu() {
		return getContextMenu(mCurrentContextMenuId);
	}

	/** ContextMenu를 보여줄것인지를 판단하기 위해 호출됩니다. */
	public final boolean isValidArrowPosition(int id, int x, int y, int disappearedButtons) {
		TFContextMenu menu = getContextMenu(id);

		// An unknown id gives true, so a missing menu never blocks showing.
		if (menu != null) {
			return menu.isValidArrowPosition(x, y, disappearedButtons);
		} else {
			return true;
		}
	}

	public final void setContextMenuItemTitle(int id, int btnId, String title) {
		TFContextMenu menu = getContextMenu(id);
		// The id must name an added menu; getContextMenu returns null otherwise and this call
		// throws a NullPointerException.
		menu.setTitle(btnId, title);
	}

	public final void setContextMenuItemVisibility(int id, int btnId, int visibility) {
		TFContextMenu menu = getContextMenu(id);
		menu.setVisibility(btnId, visibility);
	}

	/** 현재 ContextMenu를 설정합니다. */
	public final void setCurrentContextMenu(int id) {
		this.mCurrentContextMenuId = id;
	}

	public final boolean showAtLocation(int id, View parent, int gravity, int x, int y) {
		TFContextMenu menu = getContextMenu(id);
		if (menu != null) {
			menu.showAtLocation(parent, gravity, x, y);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The position is stored only when the menu exists and was shown; until the next dismiss,
	 * popup buttons open at it.
	 */
	public final boolean showAtLocation(int id, View parent, int gravity, int x, int y, Integer popupPositonX, Integer popupPositonY) {
		TFContextMenu menu = getContextMenu(id);

		if (menu != null) {
			menu.showAtLocation(parent, gravity, x, y);

			this.popupPositonX = popupPositonX;
			this.popupPositonY = popupPositonY;
			return true;
		} else {
			return false;
		}
	}

	public final void updateColorChooser(final int id, final int color) {
		// Only buttons with a popup window have content to search; for the color chooser buttons
		// that content is a KPopup holding a flipper.
		ContextMenuButton btn = (ContextMenuButton)mViewMap.get(id);

		if (btn != null) {
			KPopup container = (KPopup)btn.getPopupWindow().getContentView();

			// Every flipper child is scanned, and within each flipper only the first
			// NaturalColorChooser is updated.
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child instanceof KPopup.AnimatedFlipper) {
					int childCount = ((KPopup.AnimatedFlipper)child).getChildCount();
					for (int j = 0; j < childCount; j++) {
						View grandChild = ((KPopup.AnimatedFlipper)child).getChildAt(j);
						if (grandChild instanceof NaturalColorChooser) {
							((NaturalColorChooser)grandChild).updateColor(color);
							break;
						}
					}
				}
			}
		}
	}

	// Returns the popup to its first view when it is dismissed.
	private final class PopupDismissListener implements PopupWindow.OnDismissListener {
		TFPopupWindow popupWindow;

		PopupDismissListener(TFPopupWindow popup) {
			popupWindow = popup;
		}

		public final void onDismiss() {
			View contentView = popupWindow.getContentView();
			if (contentView != null && contentView instanceof KPopup) {
				KPopup popup = (KPopup)contentView;
				popup.gotoFirstView();
			}
		}
	}

	/**
	 * A single-line, ellipsized context menu entry that either acts as a plain TouchTextButton or
	 * opens its own popup, and always closes the current context menu after a click.
	 */
	private final class ContextMenuButton extends TouchTextButton implements IPopupContainer {
		private TFPopupWindow mPopup;
		private IStateConnector mStateConnector;

		/**
		 * The fallback position stays in use only when no stored position exists and the clicked
		 * view has no View parent.
		 */
		private final int DEFAULT_POS_X = 100;
		private final int DEFAULT_POS_Y = 100;

		public ContextMenuButton(Context context, int pId, int id, String title, Drawable drawable, Integer g) {
			super(context, pId, id, title, null, null);
			/** padding값이 따로 정의되어 사용되어 지는 값으로 인해 리셋시켜줍니다. */
			setPadding(0, 0, 0, 0);
			mTextView.setPadding(6, 6, 6, 6);

			mTextView.setSingleLine(true);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);

			setTitle(title);
		}

		public final TFPopupWindow getPopupWindow() {
			return mPopup;
		}

		public final void onClick(View paramView) {
			if (mPopup == null) {
				/** 결과적으로 TouchTextButton의 onClick을 호출하는 독특한 형태.. */
				super.onClick(paramView);
			} else {
				int[] location = new int[2];

				location[0] = DEFAULT_POS_X;
				location[1] = DEFAULT_POS_Y;

				// A stored position wins; otherwise the parent's on-screen location is used; for
				// example a parent at (40, 300) opens the popup there.
				if (popupPositonX != null && popupPositonY != null) {
					location[0] = popupPositonX;
					location[1] = popupPositonY;
				} else {
					ViewParent parent = paramView.getParent();

					if (parent != null && parent instanceof View) {
						((View)parent).getLocationOnScreen(location);
					}
				}

				if (mStateConnector != null) {
					mStateConnector.connect(this);
				}

				// The decor view anchors the popup and NO_GRAVITY is used, so the coordinates are
				// taken as a screen position.
				mPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1]);
			}

			// The context menu is closed on both paths, after the popup, if any, has opened.
			dismissCurrentContextMenu();
		}

		public final void onPopupDismiss() {
			// Only a popup that is showing is handled; the connector is disconnected before the
			// popup is dismissed.
			if (mPopup != null && mPopup.isShowing()) {
				if (mStateConnector != null) {
					mStateConnector.disconnect();
				}

				mPopup.dismiss();
			}
		}

		public final void setPopupOnClick(TFPopupWindow popup) {
			// A null popup is ignored and any earlier popup is kept; the popup is sized to its
			// content.
			if (popup != null) {
				mPopup = popup;

				mPopup.setPopupWidth(LayoutParams.WRAP_CONTENT);
				mPopup.setPopupHeight(LayoutParams.WRAP_CONTENT);
			}
		}

		public final void setStateConnector(IStateConnector connector) {
			mStateConnector = connector;
		}

		/**
		 * Called from the TouchTextButton constructor before this class's own fields are set, so
		 * it only touches base fields: white text, dark gray when disabled, size 15 on API 11 and
		 * later and 14 before it.
		 */
		public final void setUISet() {
			ENABLE_ITEM_TEXT_COLOR = Color.WHITE;
			DISABLE_ITEM_TEXT_COLOR = Color.DKGRAY;

			// Android 3.0 or higher
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
				DEFAULT_ITEM_TEXT_SIZE = 15;
			} else {
				DEFAULT_ITEM_TEXT_SIZE = 14;
			}
		}
	}
}

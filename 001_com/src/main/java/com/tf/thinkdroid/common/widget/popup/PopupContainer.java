/*
 * Builds and runs a set of drop-down submenus, one TFPopupWindow per submenu type, each holding a
 * vertical KPopup that lists touch items. The add methods create a submenu's window when its first
 * item arrives and append to it after that, while depth buttons keep their own sub-depth content
 * that other items can be added or moved into. Items are found by action ID through a search of
 * every popup, then of every sub-depth content, with hits kept in a soft-reference cache. Group
 * lists let toggleGroupItem clear the other members of a group. The current submenu ID, the depth
 * counter and the closable flag together decide what closeCurrentSubmenu, addContents and the
 * dismiss listener act on.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.system.DisplayInfo;
import com.tf.thinkdroid.common.widget.IOnPreparePopupWindowListener;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchDepthButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.actionitem.TouchListButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchListGroupButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchSeekableItem;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * PopupContainer contains a collection of KPopup. When each menu is selected, it is 
 * shown as PopupContent.<br>
 * 
 * *** IMPORTANT ***
 * The ID of view should be unique 
 *
 */
public class PopupContainer implements Fragile, ISubMenuContainer {
	/**
	 * Tag key under which each flippable view stores its action name; addContents reads the tag
	 * with getTag and passes the string to KPopup.showNextView.
	 */
	public static final int ACTION_NAME_KEY = 222222222;
	/**
	 * Selector values for getScreenSize; any other value makes it return 0.
	 */
	private final int SCREEN_WIDTH = 1;
	private final int SCREEN_HEIGHT = 2;
	/**
	 * Submenu type to window; filled lazily by addPopupItems, and createPopupList puts a new
	 * window over any existing entry for the same type.
	 */
	private HashMap<Integer, TFPopupWindow> mPopupWindows = new HashMap<Integer, TFPopupWindow>();
	/**
	 * Group ID to the action IDs in it; addGroupItem appends without checking, so an action
	 * registered twice is listed twice.
	 */
	private HashMap<Integer, ArrayList<Integer>> mGroups = new HashMap<Integer, ArrayList<Integer>>();
	/**
	 * Action ID to item view, held softly so views can be reclaimed; a cleared reference sends
	 * getItem back to a full search.
	 */
	private HashMap<Integer, SoftReference<View>> VIEW_CACHE = new HashMap<Integer, SoftReference<View>>();
	/**
	 * Action ID to views placed through the depth methods; a lookup treats an entry as a possible
	 * parent only if it is a TouchDepthButton.
	 */
	private HashMap<Integer, View> mDepthItems = new HashMap<Integer, View>();
	/**
	 * Cached by getPopupBackgroundDrawable; stays null until a lookup succeeds.
	 */
	private Drawable mBackgroundDrawable;
	/**
	 * Integer.MIN_VALUE means no submenu has been set, and getCurrentSubmenu then returns null.
	 */
	private int currentSubmenuId = Integer.MIN_VALUE;
	
	/**
	 * When false, the next close at depth 0 only sets this back to true and leaves the window
	 * open; addContents clears it.
	 */
	private boolean isSubmenuClosable = true;
	private ISubmenuUpdateListener submenuListener;
	/**
	 * Raised by addDepth and lowered by subDepth; while it is non-zero, closeCurrentSubmenu steps
	 * back inside the flipper instead of dismissing.
	 */
	private int depth = 0;
	/**
	 * Last parent of an attached anchor, used to attach a detached anchor for a moment so it can
	 * be shown against.
	 */
	private ViewGroup parent;
	private IOnPreparePopupWindowListener popupWindowListener;
	private Context context;
	/**
	 * Static, so every instance shares it, and the first name stored for a key is the one kept.
	 */
	private static HashMap<Integer, String> captionNames = new HashMap<Integer, String>();
	
	/**
	 * Windows are created on demand, so the constructor only stores the context that every item
	 * view is built with.
	 */
	public PopupContainer(Context context, int initialPopupCount) {
		this.context = context;
	}

	
	/**
	 * Registers the group membership of every property set that has a group ID.
	 * @param itemList
	 * 
	 * */
	private void addGroupItem(ArrayList<PopupItemProperties.PropertySet> itemList){
		// Only property sets with a non-null group ID are registered, under their own action ID.
		for(int i=0; i<itemList.size(); i++){
			PopupItemProperties.PropertySet p = itemList.get(i);
			Integer groupID = p.getGroupID();
			if(groupID != null){
				addGroupItem(p.getActionID(), groupID.intValue());
			}
		}
	}


	/**
	 * If no window exists yet, createPopupList builds one with this view as its first item;
	 * otherwise the view is appended to the existing KPopup, and it is dropped if the content is
	 * not a KPopup.
	 */
	private void addPopupItems(int submenuType, ViewGroup view){
		if(!mPopupWindows.containsKey(submenuType)){
			createPopupList(submenuType, view);
		} else {
			TFPopupWindow popup = mPopupWindows.get(submenuType);
			Object obj = popup.getContentView();
			if(obj instanceof KPopup){
				((KPopup) obj).addPopupItem(view, submenuType);
			}
		}
	}
	
	
	/**
	 * add views to caption group view
	 * @param menuId
	 * @param itemViewIds
	 * @param captionViewGroup
	 */
	private void addViewsToCaptionGroupView(int menuId, int[] itemViewIds, CaptionViewGroup captionViewGroup) {
		
		// Each found view is removed from the KPopup before it is added to the caption group,
		// because an Android view can have only one parent. IDs that are not found are skipped.
		if(mPopupWindows.containsKey(menuId)){
			TFPopupWindow tfPopupWindow = mPopupWindows.get(menuId);
			Object obj = tfPopupWindow.getContentView();
			if(obj instanceof KPopup){
				for(int i=0; i<itemViewIds.length; i++){
					final View view = getItem(itemViewIds[i]);
					if(view != null){
						((KPopup) obj).removePopupItem(view);
						captionViewGroup.addView(view);
					}
				}
			}
		}
	}

	/**
	 * Unknown keys get the default text "Caption".
	 */
	public static String getCaptionName(int actionId) {
		return captionNames.containsKey(actionId) ? captionNames.get(actionId) : "Caption";
	}
	
	/**
	 * get the popup item view
	 * @param actionId
	 * @return
	 */
	private View getItem(int actionId) {

		// The cache is checked first. On a miss, every popup content view is searched with
		// findViewById, then every depth button's sub-depth content. HashMap order is unspecified,
		// so with duplicate IDs the first view found is arbitrary, which is why IDs must be
		// unique.
		SoftReference<View> smv = VIEW_CACHE.get(actionId);
		View item = smv != null ? smv.get() : null;
		if(item == null) {
			Iterator<Integer> iterator = mPopupWindows.keySet().iterator();
			while(iterator.hasNext()) {
				TFPopupWindow popupWindow = mPopupWindows.get(iterator.next());
				if(popupWindow == null) {
					continue;
				}
				
				View contentView = popupWindow.getContentView();
				item = contentView.findViewById(actionId);
				
				if(item != null) {
					break;
				}
			}
			//Popup item may be inside the DepthItems
			if(item == null){
				// Second pass for items held only in a depth button's sub-depth content view.
				Iterator<Integer> depthIterator = mDepthItems.keySet().iterator();
				while(depthIterator.hasNext()){
					Object depthContent = mDepthItems.get(depthIterator.next());
					
					if(depthContent == null){
						continue;
					}
					
					if(depthContent instanceof TouchDepthButton){
						View subDepthContentView = ((TouchDepthButton)depthContent).getSubDepthContentView();
						item = subDepthContentView.findViewById(actionId);
						if(item != null){
							break;
						}
					}
				}
			}
			// Only hits are cached, so an ID that is not found is searched again on the next call.
			if(item != null) {
				VIEW_CACHE.put(actionId, new SoftReference<View>(item));
			}
		}
		
		return item;
	}

	/**
	 * Later calls for a menu type that already has a name are ignored.
	 */
	public static void putCaptionName(int menuType, String captionName) {
		if(!captionNames.containsKey(menuType)){
			captionNames.put(menuType, captionName);
		}
	}
	
	/**
	 * Shows PopupWindow as dropdow from anchor view.
	 * @param popupWindow
	 * @param anchor
	 */
	private void showAsDropDown(TFPopupWindow popupWindow, View anchor){
		
 		
		// A null anchor falls back to the action bar anchor, which requires the context to be a
		// TFActivity.
		if (anchor == null) {
			anchor = ((TFActivity) context).getActionbarManager().getAnchor();
		}

		// A detached anchor is added hidden to the remembered parent, shown against and then
		// removed. If no parent has been recorded yet, nothing is shown.
		if (anchor.getParent() == null) {
			if (parent != null) {
				anchor.setVisibility(View.GONE);
				parent.addView(anchor);
				popupWindow.showAsDropDown(anchor);
				parent.removeView(anchor);
			}
		} else {
			// Remembers this parent for later anchors that have none.
			parent = (ViewGroup) anchor.getParent();
			popupWindow.showAsDropDown(anchor);
		}
	}
	
	@Override
	public void addCheckableItem(int parentId, int actionId, String textTitle, Drawable icon) {
		addCheckableItem(parentId, actionId, textTitle, icon, null);		
	}

	@Override
	public void addCheckableItem(int parentId, int actionId, String textTitle, Drawable icon, Integer groupId) {
		// Registers the group so that toggleGroupItem can later clear the other checkable items in
		// it.
		addPopupItems(parentId, new TouchTextButton(context, parentId, actionId, textTitle, icon, groupId, true));
		if(groupId != null){
			addGroupItem(actionId, groupId.intValue());
		}
	}
	
	@Override
	public void addColorItem(int submenuType, int actionID, String textName, Drawable iconDrawable, boolean themeCheck, boolean standardCheck, boolean noColorCheck, Boolean isSelected) {
		addPopupItems(submenuType, new TouchColorButton(context, submenuType, actionID, textName, iconDrawable, themeCheck, standardCheck, noColorCheck, isSelected, false));
	}

	
	@Override
	public void addContents(Object object){
		// Shows one flipped view by default.
		addContents(object, 1);
	}
	
	@Override
	public void addContents(Object object, int flipCount){
		// The object must be an ArrayList of views, and setCurrentSubmenu must already name a
		// registered window. flipCount is clamped to the range 1 through the list size: for 3
		// views, 5 becomes 3 and 0 becomes 1. showNextView is called that many times.
		@SuppressWarnings("unchecked")
		final
		ArrayList<View> flippableViews = (ArrayList<View>)object;
		
		final TFPopupWindow submenu = getCurrentSubmenu();
		final View contentView = submenu.getContentView();
		
		if(contentView instanceof KPopup){
			final KPopup popup = (KPopup)contentView;
			popup.removeFlippableView();
			popup.addFlippableView(flippableViews);
			
			if(flipCount <= 0) {
				flipCount = 1;
			} else if(flipCount > flippableViews.size()) {
				flipCount = flippableViews.size();
			}
			
			for(int i=0; i<flipCount; i++) {
				View flippableView = flippableViews.get(0);

				final String tag = (String) flippableView.getTag(ACTION_NAME_KEY);
				popup.showNextView(tag);
			}
			// Makes the first following close at depth 0 only re-arm closing, so the pushed
			// content is not dismissed at once.
			setSubmenuClosable(false);
		}
	}

	@Override
	public void addDepth() {
		depth++;
	}

	@Override
	public void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, Integer groupID, boolean hasCheck, boolean hasRightArrow) {
		// Recorded in mDepthItems so the sub-depth methods can find this button as a parent by its
		// action ID.
		TouchDepthButton depthButton = new TouchDepthButton(context, parentID, submenuType, actionID, textName, iconDrawble, groupID, hasCheck, hasRightArrow);
		addPopupItems(submenuType, depthButton);
		
		if(groupID != null){
			addGroupItem(actionID, groupID.intValue());
		}
		
		mDepthItems.put(actionID, depthButton);
	}
	
	@Override
	public void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, Integer groupID, boolean hasCheck, boolean hasRightArrow, ArrayList<View> flippableViews) {
		// Same as the method above, except that the button also carries the given flippable views.
		TouchDepthButton depthButton = new TouchDepthButton(context, parentID, submenuType, actionID, textName, iconDrawble, groupID, hasCheck, hasRightArrow, flippableViews, (byte) 0);
		addPopupItems(submenuType, depthButton);
		
		if(groupID != null){
			addGroupItem(actionID, groupID.intValue());
		}
		
		mDepthItems.put(actionID, depthButton);
	}

	@Override
	public void addDepthItem(int parentID, final int submenuType, int actionID, String textName, Drawable iconDrawble, boolean hasCheck, boolean hasRightArrow) {
		addDepthItem(parentID, submenuType, actionID, textName, iconDrawble, null, hasCheck, hasRightArrow);
	}
	
	@Override
	public void addDepthItem(int parentID, int submenuType, int actionID, String textName, Drawable iconDrawble, boolean hasCheck, boolean hasRightArrow, ArrayList<View> flippableViews) {
		addDepthItem(parentID, submenuType, actionID, textName, iconDrawble, null, hasCheck, hasRightArrow, flippableViews);
	}
	
	@Override
	public void addGroupItem(int actionId, int groupId) {
		// The group list is created when its first member is added.
		ArrayList<Integer> groups = mGroups.get(groupId);
		if(groups == null){
			groups = new ArrayList<Integer>();
			mGroups.put(groupId, groups);
		}
		groups.add(actionId);
	}
	
	@Override
	public void addGroupSeparator(int submenuType) {
		// The separator is added as an ordinary item view in the submenu's list.
		ViewGroup view = new KPopupGroupSeperator(context);
		
		addPopupItems(submenuType, view);
	}

	@Override
	public void addListGroupItem(int submenuType, int actionID, String textName, Drawable iconDrawable, PopupItemProperties itemProperties) {
		// Groups come from the property set, not from actionID.
		addPopupItems(submenuType, new TouchListGroupButton(context, submenuType, actionID, textName, iconDrawable, itemProperties.getPropertySet()));
		addGroupItem(itemProperties.getPropertySet());
	}

	@Override
	public void addListGroupItem(int submenuType, String textName, Drawable iconDrawable, PopupItemProperties itemProperties) {
		// Same as above, with no action ID given to the button.
		addPopupItems(submenuType, new TouchListGroupButton(context, submenuType, null, textName, iconDrawable, itemProperties.getPropertySet()));
		addGroupItem(itemProperties.getPropertySet());
	}
	
	@Override
	public void addListItem(int submenuType, int actionID, String textName, Drawable iconDrawable, PopupItemProperties itemProperties) {
		// Groups are registered from the property set, as for list group items.
		addPopupItems(submenuType, new TouchListButton(context, actionID, textName, iconDrawable, itemProperties.getPropertySet()));
		addGroupItem(itemProperties.getPropertySet());
	}
	
	@Override
	public void addListItem(int submenuType, String textName, Drawable iconDrawable, PopupItemProperties itemProperties) {
		addPopupItems(submenuType, new TouchListButton(context, null, textName, iconDrawable, itemProperties.getPropertySet()));
		addGroupItem(itemProperties.getPropertySet());
	}
	
	@Override
	public void addSeekableItem(int parentId, int actionId, String textTitle, Drawable icon) {
	}
	
	/**
	 * The processor is passed to the seekable item that is added to the parent submenu.
	 */
	@Override
	public void addSeekableItem(int parentId, int actionId, String textTitle, Drawable icon, final SeekbarProcessor processor) {
		addPopupItems(parentId, new TouchSeekableItem(context, parentId, actionId, textTitle, icon, processor));
	}

	@Override
	public void addSubDepthDepthItem(int submenuType, int parentDepthID, int actionID, String textName, Drawable iconDrawble, boolean hasRightArrow) {
		// Ignored unless parentDepthID names a registered TouchDepthButton. The new button goes
		// into the parent's sub-depth content and is registered so it can be a parent in turn.
		Object depthContent = mDepthItems.get(parentDepthID);
		if(depthContent instanceof TouchDepthButton){
			
			TouchDepthButton parentDepthItem = (TouchDepthButton)depthContent;
			TouchDepthButton depthButton = new TouchDepthButton(context, submenuType, parentDepthID, actionID, textName, iconDrawble, null, hasRightArrow, true);
			parentDepthItem.getSubDepthContentView().addView(depthButton);
			
			mDepthItems.put(actionID, depthButton);
		}
	}
	
	@Override
	public void addSubDepthItems(int submenuType, int parentDepthID, int[] itemViewIds) {
		
		// Moves existing items out of the submenu's KPopup into the parent's sub-depth content. It
		// needs both the window and a registered depth parent, and each view is removed before it
		// is re-added because of the one-parent rule.
		if(mPopupWindows.containsKey(submenuType)){
			TFPopupWindow tfPop = mPopupWindows.get(submenuType);
			Object obj = tfPop.getContentView();
			Object depthContent = mDepthItems.get(parentDepthID);
			
			if(depthContent instanceof TouchDepthButton){
				TouchDepthButton parentDepthItem = (TouchDepthButton)depthContent;
				if(obj instanceof KPopup){
					for(int i = 0; i < itemViewIds.length; i ++){
						final View item = getItem(itemViewIds[i]);
						((KPopup) obj).removePopupItem(item);
						parentDepthItem.getSubDepthContentView().addView(item);
					}
				}
			}
		}
	}

	@Override
	public void addSubDepthListItem(int parentDepthID, int actionID, String textName, Drawable iconDrawble, PopupItemProperties prop) {
		// The list button is stored under actionID, which makes it findable by getItem, but it can
		// never act as a parent because it is not a TouchDepthButton.
		Object depthContent = mDepthItems.get(parentDepthID);
		if(depthContent instanceof TouchDepthButton){
			
			TouchDepthButton parentDepthItem = (TouchDepthButton)depthContent;
			TouchListButton depthButton = new TouchListButton(context, null, textName, iconDrawble, prop.getPropertySet());
			addGroupItem(prop.getPropertySet());
			parentDepthItem.getSubDepthContentView().addView(depthButton);
			
			mDepthItems.put(actionID, depthButton);
		}
		
	}

	@Override
	public void addSubDepthTextItem(int parentDepthID, int actionID, String textName, Drawable iconDrawble, Integer groupID, boolean hasCheck) {
		// Ignored unless the parent is a registered TouchDepthButton.
		Object depthContent = mDepthItems.get(parentDepthID);
		if(depthContent instanceof TouchDepthButton){
			
			TouchDepthButton parentDepthItem = (TouchDepthButton)depthContent;
			TouchTextButton depthButton = new TouchTextButton(context, parentDepthID, actionID, textName, iconDrawble, groupID, hasCheck);
			parentDepthItem.getSubDepthContentView().addView(depthButton);
			
			mDepthItems.put(actionID, depthButton);
		} 
	}
	
	@Override
	public void addTextItem(int submenuType, int actionID, String textName, Drawable iconDrawble) {
		addTextItem(submenuType, actionID, textName, iconDrawble, null);
	}

	@Override
	public void addTextItem(int submenuType, int actionID, String textName, Drawable iconDrawble, Integer groupID) {
		addPopupItems(submenuType, new TouchTextButton(context, submenuType, actionID, textName, iconDrawble, groupID));
		if(groupID != null){
			addGroupItem(actionID, groupID.intValue());
		}
	}

	@Override
	public boolean closeCurrentSubmenu() {
		// Closes as a back step and does not force a dismiss.
		return closeCurrentSubmenu(false);
	}
	
	
	/**
	 * With isClosePopup and an existing window, it dismisses, resets depth and returns true. At
	 * non-zero depth it steps back (to the first view from a NaturalColorChooser) and returns
	 * false. At depth 0 a non-closable submenu is only re-armed, so after addContents the first
	 * call re-arms and the second one dismisses.
	 */
	public boolean closeCurrentSubmenu(boolean isClosePopup){
		
		TFPopupWindow submenu = getCurrentSubmenu();
		boolean result = false;
		
		if(isClosePopup && submenu != null){
			submenu.dismiss();
			initDepth();
			result = true;
		} else if(depth != 0){
			// At non-zero depth the current window's content must be a KPopup.
			final KPopup contentsView = (KPopup) submenu.getContentView();
			View view = contentsView.getViewFlipper().getCurrentView();
			if (view instanceof NaturalColorChooser){
				contentsView.gotoFirstView();
			}else {
				contentsView.showPrevView();
			}
		}else{
			if(!isSubmenuClosable){
				setSubmenuClosable(!isSubmenuClosable);
			}else if(submenu != null){
				submenu.dismiss();
				initDepth();
				result = true;
			}
		}
		return result;
	}
	
	
	@Override
	public void createCaptionViewGroup(int submenuType, String captionName, int[] itemViewIds, boolean hasScrollView) {
		// The listed items leave their old positions first, and the caption group that now holds
		// them is appended at the end of the submenu.
		final CaptionViewGroup captionViewGroup = new CaptionViewGroup(context, captionName, hasScrollView);
		
		addViewsToCaptionGroupView(submenuType, itemViewIds, captionViewGroup);
		
		addPopupItems(submenuType, captionViewGroup);		
	}

	
	@Override
	public void createPopupList(int submenuType, ViewGroup view){
		// Builds a window with a vertical KPopup as its content and puts it under submenuType,
		// over any earlier window for that type.
		final TFPopupWindow windowFrame = createTFPopupWindow(context);
		final KPopup contentView = new KPopup(context);
		
		contentView.setOrientation(LinearLayout.VERTICAL);
		
		windowFrame.setContentView(contentView);

		if(view != null){
			// Add ViewGroup to the content
			contentView.addPopupItem(view, submenuType);
		}
				
		mPopupWindows.put(submenuType, windowFrame);
	}
	
	/**
	 * Create Popup Window
	 * @param context {@link android.content.Context}
	 * @return
	 */
	protected TFPopupWindow createTFPopupWindow(final Context context) {
		// Every window gets the dismiss listener, and subclasses can override this method to
		// supply their own window.
		final TFPopupWindow windowFrame = new TFPopupWindow(context);
		windowFrame.setOnDismissListener(new PopupDismissListener());
		
		return windowFrame;
	}
	
	
	@Override
	public View getChild(int actionId) {
		// Same popup search as getItem, but it skips depth content and does not touch the cache.
		Iterator<Integer> iterator = mPopupWindows.keySet().iterator();
		View view = null;

		while(iterator.hasNext()) {
			TFPopupWindow popupWindow = mPopupWindows.get(iterator.next());
			if(popupWindow == null) {
				continue;
			}
			
			View contentView = popupWindow.getContentView();
			view = contentView.findViewById(actionId);
			
			if(view != null) {
				break;
			}
		}

		return view;
	}

	@Override
	public View getContentView(int submenuType){
		// Returns null for a submenu type that has no window.
		TFPopupWindow tfpop = mPopupWindows.get(submenuType);
		return tfpop == null ? null : tfpop.getContentView();
	}

	public TFPopupWindow getCurrentSubmenu(){
		// Returns null both for the unset sentinel and for an ID with no registered window.
		if(currentSubmenuId != Integer.MIN_VALUE){
			TFPopupWindow window = getTFPopupWindow(currentSubmenuId);
			if(window != null){
				return window;
			}
		}
		return null;
	}
	
	@Override
	public int getCurrentSubmenuId() {
		return currentSubmenuId;
	}

	@Override
	public int getItemVisibility(int actionId) {
		return 0;
	}
	
	
	/**
	 * Creates a ListPopupWindow through reflection and takes its background. If that fails, the
	 * stack trace is logged, null is returned, and the next call tries again.
	 */
	protected Drawable getPopupBackgroundDrawable(){
		if(mBackgroundDrawable == null){
			try {
				Class<?> clazz = Class.forName("android.widget.ListPopupWindow");
				if(clazz != null){
					Constructor<?> cst = clazz.getConstructor(Context.class);
					Object obj = cst.newInstance(context);
					Method method = clazz.getMethod("getBackground", (Class<?>[])null);
					mBackgroundDrawable = (Drawable)method.invoke(obj, (Object[])null);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		return mBackgroundDrawable;
	}
	
	protected int getScreenSize(int fixedPoint){
		// Returns the display width or height in pixels through DisplayInfo.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay(); 
		
		int width = 0;
		
		switch (fixedPoint) {
		case SCREEN_WIDTH:
			width = DisplayInfo.getWidthPixels(display);
			break;
		case SCREEN_HEIGHT:
			width = DisplayInfo.getHeightPixels(display);
			break;
		default:
			break;
		}
		return width;
	}


	@Override
	public Object getSelected(int actionID){
		// Only TouchItems report a selection; other views and unknown IDs give null.
		View test = getItem(actionID);
		if(test != null && test instanceof TouchItem){
			return ((TouchItem)test).getSelected();
		}
		return null;
	}

	public boolean getSubmenuClosable(){
		return isSubmenuClosable;
	}

	public TFPopupWindow getTFPopupWindow(int submenuType){
		return mPopupWindows.get(submenuType);
	}


	@Override
	public void hideSubMenu() {
	}


	@Override
	public void initDepth() {
		depth = 0;
	}


	@Override
	public Boolean isEnabled(int actionID){
		View test = getItem(actionID);
		if(test != null){
			if(test instanceof TouchItem){
				TouchItem t = (TouchItem)test;
				return t.isEnabled();
			} else {
				return true;
			}
		}
		return null;
	}

	@Override
	public Boolean isSelected(int actionID){
		// Returns null when the ID is not found, and otherwise the view's own selected flag.
		View test = getItem(actionID);
		if(test != null){
			return test.isSelected();
		}
		return null;
	}
	
	
	@Override
	public void onConfigurationChanged(int submenuID){
		// Dismisses the current submenu if it is showing and resets depth. Any Throwable is logged
		// and not rethrown.
		try{
			TFPopupWindow tfPopupWindow = getCurrentSubmenu();
			if(tfPopupWindow != null){
				if(tfPopupWindow.isShowing()){
					tfPopupWindow.dismiss();
					initDepth();
				}
			}
			
		} catch(Throwable  e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void setCurrentSubmenu(int submenuId){
		this.currentSubmenuId = submenuId;
	}
	
	@Override
	public void setEnabled(int actionID, boolean newState){
		// IDs that are not found are ignored.
		View test = getItem(actionID);
		if(test != null){
			test.setEnabled(newState);
		}
	}

	@Override
	public void setItemVisibility(int actionId, int visibility) {
	}

	public void setOnPreparePopupWindowListener(IOnPreparePopupWindowListener listener) {
		this.popupWindowListener = listener;
	}

	
	@Override
	public void setSelected(int actionID, Object object){
		// The object form of selection applies only to TouchItems, and other views are left
		// unchanged.
		View test = getItem(actionID);
		if(test != null){
			if(test instanceof TouchItem){
				TouchItem t = (TouchItem)test;
				t.setSelected(object);
			} 
		}
	}

	@Override
	public void setSelected(int actionid, boolean newState){
		View item = getItem(actionid);
		if(item != null){
			item.setSelected(newState);
		}	
	}

	@Override
	public void setSubMenuListener(ISubmenuUpdateListener listener){
		this.submenuListener = listener;
	}

	@Override
	public void setSubmenuClosable(boolean closable){
		this.isSubmenuClosable = closable;
	}
	
	@Override
	public boolean showSubMenu(int submenuType, View view) {
		// Sets the caption (falling back to "Caption"), shows the window and then notifies the
		// prepare listener. It returns false only when no window exists for the type. It does not
		// change currentSubmenuId, which the close methods and the dismiss listener rely on.
		final TFPopupWindow popupWindow = mPopupWindows.get(submenuType);
		boolean retValue = false;
		
		if (popupWindow != null) {
			popupWindow.setCaptionName(getCaptionName(submenuType));
			
			showAsDropDown(popupWindow, view);

			if(popupWindowListener != null) {
				popupWindowListener.onPreparePopupWindow();
			}
			retValue = true;
		}
		return retValue;
	}

	@Override
	public void subDepth() {
		depth--;
	}
	
	@Override
	public void toggleGroupItem(int groupId, int actionId) {
		// Deselects every other member of the group but does not select actionId itself. The
		// Integer is unboxed, so values are compared: toggling 11 in [10, 11, 12] deselects 10 and
		// 12.
		ArrayList<Integer> arr = mGroups.get(groupId);
		if(arr != null){
			for(int i = 0; i < arr.size(); i++){
				if(arr.get(i) != actionId){
					setSelected(arr.get(i).intValue(), false);
				}
			}
		}
	}
	
	
	
	/**
	 * Uses currentSubmenuId at the time of dismissal. It tells that window's content wrapper first
	 * and then passes the ID to the submenu listener, so a window must be registered for that ID.
	 */
	private final class PopupDismissListener implements PopupWindow.OnDismissListener {
		public final void onDismiss() {
			getTFPopupWindow(currentSubmenuId)
					.getContentWrapper().onDismissPopup();
			if(submenuListener != null){
				submenuListener.update(currentSubmenuId);
			}
		}
	}
	
}

package com.tf.thinkdroid.write.editor;

import android.content.res.Resources;
import android.os.Bundle;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.R;

/**
 * Write 편집모드 activity
 *
 */
public class DefaultWriteEditorActivity extends WriteEditorActivity implements Fragile{
    /**
     * 출력기능 지원 여부, true이면 출력이 가능
     */
    private boolean isPrintable = false;

    /**
     * 문서에 해당하는 Root View를 새로 만들어 컨테이너에 넣는다.
     */
    @Override
    public DefaultAndroidEditorRootView createNewRootView() {
        TFScrollView container = getContainerView();
        // The root view fills the display minus the container's padding and, for width only, the
        // vertical scrollbar. For example, a 480-pixel display with 10 pixels of padding on each
        // side and a 6-pixel scrollbar gives a width of 454.
        DefaultAndroidEditorRootView rootView = new DefaultAndroidEditorRootView(this, getDocument(), 
                getWindowManager().getDefaultDisplay().getWidth() - container.getPaddingLeft() - container.getPaddingRight() - container.getVerticalScrollbarWidth(),
                getWindowManager().getDefaultDisplay().getHeight() - container.getPaddingTop() - container.getPaddingBottom());
        setRootView(rootView);
        // each edit is laid out and painted at once
        getDocument().addDocumentFormatter(rootView);
        // Any earlier root view is removed first, so the container only ever holds one.
        container.removeAllViews();
        container.addView(rootView);
        
        return rootView;
    }

    /**
     * 액션바에 사용할 OptionsMenu를 만든다.
     */
    protected boolean createOptionsMenu() {
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            // Without an action bar no menu is built, and false is returned.
            return false;
        }

        Resources res = getResources();

        // 메뉴 만들기
        actionbarManager.addOptionsMenuItem(R.id.write_menu_file, res.getString(R.string.file), res.getDrawable(R.drawable.menu_file), true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_save, res.getString(R.string.save), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_save_as, res.getString(R.string.save_as), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_send, res.getString(R.string.send), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_properties_activity, res.getString(R.string.properties), null, true);

        actionbarManager.addOptionsMenuItem(R.id.write_action_show_find_dialog, res.getString(R.string.find), res.getDrawable(R.drawable.menu_find), true);
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_zoom_dialog, res.getString(R.string.zoom), res.getDrawable(R.drawable.menu_zoom), true);

        // isPrintable is set in onCreate, so the print item only appears when printing was
        // detected before this runs.
        if (isPrintable) {
            actionbarManager.addOptionsMenuItem(R.id.write_action_show_print_dialog, res.getString(R.string.print), res.getDrawable(R.drawable.menu_print), true);
        }
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_preferences_activity, res.getString(R.string.preferences), res.getDrawable(R.drawable.menu_preferences), true);
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_about_activity, res.getString(R.string.about), res.getDrawable(R.drawable.menu_about), true);

        // 기본상태는 Disabled상태
        setAllOptionsMenuItemEnabled(Boolean.FALSE);
        return true;
    }

    @Override
    protected IActionStateUpdater createStateUpdater() {
        // No state updater is supplied, so callers must handle null.
        return null;
    }
    
    @Override
    public DefaultAndroidEditorRootView getRootView() {
        return (DefaultAndroidEditorRootView) super.getRootView();
    }
    
    /**
     * UI를 새로 생성하면서, OptionsMenu를 만든다.
     */
    @Override
    protected void initializeUI() {
        super.initializeUI();
        // The options menu is built after the base UI, because it needs the action bar manager
        // that the base class provides.
        createOptionsMenu();
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        onCreate(icicle, R.layout.write_editor);
    }
    
    @Override
    protected void onCreate(Bundle icicle, int layoutId) {
        onCreate(icicle, layoutId, true);
    }
    
    @Override
    protected void onCreate(Bundle icicle, int layoutId, boolean useSuperClass) {
        super.onCreate(icicle, layoutId, useSuperClass);
        // isPrintable is only set after the base onCreate returns, so anything that builds the
        // menu during that call sees false and leaves out print.
        isPrintable = PrintUtils.isPrintable(this);
    }
    
    /**
     * Activity에서 관리하는 OptionMenu의 상태를 업데이트 한다.<br>
     * 파라미터로 Boolean객체를 넘기면, 그 값의 상태로 셋팅하고, null을 넘기면 각 액션의 활성화 상태를 따른다.
     */
    @Override
    public void setAllOptionsMenuItemEnabled(Boolean enabled) {
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            return;
        }

        // The file menu itself has no action, so with null it is always enabled.
        actionbarManager.setEnabled(R.id.write_menu_file, enabled == null ? true : enabled);
        actionbarManager.setEnabled(R.id.write_action_save, enabled == null ? isActionEnabled(R.id.write_action_save) : enabled);
        actionbarManager.setEnabled(R.id.write_action_save_as, enabled == null ? isActionEnabled(R.id.write_action_save_as) : enabled);
        actionbarManager.setEnabled(R.id.write_action_send, enabled == null ? isActionEnabled(R.id.write_action_send) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_properties_activity, enabled == null ? isActionEnabled(R.id.write_action_show_properties_activity) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_find_dialog, enabled == null ? isActionEnabled(R.id.write_action_show_find_dialog) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_zoom_dialog, enabled == null ? isActionEnabled(R.id.write_action_show_zoom_dialog) : enabled);
        
        // The print item is only touched when it was added to the menu.
        if (isPrintable) {
            actionbarManager.setEnabled(R.id.write_action_show_print_dialog, enabled == null ? isActionEnabled(R.id.write_action_show_print_dialog) : enabled);
        }

        actionbarManager.setEnabled(R.id.write_action_show_preferences_activity, enabled == null ? isActionEnabled(R.id.write_action_show_preferences_activity) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_about_activity, enabled == null ? isActionEnabled(R.id.write_action_show_about_activity) : enabled);
    }
}

/*
 * Hosts the scribble pad screen. onCreate registers the toolbar actions by id, then createUI
 * builds a ScribblePad sized from the launching intent, places it in the root view and fills the
 * action bar with fill color, line color, delete, mode-switch and exit items. The two color items
 * start out showing the colors of the pad's drawing dummy. Later, the pad calls updateToolbars
 * whenever the tracked shape's colors differ from the dummy's. Finishing ends the activity at once
 * only when nothing has been drawn; otherwise it runs the registered exit action.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.util.LayoutUtil;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.tf.thinkdroid.scribblepad.action.Delete;
import com.tf.thinkdroid.scribblepad.action.Done;
import com.tf.thinkdroid.scribblepad.action.Exit;
import com.tf.thinkdroid.scribblepad.action.FillColor;
import com.tf.thinkdroid.scribblepad.action.LineColor;
import com.tf.thinkdroid.scribblepad.action.SwitchInputMode;

/**
 * 낙서장 Activity.
 * Activity의 처리를 위한 기본 틀인  {@link ActionFrameWorkActivity}를 상속한다.
 */
public class ScribblePadActivity extends ActionFrameWorkActivity {
  
  /** 실제 '낙서'를 수행하는 뷰 */
  private ScribblePad pad;
  
  /**
   * UI 생성
   */
  private void createUI() {
    // A missing extra reads as 0, so any non-positive width or height falls through to the
    // display-based size below.
    Intent intent = getIntent();
    int crw = intent.getIntExtra("canvas.width", 0);
    int crh = intent.getIntExtra("canvas.height", 0);
    
    Resources r = getResources();
    DisplayMetrics dm = r.getDisplayMetrics();
    // The fallback is three times the display size per side. For example, a 1080x1920 display
    // gives 3240x5760, and ScribblePad then clamps each side into 4..4096, giving 3240x4096.
    if (crw <= 0) {
      crw = dm.widthPixels * 3;
    }
    if (crh <= 0) {
      crh = dm.heightPixels * 3;
    }
    
    ScribblePad pad = new ScribblePad(this, crw, crh);
    
    ViewGroup rl = LayoutUtil.createRootView(this);
    rl.addView(pad, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 
        LinearLayout.LayoutParams.MATCH_PARENT, 1));
    
    setContentView(rl);
    
    // initActionBar reads pad.drawDummy, so the pad has to be constructed before this call.
    initActionBar(pad);
    // finish and getScribblePad read this field, so it is set once the pad and its action bar
    // exist.
    this.pad = pad;
    
    getActionbarManager().showActionbarItems();

    
    // Only small screens get the activity's own icon in the action bar; a failed icon lookup is
    // just printed and the default is kept.
    if(AndroidUtils.isSmallScreen(this)) {
      try {
        getActionbarManager().setActionbarIcon(getPackageManager().getActivityIcon(getComponentName()));
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

    ActionbarManager.setHomeButtonAction(this, null);
  }
  
  /**
   * 액션바 초기화
   * @param pad 낙서장 Pad 객체
   */
  private void initActionBar(ScribblePad pad) {
    
    IActionbarManager actionbarManager = getActionbarManager();
    // 메뉴를 가지고 오는게 아니라 동적으로 액션 아이템을 등록할 것이기 때문에 여기서 UI셋 설정을 해둬야 한다.
    actionbarManager.setUISet(4);
    Resources res = getResources();
    actionbarManager.setActionbarTitle(res.getString(R.string.label_scribble_pad));

    Configuration configuration = getResources().getConfiguration();

    // The raw orientation value is passed through, so the title's visibility depends on portrait
    // or landscape.
    actionbarManager.setActionbarTitleVisibility(configuration.orientation);

    actionbarManager.addColorItem(R.id.scribblepad_action_fill_color,
        res.getDrawable(R.drawable.scribble_pad_fill_color),
        true, true, false, true, true);
    actionbarManager.setEnabled(R.id.scribblepad_action_fill_color, true);

    actionbarManager.addColorItem(R.id.scribblepad_action_line_color,
        res.getDrawable(R.drawable.scribble_pad_line_color),
        true, true, false, true, true);
    actionbarManager.setEnabled(R.id.scribblepad_action_line_color, true);

    actionbarManager.addIconButton(R.id.scribblepad_action_delete,
        res.getString(R.string.label_delete),
        res.getDrawable(R.drawable.scribble_pad_delete),
        true);
    actionbarManager.setEnabled(R.id.scribblepad_action_delete, true);

    actionbarManager.addIconButton(R.id.scribblepad_action_switch_input_mode,
        res.getString(R.string.label_switch_to_pan_mode),
        res.getDrawable(R.drawable.scribble_pad_pan),
        true);
    actionbarManager.setEnabled(R.id.scribblepad_action_switch_input_mode, true);

    
    actionbarManager.addIconButton(R.id.scribblepad_action_exit,
        res.getString(R.string.label_exit),
        res.getDrawable(R.drawable.scribble_pad_done),
        true);
    actionbarManager.setEnabled(R.id.scribblepad_action_exit, true);


    // 그리기용 임시 도형의 색을 초기 선택 색으로 설정한다 (색이 없으면 0)
    Integer c1 = pad.drawDummy.getFillColor();
    int fc = (c1 == null) ? 0 : c1;
    // The dummy is created with a null fill and a black line, so the fill item starts at 0 and the
    // line item starts at black.
    actionbarManager.setSelected(R.id.scribblepad_action_fill_color, fc);

    Integer c2 = pad.drawDummy.getLineColor();
    int lc = (c2 == null) ? 0 : c2;
    actionbarManager.setSelected(R.id.scribblepad_action_line_color, lc);
  }
  
  /**
   * Each action is keyed by the same id as its action bar item, and the bar dispatches by id. The
   * done action is registered here even though no bar item is added for it.
   */
  private void initializeActionMap() {
    putAction(R.id.scribblepad_action_fill_color, new FillColor(this, R.id.scribblepad_action_fill_color));
    putAction(R.id.scribblepad_action_line_color, new LineColor(this, R.id.scribblepad_action_line_color));
    putAction(R.id.scribblepad_action_delete, new Delete(this, R.id.scribblepad_action_delete));
    putAction(R.id.scribblepad_action_switch_input_mode, new SwitchInputMode(this, R.id.scribblepad_action_switch_input_mode));
    putAction(R.id.scribblepad_action_done, new Done(this, R.id.scribblepad_action_done));
    putAction(R.id.scribblepad_action_exit, new Exit(this, R.id.scribblepad_action_exit));
  }

  @Override
  protected IActionStateUpdater createStateUpdater() {
    return null;
  }

  @Override
  public void finish() {
    if (pad.isEmpty()) {
      superFinish();
    } else {
      // Drawn content routes the close request through the exit action with a null argument
      // instead of ending the activity directly.
      getAction(R.id.scribblepad_action_exit).action(null);
    }
  }
  
  /**
   * 낙서장 Pad 객체 반환
   * @return 낙서장 Pad 객체
   */
  public ScribblePad getScribblePad() {
    return pad;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    initializeActionMap();
    
    // Both initialisations run before createUI builds any views.
    DependencyInjector.ensureInit(this);
    TFConfiguration.update(this);

    createUI();
  }
  
  /**
   * 상위 클래스의 finish()를 호출
   */
  public void superFinish() {
    // Calls the inherited finish directly, skipping the override above and so never re-entering
    // the exit action.
    super.finish();
  }
  
  /**
   * 툴바 업데이트
   * @param fc 채우기 색
   * @param lc 선의 색
   */
  public void updateToolbars(Integer fc, Integer lc) {
    IActionbarManager toolbar = getActionbarManager();
    if (toolbar != null) {
      // As in initActionBar, a null color is shown as 0. When there is no action bar manager, the
      // update is skipped entirely.
      if(fc == null)
        fc = 0;

      if(lc == null)
        lc = 0;

      toolbar.setSelected(R.id.scribblepad_action_fill_color, fc);
      toolbar.setSelected(R.id.scribblepad_action_line_color, lc);
      // Redraws the bar so the new selections become visible right away.
      toolbar.invalidate();
    }
  }

}

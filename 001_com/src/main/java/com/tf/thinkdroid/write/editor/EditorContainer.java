/*
 * Works out why the editor area changed size and reacts to it. A change of screen orientation
 * hides the soft keyboard. While the static flag holds SIZE_CHANGE_FLAG_KEYBOARD, a shrinking
 * height means the keyboard opened and any other height change means it closed. Other flag values,
 * set through setOnSizeChangedFlag and shared by all instances, skip one keyboard decision and are
 * then reset to the keyboard flag. After a handled change, the current selection is brought into
 * view through the activity's handler.
 */
package com.tf.thinkdroid.write.editor;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tf.base.Fragile;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;

public class EditorContainer extends RelativeLayout implements Fragile {
    /** 알 수 없음 */
    public static final int SIZE_CHANGE_FLAG_UNKNOWN = 0;
    /** 키보드에 의한 크기 변경 */
    public static final int SIZE_CHANGE_FLAG_KEYBOARD = -1;
    /** 액션바에 의한 크기 변경 */
    public static final int SIZE_CHANGE_FLAG_ACTIONBAR = -2;
    /** Resume에 의한 크기 변경 */
    public static final int SIZE_CHANGE_FLAG_RESUME = -3;
    
    
    /** 컨테이너영역의 크기 변경 원인을 판별하는 플래그 */
    private static int mSizeChangeFlag = SIZE_CHANGE_FLAG_KEYBOARD;
    
    /** 현재 스크린의 방향 */
    private int mOrientation;
    
    public EditorContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public EditorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EditorContainer(Context context) {
        super(context);
    }
    
    /**
     * 크기 변경 플래그를 설정한다.
     * @param value 크기 변경 플래그
     */
    public static void setOnSizeChangedFlag(int value){
        mSizeChangeFlag = value;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final WriteEditorActivity activity =  (WriteEditorActivity) getContext();
        
        // While the activity is resuming and the flag is not the keyboard one, the change is
        // ignored. A shrinking height ends that resuming state, and the flag is left as it is.
        if (activity.mCallResume && mSizeChangeFlag != SIZE_CHANGE_FLAG_KEYBOARD) {
            if (h < oldh) {
                activity.mCallResume = false;
            }
            return;
        }
        
        Configuration configuration = activity.getResources().getConfiguration();
        // Portrait and landscape are nonzero, so with mOrientation starting at 0 the first handled
        // call takes this branch.
        if (configuration.orientation != mOrientation) {
            mOrientation = configuration.orientation;
            //화면이 회전할 경우는 무조건 키보드를 내려준다.
            activity.setSoftKeyboardVisible(false);
        }
        else{
            if(mSizeChangeFlag == SIZE_CHANGE_FLAG_KEYBOARD){
                if(h < oldh){
                    activity.setSoftKeyboardVisible(true);
                }
                else{
                    //키보드가 내려가는 상황
                    activity.setSoftKeyboardVisible(false);
                }
            }
            else{
                mSizeChangeFlag = SIZE_CHANGE_FLAG_KEYBOARD;
            }
        }
        
        // Posting runs ensureVisibility after this size change has been handled. A null document
        // skips it.
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AndroidDocument document = activity.getDocument();
                if (document != null) {
                    Range range = document.getSelection().current();
                    activity.ensureVisibility(range);
                }
            }
        });
    }
}

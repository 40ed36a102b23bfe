package com.tf.thinkdroid.calc.edit;

import android.content.DialogInterface;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;

/**
 * 저장할 것인지 물어보는 다이얼로그의 버튼 콜백.
 *
 */
final class SaveOnClickListener implements DialogInterface.OnClickListener {
    //------------------------------------------------------------------------------------------------------------
    //	멤버 변수
    //------------------------------------------------------------------------------------------------------------
    /** Main Activity */
    private final CalcEditorActivity calcEditorActivity;

    /**
     * Constructor
     *
     * @param calcEditorActivity Main Activity
     */
    SaveOnClickListener(CalcEditorActivity calcEditorActivity) {
        super();

        //	레퍼런스 보관
        this.calcEditorActivity = calcEditorActivity;
    }

    //------------------------------------------------------------------------------------------------------------
    //	DialogInterface.OnClickListener 구현
    //------------------------------------------------------------------------------------------------------------
    public final void onClick(DialogInterface dialog, int which) {
        //	다이얼로그 버튼에 따른 분기 처리...
        if(which == DialogInterface.BUTTON_POSITIVE) {
            //	'예'면 다이얼로그 닫고 저장하고 종료
            Extras extras = new Extras();

            // The save action runs this callback once saving is done, so the editor closes only
            // after a successful save path.
            extras.put("thinkdroid.action.savecallback", new Runnable() {
                public final void run() {
                    // Closes the editor directly, without asking about saving again.
                    calcEditorActivity.superFinish();
                }
            });

            calcEditorActivity.doAction(R.id.calc_menu_save, extras);
        } else if(which == DialogInterface.BUTTON_NEUTRAL) {
            //	'아니요'면 다이얼로그 닫고 종료
            calcEditorActivity.superFinish();
        }
    }
}

/*
 * Test launcher for the scribble pad. Tapping the text view starts ScribblePadActivity for a
 * result with request code 0. The outcome is then written into that same view.
 */
package com.tf.thinkdroid.scribblepad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 낙서장 Activity를 실행하기 위한 Activity
 */
public class ScribblePadTestActivity extends Activity {

  private TextView tv;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    case 0:
      String t;
      switch (resultCode) {
      // On cancel a fixed message is shown. Any result code other than OK or canceled is shown as
      // its number.
      case Activity.RESULT_CANCELED:
        t = "canceld";
        break;
      case Activity.RESULT_OK:
        StringBuilder sb = new StringBuilder();
        // On OK, the "shapes" string array is read from the result intent. Each entry is put after
        // a newline, so the text begins with a blank line.
        String[] ss = data.getStringArrayExtra("shapes");
        for (String s : ss) {
          sb.append("\n").append(s);
        }
        t = sb.toString();
        break;
      default:
        t = String.valueOf(resultCode);
      }
      this.tv.setText(t);
      break;
    }
    // Every result is logged, including request codes other than 0.
    System.out.println("ACTIVITY RESULT: " + requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView tv = new TextView(this);
    final Activity activity = this;
    tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ScribblePadActivity.class);
        startActivityForResult(intent, 0);
      }
    });
    FrameLayout fl = new FrameLayout(this);
    fl.addView(tv);
    setContentView(fl);
    this.tv = tv;
  }
}

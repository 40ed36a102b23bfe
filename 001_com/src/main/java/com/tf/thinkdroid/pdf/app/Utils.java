/*
 * Static helpers shared by the viewer screens. They cover screen measurement (sp to pixels,
 * phone-sized test), centred message drawing, and app and system queries (version name, auto
 * brightness). They also cover text handling (literal replacement, filename cleanup, turning link
 * text into a URI) and user feedback (alert dialogs, a "wait" toast).
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import java.util.regex.Pattern;

public final class Utils {
  /**
   * context must be an Activity, because the metrics come from its window manager. px is treated
   * as sp, so with scaledDensity 1.5 a value of 10 gives 15.
   */
  public static int calcScaledPixelSize(Context context, int px) {
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity)context).getWindowManager().getDefaultDisplay()
            .getMetrics(dm);

    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, dm));
  }
  
  public static void drawMsg(Canvas canvas, Rect rect, String msg) {
    // Each newline starts a new line of text; the lines are drawn centred on the rect.
    String[] msgs = Pattern.compile("\n").split(msg);

    Paint p = new Paint();
    p.setColor(Color.LTGRAY);
    p.setAntiAlias(true);
    p.setTextAlign(Paint.Align.CENTER);

    float lineHeight = p.getFontSpacing();
    float startX = rect.centerX();
    // The block of text is centred vertically: 3 lines at 20 px spacing around centre y 100 give
    // startY 70 and baselines at 70, 90 and 110.
    float startY = rect.centerY() - (msgs.length * lineHeight) / 2;

    for (int i = 0; i < msgs.length; i++) {
      canvas.drawText(msgs[i], startX, startY + i * lineHeight, p);
    }
  }


  public static String getAppVersionName(Context context) {
    // Stays "?" when the package lookup throws NameNotFoundException.
    String versionName = "?";
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

      versionName = pi.versionName;

    } catch (PackageManager.NameNotFoundException e) {
    }
    return versionName;
  }


  public static boolean isAutoBrightnessEnabled(Context context) {
    boolean autoEnabled = false;

    try {
      // A missing setting is logged and treated as manual brightness.
      autoEnabled = 
          android.provider.Settings.System
          .getInt(context.getContentResolver(), 
              android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) 
              == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return autoEnabled;
  }

  public static boolean isPhone(Context context) {
    boolean isPhone;

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // The dpi is derived from density at 160 per unit. Example: 480x800 at density 1.5 gives 240
    // dpi and a diagonal of about 933 px, which is about 3.9 inches, so the screen counts as a
    // phone.
    float dpi = 160 * dm.density;
    double screenInches = (Math.sqrt(dm.heightPixels * dm.heightPixels + dm.widthPixels * dm.widthPixels))
    / dpi;

    int deviceType;
    // Up to 6.5 inches gives type 2 at density 2 and type 1 otherwise. Below 7.5 inches gives type
    // 3, and anything larger gives type 4. Only types 1 and 2 count as a phone.
    if (screenInches <= 6.5) {
      if (dm.density == 2)
        deviceType = 2;
      else
        deviceType = 1;
    }
    else if (screenInches < 7.5)
      deviceType = 3;
    else
      deviceType = 4; 

    if (deviceType == 1 || deviceType == 2) isPhone = true;
    else isPhone = false;

    return isPhone;
  }
  
  public static String replace(Context c, String name, String target,
      String replacement) {
    // The string resource is looked up by name through ResourceHelper, and replacement is then
    // done on its text.
    String content = c.getResources().getString(ResourceHelper.getStringId(name));
    return replace(content, target, replacement);
  }

  /**
   * Replaces literally, not as a regex, scanning left to right. Matches never overlap and inserted
   * text is not rescanned, so replace("aaa", "aa", "b") gives "ba". A null body returns an empty
   * string.
   */
  public static String replace(String body, String target, String replacement) {
    if (body == null) {
      return "";
    }
    int tl = target.length();
    int index = 0;
    StringBuffer sb = new StringBuffer();

    for (;;) {
      int start = body.indexOf(target, index);
      if (start == -1) {
        sb.append(body.substring(index));
        break;
      }
      sb.append(body.substring(index, start));
      sb.append(replacement);
      index = start + tl;
    }

    return sb.toString();
  }

  public static String sanitizeFilename(String name) {
    // Each of : \ / * ? | < > becomes an underscore, so "a/b:c" becomes "a_b_c".
    return name.replaceAll("[:\\\\/*?|<>]", "_");
  }

  public static void showAlertDlg(final Context ctx, int resId,
      final boolean bCloseOnDismiss) {
    String msg = ctx.getResources().getString(resId);
    showAlertDlg(ctx, msg, bCloseOnDismiss);
  }

  /**
   * OK calls cancel() rather than dismiss(), which fires the cancel listener. With
   * bCloseOnDismiss, ctx must be an Activity, and it finishes on OK as well as on back.
   */
  public static void showAlertDlg(final Context ctx, String msg,
      final boolean bCloseOnDismiss) {
    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
    builder.setMessage(msg);
    builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_ok"),
        new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });

    if (bCloseOnDismiss) {
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

        public void onCancel(DialogInterface dialog) {
          ((Activity) ctx).finish();
        }
      });
    }
    builder.show();
  }
  
  public static void showWaitPageLoad(Context context) {
      Toast toast = Toast.makeText(context, ResourceHelper.getStringId("tfp_wait_page_load"),
              Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
  }
  
  /**
   * http, https, mailto and tel are matched case-insensitively and returned unchanged. Any other
   * colon counts as an unsupported scheme and returns null. Text with '@' is treated as an e-mail
   * address.
   */
  public static String verifyURIScheme(String uri) {
      String lower = uri.toLowerCase();
      
      // okay
      if (lower.startsWith("http:")) {
          return uri;
      } else if (lower.startsWith("https:")) {
          return uri;
      } else if (lower.startsWith("mailto:")) {
          return uri;           
      } else if (lower.startsWith("tel:")) {
          return uri;           
      } else if (uri.indexOf(':') != -1) {
          return null;
      } else if (uri.indexOf('@') != -1) {
          return "mailto:" + uri;
      } else {
          boolean bPhoneNum = true;
          for(int i = 0, length = uri.length(); i < length; i ++) {
              char c = uri.charAt(i);
              if (Character.isDigit(c) || c == ' ' || c == '-'
                      || c == '.' || c == '(' || c == ')') {
                  // OK 
              } else {
                  bPhoneNum = false;
                  break;
              }
          }
          if (bPhoneNum) {
              return "tel:" + uri;
          } else {
              return "http://" + uri;
          }
      }
  }
}

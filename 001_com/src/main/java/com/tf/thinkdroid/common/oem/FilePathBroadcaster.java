/*
 * Answers a position-probe broadcast with the path of the file shown at that screen point.
 * registBroadcast registers one shared receiver instance for the probe action and stores the
 * IFilePathProvider. On each probe the receiver reads pos_x/pos_y, remaps them in landscape, asks
 * the provider for a path and broadcasts it back under the update action in the "filepath" extra.
 * The provider field is read and written under the shared lock. unregistBroadcast clears the
 * provider, unregisters the receiver and drops the instance, so the next registration starts with
 * a fresh receiver.
 */
package com.tf.thinkdroid.common.oem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * ACTION_CONTEXT_PROBE 브로드캐스트를 받아, 요청된 위치에 있는 아이템의
 * 파일 경로를 ACTION_CONTEXT_UPDATE 브로드캐스트로 돌려준다.<br>
 * <br><br>
 *  - 용어 정리<br>
 *  ACTION_CONTEXT_PROBE : 지정한 위치의 FilePath 정보를 요청하는 액션<br>
 *  ACTION_CONTEXT_UPDATE : 요청에 대한 FilePath 정보를 전달하는 액션<br>
 */
public class FilePathBroadcaster extends BroadcastReceiver {
    /**
     * Created lazily by getInstance and reset to null by unregistBroadcast.
     */
    private  static FilePathBroadcaster instance = null;
    private static final Object lock = new Object();
    /**
     * True from a registBroadcast call until the matching unregistBroadcast; it keeps the receiver
     * from being registered twice.
     */
    private static boolean mIsRegistered = false;
    
    private IFilePathProvider provider = null; 

    private FilePathBroadcaster() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (action.equals("com.lge.osp.CONTEXT_PROBE")) {
            String path = null;
            synchronized (lock) {
                if (provider != null) {
                    // Missing extras default to -1, and that value is passed on to the provider,
                    // remapped if the screen is in landscape.
                    int posX = intent.getIntExtra("pos_x", -1);
                    int posY = intent.getIntExtra("pos_y", -1);
                    
                    // 화면 회전에 따른 터치량 보정 처리
                    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    // In landscape the point is rotated: x takes the old y, and y becomes the
                    // shorter display side minus the old x. For example, a 480x800 display with
                    // posX=100 and posY=300 gives posX=300 and posY=380; an 800x480 display gives
                    // the same result through the else branch.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (width <= height) {
                            int swap = posY;
                            posY = width - posX;
                            posX = swap;
                        } else {
                            int swap = posY;
                            posY = height - posX;
                            posX = swap;
                        }
                    }
                    
                    // The reply is broadcast even when the provider returns null, in which case
                    // the "filepath" extra is null.
                    path = provider.getFilePath(posX, posY);
                    
                    Intent newIntent = new Intent("com.lge.osp.CONTEXT_UPDATE");
                    newIntent.putExtra("filepath", path);
                    context.sendBroadcast(newIntent);
                }
            }
        }
    }

    /**
     * FilePath 정보를 제공할 IFilePathProvider를 등록한다.
     * 
     * @param context
     *        브로드캐스팅을 받을 뷰가 있는 Context
     * @param provider
     *        FilePath 위치 정보를 제공할 IFilePathProvider 
     */
    public static void registBroadcast(Context context, IFilePathProvider provider) {

        // While a registration is active, later calls do nothing, so a new provider is only
        // installed after unregistBroadcast.
        if (!mIsRegistered) {
            FilePathBroadcaster receiver = getInstance();
            synchronized (lock) {
                receiver.provider = provider;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lge.osp.CONTEXT_PROBE");
            context.registerReceiver(receiver, intentFilter);
            mIsRegistered = true;
        }
    }
    
    /**
     * 등록되었던 IFilePathProvider를 해제한다.
     * @param context
     *        브로드캐스팅을 받을 뷰가 있는 Context
     * @param provider
     *        FilePath 위치 정보를 제공할 IFilePathProvider 
     */
    public static void unregistBroadcast(Context context, IFilePathProvider provider) {

        if (mIsRegistered) {
            FilePathBroadcaster receiver = getInstance();
            if (receiver != null) {
                synchronized (lock) {
                    // The provider is cleared only when the same object is passed, but the
                    // receiver is unregistered and dropped in either case.
                    if (receiver.provider == provider) {
                        receiver.provider = null; 
                    }
                }
                // On API level 7 and above, an IllegalArgumentException from unregistering, such
                // as when this context never registered the receiver, is logged rather than
                // thrown; on older levels it propagates.
                if (Build.VERSION.SDK_INT >= 7) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e){
                        Log.w("FilePathBroadcaster", e);
                    }
                } else {
                    context.unregisterReceiver(receiver);
                }                    
                // Dropping the singleton means the next registBroadcast builds a new receiver that
                // carries over no provider.
                instance = null;
                mIsRegistered = false;
            }
        }
    }

    /**
     * Not synchronized; it is only reached from registBroadcast and unregistBroadcast.
     */
    private static FilePathBroadcaster getInstance() {
        if (instance == null) {
            instance = new FilePathBroadcaster();
        }
        
        return instance;
    }
}

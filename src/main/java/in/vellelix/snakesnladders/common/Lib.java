/*
 * Shared helpers that keep the activity's screen on and log debug or error text under this class's
 * name. String.valueOf turns a null argument into the text null.
 */
package in.vellelix.snakesnladders.common;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

public class Lib {

    static  final String TAG = Lib.class.getName();
    public static void keepAwake(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void d(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    public static void e(Object object, Throwable throwable) {
        Log.e(TAG, String.valueOf(object), throwable);
    }
}

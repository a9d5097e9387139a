/*
 * Stand-in for OneSignal's push notifications, which need Google's cloud messaging: init() logs
 * that push notifications are set up for the app's package.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public void init() {
            Log.i("OneSignal", "Push notifications set up for " + context.getPackageName());
        }
    }
}

/*
 * Application class that gets multidex support from its parent and adds no startup work of its
 * own.
 */
package mike.flameclient;

import android.support.multidex.MultiDexApplication;

public class AnalyticsApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

/*
 * Answers connectivity questions from ConnectivityManager, checking Wi-Fi first, then mobile, then
 * the active network. Both methods are static and keep no state, so any Context with access to the
 * system service works.
 */
package mike.flameclient.controller.provider.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetProvider {

    /**
     * Проверяет наличие интернета
     * @param context
     * @return возвращает {@code true} если интернет есть и {@code false} если интернета нет
     */
    public static boolean isConnected(Context context){
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any of the three checks finds a connected network. For example,
        // with Wi-Fi off and mobile connected, the second check returns true. When all three are
        // null or disconnected, the result is false.
        NetworkInfo networkInfo = cm.getNetworkInfo(cm.TYPE_WIFI);
        if (networkInfo!=null && networkInfo.isConnected()) isConnected = true;
        else {
            networkInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);
            if (networkInfo!=null && networkInfo.isConnected()) isConnected = true;
            else {
                networkInfo = cm.getActiveNetworkInfo();
                if(networkInfo!=null && networkInfo.isConnected()) isConnected = true;
            }
        }

        return isConnected;
    }


    /**
     * Проверка является ли подключение к сети через WiFi
     * @param context
     * @return возвращает true если подключение через WiFi и false в остальных случаях
     */
    public static boolean isWiFi(Context context){
        // Wi-Fi connected gives true. A connected mobile network gives false, and so does every
        // remaining case, including no network at all.
        boolean isWiFi = true;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(cm.TYPE_WIFI);
        if (networkInfo!=null && networkInfo.isConnected()) isWiFi = true;
        else {
            networkInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);
            if (networkInfo!=null && networkInfo.isConnected()) isWiFi = false;
            else {
                networkInfo = cm.getActiveNetworkInfo();
                isWiFi = networkInfo!=null && networkInfo.isConnected() ? false : false;
            }
        }

        return isWiFi;
    }
}

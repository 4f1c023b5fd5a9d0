/*
 * Drives sign-in through the drawer header and checks what the app stores and shows: the toast,
 * the user id and cookies saved in USER_PREFERENCE, the visibility of the header views, and the
 * HTML of the personal page. A second test shows that a captcha page that fails to load, a wrong
 * password and a missing network each leave the guest header in place. A third test round-trips a
 * cookie map through MapUtil.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mike.flameclient.controller.activity.PersonalActivity;
import mike.flameclient.controller.utils.MapUtil;

public class AccountTest extends AppTestBase {

    @Test
    public void logInOpenThePersonalPageThenLogOut() {
        logIn("mike", "flame2017");
        assertEquals("Вы вошли как mike", ShadowToast.getTextOfLatestToast());
        SharedPreferences account = activity.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
        // The stored user id and the member_id cookie must agree. The password key reads as empty,
        // whether it is absent or stored empty.
        assertEquals("104324", account.getString("USER_ID", ""));
        assertEquals("104324", MapUtil.stringToMap(account.getString("USER_COOKIES", "")).get("member_id"));
        assertEquals("", account.getString("USER_PASSWORD", ""));
        assertEquals("mike", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertUserHeader(true);

        activity.findViewById(R.id.profile_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not start activities by itself, so the intent recorded by the shadow is
        // used to build PersonalActivity, and its page load is then awaited.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        waitForLoads();
        assertEquals("mike", ((Toolbar) personal.findViewById(R.id.toolbar)).getTitle().toString());
        // The page reaches the WebView through loadDataWithBaseURL, so its HTML is read from the
        // shadow's last such call. It must show the avatar and the own-page text, and the text
        // Реклама must have been stripped.
        String page = shadowOf((WebView) personal.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("http://4pda.ru/img/avatar-104324.png"));
        assertTrue(page.contains("Это ваша страница"));
        assertFalse(page.contains("Реклама"));

        activity.findViewById(R.id.signout_button).performClick();
        assertUserHeader(false);
        // A default of true makes this fail if the key is missing, so sign-out must write false
        // explicitly.
        assertFalse(account.getBoolean("USER_AUTHORIZATION", true));
    }

    @Test
    public void noCaptchaWrongPasswordOrNoConnectionKeepsTheGuest() {
        // The port is saved so it can be restored once the failed captcha load has finished,
        // before the login is submitted.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there: the captcha page can't load
        activity.findViewById(R.id.signin_button).performClick();
        waitForLoads();
        System.setProperty("http.proxyPort", port);
        // With no captcha shown, even the right password ends with the wrong-credentials toast.
        submitLogin("mike", "flame2017");
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertUserHeader(false);

        logIn("mike", "wrong");
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertUserHeader(false);

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network and the mobile network are cleared, so the app's connectivity
        // check treats the device as offline and answers the login with the no_connected toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        logIn("mike", "flame2017");
        assertEquals(activity.getString(R.string.no_connected), ShadowToast.getTextOfLatestToast());
        assertUserHeader(false);
    }

    @Test
    public void mapUtilRoundTripsCookies() {
        // The session value contains =, &, ;, a space and %. The round trip therefore proves that
        // separator and escape characters inside values survive mapToString and then stringToMap.
        Map<String, String> cookies = Map.of("member_id", "104324", "session_id", "a=b&c;d %");
        assertEquals(cookies, MapUtil.stringToMap(MapUtil.mapToString(cookies)));
        // An empty stored string, which getString returns with its "" default, must decode to an
        // empty map rather than one blank entry.
        assertTrue(MapUtil.stringToMap("").isEmpty());
    }

    /**
     * A signed-in user sees the avatar, name and sign-out button with sign-in hidden, and a guest
     * sees the exact opposite, so one flag checks all four views.
     */
    private void assertUserHeader(boolean isUser) {
        assertEquals(isUser, activity.findViewById(R.id.profile_image).getVisibility() == View.VISIBLE);
        assertEquals(isUser, activity.findViewById(R.id.username).getVisibility() == View.VISIBLE);
        assertEquals(isUser, activity.findViewById(R.id.signout_button).getVisibility() == View.VISIBLE);
        assertEquals(!isUser, activity.findViewById(R.id.signin_button).getVisibility() == View.VISIBLE);
    }
}

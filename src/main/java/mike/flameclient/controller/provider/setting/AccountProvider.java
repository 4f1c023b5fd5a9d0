/*
 * Keeps the signed-in account in the private USER_PREFERENCE preferences and uses Jsoup to talk to
 * the forum over HTTP for login, captcha and avatar. showLoginDialog starts a background captcha
 * fetch that fills captcha_time and captcha_sig and shows the image. It then opens a dialog whose
 * confirm button runs a background login POST carrying those two values. On success the member id,
 * login and cookies are saved; in every case a toast is shown and the header is rebuilt.
 * loadUserAvatar scrapes the profile page for the avatar address, stores it and shows it with
 * Glide. Each AsyncTask does its network work in doInBackground and touches views and preferences
 * in onPostExecute, on the UI thread.
 */
package mike.flameclient.controller.provider.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.Map;

import mike.flameclient.R;
import mike.flameclient.controller.provider.NavigationHeaderProvider;
import mike.flameclient.controller.utils.MapUtil;
import mike.flameclient.model.User;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AccountProvider {
    private SharedPreferences mUserData;
    private Activity context;
    /**
     * Written by the captcha task and read by the login task. Both tasks belong to the same
     * instance, which is how the values reach the POST. Until the captcha page is parsed, both
     * stay empty.
     */
    private String captcha_time = "", captcha_sig = "";
    /**
     * Set by showLoginDialog; the login task calls its buildHeader once it finishes.
     */
    private NavigationHeaderProvider provider;


    public AccountProvider(Activity context){
        this.context = context;
        mUserData = context.getSharedPreferences("USER_PREFERENCE", context.MODE_PRIVATE);
    }

    /**
     * Returns null whenever the authorization flag is false. Otherwise it builds a User from the
     * stored strings, using an empty string for any missing key. The cookie string is turned back
     * into a map by MapUtil.stringToMap.
     */
    public User getUser(){
        User user = null;
        boolean isAuthorization = hasAuthorization();
        if (isAuthorization) {
            String login = mUserData.getString("USER_LOGIN", "");
            String member_id = mUserData.getString("USER_ID", "");
            String password = mUserData.getString("USER_PASSWORD", "");
            String avatarUrl = mUserData.getString("USER_URL_AVATAR", "");
            String cookies = mUserData.getString("USER_COOKIES", "");

            user = new User(member_id, login);
            user.setPassword(password);
            user.setAvatarUrl(avatarUrl);
            user.setCookie(MapUtil.stringToMap(cookies));
        }

        return user;
    }

    /**
     * Resets the flag and blanks every stored field, so hasAuthorization and getUser both treat
     * the account as gone.
     */
    public void exitUser(){
        SharedPreferences.Editor editor = mUserData.edit();
        editor.putBoolean("USER_AUTHORIZATION", false);
        editor.putString("USER_ID", "");
        editor.putString("USER_LOGIN", "");
        editor.putString("USER_PASSWORD", "");
        editor.putString("USER_URL_AVATAR", "");
        editor.putString("USER_COOKIES", "");
        editor.apply();
    }

    public boolean hasAuthorization(){
        return mUserData.getBoolean("USER_AUTHORIZATION", false);
    }


    public void showLoginDialog(final NavigationHeaderProvider provider){
        this.provider = provider;

        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.login_dialog, (ViewGroup)context.findViewById(R.id.login_grope));
        final EditText userNameEdit = (EditText) layout.findViewById(R.id.username_edit);
        final EditText passwordEdit = (EditText) layout.findViewById(R.id.password_edit);
        final EditText captchaEdit = (EditText) layout.findViewById(R.id.captcha_edit);
        ImageView captchaImage = (ImageView) layout.findViewById(R.id.captchaImage);
        // The captcha loads while the dialog is open. A confirm pressed before the task finishes
        // sends the captcha time and signature as they stand, which is empty at first.
        new LoadCaptchaThread(captchaImage).execute();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        builder.setTitle(context.getResources().getString(R.string.login));
        builder.setPositiveButton(context.getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Connectivity is checked before any task starts. When offline, only a toast
                // appears, and the dialog closes as the positive button dismisses it.
                boolean connected = InternetProvider.isConnected(context);
                if (connected) {
                    String login = userNameEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    String captcha = captchaEdit.getText().toString();
                    // The typed login, password and captcha go straight into the login task; an
                    // empty captcha is replaced in the task's constructor.
                    User user = new User(login, password, captcha);
                    loginUser(user);
                } else {
                    Toast.makeText(context, R.string.no_connected, Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    private void loginUser(User user){
        new LoadUserThread(user).execute();
    }

    public void loadUserAvatar(ImageView avatarImage){
        new LoadUserAvatarThread(avatarImage).execute();
    }

    /**
     * Starts with the stored avatar address. If the page fetch throws IOException, that old
     * address is saved again and loaded.
     */
    private class LoadUserAvatarThread extends AsyncTask<String, Void, String> {
        String urlAvatar;
        ImageView avatarImage;

        public LoadUserAvatarThread(ImageView avatarImage){
            this.avatarImage = avatarImage;
            this.urlAvatar = mUserData.getString("USER_URL_AVATAR", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                // The profile page address is built from the stored member id. The avatar is the
                // src of the first img matching the user-box photo selector.
                Document doc = Jsoup.connect("http://4pda.ru/forum/index.php?showuser="+getUser().getMemberId()).get();
                Element avatar = doc.select("div.user-box > div.photo > img").first();
                urlAvatar = avatar.attr("src");
            } catch (IOException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Whatever address the task ends with is written back before Glide loads it into the
            // given view.
            SharedPreferences.Editor editor = mUserData.edit();
            editor.putString("USER_URL_AVATAR", urlAvatar);
            editor.apply();

            Glide.with(context)
                  .load(urlAvatar)
                  .into(avatarImage);

        }
    }


    private class LoadUserThread extends AsyncTask<String, Void, String>{
        String toastString;
        boolean authorization = false;
        User onlineUser;

        public LoadUserThread(User onlineUser){
            // An empty captcha is replaced by the fixed value "0000" before the POST is built; any
            // other input is sent as typed.
            if (onlineUser.getCaptcha().equals("")) onlineUser.setCaptcha("0000");
            this.onlineUser = onlineUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                // The POST carries login, password, the captcha time and signature from the
                // captcha task, and the typed captcha, with the forum index as referrer.
                Connection conn = Jsoup.connect("http://4pda.ru/forum/index.php?act=login&CODE=01");
                conn.data("login", onlineUser.getLogin());
                conn.data("password", onlineUser.getPassword());
                conn.data("captcha-time", captcha_time);
                conn.data("captcha-sig", captcha_sig);
                conn.data("captcha", onlineUser.getCaptcha());
                conn.method(Connection.Method.POST);
                conn.referrer("http://4pda.ru/forum/index.php?act=idx");
                Connection.Response resp = conn.execute();
                // Success is judged only by a member_id cookie in the response; the page body is
                // not examined.
                String memberId = resp.cookies().get("member_id");

                if (memberId == null) {
                    toastString = "Неверный логин или пароль";
                    authorization = false;
                } else {
                    // All response cookies are kept, so later requests can reuse the whole
                    // session.
                    Map<String, String> cookie = resp.cookies();
                    onlineUser.setCookie(cookie);
                    onlineUser.setMemberId(memberId);

                    toastString = "Вы вошли как " + onlineUser.getLogin();
                    authorization = true;
                }
            } catch (IOException e){
                e.printStackTrace();
                toastString = context.getResources().getString(R.string.no_connected);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only a successful login writes to the preferences: the id, the flag, the login and
            // the cookies as a string from MapUtil.mapToString. The avatar address is written
            // later by loadUserAvatar.
            if (authorization) {
                SharedPreferences.Editor editor = mUserData.edit();
                editor.putString("USER_ID", onlineUser.getMemberId());
                editor.putBoolean("USER_AUTHORIZATION", authorization);
                editor.putString("USER_LOGIN", onlineUser.getLogin());
                editor.putString("USER_COOKIES", MapUtil.mapToString(onlineUser.getCookie()));
                editor.apply();
            }

            Toast toast = Toast.makeText(context, toastString, Toast.LENGTH_SHORT);
            toast.show();

            // The header is rebuilt even after a failure, so it always matches what is stored.
            provider.buildHeader();
        }
    }


    private class LoadCaptchaThread extends AsyncTask<String, Void, String> {
        private String urlCaptcha;
        private ImageView captchaImage;

        public LoadCaptchaThread(ImageView captchaImage){
            this.captchaImage = captchaImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                // Fetches the same login address with GET. The last img inside div.captcha is
                // taken as the captcha picture, and the first captcha-time and captcha-sig inputs
                // supply the values the login POST will send.
                Document doc = Jsoup.connect("http://4pda.ru/forum/index.php?act=login&CODE=01").get();
                Element captcha = doc.select("div.captcha > img").last();
                urlCaptcha =  captcha.attr("src");

                Element cap_timeElement = doc.select("div.captcha > input[name=captcha-time]").first();
                Element cap_sigElement = doc.select("div.captcha > input[name=captcha-sig]").first();
                captcha_time = cap_timeElement.attr("value");
                captcha_sig = cap_sigElement.attr("value");
            } catch (IOException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On the UI thread Glide shows the captcha picture. If the fetch threw, urlCaptcha is
            // still null.
            Glide.with(context)
                    .load(urlCaptcha)
                    .into(captchaImage);
        }
    }

}

/*
 * Holds an account: the two-argument constructor makes a known member from id and login, the
 * three-argument one a login attempt from login, password and captcha. Fields the chosen
 * constructor skips stay null until their setters run. The cookie map starts empty, which is how a
 * guest sends nothing.
 */
package mike.flameclient.model;

import java.util.HashMap;
import java.util.Map;

public class User {
    private String memberId;
    private String login;
    private String password;
    private String captcha;
    private String avatarUrl;
    /**
     * A guest has no cookies: the empty map is sent as is.
     */
    private Map<String, String> cookie = new HashMap<>();

    /**
     * ForumFragment uses this with two empty strings to stand for a guest.
     */
    public User(String memberId, String login) {
        this.memberId = memberId;
        this.login = login;
    }

    public User(String login, String password, String captcha) {
        this.login = login;
        this.password = password;
        this.captcha = captcha;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Map<String, String> getCookie() {
        return cookie;
    }

    /**
     * Stores the given map itself, not a copy, so later changes to it show here.
     */
    public void setCookie(Map<String, String> cookie) {
        this.cookie = cookie;
    }
}

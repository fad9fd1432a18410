/*
 * Keeps one process-wide holder for the current user's token, name and avatar URL, created lazily
 * by getInstance. Each field starts as an empty string and changes through its setter or by direct
 * public access, since the fields are public.
 */
package app.session3;

public class UserSession {


    /**
     * Token
     */
    public String token = "";
    /**
     * 姓名
     */
    public String userName = "";
    /**
     * 头像
     */
    public String avatarUrl = "";


    public static volatile UserSession instance = null;


    public static UserSession getInstance() {
        // Double-checked locking: the volatile field makes the published instance visible to other
        // threads, and the second null check inside the lock stops two threads that both saw null
        // from each creating an instance.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}

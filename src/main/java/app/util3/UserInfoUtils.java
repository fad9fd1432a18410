/*
 * Holds the user's role in one volatile static field; setUserRole turns null or empty into
 * "parent", so getUserRole never returns null.
 */
package app.util3;

/** The role the signed-in user has in this app ("parent" unless the account says otherwise). */
public class UserInfoUtils {
    private static volatile String userRole = "parent";

    public static String getUserRole() {
        return userRole;
    }

    public static void setUserRole(String role) {
        userRole = role == null || role.isEmpty() ? "parent" : role;
    }
}

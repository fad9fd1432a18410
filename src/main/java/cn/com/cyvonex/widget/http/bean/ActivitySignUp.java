/*
 * Response of activitySignUp: two route strings in public fields.
 */
package cn.com.cyvonex.widget.http.bean;

public class ActivitySignUp {
    public String extRouter;
    public String router;
}

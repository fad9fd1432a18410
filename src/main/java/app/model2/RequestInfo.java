/*
 * Plain data holder with public, mutable fields and no behavior; enabled defaults to false.
 */
package app.model2;

public class RequestInfo {
    public String title;

    public String description;

    public String imageUrl;

    public String linkUrl;

    public String buttonText;

    public String tag;

    public boolean enabled;

}

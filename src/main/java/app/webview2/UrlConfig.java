/*
 * Holds the base web address in a public static field that can be reassigned.
 */
package app.webview2;

public class UrlConfig {

    public static String baseUrl = "http://www.eduapp.example";
}

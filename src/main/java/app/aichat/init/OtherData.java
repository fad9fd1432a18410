/*
 * Plain holder of three strings, all null until set.
 */
package app.aichat.init;

public class OtherData {
    public String value;
    public String label;
    public String hint;
}

/*
 * Immutable value holding a flag, a label and an optional extra string, which is null when the
 * two-argument constructor is used.
 */
package app.photoselect3;

public class SelectionOption {
    public final boolean flag;
    public final String label;
    public final String extra;

    public SelectionOption(boolean flag, String label) {
        this(flag, label,null);
    }

    public SelectionOption(boolean flag, String label, String extra) {
        this.flag = flag;
        this.label = label;
        this.extra = extra;
    }

}

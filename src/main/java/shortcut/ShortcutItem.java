/*
 * Mutable holder for one launcher shortcut's title, icon and action URI. buildShortcuts fills it
 * and createShortcutInfo reads it; the fields are public as well as exposed through getters and
 * setters.
 */
package shortcut;

import android.graphics.drawable.Icon;

public class ShortcutItem {
    public String title;
    public String action;
    public Icon icon;

    public String getAction() {
        return action;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

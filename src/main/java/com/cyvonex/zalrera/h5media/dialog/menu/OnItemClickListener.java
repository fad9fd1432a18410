/*
 * Callback that the menu adapter invokes with the MenuEntry that was tapped.
 */
package com.cyvonex.zalrera.h5media.dialog.menu;

import ui.bottommenu.MenuEntry;

public interface OnItemClickListener {
    void click(MenuEntry item);
}

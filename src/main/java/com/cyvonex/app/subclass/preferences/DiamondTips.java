package com.cyvonex.app.subclass.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

/**
 * Backs the "cytaLia" preferences file; the constant is the default value of the generated
 * key.
 */
@Preferences("cytaLia")
public interface DiamondTips {
    String diamondTips = "";
}

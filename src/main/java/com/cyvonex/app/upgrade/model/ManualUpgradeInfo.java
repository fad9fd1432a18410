package com.cyvonex.app.upgrade.model;

import androidx.annotation.Keep;

/**
 * The answer of a manual upgrade check (the about page's version row): the same upgrade on offer,
 * passed to the upgrade tip as its "upgradeInfo".
 */
@Keep
public class ManualUpgradeInfo extends UpgradeInfo {
}

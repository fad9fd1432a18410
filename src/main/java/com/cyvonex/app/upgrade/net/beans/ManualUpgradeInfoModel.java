package com.cyvonex.app.upgrade.net.beans;

import androidx.annotation.Keep;

/**
 * The server's answer to a manual upgrade check: the same fields as the automatic check's.
 */
@Keep
public class ManualUpgradeInfoModel extends UpgradeInfoModel {
}

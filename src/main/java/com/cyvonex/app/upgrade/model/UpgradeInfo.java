package com.cyvonex.app.upgrade.model;

import androidx.annotation.Keep;

import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;

/**
 * An upgrade on offer as the app keeps and passes it (cached as JSON, sent to the tip dialog):
 * the fields of the server's UpgradeInfoModel.
 */
@Keep
public class UpgradeInfo extends UpgradeInfoModel {
}

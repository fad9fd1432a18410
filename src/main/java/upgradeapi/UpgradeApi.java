/*
 * Asks the server whether a manual upgrade is available for a student. The answer is converted
 * into the ManualUpgradeInfo the upgrade screens read, with empty strings in place of missing
 * text.
 */
package upgradeapi;

import android.text.TextUtils;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.upgrade.model.ManualUpgradeInfo;
import com.cyvonex.app.upgrade.net.beans.ManualUpgradeInfoModel;
import com.cyvonex.app.upgrade.net.services.UpgradeRepositoryService;

import rx.functions.Func1;

/**
 * The upgrade checks against the server (UpgradeRepositoryService), their answers turned into the
 * models the upgrade screens use.
 */
public class UpgradeApi {

    public static void checkManualUpgrade(long studentId, ParentResultProcessor<ManualUpgradeInfo> callback) {
        // A service is created from the shared client on every call, and the answer is converted
        // in map before it reaches the callback.
        NetClientFactory.getClient().create(UpgradeRepositoryService.class)
                .checkUpgradeManual(studentId)
                .map(new Func1<ManualUpgradeInfoModel, ManualUpgradeInfo>() {
                    @Override
                    public ManualUpgradeInfo call(ManualUpgradeInfoModel model) {
                        return toManualUpgradeInfo(model);
                    }
                })
                .subscribe(callback);
    }

    /**
     * A missing answer stays null; each string field is normalised so that null becomes "".
     */
    public static ManualUpgradeInfo toManualUpgradeInfo(ManualUpgradeInfoModel model) {
        // A null answer gives a null result, so the callback may receive null.
        if (model == null) {
            return null;
        }
        ManualUpgradeInfo info = new ManualUpgradeInfo();
        // The three flags are copied as they are; only the strings are normalised.
        info.setTestVersion(model.isTestVersion());
        info.setForceUpgrade(model.isForceUpgrade());
        info.setSlientDownload(model.isSlientDownload());
        // Each string goes through orEmpty, so the screens can read these fields without null
        // checks.
        info.setOs(orEmpty(model.getOs()));
        info.setData(orEmpty(model.getData()));
        info.setApkMD5(orEmpty(model.getApkMD5()));
        info.setApkSize(orEmpty(model.getApkSize()));
        info.setVersion(orEmpty(model.getVersion()));
        info.setMessage(orEmpty(model.getMessage()));
        info.setVersionName(orEmpty(model.getVersionName()));
        info.setTitleApkExist(orEmpty(model.getTitleApkExist()));
        info.setRemindExpireSecs(orEmpty(model.getRemindExpireSecs()));
        info.setNegativeBtnTitle(orEmpty(model.getNegativeBtnTitle()));
        info.setPositiveBtnTitle(orEmpty(model.getPositiveBtnTitle()));
        info.setNegativeBtnTitleApkExist(orEmpty(model.getNegativeBtnTitleApkExist()));
        info.setPositiveBtnTitleApkExist(orEmpty(model.getPositiveBtnTitleApkExist()));
        return info;
    }

    private static String orEmpty(String text) {
        // TextUtils.isEmpty is true for both null and "", so either comes back as "". Any other
        // text, even blank spaces, is kept.
        return TextUtils.isEmpty(text) ? "" : text;
    }
}

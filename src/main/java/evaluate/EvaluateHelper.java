package evaluate;

import android.app.Application;
import android.content.Context;

import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.lanvatia.Constants;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;

import account.AccountManager2;
import app.evaluation.EvalParams;
import app.log.VipLog;

/**
 * The app's access to the speech evaluation service: sets it up, keeps its platform session on
 * the current student (the app key of the registered Lanvatia config with the student id, as
 * {@link PlatformConfig#setISCPConfig} expects) and forwards start, stop and reset.
 */
public class EvaluateHelper {
    private static volatile EvaluateHelper instance;
    private Context context;

    private EvaluateHelper() {
    }

    public static EvaluateHelper getInstance() {
        if (instance == null) {
            synchronized (EvaluateHelper.class) {
                if (instance == null) {
                    instance = new EvaluateHelper();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
        EvaluateService.getService().init(context, VipLog.isEnabled());
        refreshConfig();
    }

    public void setTrackListener(TrackListener listener) {
        EvaluateService.setTrakListener(listener);
    }

    /**
     * Points the evaluation session at the signed-in account's current student.
     */
    public void refreshConfig() {
        if (context == null || Constants.lanvatiaConfig == null) {
            return;
        }
        String studentId = AccountManager2.getInstance(context).getCurrentStudentId();
        PlatformConfig.setISCPConfig(new EvalParams(Constants.lanvatiaConfig.getAppKey(), studentId == null ? "" : studentId));
    }

    public boolean start(EvaluateParam param, EvaluateCallback callback, UploadCallback uploadCallback) {
        return EvaluateService.getService().start(param, callback, uploadCallback);
    }

    public boolean stop() {
        return EvaluateService.getService().stop();
    }

    public void reset() {
        EvaluateService.getService().reset();
    }
}

/*
 * Sends a one-off JSON report to an ads API when the user session has a token. The report holds
 * the student, channel, token, timestamp, a caller-given type and common parameters. uploadOaid
 * builds a new Retrofit service on each call. It initializes IdentityManager and AccountManager
 * with the context before reading values from them. It then posts asynchronously and ignores the
 * outcome.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.session3.UserSession;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;

import com.cyvonex.app.module.engine_vkoaid.manager.IdentityManager;
import com.cyvonex.app.module.engine_vkoaid.service.Service;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OaidUploader {

    public static final String STARTUP = "startup";
    public static final String REGISTER = "register";
    public static final String LOGIN = "login";

    public static String TAG = "UploadOaidHelper";

    public static String stageBaseUrl = "http://stage-ads-api.example";
    public static String preBaseUrl = "http://pre-ads-api.example";
    public static String baseUrl = "https://open-api.example";



    public static void uploadOaid(Context context, String type) {

        // Without a token the method returns before any initialization or network work.
        if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            return;
        }
        // Gson conversion and the RxJava2 adapter let the service method return an observable
        // stream that is subscribed below.
        Service service = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl))
            .build()
            .create(Service.class);
        // Both managers are initialized here, before getCurrentBabyId, getChannelId and getParams
        // are read below; the debug flag comes from AppDebugChecker.
        IdentityManager.init(context);
        AccountManager instance = AccountManager.INSTANCE;
        instance.init(context,AppDebugChecker.isDebuggable(context));
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", instance.getCurrentBabyId().getValue());

        params.put("channelId", IdentityManager.getInstance().getChannelId());

        // The session token checked above is sent under the oaid key.
        params.put("oaid", UserSession.getInstance().getToken());

        // Sent as a decimal string of milliseconds, not as a number.
        params.put("time", System.currentTimeMillis() + "");
        params.put("type", type);
        final Map<String, String> paramsPublic = IdentityManager.getInstance().getParams();
        // Common parameters are nested as a JSON object under publicParamJson rather than merged
        // into the top level.
        params.put("publicParamJson", new JSONObject(paramsPublic));
        final JSONObject jsonObject = new JSONObject(params);
        // The body is the JSON text typed application/json; the request runs on the io scheduler
        // and callbacks run on the main thread.
        service.uploadOaid(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String result) {




                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

    }

}

package app.unifypay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinaums.pppay.unify.UnifyPayListener;

/**
 * Stand-in for the ChinaUMS unified pay plugin (not served by any registry). It takes no money:
 * a request with a transaction number is answered "2003" (payment failed, unpaid), one without
 * "1001" (invalid parameters); a test may set another answer with {@link #setStandInResult}.
 */
public class NetworkUtils2 {
    public static final String CODE_UNPAID = "2003";
    public static final String CODE_INVALID_PARAMS = "1001";

    private static NetworkUtils2 instance;
    private static String standInResult = CODE_UNPAID;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    private NetworkUtils2() {
    }

    public static synchronized NetworkUtils2 getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils2();
        }
        return instance;
    }

    public void registerListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void startPay(final UnionPayRequest request) {
        final String code = request == null || TextUtils.isEmpty(request.transactionNumber)
                ? CODE_INVALID_PARAMS : standInResult;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, CODE_UNPAID.equals(code) ? "unpaid" : "");
                }
            }
        });
    }

    /**
     * For tests only: the result code of the next payments; null restores the unpaid answer.
     */
    public static void setStandInResult(String resultCode) {
        standInResult = resultCode == null ? CODE_UNPAID : resultCode;
    }
}

/*
 * Framed image view that loads an image verification code from the server and shows it, fetching a
 * new one on each tap. getImageVerification creates a new ImageVerificationRequest. That request's
 * onResponse parses the JSON body into ImageVerficaionInfo and passes the data back through a
 * callback. The view stores the returned key for getKey and Base64-decodes the image into a
 * bitmap. The VerificationStateListener gets onRequestStart, then either onSuccess or onError: -1
 * for a request or server failure, -2 for a missing key or an image that won't decode. Each parsed
 * or empty response is also logged as a tracking event.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import b.e_2;

import com.google.gson.Gson;
import com.cyvonex.app.R;
import com.cyvonex.app.data.request.BaseRequest;
import com.cyvonex.app.domain.ImageVerficaionInfo;
import com.cyvonex.app.net.HostConfig;
import com.cyvonex.app.utils.DensityUtils;
import com.cyvonex.app.utils.GsonUtils;
import com.cyvonex.http.HttpClient;
import com.cyvonex.http.builder.RequestBuilder;
import com.cyvonex.statistics.tracker.Analytics;
import com.cyvonex.statistics.tracker.EventTracker;

import java.util.List;

public class ImageVerificaionView extends FrameLayout {

    /**
     * Kept for the request, the analytics calls and the click listener, which all run after
     * construction.
     */
    private Context context;

    private ImageView imageView;

    /** 验证码缓存key */
    private String key;

    private VerificationStateListener listener;

    public ImageVerificaionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageVerificaionView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        setBackgroundResource(R.drawable.bg_edit_image_verification_code);
        // A 1 dp padding keeps the image inside the border drawn by the background.
        int padding = DensityUtils.dip2px(context, 1.0F);
        setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        addView(imageView, new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // A tap requests a fresh code and logs a click event.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageVerification();
                Analytics.track(ImageVerificaionView.this.context,
                        new Analytics.Event("parent_app_login_image_verify_click"));
            }
        });
    }

    /**
     * 获取验证码信息
     */
    public void getImageVerification() {
        // A new request object on each call, so the callback bound in load belongs to this fetch
        // only.
        ImageVerificationRequest request = new ImageVerificationRequest(context);

        if (listener != null) {
            listener.onRequestStart();
        }

        request.load(new ImageVerificationRequest.ImageVerificationCallback() {
            @Override
            public void onVerificationFailed() {
                if (listener != null) {
                    listener.onError(-1);
                }
            }

            @Override
            public void onInfoReceived(ImageVerficaionInfo.VerificationInfo info) {
                // Missing data and an empty key both give error -2. The old image is cleared so an
                // outdated code is not left on screen.
                if (info == null) {
                    imageView.setImageBitmap(null);
                    if (listener != null) {
                        listener.onError(-2);
                    }
                    return;
                }

                if (TextUtils.isEmpty(info.getKey())) {
                    imageView.setImageBitmap(null);
                    if (listener != null) {
                        listener.onError(-2);
                    }

                } else {
                    // The key is stored before decoding, so it changes even when the image then
                    // fails to decode and -2 is reported.
                    key = info.getKey();
                    Bitmap bitmap = decodeImage(info.getImageCode());

                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        imageView.setImageBitmap(null);
                        if (listener != null) {
                            listener.onError(-2);
                        }
                    }
                }
            }

            @Override
            public void onRequestError() {
                if (listener != null) {
                    listener.onError(-1);
                }
            }
        });
    }

    /** 获取当前验证码缓存key */
    public String getKey() {
        return key;
    }

    /**
     * 设置验证码获取状态监听器
     */
    public void setOnVerificationStateChangeListener(VerificationStateListener listener) {
        this.listener = listener;
    }

    /**
     * 图片解码
     */
    private Bitmap decodeImage(String imageCode) {
        // Returns null for an empty string, invalid Base64, or bytes that BitmapFactory cannot
        // turn into an image. The caller treats null as error -2.
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(imageCode)) {
            byte[] bytes = null;

            try {
                // Base64.decode throws IllegalArgumentException on bad input. Catching it leaves
                // bytes null, so no bitmap is built.
                bytes = Base64.decode(imageCode, Base64.DEFAULT);
            } catch (Exception e) {
                // do nothing
            }

            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }

        return bitmap;
    }

    /**
     * 验证码获取状态监听器
     */
    public interface VerificationStateListener {
        void onSuccess();
        void onRequestStart();
        /**
         * @param errorCode 请求失败-1; 验证码为空或解码出错-2
         */
        void onError(int errorCode);
    }

    /**
     * Supplies hosts, path and a GET builder to BaseRequest. Its hooks map outcomes onto the
     * callback: onError goes to onRequestError. A null body, unparsable JSON, a non-zero code or
     * onFailure go to onVerificationFailed.
     */
    public static class ImageVerificationRequest extends BaseRequest {

        private ImageVerificationCallback callback;

        public interface ImageVerificationCallback {
            void onInfoReceived(ImageVerficaionInfo.VerificationInfo info);
            void onVerificationFailed();
            void onRequestError();
        }

        public ImageVerificationRequest(Context context) {
            super(context);
        }

        public void load(ImageVerificationCallback verificationCallback) {
            // The callback must be stored before execute, because the response hooks read it.
            callback = verificationCallback;

            execute();
        }

        @Override
        protected List<String> getHosts() {
            return HostConfig.getInstance().getApiHosts();
        }

        @Override
        protected String getPath() {
            return "/api/verifycode/image";
        }

        @Override
        protected RequestBuilder<?> buildRequest(String host, String path) {
            // The path from getPath is appended to the host to form the url.
            return HttpClient.get().url(host + path);
        }

        @Override
        protected void onError(e_2 call, Exception e, int statusCode) {
            if (callback != null) {
                callback.onRequestError();
            }
        }

        @Override
        protected void onResponse(String response, int statusCode) {

            // One tracking event per response. It carries the key on success, "null" when code 0
            // comes with no data, and "ERROR" in every other case.
            EventTracker.Event event = new EventTracker.Event("parent_app_image_verify_response");

            if (response == null) {
                if (callback != null) {
                    callback.onVerificationFailed();
                }
                event.put("verifyCodeKey", "ERROR");
                EventTracker.track(context, event);
                return;
            }

            Gson gson = GsonUtils.getGson();
            ImageVerficaionInfo verificationResponse = null;

            try {
                // A parse failure is swallowed and handled as a null result just below.
                verificationResponse = gson.fromJson(response, ImageVerficaionInfo.class);
            } catch (Exception e) {
                // do nothing
            }

            if (verificationResponse == null) {
                if (callback != null) {
                    callback.onVerificationFailed();
                }
                event.put("verifyCodeKey", "ERROR");
                EventTracker.track(context, event);
                return;
            }

            // Only code 0 counts as success. The data may still be null here, and the view side
            // turns that into error -2.
            if (verificationResponse.getCode() == 0) {
                ImageVerficaionInfo.VerificationInfo info = verificationResponse.getData();
                if (callback != null) {
                    callback.onInfoReceived(info);
                }
                if (info != null) {
                    event.put("verifyCodeKey", info.getKey());
                } else {
                    event.put("verifyCodeKey", "null");
                }
            } else {
                if (callback != null) {
                    callback.onVerificationFailed();
                }
                event.put("verifyCodeKey", "ERROR");
            }
            EventTracker.track(context, event);
        }

        /**
         * Unlike onResponse, this path logs no tracking event.
         */
        @Override
        protected void onFailure(int code, String errorDescribe, int statusCode)  {
            if (callback != null) {
                callback.onVerificationFailed();
            }
        }
    }

}

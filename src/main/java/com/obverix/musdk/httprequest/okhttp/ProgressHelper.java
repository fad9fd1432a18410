/*
 * Attaches progress callbacks to OkHttp traffic. Uploads are tracked by wrapping a RequestBody,
 * and downloads by building a copy of a client whose network interceptor wraps every response body
 * in ProgressResponseBody. The original client is left as it was; only the returned client reports
 * download progress.
 */
package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.httprequest.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * helper方法，通过\addProgressRequestListener\addProgressResponseListener 添加callback，来得到请求或响应的进度
 */
public class ProgressHelper
{

	public static RequestBody addProgressRequestListener(RequestBody requestBody, ProgressListener listener)
	{
		//包装完成的RequestBody
		ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);

		//返回包装后的RequestBody
		return progressRequestBody;
	}

	public static OkHttpClient addProgressResponseListener(final OkHttpClient okHttpClient, final ProgressListener progressListener)
	{
		//拷贝原有的builder对象
		OkHttpClient.Builder builder = okHttpClient.newBuilder();

		//添加拦截器，注意拦截顺序哦，如果有多个的话，参照OKhttp的文档
		builder.networkInterceptors().add(new Interceptor()
		{
			@Override
			public Response intercept(Chain chain) throws IOException
			{
				//用ProgressResponseBody包装响应体，以回调读取进度
				Response response = chain.proceed(chain.request());
				// Progress is reported only as the caller reads the new body, not when the
				// response arrives.
				return response.newBuilder()
						.body(new ProgressResponseBody(response.body(), progressListener))
						.build();
			}
		});
		return builder.build();
	}

}

package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.httprequest.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;

import p.D;
import p.J;
import p.K;

/**
 * helper方法，通过\addProgressRequestListener\addProgressResponseListener 添加callback，来得到请求或响应的进度
 */
public class ProgressHelper
{

	/**
	 * Only the returned body reports progress; the caller must send it instead of the original.
	 */
	public static J addProgressRequestListener(J requestBody, ProgressListener listener)
	{
		//包装完成的RequestBody
		ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);

		//返回包装后的RequestBody
		return progressRequestBody;
	}

	/**
	 * Every response read through the returned client reports to this one listener, including
	 * concurrent calls.
	 */
	public static D addProgressResponseListener(final D okHttpClient, final ProgressListener progressListener)
	{
		//拷贝原有的builder对象
		D.a_2 builder = okHttpClient.q();

		//添加拦截器，注意拦截顺序哦，如果有多个的话，参照OKhttp的文档
		builder.c().add(new Interceptor()
		{
			@Override
			public K intercept(Chain chain) throws IOException
			{
				//用ProgressResponseBody包装响应体，以回调读取进度
				K response = chain.proceed(chain.request());
				// Progress is reported only while the body is read.
				return response.l()
						.a(new ProgressResponseBody(response.a(), progressListener))
						.a();
			}
		});
		return builder.a();
	}

}

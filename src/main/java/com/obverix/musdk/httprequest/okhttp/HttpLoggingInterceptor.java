package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.logger.MuLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;

import okio.Buffer;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * An OkHttp interceptor which logs request and response information.
 */

public final class HttpLoggingInterceptor implements Interceptor
{
	public static final String TAG = "HttpLoggingInterceptor";
	public static final Charset UTF8 = Charset.forName("UTF-8");

	public final Logger logger;

	public enum Level
	{
		/**
		 * No logs.
		 */
		NONE,
		/**
		 * Logs request and response lines.
		 * <p>
		 * <p>Example:
		 * <pre>{@code
		 * --> POST /greeting HTTP/1.1 (3-byte body)
		 * <p>
		 * <-- HTTP/1.1 200 OK (22ms, 6-byte body)
		 * }</pre>
		 */
		BASIC,
		/**
		 * Logs request and response lines and their respective headers.
		 * <p>
		 * <p>Example:
		 * <pre>{@code
		 * --> POST /greeting HTTP/1.1
		 * Host: example.com
		 * Content-Type: plain/text
		 * Content-Length: 3
		 * --> END POST
		 * <p>
		 * <-- HTTP/1.1 200 OK (22ms)
		 * Content-Type: plain/text
		 * Content-Length: 6
		 * <-- END HTTP
		 * }</pre>
		 */
		HEADERS,
		/**
		 * Logs request and response lines and their respective headers and bodies (if present).
		 * <p>
		 * <p>Example:
		 * <pre>{@code
		 * --> POST /greeting HTTP/1.1
		 * Host: example.com
		 * Content-Type: plain/text
		 * Content-Length: 3
		 * <p>
		 * Hi?
		 * --> END POST
		 * <p>
		 * <-- HTTP/1.1 200 OK (22ms)
		 * Content-Type: plain/text
		 * Content-Length: 6
		 * <p>
		 * Hello!
		 * <-- END HTTP
		 * }</pre>
		 */
		BODY
	}

	/**
	 * A {@link Logger} whose default writes its output to MuLog.
	 */
	public interface Logger
	{
		void log(String message);

		Logger DEFAULT = new Logger()
		{
			@Override
			public void log(String message)
			{
				MuLog.debug(TAG, message);
			}
		};
	}

	public HttpLoggingInterceptor()
	{
		this(Logger.DEFAULT);
	}

	public HttpLoggingInterceptor(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * Volatile so a level set on one thread is seen by calls running on others; logging is off by
	 * default.
	 */
	public volatile Level level = Level.NONE;

	/**
	 * Change the level at which this interceptor logs.
	 */
	public HttpLoggingInterceptor setLevel(Level level)
	{
		// Null is rejected rather than treated as off, so the level field is never null.
		if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
		this.level = level;
		return this;
	}

	public Level getLevel()
	{
		return level;
	}

	@Override
	public Response intercept(Chain chain) throws IOException
	{
		// Read once so a concurrent setLevel cannot change decisions halfway through one call.
		Level level = this.level;

		Request request = chain.request();
		if (level == Level.NONE)
		{
			return chain.proceed(request);
		}

		// Levels nest: BODY also logs headers, HEADERS also logs the start lines.
		boolean logBody = level == Level.BODY;
		boolean logHeaders = logBody || level == Level.HEADERS;

		RequestBody requestBody;
		requestBody = request.body();

		boolean hasRequestBody = requestBody != null;

		Connection connection = chain.connection();

		// With no connection available the protocol falls back to HTTP/1.1, and only for the log
		// text.
		Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
		String requestStartMessage =
				"--> " + request.method() + ' ' + request.url() + ' ' + protocol;
		// Only BASIC puts the body size on the start line; header levels log Content-Length on its
		// own line instead.
		if (!logHeaders && hasRequestBody)
		{
			requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
		}
		logger.log(requestStartMessage);

		if (logHeaders)
		{
			if (hasRequestBody)
			{
				// Request body headers are only present when installed as a network interceptor. Force
				// them to be included (when available) so there values are known.
				if (requestBody.contentType() != null)
				{
					logger.log("Content-Type: " + requestBody.contentType());
				}
				// A length of -1 means unknown, so no Content-Length line is written.
				if (requestBody.contentLength() != -1)
				{
					logger.log("Content-Length: " + requestBody.contentLength());
				}
			}

			Headers headers = request.headers();
			for (int i = 0, count = headers.size(); i < count; i++)
			{
				String name = headers.name(i);
				// Skip headers from the request body as they are explicitly logged above.
				if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name))
				{
					logger.log(name + ": " + headers.value(i));
				}
			}

			if (logBody && hasRequestBody)
			{
				// Bodies with a non-identity Content-Encoding are skipped because their bytes are
				// not readable text.
				if (bodyEncoded(request.headers()))
				{
					logger.log("--> END " + request.method() + " (encoded body omitted)");
				}
				else
				{
					// From here request carries a LogRequestBody, so body text is logged while it
					// is written during proceed, after the END line below.
					request = request.newBuilder().method(request.method(), new LogRequestBody(requestBody, logger)).build();
					logger.log("");
					logger.log("--> END " + request.method() + ";; request body is :");
				}
			}
			else
			{
				logger.log("--> END " + request.method());
			}
		}

		long startNs = System.nanoTime();
		Response response = null;
		response = chain.proceed(request);

		// The time covers the rest of the chain, including the network and any later interceptors.
		long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

		long contentLength = response.body().contentLength();
		String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
		logger.log("<-- " + response.code() + ' ' + response.message() + ' '
				+ response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", "
				+ bodySize + " body" : "") + ')');

		if (logHeaders)
		{
			Headers headers = response.headers();
			for (int i = 0, count = headers.size(); i < count; i++)
			{
				logger.log(headers.name(i) + ": " + headers.value(i));
			}

			if (logBody && response.body() != null)
			{
				// Encoded and image bodies are skipped because their bytes would not log as text.
				if (bodyEncoded(response.headers()))
				{
					logger.log("<-- END HTTP (encoded body omitted)");
				}
				else if (bodyImage(response.headers()))
				{
					logger.log("<-- END HTTP (body is image, omitted)");
				}
				else
				{
					logger.log("<-- END HTTP" + " ;; response body is :");
					// The body is logged only as the caller reads it; a body that is never read is
					// never logged.
					return response.newBuilder()
							.body(new LogResponseBody(response.body(), logger))
							.build();
				}

			}
			else
			{
				logger.log("<-- END HTTP");

			}
		}

		return response;
	}

	private boolean bodyEncoded(Headers headers)
	{
		String contentEncoding = headers.get("Content-Encoding");
		// Identity means no encoding; any other value, such as gzip, counts as encoded.
		return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
	}

	private boolean bodyImage(Headers headers)
	{
		String contenttype = headers.get("Content-Type");
		// Case-insensitive prefix match, so both image/png and IMAGE/JPEG count.
		return contenttype != null && contenttype.toLowerCase().startsWith("image/");
	}

	/**
	 * Passes length and type straight through and logs each chunk as the caller reads it.
	 */
	private static class LogResponseBody extends ResponseBody
	{

		public final ResponseBody mResponseBody;
		public final Logger mLogger;

		public LogResponseBody(ResponseBody responseBody, Logger logger)
		{
			this.mResponseBody = responseBody;
			this.mLogger = logger;
		}

		@Override
		public long contentLength()
		{
			return mResponseBody.contentLength();
		}

		@Override
		public MediaType contentType()
		{
			return mResponseBody.contentType();
		}

		@Override
		public BufferedSource source()
		{
			return Okio.buffer(source(mResponseBody.source()));
		}

		private Source source(Source source)
		{
			return new ForwardingSource(source)
			{
				public Buffer mBuffer;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException
				{
					// The scratch buffer is created on first read and reused for later chunks.
					if (mBuffer == null)
					{
						mBuffer = new Buffer();
					}
					// Bytes land in the scratch buffer first so they can be logged before being
					// moved into the caller's sink.
					long bytesRead = super.read(mBuffer, byteCount);
					if (bytesRead != -1)
					{
						mLogger.log(mBuffer.snapshot((int) bytesRead).utf8());
						sink.write(mBuffer, bytesRead);
					}
					return bytesRead;
				}
			};
		}

	}

	private static class LogRequestBody extends RequestBody
	{

		public final RequestBody mRequestBody;
		public final Logger mLogger;

		public LogRequestBody(RequestBody requestBody, Logger logger)
		{
			this.mRequestBody = requestBody;
			this.mLogger = logger;
		}

		private Sink sink(Sink sink)
		{
			return new ForwardingSink(sink)
			{
				@Override
				public void write(Buffer source, long byteCount) throws IOException
				{
					// Each written chunk is logged as UTF-8 text before it is passed on.
					mLogger.log(source.snapshot((int) byteCount).utf8());
					super.write(source, byteCount);
				}
			};
		}

		@Override
		public long contentLength() throws IOException
		{
			return mRequestBody.contentLength();
		}

		@Override
		public MediaType contentType()
		{
			return mRequestBody.contentType();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException
		{
			BufferedSink bufferedSink = null;
			bufferedSink = Okio.buffer(sink(sink));
			mRequestBody.writeTo(bufferedSink);
			// Flushing pushes bytes still held in the wrapper's buffer through to the caller's
			// sink before writeTo returns.
			bufferedSink.flush();
		}

	}

}

/*
 * Reads a response body that wraps its payload in a top-level Response object, either raising the
 * server's error or handing the inner object to Gson. org.json does the first parse to find the
 * Error branch; the inner object is then turned back into text and read with the TypeAdapter for
 * the target type.
 */
package com.tencent.taisdkinner.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The body is read fully as a string once, so the stream is used up before any parsing. A
     * reply like {"Response":{"Error":{...},"RequestId":"r"}} ends in an OralApiException; a
     * missing Response object, Error field or RequestId raises JSONException, which is reported as
     * JsonIOException.
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        String jsonText = value.string();
        T result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONObject response = jsonObject.getJSONObject("Response");
            if (response.has("Error")) {
                value.close();
                String requestId = response.getString("RequestId");
                JSONObject errorObject = response.getJSONObject("Error");
                String errorMsg = errorObject.getString("Message");
                String errorCode = errorObject.getString("Code");
                OralApiException exception = new OralApiException();
                exception.setServerCode(errorCode);
                exception.setServerMsg(errorMsg);
                exception.setRequestId(requestId);
                // OralApiException is unchecked and is not caught by the JSONException handler
                // below, so it propagates out of convert; ApiExceptionMapper later marks it with
                // httpCode 4.
                throw exception;
            } else {
                MediaType contentType = value.contentType();
                Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
                // The inner object is re-serialized by org.json, so Gson sees only the payload
                // without the Response wrapper.
                InputStream inputStream = new ByteArrayInputStream(response.toString().getBytes());
                Reader reader = new InputStreamReader(inputStream, charset);
                JsonReader jsonReader = gson.newJsonReader(reader);
                result = adapter.read(jsonReader);
                // Any token left after the value, such as a second JSON value, makes the document
                // count as not fully consumed.
                JsonToken token = jsonReader.peek();
                if (token != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // Runs on every path, so the body is closed even when an exception leaves the method.
            value.close();
        }
        return result;
    }
}

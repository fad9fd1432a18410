/*
 * Fetches playback data for a recorded classroom in two asynchronous steps. First,
 * obtainPlaybackInfo requests a ClassroomAuthResult and maps its status either to an error code or
 * to the next step. Second, obtainPlaybackInfoWithClassRoomInfo downloads an encoded payload from
 * the current backup host, decodes it with the user id, unzips it and parses it as JSON. It then
 * combines that JSON with the auth result into a PlaybackInfo. Each path ends in exactly one
 * onSuccess or onError call on the supplied callback. The shared state is the backup-host rotation
 * in PlaybackHosts, which moves on after every failure inside onResponse.
 */
package com.cyvonex.app.playback.net;

import app.classroom.bean.ClassroomAuthResult;

import com.cyvonex.app.dbyencrypt.DBDecoder;
import com.cyvonex.app.dbysdk.PlaybackHosts;
import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.dbysdk.PlaybackInfoService;
import com.cyvonex.app.playback.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class DBYClassRoomUtils {

    public static final String TAG = "DBYClassRoomUtils";

    /**
     * Error codes passed to ObtainPlaybackInfoCallback.onError: 1 for a transport failure, 2, 3
     * and 4 for the matching classroom statuses, and 5 for every other failure.
     */
    public static final int STATUS_CODE_ERROR_NET = 1;
    public static final int STATUS_CODE_ERROR_NO_USER = 2;
    public static final int STATUS_CODE_ERROR_BAD_RECORD = 3;
    public static final int STATUS_CODE_ERROR_RECORDING = 4;
    public static final int STATUS_CODE_ERROR_UNKNOWN = 5;

    /**
     * Values returned by ClassroomAuthResult.getStatus. Only 3, or a value not listed here, lets
     * obtainPlaybackInfo go on to fetch playback data.
     */
    public static final int CLASS_ROOM_STATUS_CODE_NOT_START = 1;
    public static final int CLASS_ROOM_STATUS_CODE_IS_RUNNING = 2;
    public static final int CLASS_ROOM_STATUS_CODE_CAN_RECORD = 3;
    public static final int CLASS_ROOM_STATUS_CODE_NO_USER = 4;
    public static final int CLASS_ROOM_STATUS_CODE_RECORD_TRANS_ERROR = 5;
    public static final int CLASS_ROOM_STATUS_CODE_RECORD_IS_TRANS = 6;

    public interface DBYAPIService {
        @GET
        Call<ClassroomAuthResult> getClassRoomInfo(@Url String url);
    }

    public interface ObtainPlaybackInfoCallback {
        void onSuccess(PlaybackInfo playbackInfo);

        void onError(int errorCode, String errorInfo);
    }

    /**
     * Forwards the arguments unchanged, so the first argument becomes the userId of
     * obtainPlaybackInfoWithClassRoomInfo. There it is both the request argument and the decode
     * key.
     */
    public static void obtainPlaybackInfoByRoom(String classRoomId, ClassroomAuthResult classroomAuthResult, ObtainPlaybackInfoCallback callback) {
        obtainPlaybackInfoWithClassRoomInfo(classRoomId, classroomAuthResult, callback);
    }

    /**
     * Builds a new Retrofit instance on every call and uses classRoomId as the request URL,
     * resolved against the base URL. Results arrive later through the callback; on Android,
     * Retrofit delivers them on the main thread.
     */
    public static void obtainPlaybackInfo(final String classRoomId, final String userId, final ObtainPlaybackInfoCallback callback) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(com.cyvonex.app.net.config.APIConfig.local("http://api.duobeiyun.com/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        DBYAPIService dbyapiService = retrofit.create(DBYAPIService.class);
        Call<ClassroomAuthResult> classroomAuthResultCall = dbyapiService.getClassRoomInfo(classRoomId);
        classroomAuthResultCall.enqueue(new Callback<ClassroomAuthResult>() {
            @Override
            public void onResponse(Call<ClassroomAuthResult> call, Response<ClassroomAuthResult> response) {
                if (response == null) {
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfo response == null");
                    return;
                }

                ClassroomAuthResult classroomAuthResult = response.body();

                if (classroomAuthResult == null) {
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfo classRoomInfo == null");
                    return;
                }

                // status is a boxed Long, and each comparison with an int constant unboxes it. The
                // null test therefore has to come first, or a missing status would throw
                // NullPointerException.
                Long status = classroomAuthResult.getStatus();
                // Mapping example: status 1 or 2 gives error 5, status 4 gives error 2, status 5
                // gives error 3, and status 6 gives error 4. Status 3 passes through.
                if (status == null
                        || status == CLASS_ROOM_STATUS_CODE_NOT_START
                        || status == CLASS_ROOM_STATUS_CODE_IS_RUNNING) {
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfo classRoomInfo status: " + (status == null ? "" : status));
                    return;
                }

                if (status == CLASS_ROOM_STATUS_CODE_NO_USER) {
                    callback.onError(STATUS_CODE_ERROR_NO_USER, "obtainPlaybackInfo classRoomInfo status: " + status);
                    return;
                }

                if (status == CLASS_ROOM_STATUS_CODE_RECORD_TRANS_ERROR) {
                    callback.onError(STATUS_CODE_ERROR_BAD_RECORD, "obtainPlaybackInfo classRoomInfo status: " + status);
                    return;
                }

                if (status == CLASS_ROOM_STATUS_CODE_RECORD_IS_TRANS) {
                    callback.onError(STATUS_CODE_ERROR_RECORDING, "obtainPlaybackInfo classRoomInfo status: " + status);
                    return;
                }


                LogUtils.logErrorWithTag(TAG, "classRoomInfo=" + classroomAuthResult.toString());

                // userId, not classRoomId, is handed on, because the second step keys both its
                // request and its decoding on it.
                obtainPlaybackInfoByRoom(userId, classroomAuthResult, callback);
            }

            @Override
            public void onFailure(Call<ClassroomAuthResult> call, Throwable t) {
                // A transport failure does not advance the backup host, unlike the failures
                // handled in onResponse.
                callback.onError(STATUS_CODE_ERROR_NET, "obtainPlaybackInfo onFailure: " + (t != null ? t.toString() : ""));
            }
        });
    }

    public static void obtainPlaybackInfoWithClassRoomInfo(
            String userId,
            ClassroomAuthResult classRoomInfo,
            final ObtainPlaybackInfoCallback callback) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL is whichever backup host PlaybackHosts currently points at. Every failure
        // in onResponse advances it, so the next call tries a different host.
        builder.baseUrl(com.cyvonex.app.net.config.APIConfig.local(PlaybackHosts.currentBackupHost() + "/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        PlaybackInfoService playbackInfoService = retrofit.create(PlaybackInfoService.class);
        Call<ResponseBody> responseBodyCall = playbackInfoService.getPlaybackInfo(userId);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null) {
                    // The host is advanced before onError runs, so a retry started from inside the
                    // callback already uses the next host.
                    PlaybackHosts.advanceBackupHost();
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfoWithClassRoomInfo response == null");
                    return;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    PlaybackHosts.advanceBackupHost();
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfoWithClassRoomInfo responseBody == null");
                    return;
                }

                byte[] encodeData;
                ZipInputStream zipInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    // Reads the whole body into memory; ResponseBody.bytes also closes the body.
                    encodeData = responseBody.bytes();
                    if (encodeData == null) {
                        PlaybackHosts.advanceBackupHost();
                        callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfoWithClassRoomInfo encryptData == null");
                        return;
                    }
                    // The payload is decoded with userId as its key, and a null result is treated
                    // as undecodable data.
                    byte[] data = new DBDecoder().decodeData(userId, encodeData);
                    if (data == null) {
                        PlaybackHosts.advanceBackupHost();
                        callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfoWithClassRoomInfo decryptData == null");
                        return;
                    }

                    // The decoded bytes are read as a zip archive held entirely in memory.
                    zipInputStream = new ZipInputStream(new ByteArrayInputStream(data));

                    byteArrayOutputStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    // The bytes of every non-directory entry are appended in archive order. A
                    // single entry yields exactly its content, but two JSON entries would be
                    // joined end to end and then fail JSON parsing.
                    while (true) {
                        ZipEntry e = zipInputStream.getNextEntry();
                        if (e == null) {
                            break;
                        }
                        if (!e.isDirectory()) {
                            int c;
                            // read returns -1 at the end of the current entry, which ends this
                            // inner loop before getNextEntry moves on.
                            while ((c = zipInputStream.read(buffer)) > 0) {
                                byteArrayOutputStream.write(buffer, 0, c);
                            }
                        }
                    }
                    byteArrayOutputStream.flush();
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Decodes with the platform default charset.
                    String string = new String(byteArray);
                    JSONObject responseJson = new JSONObject(string);

                    // The result combines the auth result from the first step with the unzipped
                    // JSON.
                    PlaybackInfo playbackInfo = PlaybackInfo.create(classRoomInfo, responseJson);

                    callback.onSuccess(playbackInfo);
                } catch (IOException e) {
                    PlaybackHosts.advanceBackupHost();
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfoWithClassRoomInfo end error");
                } catch (JSONException e) {
                    PlaybackHosts.advanceBackupHost();
                    callback.onError(STATUS_CODE_ERROR_UNKNOWN, "obtainPlaybackInfoWithClassRoomInfo end error");
                } finally {
                    // Close failures are ignored so they cannot replace the result already sent to
                    // the callback. Closing the ZipInputStream also closes the
                    // ByteArrayInputStream it wraps.
                    try {
                        if (zipInputStream != null) {
                            zipInputStream.close();
                        }
                    } catch (IOException e) {

                    }
                    try {
                        if (byteArrayOutputStream != null) {
                            byteArrayOutputStream.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(STATUS_CODE_ERROR_NET, "obtainPlaybackInfoWithClassRoomInfo onFailure: " + (t != null ? t.toString() : ""));
            }
        });

    }

}

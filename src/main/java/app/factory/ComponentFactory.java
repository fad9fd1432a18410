/*
 * Fluent builder over a single FileUploader: the setters fill its fields and upload starts it, so
 * every setter must run before upload. getInstance returns a new factory on every call, so the
 * settings of one upload never carry over into the next.
 */
package app.factory;

import android.content.Context;

import com.cyvonex.showtimeparent.network.upload.bean.ICallBack;

import java.util.ArrayList;
import java.util.List;

import upload.FileUploader;

/**
 * Sets up one show-time upload (context, child, files) and runs it with FileUploader: token, the
 * files to storage, then the server's notice; the callback hears progress and the files' urls.
 */
public class ComponentFactory {
    private final FileUploader uploader = new FileUploader();

    public static ComponentFactory getInstance() {
        return new ComponentFactory();
    }

    public ComponentFactory setContext(Context context) {
        uploader.context = context;
        return this;
    }

    public ComponentFactory setUserId(String userId) {
        uploader.studentId = userId;
        return this;
    }

    public ComponentFactory setFiles(List<String> files) {
        // Copying keeps later changes to the caller's list out of the upload; a null list throws
        // here.
        uploader.filePaths = new ArrayList<>(files);
        return this;
    }

    public ComponentFactory setFilePaths(List<String> files) {
        return setFiles(files);
    }

    public void upload(ICallBack callBack) {
        uploader.startUpload(callBack);
    }
}

package download;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

/**
 * An okdownload listener for callers that only care how a task ends: the start is ignored and
 * subclasses implement taskEnd alone.
 */
public abstract class DownloadEndListener extends DownloadListener2 {

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }
}

/*
 * Turns the server's key-to-url map for an upload into an ordered list of urls for the upload
 * manager's listener. The manager's listener field is read at each callback, and the token
 * result's keys set the order. onNext builds and delivers the list, and onError reports the
 * failure. Both do nothing when no listener is set.
 */
package lib.base.ui.widget.func.photo;

import cn.com.cyvonex.widget.func.photo.UploadManager;
import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;

import com.cyvonex.study.network.BaseModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Step 3 of an upload: the files' urls by key, handed to the listener in the files' order.
 */
public class VosUrlSubscriber implements Observer<BaseModle<HashMap<String, String>>> {

    public final UploadManager manager;
    public final FileAccessTokenResultBean data;

    public VosUrlSubscriber(UploadManager manager, FileAccessTokenResultBean data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<HashMap<String, String>> result) {
        // With no listener, nothing is built or reported, so the result is dropped silently.
        if (manager.listener == null) {
            return;
        }
        HashMap<String, String> urls = result == null ? null : result.getData();
        if (urls == null) {
            manager.listener.onFail("获取文件地址失败");
            return;
        }
        // The order follows data.getKeys(), and keys with no url are skipped. For example, keys
        // [a, b, c] with no url for b give [url(a), url(c)], so the list can be shorter than the
        // keys.
        List<String> list = new ArrayList<>();
        for (String key : data.getKeys()) {
            if (urls.get(key) != null) {
                list.add(urls.get(key));
            }
        }
        manager.listener.onSuccess(list);
    }

    @Override
    public void onError(Throwable e) {
        if (manager.listener != null) {
            // The throwable's string form is appended to the fixed failure text that onNext also
            // uses.
            manager.listener.onFail("获取文件地址失败:" + e);
        }
    }

    @Override
    public void onComplete() {
    }
}

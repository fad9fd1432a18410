/*
 * Drives a paged material list for one subject and user. loadFirstPage and loadNextPage fetch
 * pages through the repository, append them to the shared materials list and tell the view what to
 * show. deleteMaterial removes an item on the server, then from that list and from local storage.
 * pageIndex records the last page loaded, so loadNextPage asks for the one after it. Every result
 * arrives in a repository callback, which updates materials, pageIndex and the view.
 */
package materials;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.material.MaterialDownloader;
import app.materials2.MaterialRepository;
import com.cyvonex.app.framework.R;
import com.cyvonex.app.module_materials.list.IMaterialListView;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import app.ui.ToastUtils;
import account.AccountManager2;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MaterialListPresenter {
    public MaterialRepository repository;

    public IMaterialListView view;

    public LifecycleOwner lifecycleOwner;
    /**
     * Number of the last page loaded, counting from 1; loadFirstPage sets it back to 1 only when
     * page 1 has items.
     */
    public int pageIndex = 1;
    /**
     * Every item loaded so far, in page order; deleteMaterial reads its index against this list.
     */
    public List<MaterialItem2> materials = new ArrayList<>();
    public Context context;
    public String subjectId;
    public String userId;
    /**
     * Static, so each new presenter overwrites it with the string resource read in its
     * constructor.
     */
    public static String netErrorMessage;

    public MaterialListPresenter(Context context, IMaterialListView view, String subjectId, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.view = view;
        this.subjectId = subjectId;
        this.lifecycleOwner = lifecycleOwner;
        repository = new MaterialRepository();

        // The user id is read once here and sent with every list and delete request.
        userId = AccountManager2.getInstance(context).getUserId();

        netErrorMessage = this.context.getResources().getString(R.string.lib_framework_net_error_toast);
    }

    /**
     * 删除指定位置的资料，成功后同时删除本地已下载的文件
     */
    public void deleteMaterial(int index) {
        // The item is captured before the request and removed by itself in the callback,
        // so changes to the list in between do not shift the target.
        MaterialItem2 materialItem2 = materials.get(index);
        repository.deleteMaterial(userId, materialItem2.fileUrl, new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (isSuccess) {
                    materials.remove(materialItem2);
                    // The view receives the whole remaining list, not just the removed item.
                    view.onDeleteSuccess(materials);

                    // 此处去删除本地文件
                    deleteDownloadedFile(materialItem2);
                } else {
                    // A false result leaves the item both in the list and on disk.
                    ToastUtils.show(context, "删除失败，请稍后再试");
                }

            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                ToastUtils.show(context, netErrorMessage);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable t) {
                ToastUtils.show(context, netErrorMessage);
                return false;
            }
        });
    }

    public final void deleteDownloadedFile(MaterialItem2 del) {
        // The local copy is looked up in the download directory under the URL-encoded file name;
        // if no such file exists, nothing is done.
        String fileName = URLEncoder.encode(del.fileName);
        File file = new File(MaterialDownloader.DIR_APK_DOWNLOAD, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    // 首次加载
    public void loadFirstPage() {
        view.showLoadingPage();
        repository.getMaterialList(userId, 1, subjectId, lifecycleOwner, new ParentResultProcessor<List<MaterialItem2>>() {
            @Override
            public void onSuccess(List<MaterialItem2> materialItem2s) {
                // Null and empty responses both lead to the empty page. Items are appended to
                // materials, which is not cleared here, while the view gets only this page.
                if (materialItem2s != null && materialItem2s.size() != 0) {
                    materials.addAll(materialItem2s);
                    view.refreshMaterialList(materialItem2s);
                    pageIndex = 1;

                } else {
                    view.showEmptyPage();
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                // Both failure paths show the error page and leave materials and pageIndex
                // unchanged.
                view.showNetErrorPage();
                return false;
            }

            @Override
            public boolean onException(int code, Throwable t) {
                view.showNetErrorPage();
                return false;
            }
        });
    }

    // 加载下一页
    public void loadNextPage() {
        // Asks for the page after the last one loaded; for example, pageIndex 3 requests page 4.
        repository.getMaterialList(userId, pageIndex + 1, subjectId, lifecycleOwner, new ParentResultProcessor<List<MaterialItem2>>() {
            @Override
            public void onSuccess(List<MaterialItem2> materialItem2s) {
                if (materialItem2s == null || materialItem2s.size() == 0) {
                    ToastUtils.show(context, "没有更多了");
                } else {
                    materials.addAll(materialItem2s);
                }
                view.refreshMaterialList(materials);
                // This runs even when the page came back empty, so with pageIndex 3 and an empty
                // page 4 the next call asks for page 5.
                pageIndex++;
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                // On failure pageIndex stays put, so the next call retries the same page; the view
                // is refreshed with the unchanged list.
                ToastUtils.show(context, netErrorMessage);
                view.refreshMaterialList(materials);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable t) {
                ToastUtils.show(context, netErrorMessage);
                view.refreshMaterialList(materials);
                return false;
            }
        });
    }
}

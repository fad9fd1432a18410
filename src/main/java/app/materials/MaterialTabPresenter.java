/*
 * Loads the material category tabs for the student who was current at construction and passes the
 * result to an IMaterialView. A non-empty list fills the view, a null or empty list shows the
 * empty page, and a business error or exception shows the network error page.
 */
package app.materials;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.cyvonex.app.module_materials.category.IMaterialView;
import com.cyvonex.app.module_materials.category.data.MaterialTabInfo;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import app.materials2.MaterialRepository;
import account.AccountManager2;

/**
 * 资料库分类控制器
 */
public class MaterialTabPresenter {
    public IMaterialView view;
    public MaterialRepository repository;
    public LifecycleOwner lifecycleOwner;
    public List<MaterialTabInfo> tabs = new ArrayList<>();
    public String studentId;
    public Context context;

    public MaterialTabPresenter(Context context, LifecycleOwner lifecycleOwner, IMaterialView view) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.view = view;
        repository = new MaterialRepository();
        // The student id is read once here, so a later account switch only takes effect in a new
        // presenter.
        studentId = AccountManager2.getInstance(context).getCurrentStudentId();
    }

    public void loadTabs() {
        // The lifecycleOwner is passed through to the repository together with the stored
        // studentId.
        repository.getMaterialTabs(lifecycleOwner, studentId, new ParentResultProcessor<ArrayList<MaterialTabInfo>>() {

            @Override
            public void onSuccess(ArrayList<MaterialTabInfo> materialTabInfos) {
                 // Null and size zero count as empty, so the view gets either the empty page or a
                 // list with at least one tab.
                 if(null == materialTabInfos || materialTabInfos.size() <= 0){
                     view.showEmptyPage();
                     return;
                 }
                 view.setMaterialsData(materialTabInfos);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException parentBusiness) {
                view.showNetErrorPage();
                return false;
            }

            @Override
            public boolean onException(int code, Throwable throwable) {
                view.showNetErrorPage();
                return false;
            }

        });
    }
}

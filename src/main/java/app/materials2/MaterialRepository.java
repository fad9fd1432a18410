/*
 * Loads, lists and deletes student materials through NetService. Tab and list requests are wrapped
 * in NetLiveData and tied to a LifecycleOwner. The list request first converts server MaterialItem
 * objects into MaterialItem2 objects. Deletion sends a JSON body and subscribes the processor
 * directly, with no lifecycle binding.
 */
package app.materials2;

import androidx.lifecycle.LifecycleOwner;

import com.cyvonex.app.module_materials.category.data.MaterialTabInfo;
import com.cyvonex.app.module_materials.list.data.MaterialItem;
import com.cyvonex.app.module_materials.net.NetService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import materials.MaterialItem2;

import rx.functions.Func1;

public class MaterialRepository {

    /**
     * Each list page requests this many items; pageIndex chooses which page.
     */
    public static final int PAGE_SIZE = 10;

    public void getMaterialTabs(final LifecycleOwner lifecycleOwner, String studentId, final ParentResultProcessor<ArrayList<MaterialTabInfo>> processor) {
        NetLiveData.create(NetClientFactory.getClient()
                .create(NetService.class)
                .getMaterialTab(studentId))
                .subscribe(lifecycleOwner, processor);
    }

    public void getMaterialList(final String studentId, final int pageIndex, String category, LifecycleOwner lifecycleOwner, ParentResultProcessor<List<MaterialItem2>> processor) {
        NetLiveData.create(NetClientFactory.getClient()
                .create(NetService.class)
                .getMaterialList(studentId, pageIndex, PAGE_SIZE, category)
                .map(new Func1<List<MaterialItem>, List<MaterialItem2>>() {
                    @Override
                    public List<MaterialItem2> call(List<MaterialItem> materialItems) {
                        // A null server list is passed on as null rather than as an empty list, so
                        // the processor must handle both.
                        if (materialItems == null) {
                            return null;
                        }
                        List<MaterialItem2> list = new ArrayList<>();
                        for (MaterialItem item : materialItems) {
                            // Null entries are dropped, so the result can be shorter than the
                            // server list.
                            if (item == null) {
                                continue;
                            }
                            MaterialItem2 material = new MaterialItem2();
                            material.coverUrl = formatDate(item.createTime);
                            material.title = item.fileName;
                            material.id = item.fileSize;
                            material.fileUrl = item.materialFileId;
                            material.fileName = item.url;
                            material.description = item.icon;
                            material.type = item.jumpLink;
                            list.add(material);
                        }
                        return list;
                    }
                }))
                .subscribe(lifecycleOwner, processor);
    }

    /**
     * 删除材料
     */
    public void deleteMaterial(final String studentId, final String materialFileId, final ParentResultProcessor<Boolean> processor) {
        // The body carries the two ids as a JSON object, for example
        // {"studentId":"s1","materialFileId":"f9"}.
        final JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("studentId", studentId);
            requestJson.put("materialFileId", materialFileId);
        } catch (JSONException ignored) { }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString());
        NetClientFactory.getClient()
                .create(NetService.class)
                .deleteMaterial(requestBody)
                .subscribe(processor);
    }

    /**
     * Turns epoch milliseconds into a day string in the device's default time zone, so 0 gives
     * "1970-01-01" in UTC. A new formatter is made on each call because SimpleDateFormat is not
     * thread-safe.
     */
    public final String formatDate(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(time));
    }
}

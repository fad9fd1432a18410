/*
 * Builds lists of NetworkUtils2 tag requests tied to the calling app's package name and passes
 * each list to TagRequestSender.send in a single call, returning its boolean result. A tag becomes
 * either a plain request carrying only the package and tag, or, when a NamespaceVariable is given,
 * a fuller request that also carries its namespace, name, value, type and extras. Nothing is
 * shared between calls, and every method reads the package name from the Context it is given.
 */
package badge;

import tagclient.TagRequestSender;

import android.content.Context;

import tagrequest.NamespaceVariable;
import tagrequest.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BadgeUtils {

    /**
     * 添加一个标签
     *
     * @param context 上下文
     * @param tag     标签
     *
     * @return 标签请求的结果
     */
    public static boolean addTag(Context context, String tag) {
        // Even a single tag is wrapped in a one-element list, so it goes through the same
        // list-based send as the other methods.
        List<NetworkUtils2> request = new ArrayList<NetworkUtils2>();
        String packagename = context.getPackageName();
        request.add(new NetworkUtils2(packagename, tag));
        return TagRequestSender.send(context, request);
    }

    /**
     * 添加一个带有命名空间的标签
     *
     * @param context           上下文
     * @param tag               标签
     * @param namespaceVariable 命名空间可变属性
     *
     * @return 标签请求的结果
     */
    public static boolean addTagWithOptions(Context context, String tag, NamespaceVariable namespaceVariable) {
        List<NetworkUtils2> requests = new ArrayList<NetworkUtils2>();
        String packagename = context.getPackageName();
        // A null namespaceVariable falls back to the plain two-argument request, so the call then
        // behaves like addTag for the same tag.
        if (namespaceVariable == null) {
            requests.add(new NetworkUtils2(packagename, tag));
        } else {
            // The sixth constructor argument is passed as null here, as it is in addTagMap.
            requests.add(new NetworkUtils2(namespaceVariable.getNamespace(), packagename,
                                           namespaceVariable.getName(), namespaceVariable.getValue(), tag,
                                           null, namespaceVariable.getType(), namespaceVariable.getExtras()));
        }
        return TagRequestSender.send(context, requests);
    }

    /**
     * 一次添加多个标签
     *
     * @param context 上下文
     * @param tags    标签数组
     *
     * @return 标签请求的结果
     */
    public static boolean addTags(Context context, List<String> tags) {
        List<NetworkUtils2> requests = new ArrayList<NetworkUtils2>();
        String packagename = context.getPackageName();
        // A null or empty tags list does not return early, unlike a null map in addTagMap; send is
        // still called, with an empty request list.
        if (tags != null && tags.size() != 0) {
            for (String tag : tags) {
                requests.add(new NetworkUtils2(packagename, tag));
            }
        }
        return TagRequestSender.send(context, requests);
    }

    /**
     * 使用map设置多个标签
     *
     * @param context 上下文
     * @param tagMap  tag--namespaceArray(tag下的命名空间列表) 的map对
     *
     * @return 标签请求的结果，tagMap为null时返回false
     */
    public static boolean addTagMap(Context context, Map<String, List<NamespaceVariable>> tagMap) {
        // Only a null map short-circuits; an empty map still calls send with an empty list.
        if (tagMap == null) {
            return false;
        }
        String packagename = context.getPackageName();
        List<NetworkUtils2> result = new ArrayList<NetworkUtils2>();
        Set<String> tagSet = tagMap.keySet();
        // Requests are added in keySet order, so their order depends on the Map implementation
        // passed in.
        for (String tag : tagSet) {
            List<NamespaceVariable> namespaces = tagMap.get(tag);
            // Each tag yields one request per NamespaceVariable, or one plain request when its
            // list is null. For example, {"a": [v1, v2], "b": null} gives three requests, and a
            // tag mapped to an empty list gives none.
            if (namespaces != null) {
                for (NamespaceVariable namespaceVariable : namespaces) {
                    result.add(new NetworkUtils2(namespaceVariable.getNamespace(), packagename,
                                                namespaceVariable.getName(), namespaceVariable.getValue(),tag, null,
                                                namespaceVariable.getType(), namespaceVariable.getExtras()));
                }
            } else {
                result.add(new NetworkUtils2( packagename,tag));
            }
        }
        return TagRequestSender.send(context,  result);
    }
}

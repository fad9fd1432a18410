/*
 * Keeps, per key, a JSON list of adverts in the "advers" shared preferences, plus a rotation index
 * under the key with ":index" and a fingerprint under the key with ":info". saveDataList filters
 * the incoming list and returns early when its JSON matches the stored fingerprint. Otherwise it
 * downloads every image in parallel into an adver_image folder, naming each file by the MD5 of its
 * URL, and when the queue ends it stores only the adverts whose files arrived. getDataList reads
 * that list back, and getIndex and setIndex track which advert to show next. A null or empty key
 * maps to "-1" in every keyed method except getInfo and setInfo, which use the key as given.
 */
package app.advers2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.cyvonex.app.guide.advers.AdversInfo;

import app.log.VipLog;
import storage.StoragePaths;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * for: store advinfo model
 */
public class AdversCache {
    /**
     * Slot used in place of a null or empty key, so callers without a page key all share one
     * entry.
     */
    public static final String defaultKey = "-1";
    /**
     * Preferences file shared by the list, index and fingerprint entries.
     */
    public static final String prefsName = "advers";

    public static final String logTag = "AdversInfoCache";


    public static  SharedPreferences getPreferences(Context context){
        return  context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
    }
    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lowercase characters. Returns null only if the MD5 algorithm is unavailable.
     */
    public static String md5(String source) {

        //创建一个提供信息摘要算法的对象，初始化为md5算法对象
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            //计算后获得字节数组
            byte[] bs = md.digest(source.getBytes());
            //把数组每一字节（一个字节占八位）换成16进制连成md5字符串
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xff turns a negative byte such as -1 into 255 before formatting.
                int val = ((int) bs[i]) & 0xff;
                // OR-ing in 0x100 forces exactly three hex digits so the first can be dropped
                // while keeping a leading zero: 0x0a becomes "10a", then "0a".
                hexValue.append(Integer.toHexString(0x0100 | val).substring(1, 3));
            }
            return hexValue.toString();
            //返回这个字符串
        } catch (NoSuchAlgorithmException e) {

        }
        return null;
    }

        /**
         * Null and "" both become "-1"; any other key, including whitespace, is used unchanged.
         */
        public static String keyOrDefault(String key) {
            return TextUtils.isEmpty(key) ? defaultKey : key;
        }

        /**
         * 查询一个页面的广告集合信息
         * @param context
         * @return
         */
        public static List<AdversInfo> getDataList(final Context context,String key) {
            List<AdversInfo> result = new ArrayList<>();

            // A missing entry yields an empty list. Any stored string is parsed by Gson as a list
            // of AdversInfo.
            String rawJson = getPreferences(context).getString(keyOrDefault(key), null);
            VipLog.info(logTag, "getDataList " + rawJson);
            if (rawJson == null) {
                return result;
            } else {
                //gson转型这里必须使用下面的方法，新建一个TypeToken的匿名类。
                // TypeToken的构造方法中有一个protetced修饰的方法。所以直接new TypeToken是不合法的
                result = new Gson().fromJson(rawJson, new TypeToken<List<AdversInfo>>() {
                }.getType());
            }
            return result;
        }

        /**
         * 查询广告轮播的索引，用于下次进入展现哪个广告
         * @param context
         * @return
         */
        public  static  int getIndex(Context context ,String key ){

            // Returns -1 when no index is stored for this key. saveDataList also writes -1
            // whenever it replaces or blanks the list.
            int  index  = getPreferences(context).getInt(keyOrDefault(key)+":index",-1);
            VipLog.info(logTag, "getindex " +  index);
            return  index;
        }

        /**
         * 获取上一次广告信息集合的缓存
         * @param context
         * @param key
         * @return
         */
        public  static  String getInfo(final Context context,String key ){

            // Uses the key unchanged rather than through keyOrDefault; saveDataList passes an
            // already defaulted key. Returns an empty string when nothing is stored.
            String  info  = getPreferences(context).getString(key+":info","");
            return  info;
        }
        //清除多余项目和id worng项目的方法
    public static List<AdversInfo> filterValid(List<AdversInfo> list) {
        List<AdversInfo> vips = new ArrayList<>();

        if (list == null || list.isEmpty())
            return vips;

        Set<String> ids = new HashSet<>();
        for (AdversInfo info : list)
        {
            if (ids.contains(info.adverId))
                continue;
            ids.add(info.adverId);
            if (TextUtils.isEmpty(info.imageUrl))
                continue;
            vips.add(info);
        }
        return vips;
    }


        /**
         * Runs asynchronously. The stored list changes only after a two-second delay or after the
         * download queue ends, so a getDataList call right after this may still see the old list.
         */
        public static void saveDataList(final Context context, String key, final List<AdversInfo> advers) {
            final String prefsKey = keyOrDefault(key);
            final List<AdversInfo> vips = filterValid(advers);
            if (vips == null || vips.size() <= 0){
                // No usable adverts: two seconds later, on the main thread, the list entry is set
                // to "", the index is reset to -1 and the fingerprint becomes the JSON of the raw
                // input.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VipLog.info(logTag,"setDataList null");
                        SharedPreferences.Editor edit = getPreferences(context).edit();
                        edit.putString(prefsKey, "");
                        edit.apply();
                        setIndex(context, prefsKey, -1);
                        setInfo(context, prefsKey, new Gson().toJson(advers));
                    }
                },2000);
                return;
            }

            // The fingerprint is the JSON of the unfiltered input, so passing the same list again
            // returns here without downloading anything.
            final String info = new Gson().toJson(advers);
            if (TextUtils.equals(getInfo(context, prefsKey), info))
                return;
            final String fingerprint = info;

            File dir = new File(StoragePaths.downloadDir,"adver_image");
            com.liulishuo.okdownload.DownloadContext.Builder queue = new com.liulishuo.okdownload.DownloadContext.QueueSet()
                    .setMinIntervalMillisCallbackProcess(30)
                    .commit();
            for(int i = 0;i <vips.size(); i++){
                VipLog.info(logTag, "添加任务 " + vips.get(i).imageUrl);
                // Each image is saved under the MD5 of its URL, so the same URL always maps to the
                // same file name in adver_image.
                com.liulishuo.okdownload.DownloadTask task = new com.liulishuo.okdownload.DownloadTask.Builder(vips.get(i).imageUrl, dir.getAbsolutePath(),
                        md5(vips.get(i).imageUrl))
                        .setMinIntervalMillisCallbackProcess(10)
                        .build();
                // The tag holds the list position plus one; taskEnd subtracts one to find which
                // advert receives the file path.
                task.setTag(i + 1);
                queue.bindSetTask(task);
            }
            queue.setListener(new com.liulishuo.okdownload.DownloadContextListener() {

                /**
                 * task列表执行完成的回调时机
                 */
                @Override
                public void queueEnd(@NonNull com.liulishuo.okdownload.DownloadContext queue) {
                    Log.i(logTag, "queueEnd");
                    //task列表执行完毕后，删除filesPath为空的项目
                    final int total = vips.size();
                    // Stepping i back after a removal keeps the next element, which shifts into
                    // slot i, from being skipped.
                    for (int i = 0; i < vips.size(); i++)
                        if (TextUtils.isEmpty(vips.get(i).imageFilePath)) {
                            vips.remove(i);
                            i--;
                        }
                    //没有有效图片
                    if (vips.size() <= 0)
                        return;

                    final String info = new Gson().toJson(vips);
                    VipLog.info(logTag, "进入 setDataList " + info + " " + vips.size());
                    VipLog.info(logTag, "开始更新缓存");

                    // Overwrites the stored list with only the adverts whose images finished, then
                    // resets rotation to -1.
                    SharedPreferences.Editor edit = getPreferences(context).edit();
                    edit.putString(prefsKey, info);
                    edit.apply();
                    setIndex(context, prefsKey, -1);
                    // Info is saved only once every image is on disk, so an incomplete run is retried.
                    if (vips.size() == total)
                        setInfo(context, prefsKey, fingerprint);
                }

                /**
                 * 每个任务执行的时候回调一次
                 */
                @Override
                public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadContext queue, @NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.cause.EndCause cause, @Nullable Exception realCause, int remainCount) {
                    Log.i(logTag, "taskEnd============== " + cause + " " + realCause + " " + remainCount);
                    File file = task.getFile();
                    // Only a completed task whose file exists records its path. Any other outcome
                    // leaves imageFilePath untouched, so queueEnd drops that advert if its path
                    // was empty.
                    if (cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED && file.exists()) {
                        VipLog.info(logTag, "文件存在 " + file.getPath());
                        int which = (int) task.getTag() - 1;
                        vips.get(which).imageFilePath = file.getPath();
                    }
                }

            });
            // Starts every task at once. This listener only logs; the path bookkeeping and saving
            // happen in the queue listener above.
            queue.build().startOnParallel(new com.liulishuo.okdownload.DownloadListener() {

                @Override
                public void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                }

                @Override
                public void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                }

                @Override
                public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                }

                @Override
                public void downloadFromBeginning(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull BreakpointInfo info, @NonNull com.liulishuo.okdownload.core.cause.ResumeFailedCause cause) {
                    Log.i(logTag, "downloadFromBeginning");
                }

                @Override
                public void downloadFromBreakpoint(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull BreakpointInfo info) {
                    Log.i(logTag, "downloadFromBreakpoint");
                }

                @Override
                public void fetchStart(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long contentLength) {
                }

                @Override
                public void fetchProgress(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long increaseBytes) {
                    Log.i(logTag, "fetchProgress " + blockIndex + " : " + increaseBytes);
                }

                @Override
                public void fetchEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockIndex, long contentLength) {
                }

                @Override
                public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.cause.EndCause cause, @Nullable Exception realCause) {
                    Log.i(logTag, "taskEnd "+cause + " "+ realCause);
                }

                @Override
                public void connectTrialStart(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
                }

                @Override
                public void connectTrialEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                }

            });
        }

        /**
         * Writes with commit, which is synchronous, while the list and fingerprint writers use
         * apply.
         */
        public static void setIndex(Context context,String key , int index) {
            VipLog.info(logTag, "setindex " +  index);
            SharedPreferences.Editor edit = getPreferences(context).edit();
            edit.putInt(keyOrDefault(key) + ":index", index);
            edit.commit();
        }

        /**
         * Stores the fingerprint under the key as given, matching getInfo.
         */
        public static void setInfo(Context context,String key,String info) {
            SharedPreferences.Editor edit = getPreferences(context).edit();
            edit.putString(key + ":info", info);
            edit.apply();
        }

}

/*
 * Manages the home tab bar: it binds fixed local icons and titles to tab views and also fetches,
 * per tab, server-given icon URLs whose images are copied into app storage. init restores the last
 * saved tab map into cachedTabs and then calls fetchTabs. For a non-adult current student,
 * fetchTabs loads a fresh map on a new thread, at most once per instance. Each tab reuses cached
 * local files whose URLs are unchanged and queues downloads for the rest on a shared executor.
 * Each finished download records its path and calls saveTabs, which persists the whole map as JSON
 * only once every tab is complete; init must run first because later calls use application.
 */
package com.cyvonex.app.home.controller;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.HomeTabInfo;
import com.cyvonex.app.home.view.HomeTabItemView;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.model.StudentInfo;

import account.AccountManager2;

import app.home.HomeDataRepository;

import app.log.VipLog;

import app.prefs.AppPrefs;

import com.google.gson.reflect.TypeToken;

import streams.StreamReader;

import app.message.util.StringUtils;

import app.common2.DisplayUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HomeTabController {
    public static final String TAB_STUDY_CENTER = "tabCytaLia";
    public static final String TAB_LESSONS = "tabLessons";
    public static final String TAB_SERVICE = "tabService";
    public static final String TAB_MINE = "tabMine";

    /**
     * Passed to downloadIcon to choose which local-path and flag pair a finished download fills;
     * any other value still copies the file but updates no field.
     */
    public static final byte STATE_SELECTED = 1;
    public static final byte STATE_UNSELECTED = 2;

    /**
     * Lowercase hex characters indexed by a value 0 to 15, used by md5Hex to turn each digest byte
     * into two characters.
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    // 每个标签的图片
    public static final int[] TAB_ICON_RES = new int[]{
            R.drawable.m_home_tabicon_study_selector,
            R.drawable.m_home_tabicon_subclass_selector,
            R.drawable.m_home_tabicon_preferred_selector,
            R.drawable.m_home_tabicon_mine_selector
    };
    // 每个标签的标题：每个标签的显示标题
    public static final int[] TAB_TITLE_RES = new int[]{
            R.string.m_home_title_study,
            R.string.m_home_title_classCentrePage,
            R.string.m_home_title_preferred,
            R.string.m_home_title_minePage
    };

    //每个标签的消息类型
    public static final int[] TAB_MESSAGE_TYPES = new int[]{
            0, 0, 0, 1
    };
    //每个标签的登录状态
    public static final boolean[] TAB_LOGIN_REQUIRED = new boolean[]{
            true, true, true, true
    };

    public static final boolean[] SELECTION_FLAGS = new boolean[]{
            true, true
    };

    /**
     * Used as both width and height for Glide's downloadOnly; init replaces it only with a
     * positive value.
     */
    public int iconSize = 500;
    /**
     * Set before the background load starts and not reset anywhere in this class, so fetchTabs
     * sends at most one request per instance.
     */
    public boolean isRequested = false;

    /**
     * Latest server map; download tasks write local paths into its values, and saveTabs serializes
     * it.
     */
    public Map<String, HomeTabInfo> tabs;
    /**
     * Looked up by tab key against fresh entries, so icons whose URLs are unchanged reuse the
     * stored local files instead of downloading again.
     */
    public Map<String, HomeTabInfo> cachedTabs;

    public final Gson gson = new Gson();
    public Application application;
    public ThreadPoolExecutor downloadExecutor;
    /**
     * 4dp converted to pixels in init, applied to all four sides of every tab icon.
     */
    public int tabPadding;

    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private HomeTabController() {

    }

    public static HomeTabController getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Non-positive iconSize keeps the default of 500. Stored JSON that is empty, unparsable or an
     * empty map leaves cachedTabs null, which makes every icon download.
     */
    public void init(Application application, int iconSize) {
        if (iconSize > 0) {
            this.iconSize = iconSize;
        }
        this.application = application;
        tabPadding = DisplayUtils2.dp2px(application, 4.0F);

        final String storedTabs = AppPrefs.getHomeTabJsonInfo(this.application);
        if (StringUtils.isEmpty(storedTabs)) {
            clearTabs();
        } else {
            try {
                // The TypeToken carries the generic Map<String, HomeTabInfo> type, so Gson builds
                // HomeTabInfo values rather than plain maps.
                Map<String, HomeTabInfo> tabItems = gson.fromJson(storedTabs, new TypeToken<Map<String, HomeTabInfo>>() {
                }.getType());
                if (tabItems == null || tabItems.size() == 0) {
                    clearTabs();
                } else {
                    cachedTabs = tabItems;
                }
            } catch (Exception e) {
                // Any parse failure is handled the same way as empty storage.
                clearTabs();
            }
        }
        // Runs after cachedTabs is set, so the comparison in the success callback sees the
        // restored map.
        fetchTabs();
    }

    public final void clearTabs() {
    }

    /**
     * index must be 0 to 3 to match the four entries in each per-tab array; a larger index throws
     * ArrayIndexOutOfBoundsException. For example, index 3 gets message type 1, and indexes 0 to 2
     * get 0.
     */
    public void bindTabItem(HomeTabItemView tabItem, int index) {
        tabItem.setTabImgPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        tabItem.setTabImgResource(TAB_ICON_RES[index]);
        tabItem.setTabText(TAB_TITLE_RES[index]);
        tabItem.setNeedLogin(true);
        tabItem.setMessageType(TAB_MESSAGE_TYPES[index]);
    }

    public void fetchTabs() {
        AccountManager2 accountManager = AccountManager2.getInstance(this.application);
        final StudentInfo student = accountManager.getStudentInfo(accountManager.getCurrentStudentId());
        // This check comes before isRequested is set, so skipping here for a missing or adult
        // student leaves a later call free to fetch.
        if (student == null || student.isAdult()) {
            return;
        }

        if (isRequested) {
            return;
        }
        // Set on the calling thread before the worker starts, so a second call returns at once
        // even while the first request is still running.
        isRequested = true;

        new Thread() {
            @Override
            public void run() {
                AccountManager2 accountManager = AccountManager2.getInstance(HomeTabController.this.application);
                HomeDataRepository.loadHomeTabInfo(accountManager.getCurrentStudentId(), new ParentResultProcessor<Map<String, HomeTabInfo>>() {
                    @Override
                    public void onSuccess(Map<String, HomeTabInfo> tabItems) {
                        // An empty reply clears the stored JSON, so the next init finds an empty
                        // string and downloads everything; tabs keeps its previous value.
                        if (tabItems == null || tabItems.size() <= 0) {
                            AppPrefs.setHomeTabJsonInfo(HomeTabController.this.application, "");
                            return;
                        }
                        // Assigned before any download is queued, because saveTabs walks this map
                        // to decide whether all icons are done.
                        tabs = tabItems;

                        for (Map.Entry<String, HomeTabInfo> entry : tabItems.entrySet()) {
                            String key = entry.getKey();
                            HomeTabInfo value = entry.getValue();
                            if (value == null) {
                                continue;
                            }

                            // The check is made per state. For example, if the cached selected URL
                            // matches and the unselected URL differs, the selected path and flag
                            // are copied over and only the unselected icon is downloaded.
                            if (cachedTabs == null) {
                                downloadIcon(key, value, STATE_SELECTED, value.selected, iconSize);
                                downloadIcon(key, value, STATE_UNSELECTED, value.unselected, iconSize);
                            } else {
                                HomeTabInfo cachedTabInfo = cachedTabs.get(key);
                                if (cachedTabInfo == null) {
                                    downloadIcon(key, value, STATE_SELECTED, value.selected, iconSize);
                                    downloadIcon(key, value, STATE_UNSELECTED, value.unselected, iconSize);
                                } else {
                                    if (!StringUtils.equals(cachedTabInfo.selected, value.selected)) {
                                        downloadIcon(key, value, STATE_SELECTED, value.selected, iconSize);
                                    } else {
                                        // The flag must be set even with no download, or saveTabs
                                        // would wait for this tab forever.
                                        value.selectedLocalPath = cachedTabInfo.selectedLocalPath;
                                        value.hasRefreshLocalPathSelected = true;
                                    }
                                    if (!StringUtils.equals(cachedTabInfo.unselected, value.unselected)) {
                                        downloadIcon(key, value, STATE_UNSELECTED, value.unselected, iconSize);
                                    } else {
                                        value.unselectedLocalPath = cachedTabInfo.unselectedLocalPath;
                                        value.hasRefreshLocalPathUnselected = true;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onBusinessError(int resultCode, ParentBusinessException error) {
                        return false;
                    }

                    @Override
                    public boolean onException(int statusCode, Throwable error) {
                        return false;
                    }
                });
            }
        }.start();
    }

    public static class SingletonHolder {
        public static final HomeTabController INSTANCE = new HomeTabController();

        private SingletonHolder() {
        }

        public static HomeTabController get() {
            return INSTANCE;
        }
    }

    /**
     * Returns immediately; the fetch, check, copy and save all run on the executor thread.
     */
    public final void downloadIcon(final String tabKey, final HomeTabInfo tabInfo, final byte selectedState, final String tabUrl, final int iconSize) {
        VipLog.debug("LogU", "download start...: " + tabKey + " selected? " + selectedState);
        this.downloadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide has the file, which is why this runs on the
                    // executor and not on the caller's thread.
                    File downloadedFile = Glide.with(application)
                            .load(tabUrl)
                            .downloadOnly(iconSize, iconSize)
                            .get();
                    // Decoding only checks that the file is a readable image with positive
                    // dimensions; the bitmap is recycled right after, because only the copied file
                    // is kept.
                    Bitmap downloadedBitmap = BitmapFactory.decodeFile(downloadedFile.getAbsoluteFile().toString());
                    if (downloadedBitmap == null || downloadedBitmap.getWidth() <= 0 || downloadedBitmap.getHeight() <= 0) {
                        return;
                    }
                    downloadedBitmap.recycle();
                    // The name combines the tab key and the MD5 of the URL, so a changed URL
                    // produces a different file.
                    File iconFile = buildIconFile(application, tabKey, tabUrl);
                    if (!iconFile.exists()) {
                        final File cacheDir = iconFile.getParentFile();
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                    } else {
                        // An existing file at the same path is deleted so the copy writes a fresh
                        // file.
                        iconFile.delete();
                    }

                    // Fields are updated only after a successful copy; on failure the flag stays
                    // false and saveTabs keeps waiting.
                    if (copyFile(downloadedFile, iconFile)) {
                        if (selectedState == STATE_SELECTED) {
                            tabInfo.selectedLocalPath = iconFile.toString();
                            tabInfo.hasRefreshLocalPathSelected = true;
                        } else if (selectedState == STATE_UNSELECTED) {
                            tabInfo.unselectedLocalPath = iconFile.toString();
                            tabInfo.hasRefreshLocalPathUnselected = true;
                        }

                        VipLog.debug("LogU", "download finish...: " + tabKey + " selected? " + selectedState);
                        // Called after every download, but it persists only when the last
                        // outstanding icon has finished.
                        saveTabs();
                    }

                } catch (Exception e) {
                    VipLog.debug("LogU", "download error: " + tabKey);
                }
            }
        });
    }

    /**
     * Copies in 1 KB chunks, flushing after each write; returns true when the loop reaches end of
     * stream with no exception, and false on any exception.
     */
    public final boolean copyFile(File srcFile, File destFile) {
        try {
            FileInputStream inputStream = new FileInputStream(srcFile);
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((byteRead = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteRead);
                fileOutputStream.flush();
            }
            StreamReader.closeInput(inputStream);
            StreamReader.closeOutput(fileOutputStream);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public final void saveTabs() {
        // 检验是否都否有值
        synchronized (HomeTabController.class) {
            for (Map.Entry<String, HomeTabInfo> entry : tabs.entrySet()) {
                HomeTabInfo value = entry.getValue();
                VipLog.debug("LogU", "check download? " + entry.getKey() + " value:" + value.hasRefreshLocalPathSelected + value.hasRefreshLocalPathUnselected);
                if (!value.hasRefreshLocalPathSelected || !value.hasRefreshLocalPathUnselected) {
                    return;
                }
            }
           // The serialized local paths and flags are what the next init reads back into
           // cachedTabs.
           String json =  gson.toJson(tabs);
            AppPrefs.setHomeTabJsonInfo(this.application, json);
        }
    }

    /**
     * Created on first use and reused by every later download.
     */
    public final ThreadPoolExecutor downloadExecutor() {
        if (downloadExecutor == null) {
            downloadExecutor = new ThreadPoolExecutor(0, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return downloadExecutor;
    }

    /**
     * For example, key "tabMine" maps to filesDir/iconCache/home_icon/tabMine_ followed by 32 hex
     * characters and ".ic".
     */
    public final File buildIconFile(Context context, String tabKey, String url) {
        File root = new File(context.getFilesDir(), "iconCache/home_icon");
        return new File(root, String.format("%s_%s.ic", tabKey, md5Hex(url)));
    }

    public final String md5Hex(String input) {
        try {
            // Algorithm names are matched case-insensitively by the security providers, so "md5"
            // resolves to MD5.
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(input.getBytes());
            byte[] digest = md5.digest();

            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte byte0 : digest) {
                int u = byte0;
                // Java bytes are signed, so negative values are shifted into 0 to 255. For
                // example, -1 becomes 255, giving "ff", and 26 gives "1a".
                if (u < 0) {
                    u += 256;
                }
                str[k++] = HEX_DIGITS[u / 16];
                str[k++] = HEX_DIGITS[u % 16];
            }
            return new String(str);
        } catch (Exception ex) {
            return "";
        }
    }
}

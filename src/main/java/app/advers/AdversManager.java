/*
 * Rotates through a per-account list of advertisements kept in AdversCache, and refreshes that
 * list from the server. fetchAdvers loads the list for the current account and storeAdvers writes
 * it to the cache. getNextAdvers then hands out one entry per call and advances a stored index so
 * that successive calls cycle through the list. init must run before the shared instance is used,
 * because instance stays null until then.
 */
package app.advers;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.cyvonex.app.guide.advers.AdversInfo;
import com.cyvonex.app.guide.advers.data.AdversRepository;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import account.AccountManager2;
import app.advers2.AdversCache;
import log.AppLog;

import java.util.List;

public class AdversManager {

    public static final String TAG = "AdversManager";

    public static AdversManager instance;
    public Context context;

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold on to an activity.
     */
    private AdversManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdversManager.class) {
                if (instance == null) {
                    instance = new AdversManager(context);
                }
            }
        }
    }

    /**
     * Returns null when the cache has no list or an empty one. Otherwise it returns the entry
     * after the stored index, wrapping around at the end. For example, with 3 entries and a stored
     * index of 2, the index becomes 3, wraps to 0, and entry 0 is returned and saved.
     */
    public AdversInfo getNextAdvers(String accountId) {
        List<AdversInfo> dataList = AdversCache.getDataList(context, accountId);
        if (dataList != null && !dataList.isEmpty()) {
            // 获取当前的索引
            int index = AdversCache.getIndex(context, accountId);
            // A stored index outside the list, such as 5 after the list shrank, is reset to -1 so
            // the increment below lands on 0.
            if (index < 0 || index >= dataList.size()) {
                index = -1;
            }

            // 获取下一个索引，切换到下一个广告内容
            index++;
            if (index >= dataList.size()) {
                index = 0;
            }

            AdversCache.setIndex(context, accountId, index);
            AppLog.info(TAG, "getAdversInfo " + new GsonBuilder().setPrettyPrinting().create().toJson(dataList.get(index)));
            return dataList.get(index);
        }
        return null;
    }

    public static final String ADVER_CODE = "app_open_page_new";

    public final void storeAdvers(String accountId, List<AdversInfo> dataList) {
        AdversCache.saveDataList(context, accountId, dataList);
    }

    public void fetchAdvers() {
        String accountId = AccountManager2.getInstance(context).getAccountId();
        // A missing account id becomes "", so the load and the cache entry still have a key.
        if (accountId == null) {
            accountId = "";
        }

        final String finalAccountId = accountId;
        AdversRepository.loadAdvers(accountId, ADVER_CODE, new ParentResultProcessor<List<AdversInfo>>() {
            @Override
            public void onSuccess(List<AdversInfo> data) {
                storeAdvers(finalAccountId, data);
            }

            // Neither error callback stores anything, so the previously cached list stays in use.
            @Override
            public boolean onBusinessError(int businessCode, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable e) {
                return false;
            }
        });
    }
}

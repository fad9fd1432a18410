/*
 * Builds the study-centre header, a vertical layout with a banner carousel, a diamond grid, a
 * teacher card and an ad slot, and fills each part either from the network through `Resposity` or
 * from local caches. `refreshData` starts three independent requests (banners, diamonds, body
 * cards). Each successful request writes its result back to `BannerDiamondIconCache` or
 * `CytaLiaPrefs` under the current user id, so a later `refreshDataLocal` redraws the last fetched
 * state without network. Whether banners appear depends on a Boolean returned by a router
 * provider: an explicit false clears them, while null or true lets them load. The hosting screen
 * must call `onFragmentSeen` and `onFragmentHide` to start and stop banner auto-scroll.
 */
package com.cyvonex.app.study.cytalia.view;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.utils.ReflectUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.inter.DiamondListener;
import com.cyvonex.app.study.cytalia.interfaces.IRefreshData;
import com.cyvonex.app.study.cytalia.model.BannerItem;
import com.cyvonex.app.study.cytalia.model.BodyItems;
import com.cyvonex.app.study.cytalia.model.DiamondItem;
import com.cyvonex.app.study.cytalia.model.HomeTeacher;
import com.cyvonex.app.study.cytalia.net.Resposity;
import com.cyvonex.app.study.cytalia.view.body.AdvertisementView;
import com.cyvonex.app.study.cytalia.view.parentcenter.StudyTeacherView;
import com.cyvonex.app.study.cytalia.widget.banner.BannerAdapter;
import com.cyvonex.app.study.cytalia.widget.banner.BannerLayout;
import com.cyvonex.app.study.cytalia.widget.diamond.DiamondLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.nav.RouterManager;
import app.nornemex.BannerDiamondIconCache;
import app.nornemex.CytaLiaPrefs;
import app.message.util.StringUtils;
import ixtarix.CytaLiaTracker;
import account.AccountManager2;
import event.BannerRefreshEvent;

public class CytaLiaHeaderView extends LinearLayout implements IRefreshData {

    private Context mContext;
    private BannerLayout bannerLayout;
    private DiamondLayout diamondLayout;
    private StudyTeacherView teacherParent;
    private AdvertisementView advertisementView;
    private Resposity resposity;

    public CytaLiaHeaderView(Context context) {
        this(context, null);
    }

    public CytaLiaHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CytaLiaHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 是否展示banner
     */
    private Boolean getBannerShow() {
        // Builds a postcard for the provider path, navigates it, then calls the provider by
        // reflection. Any result that is not a Boolean becomes null, which the callers treat the
        // same as true.
        Postcard postcard = RouterManager.getInstance()
                .buildPostcard("/app/adcommendservice?action=isOpenBanner");
        postcard.navigation();
        Object o = ReflectUtil.invokeProvider(postcard);
        if (o instanceof Boolean) {
            return (Boolean) o;
        } else {
            return null;
        }
    }

    private void init(Context context) {
        mContext = context;
        resposity = new Resposity();
        // Inflating with `attachToRoot` true makes the layout's views children of this view, so
        // the `findViewById` calls below depend on running after this line.
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_study_center_header_view, this, true);
        // Must run after inflation, since it looks up `banner_layout` inside the inflated layout.
        initBannerLayout();
        diamondLayout = findViewById(R.id.diamond_layout);
        teacherParent = findViewById(R.id.study_teacher_parent);
        advertisementView = findViewById(R.id.study_ad_layout);

        diamondLayout.setFrom(2);
    }

    private void initBannerLayout() {
        bannerLayout = findViewById(R.id.banner_layout);
        bannerLayout.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItem item, int position) {
                // A null item or an empty link makes the click do nothing. Tracking is recorded
                // only when navigation is attempted.
                if (item != null && !TextUtils.isEmpty(item.link)) {
                    RouterManager.getInstance().buildPostcard(item.link).navigation(getContext());
                    CytaLiaTracker.trackBannerClick(item.id);
                }
            }
        });
    }

    public void onFragmentSeen(){
        if (bannerLayout != null) {
            bannerLayout.startAutoScroll();
        }
    }

    public void onFragmentHide(){
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    public void refreshBannerData(){
        // Each check asks the provider anew. Only an explicit false clears the carousel and skips
        // the request; null or true falls through to the network load.
        if (getBannerShow() != null) {
            if (!getBannerShow()) {
                bannerLayout.setBannerItemList(null);
                return;
            }
        }

        // On success, the list is cached for the current user before it is shown, then a
        // `BannerRefreshEvent` is posted for other subscribers. On an error, nothing is touched,
        // so the banners already on screen stay.
        resposity.loadBannerList(AccountManager2.getInstance(mContext).getUserId(), new ParentResultProcessor<List<BannerItem>>() {
            @Override
            public void onSuccess(List<BannerItem> bannerItems) {
                BannerDiamondIconCache.saveBanners(mContext, bannerItems, AccountManager2.getInstance(mContext).getUserId());
                bannerLayout.setBannerItemList(bannerItems);
                EventBus.getDefault().post(new BannerRefreshEvent());
            }

            @Override
            public boolean onBusinessError(int eCode, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int eCode, Throwable throwable) {
                return false;
            }
        });
    }

    public void refreshDiamondData(){
        refreshDiamondData(null);
    }

    /**
     * The listener is optional. It receives `onGetResult` only for a non-empty list. A null or
     * empty list leaves the layout and the cache unchanged and calls neither callback, while
     * either error path calls `onError`.
     */
    public void refreshDiamondData(DiamondListener listener){
        resposity.loadDiamondList(AccountManager2.getInstance(mContext).getUserId(), false, new ParentResultProcessor<List<DiamondItem>>() {
            @Override
            public void onSuccess(List<DiamondItem> diamonds) {
                if (diamonds != null && !diamonds.isEmpty()){
                    BannerDiamondIconCache.saveDiamonds(mContext, diamonds, AccountManager2.getInstance(mContext).getUserId());
                    // The second argument is true for network data here, against false when
                    // `refreshDataLocal` shows cached diamonds.
                    diamondLayout.setData(diamonds, true);
                    if (listener != null) {
                        listener.onGetResult(diamonds);
                    }
                }
            }

            @Override
            public boolean onException(int eCode, Throwable throwable) {
                if (listener != null) {
                    listener.onError();
                }
                return false;
            }

            @Override
            public boolean onBusinessError(int eCode, ParentBusinessException e) {
                if (listener != null) {
                    listener.onError();
                }
                return false;
            }
        });
    }

    public void refreshCenterData(){
        // `refreshPhoneTime` runs before both the view update and the cache write, so the JSON
        // saved to prefs already holds its result. A null body hides the ad and empties the cache.
        resposity.loadBodyCardsInfo(AccountManager2.getInstance(mContext).getUserId(), new ParentResultProcessor<BodyItems>() {
            @Override
            public void onSuccess(BodyItems bodyItems) {
                if (bodyItems != null) {
                    bodyItems.refreshPhoneTime();
                }

               refreshCenterViewData(bodyItems);
               refreshCenterCacheData(bodyItems);
            }

            @Override
            public boolean onBusinessError(int eCode, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int eCode, Throwable throwable) {
                return false;
            }
        });
    }

    public void refreshCenterDataLocal(){
        // Reads the JSON written by `refreshCenterCacheData`. An empty string, which is what a
        // null body stores, skips the redraw and leaves the ad view as it was.
        String bodyDataStr = CytaLiaPrefs.getBodyInfo(getContext());
        if (!StringUtils.isEmpty(bodyDataStr)) {
            BodyItems bodyItems = new Gson().fromJson(bodyDataStr, BodyItems.class);
            refreshCenterViewData(bodyItems);
        }
    }

    private void refreshCenterViewData(BodyItems bodyItems) {

        // The ad is shown only when `hasAD` is true, and only the first entry of `specialAds` is
        // displayed.
        if (bodyItems == null) {
            advertisementView.setVisibility(GONE);
        } else if(bodyItems.hasAD()) {
            advertisementView.setVisibility(VISIBLE);
            BodyItems.ADInfo ADInfo = bodyItems.specialAds.get(0);
            advertisementView.setData(ADInfo);
        } else {
            advertisementView.setVisibility(GONE);
        }
    }

    private void refreshCenterCacheData(BodyItems bodyItems) {
        if (bodyItems == null) {
            // Null is stored as an empty string, so `refreshCenterDataLocal` treats it as nothing
            // cached.
            CytaLiaPrefs.setBodyInfo(getContext(), "");
        } else {
            Gson gson = new Gson();
            String bodyItemsStr = gson.toJson(bodyItems);
            CytaLiaPrefs.setBodyInfo(getContext(), bodyItemsStr);
        }
    }

    @Override
    public void refreshData() {
        // The three loads are asynchronous and independent, so their callbacks can arrive in any
        // order.
        refreshBannerData();
        refreshDiamondData();
        refreshCenterData();
    }

    public void refreshDiamondTip() {
        if (diamondLayout != null) {
            diamondLayout.refreshDiamondTip();
        }
    }

    @Override
    public void refreshDataLocal() {
        // Follows the same rule as `refreshBannerData`: only an explicit false clears the
        // carousel, while null or true shows the cached banners for the current user.
        if (getBannerShow() != null) {
            if (!getBannerShow()) {
                bannerLayout.setBannerItemList(null);
            } else {
                bannerLayout.setBannerItemList(BannerDiamondIconCache.getBanners(mContext, AccountManager2.getInstance(mContext).getUserId()));
            }
        } else {
            bannerLayout.setBannerItemList(BannerDiamondIconCache.getBanners(mContext, AccountManager2.getInstance(mContext).getUserId()));
        }
        // Diamonds and body cards are always redrawn from cache, whatever the banner flag is.
        diamondLayout.setData(BannerDiamondIconCache.getDiamonds(mContext, AccountManager2.getInstance(mContext).getUserId()), false);
        refreshCenterDataLocal();
    }

    public void refreshTeacher(){
        String userId = AccountManager2.getInstance(mContext).getUserId();
        // Users whose type is "paid" never see the teacher card, and no request is made for them.
        if ("paid".equals(AccountManager2.getInstance(mContext).getUserType(userId))) {
            teacherParent.setVisibility(GONE);
            return;
        }

        // When the card reports that no request is needed, the flag is reset to true and the call
        // returns. The next `refreshTeacher` call therefore does load: for example, the first call
        // is skipped and the second fetches.
        if (!teacherParent.isNeedRequest()) {
            teacherParent.setNeedRequest(true);
            return;
        }

        resposity.loadTeacherList(AccountManager2.getInstance(mContext).getUserId(), new ParentResultProcessor<RESTFulBean<HomeTeacher>>() {
            @Override
            public void onSuccess(RESTFulBean<HomeTeacher> teacherRESTFulBean) {

                // Any missing level of the response, or an empty `cardList`, hides the card rather
                // than showing it empty.
                if (teacherRESTFulBean == null
                        || teacherRESTFulBean.data == null
                        || teacherRESTFulBean.data.cardList == null
                        || teacherRESTFulBean.data.cardList.isEmpty()) {
                    teacherParent.setVisibility(GONE);
                } else {
                    teacherParent.setVisibility(VISIBLE);
                    teacherParent.setData(teacherRESTFulBean.data);
                }
            }

            @Override
            public boolean onException(int eCode, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onBusinessError(int eCode, ParentBusinessException e) {
                return false;
            }
        });
    }
}

package com.cyvonex.app.module_ucenter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import anet.channel.util.StringUtils
import account.AccountManager2
import app.datetime.AppFlags
import app.datetime.ClickDebouncer
import app.datetime.ImageLoader
import app.datetime.StudentInfoUtils
import app.nav.RouterManager
import app.dramevia.JsonCache
import app.dramevia.TipsPreferences
import app.tracking.ParentProfileTracker
import app.tracking.SwitchAccountsTracker
import statusbar.StatusBarUtils2
import ui.ToastUtils
import app.context.AppContext
import app.util3.Logger
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener
import com.cyvonex.app.account.supervisor.controller.AccountController
import com.cyvonex.app.common.business.linklist.LinkListRepository
import com.cyvonex.app.obvira.utils.GlideRoundTransform
import com.cyvonex.app.obvira.utils.RoundGlideUtils
import com.cyvonex.app.obvira.utils.ad.FloatingAdUtils
import com.cyvonex.app.obvira.utils.ad.bean.FloatingAdBean
import com.cyvonex.app.obvira.widget.FloatingAdView
import com.cyvonex.app.framework.fragment.BaseTabFragment
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle
import com.cyvonex.app.module_ucenter.bean.ActivityBean
import com.cyvonex.app.module_ucenter.bean.ItemValuesMapping
import com.cyvonex.app.module_ucenter.bean.MemberBean
import com.cyvonex.app.module_ucenter.bean.MenuCardGroupBean
import com.cyvonex.app.module_ucenter.bean.ReminderBean
import com.cyvonex.app.module_ucenter.bean.StudentInfo
import com.cyvonex.app.module_ucenter.bean.TipsBean
import com.cyvonex.app.module_ucenter.bean.TipsBean.TipList
import com.cyvonex.app.module_ucenter.changeKid.SwitchChildDialog
import com.cyvonex.app.module_ucenter.databinding.MUcenterTopCardBinding
import com.cyvonex.app.module_ucenter.databinding.MainUcenterBinding
import com.cyvonex.app.module_ucenter.databinding.UcenterItemContainerBinding
import com.cyvonex.app.module_ucenter.view.UCenterItemView
import com.cyvonex.app.module_ucenter.viewmodel.UCenterViewModel
import com.cyvonex.app.module_ucenter.viewmodel.UCenterViewModelFactory
import app.ui.ViewAnimations as AnimationUtils

/**
 * Registered under this router path, so it can be built from the path string.
 */
@Route(path = "/user/center/page")
class UCenterFragment : BaseTabFragment() {

    /**
     * Keyed by the background ImageView of each top activity card. setTopActivitiesInfo passes the
     * entry twice to loadRoundImageWithPlaceholder, and a missing key yields null. loadCircle
     * gives this fragment and the same ImageViews to CircleLoadListener.
     */
    var bitmapCacheMap = HashMap<ImageView, BitmapDrawable?>()

    /**
     * Lists every student id on the account, preselects the current one, and shows the dialog on
     * the topmost tracked activity, or on the host activity when there is none.
     */
    private fun changeChildView() {
        val blockTitle = AppContext.getAppContext().getString(R.string.m_ucenter_switch_child_all)
        val params = SwitchChildDialog.SwitchChildParams()
        params.ids = AccountManager2.getInstance(mActivity.applicationContext).studentIds
        params.selectedId = AccountManager2.getInstance(mActivity.applicationContext).currentStudentId
        params.title = blockTitle
        SwitchChildDialog(BaseActivityLifecycle.getTopActivity() ?: mActivity, params).show()
    }

    private fun clearChildView(containerView: ViewGroup) {
        if (containerView.childCount > 0) containerView.removeAllViews()
    }

    /**
     * Parses the current student's bizType string into an Int. It yields -1 when the info or the
     * value is null or the text is not a number, e.g. "3" gives 3 and "x" gives -1. It reads
     * studentId, so it is only valid after initView.
     */
    private val bizType: Int
        private get() {
            var studentBizType = -1
            val info = mAccountManager.getStudentInfo(studentId)
            try {
                val bizTypeStr = info?.bizType
                studentBizType = bizTypeStr?.toInt() ?: -1
            } catch (ignored: Exception) {
            }
            return studentBizType
        }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so every
     * method that reads this needs an attached fragment.
     */
    private val mActivity: FragmentActivity
        private get() = requireActivity()

    /**
     * Reads bizType once and passes it to each request. Tips are only requested once menu card ids
     * are known in mIds. Adult and new-baby students use the student-info request that takes no
     * bizType.
     */
    private fun getStudentData() {
        val bizType = this.bizType
        if (!mIds.isNullOrBlank()) uCenterViewModel.updataTipsBean(mIds, bizType)
        if (StudentInfoUtils.isCurrentAdult() || StudentInfoUtils.isCurrentNewBaby()) {
            uCenterViewModel.updateStudentInfoOnly()
        } else {
            uCenterViewModel.updataStudentInfo(bizType)
        }
        uCenterViewModel.updateReminderBean(bizType)
        uCenterViewModel.updateMember()
        uCenterViewModel.updateStudentWealthBean(bizType)
    }

    /**
     * Each read builds a new instance through the factory; uCenterViewModel reads it once and
     * keeps that instance.
     */
    private val viewModel: UCenterViewModel
        private get() = UCenterViewModelFactory(mActivity.application).create(UCenterViewModel::class.java)

    /**
     * Renders the menu and collects its card ids. Tips are re-requested only when at least one id
     * exists, so an empty menu keeps the previous mIds.
     */
    private fun handleMenuAndGroup(beanList: ArrayList<MenuCardGroupBean>?) {
        val ids = handlerMenuCard(beanList)
        if (ids.isNotBlank()) {
            mIds = ids
            uCenterViewModel.updataTipsBean(mIds, bizType)
        }
    }

    /**
     * Defers rendering by 100 ms on the main-looper handler, so the cards update after this
     * observer call returns.
     */
    private fun handleTopActivities(array: ArrayList<ActivityBean>?) {
        handler.postDelayed({ setTopActivities(array) }, 100)
    }

    /**
     * Rebuilds the menu area from scratch. itemViews is cleared with the views, so it maps only
     * the cards currently shown. An empty list returns after clearing and leaves the area blank. A
     * group whose card list is null or empty still adds an empty container.
     */
    private fun handlerItemList(beanGroup: ArrayList<MenuCardGroupBean>) {
        val containerView = mainBinding.container
        clearChildView(containerView)
        itemViews.clear()
        if (beanGroup.size <= 0) return
        val size = beanGroup.size
        for (i in 0 until size) {
            val beanLis = beanGroup[i].entranceCards
            val inflater = LayoutInflater.from(context)
            val itemContainerView = UcenterItemContainerBinding.inflate(inflater, mainBinding.root, false)
            if (beanLis?.isNotEmpty() == true) {
                val size1 = beanLis.size
                for (j in 0 until size1) {
                    val itemBean = beanLis[j]
                    val uCenterItemView = UCenterItemView(mActivity.applicationContext)
                    // Navigation, tracking and the red-dot record in remindCache happen only for a
                    // non-blank actionUrl. The view-click tracking call runs either way.
                    uCenterItemView.setOnClickListener { view ->
                        val actionUrl = itemBean.actionUrl
                        if (StringUtils.isNotBlank(actionUrl)) {
                            RouterManager.getInstance().buildPostcard(actionUrl).navigation()
                            ParentProfileTracker.trackMenuTitleClick(
                                mActivity.applicationContext,
                                itemBean.title,
                                itemBean.actionUrl
                            )
                            remindCache(itemBean.id)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }

                    uCenterItemView.bindData(itemBean)
                    // This id-to-view mapping is how handlerTipsList and remindCache find a card's
                    // view by its id.
                    itemViews.add(ItemValuesMapping(uCenterItemView, itemBean.id))
                    itemContainerView.root.addView(uCenterItemView)
                }
            }
            mainBinding.container.addView(itemContainerView.root)
        }
    }

    /**
     * The icon is hidden when the bean is null or has no icon. A click navigates only when
     * parentMemberUrl is non-null.
     */
    private fun handlerMemberInfo(memberBean: MemberBean?) {
        val memberIcon = mainBinding.ucenterChildInfo.memberIcon
        if (memberBean == null || memberBean.parentIcon.isNullOrEmpty()) {
            memberIcon.visibility = View.GONE
        } else {
            memberIcon.visibility = View.VISIBLE
            ImageLoader.loadImage(context, memberBean.parentIcon, memberIcon)
            memberIcon.setOnClickListener { view ->
                if (memberBean.parentMemberUrl != null) {
                    RouterManager.getInstance().buildPostcard(memberBean.parentMemberUrl).navigation()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

    }

    /**
     * Null input clears the menu cache, renders nothing and returns "". An empty list neither
     * saves nor clears the cache, but handlerItemList still empties the views. Otherwise it saves
     * the groups, joins the card ids and renders them.
     */
    private fun handlerMenuCard(meMenuCardGroupBeans: ArrayList<MenuCardGroupBean>?): String {
        var cardIds = ""
        if (meMenuCardGroupBeans != null) {
            if (meMenuCardGroupBeans.size > 0) {
                JsonCache.saveMenuCards(mActivity.applicationContext, meMenuCardGroupBeans)
                val size = meMenuCardGroupBeans.size
                for (j in 0 until size) {
                    val entranceCards = meMenuCardGroupBeans[j].entranceCards
                    if (entranceCards?.isNotEmpty() == true) {
                        for (i in entranceCards.indices) {
                            // Every id is followed by a comma except the last card of the last
                            // group, e.g. groups [[5,7],[9]] give "5,7,9".
                            if (i == entranceCards.size - 1 && j == meMenuCardGroupBeans.size - 1) cardIds += entranceCards[i].id else cardIds =
                                cardIds + entranceCards[i].id + ","
                        }
                    }
                }
            }
        } else {
            JsonCache.clearMenuCache(mActivity.applicationContext)
        }
        // Rendering happens after caching, so JsonCache already holds these groups when the views
        // are rebuilt.
        if (meMenuCardGroupBeans != null)
            handlerItemList(meMenuCardGroupBeans)
        return cardIds
    }

    @SuppressLint("SetTextI18n")
    private fun handlerReminderInfo(reminderBean: ReminderBean) {
        if (reminderBean.unreadMessageCount > 0) {
            if (reminderBean.showType == typeNumber) {
                mainBinding.ucenterTitle.reminderCount.visibility = View.VISIBLE
                mainBinding.ucenterTitle.reminderDot.visibility = View.GONE
                if (reminderBean.unreadMessageCount > 99) {
                    mainBinding.ucenterTitle.reminderCount.text = "99+"
                } else {
                    mainBinding.ucenterTitle.reminderCount.text = reminderBean.unreadMessageCount.toString()
                }
            } else if (reminderBean.showType == typeCount) {
                mainBinding.ucenterTitle.reminderCount.visibility = View.GONE
                mainBinding.ucenterTitle.reminderDot.visibility = View.VISIBLE
            } else {
                mainBinding.ucenterTitle.reminderCount.visibility = View.GONE
                mainBinding.ucenterTitle.reminderDot.visibility = View.GONE
            }
        } else {
            mainBinding.ucenterTitle.reminderCount.visibility = View.GONE
            mainBinding.ucenterTitle.reminderDot.visibility = View.GONE
        }
    }

    /**
     * The switch arrow appears only with two or more students. The loop renders only the entry
     * whose id, as text, equals the account's current id. If none match, the card keeps its
     * previous content.
     */
    private fun handlerStudentInfo(studentBeans: ArrayList<StudentInfo>) {
        if (context == null) return

        if (studentBeans.size <= 1) {
            mainBinding.ucenterChildInfo.triangleLayout.visibility = View.GONE
        } else {
            mainBinding.ucenterChildInfo.triangleLayout.visibility = View.VISIBLE
            mainBinding.ucenterChildInfo.triangleLayout.setOnClickListener{
                // A rapid repeat click is still tracked but does not open the dialog.
                if (ClickDebouncer.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }

                changeChildView()
                SwitchAccountsTracker.trackClickMeSwitchAccounts()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        val currentId = AccountManager2.getInstance(mActivity.applicationContext).currentStudentId

        for (i in studentBeans.indices) {
            // The id is turned into a string so it can be compared with the account's string
            // student id.
            val temIdStr = "" + studentBeans[i].id
            if (currentId == temIdStr) {
                loadCircleImg(currentId, firstIcon)

                val avatarLink = studentBeans[i].avatarLink
                firstIcon.setOnClickListener { v ->
                    if (StringUtils.isNotBlank(avatarLink)) {
                        RouterManager.getInstance().buildPostcard(avatarLink).navigation()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                mainBinding.ucenterChildInfo.childNameText.text = studentBeans[i].englishName
                if (StudentInfoUtils.isCurrentAdult()) {
                    mainBinding.ucenterChildInfo.childIcon.setImageResource(R.drawable.m_ucenter_adult_icon)
                } else {
                    mainBinding.ucenterChildInfo.childIcon.setImageResource(R.drawable.m_ucenter_child_icon)
                }
                // setSecondIcon loads the other student's avatar. The dimmed alpha matches the end
                // value the switch animation gives the back icon.
                setSecondIcon(currentId, studentBeans)
                secondIcon.alpha = 0.72f
                // The animation swaps the firstIcon and secondIcon references first. The current
                // student is then set to mCacheSecondId in both account managers, and the toast
                // shows.
                secondIcon.setOnClickListener { v ->
                    startChangeAnim()
                    val accountManager2 = AccountManager2.getInstance(context)
                    accountManager2.setCurrentStudentId(mCacheSecondId)
                    AccountManager.changeCurrentBaby(mCacheSecondId)
                    ToastUtils.show(context, "切换成功")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                setlevel(studentBeans[i].level)
                //奖章
                val medalScoreInfo = studentBeans[i].medalScoreInfo
                // The medal block is hidden when number is blank. The red dot shows only when a
                // redTipId exists that is not yet stored for this student in the medal cache.
                val number = medalScoreInfo?.number
                if (StringUtils.isBlank(number)) {
                    mainBinding.ucenterChildInfo.medalLayout.visibility = View.GONE
                } else {
                    val redTipId = medalScoreInfo?.redTipId
                    if (StringUtils.isBlank(redTipId)) {
                        mainBinding.ucenterChildInfo.medalPointIcon.visibility = View.GONE
                    } else if (redTipId != null) {
                        if (medalTipsHasCache(redTipId)) {
                            mainBinding.ucenterChildInfo.medalPointIcon.visibility = View.GONE
                        } else {
                            mainBinding.ucenterChildInfo.medalPointIcon.visibility = View.VISIBLE
                        }
                    }
                    mainBinding.ucenterChildInfo.medalLayout.visibility = View.VISIBLE
                    mainBinding.ucenterChildInfo.medalText.text = number
                    mainBinding.ucenterChildInfo.medalLayout.setOnClickListener { v ->
                        val jumpLink = studentBeans[i].medalScoreInfo?.jumpLink
                        if (StringUtils.isNotBlank(jumpLink)) {
                            RouterManager.getInstance().buildPostcard(jumpLink).navigation()
                            ParentProfileTracker.trackMedalClick(
                                mActivity.applicationContext,
                                jumpLink
                            )
                            // The tip is marked seen only after navigating. The dot view itself is
                            // not hidden here; it is hidden on the next render, when
                            // medalTipsHasCache returns true.
                            redTipId?.let { it1 -> medalTipsCache(it1) }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }


                //studyYear
                mainBinding.ucenterChildInfo.detailText.text = studentBeans[i].studyYear
                // courseTypeName
                val accountStudentInfo = AccountManager2.getInstance(mActivity.applicationContext).getStudentInfo(currentId)
                val courseTypeName = accountStudentInfo.courseTypeName
                if (StringUtils.isNotBlank(courseTypeName)) {
                    mainBinding.ucenterChildInfo.courseTabText.visibility = View.VISIBLE
                    mainBinding.ucenterChildInfo.courseTabText.text = courseTypeName
                } else {
                    mainBinding.ucenterChildInfo.courseTabText.visibility = View.GONE
                }
                //lexile
                val lexile = studentBeans[i].lexile
                if (StringUtils.isNotBlank(lexile)) {
                    mainBinding.ucenterChildInfo.lexileNumberText.visibility = View.VISIBLE
                    mainBinding.ucenterChildInfo.lexileNumberText.text = lexile
                } else {
                    mainBinding.ucenterChildInfo.lexileNumberText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null list does nothing. An empty list clears the tips cache and leaves the badges bound as
     * they were. A non-empty list is saved, and every item view is rebound with its matching tips,
     * or with null when none match.
     */
    private fun handlerTipsList(list: ArrayList<TipsBean>?) {
        if (list != null) {
            if (list.size > 0) {
                JsonCache.saveTips(mActivity.applicationContext, list)
                for (j in itemViews.indices) {
                    val value = searchItemValue(itemViews[j].id, list)
                    itemViews[j].uCenterItemView.bindValueData(value, itemViews[j].id)
                }
            } else {
                JsonCache.clearTipsCache(mActivity.applicationContext)
            }
        }
    }

    /**
     * Settings is always shown. Feedback appears only when AppFlags.enabled is set.
     */
    private fun initItemView() {
        val settingItemView = mainBinding.settingLayout
        settingItemView.setItemName("设置")
        settingItemView.setOnClickListener { v ->
            RouterManager.getInstance().buildPostcard("/app/settings").navigation()
            ParentProfileTracker.trackSettingClick(mActivity.applicationContext)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        if (AppFlags.enabled) {
            mainBinding.feedbackLayout.visibility = View.VISIBLE
            val feedbackItemView = mainBinding.feedbackLayout
            feedbackItemView.setItemName("举报")
            feedbackItemView.setOnClickListener { v ->
                RouterManager.getInstance().buildPostcard("/mine/setting/feedback").navigation()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            mainBinding.feedbackLayout.visibility = View.GONE
        }
    }

    private fun initStudentInfoView() {
        mainBinding.ucenterTitle.scan.setOnClickListener { v ->
            RouterManager.getInstance().buildPostcard("/app/scan/qr").navigation()
            ParentProfileTracker.trackScanClick(mActivity.applicationContext)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Only with a message link, the badges are hidden locally before navigating, so they
        // vanish before the next reminder update arrives.
        mainBinding.ucenterTitle.reminder.setOnClickListener { view ->
            if (!TextUtils.isEmpty(messageLink)) {
                mainBinding.ucenterTitle.reminderCount.visibility = View.GONE
                mainBinding.ucenterTitle.reminderDot.visibility = View.GONE
                RouterManager.getInstance().buildPostcard(messageLink).navigation()
                ParentProfileTracker.trackMessageCenterClick(mActivity.applicationContext)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * studentId and parentId are set before the observers and before onUserSeen compares them. The
     * top-card bindings must be assigned before the loadCircle calls and before any delayed
     * setTopActivities.
     */
    private fun initView() {
        StatusBarUtils2.setTranslucent(mActivity, true)
        // The header height equals the status bar height plus the title dimension, because the
        // status bar is made translucent just above.
        mainBinding.studyTopTitleImg.layoutParams.height =
            StatusBarUtils2.getStatusBarHeight() + resources.getDimensionPixelOffset(R.dimen.m_ucenter_top_title_tv_height)
        studentId = mAccountManager.currentStudentId
        parentId = mAccountManager.parentId
        setReminderView()
        mainBinding.ucenterChildInfo.root.visibility = View.VISIBLE
        mainBinding.ucenterCourseInfo.root.visibility = View.VISIBLE
        initViewModel()
        initStudentInfoView()
        initItemView()
        topActivitiesLeft = mainBinding.ucenterCourseInfo.topActivitiesLeft
        topActivitiesRight = mainBinding.ucenterCourseInfo.topActivitiesRight
        topActivitiesSingle = mainBinding.ucenterCourseInfo.topActivitiesSingle

        loadCircle(R.drawable.m_ucenter_act_left, topActivitiesLeft.courseBackImage)
        loadCircle(R.drawable.m_ucenter_act_right, topActivitiesRight.courseBackImage)
        loadCircle(R.drawable.m_ucenter_act_single, topActivitiesSingle.courseBackImage)
        val handler = Handler(Looper.getMainLooper())
        // Registration is posted to the main looper, so it runs after initView returns.
        // onDestroyView removes the listener.
        handler.post {
            mAccountManager.addBabyChangedListener(
                babyChangedListener
            )
        }
        firstIcon = mainBinding.ucenterChildInfo.firstIcon
        secondIcon = mainBinding.ucenterChildInfo.secondIcon
        val toolbar = mainBinding.studyTopTitleImg
        val statusBar = mainBinding.studyTopTitleBg
        toolbar.alpha = 0f
        statusBar.alpha = 1f
        floatingAdView = mainBinding.floatingAdView
        floatingAdView.visibility = View.GONE
        floatingAdView.setOnClickListener { v ->
            if (mAdUrl != null && mAdUrl!!.isNotEmpty()) {
                RouterManager.getInstance().buildPostcard(mAdUrl).navigation()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        var lastScrollY = 0
        // When scrolling up while above the top (oldScrollY > scrollY > 0), the toolbar fades in
        // as 1 minus scrollY/oldScrollY, e.g. 90/100 gives a toolbar alpha of 0.1 and a status bar
        // alpha of 0.9. Otherwise the toolbar is hidden. With a parentId, the light status bar is
        // used only within 10 px of the top.
        mainBinding.layoutScrollView.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if ((scrollY > 0) and (oldScrollY > scrollY)) {
                val alpha = scrollY.toFloat() / oldScrollY.toFloat()
                toolbar.alpha = 1.0f - alpha
                statusBar.alpha = alpha
            } else {
                toolbar.alpha = 0f
                statusBar.alpha = 1f
                if (!StringUtils.isBlank(parentId)) {
                    val curY = view.scrollY
                    if (curY <= 10) {
                        StatusBarUtils2.setStatusBarColor(mActivity, 0)
                        StatusBarUtils2.setLightStatusBar(mActivity, true)
                    } else {
                        StatusBarUtils2.setStatusBarColor(mActivity, Color.TRANSPARENT)
                        StatusBarUtils2.setLightStatusBar(mActivity, false)
                    }
                    lastScrollY = curY
                }
            }
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun initViewModel() {
        uCenterViewModel.getCardGroup().observe(this) { listBeanList ->
            if (listBeanList != null) {
                handleMenuAndGroup(listBeanList)
            } else {
                lastRequestTime = 0
                handleMenuAndGroup(JsonCache.getMenuCards(mActivity.applicationContext))
            }
        }
        uCenterViewModel.getReminderBean().observe(this) { reminderBean ->
            if (reminderBean != null) handlerReminderInfo(
                reminderBean
            )
        }
        uCenterViewModel.getMemberBean().observe(this) { memberBean ->  handlerMemberInfo(memberBean) }
        uCenterViewModel.getStudentInfo().observe(this) { studentBeans ->
            if (studentBeans != null) handlerStudentInfo(
                studentBeans
            )
        }
        uCenterViewModel.getTopActivities().observe(this) { activityBeans -> handleTopActivities(activityBeans) }
        uCenterViewModel.getTipsBean().observe(this) { tipsBeans ->
            if (tipsBeans != null) {
                handlerTipsList(tipsBeans)
            } else {
                lastRequestTime = 0
                handlerTipsList(JsonCache.getTips(mActivity.applicationContext))
            }
        }
    }

    /**
     * Logged in means the account manager holds a non-empty token.
     */
    private val isLogin: Boolean
        private get() = !TextUtils.isEmpty(
            AccountManager2.getInstance(
                mActivity
            ).token
        )

    /**
     * Loads a local drawable into a card background with the same rounding arguments that
     * setTopActivitiesInfo uses for remote images.
     */
    private fun loadCircle(id: Int, view: ImageView) {
        RoundGlideUtils.loadRoundImage(
            id,
            view,
            12,
            "#ffffff",
            1,
            CircleLoadListener(view, this)
        )
    }

    /**
     * Looks up the avatar by student id in the account manager and loads it rounded. It does
     * nothing when the fragment has no context.
     */
    private fun loadCircleImg(id: String?, iv: ImageView) {
        val info = AccountManager2.getInstance(context).getStudentInfo(id)
        context?.let {
            Glide.with(it)
                .load(info?.avatar)
                .transform(GlideRoundTransform(it, 50, "#FFFFFF", 1.5f))
                .into(iv)
        }
    }

    //奖章红点缓存
    private fun medalTipsCache(remindId: String) {
        // Stores currentStudentId + "_" + remindId, e.g. student "42" with tip "7" gives "42_7",
        // so each student dismisses each medal dot separately. A pair already present is not added
        // again.
        val sharedData = TipsPreferences.getMedalRedTipId(this.context)
        var list = JsonCache.parseStringList(sharedData)
        if (list == null) {
            list = ArrayList()
        }
        if (!list.contains(mAccountManager.currentStudentId + "_" + remindId)) {
            list.add(mAccountManager.currentStudentId + "_" + remindId)
            val str = JsonCache.stringListToJson(list)
            TipsPreferences.setMedalRedTipId(this.context, str)
        }
    }

    /**
     * A missing or empty stored list counts as not cached.
     */
    private fun medalTipsHasCache(remindId: String): Boolean {
        val sharedData = TipsPreferences.getMedalRedTipId(this.context)
        val list = JsonCache.parseStringList(sharedData)
        return list != null && !list.isEmpty() && list.contains(mAccountManager.currentStudentId + "_" + remindId)
    }

    /**
     * Asks the account controller to recheck the account with the current token, only when logged
     * in.
     */
    private fun refreshBabyInfoList() {
        if (isLogin) {
            AccountController.getInstance(mActivity)
                .checkAccount(AccountManager2.getInstance(mActivity).token)
        }
    }

    /**
     * getStudentData and requestMenuDataWithRule both read bizType from the currently stored
     * student info.
     */
    private fun refreshData() {
        getStudentData()
        requestMenuDataWithRule()
        refreshBabyInfoList()
        refreshLink()
        requestFloatingAdConfig()
    }

    /**
     * A missing "messageLink" key sets an empty link, which hides the reminder entry. Errors leave
     * the previous link unchanged.
     */
    private fun refreshLink() {
        LinkListRepository.getInstance(context).refresh(object : LinkListRepository.LinkResultListener {
            override fun onSuccess(linkMap: Map<String, String?>?) {
                messageLink = linkMap?.get("messageLink") ?: ""
                showReminderParent()
            }

            override fun onError(errorMsg: String?) {}
        })
    }

    //帅选有新功能红点
    private fun remindCache(remindId: Int) {
        // Uses the tips bound to the clicked card; with duplicate ids, the last view wins. Each
        // type 1 tip stores parentId followed by remindId, e.g. "p1" and 12 give "p112". For a
        // type 3 tip, any tip in the list with type typeNumber and a number above 0 makes the
        // method return. Otherwise it stores currentStudentId, the tip id and remindId joined
        // without separators.
        var tipList: List<TipList>? = null
        for (i in itemViews.indices) {
            if (itemViews[i].id == remindId) tipList = itemViews[i].uCenterItemView.getValueData()
        }
        if (tipList != null) {
            for (j in tipList.indices) {
                if (tipList[j].type == 1) {
                    val sharedData = TipsPreferences.getNewRemindCache(this.context)
                    var list = JsonCache.parseStringList(sharedData)
                    if (list == null) {
                        list = ArrayList()
                    }
                    if (!list.contains(mAccountManager.parentId + remindId)) {
                        list.add(mAccountManager.parentId + remindId)
                        val str = JsonCache.stringListToJson(list)
                        TipsPreferences.setNewRemindCache(this.context, str)
                    }
                }
                if (tipList[j].type == 3) {
                    for (l in tipList.indices) {
                        if (tipList[l].type != typeNumber || tipList[l].number <= 0) continue else return
                    }
                    val sharedData = TipsPreferences.getRedPointsCache(this.context)
                    var list = JsonCache.parseStringList(sharedData)
                    if (list == null) {
                        list = ArrayList()
                    }
                    if (!list.contains(mAccountManager.currentStudentId + tipList[j].id + remindId)) {
                        list.add(mAccountManager.currentStudentId + tipList[j].id + remindId)
                        val str = JsonCache.stringListToJson(list)
                        TipsPreferences.setRedPointsCache(this.context, str)
                    }
                }
            }
        }
    }

    /**
     * The ad is hidden on error, on a null bean or when myPageshow is false. Otherwise the jump
     * link is stored for the click listener set in initView, and the image is shown.
     */
    private fun requestFloatingAdConfig() {
        FloatingAdUtils.fetchFloatingAdConfig(
            mAccountManager.currentStudentId,
            object : FloatingAdUtils.AdConfigListener {
                override fun onGetData(adBean: FloatingAdBean?) {
                    if (adBean == null || !adBean.myPageshow) {
                        floatingAdView.visibility = View.GONE
                        return
                    }
                    mAdUrl = adBean.jumpLink
                    floatingAdView.loadImageFromUrl(adBean.imgUrl)
                    floatingAdView.visibility = View.VISIBLE
                    floatingAdView.initPosition()
                }

                override fun onError() {
                    floatingAdView.visibility = View.GONE
                }
            })
    }

    /**
     * A lastRequestTime of 0 requests at once and stamps the time. Later calls request only after
     * more than DELTA_TIME, e.g. a call 4 minutes after the stamp is skipped, while one at 6
     * minutes requests and restamps.
     */
    private fun requestMenuDataWithRule() {
        val level = bizType
        if (lastRequestTime == 0L) {
            lastRequestTime = System.currentTimeMillis()
            uCenterViewModel.updateCardGroup(level)
        } else {
            val current = System.currentTimeMillis()
            if (current - lastRequestTime > DELTA_TIME) {
                uCenterViewModel.updateCardGroup(level)
                lastRequestTime = current
            }
        }
    }

    /**
     * Returns the tipList of the first bean whose id matches and whose list is non-empty. A
     * matching bean with an empty list is passed over and the search continues. Null means no
     * tips.
     */
    private fun searchItemValue(pos: Int, tipsBeans: ArrayList<TipsBean>): List<TipList>? {
        var valueBean: List<TipList>? = null
        for (i in tipsBeans.indices) {
            if (pos == tipsBeans[i].id) if (tipsBeans[i].tipList.isNotEmpty()) {
                valueBean = tipsBeans[i].tipList
                break
            }
        }
        return valueBean
    }

    /**
     * Navigation and title tracking happen only for a non-blank activityUrl. The view-click
     * tracking call runs either way.
     */
    private fun setActivityClickListener(activityBean: ActivityBean, binding: View) {
        binding.setOnClickListener { view ->
            if (StringUtils.isNotBlank(activityBean.activityUrl)) {
                ParentProfileTracker.trackKidPropertyTitleClick(
                    mActivity.applicationContext,
                    activityBean.mainTitle,
                    activityBean.activityUrl
                )
                RouterManager.getInstance().buildPostcard(activityBean.activityUrl).navigation()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setActivityTitle(activityTitle: String?, tv: TextView) {
        if (StringUtils.isNotBlank(activityTitle)) {
            tv.visibility = View.VISIBLE
            tv.text = activityTitle
        } else {
            tv.visibility = View.GONE
        }
    }

    /**
     * The icon is hidden for a null or blank URL and loaded only while a context exists.
     */
    private fun setActivityTitleIcon(iconUrl: String?, iv: ImageView) {
        if (iconUrl.isNullOrBlank()) {
            iv.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
            context?.let {
                Glide.with(it).load(iconUrl).into(iv)
            }
        }
    }

    /**
     * Resets both badges to hidden until the next reminder update. The whole entry's visibility
     * depends on messageLink.
     */
    private fun setReminderView() {
        showReminderParent()
        mainBinding.ucenterTitle.reminder.visibility = View.VISIBLE
        mainBinding.ucenterTitle.reminderCount.visibility = View.GONE
        mainBinding.ucenterTitle.reminderDot.visibility = View.GONE
    }

    /**
     * Returns early when the current student has not changed, so avatars are not reloaded on every
     * emission. On the first render it picks the first other student. After a switch, the previous
     * current student becomes the second, e.g. students [1,2,3] start with 2 as second, and
     * switching to 2 makes 1 the second. With one student the icon is INVISIBLE.
     */
    private fun setSecondIcon(currU: String, studentList: ArrayList<StudentInfo>) {
        if (currU == mCacheCurrentId) return
        var second = ""
        if (mCacheCurrentId.isEmpty()) {
            for (i in studentList.indices) {
                val temIdStr = studentList[i].id.toString()
                if (currU != temIdStr) {
                    second = temIdStr
                    break
                }
            }
        } else {
            second = mCacheCurrentId
        }
        if (TextUtils.isEmpty(second)) {
            secondIcon.visibility = View.INVISIBLE
        } else {
            secondIcon.visibility = View.VISIBLE
            loadCircleImg(second, secondIcon)
        }
        mCacheCurrentId = currU
        mCacheSecondId = second
    }

    /**
     * Null or empty input hides the card area. One item uses the single wide card, and two or more
     * fill left and right from the first two; any later items are ignored. Null elements render as
     * an empty ActivityBean.
     */
    private fun setTopActivities(array: ArrayList<ActivityBean>?) {
        if (array.isNullOrEmpty()) {
            // 数据为空，顶部卡槽不显示
            mainBinding.ucenterCourseInfo.root.visibility = View.GONE
        } else {
            mainBinding.ucenterCourseInfo.root.visibility = View.VISIBLE
            if (array.size == 1) {
                mainBinding.ucenterCourseInfo.topActivitiesRight.root.visibility = View.INVISIBLE
                mainBinding.ucenterCourseInfo.topActivitiesLeft.root.visibility = View.INVISIBLE
                mainBinding.ucenterCourseInfo.topActivitiesSingle.root.visibility = View.VISIBLE
                var item = array[0]
                if (null == item) item = ActivityBean()
                setTopActivitiesInfo(mainBinding.ucenterCourseInfo.topActivitiesSingle, R.drawable.m_ucenter_act_single, item)
            } else {
                mainBinding.ucenterCourseInfo.topActivitiesRight.root.visibility = View.VISIBLE
                mainBinding.ucenterCourseInfo.topActivitiesLeft.root.visibility = View.VISIBLE
                mainBinding.ucenterCourseInfo.topActivitiesSingle.root.visibility = View.INVISIBLE
                var item = array[0]
                if (null == item) item = ActivityBean()
                setTopActivitiesInfo(mainBinding.ucenterCourseInfo.topActivitiesLeft, R.drawable.m_ucenter_act_left, item)
                item = array[1]
                if (null == item) item = ActivityBean()
                setTopActivitiesInfo(mainBinding.ucenterCourseInfo.topActivitiesRight, R.drawable.m_ucenter_act_right, item)
            }
        }
    }

    /**
     * Blank titles are written as "" so that text from a previous item does not remain on reused
     * views.
     */
    private fun setTopActivitiesInfo(
        binding: MUcenterTopCardBinding,
        defaultId: Int,
        activityBean: ActivityBean
    ) {
        binding.courseTitle.text =
            if (StringUtils.isNotBlank(activityBean.mainTitle)) activityBean.mainTitle else ""
        binding.courseCount.text =
            if (StringUtils.isNotBlank(activityBean.subTitle)) activityBean.subTitle else ""

        //点击事件
        setActivityClickListener(activityBean, binding.root)

        //红点
        setActivityTitle(activityBean.activityTitle, binding.courseTag)

        //标题前Icon
        setActivityTitleIcon(activityBean.iconUrl, binding.titleIcon)

        //顶部图片
        RoundGlideUtils.loadRoundImageWithPlaceholder(
            activityBean.img,
            binding.courseBackImage,
            12,
            "#ffffff",
            1,
            bitmapCacheMap[binding.courseBackImage],
            bitmapCacheMap[binding.courseBackImage]
        )
        Logger.debug(TAG, "bitmapCacheMap:" + bitmapCacheMap[binding.courseBackImage])
    }

    /**
     * An empty level hides the label instead of showing blank text.
     */
    private fun setlevel(level: String?) {
        val levelTv = mainBinding.ucenterChildInfo.levelText
        if (TextUtils.isEmpty(level)) {
            levelTv.visibility = View.GONE
        } else {
            levelTv.visibility = View.VISIBLE
            levelTv.text = level
        }
    }

    private fun showReminderParent() {
        if (TextUtils.isEmpty(messageLink)) {
            mainBinding.ucenterTitle.reminderParent.visibility = View.GONE
        } else {
            mainBinding.ucenterTitle.reminderParent.visibility = View.VISIBLE
        }
    }

    /**
     * existMargin reduces to the second-margin dimension: iconSize - (iconSize - m) = m, e.g. 60
     * and 20 give 20. Over 150 ms the front icon shrinks to 0.63, shifts right by that margin and
     * dims to 0.72, while the back icon does the reverse.
     */
    private fun startChangeAnim() {
        val iconSize =
            AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.m_ucenter_top_photo_size)
        val ratio = 0.63f
        val existMargin =
            iconSize * 1.0f - (iconSize - AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.m_ucenter_top_second_margin))
        AnimationUtils.scaleStart(firstIcon, 150, 0, 1.0f, ratio)
        AnimationUtils.translateX(
            firstIcon,
            150,
            0,
            firstIcon.translationX,
            firstIcon.translationX + existMargin
        )
        AnimationUtils.createAlpha(
            firstIcon,
            150,
            0,
            1.0f,
            0.72f
        )
        AnimationUtils.scaleStart(secondIcon, 150, 0, ratio, 1.0f)
        AnimationUtils.translateX(
            secondIcon,
            150,
            0,
            secondIcon.translationX,
            secondIcon.translationX - existMargin
        )
        AnimationUtils.createAlpha(
            secondIcon,
            150,
            0,
            0.72f,
            1.0f
        )
        // The references are swapped so firstIcon again names the front avatar; the z values then
        // put it above the other one.
        firstIcon.apply {
            val temp = firstIcon
            firstIcon = secondIcon
            secondIcon = temp
        }
        firstIcon.z = 1f
        secondIcon.z = 0f
    }

    /**
     * Used for the delayed top-activity render and the delayed refresh after a student change.
     * initView posts through its own local handler.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Created on first access from the fragment's context, so that first access needs the fragment
     * to be attached.
     */
    private val mAccountManager: AccountManager2 by lazy {
        AccountManager2.getInstance(context)
    }

    private var messageLink: String? = ""
    private lateinit var mainBinding: MainUcenterBinding
    private lateinit var studentId: String
    private lateinit var parentId: String
    private lateinit var firstIcon: ImageView
    private lateinit var secondIcon: ImageView
    /**
     * The comma-joined ids of the last non-empty menu. It is emptied on a student change, which
     * suppresses tips requests until a new menu arrives.
     */
    private var mIds: String = ""
    /**
     * The current student id as last rendered by setSecondIcon. It is empty until the first
     * render.
     */
    private var mCacheCurrentId: String = ""
    /**
     * The id the second avatar stands for, and the id the account switches to when that avatar is
     * clicked.
     */
    private var mCacheSecondId: String = ""

    private lateinit var topActivitiesLeft: MUcenterTopCardBinding
    private lateinit var topActivitiesRight: MUcenterTopCardBinding
    private lateinit var topActivitiesSingle: MUcenterTopCardBinding
    /**
     * Zero means the next requestMenuDataWithRule requests immediately. Null streams, account
     * changes and student switches set it back to zero.
     */
    private var lastRequestTime: Long = 0
    private val itemViews = ArrayList<ItemValuesMapping>()
    lateinit var floatingAdView: FloatingAdView
    private var mAdUrl: String? = null
    /**
     * Forced in onViewCreated, so the instance exists before any observer is attached.
     */
    private val uCenterViewModel: UCenterViewModel by lazy {
        viewModel
    }
    /**
     * Compared with ReminderBean.showType, and in remindCache with tip types.
     */
    private val typeNumber = 2       //未读消息样式1
    private val typeCount = 3        //未读消息样式2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainBinding = MainUcenterBinding.inflate(inflater, container, false)
        return mainBinding.root
    }

    /**
     * Removes the listener that initView registered, so it stops firing for a view that no longer
     * exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AccountManager2.getInstance(mActivity.applicationContext)
                .removeCurrentBabyChangedListener(babyChangedListener)
    }

    /**
     * When the student and parent match the stored ids, it only refreshes. Otherwise it adopts the
     * new ids, resets the menu throttle and reloads student info from the account manager before
     * refreshing.
     */
    override fun onUserSeen(isResume: Boolean) {
        ParentProfileTracker.trackPageView(mActivity.applicationContext)
        StatusBarUtils2.setStatusBarColor(mActivity, 0)
        StatusBarUtils2.setLightStatusBar(mActivity, true)
        if (studentId == mAccountManager.currentStudentId && parentId == mAccountManager.parentId) {
            refreshData()
        } else {
            studentId = mAccountManager.currentStudentId
            parentId = mAccountManager.parentId
            lastRequestTime = 0
            uCenterViewModel.updateStudentInfoFromAccountManager()
            refreshData()
        }
        super.onUserSeen(isResume)
    }

    /**
     * Touching uCenterViewModel forces its lazy creation before initView attaches observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uCenterViewModel
        initView()
    }

    companion object {
        private const val TAG = "UCenterFragment"
        /**
         * 300000 ms, which is five minutes between menu requests.
         */
        private const val DELTA_TIME = (5 * 60 * 1000).toLong()
    }

    /**
     * Ignored when logged out or when the id did not change. mIds is cleared so tips are not
     * requested with the previous student's card ids. The refresh runs only while the tab is
     * visible. If it is hidden, the reset lastRequestTime makes the next onUserSeen request menus
     * at once.
     */
    private var babyChangedListener =
        CurrentBabyChangedListener { lastBabyId, currentBabyId ->
            if (!isLogin) {
                return@CurrentBabyChangedListener
            }

            if (currentBabyId != lastBabyId) {
                setReminderView()
                studentId = mAccountManager.currentStudentId
                parentId = mAccountManager.parentId
                lastRequestTime = 0
                mIds = ""
                if (userVisibleHint) {
                    uCenterViewModel.updateStudentInfoFromAccountManager()
                    // The refresh runs 100 ms later on the main-looper handler, after
                    // updateStudentInfoFromAccountManager has been called.
                    handler.postDelayed({ refreshData() }, 100)
                }
            }
        }
}

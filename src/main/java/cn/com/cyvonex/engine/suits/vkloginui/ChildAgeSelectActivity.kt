/*
 * Shows a three-column grid of child ages, and the "from" extra decides what happens to the chosen
 * age: it is either handed back to the caller or used to finish account registration. When
 * launched with KEY_FROM_CREATE_ACCOUNT, the page only returns RESULT_AGE through setResult, hides
 * the back arrow and ignores the back key. Otherwise it tracks a page view, and its button calls
 * signUp, which picks token, third-party or verify-code registration from the intent extras. The
 * page finishes whenever the shared login state turns LOGIN.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.data.LoginCommonParams
import cn.com.cyvonex.engine.suits.vkloginui.huaweiad.HuaweiADEventHelper
import cn.com.cyvonex.engine.suits.vkloginui.listener.SignUpListenerManager
import cn.com.cyvonex.engine.suits.vkloginui.track.TrackHelper
import cn.com.cyvonex.engine.suits.vkloginui.utils.BarUtils

import com.cyvonex.app.identy.IdentityManager
import com.cyvonex.appengine.vklog.bean.VKAEBean

import app.analytics.huawei.HuaweiAnalyticsHelper

/**
 * @desc 选择年龄
 */
class ChildAgeSelectActivity : AppCompatActivity() {

    companion object {
        const val RESULT_AGE = "result_age"

        private const val MIN_AGE = 3
        /**
         * Upper labelled age: 14 when the identity channel equals "opposhangdian", else 15. Both
         * initData and the adapter's labels read it, so the values and the labels agree.
         */
        private var MAX_AGE = if ("opposhangdian"==IdentityManager.getInstance().channel) 14 else 15

        const val KEY_FROM = "from" // 该页面用来标识用户从哪里进入的
        const val KEY_FROM_CREATE_ACCOUNT = "from_create_account"
    }

    private var mBack: ImageView? = null
    private var from: String? = null
    /**
     * Ages in grid order, filled by initData; the adapter position equals the index here, so
     * mCurrentSelectPosition indexes straight into this list.
     */
    private val mDatas = ArrayList<Int>()
    private var ageAdapter: ChildAgeAdapter? = null
    /**
     * Starts at 0, so before any tap it points at the first entry, MIN_AGE.
     */
    private var mCurrentSelectPosition = 0

    private var mPhoneNumber: String? = null
    private var verifyCode: String? = null
    private var accountType: Int = 0
    private var blockDialog: Dialog? = null
    private var thirdPartyCode: String? = null
    private var token: String? = null
    private var mLogin: TextView? = null
    private var mLoginProgress: ProgressBar? = null

    private var recycleview: RecyclerView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView, because onlyGetAge sets the back arrow's visibility there.
        from = intent.getStringExtra(KEY_FROM)
        setContentView(R.layout.vklogin_activity_child_age_select)
        initData()
        // initView must run before initRecycleView, since it finds the RecyclerView and builds
        // ageAdapter; otherwise the safe calls there would silently skip setup.
        initView()
        setBar()
        initRecycleView()
        // Whichever sign-up path leads to login, each LOGIN emission notifies the sign-up
        // listeners and closes the page.
        AccountManager.getLoginState().observe(this) { accountState ->
            if (AccountState.LOGIN == accountState) {
                SignUpListenerManager.notifySignUpListener()
                finish()
            }
        }
        // Analytics are sent only in sign-up mode, not when the page merely picks an age.
        if (!onlyGetAge()) {
            val bean = VKAEBean()
            bean.page_type = "\$pageview"
            bean.event_id = "aelogin_childAge"
            TrackHelper.track(bean)
            HuaweiAnalyticsHelper.logEvent(this, "\$RegisterAccount", null)
        }
    }

    private fun initData() {
        if (intent != null) {
            mPhoneNumber = intent.getStringExtra("mPhoneNumber")
            verifyCode = intent.getStringExtra("verifyCode")
            accountType = intent.getIntExtra("accountType", 0)
            thirdPartyCode = intent.getStringExtra("thirdPartyCode")
            token = intent.getStringExtra("token")
        }
        // Builds ages MIN_AGE..MAX_AGE, then appends 2 for the under-three cell and MAX_AGE + 1
        // for the over-max cell. With MAX_AGE 15 this gives 3..15 at positions 0–12, 2 at position
        // 13 and 16 at position 14, 15 items in all.
        for (i in MIN_AGE..MAX_AGE) {
            mDatas.add(i)
        }
        mDatas.add(2)
        mDatas.add(MAX_AGE + 1)

    }

    private fun initRecycleView() {
        val manager = GridLayoutManager(this, 3)
        recycleview?.layoutManager = manager
        recycleview?.adapter = ageAdapter
        // Only enables the button and records the position; the adapter does the highlighting
        // itself.
        ageAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(view: View?, itemPostion: Int) {
                val bean = VKAEBean()
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_childAge_selectAge"
                TrackHelper.track(bean)
                mLogin?.run {
                    isEnabled = true
                }
                mCurrentSelectPosition = itemPostion
            }
        })
    }


    private fun initView() {
        mBack = findViewById(R.id.img_login_select_childage_back)
        mLogin = findViewById(R.id.txv_selected_age_login)
        recycleview = findViewById(R.id.recycleview)
        mLoginProgress = findViewById(R.id.progress_login)
        ageAdapter = ChildAgeAdapter(mDatas)
        mBack?.run {
            setOnClickListener {
                val bean = VKAEBean()
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_childAge_back"
                TrackHelper.track(bean)
                finish()
            }
        }
        // Hidden in age-only mode to match onBackPressed, so the user leaves only by confirming an
        // age.
        mBack?.visibility = if (onlyGetAge()) View.INVISIBLE else View.VISIBLE
        mLogin?.run {
            setOnClickListener {
                if (onlyGetAge()) {
                    // Returns the raw list value, so the under-three cell gives 2 and the last
                    // cell gives MAX_AGE + 1.
                    val checkAge = mDatas[mCurrentSelectPosition]
                    val intent = Intent()
                    intent.putExtra(RESULT_AGE, checkAge)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    val bean = VKAEBean()
                    bean.page_type = "page_click_viptrack"
                    bean.event_id = "aelogin_register_register"
                    bean.type = from
                    TrackHelper.track(bean)
                    signUp()
                }
            }
        }
    }

    private fun onlyGetAge(): Boolean {
        return KEY_FROM_CREATE_ACCOUNT == from
    }

    private fun setBar() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        window.navigationBarColor = Color.WHITE
    }


    /**
     * Keeps its own selection, starting at -1, so no cell is highlighted until one is tapped.
     */
    class ChildAgeAdapter(val mDatas: List<Int>) :
        RecyclerView.Adapter<ChildAgeAdapter.ChildAgeHolder>() {
        private var mOnItemClickListener: OnItemClickListener? = null

        public var mCurrentSelectPosition = -1

        fun setOnItemClickListener (clickListener: OnItemClickListener){
            this.mOnItemClickListener = clickListener
        }

        /**
         * Forwards the live adapterPosition and skips NO_POSITION. onBindViewHolder later sets a
         * new listener on the same itemView, which replaces this one.
         */
        inner class ChildAgeHolder(v: View, onClickListener: OnItemClickListener?) : RecyclerView.ViewHolder(v) {
            val age: TextView = v.findViewById(R.id.txv_age)!!
            init {
                v.setOnClickListener {
                    if(onClickListener != null){
                        val adapterPosition = adapterPosition
                        if (adapterPosition != RecyclerView.NO_POSITION) { // 防止删除、添加等操作使数据更新不及时，导致数组越界
                            onClickListener.onItemClicked(it, adapterPosition)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mDatas.size
        }

        override fun onBindViewHolder(holder: ChildAgeHolder, position: Int) {
            val maxAgeTmp = MAX_AGE
            // Values in 3..MAX_AGE read "N岁", values below 3 read "3岁以下", and anything higher
            // reads MAX_AGE followed by "岁以上". For example, with MAX_AGE 15 the value 16 shows
            // "15岁以上".
            if (mDatas[position] in 3..maxAgeTmp) {
                holder.age.text = "${mDatas[position]}岁"
            } else if (mDatas[position] < 3) {
                holder.age.text = "3岁以下"
            } else {
                holder.age.text = "$maxAgeTmp" + "岁以上"
            }
            // Only the selected cell's TextView is enabled, so its enabled state marks the
            // selection.
            holder.age.isEnabled = mCurrentSelectPosition == position
            // Notifies the activity with the bound position, stores the selection, then rebinds
            // every cell so the previous highlight clears.
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClicked(it, position)
                mCurrentSelectPosition = position
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildAgeHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.vklogin_item_select_child_age, parent, false)
            return ChildAgeHolder(v, mOnItemClickListener)
        }
    }

    interface OnItemClickListener {
        fun onItemClicked(view: View?, itemPostion:Int)
    }

    /**
     * Swallowed in age-only mode, so the back key cannot close the page.
     */
    override fun onBackPressed() {
        if (!onlyGetAge()) {
            super.onBackPressed()
        }
    }

    /**
     * Shows the progress bar and the blocking dialog, then sends the selected age as a string;
     * resultObserver hides both on success and on failure.
     */
    private fun signUp() {
        val resultObserver = object : NetResultObserver() {

            override fun onSuccess() {
                val bean = VKAEBean()
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_register_registerResult"
                bean.message = "成功"
                bean.type = from
                TrackHelper.track(bean)
                mLoginProgress?.visibility = View.GONE
                hideBlockDialog()
                HuaweiADEventHelper.uploadOAID(this@ChildAgeSelectActivity, 2) // 注册成功时上传oaid
                finish()
            }

            override fun onFailure(code: Int, message: String?) {
                val bean = VKAEBean()
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_register_registerResult"
                bean.message = message?:""
                bean.type = from
                TrackHelper.track(bean)
                mLoginProgress?.visibility = View.GONE
                hideBlockDialog()
                // Code -101 gets a fixed network-error text; other failures show the server
                // message, or a generic failure text when it is null or empty.
                if (code == -101) {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                } else {
                    showToast(if (TextUtils.isEmpty(message)) "注册失败" else message!!)
                }
            }
        }
        mLoginProgress?.visibility = View.VISIBLE

        showBlockDialog()
        val checkAge = mDatas[mCurrentSelectPosition]
        // A non-empty token wins; next, accountType 11 sends the third-party code with phone and
        // verify code; otherwise plain phone-and-code registration runs. Null strings are passed
        // as empty.
        if (!TextUtils.isEmpty(token)) {
            AccountRepository.get(this).signUpWithToken(token?:"", checkAge.toString()).observe(
                this, resultObserver)
        } else if (accountType == 11) {
            // 第三方登录
            AccountRepository.get(this).signUpWithWechat(thirdPartyCode?:"", mPhoneNumber?:"", verifyCode?:"", checkAge.toString(), LoginCommonParams.regionCode).observe(
                this, resultObserver)
        } else {
            //正常流程
            AccountRepository.get(this).signUpWithVerifyCode(mPhoneNumber?:"", verifyCode?:"", checkAge.toString(), LoginCommonParams.regionCode).observe(
                this, resultObserver)
        }
    }

    private fun showToast(text: String) {
        val toast = Toast.makeText(this.applicationContext, text, Toast.LENGTH_SHORT)
        toast.setText(text)
        toast.show()
    }


    /**
     * Creates the non-cancelable dialog once and reuses it on later calls.
     */
    private fun showBlockDialog() {
        if (blockDialog == null) {
            blockDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockDialog!!.setCancelable(false)
            val window = blockDialog!!.window
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                // The light status-bar flag is only available from API 23, and the white bars
                // repeat setBar while the dialog covers the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                window.statusBarColor = Color.WHITE
                window.navigationBarColor = Color.WHITE
            }
        }
        // Skips show when the dialog is already visible, so repeated calls do not stack.
        if (blockDialog?.isShowing != true) {
            blockDialog?.show()
        }
    }

    private fun hideBlockDialog() {
        if (blockDialog?.isShowing == true) {
            blockDialog?.dismiss()
        }
    }

    public override fun onDestroy() {
        // Dismisses the dialog while the activity still exists and clears every listener held by
        // SignUpListenerManager.
        hideBlockDialog()
        SignUpListenerManager.removeAllSignUpListener()
        super.onDestroy()
    }
}

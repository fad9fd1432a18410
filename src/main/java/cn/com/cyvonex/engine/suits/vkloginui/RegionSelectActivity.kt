/*
 * Shows a list of regions fetched from AccountRepository and returns the chosen country code to
 * the caller. onCreate reads the current "regionCode" extra, then runs initView, initRecyclerView
 * and initData in that order: views must be found before the adapter is attached, and the adapter
 * must exist before results arrive. initData observes getRegionList(), rebuilds the backing list,
 * highlights the row matching regionCode, and switches between the list, the empty view and the
 * network error view. Tapping a row stores its code in LoginCommonParams, sets it as a RESULT_OK
 * extra and finishes with a slide-down exit animation.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vkloginui.data.LoginCommonParams
import cn.com.cyvonex.engine.suits.vkloginui.data.RegionInfo
import cn.com.cyvonex.engine.suits.vkloginui.utils.BarUtils
import cn.com.cyvonex.engine.suits.vkloginui.view.EmptyDataView
import cn.com.cyvonex.engine.suits.vkloginui.view.NetErrorView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RegionSelectActivity : AppCompatActivity()
{

    /**
     * Backing list for the adapter, which reads this field on every call, so replacing it and then
     * calling notifyDataSetChanged is enough to show new data.
     */
    private var mRegionInfos: ArrayList<RegionInfo>? = null
    private var mRvRegion: RecyclerView? = null
    private var mRegionListAdapter: RegionListAdapter? = null
    private var mEmptyDataView: EmptyDataView? = null
    private var mNetworkErrorView: NetErrorView? = null
    private var manager: RecyclerView.LayoutManager? = null
    /**
     * Code passed in by the caller, or empty when absent; each item's countryCode is compared with
     * it to choose the highlighted row.
     */
    var regionCode = ""
    /**
     * Shared by the empty and error views; a retry calls initData again, which registers another
     * observer with this activity as owner.
     */
    private val mOnRefreshClickListener = View.OnClickListener { v ->
        // 这里需要重新初始化界面
        initData()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun initData()
    {
        // A null or unsuccessful result shows the error page; a success with null or empty data
        // shows the empty page instead.
        AccountRepository.get(this).getRegionList().observe(this, Observer { regionBeanListNetResult ->
            if (regionBeanListNetResult != null && regionBeanListNetResult.isSuccess)
            {
                val regionBeans = regionBeanListNetResult.data
                if (regionBeans == null || regionBeans.isEmpty())
                {
                    showEmptyPage()
                    return@Observer
                }
                mRvRegion?.visibility = View.VISIBLE
                mEmptyDataView?.visibility = View.GONE
                mNetworkErrorView?.visibility = View.GONE
                // A fresh list on each success keeps rows from an earlier load from piling up.
                mRegionInfos = ArrayList()
                for (regionBean in regionBeans)
                {
                    val regionInfo = RegionInfo(regionBean?.id, regionBean?.country, regionBean?.countryCnName, regionBean?.enCode, regionBean?.countryCode)
                    // For example, with regionCode "86" only the item whose countryCode is "86"
                    // gets the light grey background.
                    if (TextUtils.equals(regionCode, regionInfo.countryCode))
                    {
                        regionInfo.bgColor = Color.parseColor("#f8f9fa")
                    }
                    mRegionInfos?.add(regionInfo)
                }
                mRegionListAdapter?.notifyDataSetChanged()
            } else
            {
                showNetErrorPage()
            }
        })
    }

    private fun initRecyclerView()
    {
        mRegionInfos = ArrayList()
        mRegionListAdapter = RegionListAdapter()
        manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The !! depends on initView having run first and on the layout containing rv_region.
        mRvRegion!!.layoutManager = manager
        mRvRegion!!.adapter = mRegionListAdapter
    }

    private fun initView()
    {
        mRvRegion = findViewById(R.id.rv_region)
        mEmptyDataView = findViewById(R.id.emptyDataView)
        mNetworkErrorView = findViewById(R.id.networkErrorView)
        mEmptyDataView?.setOnRefreshClickListener(mOnRefreshClickListener)
        mEmptyDataView?.setEmptyText("地区加载失败")
        mEmptyDataView?.setGravityCenter()
        mNetworkErrorView?.setOnRefreshClickListener(mOnRefreshClickListener)
        mNetworkErrorView?.setGravityCenter()
    }

    /**
     * Every finish, including the one after a row tap, plays the slide-to-bottom exit transition.
     */
    override fun finish()
    {
        super.finish()
        overridePendingTransition(R.anim.vklogin_activity_int_out_without_anim, R.anim.vklogin_activity_out_to_bottom)
    }

    /**
     * finish() already applies the same transition, so the call below repeats it.
     */
    fun onBack(view: View?)
    {
        finish()
        overridePendingTransition(R.anim.vklogin_activity_int_out_without_anim, R.anim.vklogin_activity_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_region_select)
        window.navigationBarColor = Color.WHITE
        val intent = intent
        // A missing extra or intent leaves regionCode empty.
        regionCode = intent?.getStringExtra("regionCode") ?: ""
        //状态栏白色,字体黑色
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        initView()
        initRecyclerView()
        initData()
    }

    inner class RegionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        override fun getItemCount(): Int
        {
            return mRegionInfos?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
        {
            val regionInfo = mRegionInfos!![position]
            var tv: TextView? = holder.itemView.findViewById(R.id.tv_region_name)
            tv?.text = regionInfo.countryCnName
            tv = holder.itemView.findViewById(R.id.tv_region_code)
            // The code is formatted through the vklogin_region_code string resource.
            tv?.text = getString(R.string.vklogin_region_code, regionInfo.countryCode)
            // The colour is set on every bind because row views are recycled; a reused highlighted
            // view would otherwise keep the grey on another region.
            holder.itemView.setBackgroundColor(regionInfo.bgColor)
            holder.itemView.setOnClickListener { v ->
                LoginCommonParams.regionCode = mRegionInfos!![position].countryCode
                val intent = Intent()
                intent.putExtra("regionCode", mRegionInfos!![position].countryCode)
                setResult(RESULT_OK, intent)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        {
            val view = LayoutInflater.from(this@RegionSelectActivity).inflate(R.layout.vklogin_layout_region_item, parent, false)
            // Empty anonymous holder; the child views are looked up with findViewById on each
            // bind.
            return object : RecyclerView.ViewHolder(view)
            {
            }
        }
    }

    /**
     * Shows the empty view alone, hiding the list and the error view.
     */
    fun showEmptyPage()
    {
        mRvRegion?.visibility = View.GONE
        mEmptyDataView?.visibility = View.VISIBLE
        mNetworkErrorView?.visibility = View.GONE
    }

    /**
     * Shows the error view alone, hiding the list and the empty view.
     */
    fun showNetErrorPage()
    {
        mRvRegion?.visibility = View.GONE
        mEmptyDataView?.visibility = View.GONE
        mNetworkErrorView?.visibility = View.VISIBLE
    }
}

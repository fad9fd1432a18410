/*
 * A menu row that shows a title plus badges driven by a list of tips: a text value, a "new"
 * marker, a message count or a red dot. bindValueData hides every badge and then dispatches each
 * tip by its type code. The show methods check cached lists of seen keys from TipsPreferences to
 * decide whether a marker is still unseen. These keys join an account id with tid. Helpers that
 * call checkTypeExistInList read the lateinit tipList, so bindValueData must first have received
 * non-null data.
 */
package com.cyvonex.app.module_ucenter.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import app.dramevia.JsonCache
import app.dramevia.TipsPreferences

import com.cyvonex.app.module_ucenter.bean.MenuCardGroupBean
import com.cyvonex.app.module_ucenter.bean.TipsBean
import com.cyvonex.app.module_ucenter.databinding.UcenterItemBinding

import account.AccountManager2

class UCenterItemView : RelativeLayout {

    /**
     * Tip type codes are compared with ordinal, so declaration order fixes the codes 0 to 3.
     */
    enum class Type(value: Int) { Text(0), New(1), MsgNumber(2), RedPoint(3) }

    private lateinit var ucenterItemBinding: UcenterItemBinding
    /**
     * Item id appended to every seen-key this row builds.
     */
    private var tid = 0
    private lateinit var tipList: List<TipsBean.TipList>
    /**
     * Returns true if any stored tip has the code and false for an empty list.
     */
    private fun checkTypeExistInList(type: Int): Boolean {
        if (tipList.isEmpty()) {
            return false
        }
        for (tipList: TipsBean.TipList in tipList) {
            if (tipList.type == type) {
                return true
            }
        }
        return false
    }

    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    private fun initView() {
        ucenterItemBinding = UcenterItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Counts above 99 show as "99+". For example, 150 gives "99+" and 7 gives "7".
     */
    private fun showMsgNumber(tips: TipsBean.TipList?) {
        ucenterItemBinding.tvMsgNumber.visibility = VISIBLE
        val number = tips!!.number
        if (number > 99) {
            ucenterItemBinding.tvMsgNumber.text = "99+"
        } else {
            ucenterItemBinding.tvMsgNumber.text = number.toString()
        }
    }

    /**
     * The key is parentId followed by tid, so parentId 12 and tid 3 give "123". The marker shows
     * when no cache list exists or the key is absent.
     */
    private fun showNew() {
        val stringList = JsonCache.parseStringList(TipsPreferences.getNewRemindCache(context))
        if (stringList == null) {
            ucenterItemBinding.ivNew.visibility = VISIBLE
        } else if (!stringList.contains(AccountManager2.getInstance(context).parentId.toString() + tid)) {
            ucenterItemBinding.ivNew.visibility = VISIBLE
        } else {
            ucenterItemBinding.ivNew.visibility = GONE
        }
    }

    /**
     * Returns early when a message-count tip is present, so the count takes precedence over the
     * dot. The key concatenates the student id, the tip id and tid, and a null tip id adds the
     * text "null".
     */
    private fun showRedPoint(tips: TipsBean.TipList?) {
        if (checkTypeExistInList(Type.MsgNumber.ordinal)) return
        val stringList = JsonCache.parseStringList(TipsPreferences.getRedPointsCache(context))
        if (stringList == null) {
            ucenterItemBinding.ivRedPoint.visibility = VISIBLE
        } else if (!stringList.contains(AccountManager2.getInstance(context).currentStudentId.toString() + "" + tips?.id + tid)) {
            ucenterItemBinding.ivRedPoint.visibility = VISIBLE
        } else {
            ucenterItemBinding.ivRedPoint.visibility = GONE
        }
    }

    private fun showText(tips: TipsBean.TipList?) {
        // while a "new" tip is present, the text is shown only once that tip has been seen
        if (checkTypeExistInList(Type.New.ordinal)) {
            val stringList = JsonCache.parseStringList(TipsPreferences.getNewRemindCache(context))
            if (stringList == null || stringList.isEmpty() || !stringList.contains(AccountManager2.getInstance(context).parentId.toString() + tid)) {
                return
            }
        }
        ucenterItemBinding.itemValue.visibility = VISIBLE
        ucenterItemBinding.itemValue.text = tips?.value
        // A color string that fails to parse is ignored, and the text keeps its current color.
        if (!TextUtils.isEmpty(tips?.textColor)) {
            try {
                val color = Color.parseColor(tips?.textColor)
                ucenterItemBinding.itemValue.setTextColor(color)
            } catch (e: Exception) { }
        }
    }

    fun bindData(data: MenuCardGroupBean.EntranceCards) {
        ucenterItemBinding.itemName.text = data.title
    }

    /**
     * itemValue becomes INVISIBLE so it keeps its layout space, while the other badges become
     * GONE. Null data keeps the previous tipList and clears every badge.
     */
    fun bindValueData(data: List<TipsBean.TipList>?, tid: Int) {
        if (data != null) this.tipList = data
        this.tid = tid
        ucenterItemBinding.itemValue.visibility = INVISIBLE
        ucenterItemBinding.ivRedPoint.visibility = GONE
        ucenterItemBinding.ivNew.visibility = GONE
        ucenterItemBinding.tvMsgNumber.visibility = GONE
        if (data != null) {
            for (tips: TipsBean.TipList in data) {
                if (tips.type == Type.Text.ordinal) {
                    showText(tips)
                } else if (tips.type == Type.New.ordinal) {
                    showNew()
                } else if (tips.type == Type.MsgNumber.ordinal) {
                    showMsgNumber(tips)
                } else if (tips.type == Type.RedPoint.ordinal) {
                    showRedPoint(tips)
                }
            }
        }
    }

    /**
     * Gives an empty list if bindValueData never received non-null data.
     */
    fun getValueData(): List<TipsBean.TipList>? {
        return if (::tipList.isInitialized) {
            tipList
        } else ArrayList()
    }

    /**
     * A null name clears the title.
     */
    fun setItemName(name: String?) {
        ucenterItemBinding.itemName.text = name ?: ""
    }

}

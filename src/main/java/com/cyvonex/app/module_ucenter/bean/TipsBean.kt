/*
 * Mutable tips group with id, English title and a non-null list of tip entries that must be
 * supplied.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class TipsBean(
    var id: Int = 0,
    var titleEn: String? = "",
    var tipList: List<TipList>

) {
    /**
     * Each tip entry holds an Int type, value and text color strings, a string id and an Int
     * number.
     */
    @Keep
    class TipList(var type: Int = 0, var value: String? = "", var textColor: String? = "", var id:String? = "", var number:Int = 0)
}

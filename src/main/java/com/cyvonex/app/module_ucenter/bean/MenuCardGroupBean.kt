/*
 * Mutable menu card group with id, name, type and a nullable list of entrance cards; entranceCards
 * has no default, so it must always be supplied, even as null.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class MenuCardGroupBean(
    var groupId:Int = 0,
    var groupName: String? = "",
    var groupType: Int = 0,
    var entranceCards: List<EntranceCards>?
) {
    /**
     * needLogin is an Int flag rather than a Boolean, and each card keeps its own groupId field,
     * separate from the parent's.
     */
    @Keep
    class EntranceCards(
        var id: Int = 0,
        var actionUrl: String? = "",
        var imageUrl: String? = "",
        var needLogin: Int = 0,
        var title: String? = "",
        var groupId: Int = 0,
        var titleEn: String? = ""
    )
}

/*
 * Holds nullable count, title and link strings, each defaulting to empty; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class WealthInfo (
        var count : String? = "",
        var title : String? = "",
        var link : String? = ""
)

/*
 * Wraps a mutable list of WealthInfo entries; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class StudentWealthBean (
        var wealthInfo : MutableList<WealthInfo>
)

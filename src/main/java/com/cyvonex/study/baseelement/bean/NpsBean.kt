/*
 * Holds a mutable key and route pair, compared by value.
 */
package com.cyvonex.study.baseelement.bean

data class NpsBean(
    var npsKey: String,
    var npsRoute: String
)

/*
 * Maps three room commands to codes 0, 1 and 2 through the abstract type property.
 */
package com.cyvonex.study.baseelement

enum class VlsParamType {

    exitRoom {
        override val type: Int
            get() = 0
    },
    interRoom {
        override val type: Int
            get() = 1
    }
    ,UpDownOrsilence{
        override val type: Int
            get() = 2
    };


    open abstract val type: Int
}

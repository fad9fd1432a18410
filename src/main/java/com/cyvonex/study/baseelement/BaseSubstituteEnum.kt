/*
 * Lists the placeholder kinds that BaseOuterLayer.showEmptyUi switches on, each carrying a fixed
 * integer code from 1 to 3.
 */
package com.cyvonex.study.baseelement

enum class BaseSubstituteEnum {
    noContent{
        override val type: Int
            get() = 1
    },
    noNet{
        override val type: Int
            get() = 2
    },
    loadingFail{
        override val type: Int
            get() = 3
    };

    abstract val type: Int
}

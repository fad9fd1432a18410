/*
 * Gives the companion an init function whose body is empty, so calling it does nothing.
 */
package com.cyvonex.study.network.config

class NetWorkConfig {

    companion object {
        fun init() {
        }
    }

}

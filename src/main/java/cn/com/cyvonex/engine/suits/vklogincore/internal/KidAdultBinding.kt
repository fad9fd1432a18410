/*
 * Pairs a kid id with an adult id; both read 0 unless set inside the class.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
class KidAdultBinding {
    var kidId = 0L
        private set

    var adultId = 0L
        private set
}

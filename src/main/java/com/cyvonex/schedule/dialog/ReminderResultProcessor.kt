/*
 * Handles the result of a Boolean request by ignoring success and returning false from both error
 * callbacks.
 */
package com.cyvonex.schedule.dialog

import com.cyvonex.app.net.api.ParentBusinessException
import com.cyvonex.app.net.api.ParentResultProcessor

class ReminderResultProcessor: ParentResultProcessor<Boolean>() {
    override fun onSuccess(t: Boolean?) {

    }

    override fun onBusinessError(reason: Int, e: ParentBusinessException?): Boolean = false

    override fun onException(reason: Int, e: Throwable?): Boolean = false
}

/*
 * Collects children, kid–adult id bindings and the parent; each part may be null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class StudentList(val babys: List<Baby>?, val kidAdultBindingList: List<KidAdultBinding>?, val parent: Parent?)

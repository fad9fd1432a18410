/*
 * Tracks Rx subscriptions in a list: adding drops already-unsubscribed entries only once the list
 * holds five or more, and unsubscribeAll cancels each entry before emptying the list.
 */
package app.core

import java.util.ArrayList
import rx.Subscription

fun Subscription.addSubscription(callList:ArrayList<Subscription>){
    val tempList:ArrayList<Subscription> = ArrayList()
    if(callList.size >= 5){
        callList.forEach {
            if(it.isUnsubscribed){
                tempList.add(it)
            }
        }
    }
    callList.removeAll(tempList)
    callList.add(this)
}

fun ArrayList<Subscription>.unsubscribeAll(){
    this.forEach {
        it.unsubscribe()
    }
    this.clear()
}

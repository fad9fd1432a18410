/*
 * Builds Retrofit services for NetService from a per-call copy of the PARENT_APP_UC_API client,
 * with its ResponseWrapperCallAdapterFactory replaced by one built on this file's ResponseWrapper.
 * Each request method repeats the same swap, calls one endpoint and subscribes the given processor
 * through NetLiveData with the caller's LifecycleOwner. The success rule therefore comes from
 * ResponseWrapper.isOk, not from the shared client's wrapper.
 */
package com.cyvonex.app.lib_loginauthorize

import androidx.lifecycle.LifecycleOwner
import com.cyvonex.app.lib_loginauthorize.model.LoginAuthorizeBean
import com.cyvonex.app.lib_loginauthorize.model.UserPhoneBean
import com.cyvonex.app.net.api.NetClientFactory
import com.cyvonex.app.net.api.ParentResponseWrapper
import com.cyvonex.app.net.api.ParentResultProcessor
import com.cyvonex.app.net.util.NetLiveData
import calladapter.ResponseWrapperCallAdapterFactory

internal class NetRepository {
    fun fetchUserPhone(
        owner: LifecycleOwner,
        clent_id: String,
        processor: ParentResultProcessor<UserPhoneBean>
    ) {
        // newBuilder copies the shared client's setup, so changing the builder's factory list
        // leaves the shared client untouched.
        val builder =
            NetClientFactory.getClient(NetClientFactory.NetClientType.PARENT_APP_UC_API).newBuilder()
        val callAdapterFactories = builder.callAdapterFactories()
        if (null != callAdapterFactories) {
            // Replacing at the same index keeps the factory lookup order, and the list size stays
            // the same, so the indices loop stays valid; every matching factory is replaced.
            for (i in callAdapterFactories.indices) {
                val callAdapterFactory = callAdapterFactories[i]
                if (callAdapterFactory is ResponseWrapperCallAdapterFactory) {

                    callAdapterFactories.removeAt(i)
                    callAdapterFactories.add(
                        i,
                        ResponseWrapperCallAdapterFactory(ResponseWrapper::class.java)
                    )
                }
            }
        }
        val build = builder.build()
        val netService = build.create(NetService::class.java)
        val live = netService.getUserPhone(clent_id)
        NetLiveData.create(live).subscribe(owner, processor)
    }

    fun requestLoginAuthorize(
        owner: LifecycleOwner,
        client_id: String,
        state: String,
        scope: String,
        processor: ParentResultProcessor<LoginAuthorizeBean>
    ) {
        // Same factory swap as fetchUserPhone.
        val builder =
            NetClientFactory.getClient(NetClientFactory.NetClientType.PARENT_APP_UC_API).newBuilder()
        val callAdapterFactories = builder.callAdapterFactories()
        if (null != callAdapterFactories) {
            for (i in callAdapterFactories.indices) {
                val callAdapterFactory = callAdapterFactories[i]
                if (callAdapterFactory is ResponseWrapperCallAdapterFactory) {
                    callAdapterFactories.removeAt(i)
                    callAdapterFactories.add(
                        i,
                        ResponseWrapperCallAdapterFactory(ResponseWrapper::class.java)
                    )
                }
            }
        }
        val build = builder.build()
        val netService = build.create(NetService::class.java)
        val live = netService.loginAuthorize(client_id, state, scope)
        NetLiveData.create(live).subscribe(owner, processor)
    }

    /**
     * Treats both 200 and 0 as success; for example, code 401 makes isOk false.
     */
    class ResponseWrapper<T> : ParentResponseWrapper<T>() {
        override fun isOk(): Boolean {
            return code == 200 || code == 0
        }
    }

}

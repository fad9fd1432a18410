/*
 * Wraps one request Observable as LiveData, subscribing when the LiveData gains an active
 * observer. The outcome becomes a NetResult value plus an APM report. BaseProccessor maps
 * envelopes and errors, and the overrides here only publish and track. The disposable captured in
 * onSubscribe stops a re-activation from subscribing again while the first subscription is live.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

class NetLiveData<T>(
    val observable: Observable<BaseModel<T>>,
    val url: String,
    val verifyType: String? = null,
    val countryCode: String? = null,
    val lastAlias: String? = null
) : LiveData<NetResult<T>>() {

    private var observers = mutableSetOf<Observer<in NetResult<T>>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in NetResult<T>>) {
        super.observe(owner, observer)
        observers.add(observer)
    }

    override fun observeForever(observer: Observer<in NetResult<T>>) {
        super.observeForever(observer)
        observers.add(observer)
    }

    override fun onActive() {
        if (disposable == null || disposable!!.isDisposed) {
            observable.subscribe(object : BaseProccessor<T>() {
                override fun onSuccess(data: T?) {
                    // Assigning value calls setValue, which LiveData allows only on the main
                    // thread, so the observable has to deliver there. The APM report uses 200 even
                    // when the envelope code was 0.
                    value = NetResult<T>(true, data = data)
                    APMTrack.business(url, verifyType, 200, countryCode = countryCode, alias = lastAlias)
                }

                override fun onFailure(code: Int, msg: String?) {
                    value = NetResult<T>(false).apply {
                        this.code = code
                        this.msg = msg
                    }
                    APMTrack.businessError(url, verifyType, code, msg, countryCode, lastAlias)
                }

                override fun onHttpException(code: Int, e: Throwable) {
                    // Observers see -102 with an empty message, while APM gets the real HTTP
                    // status and exception message.
                    value = NetResult<T>(false).apply {
                        this.code = -102
                        this.msg = ""
                    }
                    APMTrack.businessError(url, verifyType, code, e.message, countryCode, lastAlias)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onComplete() {
                }
            })
        }
    }

    private var disposable: Disposable? = null
}

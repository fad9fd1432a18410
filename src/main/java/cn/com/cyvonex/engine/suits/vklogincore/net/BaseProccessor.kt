/*
 * Turns an RxJava stream of response envelopes into three callbacks: onSuccess for an accepted
 * envelope, onFailure with a server or fallback code, and onHttpException for HTTP errors whose
 * body has no readable code.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckException
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import retrofit2.HttpException

abstract class BaseProccessor<T> : Observer<BaseModel<T>> {

    override fun onNext(model: BaseModel<T>) {
        if (model != null && model.isOK()) {
            onSuccess(model.data)
        } else {
            onFailure(model?.code ?: -102, model?.desc ?: "")
        }
    }

    abstract fun onSuccess(data: T?)

    /**
     * I/O errors give -101 with the exception message. For HTTP errors the error body is first
     * read as an envelope, so a body with code 1001 reaches onFailure(1001, desc). A body with no
     * code, or one that fails to parse, goes to onHttpException with the HTTP status. Any other
     * error gives -102.
     */
    override fun onError(e: Throwable) {
        if (e is IOException) {
            onFailure(-101, e.message)
        } else if (e is HttpException) {
            val code = e.response()!!.code()
            try {
                val gson = Gson()
                val json = gson.fromJson(e.response()!!.errorBody()!!.string(), BaseModel::class.java)
                if (json?.code != null) {
                    onFailure(json.code!!, json.desc)
                } else {
                    onHttpException(code, e)
                }
            } catch (ex: Exception) {
                onHttpException(code, e)
            }
        } else if (e is CaptchaCheckException) {
            onFailure(413333, "")
        } else {
            onFailure(-102, "")
        }
    }

    abstract fun onHttpException(code: Int, e: Throwable)

    abstract fun onFailure(code: Int, msg: String?)

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }
}

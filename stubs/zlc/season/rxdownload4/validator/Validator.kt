package zlc.season.rxdownload4.validator

import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

/** Stand-in for RxDownload4's Validator: whether a downloaded file matches its response. */
interface Validator {
    fun validate(file: File, response: Response<ResponseBody>): Boolean
}

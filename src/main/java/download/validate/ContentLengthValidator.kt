/*
 * Accepts a download only when the saved file's byte length equals the content length the library
 * reads from the response.
 */
package download.validate

import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response
import zlc.season.rxdownload4.utils.contentLength
import zlc.season.rxdownload4.validator.Validator

object ContentLengthValidator : Validator {
  override fun validate(file: File, response: Response<ResponseBody>): Boolean {
    return file.length() == (response.contentLength())
  }
}

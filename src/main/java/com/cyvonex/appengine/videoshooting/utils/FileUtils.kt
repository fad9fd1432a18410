/*
 * Static helpers for the video feature's files: checking whether a path exists, deleting a
 * directory tree and decoding a half-size bitmap from an image file. Others read a media duration,
 * save a bitmap under the app's external cache with a timestamp name, and format milliseconds as
 * mm:ss. Every member sits in the companion object, and the only shared state is the formatter
 * used for file names.
 */
package com.cyvonex.appengine.videoshooting.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

open class FileUtils {

    companion object {
        /**
         * The fixed US locale keeps the digits in generated file names ASCII whatever the device
         * locale is.
         */
        private val formatData = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)

        /**
         * 获取当前时间的格式化字符串
         */
        private val dateTimeString: String
            get() {
                val gc = GregorianCalendar()
                return formatData.format(gc.time)
            }

        /**
         * Returns true for any existing path, whether file or directory.
         */
        fun checkVideoExit(filePath: String): Boolean {
            val file = File(filePath)
            return file.exists()
        }

        /**
         * 递归删除文件夹内所有文件
         */
        fun deleteDirWihtFile(dir: File?) {
            // Null, missing or non-directory input is ignored without error.
            if (dir == null || !dir.exists() || !dir.isDirectory) {
                return
            }
            for (file in dir.listFiles()) {
                if (file.isFile) {
                    file.delete() // 删除所有文件
                } else if (file.isDirectory) {
                    deleteDirWihtFile(file) // 递规的方式删除文件夹
                }
            }
            // The directory is removed last, because File.delete fails on a directory that still
            // has entries.
            dir.delete() // 删除目录本身
        }

        fun fileCoverBitmap(filePath: String): Bitmap? {
            if (!checkVideoExit(filePath)) {
                return null
            }
            System.gc()
            val bfo = BitmapFactory.Options()
            bfo.inPurgeable = true
            // A sample size of 2 halves each dimension, so a 1920x1080 image decodes to 960x540, a
            // quarter of the pixels. A missing path returns null before decoding.
            bfo.inSampleSize = 2
            return BitmapFactory.decodeFile(filePath, bfo)
        }

        fun getRingDuring(mUri: String?): Long {
            // The duration stays 0 for a null uri, any exception, or metadata that is empty or not
            // all digits.
            var duration: Long = 0
            val mmr = MediaMetadataRetriever()
            try {
                if (mUri != null) {
                    mmr.setDataSource(mUri)
                }
                val duration_env = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // The duration metadata is a decimal millisecond string, so only an all-digit
                // value is parsed.
                if (!TextUtils.isEmpty(duration_env) && TextUtils.isDigitsOnly(duration_env)) {
                    duration = java.lang.Long.parseLong(duration_env)
                }
            } catch (ex: Exception) {

            } finally {
                mmr.release()
            }
            return duration//播放时长单位为毫秒
        }

        fun saveBitmap(bitmap: Bitmap, context: Context): String {
            val fileName = dateTimeString + ".png"
            var fos: FileOutputStream? = null
            val file = File(context.applicationContext.externalCacheDir?.absolutePath, "shortVideo")
            if (!file.exists()) {
                file.mkdirs()
            }
            val imageFile = File(file, fileName)
            // Write errors are swallowed, and the path is returned whether or not the write
            // succeeded.
            try {

                fos = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } catch (e: Exception) {

            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e: IOException) {

                    }

                }
            }
            return imageFile.absolutePath
        }

        fun time(millionSeconds: Int): String {
            val format = SimpleDateFormat("mm:ss")
            // UTC keeps the device's offset out, so the count reads as a plain duration; for
            // example, 65000 gives "01:05".
            format.timeZone = TimeZone.getTimeZone("UTC")
            val transferTime = Calendar.getInstance()
            transferTime.setTimeInMillis(millionSeconds.toLong())
            return format.format(transferTime.getTime())
        }
    }
}

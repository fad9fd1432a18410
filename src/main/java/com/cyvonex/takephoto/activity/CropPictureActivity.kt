/*
 * Loads a photo from a camera file path or a gallery content uri and shows it in a clipping view.
 * The user can rotate it in 90 degree steps before confirming. Confirming clips the image, writes
 * it to a file and uploads that file with the current student id. The upload outcome is posted on
 * ResultBus as a PhotoResult with a status and a url, and then the activity finishes. The bitmap
 * field always tracks the image on screen, so each rotation builds on the last one.
 */
package com.cyvonex.takephoto.activity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import com.cyvonex.takephoto.R
import com.cyvonex.takephoto.base.BaseActivity
import com.cyvonex.takephoto.upload.ICallBack
import com.cyvonex.takephoto.upload.Uploader
import com.cyvonex.takephoto.utils.OnBitmapListener

import account.AccountManager2
import app.prefs5.BitmapUtils
import photoresult.PhotoResult
import photoresult.ResultBus
import ui.ToastUtils

import kotlinx.android.synthetic.main.activity_crop_picture.*

import java.io.IOException

class CropPictureActivity : BaseActivity() {
    /**
     * Read once when the activity instance is constructed and sent with every upload.
     */
    private val studentId = AccountManager2.getInstance(this).currentStudentId

    private var bitmap: Bitmap?= null

    private var result: PhotoResult? = null

    override fun getLayoutId(): Int = R.layout.activity_crop_picture

    override fun initData() {
        val path = intent.getStringExtra("file_path")
        val type = intent.getIntExtra("type", 0)
        // A missing or empty path takes the same toast-and-finish path as an oversized image.
        if (!TextUtils.isEmpty(path)) {
            try {
                // type 0 is a camera file path, otherwise a gallery content uri
                bitmap = if (type == 0) {
                    // Camera files are decoded at full size and then turned upright using the
                    // rotation stored in the file.
                    BitmapUtils.rotateBitmap(BitmapUtils.decodeBitmap(path), BitmapUtils.readPictureDegree(path))
                } else {
                    // Gallery uris are first resolved to a file path, then decoded with sampling
                    // against an 800 by 600 bound.
                    BitmapUtils.decodeSampledBitmap(getRealPathFromUri(Uri.parse(path)), 800, 600)
                }
                bitmap?.let {
                    clipImage.setImageBitmap(it) //setImageBitmap
                }
                // The result object exists only after decoding has not thrown, and it is filled in
                // later by the upload callbacks.
                result = PhotoResult()
            } catch (e: IOException) {
            }
        } else showTooLargeAndFinish()
    }

    override fun initListener() {
        ivCamerCancel.setOnClickListener { finish() }

        ivCamerRate.setOnClickListener { rotateCurrentImage() }

        ivCamerOk.setOnClickListener {
            showLoadingOnMainThread("上传中")
            // A null clip is treated like an oversized image: the loading dialog is closed and the
            // activity finishes.
            val image = clipImage.clip()
            if (image == null) {
                dismissLoading()
                showTooLargeAndFinish()
                return@setOnClickListener
            }
            // The written file paths come back through the listener and go straight to the upload.
            BitmapUtils.bitmapToFile(image, object : OnBitmapListener {
                override fun onBitmapToFile(paths: List<String>) {
                    startUpload(paths)
                }
            })
        }
    }

    private fun showTooLargeAndFinish() {
        ToastUtils.show(this, "图片大于5M,请重新上传")
        finish()
    }

    /**
     * Reads the DATA column of the first row for the uri. It falls back to the uri's own path when
     * there is no cursor, the cursor is empty, or the column is absent.
     */
    private fun getRealPathFromUri(contentURI: Uri): String? {
        val result: String?
        val cursor = this.contentResolver.query(contentURI, null, null, null, null)
        if (cursor == null) {
            result = contentURI.path
        } else {
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            result = if (cursor.moveToFirst() && idx >= 0) cursor.getString(idx) else contentURI.path
            cursor.close()
        }
        return result
    }

    /**
     * Status 0 marks a successful upload and 3 a failed one in this file. Listeners on the bus
     * receive the result before the activity closes.
     */
    private fun finishWithStatus(status: Int) {
        result?.status = status
        ResultBus.getInstance().post(result)
        finish()
    }

    private fun rotateCurrentImage() {
        // Does nothing when no image was decoded.
        val bitmap = bitmap ?: return
        val ma = Matrix()
        ma.setRotate(90f)
        val bmWidth = bitmap.width
        val bmHeight = bitmap.height
        try {
            // Rotating by 90 degrees swaps the sides, so an 800x600 bitmap becomes 600x800.
            val rotateBM = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, ma, true)
            clipImage.setImageBitmap(rotateBM) //setImageBitmap
            // Keeping the rotated bitmap means a second tap turns the image 180 degrees from the
            // original.
            this.bitmap = rotateBM
        } catch (e: RuntimeException) {
            showTooLargeAndFinish()
        }
    }

    private fun startUpload(path: List<String>) {
        Uploader.create()
                .setContext(this)
                .setStudentId(studentId)
                .setFilePaths(path)
                .upload(object : ICallBack {
                    override fun onFail(message: String?) {
                        finishWithStatus(3)
                        dismissLoading()
                    }

                    override fun uploadFinish(fileMap: Map<String, String>?) {
                       fileMap?.let {
                           // Each entry overwrites the url, so the result keeps the last value in
                           // map order; a single uploaded file yields its one url.
                           for (value in it.values) {
                               result?.url = value
                           }
                           finishWithStatus(0)
                           dismissLoading()
                       }
                    }

                    override fun uploadingProgress(progress: Int) {

                    }

                    // Without a network, only a toast is shown; nothing is posted and the activity
                    // stays open.
                    override fun noNetWork() {
                        ToastUtils.show(this@CropPictureActivity, "上传失败,请检查网络")
                        dismissLoading()
                    }
                })
    }

}

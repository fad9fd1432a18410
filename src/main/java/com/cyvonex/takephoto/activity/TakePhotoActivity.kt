/*
 * Opens the system camera when the type extra is 1, which is the default, or the gallery picker
 * when it is 2. The picked image is then handed to CropPictureActivity and this activity finishes.
 * A camera shot is written to a timestamped file in the cache directory, passed as EXTRA_OUTPUT,
 * so onActivityResult reads the stored photoFile instead of the returned data. A gallery pick
 * arrives as a content uri. The crop screen gets type 0 with a file path and type 1 with a uri
 * string.
 */
package com.cyvonex.takephoto.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import ui.ToastUtils

import java.io.File

class TakePhotoActivity : AppCompatActivity() {

    private val requestCodeCamera = 101

    private val requestCodePick = 102

    private var photoFile: File? = null

    var photoType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoType = intent.getIntExtra("type", 1)
        when(photoType) {
            1 -> openCamera()
            // Any other type launches nothing and leaves this activity open.
            2 -> openGallery()
            else -> {

            }
        }
    }

    private fun openCamera() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Launches only when some app can handle the capture intent; otherwise it shows a toast.
        if (captureIntent.resolveActivity(packageManager) != null) {
            val fileName = System.currentTimeMillis().toString() + ".png"
            photoFile = File(cacheDir, fileName)
            val photoUri = getPhotoUri(photoFile!!)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(captureIntent, requestCodeCamera)
        } else ToastUtils.show(this, "系统相机不可用,请检查后重试")
    }

    private fun openGallery() {
        try {
            val imageIntent = Intent(Intent.ACTION_PICK, null)
            imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(imageIntent, requestCodePick)
        } catch (ignore: Exception) { }
    }

    private fun getPhotoUri(file: File): Uri? {
        return try {
            // Before Android N a plain file uri is used. From N on, FileProvider builds a content
            // uri under the authority packageName plus ".takephoto", which must match a declared
            // provider. Any failure returns null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file)
            else FileProvider.getUriForFile(this, "$packageName.takephoto", file)
        } catch (ignore: Exception) { null }
    }

    private fun startCropActivity(path: String, type: Int) {
        val intent = Intent(this, CropPictureActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("file_path", path)
        startActivity(intent)
        // Finishing here means going back from the crop screen does not return to this one.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The camera writes to the file given as EXTRA_OUTPUT, so its path is taken from
            // photoFile.
            if (requestCode == requestCodeCamera) photoFile?.let {
                startCropActivity(it.absolutePath, 0)
            }
            else if (requestCode == requestCodePick) {
                data?.data?.let {
                    startCropActivity(it.toString(), 1)
                }
            } else ToastUtils.show(this, "选取的照片出错请重新选取")
        } else finish()
    }
}

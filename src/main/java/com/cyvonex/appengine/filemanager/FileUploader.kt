/*
 * Starts an upload from a string receiver: registers a fresh random id with the app's version
 * name, then hands the receiver, paths, keys and callback to the upload client.
 */
package com.cyvonex.appengine.filemanager

import android.content.Context
import android.content.pm.PackageManager
import ay.UploadClient
import token.RequestTracker
import java.util.UUID
import cyvonex.app.uploadsdk.interfaces.IUploadCallback
import kotlin.text.Regex

/**
 * get the app version name, or an empty string if the package is not found
 *
 */
fun getAppVersionName(context: Context): String {
    // Stays empty when the package lookup fails, which is then returned.
    var versionName: String = ""
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        versionName = packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionName
}

fun String.uploadFiles(context: Context, paths : List<String>, keys : List<String>, callBack: IUploadCallback){
    val mUpload = UploadClient.getInstance(context)
    //generate a uniqueID
    val uniqueID = UUID.randomUUID().toString().replace(Regex("-"), "")
    RequestTracker.createToken(uniqueID,getAppVersionName(context))
    // The token is registered before this call, and the receiver string is passed first.
    mUpload.upload(this@uploadFiles,paths, keys, callBack)
}

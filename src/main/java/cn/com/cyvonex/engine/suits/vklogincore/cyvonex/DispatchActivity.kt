/*
 * Relays an incoming URI to the subclass's target intent: a non-empty "code" query parameter is
 * copied as a "code" extra, the target is started with or without it, and this activity finishes
 * at once.
 */
package cn.com.cyvonex.engine.suits.vklogincore.cyvonex

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity

abstract class DispatchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data

        val targetIntent = getImplIntent()
        if (!TextUtils.isEmpty(data?.getQueryParameter("code"))) {
            targetIntent.putExtra("code", data?.getQueryParameter("code"))
        }
        startActivity(targetIntent)
        finish()
    }

    abstract fun getImplIntent(): Intent
}

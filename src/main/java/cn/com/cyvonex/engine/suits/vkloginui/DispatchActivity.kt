/*
 * Receives a link, forwards its "code" query parameter to CyvonexLoginActivity, then closes itself
 * right away.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

/**
 * 将链接中的 code 参数转交给登录页
 */
open class DispatchActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data
        val intent = Intent(this, CyvonexLoginActivity::class.java)
        // The extra is added only when "code" is present and non-empty; otherwise the login page
        // starts without it.
        if (!TextUtils.isEmpty(if (data != null) data.getQueryParameter("code") else null)) {
            intent.putExtra("code", if (data != null) data.getQueryParameter("code") else null)
        }
        startActivity(intent)
        finish()
    }
}

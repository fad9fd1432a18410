/*
 * Shows the images named in the intent in a full-width pager, starting at the requested index. A
 * "current/total" counter follows each page change, and the close button ends the activity.
 */
package com.cyvonex.takephoto.activity

import android.app.Activity
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.cyvonex.takephoto.R
import com.cyvonex.takephoto.adapter.BrowerAdapter

import kotlinx.android.synthetic.main.activity_brew_picture.*

class BrowPictureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brew_picture)
        val window = window
        val display = windowManager.defaultDisplay
        // Removing the decor padding and setting the window width to the display width lets the
        // pager span the whole screen.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = display.width //设置宽度
        window.attributes = lp
        val currentPostion = intent.getIntExtra("currentPostion", 0)
        val imagelist = intent.getStringArrayListExtra("imagelist")
        // With no list, no adapter is set, so only the close button does anything.
        if (imagelist != null) {
            val browerAdapter = BrowerAdapter(imagelist, this)
            viewPager.adapter = browerAdapter
            viewPager.setCurrentItem(currentPostion, false)
            // The position is zero-based, so the index 0 of 3 images shows "1/3".
            tvIndector.text = (currentPostion + 1).toString() + "/" + imagelist.size
            viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    tvIndector.text = (position + 1).toString() + "/" + imagelist.size
                }
            })
        }
        ivBrewClose.setOnClickListener{
            finish()
        }
    }
}

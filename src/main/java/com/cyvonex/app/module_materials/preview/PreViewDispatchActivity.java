/*
 * Routes requests for /app/materials/preview to the right viewer and then closes itself. After
 * injection, a non-empty materialUrl ending in .pdf reopens the same intent with
 * PdfPreViewActivity, and any other non-empty URL reopens it with PreViewActivity. Reusing
 * getIntent keeps every extra, so the target's injected fields get the same values. An empty URL
 * just finishes.
 */
package com.cyvonex.app.module_materials.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.nav.RouterManager;

@Route(path = "/app/materials/preview")
public class PreViewDispatchActivity extends AppCompatActivity {

    @Autowired
    public String materialId = "";
    @Autowired
    public String materialUrl = "";
    @Autowired
    public long materialSize = 0;
    @Autowired
    public String materialTitle = "";
    @Autowired
    public int pageType = 0;
    @Autowired
    public String action = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterManager.getInstance().inject(this);
        dispatchToPreview();
    }


    public final void dispatchToPreview() {
        if (!TextUtils.isEmpty(materialUrl)) {
            Intent previewIntent = getIntent();
            // Lowercasing makes the check case-insensitive, so "Notes.PDF" goes to the PDF viewer.
            if (materialUrl.toLowerCase().endsWith(".pdf")) {
                previewIntent.setClass(this, PdfPreViewActivity.class);
            } else {
                previewIntent.setClass(this, PreViewActivity.class);
            }
            startActivity(previewIntent);
        }
        // Called on every path, so this activity never stays on the back stack.
        finish();
    }
}

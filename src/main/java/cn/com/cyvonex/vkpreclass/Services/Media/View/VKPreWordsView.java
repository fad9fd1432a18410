/*
 * Shows a list of words four per page inside an inflated layout, with previous and next arrow
 * buttons and a page label. setWordsResource stores the list, works out the page count and jumps
 * to page 1. Each arrow click moves pager_index by one and redraws. refreshWordsView rebuilds the
 * visible page from words, words_count and pager_index each time. Every click is also reported to
 * the Sensors Data auto-track helper.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VKPreWordsView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private List<String> words;
    /**
     * The current page, counting from 1. setWordsResource resets it to 1, and only the arrow
     * clicks move it.
     */
    private int pager_index;
    private int pager_count;
    private int words_count;
    private TextView tv_pager_number;
    private ImageView iv_words_last,iv_words_next;
    private LinearLayout ll_words;

    public VKPreWordsView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public VKPreWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public VKPreWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_pre_words_layout, this);
        setBackgroundResource(R.drawable.vk_pre_words_bg);
        tv_pager_number = findViewById(R.id.tv_pager_number);
        ll_words = findViewById(R.id.ll_words);
        iv_words_last = findViewById(R.id.iv_words_last);
        iv_words_next = findViewById(R.id.iv_words_next);
        // Both arrows share this view as their listener, and onClick tells them apart by view id.
        iv_words_last.setOnClickListener(this);
        iv_words_next.setOnClickListener(this);
    }

    private void refreshWordsView() {
        // Draws nothing until setWordsResource has stored a non-empty list, so arrow clicks before
        // that only change pager_index.
        if(ll_words!=null && this.words!=null && this.words.size()!=0){
            ll_words.removeAllViews();
            // endIndex is exclusive. For example, 10 words on page 3 gives the range 8 to 10,
            // shown as items 1 and 2.
            int endIndex = this.pager_index * 4;
            int startIndex = (this.pager_index - 1) * 4;
            if(endIndex > this.words_count){
                endIndex = this.words_count;
            }
            int k=1;
            // k restarts at 1 on every page. With ten words, page 2 starts at index 4 and shows
            // the fifth word as "1.", not "5.".
            for (int i=startIndex;i<endIndex;i++,k++){
                TextView textView = new TextView(context);
                textView.setTextColor(context.getColor(R.color.vk_message_color_ff596876));
                textView.setTextSize(16);
                textView.setText(k+"."+this.words.get(i));
                LinearLayout.LayoutParams wordsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                wordsParams.bottomMargin = DisplayUtils.dip2px(context,12);
                ll_words.addView(textView,wordsParams);
            }
            // Hiding the arrows at the ends is what keeps pager_index between 1 and pager_count.
            // With 3 pages, page 1 hides the previous arrow and page 3 hides the next arrow.
            this.iv_words_next.setVisibility(this.pager_count>this.pager_index?View.VISIBLE:View.GONE);
            this.iv_words_last.setVisibility(this.pager_index<=1?View.GONE:View.VISIBLE);
            this.tv_pager_number.setText(this.pager_index+"/"+this.pager_count);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(view.getId() == R.id.iv_words_last){
            this.pager_index--;
            refreshWordsView();
        }else if(view.getId() == R.id.iv_words_next){
            this.pager_index++;
            refreshWordsView();
        }
        // The click is tracked after any page change, and for every click, including one whose id
        // matches neither arrow.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setWordsResource(List<String> wordsResource) {
        // Null or empty input clears the shown words and hides both arrows. The stored words, the
        // counts and the page label keep their old values.
        if (wordsResource == null || wordsResource.size() == 0) {
            if(ll_words!=null){
                ll_words.removeAllViews();
                this.iv_words_next.setVisibility(View.GONE);
                this.iv_words_last.setVisibility(View.GONE);
            }
            return;
        }
        this.words = wordsResource;
        this.words_count = wordsResource.size();
        // This is ceiling division. 10 words give 10 / 4 = 2 with remainder 2, so pager_count
        // becomes 3; 8 words give exactly 2.
        this.pager_count = this.words_count / 4;
        if (this.words_count % 4 != 0) {
            this.pager_count++;
        }
        this.pager_index = 1;
        refreshWordsView();
    }
}

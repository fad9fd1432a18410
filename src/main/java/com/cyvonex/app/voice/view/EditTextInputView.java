/*
 * Compound input bar that inflates its own layout and forwards three actions (switch to recording,
 * send the typed text, close the page) to one OnEditItemClickListener. The send button is enabled
 * only while the field holds text. When the bar is hosted in an Activity, a keyboard-height
 * watcher shows send while the keyboard is up and the close button while it is down. hideInput and
 * showInput drive the system input method.
 */
package com.cyvonex.app.voice.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.voice.utils.SoftKeyBoardListener;

public class EditTextInputView extends FrameLayout{

    private Context mContext;


    private ImageView mSwitchRecord;
    private TextView mQuestionSend;
    private EditText mQuestionInput;

    private ImageView mIvPageFinish;

    private OnEditItemClickListener mOnEditItemClickListener;

    public EditTextInputView(Context context) {
        this(context,null);
    }

    public EditTextInputView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EditTextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Views are looked up right after inflating with attachToRoot true, so findViewById searches
     * this layout's children.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_voice_edittext_input_view,this,true);
        mSwitchRecord = findViewById(R.id.iv_switch_record);
        mSwitchRecord.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mOnEditItemClickListener != null){
                    mOnEditItemClickListener.onRecordSwitchClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mQuestionSend = findViewById(R.id.tv_question_send);
        mQuestionSend.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The field is cleared only when a listener has taken the text; clearing fires
                // onTextChanged with empty text, which disables send again.
                if (mOnEditItemClickListener != null){
                    mOnEditItemClickListener.onSendEditTextMessage(mQuestionInput.getText().toString());
                    mQuestionInput.setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mQuestionInput = findViewById(R.id.et_question_input);
        mQuestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send is toggled on every edit: any character enables it and an empty field
                // disables it.
                if (!TextUtils.isEmpty(charSequence)) {
                    mQuestionSend.setEnabled(true);
                } else {
                    mQuestionSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Keyboard tracking needs an Activity window; with any other context no watcher is
        // attached, and send and close keep the visibility the layout gives them.
        if (mContext instanceof Activity){
            SoftKeyBoardListener.attachListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // mIvPageFinish is assigned further down in this same method, which finishes
                    // before any layout pass can run these callbacks.
                    mIvPageFinish.setVisibility(GONE);
                    mQuestionSend.setVisibility(VISIBLE);
                }

                @Override
                public void keyBoardHide(int height) {
                    mIvPageFinish.setVisibility(VISIBLE);
                    mQuestionSend.setVisibility(GONE);
                }
            });
        }

        mIvPageFinish = findViewById(R.id.iv_page_finish);
        mIvPageFinish.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mOnEditItemClickListener != null){
                    mOnEditItemClickListener.onInputEditPageFinishClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Replaces any earlier listener; with null, taps are still tracked but nothing is forwarded,
     * and a send tap leaves the text in place.
     */
    public void setOnEditItemClickListener(OnEditItemClickListener onEditItemClickListener) {
        mOnEditItemClickListener = onEditItemClickListener;
    }

    /**
     * Uses the window token of the given view; a null view skips the hide call.
     */
    public void hideInput(View v){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showInput(){
        // Focus is requested first so the input method targets this field when asked to show.
        mQuestionInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mQuestionInput, 1);
    }

    /**
     * Implemented by the host to receive the bar's three actions.
     */
    public interface OnEditItemClickListener{
        void onSendEditTextMessage(String content);
        void onRecordSwitchClick();
        void onInputEditPageFinishClick();
    }

}

/*
 * Keeps a phone number shown as groups of 3, 4, 4 characters split by single spaces, e.g.
 * 13800138000 shows as 138 0013 8000. onTextChanged works out where the cursor should land in the
 * regrouped text, and afterTextChanged strips the spaces, reinserts them and moves the cursor
 * there. The setText inside afterTextChanged runs the watchers again, but the text then matches
 * the pattern, so that pass leaves it alone. getPhoneNumber hands back the text without spaces.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码输入框 ,输入和输出都是不带空格的手机号码
 */
public class NewPhoneEditText extends NewClearEditText {
    /**
     * 匹配手机号正则
     */
    private static final String REGEX_PHONENO = "^[^ ]{1,3}|([^ ]{3}\\s)([^ ]{4}\\s)*([^ ]{1,4})$";

    private static final String BLANK_SPACE = " ";
    private static final String EMPTY_SPACE = "";

    public NewPhoneEditText(Context context) {
        super(context);
        init();
    }

    public NewPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine();
        addTextChangedListener(this);
    }

    /**
     * 判断是否已经是符合规则的手机号
     *
     * @param input
     * @return
     */
    private boolean isMatchPhone(String input) {
        Pattern pattern = Pattern.compile(REGEX_PHONENO);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * 抹掉空格
     *
     * @param input
     * @return
     */
    private String wipeSpaces(String input) {
        if (input == null) {
            return null;
        }
        return input.replaceAll(" ", EMPTY_SPACE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    private int selection;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        String input = s.toString();
        // Cursor position is the characters up to the end of the inserted text, spaces removed,
        // plus one space per four of them: typing the fourth digit after 138 gives prefix 1380, so
        // 4 + 1 = 5, just after 138 0.
        if (!isMatchPhone(input)) {
            String wipedSpaceInput = wipeSpaces(input.substring(0, start + count));
            int spacesNum = calculateBlankSpaceCount(wipedSpaceInput);
            selection = wipedSpaceInput.length() + spacesNum;
        }
    }

    @Override
    public void afterTextChanged(Editable et) {
        String input = et.toString();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // Already grouped text is left untouched; this is also what ends the re-entry caused by
        // setText below.
        if (isMatchPhone(input)) {//符合规则，不处理
        } else {
            String wipedSpaceInput = wipeSpaces(input);
            StringBuilder stringBuilder = new StringBuilder(wipedSpaceInput);
            int blankSpaceCount = calculateBlankSpaceCount(wipedSpaceInput);
            // Spaces go at index 3, 8, 13 and so on (i * 5 - 2), each index counting the spaces
            // already inserted; 11 digits give 11 / 4 = 2 spaces, at 3 and then 8.
            for (int i = 1; i <= blankSpaceCount; i++) {
                stringBuilder.insert(i * 5 - 2, BLANK_SPACE);
            }
            setText(stringBuilder.toString());
            // Uses the position stored by onTextChanged for this edit.
            setSelection(selection);
        }
    }

    /**
     * 计算组成phone的空格数
     *
     * @param phone
     * @return
     */
    private int calculateBlankSpaceCount(String phone) {
        if (phone == null) {
            return 0;
        }
        int length = phone.length();
        // One space per full four characters equals the gaps in a 3-4-4 grouping of that many
        // characters, e.g. 8 gives 2 (123 4567 8), so every insert index stays inside the builder.
        int phoneSpaceCount = length / 4;//需要的空格数目
        return phoneSpaceCount;
    }

    /**
     * 获取号码
     *
     * @return 返回没有空格的字符串
     */
    public String getPhoneNumber() {
        String phoneNumber = getText().toString();
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.replaceAll(" ", "");
        } else {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Puts the cursor after the last character.
     */
    public void setUserPhoneSelection() {
        if (getText() != null) {
            this.setSelection(getText().toString().length());
        }
    }
}

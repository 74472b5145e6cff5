/*
 * Phone-number field that rewrites its text into groups of 3, 4 and 4 digits on every change, and
 * can return the number without spaces.
 */
package com.norsaro.beauty.customView;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框：按 3-4-4 位自动加空格，getPhoneText() 取不带空格的号码
 */
public class ZpPhoneEditText extends AppCompatEditText {
    /**
     * Set while the watcher rewrites the text, because replace fires afterTextChanged again; the
     * nested call returns at once.
     */
    private boolean formatting;

    public ZpPhoneEditText(Context context) {
        this(context, null);
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Skips the rewrite when the text is already formatted, which ends the cycle after
                // one replacement.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    // The cursor moves to the end after any reformatting, including edits made in
                    // the middle.
                    setSelection(getText() == null ? 0 : getText().length());
                }
            }
        });
    }

    private static String format(String text) {
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th digit: 12345678901 becomes 123 4567 8901, and
            // digits past the 11th are appended with no more spaces.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    //不带空格的号码
    public String getPhoneText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}

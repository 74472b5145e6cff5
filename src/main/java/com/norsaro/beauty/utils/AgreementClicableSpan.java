/*
 * Styles agreement links as red text without underline; super is not called, so the default link
 * style is replaced, and subclasses supply onClick.
 */
package com.norsaro.beauty.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.norsaro.beauty.R;

/**
 * 协议链接文字：红色、无下划线，点击由子类处理
 */
public abstract class AgreementClicableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ResourcesUtil.getColor(R.color.title_red));
        ds.setUnderlineText(false);
    }
}

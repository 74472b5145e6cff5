/*
 * Same list dialog as SelectCountryDialog; a tapped row reports its bean's getTxt.
 */
package com.norsaro.beauty.customView;

import android.content.Context;

import com.norsaro.beauty.bean.TextEnableBean;

/**
 * description : 选择性别：与选择国家的底部弹窗相同，点中一项回调它的文字
 */
public class SelectSexDialog extends SelectCountryDialog {

    /**
     * Adds nothing; any instance of it is also accepted by setOnConditionClickListener.
     */
    public interface OnConditionClickListener extends SelectCountryDialog.OnConditionClickListener {
    }

    public SelectSexDialog(Context context) {
        super(context);
    }

    @Override
    protected String itemText(TextEnableBean bean) {
        return bean.getTxt();
    }
}

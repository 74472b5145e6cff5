/*
 * Bottom list dialog with a title, a RecyclerView of TextEnableBean rows and a cancel row. builder
 * creates the views and the dialog and must run before setTitle and show, which use them. The
 * adapter is created over sheetItemList, the same list that addSheetItem clears and refills.
 * Tapping a row passes itemText of that row's bean to the listener and dismisses. itemText is the
 * hook a subclass overrides to report a different field of the bean.
 */
package com.norsaro.beauty.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.TextEnableBean;
import com.norsaro.beauty.ui.adapter.ConditionAdapter;
import com.norsaro.beauty.utils.DensityUtil;
import com.norsaro.beauty.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 选择国家/区号（也用于选择语言）：点中一项回调它的 selectTxt
 */
public class SelectCountryDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    /**
     * The adapter is created with this list; the field is final and is only cleared and refilled,
     * never reassigned.
     */
    private final List<TextEnableBean> sheetItemList = new ArrayList<>();
    private OnConditionClickListener onConditionClickListener;

    public interface OnConditionClickListener {
        void onClick(String data);
    }

    public SelectCountryDialog(Context context) {
        this.context = context;
    }

    public SelectCountryDialog builder() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(ResourcesUtil.getColor(R.color.txt_82));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 45)));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConditionAdapter adapter = new ConditionAdapter(context, sheetItemList, true);
        // position is used as an index into sheetItemList, so it must match the row order the
        // adapter shows.
        adapter.setOnItemClickListener(position -> {
            TextEnableBean bean = sheetItemList.get(position);
            // The listener field is read at tap time, so it may be set before or after builder;
            // without one the tap only dismisses.
            if (onConditionClickListener != null) {
                onConditionClickListener.onClick(itemText(bean));
            }
            dialog.dismiss();
        });
        recyclerView.setAdapter(adapter);
        view.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvCancel = new TextView(context);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setText(R.string.txt_cancel);
        tvCancel.setTextColor(ResourcesUtil.getColor(R.color.txt_33));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // The cancel row is 50dp high with an 8dp gap above it, while the title row is 45dp.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50));
        cancelParams.topMargin = DensityUtil.dp2px(context, 8);
        view.addView(tvCancel, cancelParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 回调给监听的文字：区号/语言为 selectTxt
     */
    protected String itemText(TextEnableBean bean) {
        return bean.getSelectTxt();
    }

    public SelectCountryDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * Replaces the whole item set rather than appending: a second call with two items leaves
     * exactly those two.
     */
    public SelectCountryDialog addSheetItem(List<TextEnableBean> items) {
        sheetItemList.clear();
        sheetItemList.addAll(items);
        return this;
    }

    public SelectCountryDialog setOnConditionClickListener(OnConditionClickListener listener) {
        this.onConditionClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}

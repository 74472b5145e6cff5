/*
 * Renders the home page as a list of sections, each a HomeDataBean whose cssType picks a view type
 * through the delegate set up in the constructor. Type 0 shows an empty layout and binds nothing,
 * while types 1 to 5 share one layout with a title and a horizontal RecyclerView. convert titles
 * the section in the app's locale, then creates a fresh child adapter over the section's data list
 * on every bind. Sections of types 2 to 5 with four or more entries also get a footer that opens a
 * fuller listing, either another activity or a web page.
 */
package com.norsaro.beauty.view.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.Data;
import com.norsaro.beauty.bean.HomeDataBean;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.view.activity.ConsultantListActivity;
import com.norsaro.beauty.view.activity.LearnCourseActivity;
import com.norsaro.beauty.view.activity.WebActivity;
import com.norsaro.beauty.view.adapter.HomeCourseAdapter;
import com.norsaro.beauty.view.adapter.HomeFutureAdapter;
import com.norsaro.beauty.view.adapter.HomeInquiryAdapter;
import com.norsaro.beauty.view.adapter.HomeLiveAdapter2;
import com.norsaro.beauty.view.adapter.HomeSpaceAdapter;

import java.util.List;

/**
 * 首页table
 */
public class HomeMultiAdapter extends BaseDelegateMultiAdapter<HomeDataBean, BaseViewHolder> {
    /**
     * Used to build child adapters, inflate footers, read nothing else, and start the screens
     * opened from footer clicks.
     */
    public Context context;

    public HomeMultiAdapter(Context context) {
        this.context = context;
        // Maps the bean's `cssType` to a view type: 0→0, 1→1, 2→2, 3→3, 5→4, 4→5. Any other value falls
        // back to 3, the course layout.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<HomeDataBean>() {
            @Override
            public int getItemType(List<? extends HomeDataBean> list, int i) {
                HomeDataBean bean = list.get(i);
                if (bean.getCssType() == 0) {
                    return 0;
                } else if (bean.getCssType() == 1) {
                    return 1;
                } else if (bean.getCssType() == 2) {
                    return 2;
                } else if (bean.getCssType() == 3) {
                    return 3;
                } else if (bean.getCssType() == 5) {
                    return 4;
                } else if (bean.getCssType() == 4) {
                    return 5;
                }
                return 3;
            }
        });
        // Type 0 gets a blank layout; types 1 to 5 all use item_home_layout_view and differ only
        // in the child adapter that convert attaches.
        getMultiTypeDelegate()
                .addItemType(0, R.layout.item_empty_layout)
                .addItemType(1, R.layout.item_home_layout_view)
                .addItemType(2, R.layout.item_home_layout_view)
                .addItemType(3, R.layout.item_home_layout_view)
                .addItemType(4, R.layout.item_home_layout_view)
                .addItemType(5, R.layout.item_home_layout_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeDataBean item) {
        // The view type, not cssType, drives both switches, so cssType 5 binds the live adapter
        // (type 4) and cssType 4 binds the space adapter (type 5).
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 0:
                // Empty sections stop here, before the title and list views used by the other
                // types are looked up.
                return;
        }
        TextView tvTitle = holder.getView(R.id.tv_homt_title);
        RecyclerView rlContent = holder.getView(R.id.rl_home_content);

        List<Data> dataList = item.getDatas();

        seTitle(tvTitle, item);
        switch (itemViewType) {
            case 1:
                // Future items go straight into the adapter's constructor and never get a footer,
                // whatever the list size.
                HomeFutureAdapter futureAdapter = new HomeFutureAdapter(context, dataList);
                rlContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rlContent.setAdapter(futureAdapter);
                break;
            case 2:
                HomeInquiryAdapter inquiryAdapter = new HomeInquiryAdapter(context);
                rlContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rlContent.setAdapter(inquiryAdapter);
                // Footer threshold: a list of 3 shows only its items, while a list of 4 or more
                // appends a "more" footer after them. Types 3, 4 and 5 apply the same rule.
                if (dataList.size() >= 4) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.layout_footer, rlContent, false);
                    // Index 0 puts this footer first among footers, and the horizontal orientation
                    // lays the footer container out to match the sideways list.
                    inquiryAdapter.addFooterView(inflate, 0, LinearLayout.HORIZONTAL);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, ConsultantListActivity.class));
                        }
                    });
                }
                // Data is set after the footer is added; because a new adapter is built on every
                // bind, footers from earlier binds do not pile up.
                inquiryAdapter.setList(dataList);
                break;
            case 3:
                HomeCourseAdapter courseAdapter = new HomeCourseAdapter(context);
                rlContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rlContent.setAdapter(courseAdapter);
                if (dataList.size() >= 4) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.layout_footer, rlContent, false);
                    courseAdapter.addFooterView(inflate, 0, LinearLayout.HORIZONTAL);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this section's screeningConditionsCateId to the course screen
                            // under the same key name.
                            context.startActivity(new Intent(context, LearnCourseActivity.class).putExtra("screeningConditionsCateId",item.getScreeningConditionsCateId()));
                        }
                    });
                }
                courseAdapter.setList(dataList);
                break;
            case 5:
                HomeSpaceAdapter spaceAdapter = new HomeSpaceAdapter(context);
                rlContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rlContent.setAdapter(spaceAdapter);
                if (dataList.size() >= 4) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.layout_footer, rlContent, false);
                    spaceAdapter.addFooterView(inflate, 0, LinearLayout.HORIZONTAL);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The space footer opens a web page whose address comes from
                            // Common.spaceRental() rather than a native screen.
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("url", Common.spaceRental()));
                        }
                    });
                }
                spaceAdapter.setList(dataList);
                break;

            case 4:
                HomeLiveAdapter2 homeLiveAdapter = new HomeLiveAdapter2(context);
                rlContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rlContent.setAdapter(homeLiveAdapter);
                if (dataList.size() >= 4) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.layout_footer, rlContent, false);
                    homeLiveAdapter.addFooterView(inflate, 0, LinearLayout.HORIZONTAL);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Live sections open the same course screen with the same extra as
                            // type 3.
                            context.startActivity(new Intent(context, LearnCourseActivity.class).putExtra("screeningConditionsCateId",item.getScreeningConditionsCateId()));
                        }
                    });
                }
                homeLiveAdapter.setList(dataList);
                break;
        }
    }

    /**
     * Picks the title by exact match on the app's locale code: "zhCN" uses name, "zhTW" uses
     * twName, and any other code falls back to enName.
     */
    private void seTitle(TextView tvTitle, HomeDataBean item) {
        String title;
        if (MyApplication.getInstance().getLocal().equals("zhCN")) {
            title = item.getName();
        } else if (MyApplication.getInstance().getLocal().equals("zhTW")) {
            title = item.getTwName();
        } else {
            title = item.getEnName();
        }
        tvTitle.setText(title);
    }


}

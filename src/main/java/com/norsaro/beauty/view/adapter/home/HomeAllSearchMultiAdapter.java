/*
 * Shows search results as up to four sections. Each item is an Integer code from 1 to 4 that picks
 * which list of the shared HomeSearchAllBean the section shows: consultants, courses, spaces or
 * agencies. Every code uses the same row layout. convert sets the title, builds a vertical child
 * adapter over the matching list, and wires a "view all" link that posts the code on the default
 * EventBus. setSearchDate must be called before rows bind, because every section reads from the
 * stored bean.
 */
package com.norsaro.beauty.view.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.event.HomeAllSearchChangeEvent;
import com.norsaro.beauty.bean.home.HomeSearchAllBean;
import com.norsaro.beauty.view.adapter.AgencyAdapter;
import com.norsaro.beauty.view.adapter.SpaceAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页table
 */
public class HomeAllSearchMultiAdapter extends BaseDelegateMultiAdapter<Integer, BaseViewHolder> {
    public Context context;
    /**
     * Shared source for all sections; it stays null until setSearchDate runs, and binding any code
     * from 1 to 4 dereferences it.
     */
    private HomeSearchAllBean homeSearchAllBean;


    public HomeAllSearchMultiAdapter(Context context) {
        this.context = context;
        // Every item maps to view type 1, so the Integer value itself, not the view type, decides
        // the section in convert.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<Integer>() {
            @Override
            public int getItemType(List<? extends Integer> list, int i) {
                return 1;
            }
        });
        getMultiTypeDelegate()
                .addItemType(1, R.layout.item_home_all_search_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        TextView tvTitle = holder.getView(R.id.tv_homt_title);
        RecyclerView rvList = holder.getView(R.id.rl_home_content);
        // A code outside 1 to 4 skips the switch and leaves the title and list as last bound on a
        // recycled holder, while the link below is still set.
        switch (item) {

            case 1:
                tvTitle.setText(context.getString(R.string.consultant));
                HomeSearchCollectPlannerAdapter plannerAdapter = new HomeSearchCollectPlannerAdapter(context, homeSearchAllBean.getPersonInfoList());
                rvList.setLayoutManager(new LinearLayoutManager(context));
                rvList.setAdapter(plannerAdapter);
                break;
            case 2:
                tvTitle.setText(context.getString(R.string.course));
                HomeSearchLearnCourseAdapter courseAdapter = new HomeSearchLearnCourseAdapter(context, homeSearchAllBean.getCourseProductList());
                rvList.setLayoutManager(new LinearLayoutManager(context));
                rvList.setAdapter(courseAdapter);
                break;
            case 3:
                tvTitle.setText(context.getString(R.string.space));
                SpaceAdapter spaceAdapter = new SpaceAdapter(context, homeSearchAllBean.getSpaceProductList(), true, -1);
                rvList.setLayoutManager(new LinearLayoutManager(context));
                rvList.setAdapter(spaceAdapter);
                break;
            case 4:
                tvTitle.setText(context.getString(R.string.organization));
                // Unlike the other sections, the agency adapter is created empty and filled with
                // setList after it is attached.
                AgencyAdapter agencyAdapter = new AgencyAdapter(context);
                rvList.setLayoutManager(new LinearLayoutManager(context));
                rvList.setAdapter(agencyAdapter);
                agencyAdapter.setList(homeSearchAllBean.getAgencyList());
                break;
        }


        TextView tvMore = holder.getView(R.id.tv_more);
        tvMore.setText(context.getString(R.string.look_all) + ">");
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the section code; for example, tapping "view all" on the
                // course section posts 2.
                HomeAllSearchChangeEvent event = new HomeAllSearchChangeEvent(item);
                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * Only replaces the reference; rows already on screen keep their child adapters until they are
     * bound again.
     */
    public void setSearchDate(HomeSearchAllBean homeDataBean) {
        this.homeSearchAllBean = homeDataBean;
    }


}

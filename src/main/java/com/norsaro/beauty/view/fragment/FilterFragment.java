/*
 * Builds the content of a filter drawer: a list of option groups shown through FilterAdapter, with
 * reset and confirm buttons. The groups are a fixed local set of four, each with three options
 * that start unselected. The adapter and both buttons work on the same FilterBean objects held in
 * filterList, so selection state lives in those objects. Reset clears every selection in place and
 * redraws the list; confirm shows the selected option names in a toast and closes the host
 * activity's drawer.
 */
package com.norsaro.beauty.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.FilterBean;
import com.norsaro.beauty.bean.FilterData;
import com.norsaro.beauty.utils.ToastUtils;
import com.norsaro.beauty.view.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFragment extends Fragment implements View.OnClickListener{

    /**
     * Looked up from the host activity, not from this fragment's view, so the activity's layout
     * must contain a view with that id.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Handed to the adapter through setList; reset and confirm read selection flags from these
     * same objects.
     */
    private List<FilterBean> filterList = new ArrayList<>();
    private FilterAdapter filterAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_filter, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mDrawerLayout = getActivity().findViewById(com.norsaro.education.R.id.drawer_layout);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The list must be set up before initData, which hands the groups to filterAdapter and
        // would otherwise hit a null adapter.
        initRecycleView(view);
        initData();
    }

    /**
     * 过滤数据
     */
    private void initData() {
        // The `filterList` field is cleared first, so each call leaves exactly four groups.
        filterList.clear();
        List<FilterData> filterData = new ArrayList<>();
        filterData.add(new FilterData("职业生涯1",false,"",""));
        filterData.add(new FilterData("职业生涯2",false,"",""));
        filterData.add(new FilterData("职业生涯3",false,"",""));
        filterList.add(new FilterBean("机构类型",true,filterData));
        List<FilterData> suitableData = new ArrayList<>();
        suitableData.add(new FilterData("适应人群1",false,"", ""));
        suitableData.add(new FilterData("适应人群2",false,"",""));
        suitableData.add(new FilterData("适应人群3",false,"",""));
        filterList.add(new FilterBean("适应人群",true,suitableData));
        List<FilterData> classModeData = new ArrayList<>();
        classModeData.add(new FilterData("上课模式1",false,"",""));
        classModeData.add(new FilterData("上课模式2",false,"",""));
        classModeData.add(new FilterData("上课模式3",false,"",""));
        filterList.add(new FilterBean("上课模式",true,classModeData));

        List<FilterData> priceData = new ArrayList<>();
        // Price options carry their bounds as strings, such as "100" and "200"; the options in the
        // other groups leave both empty.
        priceData.add(new FilterData("100 - 200",false,"100","200"));
        priceData.add(new FilterData("300 - 400",false,"300","400"));
        priceData.add(new FilterData("500 - 600",false,"500","600"));
        filterList.add(new FilterBean("价格区间",true,priceData));
        filterAdapter.setList(filterList);
    }

    /**
     * 过滤列表
     */
    private void initRecycleView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, the full redraw after reset updates rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        filterAdapter = new FilterAdapter(getActivity());
        recyclerView.setAdapter(filterAdapter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reset) {
            resetData(filterList);
            // resetData changes flags inside existing objects, so the adapter is told to redraw
            // everything.
            filterAdapter.notifyDataSetChanged();
        } else if (id == R.id.btn_confirm) {
            // With nothing selected, the toast shows "{}".
            ToastUtils.show(getFilterData(filterList));
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * 重置数据
     */
    private void resetData(List<FilterBean> filterList){
        // Every option of every group is visited; options already unselected are left as they are.
        for (FilterBean filterBean :filterList) {
            List<FilterData> list = filterBean.getList();
            for (FilterData data: list) {
                if(data.getSelect()){
                    data.setSelect(false);
                }
            }
        }
    }

    /**
     * 获取过滤后的数据
     */
    private String getFilterData(List<FilterBean> filterList){
        // Keys and values are both the option name, so two selected options with the same name
        // appear once, and the HashMap gives no fixed order among entries.
        Map<String,String> map = new HashMap<>();
        for (FilterBean filterBean :filterList) {
            List<FilterData> list = filterBean.getList();
            for (FilterData data: list) {
                if(data.getSelect()){
                    map.put(data.getName(),data.getName());
                }
            }
        }
        return map.toString();
    }
}

/*
 * RecyclerView adapter that renders one flat list of HotelDateBean items. HotelDayBean entries
 * become day cells and every other entry becomes a month header. getItemViewType picks DAY_VT or
 * MONTH_VT from the runtime type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item to the matching bean. A day cell's look depends on its integer
 * state, and the cell is flagged as having data when its formatted date matches a string passed to
 * setHaveDate. Clicks on day cells report the position to both optional listeners.
 */
package com.norsaro.beauty.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.HotelDateBean;
import com.norsaro.beauty.bean.HotelDayBean;
import com.norsaro.beauty.bean.HotelMonthBean;
import com.norsaro.beauty.customView.CustomCalendarTextView;
import com.norsaro.beauty.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two view-type codes are also stored as tags on the inflated item views.
     */
    private static final int DAY_VT = 1003;
    private static final int MONTH_VT = 1005;
    private static final String TAG = "CalendarAdapter";
    private List<HotelDateBean> items;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnSingleItemClickListener mOnSingleItemClickListener;
    /**
     * Owned by the adapter and refilled by setHaveDate. It starts empty, so no day shows data
     * until that call.
     */
    private List<String> mTimeStamps = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSingleItemClickListener {
        void onSingleItemClick(int position);
    }

    public CalendarAdapter(Context context, List<HotelDateBean> objects) {
        // The caller's list is kept by reference. Later edits to it appear on the next bind, but
        // the adapter does not notify itself.
        items = objects;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than DAY_VT produces a month holder.
        if (viewType == DAY_VT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_day, parent, false);
            view.setTag(DAY_VT);
            return new DayViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_month, parent, false);
            view.setTag(MONTH_VT);
            return new MonthViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Resources resources = mContext.getResources();
        if (holder instanceof DayViewHolder) {
            // The cast holds because DayViewHolder is created only for DAY_VT, and getItemViewType
            // returns DAY_VT only for HotelDayBean items.
            HotelDayBean day = (HotelDayBean) items.get(position);
            if (day == null) {
                return;
            } else {
                // Holders are recycled, so the enabled state is set again on every bind.
                holder.itemView.setEnabled(true);
            }
            // A day of zero or less shows as a blank cell.
            if (day != null && day.getDay() > 0) {
                ((DayViewHolder) holder).day.setText("" + day.getDay());
            } else {
                ((DayViewHolder) holder).day.setText("");
            }
            // For today, the label replaces the day number.
            if (day.isToday()) {
                ((DayViewHolder) holder).day.setText(mContext.getString(R.string.today));
            }
            // States 0, 4 and 5 share one colour. States 1, 2, 3, 6 and 7 set their colour further
            // down. Any other state keeps whatever colour the recycled view last had.
            if (day.getState() == 4) {
                ((DayViewHolder) holder).day.setTextColor(resources.getColor(R.color.txt_82));
            } else if (day.getState() == 0) {
                ((DayViewHolder) holder).day.setTextColor(resources.getColor(R.color.txt_82));
            } else if (day.getState() == 5) {
                ((DayViewHolder) holder).day.setTextColor(resources.getColor(R.color.txt_82));
            }
            // Every decoration is cleared before the state styling is applied. Otherwise a
            // recycled cell would keep the previous day's background, hint or data mark.
            DayViewHolder dayVh = (DayViewHolder) holder;
            dayVh.day.setBackgroundDrawable(null);
            dayVh.dayContainer.setBackgroundDrawable(null);
            dayVh.hint.setVisibility(View.GONE);
            dayVh.day.setBackType(0);
            dayVh.day.setHaveData(false);
            // Builds a year-month-day string with month + 1, so a getMonth() of 0 becomes "1" and
            // day 5 becomes "5". The string is parsed and reformatted through DateTimeUtil, so
            // strings given to setHaveDate must match what getStrTime produces.
            String dateStr = DateTimeUtil.getStrTime(DateTimeUtil.getTimedata(day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay()));
            // The loop does not stop at the first match. Duplicate strings only set the same flag
            // again.
            for (String s : mTimeStamps) {
                if (dateStr.equals(s)) {
                    dayVh.day.setHaveData(true);
                }
            }
            // States 1 and 2 mark the start and end of a range with a red circle and a visible
            // hint label.
            if (day.getState() == 1) {
                //开始
                dayVh.day.setTextColor(resources.getColor(R.color.white));
                dayVh.day.setBackgroundResource(R.drawable.bg_cirle_line_red);
                dayVh.hint.setText("开始");
                dayVh.hint.setVisibility(View.VISIBLE);
            } else if (day.getState() == 2) {
                //结束
                dayVh.day.setTextColor(resources.getColor(R.color.white));
                dayVh.day.setBackgroundResource(R.drawable.bg_cirle_line_red);
                dayVh.hint.setText("结束");
                dayVh.hint.setVisibility(View.VISIBLE);
            } else if (day.getState() == 3) {
                // State 3 draws its highlight through the custom view's back type rather than
                // through a background drawable.
                dayVh.day.setBackType(CustomCalendarTextView.BACK_TYPE_SELECTED);
                dayVh.day.setTextColor(resources.getColor(R.color.white));
                dayVh.day.setBackgroundDrawable(null);
            } else if (day.getState() == 6) {
                dayVh.day.setTextColor(resources.getColor(R.color.white));
                // State 6 paints the surrounding container instead of the day text view.
                dayVh.dayContainer.setBackgroundResource(R.drawable.back_period_selected);
            } else if (day.getState() == 7) {
                dayVh.day.setTextColor(resources.getColor(R.color.txt_33));
            }
            // A new listener is set on each bind and captures that bind's position. Both listeners
            // are called, item listener first.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                    if (mOnSingleItemClickListener != null) {
                        mOnSingleItemClickListener.onSingleItemClick(position);
                    }
                }
            });
        } else if (holder instanceof MonthViewHolder) {
            HotelMonthBean data = (HotelMonthBean) items.get(position);
            // A null item fails the instanceof test in getItemViewType and so ends up in this
            // branch. Returning early leaves the header text from the recycled view.
            if (data == null || data.getMonth() == null) {
                return;
            }
            ((MonthViewHolder) holder).month.setText(data.getMonth());
        }
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are looked up once per inflated view and reused on every bind.
         */
        CustomCalendarTextView day;
        TextView hint;
        FrameLayout dayContainer;

        public DayViewHolder(View itemView) {
            super(itemView);
            day = (CustomCalendarTextView) itemView.findViewById(R.id.day);
            hint = (TextView) itemView.findViewById(R.id.hint);
            dayContainer = (FrameLayout) itemView.findViewById(R.id.day_container);
        }
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView month;

        public MonthViewHolder(View itemView) {
            super(itemView);
            month = (TextView) itemView.findViewById(R.id.tv_mobth);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only HotelDayBean maps to a day cell. Null entries and all other subclasses map to month
        // headers.
        HotelDateBean data = items.get(position);
        if (data instanceof HotelDayBean) {
            return DAY_VT;
        } else {
            return MONTH_VT;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSingleClickListener(OnSingleItemClickListener listener) {
        mOnSingleItemClickListener = listener;
    }

    public void setHaveDate(List<String> timeStamps) {
        // The strings are copied into the adapter's own list, so later changes to the caller's
        // list have no effect. The call does not refresh the view, so the caller must notify the
        // adapter for the marks to appear.
        mTimeStamps.clear();
        mTimeStamps.addAll(timeStamps);
    }
}

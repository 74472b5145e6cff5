/*
 * Shows bottom picker dialogs from the pickerview library with a shared look: a pink submit
 * button, dark-grey cancel, a white title bar. The options picker and time picker wrap the
 * library's listeners in this class's own callback interfaces and skip the call when the caller
 * passes null. The three-level overload passes everything to the SingleOptionsPicker widget
 * instead. Each call builds a new picker and shows it at once; nothing is kept between calls.
 */
package com.norsaro.beauty.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsaro.beauty.widget.SingleOptionsPicker;

import java.util.Date;
import java.util.List;

public class PickerUtils {
    /**
     * Receives the chosen index in each of up to three columns, plus the view the library reports
     * with the selection.
     */
    public interface OnOptionSelectListener{
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }
    /**
     * Single-column picker: a selection is forwarded to the caller, or dropped when the listener
     * is null.
     */
    public static <T> void showOptionsPicker(Context context, List<T > list, final OnOptionSelectListener onSelectListener){
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A null listener is allowed, so the picker can be shown for display only without
                // failing on submit.
                if (onSelectListener!=null){
                    onSelectListener.onOptionsSelect(options1,option2,options3,v);
                }
            }
        }).setSubmitColor(0xFFFF2D67).setCancelColor(0xFF333333)
                .setTitleBgColor(0xFFffffff).setContentTextSize(18).build();
        // With only one list there is a single column, so options1 is the index into list.
        pickerView.setPicker(list);
        pickerView.show();
    }
    /**
     * Hands all positions and the three nested lists straight to SingleOptionsPicker and shows it
     * at once.
     */
    public static <T> void showOptionsPicker(Activity context,int position1,int position2,int position3, List<T > list,List<List<T>> list2,List<List<List<T>>> list3,SingleOptionsPicker.OnPickerOptionsClickListener onPickerOptionsClickListener){

        SingleOptionsPicker singleOptionsPicker = new SingleOptionsPicker<T>(context, position1 ,position2, position3,list, list2, list3, onPickerOptionsClickListener);
        singleOptionsPicker.show();
    }


    /**
     * Default types show only year, month and day, hiding hour, minute and second.
     */
    public static void showTimePicker(Context context,OnTimesSelectListener onTimesSelectListener){
        showTimePicker(context, new boolean[]{true, true, true, false, false, false},onTimesSelectListener);
    }
    /**
     * Each entry of types switches on the column at the same place in the label order year, month,
     * day, hour, minute, second.
     */
    public static void showTimePicker(Context context,boolean[] types,OnTimesSelectListener onTimesSelectListener){
        TimePickerView pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (onTimesSelectListener!=null){
                    onTimesSelectListener.onTimeSelect(date, v);
                }
            }
        }).setSubmitColor(0xFFFF2D67).setCancelColor(0xFF333333)
                .setTitleBgColor(0xFFffffff).setContentTextSize(16)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(true)
                .setType(types).build();
        pickerView.show();
    }
    /**
     * Gets the date built from the columns the user confirmed.
     */
    public interface OnTimesSelectListener{
        void onTimeSelect(Date date, View v);
    }

}

/*
 * Shows course types as a single-choice list. Selection lives in the isSelect flags of the shared
 * data items, and the click handler changes those flags directly. The selected row gets red text,
 * a visible underline view and a disabled container. Only position 0 can show a recommendation
 * badge. A tap clears every flag, marks the tapped item, reports its id through the listener set
 * with setOnItemClickListener, and then redraws all rows.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.learnCourse.LearnCourseTypeInfo
import com.norsaro.beauty.contract.LearnCourseContract
import com.norsaro.beauty.utils.ResourcesUtil

class LearnCourseTypeAdapter(
    val context: Context,
    val data: MutableList<LearnCourseTypeInfo>,
    val mPresenter: LearnCourseContract.Presenter
) : RecyclerView.Adapter<LearnCourseTypeAdapter.ViewHolder>(){
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTags = itemView.findViewById<TextView>(R.id.tv_tags)
        val vvtags = itemView.findViewById<View>(R.id.vv_tags)
        val ivtuijian = itemView.findViewById<ImageView>(R.id.iv_tuijian)
        val rlContent = itemView.findViewById<RelativeLayout>(R.id.rl_content)
    }
    /**
     * setOnItemClickListener must be called before any row is tapped; otherwise reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: ((id:String) -> Unit)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_learn_course_type_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setOnItemClickListener(itemClickListener: (String) -> Unit) {
        onItemClickListener = itemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        holder.tvTags.text =  when (MyApplication.getInstance().getLocal()) {
            "zhCN" -> info.name
            "zhTW" -> info.taiwanName
            else -> info.englishName
        }
        // isSelect is nullable, so null counts as unselected, the same as false.
        holder.tvTags.setTextColor(
            ResourcesUtil.getColor(
                if(info.isSelect==true)
                R.color.title_red
                else R.color.txt_33
            )
        )
        // Only the first item has a recommendation badge, shown when it is selected
        holder.ivtuijian.visibility=
            if(position==0&&info.isSelect==true) View.VISIBLE
            else if(position==0) View.INVISIBLE
            else View.GONE
        // Disabling the selected row stops its click listener from running, so tapping the current
        // choice does not report its id again.
        holder.rlContent.isEnabled = info.isSelect!=true
        holder.vvtags.visibility=if(info.isSelect==true) View.VISIBLE else View.GONE
        holder.rlContent.setOnClickListener {
            // Clearing every flag and then setting one keeps exactly one item selected. For
            // example, tapping index 2 while index 0 is selected leaves only index 2 true, and the
            // badge at index 0 turns INVISIBLE.
            for (i in data){
                i.isSelect= false
            }
            info.isSelect=true
            onItemClickListener(info.id)
            // The listener runs before the redraw, and notifyDataSetChanged rebinds every row so
            // the old and new selections both update.
            notifyDataSetChanged()
        }
    }

}

/*
 * Shows the LocalMedia items picked for the feedback screen as thumbnails, plus one trailing "add"
 * cell while fewer than mSelectMax are chosen. getItemCount adds that extra position,
 * getItemViewType marks it TYPE_CAMERA, and onBindViewHolder gives it the upload icon and the
 * onAddPicClick callback. Every other position shows a thumbnail with a delete button. The adapter
 * keeps the caller's ArrayList reference, so deletions made here change the activity's list too.
 */
package com.norsaro.beauty.view.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.norsaro.beauty.R
import com.norsaro.beauty.view.activity.FeedBackActivity

class FeedBackPhotoAdapter(context: FeedBackActivity,list: ArrayList<LocalMedia>
,val mOnAddPicClickListener: onAddPicClickListener): RecyclerView.Adapter<FeedBackPhotoAdapter.ViewHolder>() {

    val TYPE_CAMERA = 1
    val TYPE_PICTURE = 2
    val list: ArrayList<LocalMedia>
    var mItemClickListener: OnItemClickListener? = null
    /**
     * Limit on pictures, 3 by default; changing it through setSelectMax does not refresh the list
     * by itself.
     */
    var mSelectMax = 3
    val context: FeedBackActivity

    //点击添加图片跳转
    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImg: ImageView = view.findViewById(R.id.fiv)
        val  ll_del: LinearLayout = view.findViewById(R.id.ll_del)
    }

    init {
        this.context = context
        this.list = list
    }

    fun setSelectMax(selectMax: Int) {
        mSelectMax = selectMax
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.gv_filter_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //少于最大数量时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.icon_upload_pictures)
            holder.mImg.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    mOnAddPicClickListener.onAddPicClick()
                }

            })
            holder.ll_del.visibility = View.INVISIBLE
        } else {
            holder.ll_del.visibility = View.VISIBLE
            holder.ll_del.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The position is read when the click happens, not taken from the bound
                    // position, because earlier deletions shift the rows after them.
                    val index: Int = holder.adapterPosition
                    // 这里有时会返回-1，需避免数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.removeAt(index)
                        notifyItemRemoved(index)
                        // Rows from the removed index onward are rebound so their contents follow
                        // the shifted list; e.g. removing index 1 of 3 items rebinds positions 1
                        // and 2.
                        notifyItemRangeChanged(index, list.size)
                    }
                }

            })
            val media: LocalMedia = list[position]
            val mimeType: Int = media.getMimeType()
            var path: String
            // A cut but uncompressed item shows its cut path, any compressed item shows its
            // compress path whether or not it was cut, and all other items show the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath()
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath()
            } else {
                // 原图
                path = media.getPath()
            }
            // These lookups only write the paths to the log and do not affect what is displayed.
            if (media.isCompressed()) {
                val compressPath = media.getCompressPath()
                Log.i("压缩地址::", compressPath)
            }
            val originalPath = media.getPath()
            Log.i("原图地址::", originalPath)
            PictureMimeType.isPictureType(media.getPictureType())
            if (media.isCut()) {
                val cutPath = media.getCutPath()
                Log.i("裁剪地址::", cutPath)
            }
            // Audio gets a fixed placeholder, and everything else is loaded by Glide from the
            // chosen path, center-cropped, with a colour placeholder and all disk caching on.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.audio_placeholder)
            } else {
                val options: RequestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f0)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(holder.mImg)
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val adapterPosition: Int = holder.adapterPosition
                        mItemClickListener?.onItemClick(adapterPosition, v!!)
                    }

                })
            }
        }
    }

    override fun getItemCount(): Int {
        // With mSelectMax = 3, two items give 3 cells with the add cell last, while three items
        // give 3 cells and no add cell.
        return if (list.size < mSelectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    /**
     * 创建一个回调接口
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    /**
     * The add cell is the position just after the last item, so with an empty list position 0 is
     * the add cell.
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = if (list.size == 0) 0 else list.size
        return position == size
    }

    /**
     * 添加条目点击事件
     *
     * @param listener
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

}

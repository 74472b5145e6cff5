/*
 * Loads images into ImageViews with Glide, turning stored image paths into full URLs first. Each
 * remote load passes its URL through splicingImageUrl, then builds a request that skips the memory
 * cache, keeps everything in the disk cache and shows one resource as both placeholder and error
 * image. The remote variants differ only in the transform applied: none, rounded corners or a
 * circle crop. localImage loads a drawable resource id and skips URL handling.
 */
package com.norsaro.beauty.data.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.norsaro.beauty.R;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.GlideRoundTransform;
import com.norsaro.beauty.utils.StringUtil;

/**
 *  glide图片加载工具类
 */

public class GlideManager {

    //拼接图片url
    public static String splicingImageUrl(String url) {
        // Null or empty input becomes "" so the contains calls below cannot throw; an empty path
        // then ends up as the bare image base URL.
        if(StringUtil.isEmpty(url)){
            url = "";
        }
        if(url.contains(",http")){
            url = url.split(",http")[0];
        }
        // Any value with no "http" anywhere is treated as relative and gets
        // Common.getImageBaseUrl() prefixed; absolute http or https URLs pass through unchanged.
        if(!url.contains("http")){
            url = Common.getImageBaseUrl()+ url;
        }
        return url;
    }

    //矩形图片
    public static void image(Context context, String url, ImageView iv){
        image(context,url,iv,R.mipmap.icon_img_error);
    }

    //矩形图片
    public static void image(Context context, String url,ImageView iv, int error){
        load(context,splicingImageUrl(url), iv,error,null);
    }

    public static void load(Context context, String url, ImageView iv, int error, Transformation<Bitmap> transformation){
        // Skipping the memory cache means each bind is served from the disk cache or the network.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).placeholder(error).error(error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        // A null transformation loads the image unchanged, which is what the rectangular image
        // methods pass.
        if(transformation!=null){
            requestBuilder.transform(transformation).into(iv);
        }else{
            requestBuilder.into(iv);
        }
    }

    //加载本地图片
    public static void localImage(Context context,int resId,ImageView iv){
        Glide.with(context).load(resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }
    
    //圆角图片
    public static void circular(Context context, String url, ImageView iv){
        circular(context,url, iv,R.mipmap.icon_img_error);
    }

    //圆角图片
    public static void circular(Context context, String url, ImageView iv, int error){
        // The 5dp corner radius is converted to pixels for the current screen density.
        GlideRoundTransform roundTransform = new GlideRoundTransform(context, DensityUtil.dp2px(5));
        // 设置特定的圆角
        roundTransform.setExceptCorner(false, false,false,  false);
        Glide.with(context).load(splicingImageUrl(url)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(error)
                .error(error)
                .transform(roundTransform)
                .into(iv);
    }

    //头像
    public static void headerImage(Context context, String url, ImageView iv){
        headerImage(context,url, iv,R.mipmap.icon_header);
    }

    //头像
    public static void headerImage(Context context, String url, ImageView iv, int error){
        Glide.with(context).load(splicingImageUrl(url)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(error)
                .error(error)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv);
    }
}

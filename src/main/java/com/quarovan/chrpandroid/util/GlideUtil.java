package com.quarovan.chrpandroid.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quarovan.chrpandroid.MyApplication;

/**
 * Every request is bound to the application context, so loads follow the application lifecycle
 * rather than that of an Activity or Fragment.
 */
public class GlideUtil {


    public static void glide(ImageView imageView, Object res) {
        Glide.with(MyApplication.getContext()).load(res).into(imageView);
    }

    /**
     * 应用内正常加载
     *
     * @param imageView         imageView
     * @param url               url
     * @param placeholderImg    placeholderImg
     */
    public static void glide(ImageView imageView, String url, int placeholderImg) {
        // The same drawable is shown while loading and on failure.
        Glide.with(MyApplication.getContext()).load(url).placeholder(placeholderImg).error(placeholderImg).into(imageView);
    }

    /**
     * 应用内正常加载
     *
     * @param imageView         imageView
     * @param url               url
     * @param placeholderImg    placeholderImg
     */
    public static void glideCenterCrop(ImageView imageView, String url, int placeholderImg) {
        Glide.with(MyApplication.getContext()).load(url).placeholder(placeholderImg).error(placeholderImg).centerCrop().into(imageView);
    }


    /**
     * 圆角
     *
     * @param imageView
     * @param url
     * @param placeholderImg
     */
    public static void glideCircle(ImageView imageView, String url, int placeholderImg, int px) {
        // px is passed through dp2px, so it is treated as dp. For example, 8 gives corners of 8 dp
        // in pixels.
        Glide.with(MyApplication.getContext()).load(url).placeholder(placeholderImg).error(placeholderImg).
                transform(new RoundedCorners(SizeUtils.dp2px(px))).into(imageView);
    }

    /**
     * 圆角
     *
     * @param imageView
     * @param url
     * @param placeholderImg
     */
    public static void glideCircleCenterCrop(ImageView imageView, String url, int placeholderImg, int px) {
        Glide.with(MyApplication.getContext()).load(url).placeholder(placeholderImg).error(placeholderImg)
                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(px))).into(imageView);
    }

    /**
     * 圆形
     *
     * @param imageView
     * @param url
     * @param placeholderImg
     */
    public static void glideCircleCrop(ImageView imageView, String url, int placeholderImg) {
        // The circle crop applies to the loaded image; placeholder and error drawables are shown
        // without it.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(placeholderImg)
                .error(placeholderImg);
        Glide.with(MyApplication.getContext()).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * @param src       The source bitmap.
     * @param maxWidth  The maximum width.
     * @param maxHeight The maximum height.
     * @param filter    True if the source should be filtered when scaling.
     * @return The scaled bitmap, or the source bitmap if scaling fails.
     */
    public static Bitmap createScaledBitmap(final Bitmap src, final float maxWidth, final float maxHeight, final boolean filter) {
        // Scales down to fit within maxWidth by maxHeight, keeping the aspect ratio. It never
        // scales up, and a bound of 0 or less is ignored. A null or recycled source returns null;
        // on exception the source is returned. For example, 4000x3000 with limits 1000x500 gives
        // 1000x750 after the width step and 667x500 after the height step.
        if (null == src || src.isRecycled()) return null;
        Bitmap dst = src;
        try {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            int dstWidth = srcWidth;
            int dstHeight = srcHeight;
            if (srcWidth > maxWidth && maxWidth > 0) {
                dstWidth = Math.round(maxWidth);
                dstHeight = Math.round(srcHeight * (maxWidth / srcWidth));
            }
            // The height check uses the already width-scaled size, so both limits hold at the end.
            if (dstHeight > maxHeight && maxHeight > 0) {
                dstWidth = Math.round(dstWidth * (maxHeight / dstHeight));
                dstHeight = Math.round(maxHeight);
            }
            dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dst;
    }

}

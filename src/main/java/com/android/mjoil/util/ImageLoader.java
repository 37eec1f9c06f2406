/*
 * Loads image URLs into ImageViews through Glide, with one placeholder resource that also serves
 * as the error image. Each getInstance call builds a new loader that keeps the context and
 * placeholder. The two-argument displayImage loads straight into the view. The three-argument form
 * loads a bitmap into a ScaleTypeImageTarget built from the view and the requested scale type.
 */
package com.android.mjoil.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）。placeholder 同时用作加载失败的图片，0 表示没有
 */
public class ImageLoader {

    private Context context;
    private int placeholder;

    private ImageLoader(Context context, int placeholder) {
        this.context = context;
        this.placeholder = placeholder;
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context, 0);
    }

    public static ImageLoader getInstance(Context context, int placeholder) {
        return new ImageLoader(context, placeholder);
    }

    public void displayImage(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * The placeholder shows centered; the loaded image takes scaleType.
     */
    public void displayImage(String url, ImageView imageView, ImageView.ScaleType scaleType) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .into(new ScaleTypeImageTarget(imageView, scaleType));
    }
}

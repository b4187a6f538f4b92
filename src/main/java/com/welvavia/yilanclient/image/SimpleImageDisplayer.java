/*
 * A Universal Image Loader displayer that passes each loaded bitmap through
 * ImageUtils.resizeImageByWidth, using the width fixed at construction, before setting it on the
 * view.
 */
package com.welvavia.yilanclient.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 按屏幕宽度等比缩放后显示图片
 */
public class SimpleImageDisplayer implements BitmapDisplayer {

    private int screenWidth;

    public SimpleImageDisplayer(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // loadedFrom is ignored, so images from memory, disk and network all get the same resize.
        imageAware.setImageBitmap(ImageUtils.resizeImageByWidth(bitmap, screenWidth));
    }
}

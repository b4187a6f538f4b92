/*
 * Scales a bitmap to a given width, keeping its aspect ratio by applying the same factor to both
 * axes.
 */
package com.welvavia.yilanclient.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * 改变图片宽
     */
    public static Bitmap resizeImageByWidth(Bitmap oldBitmap, int newWidth) {
        int oldWidth = oldBitmap.getWidth();
        int oldHeight = oldBitmap.getHeight();
        // Float division keeps fractional factors, e.g. 300 → 200 gives about 0.667 rather than 0.
        float ratio = (float) newWidth / (float) oldWidth;

        Matrix mMatrix = new Matrix();
        // The height terms cancel, so the x scale equals ratio; for 200x100 scaled to width 400
        // both factors are 2.0 and the result is 400x200.
        float mScalex = ratio * (float) oldHeight / (float) oldHeight;
        float mScaley = ratio;
        mMatrix.postScale(mScalex, mScaley);
        // The final true turns on bitmap filtering for smoother scaling; a new bitmap is returned
        // and oldBitmap is left to the caller.
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldWidth,
                oldHeight, mMatrix, true);
        return newBitmap;
    }
}

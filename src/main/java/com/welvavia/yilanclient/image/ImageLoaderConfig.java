/*
 * Builds Universal Image Loader settings for the app. Two display-option factories share the same
 * scaling, placeholder, caching and RGB_565 setup, and the second also installs a
 * SimpleImageDisplayer built from a screen width. initImageLoader configures the shared
 * ImageLoader singleton: thread pool, weak memory cache, an unlimited disk cache under a directory
 * named by the caller, download timeouts, and the placeholder options from the first factory as
 * its defaults. It has to run before the singleton is asked to display anything, so both
 * factories' options can then be passed per call.
 */
package com.welvavia.yilanclient.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welvavia.yilanclient.R;

import java.io.File;

public class ImageLoaderConfig {
    /**
     * ImageLoader加载图片配置
     *
     * @param showStubImage true:显示默认图片  false：不显示默认图片
     */
    public static DisplayImageOptions initDisplayOptions(boolean showStubImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // EXACTLY decodes the image scaled down to the target view size, which keeps decoded
        // bitmaps smaller than the full source.
        builder.imageScaleType(ImageScaleType.EXACTLY);

        // When false, no placeholder drawable is set for the loading, empty-URI or failure cases.
        if (showStubImage) {
            builder.showStubImage(R.drawable.no_image);          //设置图片在下载期间显示的图片
            builder.showImageForEmptyUri(R.drawable.no_image);  //设置图片Uri为空或是错误的时候显示的图片
            builder.showImageOnFail(R.drawable.no_image);       //设置图片加载/解码过程中错误时候显示的图片
        }
        builder.cacheInMemory(true);                        //设置下载的图片是否缓存在内存中
        builder.cacheOnDisc(true);                          //设置下载的图片是否缓存在SD卡中
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 480x800 bitmap takes
        // 768,000 bytes rather than 1,536,000.
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        return builder.build();
    }

    /**
     * ImageLoader加载图片配置
     *
     * @param showStubImage true:显示默认图片  false：不显示默认图片
     */
    public static DisplayImageOptions initDisplayOptions(int screenWidth, boolean showStubImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.EXACTLY);

        if (showStubImage) {
            builder.showStubImage(R.drawable.no_image);          //设置图片在下载期间显示的图片
            builder.showImageForEmptyUri(R.drawable.no_image);  //设置图片Uri为空或是错误的时候显示的图片
            builder.showImageOnFail(R.drawable.no_image);       //设置图片加载/解码过程中错误时候显示的图片
        }
        builder.cacheInMemory(true);                        //设置下载的图片是否缓存在内存中
        builder.cacheOnDisc(true);                          //设置下载的图片是否缓存在SD卡中
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        // This is the only difference from the single-argument overload: the displayer receives
        // the caller's screen width.
        builder.displayer(new SimpleImageDisplayer(screenWidth));

        return builder.build();
    }


    /**
     * ImageUtils初始化,相当于配置
     */
    public static void initImageLoader(Context context, String fileName) {
        // fileName is the name of the cache directory that the disk cache below writes into.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, fileName);  //获取到缓存的目录地址
        //创建配置ImageLoader(可以在Application中做)
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(3);                          //线程池内加载的数量
        builder.threadPriority(Thread.NORM_PRIORITY);       //线程优先级
        builder.memoryCache(new WeakMemoryCache());         //缓存的加载策略(选择弱缓存)
        // Decoded images kept in memory are limited to 480 pixels wide by 800 high.
        builder.memoryCacheExtraOptions(480, 800); //max width,max height，即保存的每个缓存文件的最大长宽
        builder.denyCacheImageMultipleSizesInMemory();      //防止缓存多套尺寸图片在内存中
        // UnlimitedDiscCache applies no size limit, so files in cacheDir accumulate until removed
        // elsewhere.
        builder.discCache(new UnlimitedDiscCache(cacheDir));//自定义缓存路径
        builder.discCacheFileNameGenerator(new HashCodeFileNameGenerator());//自定义缓存地址命名规则(这里是根据HashCode命名)
        // Timeouts are in milliseconds: 10 s to connect and 60 s to read.
        builder.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 60 * 1000)); //自定义图片下载超时时长

        // Calls that pass no options of their own fall back to the placeholder-showing variant.
        builder.defaultDisplayImageOptions(initDisplayOptions(true));  //自定义DisplayImageOption下载配置
        // Installs the configuration on the process-wide singleton that all displayImage calls
        // use.
        ImageLoader.getInstance().init(builder.build());    //(每调用一次配置一次)
    }
}

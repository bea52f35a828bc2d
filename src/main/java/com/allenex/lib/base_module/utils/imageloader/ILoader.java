package com.allenex.lib.base_module.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.allenex.lib.base_module.R;

import java.io.File;

/**
 * @description 图片加载库业务接口
 */
public interface ILoader {

    /**
     * 加载网页图片
     * @param imageView imageView
     * @param url String
     */
    void loadNet(ImageView imageView, String url);

    /**
     * 加载网页图片
     * @param imageView imageView
     * @param url String
     * @param options Options
     */
    void loadNet(ImageView imageView, String url, Options options);

    /**
     * Callback variants take no ImageView. The loaded image is handed to
     * AbstractLoadCallback.onLoadReady as a Drawable.
     */
    void loadNet(Context context, String url, AbstractLoadCallback callback);

    void loadNet(Context context, String url, Options options, AbstractLoadCallback callback);

    /**
     * 加载网页图片圆形图片
     * @param imageView imageView
     * @param url String
     */
    void loadCircle(ImageView imageView, String url);  //圆形图片

    /**
     * 加载网页图片圆形图片
     * @param imageView imageView
     * @param url String
     * @param options Options
     */
    void loadCircle(ImageView imageView, String url, Options options);

    /**
     * 加载网页图片圆角图片
     * @param context 当前环境
     * @param url String
     * @param corner 圆角半径
     * @param options Options
     * @param callback 回调
     */
    void loadCorner(Context context, String url, int corner, Options options, AbstractLoadCallback callback);  //圆角图片

    /**
     * 加载网页图片圆角图片
     * @param imageView imageView
     * @param url String
     * @param radius 圆角半径
     */
    void loadCorner(ImageView imageView, String url, int radius);  //圆角图片

    /**
     * 加载网页图片圆角图片
     * @param imageView imageView
     * @param url String
     * @param radius 圆角半径
     * @param options Options
     */
    void loadCorner(ImageView imageView, String url, int radius, Options options);

    /**
     * 加载网页图片圆角图片
     * @param imageView imageView
     * @param url String
     * @param options Options
     * @param topLeft 左上角圆角半径
     * @param topRight 右上角圆角半径
     * @param bottomRight 右下角圆角半径
     * @param bottomLeft 左下角圆角半径
     */
    void loadCorner(ImageView imageView, String url, Options options, int topLeft, int topRight, int bottomRight, int bottomLeft);  //自定义圆角半径

    /**
     * 加载网页图片圆角图片
     * @param imageView imageView
     * @param url String
     * @param bgColor 背景颜色
     * @param radius 圆角半径
     * @param options Options
     */
    void loadCornerBg(ImageView imageView, String url, int bgColor, int radius, Options options);

    /**
     * 加载assets文件图片
     * @param imageView imageView
     * @param assetName String
     * @param options Options
     */
    void loadAssets(ImageView imageView, String assetName, Options options);

    /**
     * 加载网页礼物图片缓存
     * @param imageView imageView
     * @param model imageUrl imageId
     */
    void loadGiftWithCache(ImageView imageView, String model, int placeholderResId);

    /**
     * 加载本地图片
     * @param imageView imageView
     * @param resourseId int
     * @param options Options
     */
    void loadResource(ImageView imageView, int resourseId, Options options);

    /**
     * 加载本地文件图片
     * @param imageView imageView
     * @param file File
     * @param options Options
     */
    void loadFile(ImageView imageView, File file, Options options);

    /**
     * 清除内存缓存, 需在主线程调用
     * @param context 当前环境
     */
    void clearMemoryCache(Context context);

    /**
     * 清除硬盘缓存
     * 需要在子线程中执行,建议同时clearMemory()
     * @param context 当前环境
     */
    void clearDiskCache(Context context);

    /**
     * 停止图片加载请求
     * 可用于在快速滚动列表时暂停滚动到时的图片请求,列表停止时再继续加载
     * @param context 当前环境
     */
    void pause(Context context);

    /**
     * 恢复图片加载请求
     * @param context 当前环境
     */
    void resume(Context context);

    /**
     * 清除请求
     * @param imageView imageView
     */
    void clear(ImageView imageView);

    /**
     * 缓存图片到磁盘
     * @param context 当前环境
     * @param url String
     * @param requestListener RequestListener
     */
    void loadToCache(Context context, String url, @Nullable RequestListener requestListener);

    /**
     * 从缓存获取图片
     * @param context 当前环境
     * @param url String
     * @param requestListener RequestListener
     */
    void retrieveFromCache(Context context, String url, RequestListener requestListener);

    /**
     * 初始化
     * @param context 当前环境
     */
    void init(Context context);

    /**
     * R is the type passed to onResourceReady; the Throwable passed on failure may be null.
     */
    interface RequestListener<R> {
        void onLoadFailed(@Nullable Throwable t);
        void onResourceReady(R bitmap);
    }

    /**
     * Load settings. RES_NONE (-1) marks no drawable, and scaleType defaults to CENTER_CROP.
     */
    class Options {
        public static final int RES_NONE = -1;
        /**
         * These -1 defaults are always overwritten by the only constructor.
         */
        public int loadingResId = -1;
        public int loadErrorResId = -1;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        /**
         * The second argument is stored as loadErrorResId.
         */
        public Options(int loadingResId, int emptyResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = emptyResId;
        }

        /**
         * Returns this so calls chain, e.g.
         * defaultOptions().scaleType(ImageView.ScaleType.FIT_CENTER).
         */
        public Options scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public static Options defaultOptions() {
            // The same drawable serves as both loading and error image.
            return new Options(R.drawable.def_image_bg, R.drawable.def_image_bg);
        }
    }
}

package com.syririx.xwidget.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.syririx.xwidget.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Static helpers that configure PictureSelector for gallery picks and read back the result.
 */
public class XPictureUtils {

  private static final String TAG = "PictureFileUtil";


  /**
   * 打开图册，图片加载 1
   */
  public static void openGalleryPic1(Activity activity, int requestCode) {
    // Any media type, 1 to 9 items, multi-select, no camera button and no crop. The selection
    // arrives in onActivityResult under requestCode.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofAll())//可选择全部
        .maxSelectNum(9)// 最大图片选择数量
        .minSelectNum(1)// 最小选择数量
        .imageSpanCount(3)// 每行显示个数
        .selectionMode(PictureConfig.MULTIPLE)
        .previewImage(true)// 是否可预览图片
        .previewVideo(true)// 是否可预览视频
        .enablePreviewAudio(true) // 是否可播放声音
        .isCamera(false)// 是否显示拍照按钮
        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
        .enableCrop(false)// 是否裁剪
        .compress(true)// 是否压缩
        .synOrAsy(true)//同步true或异步false 压缩
        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅
        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
        .isGif(true)// 是否显示gif图片
        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
        .minimumCompressSize(100)// 小于100kb的图片不压缩
        .forResult(requestCode);//结果回调onActivityResult code
  }


  /**
   * Same as the four-argument form with the camera button shown.
   */
  public static void chooseOnePicture(Object o, boolean mFreeStyleCrop, int type) {
    chooseOnePicture(o, mFreeStyleCrop, type, true);
  }


  /**
   * o must be an Activity or an androidx Fragment; anything else, including null, throws
   * IllegalArgumentException. mFreeStyleCrop only switches cropping on or off, since the crop
   * frame is always draggable and 1:1. type is the request code the result comes back with.
   */
  public static void chooseOnePicture(Object o, boolean mFreeStyleCrop, int type, boolean privateCamera) {

    PictureSelector pictureSelector;

    if (o instanceof Activity) {
      pictureSelector = PictureSelector.create((Activity) o);
    } else if (o instanceof Fragment) {
      pictureSelector = PictureSelector.create((Fragment) o);
    } else {
      throw new IllegalArgumentException("PictureFileUtil  图片选择器 ， Object must be activity or fragment ");
    }

    pictureSelector
        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
        .imageSpanCount(3)// 每行显示个数 int
        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
        .isCamera(privateCamera)// 是否显示拍照按钮 true or false
        .isEnableCrop(mFreeStyleCrop)// 是否裁剪 true or false
        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
        .synOrAsy(true)//同步true or 异步false 压缩
        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 
        .isGif(false)// 是否显示gif图片
        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
        .isDragFrame(true)
        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
        .cropCompressQuality(90)// 裁剪压缩质量 默认100
        .minimumCompressSize(100)// 小于100kb的图片不压缩
        .scaleEnabled(true)//裁剪是否可放大缩小图片
        .forResult(type);// 结果回调activity
  }



  /**
   * 打开图册，图片加载 2
   */
  public static void openGalleryPic(Activity activity, int maxCount, int requestCode, boolean previewImage) {

    // A maxCount below 1 is raised to 1, so 0 or -3 both become 1.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())
        .maxSelectNum(maxCount < 1 ? 1 : maxCount)// 最大图片选择数量
        .imageSpanCount(3)// 每行显示个数
        .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
        .previewImage(previewImage)// 是否可预览图片
        .previewVideo(false)// 是否可预览视频
        .enablePreviewAudio(false) // 是否可播放声音
        .isCamera(false)// 是否显示拍照按钮
        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
        .enableCrop(true)// 是否裁剪
        .compress(true)// 是否压缩
        .synOrAsy(true)//同步true或异步false 压缩
        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅
        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
        .isGif(true)// 是否显示gif图片
        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
        .isDragFrame(true)
        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
        .minimumCompressSize(100)// 小于100kb的图片不压缩
        .scaleEnabled(true)//裁剪是否可放大缩小图片
        .forResult(requestCode);//结果回调onActivityResult code
  }


  /**
   * 打开图册，视频
   *
   * @param requestCode 请求码
   */
  public static void openGalleryAudio(Activity activity, int requestCode) {
    // Filters the gallery to video despite the method name. At least one item must be picked.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofVideo())
        .minSelectNum(1)// 最小选择数量
        .imageSpanCount(3)// 每行显示个数
        .previewImage(true)// 是否可预览图片
        .previewVideo(true)// 是否可预览视频
        .enablePreviewAudio(true) // 是否可播放声音
        .isCamera(false)// 是否显示拍照按钮
        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
        .enableCrop(false)// 是否裁剪
        .compress(true)// 是否压缩
        .synOrAsy(true)//同步true或异步false 压缩
        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅
        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
        .isGif(true)// 是否显示gif图片
        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
        .minimumCompressSize(100)// 小于100kb的图片不压缩
        .forResult(requestCode);//结果回调onActivityResult code
  }


  /**
   * Returns null when data is null, so callers must check for null before iterating.
   */
  public static List<LocalMedia> getResult(Intent data) {
    if (data != null) {// 图片选择结果回调
      return PictureSelector.obtainMultipleResult(data);
    }
    return null;
  }
}

/*
 * Shows a full-width share sheet at the bottom of the screen and sends a webpage message to WeChat
 * when the user picks an option. shareToWechat builds the dialog, creates and registers the shared
 * static IWXAPI on first use, and wires the friend and timeline rows to webWXSessionTimeline with
 * the matching scene. That method reads the static api field, so shareToWechat must have run
 * first. The send helpers scale a bitmap to a 150x150 thumbnail, pack it into a WXMediaMessage
 * with a time-based transaction id, and call sendReq.
 */
package com.priralia.hxcapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.app.HxcApplication;

/**
 * 分享
 */
public class ShareUtil {

    /**
     * Shared by every call for the life of the process: it is set on the first shareToWechat and
     * reused after that, and webWXSessionTimeline reads it directly.
     */
    private static IWXAPI api;

    /**
     * @param type      分享类型（"img" 或 "web"）
     * @param activity  上下文
     * @param webUrl    网页分享的url链接
     * @param webTile   网页分享的标题
     * @param desc      网页分享的描述
     * @param imgBitmap 网页分享的小图标（bitmap类型）
     */
    public static void shareToWechat(final String type,
                                     final Activity activity,
                                     final String webUrl,
                                     final String webTile,
                                     final String desc,
                                     final Bitmap imgBitmap) {

        // The dialog is tied to the activity, but the view is inflated with no parent, so its
        // final size comes from the window attributes set after show().
        final Dialog customDialog = new Dialog(activity, R.style.Dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        LinearLayout ll1 = dialogView.findViewById(R.id.ll_1);
        LinearLayout ll2 = dialogView.findViewById(R.id.ll_2);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel_dialog);

        customDialog.setContentView(dialogView);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (api == null) {

            // Built on the application instance rather than the activity, so the cached static api
            // does not keep a closed screen alive. Because the null check guards both calls,
            // registration runs only once per process.
            api = WXAPIFactory.createWXAPI(HxcApplication.getInstance(), "YOUR_WECHAT_APP_ID");

            // 将应用的appId注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });

        // Friend row: the dialog closes first, and a type other than "web" sends nothing.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
                if (TextUtils.isEmpty(type)) {
                } else if (type.equals("img")) {
                } else if (type.equals("web")) {

                    webWXSessionTimeline(webUrl, webTile, desc, SendMessageToWX.Req.WXSceneSession, imgBitmap);
                }
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
                // Only the timeline option checks the WeChat version; the friend option sends
                // without it.
                if (api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                    if (TextUtils.isEmpty(type)) {
                    } else if (type.equals("img")) {

                    } else if (type.equals("web")) {

                        webWXSessionTimeline(webUrl, webTile, desc, SendMessageToWX.Req.WXSceneTimeline, imgBitmap);
                    }
                } else {
                    // Shown in place of sending when the installed WeChat reports a support level
                    // below the timeline threshold.
                    ToastUtil.show("您的微信版本不支持发朋友圈，请先安装最新版微信再重试！");
                }
            }
        });
        customDialog.setCancelable(true);
        customDialog.show();

        // Window settings are applied after show(), and they still take effect on the visible
        // dialog.
        Window dialogWindow = customDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.styleAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // WRAP_CONTENT height, MATCH_PARENT width and BOTTOM gravity together make a sheet that
        // spans the screen width and sits at its foot.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

    }

    /**
     * 微信图片方式
     *
     * @param bitmap bitmap转byte[]
     * @param api
     * @param scene  0:分享到微信好友   1：分享到朋友圈
     */
    private static void imgWXSessionTimeline(Bitmap bitmap, IWXAPI api, int scene) {

        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap imagePic = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // The caller's bitmap is recycled here, so the caller must not draw it again after this
        // call.
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(imagePic, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用来标识一个唯一的请求
        req.transaction = buildTransaction("img");
        req.message = msg;
        //分享到朋友圈:WXSceneTimeline  分享到微信好友：WXSceneSession
        req.scene = scene;

        //调用api接口发送数据到微信
        api.sendReq(req);

    }

    /**
     * 分享网页
     *
     * @param webpageUrl
     * @param title
     * @param description
     * @param scene       0:分享到微信好友   1：分享到朋友圈
     */
    private static void webWXSessionTimeline(String webpageUrl, String title, String description, int scene, Bitmap iconBitmap) {

        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is always forced to 150x150 whatever the icon's shape, so a 300x150 icon
        // comes out squashed to a square.
        Bitmap thumb = Bitmap.createScaledBitmap(iconBitmap, 150, 150, true);
        if (iconBitmap != null && iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        if (thumb != null && thumb.isRecycled()) {
            thumb.recycle();
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millis, so two sends in the same
        // millisecond get the same id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //分享到朋友圈:WXSceneTimeline  分享到微信好友：WXSceneSession
        req.scene = scene;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // A null type gives only the millis, such as "12345". Otherwise the type is prefixed, for
        // example "img12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}

/*
 * Starts a WeChat authorization request from one button and turns the reply into a login. A click
 * lazily creates the IWXAPI, checks that WeChat is installed, registers the app and sends a
 * SendAuth request. The reply comes back as a WeiXinEvent over EventBus. A type 1 event stores its
 * code, sets the WeChat flag and hands over to WebViewActivity.
 */
package com.priralia.hxcapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseActivity;
import com.priralia.hxcapp.event.WeiXinEvent;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    private ImageView mIvWechatLogin;
    private IWXAPI mWXAPI;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        mIvWechatLogin = getViewById(R.id.iv_wechat_login);

    }


    @Override
    protected void initData() {
        // The subscription is removed again in onDestroy. initView must already have assigned the
        // button, because the click listener is attached to it on the next line.
        EventBus.getDefault().register(this);
        mIvWechatLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_wechat_login) {
            // The API object is created on the first click and reused by every later click.
            if (mWXAPI == null) {
                mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            }

            if (!mWXAPI.isWXAppInstalled()) {
                ToastUtil.show("您未安装微信，请先安装微信再使用微信登录！");
                return;
            }
            mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = Constants.WX_STATE;
            mWXAPI.sendReq(req);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when another app comes to the front.
        CacheUtil.putString(LoginActivity.this, "sign", "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(WeiXinEvent event) {
        // Events of any other type are ignored. The code and the "1" flag are stored before
        // WebViewActivity starts, and finish removes this screen from the back stack.
        if (event.getType() == 1) {
            CacheUtil.putString(LoginActivity.this, Constants.WX_CODE, event.getCode());
            CacheUtil.putString(LoginActivity.this, Constants.WX, "1");
            Intent intent = new Intent(this, WebViewActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Handles the results and requests that the WeChat SDK delivers through this activity's launch
 * intent, then closes the activity. onCreate builds the IWXAPI and passes the intent to
 * handleIntent, which calls back onReq or onResp with this activity as the handler. A successful
 * login authorization is posted as a WeiXinEvent on the default EventBus, and toasts report login
 * and share outcomes.
 */
package com.priralia.hxcapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priralia.hxcapp.event.WeiXinEvent;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mWXAPI starts as null on each new instance, so the API is created on every onCreate.
        if (mWXAPI == null) {
            mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }

        try {
            // handleIntent parses the intent and calls onReq or onResp; if it throws, the stack
            // trace is printed and the activity is not finished.
            mWXAPI.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Every request type falls through without action, and none of them calls finish.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:       //微信主动调用app
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:      //App接收微信消息并显示结果
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:             //微信唤起App
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The error code is checked first and the command type second; each branch ends in finish,
        // so the activity closes after any response.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:           //正确返回
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:       //微信登陆
                        SendAuth.Resp response = (SendAuth.Resp) baseResp;
                        String code = response.code;
                        String state = response.state;
                        // Only a state equal to Constants.WX_STATE posts the auth code and shows
                        // the toast; a mismatch finishes without any message.
                        if (state.equals(Constants.WX_STATE)) {
                            EventBus.getDefault().post(new WeiXinEvent(1, code));
                            ToastUtil.show("登录成功");
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:           //分享
                        ToastUtil.show("分享成功");
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:         //5
                        break;
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:     //普通错误
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // A cancel shows a toast only for login or share; other command types just finish.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH)  //登陆授权取消
                    ToastUtil.show("取消了登录");
                else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) //分享取消
                    ToastUtil.show("取消了分享");
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:    //不支持
                // Here and for ERR_AUTH_DENIED, a toast appears only when the response is to a
                // login request.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
                    ToastUtil.show("登录失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_BAN:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //登陆授权拒绝
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
                    ToastUtil.show("登录被拒绝");
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}

package com.priralia.hxcapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priralia.hxcapp.event.AllResult;
import com.priralia.hxcapp.event.Bus;
import com.priralia.hxcapp.event.WeiXinPayEvent;

/**
 * Activity the WeChat SDK opens to deliver the result of a pay request. The result goes to
 * WebViewActivity as AllResult id 3 with a WeiXinPayEvent (type 0: paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mWXAPI == null) {
            mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }

        try {
            mWXAPI.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    msg = "支付成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "取消了支付";
                    break;
                default:
                    msg = "支付失败";
                    break;
            }
            Bus.sendEvent(3, new AllResult(), new WeiXinPayEvent(baseResp.errCode, msg));
        }
        finish();
    }
}

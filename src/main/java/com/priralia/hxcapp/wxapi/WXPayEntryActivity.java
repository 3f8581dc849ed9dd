package com.priralia.hxcapp.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.priralia.hxcapp.event.AllResult;
import com.priralia.hxcapp.event.Bus;
import com.priralia.hxcapp.event.WeiXinPayEvent;

/**
 * Activity the WeChat SDK opens to deliver the result of a pay request. It is created and handles
 * the intent as WXEntryActivity does; the result goes to WebViewActivity as AllResult id 3 with a
 * WeiXinPayEvent (type 0: paid).
 */
public class WXPayEntryActivity extends WXEntryActivity {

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

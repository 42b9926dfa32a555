/*
 * Receives results passed back through the com.tencent.mm.opensdk API. onCreate builds and
 * registers an IWXAPI with the application's app id, then hands its launching intent to
 * handleIntent, which calls back onReq or onResp on this activity.
 */
package com.melnonor.app.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.melnonor.app.module.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iwxapi = WXAPIFactory.createWXAPI(this, MyApplication.getAPP_ID());
        iwxapi.registerApp(MyApplication.getAPP_ID());

        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK and ERR_USER_CANCEL get their own toast; every other error code falls
        // through to the failure toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;

        }

        // Closes the activity after any response, so it never shows a screen of its own.
        finish();
    }
}

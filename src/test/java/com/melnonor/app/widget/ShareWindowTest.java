/*
 * Drives HomeActivity's three share buttons through the WeChat open SDK and checks both
 * directions. A fake com.tencent.mm package carries the signature read from the SDK's own
 * constant, so the SDK sends its request as a started intent, and the test rebuilds a
 * SendMessageToWX.Req from that intent's extras. For the way back, answer builds the intent that
 * WeChat sends, and WXEntryActivity must show a toast and finish. grantPermissions, idleUntil,
 * nextStarted and lastToast are inherited from AppTestBase.
 */
package com.melnonor.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.PopupWindow;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.module.MyApplication;
import com.melnonor.app.module.home.HomeActivity;
import com.melnonor.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

/** WeChat is not on the host: a package com.tencent.mm signed as the real SDK checks stands in for it, the SDK does the rest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWindowTest extends AppTestBase {

    @Test
    public void shareButtonsSendScreenWithQrToWeChatAndItsAnswerIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The signature is read by reflection, so the fake package carries exactly the value this
        // SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        ((ShadowPackageManager) Shadow.extract(app.getPackageManager())).installPackage(wechat);

        // Seeds a one-city list before the activity is built; commit, unlike apply, has written it
        // by the time setup runs.
        app.getSharedPreferences("About", Context.MODE_PRIVATE).edit()
                .putString("city_list", "[{\"code\":331001,\"name\":\"台州市\"}]").commit();
        grantPermissions();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the city page's scroll view exists before any click.
        idleUntil("the city page", () -> home.findViewById(R.id.scrollView) != null);
        Bitmap qr = BitmapFactory.decodeResource(home.getResources(), R.mipmap.share_qrcode);

        // tab, its share button, the choice (chat or timeline) and the scene WeChat is asked for
        int[][] shares = {{R.id.home_home, R.id.share_button, R.id.weix_share_button, SendMessageToWX.Req.WXSceneSession},
                {R.id.home_map, R.id.map_share, R.id.friend_share_button, SendMessageToWX.Req.WXSceneTimeline},
                {R.id.home_rank, R.id.rank_share_image, R.id.weix_share_button, SendMessageToWX.Req.WXSceneSession}};
        for (int[] share : shares) {
            home.findViewById(share[0]).performClick();
            home.findViewById(share[1]).performClick();
            // Robolectric records the popups that are shown; the latest one is the popup the share
            // button just opened.
            PopupWindow popup = ((ShadowApplication) Shadow.extract(app)).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(share[2]).performClick();

            Intent sent = nextStarted(home);
            // The request reaches WeChat as an explicit start of its entry activity, and
            // nextStarted takes the next intent the home activity started.
            assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
            // The SDK's own Req constructor reads the extras back, so scene and message are
            // checked as the SDK encoded them.
            SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
            assertEquals(share[3], req.scene);
            byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
            Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
            // the screen (or map) above the QR image
            assertTrue(image.getHeight() > qr.getHeight());
            // A mean difference under 16 out of 255 counts as a match, so small pixel differences
            // pass, but a missing or misplaced QR image fails.
            assertTrue(qrDistance(image, qr) < 16);
            assertTrue(req.message.thumbData.length > 0);
        }

        // WeChat answers through the app's WXEntryActivity, which shows the outcome and closes
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"分享成功", "分享取消", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(app, codes[i])).setup().get();
            assertEquals(toasts[i], lastToast());
            assertTrue(entry.isFinishing());
        }
    }

    /** The mean difference (0..255) between the bottom of image, where the QR image sits centred on white, and the QR image. */
    private static double qrDistance(Bitmap image, Bitmap qr) {
        // The QR image is drawn onto white first, so its transparent pixels compare as white.
        Bitmap ground = Bitmap.createBitmap(qr.getWidth(), qr.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ground);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 0, 0, null);
        // Horizontally centred and flush with the bottom: for example, a 720-wide image and a
        // 200-wide QR image give left = 260.
        int left = (image.getWidth() - qr.getWidth()) / 2, top = image.getHeight() - qr.getHeight();
        double sum = 0;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Each pixel adds between 0 and 255 to the sum, so the mean below also lies
                // between 0 and 255.
                sum += Math.abs(Color.green(image.getPixel(left + x, top + y)) - Color.green(ground.getPixel(x, y)));
            }
        }
        return sum / (qr.getWidth() * qr.getHeight());
    }

    /** The intent WeChat starts with its answer to a SendMessageToWX request. */
    private static Intent answer(Context app, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The CHECK_SUM extra below is computed from this content, the version and the package
        // name, so those three extras must carry exactly the same values.
        String content = "weixin://sendresp?appid=" + MyApplication.getAPP_ID();
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, version, "com.tencent.mm"));
    }
}

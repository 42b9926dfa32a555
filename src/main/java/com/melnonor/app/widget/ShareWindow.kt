/*
 * A popup window that shares a bitmap as an image message through the WXAPI SDK, either to the
 * timeline scene or to a chat session. Tapping either share button records which scene was chosen
 * and then calls the registered OnShareBitmapListener. The window does not create the bitmap
 * itself; the caller passes it to share(bit), which reads the scene recorded by the last tap. The
 * cancel button only hides the window.
 */
package com.melnonor.app.widget

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.widget.Button
import android.widget.TextView

import com.melnonor.app.R
import com.melnonor.app.module.MyApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yuandi.lbrary.window.BaseWindow

class ShareWindow(activity: Activity) : BaseWindow(activity) {
    private var listener:OnShareBitmapListener? = null
    private var isTimeline:Boolean = false//是否分享到朋友圈


    override fun initUI() {
    }

    override fun setListener() {
        getView().findViewById<Button>(R.id.cancel_window).setOnClickListener {
            Hide()
        }


        // The flag is set before the listener runs, so a share(bit) call made from inside setClick
        // already sees the chosen scene.
        getView().findViewById<TextView>(R.id.friend_share_button).setOnClickListener{
            isTimeline = true
            listener?.setClick()
        }
        getView().findViewById<TextView>(R.id.weix_share_button).setOnClickListener{
            isTimeline = false
            listener?.setClick()
        }
    }

    override fun getLayout(): Int {
        return R.layout.window_share
    }


    /**
     * Uses the scene from the most recent button tap, which is false (chat session) if no button
     * has been tapped yet.
     */
    fun share(bit:Bitmap?){
        share(bit,isTimeline)
    }

    private fun share(bit: Bitmap?, scene:Boolean) {
        // A null bitmap is logged and nothing is sent.
        if (bit == null){
            Log.e("分享出错", "图片为空")
            return
        }
        val api = WXAPIFactory.createWXAPI(context, MyApplication.APP_ID)
        api.registerApp(MyApplication.APP_ID)
        val imageObject = WXImageObject(bit)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject
        // The thumbnail is one tenth of each side, so a 1080x1920 bitmap gives a 108x192
        // thumbnail.
        val thumbBmp = Bitmap.createScaledBitmap(bit, bit.width / 10, bit.height / 10, true)
        msg.setThumbImage(thumbBmp)
        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = if (scene) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }



    fun setonShareBitmapListener(listener: OnShareBitmapListener) {
        this.listener = listener
    }


    interface OnShareBitmapListener {
        fun setClick()
    }

}

/*
 * Shares links, images and videos to Facebook or Messenger and reports each outcome to the
 * JavaScript side through JSBridge.fbShareBack, passing true only for a completed share. Each
 * public share method builds SDK share content and hands it to show. show opens either a
 * MessageDialog or a ShareDialog on MainActivity.me with a fresh callback manager. The hosting
 * activity must forward its results to setOnActivityResult so that manager can fire the callback.
 * shareImg first loads the bitmap asynchronously and reaches show only after the load succeeds.
 */
package Facebook;

import Util.BitmapUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import demo.JSBridge;
import demo.MainActivity;

public class FacebookShareManager {
    private static FacebookShareManager sInstance;
    public static FacebookShareManager getInstance() {
        if (sInstance == null) {
            synchronized (FacebookShareManager.class) {
                if (sInstance == null)
                    sInstance = new FacebookShareManager();
            }
        }
        return sInstance;
    }
    /**
     * Overwritten by every show call, so only the most recently opened dialog receives forwarded
     * activity results.
     */
    CallbackManager mgr;
    public void shareLink(String link,String quote,boolean isMessenger){
        ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
        linkBuilder.setContentUrl(Uri.parse(link));
        // The quote is set only when it is non-null and non-empty; otherwise just the URL is
        // shared.
        if(quote != null && !quote.equals(""))
            linkBuilder.setQuote(quote);// 分享文字
        ShareLinkContent content = linkBuilder.build();

        show(content, isMessenger);

    }

    /**
     * _txtOnImg must not be null, because it is compared with equals; an empty string skips
     * drawing, and _x, _y and _size go to BitmapUtil.DrawTextOnBitmap unchanged.
     */
    public void shareImg(String imgPath,String _txtOnImg,int _x,int _y,int _size, boolean isMessenger){
        BitmapUtil.me(MainActivity.me).getImg(imgPath, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A message whose what is not 1 counts as a failed load and is reported as a
                // failed share without opening any dialog; when what is 1, obj carries the loaded
                // Bitmap.
                if (msg.what != 1) {
                    JSBridge.fbShareBack(false);
                } else {

                    Bitmap bitmap = (Bitmap) msg.obj;

                    if(!_txtOnImg.equals(""))
                    {
                        bitmap = BitmapUtil.DrawTextOnBitmap(bitmap,_txtOnImg,_x,_y,_size);
                    }

                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    show(content, isMessenger);

                }

                return false;
            }
        }));
    }

    private void show(ShareContent content, boolean isMessenger){
        mgr = CallbackManager.Factory.create();

        // Cancel and error both report false, so the JavaScript side sees only success or failure.
        FacebookCallback cb = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                JSBridge.fbShareBack(true);
            }

            @Override
            public void onCancel() {
                JSBridge.fbShareBack(false);
            }

            @Override
            public void onError(FacebookException error) {
                JSBridge.fbShareBack(false);
            }
        };

        if(isMessenger){
            MessageDialog md = new MessageDialog(MainActivity.me);
            md.registerCallback(mgr,cb);
            md.show(content);
        }
        else{
            ShareDialog dialog = new ShareDialog(MainActivity.me);
            dialog.registerCallback(mgr,cb);
            dialog.show(content);
        }

    }

    public void shareVideo(String path, boolean isMessenger){

        // The path is parsed as a URI and set as the video's local URL.
        Uri videoFileUri = Uri.parse(path);

        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(videoFileUri)
                .build();

        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();

        show(content, isMessenger);

    }

    public void setOnActivityResult(int requestCode, int resultCode, Intent data){
        if (mgr != null) {
            mgr.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Loads an image from a URL on a new thread and reports it to a Handler, and draws white text onto
 * a copy of a bitmap. The loader is reached through the single instance that me creates lazily;
 * DrawTextOnBitmap is static and needs no instance.
 */
package Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads images for sharing and draws text on them.
 */
public class BitmapUtil {
    private static BitmapUtil sInstance;

    /** The one instance; the image reads need no context. */
    public static synchronized BitmapUtil me(Context context) {
        // Creating the instance inside the synchronized method gives one shared instance even when
        // two threads make the first call at once.
        if (sInstance == null) {
            sInstance = new BitmapUtil();
        }
        return sInstance;
    }

    /**
     * Reads the image at imgPath (a file: or http(s): URL) off the UI thread, then sends the
     * handler what=1 with the Bitmap as obj, or what=0 when it can't be read.
     */
    public void getImg(final String imgPath, final Handler handler) {
        new Thread(() -> {
            Bitmap bitmap = null;
            // URL.openStream covers both file: and http(s): paths. Try-with-resources closes the
            // stream even when decoding fails, and any exception leaves bitmap null.
            try (InputStream in = new URL(imgPath).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // unreadable: reported as what=0
            }
            // The message is handled on the handler's thread, so the caller gets the Bitmap there;
            // a decode that returns null also yields what=0.
            handler.obtainMessage(bitmap != null ? 1 : 0, bitmap).sendToTarget();
        }).start();
    }

    /**
     * Returns a mutable copy of bitmap with text drawn at (x, y), its size in pixels.
     */
    public static Bitmap DrawTextOnBitmap(Bitmap bitmap, String text, int x, int y, int size) {
        // Copying with mutable set to true gives a bitmap a Canvas can draw on and leaves the
        // given bitmap unchanged; ARGB_8888 keeps full colour and alpha.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        new Canvas(copy).drawText(text, x, y, paint);
        return copy;
    }
}

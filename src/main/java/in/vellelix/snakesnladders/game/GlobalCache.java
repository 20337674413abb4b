/*
 * Shares decoded bitmaps and text paints through static state. The cached get methods key each
 * bitmap by resource id, plus size for scaled copies, and decode it on a miss through the getRaw
 * helpers. They wipe the whole map once it grows past 40 entries. The getRaw methods on their own
 * decode a fresh bitmap on every call.
 */
package in.vellelix.snakesnladders.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import in.vellelix.snakesnladders.common.GameLib;
import in.vellelix.snakesnladders.common.Lib;

import java.util.HashMap;
import java.util.Map;

public class GlobalCache {

    private static Paint paint;
    private static Paint statusBoardPaint;
    private static Map<String, Bitmap> imageMap = new HashMap<String, Bitmap>();

    public static Bitmap get(Resources resources, Integer resId){
        // This is the unscaled key; the scaled key adds the size, so one resource at several sizes
        // takes several entries.
        String key = "ACTUALRESOURCEICON:::"+resId;
        if(!imageMap.containsKey(key)){
            Lib.d("Image map is now : " + imageMap.size());
            Bitmap image = getRaw(resources, resId);
            //code for cleanup
            doCleanUp();
            imageMap.put(key, image);
        }
        return imageMap.get(key);
    }

    private static void doCleanUp(){
        // Clearing happens before the insert, so the map can reach 41 entries, and the next miss
        // drops it to 1. Bitmaps already handed out stay usable because callers hold their own
        // references.
        if(imageMap.size() > 40){
            clearAll();
        }
    }

    public static void clearAll(){
        imageMap.clear();
    }

    public static Bitmap getRaw(Resources resources, Integer resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static Bitmap getRaw(Resources resources, Integer resId, int sizeX, int sizeY) {
        Bitmap image = getRaw(resources, resId);
        // Decodes at full size on each call, then scales without filtering.
        return Bitmap.createScaledBitmap(image, sizeX, sizeY, false);
    }

    public static Bitmap getRaw(Resources resources, Integer resId, int sizeX, int sizeY, float degrees) {
        Bitmap scaledImage = getRaw(resources, resId, sizeX, sizeY);
        Matrix matrix = new Matrix();
        // Rotates around the centre. createBitmap sizes the result to the rotated bounds, so an
        // angle that is not a multiple of 90 gives a bitmap larger than sizeX by sizeY.
        matrix.setRotate(degrees, scaledImage.getWidth() / 2, scaledImage.getHeight() / 2);
        return Bitmap.createBitmap(scaledImage, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), matrix, true);
    }

    public static Bitmap get(Resources resources, Integer resId, int w, int h) {
        String key = "ACTUALRESOURCEICON:::"+resId+"SX:"+w + "SY:"+h;
        if(!imageMap.containsKey(key)){
            Bitmap image = getRaw(resources, resId, w, h);
            doCleanUp();
            imageMap.put(key, image);
        }
        return imageMap.get(key);
    }

    public static Paint getPaint(){
        if(paint == null) {
            paint = new Paint();
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setColor(Color.WHITE);
        }
        // The text size is reapplied on every call, so it follows the current square size.
        int textSize = (int) (GameLib.getSquareSize()*0.5);
        paint.setTextSize(textSize);
        return paint;
    }

    public static Paint getStatusBoardPaint(){
        if(statusBoardPaint == null) {
            statusBoardPaint = new Paint();
            statusBoardPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            statusBoardPaint.setColor(Color.WHITE);
            // Set only when the paint is created, so this size reflects the screen height at the
            // first call.
            statusBoardPaint.setTextSize(GameLib.getSquareSize() * 0.35f);
        }
        return statusBoardPaint;
    }

}

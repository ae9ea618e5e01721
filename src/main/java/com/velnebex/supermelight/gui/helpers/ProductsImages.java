/*
 * Loads product pictures and cuts them to a circle, optionally adding a coloured ring. A picture
 * comes either from a file path (user photo) or from the asset folder in
 * Consts.PICTURES_SRC_FOLDER, decoded at the given inSampleSize. DrawMask crops it to a circle,
 * and DrawFrame calls DrawMask and then strokes a ring whose colour follows the product colour id.
 * If the source cannot be decoded, both entry points fall back to the bundled placeholder
 * drawable.
 */
package com.velnebex.supermelight.gui.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.velnebex.supermelight.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProductsImages {

    /**
     * Decodes the picture, masks it and rings it. If decoding gives null, the placeholder is
     * decoded at the same sample size and framed the same way, so the result has a ring either
     * way.
     */
    public static Bitmap GetProductImageInFrame(String file_name, boolean isUserPhoto, int color_quality, boolean vegetable, int sampleSize, Context context) {
        Bitmap bmp = null;
        if (isUserPhoto) bmp = getBitmapFromPath(file_name, sampleSize, context);
        else
            bmp = getBitmapFromAsset(Consts.PICTURES_SRC_FOLDER + "/" + file_name, sampleSize, context);

        if (bmp != null) bmp = DrawFrame(bmp, isUserPhoto, color_quality, vegetable, context);
        else {
            BitmapFactory.Options outBitmap = new BitmapFactory.Options();
            outBitmap.inJustDecodeBounds = false; // the decoder will return a bitmap
            outBitmap.inSampleSize = sampleSize;
            bmp = DrawFrame(BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_foto, outBitmap), isUserPhoto, color_quality, vegetable, context);
        }

        return bmp;
    }

    public static Bitmap GetProductImageInMask(String file_name, boolean isUserPhoto, int sampleSize, Context context) {
        Bitmap bmp = null;
        if (isUserPhoto) bmp = getBitmapFromPath(file_name, sampleSize, context);
        else
            bmp = getBitmapFromAsset(Consts.PICTURES_SRC_FOLDER + "/" + file_name, sampleSize, context);

        // Unlike GetProductImageInFrame, the placeholder fallback is neither masked nor
        // down-sampled.
        if (bmp != null) bmp = DrawMask(bmp, isUserPhoto, context);
        else
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_foto);

        return bmp;
    }

    /**
     * The open failure is only printed. The stream is closed in finally whether or not decoding
     * throws. A result of null means the asset could not be decoded.
     */
    public static Bitmap getBitmapFromAsset(String strName, int sampleSize, Context context) {
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options outBitmap = new BitmapFactory.Options();
        outBitmap.inJustDecodeBounds = false; // the decoder will return a bitmap
        // inSampleSize 2 halves each side; for example, a 256x256 asset decodes to 128x128.
        outBitmap.inSampleSize = sampleSize;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(istr, null, outBitmap);
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public static Bitmap getBitmapFromPath(String path, int sampleSize, Context context) {
        Bitmap bitmap = null;

        File imgFile = new File(path);

        // A missing file returns null without trying to decode, which sends callers to the
        // placeholder.
        if (imgFile.exists()) {

            BitmapFactory.Options outBitmap = new BitmapFactory.Options();
            outBitmap.inJustDecodeBounds = false; // the decoder will return a bitmap
            outBitmap.inSampleSize = sampleSize;

            bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), outBitmap);
        }

        return bitmap;
    }

    /**
     * Builds a circle clip path in integer pixels and copies the bitmap through it onto a new
     * transparent ARGB_8888 bitmap. An asset gets a circle of radius width/2 at its centre, so a
     * 128x128 image gives a centre (64,64) and radius 64. A user photo gets a square target of
     * side s, which is the height on tablets and the width otherwise, with a circle at (s/2, s/2)
     * and radius s/2 - 3. A 200-wide phone photo gives a centre (100,100) and radius 97.
     */
    public static Bitmap DrawMask(Bitmap bmp, boolean isUserPhoto, Context context) {
        Bitmap targetBitmap = null;
        final Path path = new Path();
        if (isUserPhoto) {
            if (Consts.isTablet)
                path.addCircle(bmp.getHeight() / 2, bmp.getHeight() / 2, bmp.getHeight() / 2 - 3, Path.Direction.CW);
            else
                path.addCircle(bmp.getWidth() / 2, bmp.getWidth() / 2, bmp.getWidth() / 2 - 3, Path.Direction.CW);
        } else {
            path.addCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, bmp.getWidth() / 2, Path.Direction.CW);
        }

        try {
            if (!isUserPhoto)
                targetBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            else
            if (Consts.isTablet) targetBitmap = Bitmap.createBitmap(bmp.getHeight(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            else targetBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getWidth(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(targetBitmap);
            canvas.clipPath(path);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            if (isUserPhoto)
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
            else
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        } catch (OutOfMemoryError oomError) {
        }
        return targetBitmap;
    }

    public static Bitmap DrawFrame(Bitmap bmp, boolean isUserPhoto, int color_quality, boolean vegetable, Context context) {

        // DrawFrame draws on the masked bitmap in place, so the ring ends up over the clipped
        // picture.
        Bitmap targetBitmap = DrawMask(bmp, isUserPhoto, context);

        // A null mask result, as after OutOfMemoryError, skips the ring and returns null.
        if (targetBitmap != null) {

            Canvas canvas = new Canvas(targetBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            float stroke_width = context.getResources().getDimension(R.dimen.baby_food_menu_color_circle_width);
            paint.setStrokeWidth(stroke_width);
            int stroke_color_id = R.color.food_menu_circle_green;
            // A user photo marked as a vegetable always gets the vegetable ring, whatever
            // color_quality is.
            if (isUserPhoto && vegetable)
                stroke_color_id = R.color.circle_veg;
            else
            switch (color_quality) {
                case Consts.PROUCT_COLOR_GREEN:
                    stroke_color_id = R.color.food_menu_circle_green;
                    break;
                case Consts.PROUCT_COLOR_YELLOW:
                    stroke_color_id = R.color.food_menu_circle_yellow;
                    break;
                case Consts.PROUCT_COLOR_RED:
                    stroke_color_id = R.color.food_menu_circle_red;
                    break;
                case Consts.PROUCT_COLOR_GREY:
                    stroke_color_id = R.color.food_menu_circle_grey;
                    break;
            }
            paint.setColor(context.getResources().getColor(stroke_color_id));
            if (isUserPhoto)
                if (Consts.isTablet)
                    canvas.drawCircle(bmp.getHeight() / 2.f, bmp.getHeight() / 2.f, bmp.getHeight() / 2.f - (stroke_width / 2), paint);
                else
                    canvas.drawCircle(bmp.getWidth() / 2.f, bmp.getWidth() / 2.f, bmp.getWidth() / 2.f - (stroke_width / 2), paint);
            else
                canvas.drawCircle(bmp.getWidth() / 2.f, bmp.getHeight() / 2.f, bmp.getWidth() / 2.f - (stroke_width / 2), paint);
        }
        return targetBitmap;
    }

}

package com.velnebex.supermelight.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera screen for an own product's photo. Shows the preview, takes a picture on button_capture
 * and saves it as a square JPEG (at most PHOTO_SIDE pixels) in the app's files folder. The callers
 * (HomeMenuAddItemFragment, HomeMenuUpdateItemFragment) take result code 0 with the String extra
 * "imagePath" as a photo; Back gives 0 without data, which they ignore.
 */
public class AddFoodActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {

    private static final int PHOTO_SIDE = 512;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private View mCapture;
    // Phones are held in portrait (as ParentActivity), where the back camera's picture lies on its side.
    private final int mRotation = Consts.isTablet ? 0 : 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Consts.isTablet ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.add_food_activity);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(preview);
        mCapture = findViewById(R.id.button_capture);
        mCapture.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, R.string.not_camera, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mCamera.setDisplayOrientation(mRotation);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            mCapture.setEnabled(true);
        } catch (IOException e) {
            Toast.makeText(this, R.string.not_camera, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    @Override
    public void onClick(View v) {
        if (mCamera == null) return;
        // One picture at a time: takePicture may not be called again before its callback.
        mCapture.setEnabled(false);
        mCamera.takePicture(null, null, this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap photo = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (photo == null) {
            // No picture came: back to the preview for another try.
            if (mCamera != null) mCamera.startPreview();
            mCapture.setEnabled(true);
            return;
        }
        // The middle square, scaled down to PHOTO_SIDE and turned upright: the callers crop the
        // top-left square at full size.
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) PHOTO_SIDE / side);
        matrix.postScale(scale, scale);
        matrix.postRotate(mRotation);
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side, matrix, true);

        File file = new File(getFilesDir(), "food_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.not_camera, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 0 (Activity.RESULT_CANCELED) is the code the callers read as "photo taken".
        setResult(0, new Intent().putExtra("imagePath", file.getAbsolutePath()));
        finish();
    }
}

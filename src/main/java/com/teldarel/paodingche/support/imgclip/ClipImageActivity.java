package com.teldarel.paodingche.support.imgclip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldarel.paodingche.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clips a picture to a square: shows the picture of the extra "path" with the part kept (its
 * centre square) and, on confirm, writes that square as a JPEG in the app's cache and returns its
 * path in the extra "crop_image" with RESULT_OK. Cancel returns RESULT_CANCELED.
 */
public class ClipImageActivity extends Activity {

    /** Longest side of the clipped picture, in pixels. */
    private static final int MAX_SIDE = 800;

    private Bitmap clipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        String path = getIntent().getStringExtra("path");
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipped = centreSquare(source);
        ((ImageView) findViewById(R.id.iv_clip_image)).setImageBitmap(clipped);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private static Bitmap centreSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        return square;
    }

    private void save() {
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("crop_image", out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Shows the image whose URL arrives in the link extra in a zoomable view and lets the user save
 * it. Glide loads the image as a bitmap, caching it on disk, and keeps a reference in imgbitmap.
 * The download button saves that bitmap as a JPEG in the public Pictures directory. If either
 * storage permission is missing, it requests both first and retries the save once the request is
 * granted.
 */
package com.pelmefen.user.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.pelmefen.user.R;
import com.ortiz.touchview.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FullImageActivity extends AppCompatActivity {

    /**
     * Set only when Glide delivers the bitmap; download does nothing while it is null, such as
     * before loading finishes.
     */
    Bitmap imgbitmap;
    TouchImageView touchImageView;
    ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        getSupportActionBar().setTitle("Full Image");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    download();
                } else {
                    getpermission();
                }
            }
        });


        touchImageView = findViewById(R.id.img);
        touchImageView.setVisibility(View.VISIBLE);
        imageView = findViewById(R.id.img1);
        // Only the zoomable view is used here; the plain ImageView is hidden.
        imageView.setVisibility(View.GONE);
        Glide.with(this)
                .asBitmap()
                .load(getIntent().getStringExtra("link"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        touchImageView.setImageBitmap(resource);
                        imgbitmap = resource;
                    }

                    // Left empty, so no placeholder is set when the load is cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public void download() {
        if (imgbitmap == null) return;
        Bitmap bitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 gives the least lossy JPEG encoding.
        imgbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] byteimg = bytes.toByteArray();
        try {
            // Files are named by the current time in milliseconds followed by _Qr.jpg, so each
            // save creates a new file rather than overwriting the last one.
            FileOutputStream fos = new FileOutputStream(new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis()
                            + "_Qr.jpg"));
            fos.write(byteimg);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any write error the stack trace is printed and the success snackbar is skipped.
            return;
        }
        Snackbar.make(findViewById(R.id.root), "Downloaded In Picture", Snackbar.LENGTH_LONG).show();
    }

    public boolean checkPermission() {
        // Both read and write storage permissions must be granted before a direct save.
        if (ActivityCompat.checkSelfPermission(FullImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(FullImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    public void getpermission() {
        // Request code 200 is matched in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for read access, is checked before the save is retried.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "PERMISSION_GRANTED", Toast.LENGTH_LONG).show();
            download();
        }
    }


}

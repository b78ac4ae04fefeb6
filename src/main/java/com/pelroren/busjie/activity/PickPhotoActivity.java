/*
 * Gets one image from the camera or the gallery, optionally crops and shrinks it, and hands back a
 * JPEG file path. onCreate chooses the source from "option" or a dialog, start launches it and
 * sets started, and onActivityResult decodes the image, runs shape, saves it and finishes with the
 * path. cameraUri and started are kept across recreation, so a screen restored while the camera is
 * open waits for its result instead of launching again. Failures and cancels end through cancel.
 */
package com.pelroren.busjie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelroren.busjie.entity.ResultType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 获取图片：拍照或从相册选一张图，按需裁剪后存成 JPEG，以结果码 1（ResultType.OK）和 "photopath"（文件路径）返回。
 * <p>
 * 传入：title（选择框标题）、crop（true 时按 width:height 的比例从中间裁剪，未给时裁成正方形）、
 * option（PhotoSelectOptions：DEFALUT 让用户选拍照或相册，TAKE_PHOTO_BY_CAMERA 直接拍照，
 * SELECT_PHOTO_FROM_GALLARY 直接进相册；busjie.utils 与 common.utils 两个同名枚举都可以）、
 * filename（存到缓存目录下的文件名）、width/height（图片的最大尺寸，默认 400×400）。
 * 取消或失败时以 RESULT_CANCELED 结束。
 */
public class PickPhotoActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int DEFAULT_SIZE = 400;

    /** 拍照时相机写入的位置（保存在 onSaveInstanceState 中，拍照时本界面可能被回收）。 */
    private Uri cameraUri;

    /** 是否已打开相机或相册（同样保存在 onSaveInstanceState 中）。 */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            started = savedInstanceState.getBoolean("started");
            // A restored instance whose request is already out returns early; onActivityResult
            // still arrives for that request.
            if (started) {
                return;
            }
        }
        Object option = getIntent().getSerializableExtra("option");
        // Compared by toString, so any enum with these constant names works; null or any other
        // value shows the chooser dialog.
        String name = option == null ? "DEFALUT" : option.toString();
        if ("TAKE_PHOTO_BY_CAMERA".equals(name)) {
            takePhoto();
        } else if ("SELECT_PHOTO_FROM_GALLARY".equals(name)) {
            pickPhoto();
        } else {
            String title = getIntent().getStringExtra("title");
            new AlertDialog.Builder(this)
                    .setTitle(TextUtils.isEmpty(title) ? "获取图片" : title)
                    .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhoto();
                            } else {
                                pickPhoto();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putBoolean("started", started);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Inserts an empty MediaStore entry for the camera to write the full-size photo into.
            // If that fails, the camera runs without EXTRA_OUTPUT and only the thumbnail in "data"
            // can be used.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        start(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
            // Set only once the launch succeeded, so a restored instance launches again if nothing
            // was started.
            started = true;
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机或相册", Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unused MediaStore entry is removed on cancel, as it is after a successful decode.
        if (resultCode != RESULT_OK) {
            deleteCameraUri();
            cancel();
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            bitmap = decode(data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            if (cameraUri != null) {
                bitmap = decode(cameraUri);
                // Deleted right after decoding, since the full-size copy is not needed once it is
                // in memory.
                deleteCameraUri();
            }
            // Falls back to the thumbnail Bitmap when there was no entry or the entry could not be
            // decoded.
            if (bitmap == null && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        // A missing bitmap and a failed save both lead to the same toast and cancel.
        File file = bitmap == null ? null : save(shape(bitmap));
        if (file == null) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra("photopath", file.getAbsolutePath());
        setResult(ResultType.OK.ordinal(), result);
        finish();
    }

    private int maxWidth() {
        int w = getIntent().getIntExtra("width", 0);
        // Missing, zero or negative extras fall back to 400.
        return w > 0 ? w : DEFAULT_SIZE;
    }

    private int maxHeight() {
        int h = getIntent().getIntExtra("height", 0);
        return h > 0 ? h : DEFAULT_SIZE;
    }

    /** Decodes the image at uri, subsampled by a power of two to no less than twice the wanted size. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size; the stream is reopened for the real decode
            // because the first one has been consumed.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while the next halving still leaves both sides at least twice the
            // maximum. For example, 4000×3000 at 400×400: halving to 2000×1500 passes, but halving
            // again to 1000×750 fails on 750 < 800, so sample is 2.
            while (options.outWidth / (sample * 2) >= maxWidth() * 2
                    && options.outHeight / (sample * 2) >= maxHeight() * 2) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** With crop: the centre part of the width:height aspect; then scaled down to fit width x height. */
    private Bitmap shape(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (getIntent().getBooleanExtra("crop", false)) {
            float aspect = (float) maxWidth() / maxHeight();
            int cw = w;
            // Takes the full width and the height the aspect allows, or the full height if that is
            // too tall. For example, 2000×1500 at 400×400 gives 1500×1500, taken from x 250, y 0.
            int ch = Math.round(w / aspect);
            if (ch > h) {
                ch = h;
                cw = Math.round(h * aspect);
            }
            // Clamping keeps the crop inside the bitmap and at least 1 pixel after rounding.
            cw = Math.max(1, Math.min(cw, w));
            ch = Math.max(1, Math.min(ch, h));
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            w = cw;
            h = ch;
        }
        // Only shrinks, never enlarges, and one scale keeps the proportions; for example,
        // 2000×1500 uncropped at 400×400 scales by 0.2 to 400×300.
        if (w > maxWidth() || h > maxHeight()) {
            float scale = Math.min((float) maxWidth() / w, (float) maxHeight() / h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        return bitmap;
    }

    private File save(Bitmap bitmap) {
        String filename = getIntent().getStringExtra("filename");
        if (TextUtils.isEmpty(filename)) {
            // The same default name is used each time, so a later pick overwrites the earlier
            // file.
            filename = "photo.jpg";
        }
        // External cache if available, otherwise the internal cache directory.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, filename);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; a false return counts as failure.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void deleteCameraUri() {
        if (cameraUri != null) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (RuntimeException ignored) {
            }
            cameraUri = null;
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

// Stand-in for the gcrop photo taker (pick a picture, crop it): openTaker lets the user pick an image with the
// system picker (ACTION_GET_CONTENT, image/*) through a headless fragment, copies it to the app's cache and hands
// the uncropped image and its file path to the listener.
package com.sydelix.gcrop.kernal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoTakerUtils {
    private static final String TAG = "gcrop.PhotoTaker";
    private static final int MAX_SIDE = 1280;

    public interface OnCropFinishListener {
        /** Called with the picked image and its file path. */
        boolean OnCropFinsh(Bitmap bitmap, String path);
    }

    public static void openTaker(Activity activity, OnCropFinishListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        TakerFragment fragment = new TakerFragment();
        fragment.listener = listener;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Starts the picker once added, receives its result, and removes itself. */
    public static class TakerFragment extends Fragment {
        private static final int REQUEST_PICK = 0x6c0;
        OnCropFinishListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pick, REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) return;
            Activity activity = getActivity();
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && activity != null && listener != null) {
                File file = copyToCache(activity, data.getData());
                Bitmap bitmap = file == null ? null : decode(file.getAbsolutePath());
                if (bitmap != null) {
                    listener.OnCropFinsh(bitmap, file.getAbsolutePath());
                }
            }
            if (activity != null && !activity.isFinishing()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private static File copyToCache(Activity activity, Uri uri) {
            File dir = new File(activity.getCacheDir(), "gcrop");
            if (!dir.isDirectory() && !dir.mkdirs()) return null;
            File out = new File(dir, "taker_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) return null;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
                return out;
            } catch (IOException | SecurityException e) {
                return null;
            }
        }

        private static Bitmap decode(String path) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}

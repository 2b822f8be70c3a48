/*
 * Shows one image full screen in a zoomable view, loaded with Universal Image Loader from the
 * "imageUri" extra. The URI is kept as the view's tag. Tapping the image toggles the title and the
 * function bar. Tapping the function button saves what the view currently draws to a "Fanpple"
 * folder on external storage, named after the URI's last path segment. The format is JPEG or PNG,
 * chosen by the file extension, and the media scanner is told about the new file.
 */
package com.caltelor.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseActivity;
import com.caltelor.engine.view.ImageViewTouch;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageActivity extends BaseActivity {
    private String imageUri;

    private TextView tvTitle;
    private ImageViewTouch ivImage;
    private TextView ivFunction;
    private RelativeLayout btnFunction;
    private boolean isTitleVisible = true;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivFunction:
                    // The saved bitmap is the view's drawing cache, the image as rendered at the
                    // view's size, not the loaded source file.
                    ivImage.buildDrawingCache();
                    Bitmap bm = ivImage.getDrawingCache();
                    OutputStream fOut = null;

                    String fn = null;
                    File sdImageMainDirectory = null;
                    try {
                        // mkdir
                        File root = new File(Environment
                                .getExternalStorageDirectory()
                                + File.separator
                                + "Fanpple"
                                + File.separator);
                        root.mkdirs();

                        // The file name is the tag's last "/" segment; for example,
                        // "a/b/photo.png" gives "photo.png". A file with the same name in the
                        // folder is overwritten.
                        fn = ((String) ivImage.getTag()).split("/")[((String) ivImage
                                .getTag()).split("/").length - 1];

                        sdImageMainDirectory = new File(root, fn);
                        fOut = new FileOutputStream(sdImageMainDirectory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The text after the last "." picks the format: "photo.JPG" gives "JPG",
                        // which is matched case-insensitively and saved as JPEG at quality 100.
                        // Any other extension, or a name with no dot (the whole name is then
                        // compared), is saved as PNG.
                        String ft = fn.split("[.]")[fn.split("[.]").length - 1];

                        if (ft.compareToIgnoreCase("jpg") == 0
                                || ft.compareToIgnoreCase("jpeg") == 0)
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        else
                            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                        fOut.flush();
                        fOut.close();

                        // From API 19 only the new file is scanned; older versions broadcast a
                        // mount of the whole external storage instead.
                        if (Build.VERSION.SDK_INT >= 19) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(sdImageMainDirectory);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }

                        // The toast appears only if every step above succeeded; any exception
                        // prints its trace and skips it.
                        Toast.makeText(ImageActivity.this,
                                getString(R.string.photo_save_msg), Toast.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.ivImage:
                    if (isTitleVisible) {
                        tvTitle.setVisibility(View.INVISIBLE);
                        btnFunction.setVisibility(View.INVISIBLE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        btnFunction.setVisibility(View.VISIBLE);
                    }

                    // isTitleVisible mirrors the current state, so each tap flips both views and
                    // the flag together.
                    isTitleVisible = !isTitleVisible;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        imageUri = getIntent().getStringExtra("imageUri");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("");

        ivImage = (ImageViewTouch) findViewById(R.id.ivImage);
        ivFunction = (TextView) findViewById(R.id.ivFunction);
        btnFunction = (RelativeLayout) findViewById(R.id.btnFunction);

        ImageLoader.getInstance().displayImage(imageUri, ivImage, Fanpple.cacheManager.options);
        // The tag holds the URI because the save handler takes the file name from it.
        ivImage.setTag(imageUri);

        ivFunction.setOnClickListener(onClickListener);
        ivImage.setOnClickListener(onClickListener);
    }
}

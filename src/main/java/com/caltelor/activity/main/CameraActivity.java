/*
 * Starts the system camera or gallery picker chosen by the "method" extra, optionally passes the
 * picked image through the crop activity, then decodes it rotated to its EXIF orientation and
 * publishes it through the static resultBitmap and resultPath before finishing with RESULT_OK.
 * onCreate sends the first request and onActivityResult handles each reply in turn: camera or
 * album, then crop when the "cropping" extra is true. The static imageUri carries the target file
 * between these callbacks. capturePath and isCamareGet let finish() ask the media scanner to index
 * a new camera photo.
 */
package com.caltelor.activity.main;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CameraActivity extends BaseActivity {
    public static final int PICK_FROM_CAMERA = 1;
    public static final int PICK_FROM_ALBUM = 2;
    private static final int CROP_IMAGE = 3;
    public static final String METHOD = "method";
    public static final String CROPPING = "cropping";

    public static Bitmap resultBitmap = null;
    public static String resultPath = null;
    public Bitmap brforeResultBitmap = null;

    private static Uri imageUri;
    private ImageView ivPreview;
    private File photoDir;

    private SimpleDateFormat sdf;
    private int mode;
    private boolean isCropping;

    /**
     * Set only after a camera capture; finish() clears it and sends one media scan for the
     * captured photo, capturePath (a crop replaces resultPath with its cache file).
     */
    public static boolean isCamareGet = false;
    private static String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After reading, the extra is reset to 0, so any later read of this intent sees mode 0,
        // for which onCreate starts no picker.
        mode = getIntent().getIntExtra(METHOD, 0);
        getIntent().putExtra(METHOD, 0);
        isCropping = getIntent().getBooleanExtra(CROPPING, false);
        // On the one device model named here, camera requests are switched to the album picker and
        // a notice is shown.
        if (Build.MODEL.compareToIgnoreCase("SHV-E160K") == 0 && mode == PICK_FROM_CAMERA) {
            mode = PICK_FROM_ALBUM;
            Toast.makeText(this, R.string.notice_camera_error_galaxy_note, Toast.LENGTH_SHORT).show();
        }

        ivPreview = new ImageView(getApplication());
        setContentView(ivPreview);

        // The previous result bitmap is kept in brforeResultBitmap so it is recycled only once a
        // new result comes back OK; the public results are cleared so callers see null until then.
        if (mode != 0) {
            imageUri = null;
            if (resultBitmap != null)
                brforeResultBitmap = resultBitmap;

            resultBitmap = null;
            resultPath = null;

            // The photo name is the app name plus "_", eight date digits, "_", six time digits and
            // ".jpg".
            sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.getDefault());

            Intent intent;
            switch (mode) {
                case PICK_FROM_CAMERA:
                        String apName = getResources().getString(R.string.app_name);
                        photoDir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getPath() + File.separator + apName);
                        if (!photoDir.exists() && !photoDir.isDirectory())
                            photoDir.mkdirs();
                        File _photoFile = new File(photoDir.getAbsolutePath(), apName + sdf.format(System.currentTimeMillis()) + ".jpg");
                        imageUri = Uri.fromFile(_photoFile);

                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // The size limit is passed as the string "1048576" (1024 × 1024 bytes).
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Integer.toString(1024 * 1024));
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                    break;
                case PICK_FROM_ALBUM:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_FROM_ALBUM);
            }
        }
    }

    @Override
    public void finish() {
        System.gc();

        // Set only by a camera capture, so gallery picks send no scan broadcast.
        if (isCamareGet) {
            isCamareGet = false;
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + capturePath)));
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK reply from camera, album or crop ends the activity with RESULT_CANCELED,
        // leaving the old bitmap unrecycled in brforeResultBitmap.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (brforeResultBitmap != null) {
                brforeResultBitmap.recycle();
                brforeResultBitmap = null;
            }

            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    // The camera wrote to the file imageUri names, so data is not read; the path
                    // is taken below.
                    break;
                case PICK_FROM_ALBUM:
                    // The album returns a content URI; its file path comes from the MediaStore
                    // DATA column.
                    imageUri = data.getData();
                    resultPath = getRealPathFromURI(imageUri);
                    break;
                case CROP_IMAGE:
                    // Extras being non-null is taken as a successful crop into the cache file
                    // imageUri now names. Without extras only a log line is written: resultPath
                    // keeps the pre-crop path, resultBitmap stays null, and RESULT_OK is still
                    // set.
                    final Bundle extras = data.getExtras();

                    if (extras != null) {
                        resultPath = imageUri.getPath();
                        resultBitmap = getOrientedBitmap(imageUri.getPath());
                        ivPreview.setImageBitmap(resultBitmap);
                    } else {
                        Log.i("Fanpple", "crop error");
                    }

                    setResult(RESULT_OK);
                    finish();
                    return;
                default:
                    // Unknown request codes return without setting a result or finishing.
                    return;
            }

            if (requestCode == PICK_FROM_CAMERA) {
                resultPath = imageUri.getPath();
                capturePath = resultPath;
                isCamareGet = true;
            }

            // The crop asks for a 1:1 aspect. imageUri is reassigned after setDataAndType, so the
            // intent gets the source and the CROP_IMAGE branch reads the output. The cache file
            // name is fixed, so each crop overwrites the last.
            if (isCropping) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("crop", true);
                intent.putExtra("scale", true);

                String fileName = "fanpple_post_crop_temp.jpg";
                imageUri = Uri.fromFile(new File(getExternalCacheDir(), fileName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intent, CROP_IMAGE);
            } else {
                resultBitmap = getOrientedBitmap(resultPath);
                ivPreview.setImageBitmap(resultBitmap);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Reads the DATA column from the first row the content resolver returns for the URI.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the whole file with default options, then rotates it by the degrees Fanpple derives
     * from the EXIF orientation tag; if EXIF cannot be read, the bitmap is returned unrotated.
     */
    private Bitmap getOrientedBitmap(String Path) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(Path, options);
        try {
            ExifInterface exif = new ExifInterface(Path);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int exifDegree = Fanpple.exifOrientationToDegrees(exifOrientation);

            bitmap = Fanpple.rotate(bitmap, exifDegree);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Fanpple", "image picking error");
        }

        return bitmap;
    }

    /**
     * The scale factors are target over source per axis. For example, 400×200 with newWidth 200
     * and newHeight 100 gives 0.5 and 0.5. Note that height comes before width in the parameters.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }
}

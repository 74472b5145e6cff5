// Stand-in for the device gallery's crop screen (action com.android.camera.action.CROP, as AOSP's
// com.android.camera.CropImage answers it): cuts the centre of the image at the intent's data to
// aspectX:aspectY, scales it to outputX x outputY and writes it in outputFormat to the "output"
// Uri, then finishes with RESULT_OK. An image it cannot read or write cancels.
package com.android.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        Bitmap source = null;
        if (intent.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                source = null;
            }
        }
        if (source == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", cropWidth),
                intent.getIntExtra("outputY", cropHeight), true);
        Bitmap.CompressFormat format;
        try {
            format = Bitmap.CompressFormat.valueOf(intent.getStringExtra("outputFormat"));
        } catch (RuntimeException e) {
            format = Bitmap.CompressFormat.JPEG;
        }
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            scaled.compress(format, 90, out);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

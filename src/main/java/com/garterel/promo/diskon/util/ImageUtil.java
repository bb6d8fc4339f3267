/*
 * Downloads an image, shrinks it and hands it back as Base64 text, with helpers for reading raw
 * resources and making unique file paths. downloadImage drives the chain on the calling thread.
 * createAvatarPath picks a fresh file under account_avatar, and downloadToFile fetches the URL
 * through ApiClient's file service with a blocking execute call. scaleBitmap then downsamples
 * large images in place, and readFileBase64 encodes the result. Each step returns null on failure,
 * and a null passes through the later steps so the callback reports false.
 */
package com.garterel.promo.diskon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.network.ApiClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ImageUtil {

    public static String readRawResource(Context context, int rawResId) {
        return readStream(context.getResources().openRawResource(rawResId));
    }

    public static void downloadImage(String imageUrl, final FileLoadCallback callback) {
        // A missing URL or callback returns silently without invoking the callback.
        if (TextUtils.isEmpty(imageUrl) || callback == null) {
            return;
        }

        File output = downloadToFile(imageUrl, createAvatarPath());
        // 500 is the target longest side in pixels.
        output = scaleBitmap(output, 500);
        if (output == null) {
            callback.onFileLoaded(false, null);
            return;
        }
        String imageBase64 = readFileBase64(output.getAbsolutePath());
        if (imageBase64 != null) {
            callback.onFileLoaded(true, imageBase64);
        }
        else {
            callback.onFileLoaded(false, null);
        }
    }

    public interface FileLoadCallback {
        void onFileLoaded(boolean isSuccess, String base64Content);
    }

    private static String readFileBase64(String path) {
        if (path != null) {
            path = path.trim();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            return null;
        }

        try {
            InputStream in = new FileInputStream(file);
            try {
                int fileLength = (int) file.length();
                byte[] bytes = new byte[fileLength];
                // Only a single read is made. If it returns -1, as for an empty file, len falls
                // back to fileLength, which is then 0. A short read encodes only the bytes
                // actually read, and any exception yields null.
                int read = in.read(bytes);
                int len;
                if (read < 0 || read > fileLength) {
                    len = fileLength;
                }
                else {
                    len = read;
                }
                return Base64.encodeToString(bytes, 0, len, Base64.NO_WRAP);
            } finally {
                in.close();
            }
        }
        catch (Throwable t) {
        }
        return null;
    }

    public static File downloadToFile(final String url, final String savePath) {
        String trimUrl = url;
        if (trimUrl != null) {
            trimUrl = trimUrl.trim();
        }
        if (TextUtils.isEmpty(trimUrl)) {
            return null;
        }

        String trimSavePath = savePath;
        if (trimSavePath != null) {
            trimSavePath = trimSavePath.trim();
        }
        if (TextUtils.isEmpty(trimSavePath)) {
            return null;
        }

        File file;
        // .png is appended to the given path, and any file already there is deleted before the
        // download.
        file = new File(trimSavePath + ".png");
        file.delete();

        Response<ResponseBody> response;
        try {
            // Blocking network call; an IOException or a non-success HTTP status returns null.
            response = ApiClient.getFileService().downloadFile(trimUrl).execute();
        }
        catch (IOException e) {

            return null;
        }
        if (!response.isSuccessful()) {
            return null;
        }

        byte buffer[] = new byte[2048];


        assert response.body() != null;
        // The body is copied in 2048-byte chunks until read returns -1. try-with-resources closes
        // both streams, and any I/O error returns null.
        try (InputStream input = new BufferedInputStream(response.body().byteStream())) {
            try (OutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {
                while (true) {
                    int len = input.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    output.write(buffer, 0, len);
                }
                output.flush();
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private static File scaleBitmap(File image, int maxPixel) {
        if (image == null) {
            return null;
        }
        if (maxPixel <= 0) {
            return image;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass decodes only the bounds. An image no larger than maxPixel on either
            // side is returned unchanged.
            BitmapFactory.decodeFile(image.getAbsolutePath(), options);

            if (options.outWidth <= maxPixel && options.outHeight <= maxPixel) {
                return image;
            }

            int maxSide = Math.max(options.outWidth, options.outHeight);
            float ratio = ((float) maxSide) / ((float) maxPixel);
            // Example: 1600x1200 with maxPixel 500 gives a ratio of 3.2 and an inSampleSize of 3,
            // which the decoder may round down to a power of two. A 600x400 image gives 1.2,
            // rounded to 1, so it is decoded at full size.
            int inSample = Math.round(ratio);

            BitmapFactory.Options decodeOption = new BitmapFactory.Options();
            decodeOption.inSampleSize = inSample;
            Bitmap resized = BitmapFactory.decodeFile(image.getAbsolutePath(), decodeOption);
            if (resized == null) {
                return image;
            }

            // The original is deleted only after a successful decode, and the smaller bitmap is
            // written back under the same path as JPEG at quality 100. If the delete fails, the
            // original is kept, and any other failure returns the file as it stands.
            if (!image.delete()) {
                return image;
            }

            BufferedOutputStream output = null;
            try {
                output = new BufferedOutputStream(new FileOutputStream(image));
                resized.compress(Bitmap.CompressFormat.JPEG, 100, output);
            } finally {
                if (output != null) {
                    try {
                        output.flush();
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Throwable t) {
        }

        return image;
    }

    /**
     * Returns null if the app has no files directory; the random UUID name gives each call a new
     * path.
     */
    private static String createAvatarPath() {
        File folder = MainApplication.getInstance().getFilesDir();
        if (folder == null) {
            return null;
        }
        folder = new File(folder, "account_avatar");
        folder.mkdirs();
        return new File(folder, UUID.randomUUID().toString()).getAbsolutePath();
    }

    /**
     * Same scheme as createAvatarPath, but under image_cache.
     */
    public static String createImageCachePath() {
        File folder = MainApplication.getInstance().getFilesDir();
        if (folder == null) {
            return null;
        }
        folder = new File(folder, "image_cache");
        folder.mkdirs();
        return new File(folder, UUID.randomUUID().toString()).getAbsolutePath();
    }

    private static String readStream(InputStream is) {
        byte[] buffer = new byte[512];
        int readBytes;

        // Bytes are decoded once at the end, so a character split across two reads stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Stops when read returns 0 or -1. An I/O error is printed and whatever was read so
            // far is returned, and the stream is closed either way.
            while ((readBytes = is.read(buffer)) > 0)
                bytes.write(buffer, 0, readBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Decoded with the platform default charset.
        return bytes.toString();
    }
}

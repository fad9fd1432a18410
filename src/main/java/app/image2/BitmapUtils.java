/*
 * Converts between Base64 text, Bitmaps, size-limited JPEG bytes and a cache file. compressToSize
 * first lowers JPEG quality, and if that is not enough it hands its stream to scaleToSize, which
 * shrinks the pixel dimensions until the output fits. saveToCacheFile empties the app's external
 * files directory before writing one JPEG.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片结构相关工具
 *
 */
public class BitmapUtils {
    /**
     * 将base64字符串转化为Bitmap
     *
     * @param base64String base64字符串
     * @return 解码失败时返回null
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            // A malformed Base64 string throws into the empty catch, and bytes BitmapFactory
            // cannot read make decodeByteArray return null; both end in a null result.
            byte[] bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 将Bitmap转换为指定大小kb的byte[]
     *
     * @param bitmap
     * @param size   指定的大小kb
     * @return
     */
    public static byte[] compressToSize(Bitmap bitmap, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // The first attempt is PNG, for which the quality value is ignored; the loop switches to
        // JPEG only if that output exceeds size KB.
        bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
        //进行压缩，直到满足指定大小
        while (baos.toByteArray().length > size * 1024 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        if (baos.toByteArray().length > size * 1024) {
            return scaleToSize(bitmap, size, baos);
        } else {
            return baos.toByteArray();
        }
    }


    /**
     * 将baos转换为指定大小kb的byte[]
     *
     * @param size 指定的大小kb
     * @return
     */
    public static byte[] scaleToSize(Bitmap bitmap, int size, ByteArrayOutputStream baos) {
        int options = 85;
        // 追加写入 baos，不先清空
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Encoded size roughly follows pixel area, hence the square root: with size 100 (102400
        // bytes) and 409600 bytes in the stream, ratio is sqrt(0.25) = 0.5, halving width and
        // height.
        float ratio = (float) Math.sqrt((float) (size * 1024) / baos.toByteArray().length);
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //缩放，直到满足指定大小
        while (baos.toByteArray().length > size * 1024) {
            matrix.setScale(0.9f, 0.9f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }
    /**
     * 保存缓存文件
     * @param bitmap
     */
    public static File saveToCacheFile(Context context, Bitmap bitmap) {
        String fileName;
        File file = null;
        String bitmapPath = context.getExternalFilesDir(null).getAbsolutePath();
        File bitmapFile = new File(bitmapPath);
        if (!bitmapFile.exists()) {
            bitmapFile.mkdirs();
        } else {
            // Every plain file in the directory is deleted first, so earlier saved images do not
            // remain beside the new one.
            File[] files = bitmapFile.listFiles();
            for (File fileItem : files) {
                if (fileItem != null && fileItem.isFile()) {
                    fileItem.delete();
                }
            }
        }
        try {
            // Named by the current time in milliseconds; if that name already exists, the existing
            // file is returned without writing.
            fileName = System.currentTimeMillis() + ".jpg";
            file = new File(bitmapPath, fileName);
            if (file.exists()) {
                return file;
            }
            String fileBase64Path = file.toString();
            FileOutputStream out = new FileOutputStream(fileBase64Path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {

        }
        // Write exceptions are swallowed, so the File is returned whether or not its contents were
        // written.
        return file;
    }
}

/*
 * Resolves per-app storage and cache folders, using external storage when it is mounted and
 * internal storage otherwise, and creates them on demand. It builds files inside those folders, by
 * default named after the current millisecond time with a .png suffix. Bitmaps are written either
 * to such files or into the shared image collection through MediaStore, and text is written as
 * UTF-8. Recursive helpers delete folder trees and add up their sizes, and three formatters turn
 * byte counts into readable strings with different units and precision. All methods are static and
 * share no state.
 */
package com.quarovan.chrpandroid.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 是否有sd卡
     *
     * @return boolean
     */
    public static boolean hasSdcard() {
        // Only the fully mounted state counts, so read-only or removed media return false and
        // callers fall back to internal storage.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取存储在sd卡或内部的存储路径
     *
     * @return String
     */
    public static String getRootPath(Context context, String root) {
        String rootPath = "";
        // The external branch asks the platform for a folder already named by root, while the
        // internal branch only joins strings, so only getRootDir makes sure the internal folder
        // exists.
        if (hasSdcard()) {
            //存储在sd卡中
            rootPath = context.getExternalFilesDir(root).getAbsolutePath();
        } else {
            //存储在内部存储器中
            rootPath = context.getFilesDir() + File.separator + root;
        }
        return rootPath;
    }

    /**
     * 获取缓存的sd卡或内部的存储路径
     *
     * @return String
     */
    public static String getCachePath(Context context, String root) {
        String rootPath = "";
        // Any exception in the external branch, for example a null from getExternalCacheDir
        // failing on getAbsolutePath, drops to the internal cache path, so a caller still receives
        // a path.
        try {
            if (hasSdcard()) {
                //存储在sd卡中
                rootPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + root;
            } else {
                //存储在内部存储器中
                rootPath = context.getCacheDir() + File.separator + root;
            }
        } catch (Exception e) {
            e.printStackTrace();
            rootPath = context.getCacheDir() + File.separator + root;
        }
        return rootPath;
    }

    /**
     * 获取存储在sd卡中的文件夹，有则直接获取，没有则会先创建文件夹再获取
     *
     * @return File
     */
    public static File getRootDir(Context context, String root) {
        File result = new File(getRootPath(context, root));
        // Creation is tried only when the path is missing, with any parent folders, and the
        // boolean from mkdirs is not checked.
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * 获取存储在缓存中的目录文件夹，有则直接获取，没有则会先创建文件夹再获取
     *
     * @return File
     */
    public static File getCacheDir(Context context, String root) {
        File result = new File(getCachePath(context, root));
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * 获取根目录下指定文件夹的指定文件名的文件，没有则会自动创建
     *
     * @return File
     */
    public static File getRootFile(Context context, String root, String fileName) {
        // Only the folder is created; the returned File is just a path, and the file itself
        // appears only when something writes to it, such as saveBitmapToFile.
        File file = getRootDir(context, root);
        return new File(file, fileName);
    }

    /**
     * 获取根目录下指定文件夹的文件名为时间命名的文件名的文件，没有则会自动创建
     *
     * @return File
     */
    public static File getRootFile(Context context, String root) {
        // The name is the millisecond clock plus .png, so two calls in the same millisecond get
        // the same name and the second write replaces the first.
        return getRootFile(context, root, System.currentTimeMillis() + ".png");
    }

    /**
     * 获取缓存目录下指定文件夹的指定文件名的文件，没有则会自动创建
     *
     * @return File
     */
    public static File getRootCacheFile(Context context, String root, String fileName) {
        File file = getCacheDir(context, root);
        return new File(file, fileName);
    }

    /**
     * 获取缓存目录下指定文件夹的以时间命名文件名的文件，没有则会自动创建
     *
     * @return File
     */
    public static File getRootCacheFile(Context context, String root) {
        // Same naming as getRootFile, but under the cache folder from getCachePath.
        return getRootCacheFile(context, root, System.currentTimeMillis() + ".png");
    }

    /**
     * 保存图片到指定文件
     *
     * @return boolean
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File targetFile) {
        // Defaults to PNG, and the three-argument form then sets quality to 100, which lossless
        // PNG ignores.
        return saveBitmapToFile(bitmap, targetFile, Bitmap.CompressFormat.PNG);
    }

    /**
     * 保存图片到指定文件
     *
     * @return boolean
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File targetFile, Bitmap.CompressFormat compressFormat) {
        return saveBitmapToFile(bitmap, targetFile, compressFormat, 100);
    }

    /**
     * 保存图片到指定文件
     *
     * @return boolean
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File targetFile, Bitmap.CompressFormat compressFormat, int quality) {
        // FileOutputStream creates or truncates targetFile, so its parent folder must already
        // exist. The getRootFile and getRootCacheFile helpers ensure this. Try-with-resources
        // closes both streams even when compress throws.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile))) {
            // The result of compress is passed back, so false means either an encoding failure or
            // an IOException caught below.
            boolean result = bitmap.compress(compressFormat, quality, bos);
            bos.flush();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 清空所有缓存
     */
    public static void clearAllcache(Context context) {
        // The internal cache is always cleared, and the external cache only while storage is
        // mounted. deleteDir also removes each cache folder itself, not just its contents.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清空文件存储空间
     */
    public static void clearAllRootData(Context context) {
        // An empty type gives the top-level external files folder. Internal files are cleared only
        // when no external storage is mounted, matching where getRootPath puts data.
        deleteDir(context.getExternalFilesDir(""));
        if (!hasSdcard()) {
            deleteDir(context.getFilesDir());
        }
    }

    /**
     * @param dir
     * @return boolean
     * @Description: 删除指定路径文件
     */
    public static boolean deleteDir(File dir) {
        // The walk is depth-first because File.delete fails on a non-empty folder. The first child
        // that cannot be deleted stops the walk with false and leaves the remaining entries in
        // place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else
            return dir != null && dir.delete();
    }

    /**
     * @param context
     * @return String
     * @Description:获取缓存目录大小
     */
    public static String getCacheSize(Context context, File dir) {
        // A missing path is first created as a folder. An empty folder sums to 0 bytes, and
        // formatFileSize2(0) gives 0KB. Any exception returns an empty string.
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long cacheSize = dir.isDirectory() ? getFileSize(dir) : dir.length();
            return formatFileSize2(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works like getCacheSize but returns the raw byte count, and 0L when anything throws.
     */
    public static long getFileSize(Context context, File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long cacheSize = dir.isDirectory() ? getFileSize(dir) : dir.length();
            return cacheSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Adds up the lengths of regular files at every depth; folder entries add nothing themselves.
     * For example, a.txt of 100 bytes plus sub/b.txt of 50 bytes gives 150.
     */
    public static long getFileSize(File dir) {
        long size = 0;
        File[] flist = dir.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 删除当前内容文件
     */
    public static boolean deleteCurrentFile(File f) {
        // A missing file counts as deleted and returns true. A folder is refused with false, and
        // null also gives false.
        if (f != null) {
            if (!f.exists()) {
                return true;
            }
            // 是文件
            if (f.isFile()) {
                return f.delete();
            } else {//是文件夹
                return false;
            }
        }
        return false;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatFileSize(double size) {
        // Negative sizes read as 0KB. Each step divides by 1024 and stops at the first unit whose
        // value is below 1, so 1536 bytes gives kiloByte 1.5, which prints as 1.50KB. Under 1024
        // bytes the double prints raw, so 500 gives 500.0B.
        if (size < 0) return "0KB";
        double kiloByte = size / 1024; //b转K
        if (kiloByte < 1) {  //Byte
            return size + "B";
        }

        double megaByte = kiloByte / 1024;  //M
        if (megaByte < 1) {
            // Passing the value through Double.toString and BigDecimal.valueOf keeps the short
            // decimal form of the double before rounding half-up to two places.
            BigDecimal result1 = BigDecimal.valueOf(Double.valueOf(Double.toString(kiloByte)));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;  //G
        if (gigaByte < 1) {
            BigDecimal result2 = BigDecimal.valueOf(Double.valueOf(Double.toString(megaByte)));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;  //T
        if (teraBytes < 1) {
            BigDecimal result3 = BigDecimal.valueOf(Double.valueOf(Double.toString(gigaByte)));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // The terabyte branch uses new BigDecimal(double), which takes the exact binary value, but
        // still rounds to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Integer division picks the largest unit holding at least one whole unit, and #.00 prints two
     * decimals. So 1536 gives 1.50KB, 1048576 gives 1.00MB, and 1023 gives 1023B; zero or negative
     * gives 0KB.
     */
    public static String formatFileSize2(long size) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        if (size > 0) {
            if (size / (1024 * 1024 * 1024) > 0) {
                fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
            } else if (size / (1024 * 1024) > 0) {
                fileSizeString = df.format((double) size / (1024 * 1024)) + "MB";
            } else if (size / (1024) > 0) {
                fileSizeString = df.format((double) size / (1024)) + "KB";
            } else {
                fileSizeString = size + "B";
            }
        } else {
            fileSizeString = "0KB";
        }
        return fileSizeString;
    }

    /**
     * Same unit choice as formatFileSize2, but with one decimal and one-letter suffixes, so 1536
     * gives 1.5K; zero or negative gives 0M instead of 0KB.
     */
    public static String formatFileSize3(long size) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.0");
        if (size > 0) {
            if (size / (1024 * 1024 * 1024) > 0) {
                fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "G";
            } else if (size / (1024 * 1024) > 0) {
                fileSizeString = df.format((double) size / (1024 * 1024)) + "M";
            } else if (size / (1024) > 0) {
                fileSizeString = df.format((double) size / (1024)) + "K";
            } else {
                fileSizeString = size + "B";
            }
        } else {
            fileSizeString = "0M";
        }
        return fileSizeString;
    }

    /**
     * 写入文件
     *
     * @param content
     * @param file
     * @return boolean
     */
    public static boolean writeTxtFile(String content, File file) {
        // flag turns true only after the stream closes without error, so a failure during close
        // also returns false. The file is overwritten, not appended to.
        boolean flag = false;
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(content.getBytes(StandardCharsets.UTF_8));
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 将content://media开头的地址转换为文件路径，其他地址原样返回
     *
     * @param imageUrl
     * @param contentResolver
     * @return String
     */
    public static String getFilePathFromContentUri(String imageUrl, ContentResolver contentResolver) {
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("content://media")) {
            //转换
            Uri selectedImage = Uri.parse(imageUrl);
            return getFilePathFromContentUri(selectedImage, contentResolver);
        }
        return imageUrl;
    }

    /**
     * content的转化
     *
     * @param selectedVideoUri
     * @param contentResolver
     * @return String
     */
    public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
        // Reads the DATA column of the first row. A null cursor or an empty result throws inside
        // the try, and null is returned.
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after a failed read.
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }


    /**
     * 保存图片到相册
     *
     * @param context     context
     * @param bitmap      图片
     * @param displayName 图片名称
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String displayName) {
        // A MediaStore row is inserted first to get a content Uri, and the JPEG bytes are then
        // streamed into that Uri.
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();

        // 设置图片的名称
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        // 设置图片的 MIME 类型
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 设置图片的像素宽度
        contentValues.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        // 设置图片的像素高度
        contentValues.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        // The MIME type set above matches the JPEG format used in compress below.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try (OutputStream os = resolver.openOutputStream(uri)) {
            // The boolean from compress is ignored. true is returned only if the stream also
            // closes without throwing, because close runs before the return takes effect.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The row inserted for the picture goes too, so the gallery shows no empty entry.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
        }
        return false;
    }

}

/*
 * Lets script in a WebView page pass a Base64-encoded image, which is decoded and written as a PNG
 * file in a chrp folder at the root of external storage.
 */
package com.quarovan.chrpandroid.bean;

import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;

public class JavaScriptInterface {
    private String fName;

    @JavascriptInterface
    public void canvasToImage(String text) {
        // Each image is named by the time it is saved, as the app's other saved pictures are.
        fName = "chrp_" + TimeUtils.millis2String(System.currentTimeMillis());
        // If two calls format to the same time string, the second overwrites the first call's
        // file, because FileOutputStream replaces existing content.
        String fp = Environment.getExternalStorageDirectory().getPath() + "/chrp/" + fName + ".png";
        try {
            File file = new File(fp);
            file.getParentFile().mkdirs();//创建
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The stream is opened before decoding, so malformed Base64 throws after an empty
                // file already exists at this path.
                byte[] bytes = Base64.decode(text, Base64.DEFAULT);
                fos.write(bytes);
                fos.flush();
            }
        } catch (Exception e) {
            // Every failure, including a directory that can't be created or bad Base64, is only
            // printed; the calling script gets no result either way.
            e.printStackTrace();
        }
    }
}

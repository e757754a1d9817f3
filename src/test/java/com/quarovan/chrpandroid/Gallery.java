/*
 * Stands in for the gallery app when the app reads a picked picture. Pick writes a solid-colour
 * PNG of the given size into the cache directory and keeps its file in a static field. It then
 * registers this provider under the media store authority and returns an image address with the id
 * "42". Query ignores its arguments and answers one row whose DATA column holds that file's path.
 * Pick must run before any query, or the field is still null. The remaining provider methods do
 * nothing.
 */
package com.quarovan.chrpandroid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The gallery app's side of a picked picture: its file, in the media store's DATA column. */
public class Gallery extends ContentProvider {

    /**
     * Static because Robolectric builds the provider instance itself, and query must see the file
     * that pick wrote.
     */
    private static File picture;

    /** Puts a picture of that size in the gallery and answers with its address, as a pick does. */
    public static Uri pick(int width, int height) throws IOException {
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 150, 136));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Queries the app sends to the media store authority reach this class after this call.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Whatever the URI, projection or selection, the answer is this one DATA row.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{picture.getAbsolutePath()});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Each helper turns a Uri into a file path on the device or returns null. Most paths end in
 * getDataColumn, which asks the content resolver for the media DATA column of the Uri.
 * getPathKitKat first takes apart document Uris by their provider authority, then handles plain
 * file Uris, and only then falls back to that query. The helpers named by API number hand off to
 * the named ones.
 */
package com.elrivia.diagnostic.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind an image picked from the gallery (a content Uri). The helpers are split by
 * the API level the picker result comes from; each returns null when no path is known.
 */
public class FileUtils {

    public static String getPathPreHoneycomb(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    public static String getPathPreKitKat(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Also resolves the document Uris of the KitKat document picker (local storage and media).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathKitKat(Context context, Uri uri) {
        // A document id has the form "type:rest". For example, "primary:Pictures/a.jpg" from
        // external storage splits into ["primary", "Pictures/a.jpg"] and becomes the external
        // storage directory + "/Pictures/a.jpg".
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // A media id such as "image:42" picks the MediaStore table from the part before
                // the colon and looks up the row whose _id is 42.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown media type, or an id with no part after the colon, gives null.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Storage volumes other than "primary", and document Uris from any other provider,
            // give null.
            return null;
        }
        // A file Uri already holds the path; any other Uri (content) is looked up directly.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    public static String getPathBeforeApi11(Context context, Uri uri) {
        return getPathPreHoneycomb(context, uri);
    }

    public static String getPathApi11To18(Context context, Uri uri) {
        return getPathPreKitKat(context, uri);
    }

    public static String getPathApi19(Context context, Uri uri) {
        return getPathKitKat(context, uri);
    }

    /**
     * Reads only the first row. A null cursor, an empty result or any exception gives null, and
     * the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws when the provider has no DATA column, and the catch below turns that into
                // null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

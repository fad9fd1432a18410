/*
 * Turns an Android content or file Uri into a filesystem path string, or null when none is found.
 * getPath chooses document-aware handling on KitKat and later and a plain content query before
 * that. Both routes end in queryDataColumn, which reads the MediaStore DATA column from the first
 * row of a ContentResolver query and closes the cursor.
 */
package app.qrcode;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * @description 获取URI的path 以及相关方法
 * 
 */
public class UriPaths {
	/**
	 * Returns null when the query gives no cursor, an empty cursor, or throws, for example when
	 * getColumnIndexOrThrow finds no DATA column.
	 */
	public static String queryDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = MediaStore.Images.Media.DATA;
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} catch (Exception ignored) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public static String getPath(final Context context, final Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return getDocumentPath(context, uri);
		} else {
			return getPathFromContent(context, uri);
		}
	}

	public static String getDocumentPath(final Context context, final Uri uri) {
		String pathResult = null;

		if (DocumentsContract.isDocumentUri(context, uri)) {// 如果是document类型的 uri, 则通过document id来处理
			final String docId = DocumentsContract.getDocumentId(uri);
			if (isMediaDocument(uri)) { // MediaProvider
				// Media document ids look like image:42, so index 1 gives the row id 42 despite
				// the variable name; an id without a colon puts index 1 out of range, and that
				// exception leaves this method.
				final String type = docId.split(":")[1];
				String selectionArgs[] = { type };
				final String selection = MediaStore.Images.Media._ID + "=?";
				pathResult = queryDataColumn(context,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						selection, selectionArgs);
			} else if (isDownloadsDocument(uri)) { // DownloadsProvider
				// Long.valueOf throws NumberFormatException when the document id is not numeric;
				// such ids leave the path null.
				try {
					final Uri contentUri = ContentUris
							.withAppendedId(
									Uri.parse("content://downloads/public_downloads"),
									Long.valueOf(docId));
					pathResult = queryDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException ignored) {
				}
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {// MediaStore
			pathResult = queryDataColumn(context, uri, null, null); // 如果是 content
																	// 类型的 Uri

		} else if ("file".equals(uri.getScheme())) {// 如果是 file 类型的 Uri,直接获取图片对应的路径
			pathResult = uri.getPath();
		}

		// Null for document Uris from any other authority and for schemes other than content and
		// file; content matches in any case, file only in lowercase.
		return pathResult;
	}

	public static String getPathFromContent(final Context context,
			final Uri uri) {
		return queryDataColumn(context, uri, null, null);
	}

	/**
	 * Exact authority match, so any other authority, or a Uri with none, returns false.
	 */
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents"
				.equals(uri.getAuthority());
	}
}

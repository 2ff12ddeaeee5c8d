/*
 * Host part: stands in for Android's MediaStore (authority "media"), which Robolectric lacks. Each
 * query lists the image files (the video files, for a video Uri) under one folder, each file's
 * folder being its bucket, into an in-memory SQLite table with MediaStore's columns, then runs the
 * query with the caller's projection, selection, arguments and sort order. A scan (call) records
 * nothing, since every query reads the folder afresh, and hands back a content Uri naming the file,
 * which openFile opens (so a camera can write a capture through it).
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class MediaProvider extends ContentProvider {

	File folder;

	@Override
	public boolean onCreate() {
		return true;
	}

	private static final String FILES = "/external/file";

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + FILES + path));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getPath().substring(FILES.length())),
				ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT,"
				+ " bucket_display_name TEXT, date_added INTEGER)");
		add(db, folder, uri.getPathSegments().contains("video") ? "video/" : "image/");
		// The table lives as long as the cursor: closing it closes the database.
		return new CursorWrapper(db.query("images", projection, selection, selectionArgs, null, null, sortOrder)) {
			@Override
			public void close() {
				super.close();
				db.close();
			}
		};
	}

	private static void add(SQLiteDatabase db, File dir, String kind) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (file.isDirectory()) {
				add(db, file, kind);
			} else if (type != null && type.startsWith(kind)) {
				ContentValues values = new ContentValues();
				values.put("_display_name", file.getName());
				values.put("_data", file.getPath());
				values.put("bucket_display_name", dir.getName());
				values.put("date_added", file.lastModified() / 1000);
				db.insert("images", null, values);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}

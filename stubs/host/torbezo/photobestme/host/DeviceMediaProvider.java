/*
 * The Robolectric host's media provider for the "media" authority: it keeps each inserted row in
 * memory and the row's image in a file, which is all MediaStore.Images.Media.insertImage needs.
 */
package torbezo.photobestme.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

public class DeviceMediaProvider extends ContentProvider {
	private final Map<Long, ContentValues> rows = new TreeMap<Long, ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	private File file(Uri uri) {
		File dir = new File(getContext().getCacheDir(), "media");
		dir.mkdirs();
		return new File(dir, ContentUris.parseId(uri) + ".img");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = nextId++;
		rows.put(id, new ContentValues(values));
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (!rows.containsKey(ContentUris.parseId(uri))) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null) {
			return 0;
		}
		row.putAll(values);
		return 1;
	}

	/**
	 * The selection is ignored; only the id in the Uri picks the row and file removed.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		file(uri).delete();
		return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
	}

	/**
	 * Projection, selection and sort order are ignored and every row is listed, unlike the system
	 * media provider, which applies them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_display_name",
				"is_pending", "_data" });
		for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
			Uri item = ContentUris.withAppendedId(uri, row.getKey());
			cursor.addRow(new Object[] { row.getKey(), row.getValue().get("_display_name"),
					row.getValue().get("is_pending"), file(item).getAbsolutePath() });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}

/*
 * Fake media-store provider for Robolectric tests: insert records each display name and sends what
 * the app writes to the new row into a cache file named after the row id. query finds ids by name,
 * and content reads a row's file back as UTF-8 text, so it only works after the app has inserted
 * and written that row.
 */
package cn.allenex.flowtime;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The system media store for tests (registered under the "media" authority): keeps the display
 * names of the rows the app inserts (Downloads, Images) and the bytes it writes to them.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Position i holds row id i+1; duplicate names are kept as separate rows, and nothing is ever
     * removed.
     */
    public final List<String> names = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    /** The bytes written to the row with this display name, as text. */
    public String content(String name) throws Exception {
        // indexOf takes the first match, so a duplicated name reads the earliest row; an unknown
        // name gives id 0, whose file insert never creates.
        return new String(Files.readAllBytes(file(names.indexOf(name) + 1).toPath()), "UTF-8");
    }

    private File file(long id) {
        return new File(getContext().getCacheDir(), "media-" + id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (int i = 0; i < names.size(); i++) {
            // Only args[0] is compared, and selection and projection are ignored; with no args the
            // cursor is empty.
            if (args != null && args.length > 0 && names.get(i).equals(args[0])) cursor.addRow(new Object[]{i + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // names.size() after the add is the new row's id: the first insert yields .../1 and file
        // media-1.
        Uri row = ContentUris.withAppendedId(uri, names.size());
        File file = file(names.size());
        // What the app writes to the row goes to a file (a ParcelFileDescriptor cannot be closed
        // under Robolectric on Java 17).
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return row;
    }

    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    @Override public String getType(Uri uri) { return null; }
}

/*
 * Wraps the androidx FileProvider query so the returned cursor always has a _data column. Each row
 * of the parent cursor is copied into a MatrixCursor whose columns are the parent's plus _data
 * when absent, and the added column is left empty in every row.
 */
package com.dorsatro.gameengine;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;

public class FileProvider extends androidx.core.content.FileProvider {

    private String[] ensureDataColumn(String[] projection) {
        for (String column : projection) {
            if ("_data".equals(column)) {
                return projection;
            }
        }
        // For example, ["_display_name", "_size"] becomes ["_display_name", "_size", "_data"].
        String[] newProjection = Arrays.copyOf(projection, projection.length + 1);
        newProjection[newProjection.length - 1] = "_data";
        return newProjection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);

        // Get all the source column names
        String[] columns = cursor.getColumnNames();
        String[] newColumns = ensureDataColumn(columns);

        // Create new Cursor with our full selection of columns
        MatrixCursor newCursor = new MatrixCursor(newColumns, cursor.getCount());

        // Copy all the rows to the new cursor
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            MatrixCursor.RowBuilder builder = newCursor.newRow();
            for (int i = 0; i < columns.length; i++) {
                // Values are copied with getString, so a size of 1024 comes back as the text
                // "1024".
                builder.add(cursor.getString(i));
            }
        }
        cursor.close();

        return newCursor;
    }
}

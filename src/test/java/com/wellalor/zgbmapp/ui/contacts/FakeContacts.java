/*
 * In-memory ContentProvider for the contact tests. add seeds a contact as a name row and a phone
 * row, insert records whatever rows the app writes, and query serves phone rows joined with their
 * contact's name. All rows live in one list whose position gives each row's _id. One counter hands
 * out raw contact ids to both add and raw_contacts inserts, so tests can address rows and contacts
 * by those numbers.
 */
package com.wellalor.zgbmapp.ui.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts database for the tests (authority com.android.contacts): raw contacts with
 * their name, phone and email data rows (_id: position + 1); phones are listed with their
 * contact's name, one by its _id, or filtered by the name.
 */
public class FakeContacts extends ContentProvider {

    /**
     * These are the mimetypes the provider joins on: a phone row's display name comes from the
     * name row of the same raw contact.
     */
    static final String NAME = "vnd.android.cursor.item/name";
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    /**
     * Holds every data row in insertion order, where row n has _id n + 1. Tests read this list and
     * count it.
     */
    final List<ContentValues> data = new ArrayList<>();
    /**
     * The last raw contact id handed out, so the first contact gets id 1.
     */
    private long rawContacts;

    /** A contact as the phone's own contacts app keeps it. */
    void add(String name, String phone) {
        long id = ++rawContacts;
        // Each contact gets two rows, name before phone, so the first contact's rows get _id 1 and
        // 2.
        for (String[] row : new String[][]{{NAME, name}, {PHONE, phone}}) {
            ContentValues v = new ContentValues();
            v.put("raw_contact_id", id);
            v.put("mimetype", row[0]);
            v.put("data1", row[1]);
            data.add(v);
        }
    }

    /** The data1 of a contact's row of this mimetype. */
    String value(Object rawContact, String mimetype) {
        for (ContentValues v : data) {
            // Ids are compared as strings, so a raw_contact_id stored as a Long also matches the
            // int 1 that tests pass.
            if (v.get("raw_contact_id").toString().equals(rawContact.toString()) && mimetype.equals(v.getAsString("mimetype"))) return v.getAsString("data1");
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A raw contact insert only advances the counter and returns the new id; no row is stored
        // for it.
        if (uri.getPath().equals("/raw_contacts")) return ContentUris.withAppendedId(uri, ++rawContacts);
        // The values are copied into a new ContentValues, and the returned id is the new row's
        // _id.
        data.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, data.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // data/phones, data/phones/<_id> or data/phones/filter/<name>; a selection is "_id = ?"
        List<String> path = uri.getPathSegments();
        // For example, data/phones/filter/刘洋 has four segments and filters by exact name, while
        // data/phones/2 has three and picks _id 2.
        String filter = path.size() == 4 ? path.get(3) : null;
        // Without an id in the path, the first selection argument is taken as the _id, whatever
        // the selection text says.
        String id = path.size() == 3 ? path.get(2) : selectionArgs != null ? selectionArgs[0] : null;
        // With no projection, the columns returned are _id, display_name and data1.
        String[] columns = projection != null ? projection : new String[]{"_id", "display_name", "data1"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int n = 0; n < data.size(); n++) {
            ContentValues v = data.get(n);
            // Only phone rows are listed, and an id, when given, must match the row's position
            // plus one.
            if (!PHONE.equals(v.getAsString("mimetype")) || id != null && !id.equals(String.valueOf(n + 1))) continue;
            String name = value(v.get("raw_contact_id"), NAME);
            if (filter != null && !filter.equals(name)) continue;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < row.length; i++) {
                // The _id and display_name columns are computed; any other column is read from the
                // stored row and is null if absent.
                row[i] = columns[i].equals("display_name") ? name : columns[i].equals("_id") ? String.valueOf(n + 1) : v.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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

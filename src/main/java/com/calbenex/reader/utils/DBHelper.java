/*
 * Keeps carousels and their books in two SQLite tables linked by carousel id. A load clears both
 * tables with deleteAllCarousels, then calls addCarousel once per carousel. getCarousels reads
 * them back and fetches each carousel's books on the same database handle. Neither table has a
 * key, so adding a carousel twice without clearing first gives duplicate rows.
 */
package com.calbenex.reader.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbenex.reader.models.Carousel;
import com.calbenex.reader.models.WawBook;

import java.util.ArrayList;

/**
 * Cache of the carousels of the last library load, so the screen can show them before (or
 * without) the network. Books keep the order they were stored in.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final int FEATURED_CAROUSEL_ID = 14;

    public DBHelper(Context context) {
        super(context, "waw_library.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE carousels (id INTEGER, featured_count INTEGER, genre TEXT)");
        // Column order matters. getBooks reads by index and skips columns 0 and 1 (carousel_id,
        // position), so columns 2 to 10 must keep the order of the WawBook constructor's
        // arguments.
        db.execSQL("CREATE TABLE books (carousel_id INTEGER, position INTEGER, author TEXT, book_id TEXT,"
                + " description TEXT, download_link TEXT, extension TEXT, genre TEXT, thumbnail_link TEXT,"
                + " title TEXT, counter TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAllCarousels() {
        SQLiteDatabase db = getWritableDatabase();
        // Books are cleared together with carousels, since a book belongs to a carousel only
        // through carousel_id.
        db.delete("carousels", null, null);
        db.delete("books", null, null);
    }

    public void addCarousel(Carousel carousel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", carousel.getId());
        values.put("featured_count", carousel.getFeaturedCount());
        values.put("genre", carousel.getGenre());
        db.insert("carousels", null, values);
        ArrayList<WawBook> books = carousel.getWawBooks();
        for (int position = 0; position < books.size(); position++) {
            WawBook book = books.get(position);
            values = new ContentValues();
            values.put("carousel_id", carousel.getId());
            // The list index is stored so that getBooks can restore the order by sorting on it;
            // the third book gets 2.
            values.put("position", position);
            values.put("author", book.getAuthor());
            values.put("book_id", book.getBookID());
            values.put("description", book.getDescription());
            values.put("download_link", book.getDownloadLink());
            values.put("extension", book.getExtension());
            values.put("genre", book.getGenre());
            values.put("thumbnail_link", book.getThumbnailLink());
            values.put("title", book.getTitle());
            values.put("counter", book.getCounter());
            db.insert("books", null, values);
        }
    }

    /**
     * @param type 0 for the featured carousel (id 14), 1 for all the others
     */
    public ArrayList<Carousel> getCarousels(int type) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Carousel> carousels = new ArrayList<>();
        String[] featuredId = {String.valueOf(FEATURED_CAROUSEL_ID)};
        // Type 0 matches only the row with id 14. Every other value, not just 1, matches all the
        // other rows. Cursor columns 0 to 2 are then read as id, featured_count and genre.
        try (Cursor cursor = db.query("carousels", null, type == 0 ? "id = ?" : "id != ?", featuredId,
                null, null, null)) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // getBooks reuses this open handle, so each carousel costs one extra query.
                carousels.add(new Carousel(id, cursor.getInt(1), cursor.getString(2), getBooks(db, id)));
            }
        }
        return carousels;
    }

    private ArrayList<WawBook> getBooks(SQLiteDatabase db, int carouselId) {
        ArrayList<WawBook> books = new ArrayList<>();
        try (Cursor cursor = db.query("books", null, "carousel_id = ?", new String[]{String.valueOf(carouselId)},
                null, null, "position")) {
            while (cursor.moveToNext()) {
                books.add(new WawBook(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9), cursor.getString(10)));
            }
        }
        return books;
    }
}

/*
 * Holds one book's details as strings, with getters and no setters. The constructors differ only
 * in how databaseIndex is set: the nine-argument one stores "-1", the ten-argument one stores the
 * value given, and the no-argument one leaves every field null.
 */
package com.calbenex.reader.models;

public class WawBook {
    /**
     * Can be null after the no-argument constructor, so callers of getDatabaseIndex may see null
     * as well as "-1".
     */
    private String databaseIndex;

    private String author;
    private String bookID;
    private String description;
    private String downloadLink;
    private String extension;
    private String genre;
    private String thumbnailLink;
    private String title;
    /**
     * Kept as a string and never parsed or incremented in this class.
     */
    private String counter;

    /**
     * Arguments are positional in field order, with title eighth and counter last, so callers must
     * follow this order rather than the getter order.
     */
    public WawBook(String author, String bookID, String description, String downloadLink, String extension, String genre, String thumbnailLink, String title, String counter) {
        databaseIndex = "-1";
        this.author = author;
        this.bookID = bookID;
        this.description = description;
        this.downloadLink = downloadLink;
        this.extension = extension;
        this.genre = genre;
        this.thumbnailLink = thumbnailLink;
        this.title = title;
        this.counter = counter;
    }

    /**
     * The same argument order as above, with databaseIndex placed first.
     */
    public WawBook(String databaseIndex, String author, String bookID, String description, String downloadLink, String extension, String genre, String thumbnailLink, String title, String counter) {
        this.databaseIndex = databaseIndex;
        this.author = author;
        this.bookID = bookID;
        this.description = description;
        this.downloadLink = downloadLink;
        this.extension = extension;
        this.genre = genre;
        this.thumbnailLink = thumbnailLink;
        this.title = title;
        this.counter = counter;
    }

    /**
     * Every field, databaseIndex included, stays null until nothing else sets it, because no
     * setters exist.
     */
    public WawBook(){}

    public String getDatabaseIndex() {
        return databaseIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCounter() {
        return counter;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getExtension() {
        return extension;
    }

    public String getBookID() {
        return bookID;
    }
}

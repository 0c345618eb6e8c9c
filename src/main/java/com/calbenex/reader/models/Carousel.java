/*
 * Groups books under an id and a genre label, with a featuredCount that callers can change after
 * construction.
 */
package com.calbenex.reader.models;

import java.util.ArrayList;

public class Carousel {
    public final String genre;
    public final ArrayList<WawBook> wawBooks;
    public int id, featuredCount;

    public Carousel(int id, String genre, ArrayList<WawBook> wawBooks) {
        this.id = id;
        // -1 is the featuredCount whenever none is passed in.
        featuredCount = -1;
        this.genre = genre;
        // The list is stored as passed, so getWawBooks hands back that same list and changes
        // through either reference are shared.
        this.wawBooks = wawBooks;
    }

    public Carousel(int id, int featuredCount, String genre, ArrayList<WawBook> wawBooks) {
        this.id = id;
        this.featuredCount = featuredCount;
        this.genre = genre;
        this.wawBooks = wawBooks;
    }

    public int getId() {
        return id;
    }

    public int getFeaturedCount() {
        return featuredCount;
    }

    public void setFeaturedCount(int featuredCount) {
        this.featuredCount = featuredCount;
    }

    public String getGenre() {
        return genre;
    }

    public ArrayList<WawBook> getWawBooks() {
        return wawBooks;
    }
}

/*
 * Mutable holder for one item's display data, with public fields and setters that assign them
 * directly. Nothing here checks, derives or links values, so callers may write a field either
 * through its setter or directly with the same effect.
 */
package com.app.ui;

import android.graphics.Bitmap;

public class ImageItem {
    /**
     * These four flags are static and start true, so changing one changes it for every ImageItem
     * at once; no code in this class reads them.
     */
    public static boolean enabled = true;
    public static boolean expanded = true;
    public static boolean selected = true;
    public static boolean visible = true;
    /**
     * Holds the reference passed to setBitmap, not a copy, so recycling that Bitmap elsewhere also
     * affects this item.
     */
    public Bitmap bitmap;
    public String category;
    public String content;
    public int count;
    public String date;
    public String description;
    public String extra;
    public int height;
    public int index;
    public String label;
    public String link;
    public String name;
    public String note;
    public int pageNumber;
    public String path;
    public int position;
    public int rating;
    public int sortOrder;
    public String source;
    public int state;
    public String tag;
    public String title;
    public int type;
    public int views;
    public int width;

    /**
     * None of the int setters checks its value, so zero or negative page numbers, sizes, counts,
     * ratings or positions are stored exactly as given.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }
}

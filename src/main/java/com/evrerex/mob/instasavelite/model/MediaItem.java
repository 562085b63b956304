/*
 * Plain holder for one download: its source URL, caption, target file name and media type, kept in
 * public mutable fields that the constructor sets in argument order.
 */
package com.evrerex.mob.instasavelite.model;

/**
 * One media file to download: its URL, its file name and whether it is a photo (0) or a video (1).
 */
public class MediaItem {
    public String url;
    public String caption;
    public String fileName;
    public int mediaType;

    public MediaItem(String url, String caption, String fileName, int mediaType) {
        this.url = url;
        this.caption = caption;
        this.fileName = fileName;
        this.mediaType = mediaType;
    }
}

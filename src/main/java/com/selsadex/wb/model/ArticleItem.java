/*
 * Describes one ORMLite table row per article: a generated id, text fields, media addresses,
 * counts and paid flags as columns. Its photos and videos are not columns but two lazy foreign
 * collections, which ORMLite fills from the rows that point back at the article. DatabaseManager
 * adds these rows, lists them in id order and clears them after their children.
 */
package com.selsadex.wb.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;

/**
 * ORMLite-persisted article of the current section. Its photos and videos are the PhotoItem and
 * VideoItem rows whose articleItem points at it.
 */
public class ArticleItem implements Serializable {
    /**
     * Assigned by the database on insert; DatabaseManager sorts on it, so it follows insertion
     * order.
     */
    @DatabaseField( generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String displayTitle;

    /**
     * Stored as a plain text column.
     */
    @DatabaseField
    private String relatedPackage;

    @DatabaseField
    private String launchDate;

    /**
     * The article's own id kept as text; separate from the row id above.
     */
    @DatabaseField
    private String artilceId;

    @DatabaseField
    private String link;

    /**
     * Stored as a column; defaults to false until set.
     */
    @DatabaseField
    private boolean articlePaid;

    @DatabaseField
    private String body;

    @DatabaseField
    private String freeText;

    @DatabaseField
    private String commentCount;

    @DatabaseField
    private String author;

    @DatabaseField
    private String email;

    /**
     * The id text and the counts below are separate columns; setting one never updates another.
     */
    @DatabaseField
    private String movideoVideoIds;

    @DatabaseField
    private int movideoVideoCount;

    @DatabaseField
    private String movideoAudioIds;

    @DatabaseField
    private int movideoAudioCount;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String thumbnailCaption;

    /**
     * Stored as plain text like the thumbnail, in its own column.
     */
    @DatabaseField
    private String hiResImage;

    @DatabaseField
    private boolean galleryPaid;

    @DatabaseField
    private boolean videoPaid;

    /**
     * Read lazily, in the order the rows were added: each call on the collection queries the rows
     * that point at this item.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "id")
    private ForeignCollection<PhotoItem> photoList;

    /**
     * Lazy in the same way as photoList: each read queries the video rows that point at this item.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "id")
    private ForeignCollection<VideoItem> videoList;

    /**
     * ORMLite builds rows through a no-argument constructor, so this one must stay.
     */
    public ArticleItem() {
        // Sets no fields, so every column starts at its Java default until ORMLite or a setter
        // fills it.
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getRelatedPackage() {
        return relatedPackage;
    }

    public void setRelatedPackage(String relatedPackage) {
        this.relatedPackage = relatedPackage;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    /**
     * Gives the stored article id text, not the generated row id.
     */
    public String getArtilceId() {
        return artilceId;
    }

    public void setArtilceId(String artilceId) {
        this.artilceId = artilceId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isArticlePaid() {
        return articlePaid;
    }

    /**
     * Changes only this object; the row changes only when it is written through a DAO.
     */
    public void setArticlePaid(boolean articlePaid) {
        this.articlePaid = articlePaid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Stored as its own column, separate from body.
     */
    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMovideoVideoIds() {
        return movideoVideoIds;
    }

    public void setMovideoVideoIds(String movideoVideoIds) {
        this.movideoVideoIds = movideoVideoIds;
    }

    public int getMovideoVideoCount() {
        return movideoVideoCount;
    }

    public void setMovideoVideoCount(int movideoVideoCount) {
        this.movideoVideoCount = movideoVideoCount;
    }

    public String getMovideoAudioIds() {
        return movideoAudioIds;
    }

    public void setMovideoAudioIds(String movideoAudioIds) {
        this.movideoAudioIds = movideoAudioIds;
    }

    public int getMovideoAudioCount() {
        return movideoAudioCount;
    }

    public void setMovideoAudioCount(int movideoAudioCount) {
        this.movideoAudioCount = movideoAudioCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailCaption() {
        return thumbnailCaption;
    }

    public void setThumbnailCaption(String thumbnailCaption) {
        this.thumbnailCaption = thumbnailCaption;
    }

    public String getHiResImage() {
        return hiResImage;
    }

    public void setHiResImage(String hiResImage) {
        this.hiResImage = hiResImage;
    }

    public boolean isGalleryPaid() {
        return galleryPaid;
    }

    public void setGalleryPaid(boolean galleryPaid) {
        this.galleryPaid = galleryPaid;
    }

    public boolean isVideoPaid() {
        return videoPaid;
    }

    public void setVideoPaid(boolean videoPaid) {
        this.videoPaid = videoPaid;
    }

    /**
     * Only ORMLite assigns this, when it loads the row. On an object made with new it stays null,
     * and there is no setter.
     */
    public ForeignCollection<PhotoItem> getPhotoList() {
        return photoList;
    }

    /**
     * Null in the same cases as getPhotoList. A loaded collection queries the video rows each time
     * it is read.
     */
    public ForeignCollection<VideoItem> getVideoList() {
        return videoList;
    }
}

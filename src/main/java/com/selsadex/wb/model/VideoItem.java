/*
 * Holds one video's caption, image links and play link, plus a reference to its owning article;
 * there are no setters, so only the constructors and ORMLite write its fields.
 */
package com.selsadex.wb.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-persisted video that hangs off either an ArticleItem or a RelatedArtilceItem. Each
 * non-default constructor fills only one of the two references and leaves the other null.
 */
public class VideoItem implements Serializable {
    @DatabaseField( generatedId = true)
    private int id;

    @DatabaseField
    private String caption;

    @DatabaseField
    private String hiRes;

    @DatabaseField
    private String thumbnail;

    /**
     * The playable video address.
     */
    @DatabaseField
    private String link;

    /**
     * A foreign field stores only the owner's id in the row; foreignAutoRefresh makes ORMLite load
     * the whole owner when the video is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ArticleItem articleItem;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private RelatedArtilceItem relatedArticleItem;

    /**
     * ORMLite builds rows through a no-argument constructor, so this one must stay.
     */
    public VideoItem() {
        super();
    }

    /**
     * The owner's generated id is what gets saved with this video, so the owner needs to be
     * inserted before the video.
     */
    public VideoItem(ArticleItem articleItem, String caption, String hiRes, String thumbnail, String link) {
        super();
        this.articleItem = articleItem;
        this.caption = caption;
        this.hiRes = hiRes;
        this.thumbnail = thumbnail;
        this.link = link;
    }

    public VideoItem(RelatedArtilceItem relatedArticleItem, String caption, String hiRes, String thumbnail, String link) {
        super();
        this.relatedArticleItem = relatedArticleItem;
        this.caption = caption;
        this.hiRes = hiRes;
        this.thumbnail = thumbnail;
        this.link = link;
    }

    public String getCaption() {
        return caption;
    }

    public String getHiRes() {
        return hiRes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }
}

/*
 * Holds one image of an article as an ORMLite table row: a generated integer key, a caption, a
 * hi-res value and a foreign reference to either an ArticleItem or a RelatedArtilceItem. Each
 * argument constructor fills only one of the two references and leaves the other null. The
 * no-argument constructor lets ORMLite build rows when reading.
 */
package com.selsadex.wb.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    /**
     * Assigned by the database on insert, so a new object holds 0 until it has been created
     * through a DAO.
     */
    @DatabaseField( generatedId = true)
    private int id;

    @DatabaseField
    private String caption;

    @DatabaseField
    private String hiRes;

    /**
     * Stored as the referenced row's id; foreignAutoRefresh makes ORMLite load the whole
     * referenced row whenever a PhotoItem is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ArticleItem articleItem;
    
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private RelatedArtilceItem relatedArticleItem;

    public PhotoItem() {
        super();
    }

    public PhotoItem(ArticleItem articleItem, String caption, String hiRes) {
        super();
        this.articleItem = articleItem;
        this.caption = caption;
        this.hiRes = hiRes;
    }
    
    public PhotoItem(RelatedArtilceItem relatedArticleItem,String caption,String hiRes){
    	super();
    	this.relatedArticleItem = relatedArticleItem;
    	this.caption = caption;
    	this.hiRes = hiRes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getHiRes() {
        return hiRes;
    }

    public void setHiRes(String hiRes) {
        this.hiRes = hiRes;
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }
}

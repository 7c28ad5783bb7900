/*
 * Carries one article's text, media addresses, counts and paid flags through plain getters and
 * setters. ArrayList and HashMap are both Serializable, so a whole article, including its image
 * and video maps, can be passed between screens as one value.
 */
package com.selsadex.wb.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain Serializable article of the photo and video lists; it is never stored in the
 * database. Images hold maps with the keys HIRES and CAPTION, videos maps with THUMBNAIL, HIRES,
 * CAPTION and VIDEO_LINK.
 */
public class Article implements Serializable {
	private String title;
	private String displayTitle;
	/**
	 * Kept as the text it arrived in; it is not parsed into a date.
	 */
	private String launchDate;
	private String artilceId;
	private String link;
	private String body;
	/**
	 * Stored as text, not a number.
	 */
	private String commentCount;
	private String author;
	private String email;
	private String thumbnail;
	private String thumbnailCaption;
	private String hiResImage;
	/**
	 * Each map describes one image with the keys given above. getImages returns this same list, so
	 * changes made by a caller show up in the article.
	 */
	private ArrayList<HashMap<String, String>> images;
	/**
	 * Each map describes one video with the keys given above, and is shared with callers the same
	 * way as images.
	 */
	private ArrayList<HashMap<String, String>> videos;
	/**
	 * The id text and the video count below are separate fields; setting one never changes the
	 * other.
	 */
	private String movideoVideoIds;
	private int movideoVideoCount;
	private int movideoAudioCount;
	/**
	 * The two paid flags default to false until they are set.
	 */
	private boolean videoPaid;
	private boolean galleryPaid;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	public String getLaunchDate() {
		return launchDate;
	}
	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}
	public void setArtilceId(String artilceId) {
		this.artilceId = artilceId;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setThumbnailCaption(String thumbnailCaption) {
		this.thumbnailCaption = thumbnailCaption;
	}
	public void setHiResImage(String hiResImage) {
		this.hiResImage = hiResImage;
	}
	public ArrayList<HashMap<String, String>> getImages() {
		return images;
	}
	public void setImages(ArrayList<HashMap<String, String>> images) {
		this.images = images;
	}
	public ArrayList<HashMap<String, String>> getVideos() {
		return videos;
	}
	public void setVideos(ArrayList<HashMap<String, String>> videos) {
		this.videos = videos;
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
	public int getMovideoAudioCount() {
		return movideoAudioCount;
	}
	public boolean isVideoPaid() {
		return videoPaid;
	}
	public void setVideoPaid(boolean videoPaid) {
		this.videoPaid = videoPaid;
	}
	public boolean isGalleryPaid() {
		return galleryPaid;
	}
	public void setGalleryPaid(boolean galleryPaid) {
		this.galleryPaid = galleryPaid;
	}
}

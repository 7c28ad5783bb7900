/*
 * Checks, under Robolectric, that DatabaseManager reads articles back in insertion order with each
 * article holding only its own photos and videos. It also checks that deleting articles and
 * deleting related articles each empty their own section and leave the other alone. setUp calls
 * TestSupport.reset before initializing the singleton. A separate DatabaseHelper counts photo and
 * video rows directly, since the manager calls used here return only articles.
 */
package com.selsadex.wb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsadex.TestSupport;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)

public class DatabaseManagerTest {
	private DatabaseManager db;
	private DatabaseHelper helper;

	@Before
	public void setUp() throws Exception {
		// The sizes asserted below, such as three articles after three inserts, hold only if no
		// rows remain from an earlier test.
		TestSupport.reset();
		DatabaseManager.init(RuntimeEnvironment.getApplication());
		db = DatabaseManager.getInstance();
		// This second helper reads the same tables as db, as the counts after the deletes show; it
		// is used only for countOf on the photo and video DAOs.
		helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Stores an article with just a title and returns that same object, so photos and videos can
	 * be linked to it.
	 */
	private ArticleItem article(String title) {
		ArticleItem item = new ArticleItem();
		item.setTitle(title);
		db.addArticleItem(item);
		return item;
	}

	@Test
	public void itemsPhotosAndVideosReadBackInInsertionOrder() {
		ArticleItem first = article("first");
		db.addArticleItem(new ArticleItem()); // placeholder row, all fields null
		ArticleItem second = article("second");
		db.addPhotoItem(new PhotoItem(first, "p1", "p1.jpg"));
		db.addVideoItem(new VideoItem(second, "v1", "v1.jpg", "v1t.jpg", "v1.mp4"));
		db.addPhotoItem(new PhotoItem(first, "p2", "p2.jpg"));
		db.addVideoItem(new VideoItem(second, "v2", "v2.jpg", "v2t.jpg", "v2.mp4"));

		List<ArticleItem> list = db.getAllArticleItem();
		assertEquals(3, list.size());
		assertEquals("first", list.get(0).getTitle());
		// The untitled row comes back between the two titled ones, so order follows insertion, not
		// title.
		assertNull(list.get(1).getTitle());
		assertEquals("second", list.get(2).getTitle());
		// Removing from the returned list must leave the stored rows alone: a fresh query still
		// finds all three.
		list.remove(1);
		assertEquals(3, db.getAllArticleItem().size());

		// After the removal, index 0 is still "first" and index 1 is now "second".
		Iterator<PhotoItem> photos = list.get(0).getPhotoList().iterator();
		assertEquals("p1", photos.next().getCaption());
		assertEquals("p2", photos.next().getCaption());
		// "first" got none of the videos, although they were added between its two photos, so
		// media stays with the article it was built with.
		assertEquals(0, list.get(0).getVideoList().size());
		Iterator<VideoItem> videos = list.get(1).getVideoList().iterator();
		assertEquals("v1.mp4", videos.next().getLink());
		VideoItem video = videos.next();
		assertEquals("v2", video.getCaption());
		assertEquals("v2.jpg", video.getHiRes());
		assertEquals("v2t.jpg", video.getThumbnail());
	}

	@Test
	public void deleteEmptiesTheSectionAndItsPhotosAndVideos() throws Exception {
		ArticleItem item = article("one");
		db.addPhotoItem(new PhotoItem(item, "p", "p.jpg"));
		db.addVideoItem(new VideoItem(item, "v", "v.jpg", "vt.jpg", "v.mp4"));
		// The related article with its own photo shows that deleting articles spares photos
		// belonging to the related section.
		RelatedArtilceItem related = new RelatedArtilceItem();
		related.setTitle("related");
		db.addRelatedArticleItem(related);
		db.addPhotoItem(new PhotoItem(related, "rp", "rp.jpg"));

		db.deleteArticleList();
		assertTrue(db.getAllArticleItem().isEmpty());
		// Of the two photos only "rp" survives. The one video belonged to the deleted article and
		// is gone.
		assertEquals(1, helper.getPhotoDao().countOf());
		assertEquals(0, helper.getVideoDao().countOf());
		assertEquals("related", db.getRelatedArticles().get(0).getTitle());
		assertEquals("rp", db.getRelatedArticles().get(0).getPhotoList().iterator().next().getCaption());

		db.deleteRelatedArtilceList();
		assertTrue(db.getRelatedArticles().isEmpty());
		// Deleting related articles removes the last photo too, leaving both sections empty.
		assertEquals(0, helper.getPhotoDao().countOf());

		// Inserting after both deletes still works, and the count starts again from empty.
		article("again");
		assertEquals(1, db.getAllArticleItem().size());
	}
}

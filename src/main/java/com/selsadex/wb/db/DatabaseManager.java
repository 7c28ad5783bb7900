/*
 * Wraps DatabaseHelper's ORMLite DAOs in one process-wide instance: init builds it, getInstance
 * hands it out, and the instance methods read, add and clear rows. Each read gives a fresh list
 * sorted by ascending id. All writes and deletes go through three generic helpers, which do
 * nothing when the helper gives a null DAO. Both delete methods remove the photo and video rows
 * before the article rows that own them.
 */
package com.selsadex.wb.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.model.VideoItem;
import com.selsadex.wb.model.Zodiac;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single access point to the local article cache over DatabaseHelper's DAOs. Screens and
 * background tasks call it at the same time, so every method holds the lock of the one instance.
 * A failed query is logged and gives an empty list; a failed write is logged and skipped.
 */
public class DatabaseManager {

    /**
     * Static and shared by all callers; it is replaced only by init.
     */
    private static DatabaseManager instance;

    /**
     * Always the application context, compared by identity in init to decide whether to rebuild.
     */
    private final Context context;
    private final DatabaseHelper helper;

    /**
     * Private, so init is the only place an instance is made.
     */
    private DatabaseManager(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
    }

    /**
     * Called by every screen before use. Later calls keep the instance as long as the application
     * is the same one.
     */
    public static synchronized void init(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        // If a screen of the same application calls this again, the instance is kept. A different
        // application context, as in a new process, gets a new instance with its own helper.
        if (null == instance || instance.context != appContext) {
            instance = new DatabaseManager(appContext);
        }
    }

    /**
     * Null until init has run.
     */
    public static synchronized DatabaseManager getInstance() {
        // Returns whatever init last stored, so a caller that runs before any init gets null.
        return instance;
    }

    /**
     * A new list on each call, in the order the rows were added; callers may remove from it.
     */
    public synchronized List<ArticleItem> getAllArticleItem() {
        List<ArticleItem> list = new ArrayList<ArticleItem>();
        Dao<ArticleItem, Integer> dao = helper.getArticleItemDao();
        if (null != dao) {
            try {
                // Ids are generated on insert, so ascending id is the order the rows were added.
                list.addAll(dao.queryBuilder().orderBy("id", true).query());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * A new list on each call, in the order the rows were added.
     */
    public synchronized List<RelatedArtilceItem> getRelatedArticles() {
        List<RelatedArtilceItem> list = new ArrayList<RelatedArtilceItem>();
        Dao<RelatedArtilceItem, Integer> dao = helper.getRelatedArticlesDao();
        if (null != dao) {
            try {
                list.addAll(dao.queryBuilder().orderBy("id", true).query());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public synchronized void addArticleItem(ArticleItem articleItem) {
        // Each call adds a new row; nothing here checks for an existing article with the same
        // fields.
        create(helper.getArticleItemDao(), articleItem);
    }

    public synchronized void addRelatedArticleItem(RelatedArtilceItem relatedArtilceItem) {
        create(helper.getRelatedArticlesDao(), relatedArtilceItem);
    }

    public synchronized void addPhotoItem(PhotoItem photoItem) {
        create(helper.getPhotoDao(), photoItem);
    }

    public synchronized void addVideoItem(VideoItem videoItem) {
        create(helper.getVideoDao(), videoItem);
    }

    public synchronized void addHoroscope(Horoscope horoscope) {
        create(helper.getHoroscopeDao(), horoscope);
    }

    public synchronized void addZodiac(Zodiac zodiac) {
        create(helper.getZodiacDao(), zodiac);
    }

    /**
     * Empties the section: every ArticleItem and the photos and videos that belong to one.
     */
    public synchronized void deleteArticleList() {
        // Children go first, while their owner rows still exist. Every photo and video that points
        // at any ArticleItem is removed, not only those of one article.
        deleteOwned(helper.getPhotoDao(), "articleItem_id");
        deleteOwned(helper.getVideoDao(), "articleItem_id");
        deleteAll(helper.getArticleItemDao());
    }

    /**
     * Empties the related articles and the photos and videos that belong to one.
     */
    public synchronized void deleteRelatedArtilceList() {
        // Photos and videos owned only by an ArticleItem keep their links and survive this call.
        deleteOwned(helper.getPhotoDao(), "relatedArticleItem_id");
        deleteOwned(helper.getVideoDao(), "relatedArticleItem_id");
        deleteAll(helper.getRelatedArticlesDao());
    }

    /**
     * A null DAO is skipped silently, and a failed insert is only printed, so callers never see an
     * error.
     */
    private <T> void create(Dao<T, Integer> dao, T item) {
        if (null != dao) {
            try {
                dao.create(item);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the rows whose foreign column ownerColumn is set.
     */
    private <T> void deleteOwned(Dao<T, Integer> dao, String ownerColumn) {
        if (null != dao) {
            try {
                DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
                // Matches on the owner link column being set. For example, a photo linked only to
                // a related article has an empty articleItem_id, so deleting the article list
                // keeps it.
                deleteBuilder.where().isNotNull(ownerColumn);
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private <T> void deleteAll(Dao<T, Integer> dao) {
        if (null != dao) {
            try {
                // A delete builder with no where clause removes every row of the table.
                dao.deleteBuilder().delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}

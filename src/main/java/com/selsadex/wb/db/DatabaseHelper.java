/*
 * Manages the on-device SQLite database through OrmLite. It creates the tables for the news,
 * media, horoscope and zodiac model classes when the database file is first made. It drops and
 * rebuilds them when the stored schema version is older than the declared one. It hands out DAOs
 * built lazily, one per model class. Callers reach the tables only through the getter methods,
 * each of which caches its DAO in a field so later calls reuse it.
 */
package com.selsadex.wb.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.model.VideoItem;
import com.selsadex.wb.model.Zodiac;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "wanbao.db";

    /**
     * Raising this number makes the framework call onUpgrade on devices holding an older database,
     * which wipes every cached row, so it has to change whenever a listed model's table layout
     * changes.
     */
    private static final int DATABASE_VERSION = 14;


    /**
     * DAO cache fields: each starts null and is filled on the first call to its getter, and it
     * stays null for as long as creation keeps failing.
     */
    private Dao<ArticleItem, Integer> articleItemDao = null;
    private Dao<PhotoItem, Integer> photoItemDao = null;
    private Dao<VideoItem, Integer> videoItemDao = null;

    private Dao<Horoscope, Integer> horoscopeDao = null;
    private Dao<RelatedArtilceItem, Integer> relatedArticleDao = null;
    private Dao<Zodiac, Integer> zodiacDao = null;
    private Dao<Article, Integer> articleDao = null;


    /**
     * The null cursor factory leaves cursor creation to the default SQLite implementation.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        // Creates only the six tables listed; createTableIfNotExists makes a repeated call
        // harmless. The first failing call ends the block, so any tables after it in the list are
        // not created.
        try {
            TableUtils.createTableIfNotExists(connectionSource, ArticleItem.class);
            TableUtils.createTableIfNotExists(connectionSource, PhotoItem.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoItem.class);
            TableUtils.createTableIfNotExists(connectionSource, Horoscope.class);
            TableUtils.createTableIfNotExists(connectionSource, Zodiac.class);
            TableUtils.createTableIfNotExists(connectionSource, RelatedArtilceItem.class);
        } catch (SQLException e) {
            // An Android SQLException is logged and rethrown unchecked, which aborts opening the
            // database.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            // A java.sql.SQLException is only printed, so onCreate returns normally and opening
            // continues.
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // Drops and recreates all tables; cached data is discarded
        try {
            // The true flag makes dropTable ignore errors, so a table absent from an older schema
            // does not stop the upgrade.
            TableUtils.dropTable(connectionSource, ArticleItem.class, true);
            TableUtils.dropTable(connectionSource, PhotoItem.class, true);
            TableUtils.dropTable(connectionSource, VideoItem.class, true);
            TableUtils.dropTable(connectionSource, RelatedArtilceItem.class, true);
            TableUtils.dropTable(connectionSource, Horoscope.class, true);
            TableUtils.dropTable(connectionSource, Zodiac.class, true);
            // Recreation starts only after every drop has run, in the same order as onCreate. If
            // any call throws, the remaining steps are skipped and the error is only logged, so
            // opening still proceeds.
            TableUtils.createTableIfNotExists(connectionSource, ArticleItem.class);
            TableUtils.createTableIfNotExists(connectionSource, PhotoItem.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoItem.class);
            TableUtils.createTableIfNotExists(connectionSource, RelatedArtilceItem.class);
            TableUtils.createTableIfNotExists(connectionSource, Horoscope.class);
            TableUtils.createTableIfNotExists(connectionSource, Zodiac.class);
            Log.d("OnUpgrade", "Database updated");
        } catch (java.sql.SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't update database", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached DAO or builds it with getDao. On failure the stack trace is printed and
     * null is returned, and the next call tries again because the field is still null.
     */
    public Dao<ArticleItem, Integer> getArticleItemDao() {
        if (null == articleItemDao) {
            try {
                articleItemDao = getDao(ArticleItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return articleItemDao;
    }

    /**
     * Follows the same lazy pattern as getArticleItemDao, so callers must handle a null return.
     */
    public Dao<Article, Integer> getArticleDao() {
        if (null == articleDao) {
            try {
                articleDao = getDao(Article.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return articleDao;
    }

    public Dao<RelatedArtilceItem, Integer> getRelatedArticlesDao() {
        if (null == relatedArticleDao) {
            try {
                relatedArticleDao = getDao(RelatedArtilceItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return relatedArticleDao;
    }

    public Dao<Horoscope, Integer> getHoroscopeDao() {
        if (null == horoscopeDao) {
            try {
                horoscopeDao = getDao(Horoscope.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return horoscopeDao;
    }

    public Dao<Zodiac, Integer> getZodiacDao() {
        if (null == zodiacDao) {
            try {
                zodiacDao = getDao(Zodiac.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return zodiacDao;
    }

    public Dao<PhotoItem, Integer> getPhotoDao() {
        if (null == photoItemDao) {
            try {
                photoItemDao = getDao(PhotoItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return photoItemDao;
    }

    public Dao<VideoItem, Integer> getVideoDao() {
        if (null == videoItemDao) {
            try {
                videoItemDao = getDao(VideoItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return videoItemDao;
    }
}

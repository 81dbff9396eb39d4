/*
 * Caches JSON text in a SQLite table keyed by a version string, one row per version. setJson
 * replaces any row with the same key, and getJson returns null when none exists. All access goes
 * through the one shared instance from getInstance.
 */
package com.vallelia.news.splashlibrary.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Keeps the last splash config JSON per app version. */
class CacheHelper private constructor(
    context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (version TEXT PRIMARY KEY, json TEXT)")
    }

    /**
     * An upgrade drops every cached row and recreates the empty table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    fun setJson(json: String, version: String) {
        val values = ContentValues()
        values.put("version", version)
        values.put("json", json)
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * use closes the cursor even if reading fails.
     */
    fun getJson(version: String): String? =
        readableDatabase.query(TABLE, arrayOf("json"), "version = ?", arrayOf(version), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    fun dbClose() = close()

    companion object {
        const val DBNAME = "splash_cache.db"
        const val SQLVERSION = 1
        private const val TABLE = "splash_cache"
        private var instance: CacheHelper? = null

        // Only the first call's arguments build the helper; later calls get that instance back
        // whatever name or version they pass.
        @Synchronized
        fun getInstance(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) =
            instance ?: CacheHelper(context, name, factory, version).also { instance = it }
    }
}

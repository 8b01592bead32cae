/*
 * insertHistoryItem writes the five values of a ResultHistoryTableBean as one row.
 * queryHistoryByType reads the rows of one type back into beans. onCreate makes the table the
 * first time the database file is opened. SQLite assigns id, and it is never read into a bean.
 */
package com.syromex.camera.model.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The history of recognitions, one row a result, in SQLite.
 */
class ResultHistoryDao(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "result_history.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE result_history (id INTEGER PRIMARY KEY AUTOINCREMENT, local_path TEXT, " +
                    "title TEXT, type INTEGER, result TEXT, time INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertHistoryItem(bean: ResultHistoryTableBean) {
        writableDatabase.insert("result_history", null, ContentValues().apply {
            put("local_path", bean.localPath)
            put("title", bean.title)
            put("type", bean.type)
            put("result", bean.result)
            put("time", bean.time)
        })
    }

    /**
     * The records of one type, newest first.
     */
    fun queryHistoryByType(type: Int): List<ResultHistoryTableBean> {
        val list = ArrayList<ResultHistoryTableBean>()
        // Ties on time go to the higher id, that is, the later insert: rows with time 2000 and ids
        // 3 and 5 come back as 5, then 3.
        readableDatabase.query(
            "result_history", arrayOf("local_path", "title", "type", "result", "time"),
            "type = ?", arrayOf(type.toString()), null, null, "time DESC, id DESC"
        ).use {
            while (it.moveToNext()) {
                list.add(ResultHistoryTableBean().apply {
                    // The column indexes follow the projection order above; the two must change
                    // together.
                    localPath = it.getString(0)
                    title = it.getString(1)
                    this.type = it.getInt(2)
                    result = it.getString(3)
                    time = it.getLong(4)
                })
            }
        }
        return list
    }
}

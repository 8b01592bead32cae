package com.syromex.camera.model.db

/**
 * One saved recognition: the picture's path, the category's title and type, the answer's JSON and
 * the time in milliseconds.
 */
class ResultHistoryTableBean {
    /**
     * The defaults let a bean be made empty and filled one field at a time.
     */
    var localPath: String = ""
    var title: String = ""
    var type: Int = 0
    var result: String = ""
    var time: Long = 0
}

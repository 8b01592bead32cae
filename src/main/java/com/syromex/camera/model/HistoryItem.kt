package com.syromex.camera.model

/**
 * One category tile: its picture, its name and the record type it lists.
 */
data class HistoryItem(val icon: Int, val name: String, val type: Int)

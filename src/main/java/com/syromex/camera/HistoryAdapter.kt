/*
 * Adapts a list of ResultHistoryTableBean records to a RecyclerView. Each row inflates
 * item_history into a HistoryHolder, and binding passes the record at that position to setData.
 * The row count follows list.size.
 */
package com.syromex.camera

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syromex.camera.model.db.ResultHistoryTableBean

class HistoryAdapter(var list: List<ResultHistoryTableBean>) : RecyclerView.Adapter<HistoryHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        return HistoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.setData(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}

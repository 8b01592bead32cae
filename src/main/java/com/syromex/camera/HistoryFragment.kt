/*
 * Shows a two-column grid of fixed document categories. Tapping a category opens ResultHistoryAct
 * with that category's type number and name. After the view is created, initView attaches a
 * GridLayoutManager and the nested adapter to rv_list. The nested holder loads each category's
 * drawable with Glide and builds the launch intent in its click listener.
 */
package com.syromex.camera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syromex.camera.model.HistoryItem

class HistoryFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragmnet_history_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * The order of HISTORY_LIST is the order of the grid. Because it lives in the companion, every
     * fragment instance shares it.
     */
    companion object {
        /**
         * The number is passed on as RESULT_TYPE.
         */
        val HISTORY_LIST: List<HistoryItem> = mutableListOf(
            HistoryItem(R.drawable.img_cate_word, "word文档", 17),
            HistoryItem(R.drawable.img_cate_excel, "excel表格", 11),
            HistoryItem(R.drawable.img_cate_ppt, "ppt", 12),
            HistoryItem(R.drawable.img_cate_id, "身份证", 2),
            HistoryItem(R.drawable.img_cate_passport, "护照", 16),
            HistoryItem(R.drawable.img_cate_drive, "驾驶证", 7),
            HistoryItem(R.drawable.img_cate_student, "学生证", 6),
            HistoryItem(R.drawable.img_cate_booklet, "户口本", 13),
            HistoryItem(R.drawable.img_cate_car, "行驶证", 15),
            HistoryItem(R.drawable.img_cate_bank, "银行卡", 1),
            HistoryItem(R.drawable.img_cate_prop, "房产证", 14),
        )
    }

    private fun initView(view: View) {
        // requireView returns the view that onCreateView produced. Calling this before that point
        // would throw.
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            GridLayoutManager(view.context, 2)
        // Inside this class, this name resolves to the nested HistoryAdapter, not the top-level
        // class in the same package.
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = HistoryAdapter(HISTORY_LIST)
    }

    class HistoryAdapter(var list: List<HistoryItem>) : RecyclerView.Adapter<HistoryHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
            return HistoryHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_new_history, parent, false)
            )
        }

        override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
            // Rows bind straight from HISTORY_LIST, so positions run from 0 to 10 across its 11
            // entries.
            holder.setData(HISTORY_LIST[position])
        }

        override fun getItemCount(): Int {
            return HISTORY_LIST.size
        }
    }

    class HistoryHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun setData(item: HistoryItem) {
            // The resource id is first turned into a Drawable, which Glide then loads into
            // iv_cover.
            Glide.with(view).load(
                ContextCompat.getDrawable(
                    view.context,
                    item.icon
                )
            ).into(view.findViewById<ImageView>(R.id.iv_cover))
            // The listener is set again on every bind, so a recycled holder opens the category it
            // currently shows.
            view.setOnClickListener {
                ContextCompat.startActivity(
                    it.context,
                    Intent(it.context, ResultHistoryAct::class.java).apply {
                        putExtra(ResultHistoryAct.RESULT_TYPE, item.type)
                        putExtra(ResultHistoryAct.RESULT_TITLE, item.name)
                    },
                    null
                )
            }
        }
    }
}

/*
 * Feeds a ListView with suggestion strings. setItemDatas replaces the whole list and notifies the
 * view, and getView binds one string into each new or recycled row.
 */
package com.bx.browser.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bx.browser.R

/**
 * Live suggestions from the suggestion server. Rows only show the text: clicks go to the
 * ListView's item listener.
 */
class SuggestionAdapter2(private val mContext: Context) : BaseAdapter() {
    private var itemDatas: List<String> = ArrayList()

    /**
     * Keeps the given list by reference, so the adapter shows whatever that list holds at the next
     * redraw.
     */
    fun setItemDatas(list: List<String>) {
        itemDatas = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = itemDatas.size

    override fun getItem(position: Int): String = itemDatas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given; a new row is inflated with attachToRoot false because the
        // ListView adds it itself.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.suggestion_item, parent, false)
        view.findViewById<TextView>(R.id.text1).text = getItem(position)
        // Hidden on every bind, so each row shows only the suggestion string.
        view.findViewById<TextView>(R.id.text2).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvAction).visibility = View.GONE
        return view
    }
}

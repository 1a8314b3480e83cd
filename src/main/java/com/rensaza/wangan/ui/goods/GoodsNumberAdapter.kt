/*
 * Edits a list of number strings, one EditText per row with a delete icon, and writes each edit
 * straight back into the adapter's data. convert attaches a fresh watcher on every bind. The
 * delete icon removes its row, and an input filter blocks commas and question marks.
 */
package com.rensaza.wangan.ui.goods

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R

import java.util.regex.Pattern

class GoodsNumberAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_number_add) {

    private val speChat = "[,?，？]"

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null || item == null) return
        val iv = helper.getView<ImageView>(R.id.iv_delete)
        val et = helper.getView<EditText>(R.id.et_number)
        (et.tag as? TextWatcher)?.let { et.removeTextChangedListener(it) }
        et.setText(item)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The position is read when the text changes, minus the header count, to get the
                // data index. Indices outside the data are ignored.
                val pos = helper.adapterPosition - headerLayoutCount
                if (pos in data.indices) data[pos] = s?.toString() ?: ""
            }
        }
        et.addTextChangedListener(watcher)
        et.tag = watcher
        iv.tag = helper.adapterPosition
        iv.setOnClickListener {
            val position = it.tag.toString().toIntOrNull()
            helper.itemView.clearFocus()
            et.clearFocus()
            position?.run { remove(position) }
        }

        et.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            source?.run {
                when {
                    // Empty input, as with deletions, is kept unchanged. Any chunk that contains a
                    // blocked character is dropped whole, so pasting "12,34" inserts nothing.
                    source.isEmpty() -> null
                    Pattern.compile(speChat).matcher(source.toString())
                        .find() -> ""
                    else -> return@InputFilter source
                }
            }
        })
    }
}

/*
 * Feeds a fast-scroll RecyclerView with a mixed list of ICD entries and separator headers,
 * choosing the view type, holder, row height and section letter for each position from the entry's
 * subtype. The fragment supplies the rows through setItems, together with the search text and
 * additional codes, which are lateinit and must be set before the first ICD row binds. A click on
 * an ICD row travels from IcdViewHolder.onClick through the ItemClickForwarder set at bind time to
 * the onItemClick callback. Binding formats the code, optionally appends the upper-cased
 * additional codes, and highlights each search word in the code, description and translation.
 */
package de.tk.icdapp.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import de.tk.apps.android.icd.R
import de.tk.icdapp.ContentTrenner
import de.tk.icdapp.extensions.getIcdCode
import de.tk.icdapp.extensions.highlightMultipleSearchstrings
import de.tk.icdapp.list.IcdCodeFormat.formatIcdCode

/**
 * Forwarders are created only for IcdEntry items, so in the code shown the callback receives an
 * IcdEntry.
 */
class SearchResultAdapter(val onItemClick: (ListEntry.IcdEntry?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter<RecyclerView.ViewHolder> {

    /**
     * Appended to every ICD row when non-empty. An empty array keeps the full search text for
     * highlighting.
     */
    lateinit var zusatzkennzeichen: Array<String>

    lateinit var searchtext: String
    /**
     * Stays null until setItems is called, and a null list counts as zero rows.
     */
    private var items: List<ListEntry>? = null

    companion object {
        private const val VIEW_TYPE_ICD_ITEM = 0
        private const val VIEW_TYPE_TRENNER = 1
    }

    /**
     * An unknown item gets -1. onCreateViewHolder() then builds a TrennerViewHolder for it, as it does for any type
     * other than 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        return when (item) {
            is ListEntry.IcdEntry -> VIEW_TYPE_ICD_ITEM
            is ListEntry.SeparatorEntry -> VIEW_TYPE_TRENNER
            else -> -1
        }
    }

    fun setItems(newItems: List<ListEntry>?) {
        items = newItems
        // Every row is rebound; no diffing takes place.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ICD_ITEM) {
            IcdViewHolder(parent.context)
        } else {
            TrennerViewHolder(parent.context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (item != null) {
            when (holder) {
                is IcdViewHolder -> {
                    val icdEntry = item as? ListEntry.IcdEntry
                    if (icdEntry != null) {
                        holder.bind(icdEntry, searchtext, zusatzkennzeichen)
                        // A new forwarder is created on each bind and captures the current item,
                        // so a recycled holder forwards the entry it now shows.
                        holder.itemClickListener = ItemClickForwarder(item, position, holder)
                    }
                }
                is TrennerViewHolder -> {
                    val separatorEntry = item as? ListEntry.SeparatorEntry
                    if (separatorEntry != null) {
                        holder.bind(separatorEntry)
                    }
                }
            }
        }
    }

    override fun getSectionName(position: Int): String {
        val item = items?.get(position)
        val text = when (item) {
            is ListEntry.IcdEntry -> item.code
            is ListEntry.SeparatorEntry -> item.text
            else -> return "#"
        }
        // Only the first character is used, so a code such as "A09.0" gives the section "A".
        return text.first().toString()
    }

    private inner class ItemClickForwarder(private val item: ListEntry, position: Int, viewHolder: RecyclerView.ViewHolder) : ItemClickListener {

        override fun onItemClick(view: View, position: Int) {
            // The position passed in is ignored; the item captured at bind time is what gets
            // forwarded.
            onItemClick.invoke(item as? ListEntry.IcdEntry)
        }
    }

    class TrennerViewHolder private constructor(private val trennerView: ContentTrenner) : RecyclerView.ViewHolder(trennerView) {

        /**
         * Builds its own ContentTrenner, so callers pass only a context.
         */
        constructor(context: Context) : this(ContentTrenner(context))

        fun bind(trenner: ListEntry.SeparatorEntry) {
            trennerView.text = trenner.text
        }
    }

    /**
     * VIEW_TYPE_ICD_ITEM gets list_item_height. Any other value gets list_item_header_height.
     */
    override fun getViewTypeHeight(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, viewType: Int): Int {
        return if (viewType == VIEW_TYPE_ICD_ITEM) {
            // The fast scroller uses these fixed per-type heights to work out scroll positions
            // without measuring rows.
            recyclerView.resources.getDimensionPixelSize(R.dimen.list_item_height)
        } else {
            recyclerView.resources.getDimensionPixelSize(R.dimen.list_item_header_height)
        }
    }

    class IcdViewHolder private constructor(private val icdView: IcdItemView) : RecyclerView.ViewHolder(icdView), View.OnClickListener {

        lateinit var itemClickListener: ItemClickListener

        init {
            itemView.setOnClickListener(this)
        }

        constructor(context: Context) : this(IcdItemView(context))

        override fun onClick(v: View) {
            // itemClickListener is lateinit and is assigned in onBindViewHolder.
            itemClickListener.onItemClick(v, adapterPosition)
        }

        @SuppressLint("DefaultLocale")
        fun bind(icd: ListEntry.IcdEntry, searchString: String, zusatzkennzeichen: Array<String>) {
            var code = formatIcdCode(icd.code)
            // With additional codes, they are appended to the shown code and only the extracted code is highlighted
            val intelligentSearchString = if (zusatzkennzeichen.isNotEmpty()) {
                code += " - "
                zusatzkennzeichen.forEach { kennzeichen ->
                    code += kennzeichen.toUpperCase()
                }
                searchString.getIcdCode()
            } else {
                searchString
            }
            // The text is split on single spaces and each word is highlighted separately; "akute
            // bronchitis" becomes ["akute", "bronchitis"], and consecutive spaces leave empty
            // entries.
            val zeichenarray = intelligentSearchString.split(" ").map { it.trim() }.toTypedArray()
            icdView.setPrimaerdaten(code.highlightMultipleSearchstrings(zeichenarray, icdView.context))
            icdView.setSekundaerdaten(icd.description.highlightMultipleSearchstrings(zeichenarray, icdView.context))
            icdView.setTertiaerdaten(icd.translation.highlightMultipleSearchstrings(zeichenarray, icdView.context))
        }
    }


}

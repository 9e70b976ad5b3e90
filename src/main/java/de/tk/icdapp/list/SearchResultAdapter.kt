package de.tk.icdapp.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import de.tk.apps.android.icd.R
import de.tk.icdapp.ContentTrenner
import de.tk.icdapp.extensions.TextHighlighter

/**
 * A null item list counts as empty, with 0 rows.
 */
class SearchResultAdapter(val onItemClick: (ListItem.IcdItem?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollRecyclerView.e, FastScrollRecyclerView.b {

    /**
     * Both lateinit fields must be set before the first bind. Otherwise binding throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zusatzkennzeichen: Array<String>

    lateinit var searchtext: String
    private var items: List<ListItem>? = null

    companion object {
        private const val VIEW_TYPE_ICD_ITEM = 0
        private const val VIEW_TYPE_TRENNER = 1
    }

    /**
     * An unknown item gets -1. b() then builds a TrennerViewHolder for it, as it does for any type
     * other than 0.
     */
    override fun c(position: Int): Int {
        val item = items?.get(position)
        return when (item) {
            is ListItem.IcdItem -> VIEW_TYPE_ICD_ITEM
            is ListItem.HeaderItem -> VIEW_TYPE_TRENNER
            else -> -1
        }
    }

    fun setItems(items2: List<ListItem>?) {
        items = items2
        notifyDataSetChanged()
    }

    override fun a(): Int {
        return items?.size ?: 0
    }

    override fun b(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ICD_ITEM) {
            IcdViewHolder(parent.context)
        } else {
            TrennerViewHolder(parent.context)
        }
    }

    override fun b(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        // If the holder and item types do not match, the row is left with its previous content.
        if (item != null) {
            when (holder) {
                is IcdViewHolder -> {
                    val item2 = item as? ListItem.IcdItem
                    if (item2 != null) {
                        holder.bind(item2, searchtext, zusatzkennzeichen)
                        // Holders are recycled, so the listener is replaced on every bind. A click
                        // always reports the item from the latest bind.
                        holder.itemClickListener = ItemClickForwarder(item, position, holder)
                    }
                }
                is TrennerViewHolder -> {
                    val item2 = item as? ListItem.HeaderItem
                    if (item2 != null) {
                        holder.bind(item2)
                    }
                }
            }
        }
    }

    /**
     * The section label is the first character of the code or header text, or "#" for a missing
     * item. An empty string makes first() throw.
     */
    override fun a(position: Int): String {
        val item = items?.get(position)
        val text = when (item) {
            is ListItem.IcdItem -> item.code
            is ListItem.HeaderItem -> item.text
            else -> return "#"
        }
        return text.first().toString()
    }

    private inner class ItemClickForwarder(private val item: ListItem, position: Int, viewHolder: RecyclerView.ViewHolder) : ItemClickListener {

        override fun onItemClick(view: View, position: Int) {
            onItemClick.invoke(item as? ListItem.IcdItem)
        }
    }

    class TrennerViewHolder private constructor(private val trennerView: ContentTrenner) : RecyclerView.ViewHolder(trennerView) {

        constructor(context: Context) : this(ContentTrenner(context))

        fun bind(trenner: ListItem.HeaderItem) {
            trennerView.text = trenner.text
        }
    }

    /**
     * The value 0, which equals VIEW_TYPE_ICD_ITEM, gets list_item_height. Any other value gets
     * list_item_header_height.
     */
    override fun a(recyclerView: RecyclerView, position: Int): Int {
        return if (position == 0) {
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
            itemClickListener.onItemClick(v, f())
        }

        @SuppressLint("DefaultLocale")
        fun bind(icd: ListItem.IcdItem, searchString: String, zusatzkennzeichen: Array<String>) {
            // With kennzeichen ["g", "v"], the text becomes "<code> - GV", with no separator
            // between the kennzeichen. toUpperCase uses the default locale, which is why the lint
            // warning is suppressed.
            var code = formatIcdCode(icd.code)
            // With additional codes, they are appended to the shown code and only the extracted code is highlighted
            val intelligentSearchString = if (zusatzkennzeichen.isNotEmpty()) {
                code += " - "
                zusatzkennzeichen.forEach { kennzeichen ->
                    code += kennzeichen.toUpperCase()
                }
                TextHighlighter.extractIcdCode(searchString)
            } else {
                searchString
            }
            // The search text is split on single spaces, so "akute bronchitis" gives ["akute",
            // "bronchitis"]. Each term is highlighted in the code, the description and the
            // translation.
            val zeichenarray = intelligentSearchString.split(" ").map { it.trim() }.toTypedArray()
            icdView.setPrimaerdaten(TextHighlighter.highlightSearchStrings(code, zeichenarray, icdView.context))
            icdView.setSekundaerdaten(TextHighlighter.highlightSearchStrings(icd.description, zeichenarray, icdView.context))
            icdView.setTertiaerdaten(TextHighlighter.highlightSearchStrings(icd.translation, zeichenarray, icdView.context))
        }
    }


}

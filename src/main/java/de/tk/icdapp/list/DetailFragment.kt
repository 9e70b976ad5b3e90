/*
 * Shows the details of one ICD entry that is picked in a view model shared with the host activity.
 * onViewCreated observes the view model's itemView: a non-null item hides the placeholder image,
 * shows the content block and fills it through showDetail and showSubgroup, and null does the
 * reverse. The search text is split into terms, and each term is highlighted in the description,
 * translation, synonyms and subgroup. Each optional section is set to GONE or VISIBLE on every
 * update, because the views still hold the state of the previous item.
 */
package de.tk.icdapp.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.tk.apps.android.icd.R
import de.tk.icdapp.ContentTrenner
import de.tk.icdapp.IdResources
import de.tk.icdapp.PreferencesHolder
import de.tk.icdapp.list.IcdCodeFormat.formatIcdCode
import de.tk.icdapp.db.IcdDetail
import de.tk.icdapp.extensions.highlightMultipleSearchstrings
import design.theme.colors.toolbarIconColor
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DetailFragment : Fragment() {

    /**
     * sharedViewModel takes the instance from the host activity's store, so it is the same
     * IcdListViewModel that IcdPresentationActivity gets with viewModel().
     */
    private val viewModel: IcdListViewModel by sharedViewModel()

    private val preferences = PreferencesHolder.sharedPreferences

    /**
     * Fills every section from detail. It is only called from the itemView observer, so
     * requireView() has a view to return. The zusatzkennzeichen array holds marker codes that
     * getZusatzkennzeichenStringRes maps to text.
     */
    @SuppressLint("SetTextI18n")
    private fun showDetail(detail: IcdDetail, zusatzkennzeichen: Array<String>, searchTerms: Array<String>) {
        // Pflichtinhalte

        // Beschreibung
        requireView().findViewById<TextView>(IdResources.beschreibung_text).text =
                detail.description.highlightMultipleSearchstrings(searchTerms, context!!)

        // Übersetzung
        if (detail.translation.isNullOrBlank()) {
            // A null or blank translation, for example "  ", hides the field.
            requireView().findViewById<TextView>(IdResources.uebersetzung_text).visibility = View.GONE
        } else {
            // Set to VISIBLE explicitly because an earlier item may have hidden it.
            requireView().findViewById<TextView>(IdResources.uebersetzung_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(IdResources.uebersetzung_text).text =
                    detail.translation?.let { it.highlightMultipleSearchstrings(searchTerms, context!!) }
        }

        // Kategorie
        requireView().findViewById<TextView>(IdResources.kategorie_text).text = detail.chapter

        // Gruppe
        requireView().findViewById<TextView>(IdResources.gruppe_text).text = detail.group

        // Optionale Inhalte

        // Synonyme
        if (detail.synonyms.isNullOrEmpty()) {
            // The divider and the text are hidden together, so no divider stands above an empty
            // section.
            requireView().findViewById<ContentTrenner>(IdResources.trenner_synonyme).visibility = View.GONE
            requireView().findViewById<TextView>(IdResources.synonyme_text).visibility = View.GONE
        } else {
            requireView().findViewById<ContentTrenner>(IdResources.trenner_synonyme).visibility = View.VISIBLE
            requireView().findViewById<TextView>(IdResources.synonyme_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(IdResources.synonyme_text).text =
                    detail.synonyms?.let { it.highlightMultipleSearchstrings(searchTerms, context!!) }
        }

        // Zusatzkennzeichen
        if (zusatzkennzeichen.isEmpty()) {
            requireView().findViewById<ContentTrenner>(IdResources.trenner_zusatzkennzeichen).visibility = View.GONE
            requireView().findViewById<TextView>(IdResources.zusatzkennzeichen1_text).visibility = View.GONE
            requireView().findViewById<TextView>(IdResources.zusatzkennzeichen2_text).visibility = View.GONE
        } else {
            requireView().findViewById<ContentTrenner>(IdResources.trenner_zusatzkennzeichen).visibility = View.VISIBLE
            requireView().findViewById<TextView>(IdResources.zusatzkennzeichen1_text).visibility = View.VISIBLE
            // Only the first code fills the first field. A code that maps to 0 leaves the field's
            // text unchanged.
            getZusatzkennzeichenStringRes(zusatzkennzeichen.first()).let { stringRes ->
                if (stringRes != 0) {
                    requireView().findViewById<TextView>(IdResources.zusatzkennzeichen1_text).text = getString(stringRes)
                }
            }
            // getOrNull(1) yields null for a one-element array, so the second field is hidden.
            // Codes after the second are not shown.
            val zusatzkennzeichen2 = zusatzkennzeichen.getOrNull(1)
            if (zusatzkennzeichen2 != null) {
                getZusatzkennzeichenStringRes(zusatzkennzeichen2).let { stringRes ->
                    if (stringRes != 0) {
                        requireView().findViewById<TextView>(IdResources.zusatzkennzeichen2_text).text = getString(stringRes)
                        // The second field is made visible only after a mapped string has been
                        // set.
                        requireView().findViewById<TextView>(IdResources.zusatzkennzeichen2_text).visibility = View.VISIBLE
                    }
                }
            } else {
                requireView().findViewById<TextView>(IdResources.zusatzkennzeichen2_text).visibility = View.GONE
            }
        }

        val activity = activity as? IcdPresentationActivity
        if (activity != null) {
            // When the activity's isSinglePane is false, the fragment's own toolbar shows the
            // formatted code. Its up icon, tinted with toolbarIconColor, pops the back stack.
            if (!activity.isSinglePane) {
                requireView().findViewById<Toolbar>(IdResources.toolbar)?.title = formatIcdCode(detail.code)
                // The TypedArray holds only homeAsUpIndicator, so index 0 is read and the array is
                // recycled afterwards.
                context?.theme?.obtainStyledAttributes(intArrayOf(R.attr.homeAsUpIndicator))?.also { arr ->
                    requireView().findViewById<Toolbar>(IdResources.toolbar)?.let {
                        it.navigationIcon = arr.getDrawable(0).apply { this?.let { drawable -> drawable.setTint(activity.toolbarIconColor) } }
                    }
                    arr.recycle()

                    requireView().findViewById<Toolbar>(IdResources.toolbar)?.let {
                        it.setNavigationOnClickListener {
                            activity.supportFragmentManager.popBackStack() // pop off backstack
                        }
                    }
                }
            } else {
                // In single-pane mode the description set at the top is replaced by "code -
                // description", highlighted with the same terms.
                requireView().findViewById<TextView>(IdResources.beschreibung_text).text =
                        "${formatIcdCode(detail.code)} - ${detail.description}".highlightMultipleSearchstrings(
                                searchTerms,
                                activity
                        )
            }
        }

        // The prompt check works in milliseconds, as the stored prompt time and addWeek do.
        val now = System.currentTimeMillis()
        // shouldShowPrompt gets the current time. The dialog is shown under the tag "dialog" only
        // while fragmentManager is non-null.
        if (RatingPrompt.INSTANCE.shouldShowPrompt(now)) {
            val dialog = RatingDialogFragment()
            fragmentManager?.let {
                dialog.show(it, "dialog")
            }
        }
    }

    /**
     * An empty subgroup hides both its header and its text. Otherwise the text is shown
     * highlighted.
     */
    private fun showSubgroup(untergruppe: String, searchTerms: Array<String>) {
        if (untergruppe.isEmpty()) {
            requireView().findViewById<TextView>(IdResources.untergruppe_header).visibility = View.GONE
            requireView().findViewById<TextView>(IdResources.untergruppe_text).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(IdResources.untergruppe_header).visibility = View.VISIBLE
            requireView().findViewById<TextView>(IdResources.untergruppe_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(IdResources.untergruppe_text).text =
                    untergruppe.highlightMultipleSearchstrings(searchTerms, context!!)
        }
    }

    @StringRes
    private fun getZusatzkennzeichenStringRes(code: String): Int {
        // The code is lower-cased, so "A" and "a" give the same resource, and "V" gives
        // zusatzkennzeichen_v. Any unlisted code gives 0, which the callers in showDetail treat as
        // having no text.
        return when(code.toLowerCase()) {
            // Zusatzkennzeichen
            "a" -> R.string.zusatzkennzeichen_a
            "b" -> R.string.zusatzkennzeichen_b
            "g" -> R.string.zusatzkennzeichen_g
            "l" -> R.string.zusatzkennzeichen_l
            "r" -> R.string.zusatzkennzeichen_r
            "v" -> R.string.zusatzkennzeichen_v
            "z" -> R.string.zusatzkennzeichen_z
            else -> 0
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so the
        // requireView() calls inside always find a view.
        viewModel.itemView.observe(viewLifecycleOwner, Observer { item: ItemView? ->
            if (item != null) {
                requireView().findViewById<ImageView>(IdResources.temp_image)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(IdResources.detail_content).visibility = View.VISIBLE
                (activity as? IcdPresentationActivity)?.let { activity ->
                    if (!activity.isSinglePane) {
                        // Fokus auf den Detailinhalt legen
                        activity.findViewById<LinearLayout>(IdResources.detail_content).requestFocus()
                    }
                }

                // Treffer highlighten
                val searchTerms = item.searchText.split(" ").map { it.trim() }.toTypedArray()
                // The search text is split on single spaces, so "fieber akut" highlights "fieber"
                // and "akut" separately.
                showDetail(item.dataModel, item.zusatzkennzeichen.toTypedArray(), searchTerms)
                showSubgroup(item.untergruppe, searchTerms)
            } else {
                // A null item shows the placeholder image instead of the content.
                requireView().findViewById<LinearLayout>(IdResources.detail_content).visibility = View.GONE
                requireView().findViewById<ImageView>(IdResources.temp_image)?.visibility = View.VISIBLE
            }
        })
    }
}

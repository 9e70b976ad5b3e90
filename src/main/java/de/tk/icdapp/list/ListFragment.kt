/*
 * Shows a searchable list of ICD entries backed by a view model shared with the hosting activity,
 * and switches between a progress spinner and the list depending on whether the observed list data
 * is null. Tapping an entry increments a stored search counter and asks the view model to load
 * that entry. When the host is an IcdPresentationActivity not in single-pane mode, the tap also
 * hides the keyboard and pushes a DetailFragment onto the back stack. The options menu exists only
 * in that two-pane case. Its search field forwards every query to the view model, and collapsing
 * it either pops the detail or reloads the initial list.
 */
package de.tk.icdapp.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import de.tk.apps.android.icd.R
import de.tk.icdapp.PreferencesHolder
import de.tk.icdapp.info.IcdInfoActivity

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class ListFragment : Fragment() {
    /**
     * sharedViewModel takes the instance from the activity's scope, so every fragment of the same
     * activity that requests it this way sees the same state.
     */
    private val viewModel: IcdListViewModel by sharedViewModel()
    private lateinit var adapter: SearchResultAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_liste, container, false)
        val progress: ProgressBar = view.findViewById(R.id.progress)
        progress.isIndeterminate = true
        // The callback receives the tapped entry as a nullable IcdEntry and hands it unchanged to
        // loadIcd.
        adapter = SearchResultAdapter {
            // Count the searches performed
            val anzahlSuchen = PreferencesHolder.sharedPreferences.getLong("anzahl_suchen", 0)
            PreferencesHolder.sharedPreferences.edit().putLong("anzahl_suchen", anzahlSuchen + 1).apply()
            viewModel.loadIcd(it)
            val host = activity
            if (host is IcdPresentationActivity) {
                if (!host.isSinglePane) {
                    // If no view holds focus, the keyboard is left alone.
                    host.currentFocus?.apply {
                        (host.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this.windowToken, 0)
                    }
                    host.supportFragmentManager.beginTransaction().apply {
                        // Enter and exit animations play when the detail is pushed; the second
                        // pair plays when back pops it.
                        setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                        // add rather than replace keeps this list fragment in the container
                        // underneath, and the back-stack entry lets back remove the detail again.
                        add(R.id.fragment_container, DetailFragment())
                        addToBackStack(null)
                        commit()
                    }
                }
            }
        }
        val recyclerView: FastScrollRecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // A null value means loading is in progress: the list is hidden and the spinner shown. The
        // adapter's searchtext and zusatzkennzeichen are lateinit and read during binding. They
        // are assigned right after setItems in this same call, before the layout pass that
        // notifyDataSetChanged requests.
        viewModel.getListView().observe(this, Observer {
            if (it != null) {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                adapter.setItems(it.list)
                adapter.searchtext = it.searchText
                adapter.zusatzkennzeichen = it.codes.toTypedArray()
                recyclerView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            }
        })
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val myActionMenuItem = menu.findItem(R.id.action_search)
        val searchView = myActionMenuItem?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.search(query)
                return true
            }

            // Every keystroke, including clearing the field to empty text, starts a new search.
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.search(newText)
                return true
            }
        })
        menu.findItem(R.id.action_search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val host = activity
                if (host is IcdPresentationActivity) {
                    // Returning false keeps the search view expanded while the detail on top is
                    // popped. Returning true lets the collapse finish and restores the unfiltered
                    // list.
                    if (!host.isSinglePane && host.supportFragmentManager.fragments.last() is DetailFragment) {
                        host.supportFragmentManager.popBackStack()
                        return false
                    } else {
                        viewModel.loadInitialList()
                        return true
                    }
                } else {
                    viewModel.loadInitialList()
                    return true
                }
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }


        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = activity
        if (host is IcdPresentationActivity) {
            if (!host.isSinglePane) {
                // In single-pane mode no options menu is requested, so onCreateOptionsMenu and
                // onOptionsItemSelected are not called for this fragment.
                setHasOptionsMenu(true)
                host.setSupportActionBar(host.findViewById<Toolbar>(R.id.toolbar))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.action_info -> {
                val intent = Intent(context, IcdInfoActivity::class.java)
                startActivity(intent)
                return true
            }

        }


        // Items other than info are left to the default handling.
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Hosts the ICD list and detail screens and switches between two layout modes. isSinglePane is
 * true when the inflated layout has no fragment_container. Without the single pane, a ListFragment
 * is placed into that container and Back restores the title. With it, the toolbar becomes the
 * action bar, and the options menu gets a search view that sends its text to viewModel.search and
 * reloads the initial list when collapsed. onCreate also updates the stored counter
 * "anzahl_suchen".
 */
package de.tk.icdapp.list

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import de.tk.apps.android.icd.R
import de.tk.icdapp.IdResources
import de.tk.icdapp.PreferencesHolder
import de.tk.icdapp.info.IcdInfoActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class IcdPresentationActivity : AppCompatActivity() {

    val viewModel: IcdListViewModel by viewModel()

    /**
     * It is recomputed with findViewById on each access, so it is only meaningful after
     * setContentView.
     */
    val isSinglePane: Boolean get() {
        return findViewById<View>(R.id.fragment_container) == null
    }

    private val preferences = PreferencesHolder.sharedPreferences


    /**
     * super runs first, so the fragment is popped before the action bar title is reset.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (!isSinglePane) {
            supportActionBar?.setTitle(getString(R.string.icd_diagnoseauskunft))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icd_presentation)

        if (!isSinglePane) {
            // Initial fill view with ListFragment
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                // Adds the fragment only when the container is empty, so a fragment restored after
                // recreation is not replaced.
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, ListFragment())
                    commit()
                }
            }
        } else {
            setSupportActionBar(findViewById<Toolbar>(IdResources.toolbar))
        }

        // Anzahl der Suchen aktualisieren
        val anzahlSuchen = preferences.getLong("anzahl_suchen", 0)
        // The counter goes up only when it is non-zero and a multiple of 5. For example, 5 becomes
        // 6, while 0 and 7 stay unchanged.
        if (anzahlSuchen != 0L && anzahlSuchen % 5 == 0L) {
            preferences.edit().putLong("anzahl_suchen", anzahlSuchen + 1).apply()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false when isSinglePane is false means no options menu is shown.
        return if (isSinglePane) {
            menuInflater.inflate(R.menu.search_menu, menu)

            // searchView
            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(q: String): Boolean {
                    viewModel.search(q)
                    return true
                }

                // Every text change runs a search, so the list updates while the user types.
                override fun onQueryTextChange(q: String): Boolean {
                    viewModel.search(q)
                    return true
                }
            })
            menu.findItem(R.id.action_search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }
                // Closing the search view drops the filter by reloading the initial list.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    viewModel.loadInitialList()
                    return true
                }
            })

            true
        } else {
            false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The info item opens IcdInfoActivity. Every other item is handled by the superclass.
            R.id.action_info -> {
                startActivity(Intent(this, IcdInfoActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

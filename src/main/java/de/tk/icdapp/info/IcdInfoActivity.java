/*
 * Shows the information screen. It inflates the info layout, installs the toolbar as the action
 * bar with an Up arrow tinted to the theme's toolbar icon color, and fills in the version text. It
 * then wires five entries, each of which opens WebViewActivity on a bundled HTML page. View
 * lookups go through findCachedView, so each id is searched in the hierarchy once and then served
 * from the map. Choosing any options item closes the screen.
 */
package de.tk.icdapp.info;

import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.IdResources;

import design.theme.colors.ColorsKt;

import java.util.HashMap;

/**
 * Diese Activity dient nur der Darstellung des zur entsprechenden Ansicht zugehörigen Informations-Layouts und enthält die dazu nötigen onClick-Methoden
 * für die vorhandenen Buttons/TextViews in eben diesen.
 */
public final class IcdInfoActivity extends AppCompatActivity {
    /**
     * Maps view ids, boxed as Integer keys, to the views found by findCachedView; the map is
     * created on the first lookup.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A missing key and a stored null both give null here, so an id with no matching view is
        // searched again on every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findCachedView call, because every lookup searches the hierarchy
        // inflated here.
        setContentView(R.layout.info_seite);
        setTitle(this.getResources().getString(R.string.informationen));
        // The toolbar has to be installed as the action bar before getSupportActionBar can return
        // it and before the Up arrow is enabled on it.
        setSupportActionBar((Toolbar) findCachedView(IdResources.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Android 9 and lower use the PorterDuff overload of setColorFilter. Newer releases take a
        // BlendModeColorFilter, a class that exists only from Android 10 on, so this branch keeps
        // it off older devices.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Toolbar toolbar = (Toolbar) findCachedView(IdResources.toolbar);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            // The toolbar may have no navigation icon; in that case nothing is tinted.
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(ColorsKt.getToolbarIconColor(this), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            Toolbar toolbar = (Toolbar) findCachedView(IdResources.toolbar);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(new BlendModeColorFilter(ColorsKt.getToolbarIconColor(this), BlendMode.SRC_ATOP));
            }
        }
        TextView textView = (TextView) findCachedView(IdResources.versionsnummer);
        // Fills the format argument of the app_version string with the literal 3.1.
        textView.setText(this.getResources().getString(R.string.app_version, "3.1"));
        findCachedView(IdResources.info_icd_bedeutung).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // All five entries use the same extra key PathImpressum and differ only in the
                // asset file. Adding a page means adding one more listener of this shape that
                // points to its own HTML file under statichtml.
                Intent intent = new Intent(IcdInfoActivity.this.getBaseContext(), WebViewActivity.class).putExtra("PathImpressum", "file:///android_asset/statichtml/info_icd.html");
                IcdInfoActivity.this.startActivity(intent);
            }
        });
        findCachedView(IdResources.info_icd_herkunft).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(IcdInfoActivity.this.getBaseContext(), WebViewActivity.class).putExtra("PathImpressum", "file:///android_asset/statichtml/herkunft_icd.html");
                IcdInfoActivity.this.startActivity(intent);
            }
        });
        findCachedView(IdResources.info_zusatzkennzeichen).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(IcdInfoActivity.this.getBaseContext(), WebViewActivity.class).putExtra("PathImpressum", "file:///android_asset/statichtml/zusatzkennzeichen.html");
                IcdInfoActivity.this.startActivity(intent);
            }
        });
        findCachedView(IdResources.info_datenschutz).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(IcdInfoActivity.this.getBaseContext(), WebViewActivity.class).putExtra("PathImpressum", "file:///android_asset/statichtml/datenschutzbestimmungen.html");
                IcdInfoActivity.this.startActivity(intent);
            }
        });
        findCachedView(IdResources.info_impressum).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(IcdInfoActivity.this.getBaseContext(), WebViewActivity.class).putExtra("PathImpressum", "file:///android_asset/statichtml/impressum.html");
                IcdInfoActivity.this.startActivity(intent);
            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, finishes this activity; the
        // item is still handed to super afterwards.
        finish();
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Covers the info screens. It checks the list's info menu entry, then the info activity with its
 * version label, its five page entries and up navigation. It also checks the web page activity,
 * which loads an asset page, sets theme colours by script and hands links to other apps.
 */
package de.tk.icdapp.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import de.tk.apps.android.icd.R;
import de.tk.icdapp.AppTest;
import de.tk.icdapp.IdResources;
import de.tk.icdapp.list.IcdPresentationActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InfoTest extends AppTest {

    @Test
    public void infoMenuItemOfTheListOpensTheInfoScreen() {
        IcdPresentationActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_info);
        // Robolectric records the started intent without launching the target, so only its
        // component is compared.
        assertEquals(IcdInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoScreenShowsTheVersionOpensEachPageAndUpCloses() throws IOException {
        IcdInfoActivity info = Robolectric.buildActivity(IcdInfoActivity.class).setup().get();
        assertEquals("Version 3.1", text(info.getWindow().getDecorView(), IdResources.versionsnummer).toString());
        // Up display is tested by its bit, since other display options may be set at the same
        // time.
        assertTrue((info.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        int[] entries = {IdResources.info_icd_bedeutung, IdResources.info_icd_herkunft, IdResources.info_zusatzkennzeichen,
                IdResources.info_datenschutz, IdResources.info_impressum};
        // Entries and pages pair by index, so entry i must open page i; a new page has to be added
        // to both arrays.
        String[] pages = {"info_icd.html", "herkunft_icd.html", "zusatzkennzeichen.html", "datenschutzbestimmungen.html", "impressum.html"};
        for (int i = 0; i < entries.length; i++) {
            info.findViewById(entries[i]).performClick();
            Intent started = shadowOf(info).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("file:///android_asset/statichtml/" + pages[i], started.getStringExtra("PathImpressum"));
            // Opening the asset proves the page ships, since the intent alone would not fail for a
            // missing file; open throws IOException in that case.
            assertNotNull(info.getAssets().open("statichtml/" + pages[i]));
        }

        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }

    @Test
    public void webPageGetsTheThemeColoursAndSendsEveryLinkToAnotherAppIfOneTakesIt() {
        String page = "file:///android_asset/statichtml/impressum.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("PathImpressum", page);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Calling the callback directly runs what the page's appearance triggers, here the colour
        // script.
        client.onPageCommitVisible(view, page);
        // toHexString of an opaque colour gives eight digits beginning with "ff"; dropping two
        // leaves the rrggbb part, so 0xFF112233 becomes "112233".
        String colour = Integer.toHexString(design.theme.colors.ColorsKt.getTextPrimaer(web)).substring(2);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("'--tk-font-color', '#" + colour + "'"));

        String[][] links = {{"tel:0401234", Intent.ACTION_DIAL}, {"mailto:kontakt@example.org", Intent.ACTION_SENDTO},
                {"https://example.org/", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            // true means the web view does not load the link itself. tel goes to dial, mailto to
            // send-to and a web address to view, each carrying the link as its data.
            assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
            Intent started = shadowOf(web).getNextStartedActivity();
            assertEquals(link[1], started.getAction());
            assertEquals(link[0], started.getDataString());
        }
        // With no app that takes the link, the page stays.
        shadowOf(web.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an unresolved intent throw
        // ActivityNotFoundException, so this call returning true shows that the link handler copes
        // with that exception.
        assertTrue(client.shouldOverrideUrlLoading(view, links[1][0]));
        assertTrue(shadowOf(view).getLastLoadedUrl().equals(page) && !web.isFinishing());

        // Up finishes the page instead of leaving it open.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageWithoutAPageFails() {
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> Robolectric.buildActivity(WebViewActivity.class).setup());
        assertEquals("Keine HTML-Datei angegeben", error.getMessage());
    }
}

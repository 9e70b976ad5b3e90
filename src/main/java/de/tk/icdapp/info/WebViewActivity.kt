/*
 * Shows the page whose URL arrives in the intent extra "PathImpressum" inside a WebView, paints it
 * in the app's theme colors and sends every link to other apps. After onCreate loads the URL, the
 * WebViewClient injects the colors as CSS variables once the page is about to be drawn. When that
 * script has finished, it fades the WebView in. The toolbar serves as the action bar, and its up
 * arrow acts like the back key.
 */
package de.tk.icdapp.info

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebViewClientCompat
import de.tk.apps.android.icd.R
import de.tk.icdapp.IdResources
import design.theme.colors.hintergrundPrimaer
import design.theme.colors.hintergrundSekundaerG
import design.theme.colors.textAktion
import design.theme.colors.textPrimaer
import design.theme.colors.toolbarIconColor
import java.util.HashMap

class WebViewActivity : AppCompatActivity() {

    /**
     * Created on the first findCachedViewById call and maps view ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Checks the cache first, otherwise calls findViewById and stores the result; a stored null
     * counts as a miss, so that id is searched again next time.
     */
    fun findCachedViewById(itemId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[itemId]
            ?: findViewById<View>(itemId).also { view -> cache[itemId] = view }
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)

        val htmlFile: String? = intent.getStringExtra("PathImpressum")
        // Without the extra there is nothing to load, so the activity fails at once.
        if (htmlFile == null) {
            throw IllegalStateException("Keine HTML-Datei angegeben")
        }

        val webView: WebView = findViewById(R.id.webview)
        val webSettings: WebSettings = webView.settings
        webSettings.setJavaScriptEnabled(true)

        webView.setWebViewClient(object : WebViewClientCompat() {
            private fun openLink(url: String, context: Context) {

                // "tel:" only opens the dialer with the number filled in, "mailto:" opens a mail
                // composer and any other URL goes to ACTION_VIEW.
                val intent = when {
                    url.startsWith("tel:") -> Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    url.startsWith("mailto:") -> Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    else -> Intent(Intent.ACTION_VIEW, Uri.parse(url))
                }

                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app takes this kind of link, so the page stays as it is.
                }
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                // Each color becomes "#" plus its ARGB hex string minus the first two digits:
                // 0xFF112233 gives "ff112233", and dropping the alpha "ff" leaves "#112233".
                super.onPageCommitVisible(view, url)

                // Übertragen der Colors in HTML
                @Suppress("RegExpRedundantEscape")
                val script = """
				let root = document.querySelector(':root');
				root.style.setProperty('--tk-bg-color', '#${
					Integer.toHexString(view.context.hintergrundPrimaer).substring(2)
				}');
				root.style.setProperty('--tk-font-color', '#${
					Integer.toHexString(view.context.textPrimaer).substring(2)
				}');
				root.style.setProperty('--tk-link-color', '#${
					Integer.toHexString(view.context.textAktion).substring(2)
				}');
				root.style.setProperty('--tk-h4-bg-color', '#${
					Integer.toHexString(view.context.hintergrundSekundaerG).substring(2)
				}');
			""".trimIndent()

                // The callback runs only after the script has run, so the page already has its
                // colors when it shows.
                view.evaluateJavascript(script) {
                    // Erst nachdem wir die Farben gesetzt haben, schalten wir die View sichtbar

                    with(view) {
                        // Starting from alpha 0 lets the view fade in over 200 ms instead of
                        // appearing at full strength.
                        alpha = 0f
                        visibility = View.VISIBLE

                        animate()
                            .alpha(1f)
                            .setDuration(200)
                            .start()
                    }
                }
            }

            // String overload used by older platform versions; returning true stops the WebView
            // from opening the link itself.
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                openLink(url, this@WebViewActivity)
                return true
            }

            // Request overload for newer versions, handled the same way.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                openLink(url, this@WebViewActivity)
                return true
            }
        })
        webView.loadUrl(htmlFile)


        title = resources.getString(R.string.informationen)

        setSupportActionBar(findCachedViewById(IdResources.toolbar) as Toolbar?)

        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        // API 28 and lower tint the icon with PorterDuff; newer versions use BlendModeColorFilter,
        // which needs API 29.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            (findCachedViewById(IdResources.toolbar) as Toolbar).navigationIcon?.setColorFilter(
                toolbarIconColor, PorterDuff.Mode.SRC_ATOP
            )
        } else {
            (findCachedViewById(IdResources.toolbar) as Toolbar).navigationIcon?.colorFilter =
                BlendModeColorFilter(toolbarIconColor, BlendMode.SRC_ATOP)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

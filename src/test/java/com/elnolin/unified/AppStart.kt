/*
 * Boots the whole app under Robolectric against a local stub server, waits for the first screen to
 * show text, writes every text in the semantics tree to a file, and renders the activity's window
 * to a PNG. The rule chain sets the order: the outer rule sets the platform base property before
 * the compose rule launches MainActivity, so UnifiedApplication reads the server address as it
 * starts.
 */
package com.elnolin.unified

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start, with Robolectric as its host: the stand-in backend (unless
 * -Dunified.platform.base points at one already running), then UnifiedApplication and MainActivity.
 * What the first screen shows goes to target/start/screen.txt and screen.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Launches MainActivity, but only as the inner rule of the chain below, so that it runs after
     * the property is set.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // A base given from outside wins; otherwise port 0 lets the stub pick a free port, and
            // its URL becomes the property.
            if (System.getProperty("unified.platform.base") == null) {
                System.setProperty("unified.platform.base", StubServer.start(0).baseUrl())
            }
        }
    }).around(compose)

    @Test fun start() {
        // Collects texts level by level: generateSequence starts at each root and yields the next
        // level's children until a level is empty, and each node contributes its Text entries, or
        // none.
        val texts = {
            compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
                generateSequence(listOf(root)) { level -> level.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
                    .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }.toList()
            }
        }
        // Fails after 10 s if no node with text has appeared.
        compose.waitUntil(10_000) { texts().isNotEmpty() }
        val out = File("target/start").apply { mkdirs() }
        File(out, "screen.txt").writeText(texts().joinToString("\n") + "\n")
        val view = compose.activity.window.decorView
        // Draws the decor view at its laid-out size into an ARGB_8888 bitmap; native graphics mode
        // makes this produce real pixels.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // PNG is lossless, so the quality value of 100 has no effect.
        File(out, "screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

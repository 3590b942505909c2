package com.example.pantaukerja

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/** Drives a Compose screen through its semantics tree (Compose ui-test is not served here). */
class ComposeDriver(val activity: ComponentActivity) {

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun root(v: View): ViewRootForTest? = when (v) {
        is ViewRootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    fun nodes(): List<SemanticsNode> {
        idle()
        val root = root(activity.window.decorView)!!
        root.measureAndLayoutForTest() // idling alone leaves lazy lists unlaid under Robolectric
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    private fun SemanticsNode.strings(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(): List<String> = nodes().flatMap { it.strings() }

    fun has(text: String): Boolean = texts().any { text in it }

    /** Idles the main looper (and lets background work finish) until [text] shows, or fails. */
    fun waitFor(text: String, seconds: Long = 10): ComposeDriver {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!has(text)) {
            check(System.currentTimeMillis() < end) { "\"$text\" not shown; screen has: ${texts()}" }
            Thread.sleep(50)
        }
        return this
    }

    private fun find(text: String, action: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes().lastOrNull { n -> action(n) && n.strings().any { it == text } }
            ?: nodes().lastOrNull { n -> action(n) && n.strings().any { text in it } }
            ?: error("no node \"$text\" with that action; screen has: ${texts()}")

    /** Clicks the clickable node whose text, description or label is (or contains) [text]. */
    fun click(text: String): ComposeDriver {
        find(text) { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        return this
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(label: String, value: String): ComposeDriver {
        find(label) { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
        return this
    }

    companion object {
        fun launch(): ComposeDriver {
            unstickUiDispatcher()
            return ComposeDriver(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        }

        /**
         * Compose's main dispatcher lives for the whole JVM. When an earlier test ended with a
         * dispatch posted, Robolectric's reset dropped that message and left the dispatcher marked
         * as scheduled, so nothing would recompose again: clear the marks and post afresh.
         */
        private fun unstickUiDispatcher() {
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
            }
            main.dispatch(EmptyCoroutineContext, Runnable {})
        }

        /** Starts the app and logs in through the login screen with a seeded account. */
        fun loginAs(email: String, password: String = "rahasia123"): ComposeDriver =
            launch().type("Email", email).type("Password", password).click("Masuk")
    }
}

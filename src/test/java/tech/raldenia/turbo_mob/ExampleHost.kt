/*
 * Replays the method:id entries given in -Dcalls against the plug-in under Robolectric and prints
 * every reply and event. Each entry is sent as a call, or created as a view when its name ends in
 * _view. Its event channel is then listened to and the main looper drained so posted loads answer.
 * Any splash activity it started is opened, tapped and closed.
 */
package tech.raldenia.turbo_mob

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: plays the Flutter app for the calls given as -Dcalls=method:id,method:id and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val calls = System.getProperty("calls")
        if (calls.isNullOrBlank()) return println("Give the calls as -Dcalls=mob_init_ad:app1,mob_splash_ad:s1 (see README.md)")
        val host = Host(::println)
        val events = mapOf("mob_splash_ad" to "mob_splash_event", "mob_reward_ad" to "mob_reward_event", "mob_insert_ad" to "mob_insert_event")
        for (entry in calls.split(",")) {
            // With limit 2, later colons stay in the id ("a:b:c" gives id "b:c"), and an entry
            // with no colon gets the blank id "".
            val (method, id) = entry.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            if (method.endsWith("_view")) host.createView(method, id) else host.call(method, id)
            events[method]?.let(host::listen)
            host.idle()
            val splash = host.openStarted()?.also { println("opened ${it.javaClass.simpleName}") }
            // tapAndClose returns at once when no Close button is on screen, so entries that
            // showed nothing pass through.
            host.tapAndClose(splash ?: host.activity)
            splash?.let { println("${it.javaClass.simpleName} finishing: ${it.isFinishing}") }
        }
        host.plugin.onDetachedFromEngine(host.binding)
    }
}

/*
 * Sends one search statistics event as a flat string map, with the count nested as a JSON string
 * under extra_name.
 */
package ad.splash.render

import com.drarorix.statics.StaticsHelper

class SearchReporter {
    companion object {
        fun report(word: String?, count: Int) {
            val eventMap = mutableMapOf<String, String>()
            eventMap["api"] = "search"
            // A null word becomes the text null through the string template.
            eventMap["event_name"] = "SHICAI-${word}"
            val extraMap = mutableMapOf<String, String>()
            extraMap["count"] = count.toString()
            eventMap["extra_name"] = JsonStore.toJson(extraMap)
            StaticsHelper.sendEvent(eventMap)
        }
    }
}

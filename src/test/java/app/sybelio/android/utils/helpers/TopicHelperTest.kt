/*
 * Checks topic sanitising: "self_Mr.-Ed!" lowercases and drops "." and "!", while "!!" leaves
 * nothing, so the topic falls back.
 */
package app.sybelio.android.utils.helpers

import org.junit.Assert.assertEquals
import org.junit.Test

class TopicHelperTest {

    @Test
    fun `topics keep only lowercase letters, digits, underscore and dash`() {
        assertEquals("self_mr-ed", TopicHelper.getSanizitedTopic("self_Mr.-Ed!"))
    }

    @Test
    fun `a topic with nothing left falls back`() {
        assertEquals("weirdo", TopicHelper.getSanizitedTopic("!!"))
    }
}

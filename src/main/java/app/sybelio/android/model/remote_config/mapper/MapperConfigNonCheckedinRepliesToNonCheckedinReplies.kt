/*
 * Turns the remote config list of replies into NonCheckedinReply values. Each reply's displayName
 * is copied field by field into a Lang with its eleven language entries.
 */
package app.sybelio.android.model.remote_config.mapper

import app.sybelio.android.entity.Lang
import app.sybelio.android.entity.NonCheckedinReply
import app.sybelio.android.model.remote_config.entity.ConfigNonCheckedinReplies

object MapperConfigNonCheckedinRepliesToNonCheckedinReplies {

    /**
     * A null data list gives an empty list through orEmpty(), so callers never receive null.
     */
    fun map(repliesWillNotCheckedinResponse: ConfigNonCheckedinReplies) = repliesWillNotCheckedinResponse.data?.map {
        NonCheckedinReply(
            with(it.displayName) {
                // Inside with(it.displayName) a bare `it` still means the lambda's list element,
                // so the display name's own `it` field must be read as this.it.
                Lang(
                    en = en,
                    de = de,
                    es = es,
                    it = this.it,
                    nl = nl,
                    fr = fr,
                    pt = pt,
                    no = no,
                    fi = fi,
                    se = se,
                    pl = pl,
                )
            }
        )
    }.orEmpty()
}

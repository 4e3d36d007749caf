/*
 * Places a User in a result list under one of four kinds: Me, Friend, Request or Unknown. Every
 * kind returns user.id as its unique property, so one user under two kinds gives the same value.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.User
import com.soltevia.adapter.ListItem

sealed class SearchResultItem: ListItem {

    data class Me(val user: User): SearchResultItem() {
        override fun getUniqueProperty(): Any =
            user.id
    }

    data class Friend(val user: User): SearchResultItem() {
        override fun getUniqueProperty(): Any =
            user.id
    }

    data class Request(val user: User): SearchResultItem() {
        override fun getUniqueProperty(): Any =
            user.id
    }

    data class Unknown(val user: User): SearchResultItem() {
        override fun getUniqueProperty(): Any =
            user.id
    }

}

/*
 * Creates the delegate that draws list items of the given class.
 */
package com.soltevia.adapter

interface AdapterDelegatesFactory {
    fun createDelegate(type: Class<ListItem>): AdapterDelegate
}

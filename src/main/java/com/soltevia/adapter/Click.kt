package com.soltevia.adapter

/**
 * An event sent from a list row through an EventBus.
 */
interface Click

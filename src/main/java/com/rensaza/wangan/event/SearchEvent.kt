/*
 * Holds one search string, which may be null or empty.
 */
package com.rensaza.wangan.event

data class SearchEvent(val str: String?)

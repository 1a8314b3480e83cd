/*
 * Two nullable strings: the feedback text and the sending user's name.
 */
package com.rensaza.wangan.model

/**
 * suggestion.do parameters.
 */
class FeedBackRequestEntity {
    var suggestion: String? = null
    var userName: String? = null
}

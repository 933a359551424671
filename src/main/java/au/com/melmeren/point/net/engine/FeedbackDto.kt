/*
 * Carries one liked or disliked reaction in a field named reaction_type.
 */
package au.com.melmeren.point.net.engine

data class FeedbackDto(
    val reaction_type: Chat.ChatFeedback,

    )

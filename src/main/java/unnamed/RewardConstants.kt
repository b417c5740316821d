package unnamed

object RewardConstants {
    // Index into the list of ready networks that RewardAdManager shows.
    const val DEFAULT_INDEX = 0

    // Event codes the ad helpers send to RewardAdCallbacks.Listener.
    const val CLOSED = 201
    const val REWARDED = 202
}

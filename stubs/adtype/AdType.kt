// Stand-in for the ad SDK's ad type codes (adtype.AdType).
package adtype

object AdType {
    const val REWARD_VIDEO = 1004
}

// Stand-in for the ad SDK's init callback (adcallback.InitCallback).
package adcallback

interface InitCallback {
    fun onSuccess(success: Boolean)
    fun onFailed(message: String)
}

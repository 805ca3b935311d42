// Stand-in for the card payment SDK's environment setting (com.garvatro.android_sdk, billing; not
// rebuilt here).
package com.garvatro.android_sdk

object Utils {

    enum class Environment { LIVE }
}

// Stand-in for the card payment SDK's tokenisation results (com.garvatro.android_sdk, billing; not
// rebuilt here). Only the members the app reads.
package com.garvatro.android_sdk

object Response {

    class CardTokenisationResponse(val token: String)

    class CardTokenisationFail(val errorType: String)
}

/*
 * Wraps one PrepareCardModel, and equality follows that nested model's values.
 */
package com.garvatro.model

data class ReferPaymentModel (val interceptor: PrepareCardModel) {

}

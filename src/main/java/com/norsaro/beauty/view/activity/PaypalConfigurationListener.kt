/*
 * Braintree ConfigurationListener whose onConfigurationFetched accepts the fetched Configuration
 * without acting on it.
 */
package com.norsaro.beauty.view.activity

import com.braintreepayments.api.interfaces.ConfigurationListener
import com.braintreepayments.api.models.Configuration

/**
 * 功能 ：Paypal 支付
 */
class PaypalConfigurationListener : ConfigurationListener {
    override fun onConfigurationFetched(configuration: Configuration) {
    }
}

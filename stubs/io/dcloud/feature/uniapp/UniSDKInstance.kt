// Stand-in for the uni-app host's page instance, which receives the component's events.
package io.dcloud.feature.uniapp

import android.content.Context

open class UniSDKInstance(val context: Context) {
    open fun fireEvent(type: String, detail: Any?) {}
}

// Stand-in for the uni-app host's UTS component base: lifecycle, events and attribute watchers.
package io.dcloud.uts.component

import android.view.View
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer

class UTSSize(val width: Number, val height: Number)

abstract class UTSComponent<T : View>(private val instance: UniSDKInstance, parent: AbsVContainer<*>, data: AbsComponentData<*>) {
    val `$androidContext` = instance.context
    private val values = mutableMapOf<String, Any?>()
    private val watchers = mutableMapOf<String, (Any?, Any?) -> Unit>()

    open fun `$init`() {}
    open fun created() {}
    open fun NVBeforeLoad() {}
    abstract fun NVLoad(): T
    open fun NVLoaded() {}
    open fun NVLayouted() {}
    open fun NVBeforeUnload() {}
    open fun NVUnloaded() {}
    open fun unmounted() {}
    open fun NVMeasure(size: UTSSize) = size

    fun `$emit`(type: String, vararg detail: Any?) = instance.fireEvent(type, detail.firstOrNull())

    @Suppress("UNCHECKED_CAST")
    fun <V> `$watch`(name: String, watcher: (V, V) -> Unit) {
        watchers[name] = watcher as (Any?, Any?) -> Unit
    }

    fun `$componentWatchDispatch`(name: String, value: Any?) {
        val previous = values.put(name, value)
        watchers[name]?.invoke(value, previous)
    }
}

// Stand-in for the uni-app host's parent container.
package io.dcloud.feature.uniapp.ui.component

open class AbsVContainer<T>

// Stand-in for the host's mark of an attribute setter.
package com.taobao.weex.ui.component

annotation class WXComponentProp(val name: String)

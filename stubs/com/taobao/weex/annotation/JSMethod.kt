// Stand-in for the host's mark of a method that the page may call.
package com.taobao.weex.annotation

annotation class JSMethod(val uiThread: Boolean = true)

// Stand-in for the uni-app host's UTS runtime helpers: console, UTSNumber and _uO.
package io.dcloud.uts

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
}

object UTSNumber {
    fun from(value: Number) = value
}

fun _uO(vararg pairs: Pair<String, Any?>) = mapOf(*pairs)

package com.amazon.ods.kindleconnect.tv

/**
 * The TV remotes whose picture the virtual remote can show: the drawables are named
 * remote_<graphicName> and remote_<graphicName>_<key>. A remote is recognised by the
 * (vendorId, productId) of an input device; SNOW is the default picture.
 */
enum class TVRemote(val graphicName: String, vararg val deviceIds: Pair<Int, Int>) {
    SNOW("snow");

    companion object {
        @JvmField
        val REMOTE_MAP: Map<Pair<Int, Int>, TVRemote> =
            entries.flatMap { remote -> remote.deviceIds.map { it to remote } }.toMap()
    }
}

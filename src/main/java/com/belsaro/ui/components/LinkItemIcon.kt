/*
 * Holds a name and an optional logo URL for one link item icon.
 */
package com.belsaro.ui.components

data class LinkItemIcon(val logoUrl: String?, val name: String)

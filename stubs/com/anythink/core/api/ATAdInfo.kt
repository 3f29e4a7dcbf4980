/* Stands in for the ad SDK, which no registry here serves: ad info and load errors. */
package com.anythink.core.api

open class ATAdInfo

class AdError(private val description: String) {
    override fun toString() = description
}

/*
 * Points implementing KoinComponents at KoinHolder's Koin instead of the global one.
 */
package com.belsaro.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

internal interface BelsaroComponent : KoinComponent {
    override fun getKoin(): Koin = KoinHolder.instance.koin
}

/*
 * Wires the placeholder drawable provider to a caller-supplied size estimation; the default
 * estimation is a ScreenWidthSizeEstimator.
 */
package ui.placeholder

import app.placeholder.PlaceholderDrawableFactory
import app.placeholder.ScreenWidthSizeEstimator
import app.placeholder.ViewWidthRegistry
import placeholder.PlaceholderDrawableProvider
import placeholder.SizeEstimation

/**
 *  Creates the placeholder drawable provider and its size estimation
 */
object PlaceholderFactory {
    fun createPlaceholderProvider(placeholderSizeEstimation: SizeEstimation): PlaceholderDrawableProvider {
        // Each call builds a fresh ViewWidthRegistry, so separate providers share no registry.
        return PlaceholderDrawableFactory(ViewWidthRegistry(), placeholderSizeEstimation)
    }

    fun createSizeEstimation(): SizeEstimation {
        return ScreenWidthSizeEstimator()
    }
}

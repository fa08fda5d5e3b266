/*
 * Builds an AirshipRepositoryImpl from a scheduler provider and flavor config, passing on only the
 * IO scheduler, which the repository uses to read the stored notifications preference.
 */
package com.jaltevio.notifications

import notificationsapi.AirshipRepository
import scheduling.SchedulerProvider

class AirshipRepositoryFactory() {

    fun createAirshipRepository(schedulerProvider: SchedulerProvider, airshipFlavorConfigurable: AirshipFlavorConfig): AirshipRepository {
        return AirshipRepositoryImpl(
            schedulerProvider.ioScheduler(),
            airshipFlavorConfigurable
        )
    }
}

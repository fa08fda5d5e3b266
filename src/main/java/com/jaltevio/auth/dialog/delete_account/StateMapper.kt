/*
 * Maps each delete-account view command to a store intent, applied to every view event.
 */
package com.jaltevio.auth.dialog.delete_account

import deleteaccount.DeleteAccountCommand
import deleteaccount.DeleteAccountContract.Intent2 as Intent

// Converts view events into store intents.
internal object StateMapper : (DeleteAccountCommand) -> Intent {

    /**
     * Reset becomes Dismiss. DeleteAccount carries its userInfo through unchanged.
     */
    override fun invoke(command: DeleteAccountCommand): Intent = when (command) {
        DeleteAccountCommand.Reset -> Intent.Dismiss
        is DeleteAccountCommand.DeleteAccount -> Intent.DeleteAccountClicked(command.userInfo)
    }
}

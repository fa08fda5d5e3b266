package deleteaccount

/** What the delete-account store's bootstrapper starts with. */
sealed class DeleteAccountAction {
    object Init : DeleteAccountAction()
}

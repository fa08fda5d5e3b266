/*
 * Closed hierarchy of view states: two active and three inactive singleton objects, so a when over
 * them can be exhaustive.
 */
package app.sizing

sealed class ViewState {

    sealed class ActiveState : ViewState() {
        object ActiveFirst : ActiveState()
        object ActiveSecond : ActiveState()
    }

    sealed class InactiveState : ViewState() {
        object InactiveFirst : InactiveState()
        object InactiveSecond : InactiveState()
        object InactiveThird : InactiveState()
    }
}

/*
 * Internal action set for the My Account store, with Initialize as its single member.
 */
package com.jaltevio.myaccount.ui.myaccount

internal sealed class MyAccountAction {
    object Initialize : MyAccountAction()
}

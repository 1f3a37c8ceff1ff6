/*
 * The callback presenters hand to requestData: only onSuceess must be written; onError does
 * nothing by default and completion closes the loading dialog.
 */
package com.jallerex.yunlibrary.net

abstract class Callback<T> : RequestCallback<T> {
    override var hideLoding = true

    override fun onError() {}
}

/*
 * Callbacks that deliver error text, AIUIDTO results, and recording start and stop events.
 */
package com.cyretor.aiui

interface AIUIImpl {
    fun onError(errorInfo: String)

    fun onResult(result: AIUIDTO)

    fun onStartRecord()

    fun onStopRecord()
}

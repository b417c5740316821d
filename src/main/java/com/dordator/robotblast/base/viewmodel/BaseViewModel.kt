/*
 * Gives view models a shared way to run a suspend request in viewModelScope and report its
 * outcome. launch wraps the request in a one-value flow: onStart runs first, the value goes to
 * success or failure, and any thrown error is mapped through toApiException, passed to failure and
 * optionally toasted. Because catch sits after onEach, errors thrown by success or failure land
 * there as well.
 */
package com.dordator.robotblast.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordator.robotblast.R
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.exception.ApiException
import com.dordator.robotblast.base.exception.HttpException
import unnamed.Logger
import unnamed.ToastUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONException

open class BaseViewModel : ViewModel() {

    /**
     * 獲取ApiException
     */
    fun toApiException(e: Throwable): ApiException {
        // Every branch except ApiException uses code -100; for example, a SocketTimeoutException
        // becomes (-100, timeout text), while an ApiException keeps its own code and message.
        return when (e) {
            is UnknownHostException ->
                ApiException(-100, App.instance.getString(R.string.string_network_error))
            is JSONException ->
                ApiException(-100, App.instance.getString(R.string.string_network_gson_parsing_error))
            is SocketTimeoutException ->
                ApiException(-100, App.instance.getString(R.string.string_network_request_timeout))
            is ConnectException ->
                ApiException(-100, App.instance.getString(R.string.string_network_error))
            is HttpException ->
                ApiException(-100, "http code ${e.code}")
            is ApiException -> ApiException(e.code, e.message)
            is CancellationException ->
                ApiException(-100, "")
            is SSLHandshakeException ->
                ApiException(-100, "SSLHandshakeException")
            else -> {
                // Anything unmatched gets the generic unknown-error text.
                ApiException(-100, App.instance.getString(R.string.string_unknown_error))
            }
        }
    }

    /**
     * 在一個協程中啟動網路任務
     * @showToast  表示是否需要自動彈出toast
     */
    fun <T> launch(
        block: suspend () -> T?,
        onStart: (suspend () -> Unit)? = null,
        success: suspend (T?) -> Unit,
        failure: (suspend (ApiException) -> Unit)? = null,
        showToast: Boolean = true
    ) {
        viewModelScope.launch {
            flow {
                // block runs here, once per collection, and its result is the flow's only value.
                emit(block())
            }.onStart {
                onStart?.invoke()
            }.onEach {
                // A null result counts as failure with a default-constructed ApiException, and no
                // toast is shown for it.
                if (it == null) {
                    failure?.invoke(ApiException())
                } else {
                    success(it)
                }
            }.catch {
                val apiException = toApiException(it)
                Logger.d("get api exception ---> ${it.message}")
                // failure still runs before any toast, so callers receive every mapped error.
                if (failure != null) {
                    failure(apiException)
                }
                val message = apiException.message
                // A cancellation maps to an empty message, so the emptiness check keeps it from
                // producing a toast.
                if (showToast) {
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.show(App.instance, message)
                    }
                }
            }.collect()
        }
    }
}

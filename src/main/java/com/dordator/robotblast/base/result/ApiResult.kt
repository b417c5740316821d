/*
 * Holds a response's code, message and data; apiResult() returns itself only when code is 1,
 * otherwise throws ApiException.
 */
package com.dordator.robotblast.base.result

import com.dordator.robotblast.base.exception.ApiException

open class ApiResult<T>(val code: Int = 0, val message: String? = null, val data: T? = null) {

    fun apiResult(): ApiResult<T> {
        // The default code 0 fails this check too.
        if (code != 1) {
            throw ApiException(code, message)
        }

        return this
    }

}

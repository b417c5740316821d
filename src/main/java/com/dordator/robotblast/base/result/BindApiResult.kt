/*
 * Response wrapper carrying BindWebBean data, where apiResult() accepts codes 1 and 2 and throws
 * ApiException with the server message for any other code.
 */
package com.dordator.robotblast.base.result

import com.dordator.robotblast.base.bean.bind.BindWebBean
import com.dordator.robotblast.base.exception.ApiException

open class BindApiResult(val code: Int = 0, val message: String? = null, val data: BindWebBean? = null) {

    fun apiResult(): BindApiResult {
        if (code != 1 && code != 2) {
            throw ApiException(code, message)
        }
        return this
    }
}

/*
 * Response wrapper carrying AppInfo data, where apiResult() lets codes 1 through 4 pass and throws
 * ApiException with the server message for every other code.
 */
package com.dordator.robotblast.base.result

import com.dordator.robotblast.base.bean.user.AppInfo
import com.dordator.robotblast.base.exception.ApiException

open class GameApiResult(val code: Int = 0, val message: String? = null, val data: AppInfo? = null) {

    fun apiResult(): GameApiResult {
        if (code != 1 && code != 2 && code != 3 && code != 4) {
            throw ApiException(code, message)
        }
        return this
    }
}

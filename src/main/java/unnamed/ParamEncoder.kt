package unnamed

import com.dordator.robotblast.http.param.Param
import com.google.gson.Gson

/**
 * Encodes a request's Param as the "param" field: its set fields as JSON.
 */
object ParamEncoder {
    private val gson = Gson()

    fun encode(param: Param): String = gson.toJson(param)
}

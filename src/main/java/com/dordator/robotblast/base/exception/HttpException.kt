package com.dordator.robotblast.base.exception

import java.io.IOException

/**
 * An HTTP answer that is not 2xx; code is the HTTP status.
 */
class HttpException(val code: Int) : IOException("http code $code")

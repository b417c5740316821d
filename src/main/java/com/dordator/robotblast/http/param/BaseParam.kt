/*
 * Empty open type that Param extends as a request parameter.
 */
package com.dordator.robotblast.http.param

open class BaseParam

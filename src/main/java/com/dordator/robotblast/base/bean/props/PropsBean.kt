/*
 * Pairs a nullable prop id with a count that defaults to zero.
 */
package com.dordator.robotblast.base.bean.props

data class PropsBean(
    val propId: Int? = null,
    val propNum: Int = 0
)

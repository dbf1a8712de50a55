/*
 * Holds a response made of an untyped map payload and an integer code.
 */
package cn.allenex.flowtime.mvp.model

data class AWSFileUrlEntity(val data: Map<Any, Any>,
                            val code: Int)

/*
 * Request body that asks for a driver's status, with the action defaulting to "getMyStatus".
 */
package com.elnolin.unified.data

data class MyStatusRequest(val action: String = "getMyStatus", val driverId: String, val token: String)

package app.callback

import q1.c.g.h

/**
 * Receives open, close and error events for a WebSocket connection.
 */
interface WebSocketListener {

    fun onOpen(
        handshakeData: h
    )

    fun onClose(code: Int, reason: String, remote: Boolean)

    fun onError(ex: Exception)
}

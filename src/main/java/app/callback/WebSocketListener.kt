/*
 * Receives WebSocket open, close and error events; opening carries the server handshake.
 */
package app.callback

import org.java_websocket.handshake.ServerHandshake

interface WebSocketListener {

    fun onOpen(
        handshakeData: ServerHandshake
    )

    fun onClose(code: Int, reason: String, remote: Boolean)

    fun onError(ex: Exception)
}

/*
 * Stands in for the Flutter engine, which no registry here serves: the messenger and its channels,
 * passing messages as objects, with no codec. LocalMessenger has two ends, the platform's and
 * Dart's (other): what one end sends reaches the handler that the other end set for that channel.
 */
package io.flutter.plugin.common

interface BinaryMessenger {
    fun send(channel: String, message: Any?, callback: BinaryReply?)

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryMessageHandler {
        fun onMessage(message: Any?, reply: BinaryReply)
    }

    fun interface BinaryReply {
        fun reply(reply: Any?)
    }
}

class LocalMessenger private constructor(peer: LocalMessenger?) : BinaryMessenger {
    constructor() : this(null)

    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    val other: LocalMessenger = peer ?: LocalMessenger(this)

    override fun send(channel: String, message: Any?, callback: BinaryMessenger.BinaryReply?) {
        val handler = other.handlers[channel]
        if (handler == null) callback?.reply(null) else handler.onMessage(message) { callback?.reply(it) }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Dart's side: listens on an event channel; a null event ends the stream. */
    fun listen(channel: String, sink: EventChannel.EventSink) {
        setMessageHandler(channel) { event, _ -> if (event == null) sink.endOfStream() else sink.success(event) }
        send(channel, MethodCall("listen", null), null)
    }

    fun cancel(channel: String) = send(channel, MethodCall("cancel", null), null)
}

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    /** Replays an answer on the caller's Result; a null reply means not implemented. */
    private fun interface Answer {
        fun replay(result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMethodCall(message as MethodCall, object : Result {
                    override fun success(result: Any?) = reply.reply(Answer { it.success(result) })
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply.reply(Answer { it.error(errorCode, errorMessage, errorDetails) })
                    override fun notImplemented() = reply.reply(null)
                })
            }
        })
    }

    fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
        messenger.send(name, MethodCall(method, arguments)) { reply ->
            if (callback != null) (reply as Answer?)?.replay(callback) ?: callback.notImplemented()
        }
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }
}

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = message as MethodCall
                // A repeated listen goes straight to onListen here, whereas Flutter's EventChannel
                // first calls onCancel for the active stream.
                if (call.method == "listen") h.onListen(call.arguments, object : EventSink {
                    // This sink keeps sending after cancel or end of stream, unlike Flutter's,
                    // which drops events once its stream has ended or been cancelled.
                    override fun success(event: Any?) = messenger.send(name, event, null)
                    override fun endOfStream() = messenger.send(name, null, null)
                }) else h.onCancel(call.arguments)
                reply.reply(null)
            }
        })
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)

        fun endOfStream()
    }
}

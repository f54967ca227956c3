package com.amazon.tarazed.signaling

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.sessionclient.model.createcredentials.SignalingCredentials
import com.amazon.tarazed.signaling.net.IoTMqttAsyncClient
import com.amazon.tarazed.signaling.net.IoTSocketHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * The session's signaling channel: an MQTT connection to the broker named by the signaling
 * credentials. Messages on the subscribe topic go to the [TarazedEventDispatcher]; [publish] sends
 * to the publish topic. Losing a connection that is not retried raises IOT_DISCONNECTED.
 */
class TarazedIoTManager(
    private val eventDispatcher: TarazedEventDispatcher,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val notifier: TarazedSessionNotifier,
    private val socketHelper: IoTSocketHelper,
    private val scope: CoroutineScope,
) : MqttCallbackExtended {
    @Volatile
    private var client: IoTMqttAsyncClient? = null

    @Volatile
    private var credentials: SignalingCredentials? = null

    private var onReconnect: (() -> Unit)? = null

    private var retrying = false

    /**
     * Connects to the broker and subscribes to the session's events; returns once subscribed.
     * With [shouldRetryServerErrors], a broker that is unavailable or fails is tried again
     * (up to [MAX_CONNECT_ATTEMPTS] times) and a lost connection is re-established, after which
     * [onReconnect] runs.
     */
    suspend fun connect(
        signalingCredentials: SignalingCredentials,
        shouldRetryServerErrors: Boolean,
        onReconnect: (() -> Unit)?,
    ) {
        disconnect()
        logger.logInfo(TAG, "Connecting to signaling endpoint ${signalingCredentials.endpoint}")
        val mqttClient = IoTMqttAsyncClient(
            socketHelper.logger,
            socketHelper.metricsHelper,
            false,
            signalingCredentials.endpoint,
            signalingCredentials.clientId,
        )
        mqttClient.setCallback(this)
        val options = MqttConnectOptions().apply {
            isCleanSession = true
            isAutomaticReconnect = shouldRetryServerErrors
            userName = signalingCredentials.clientId
            password = signalingCredentials.token.toCharArray()
        }
        var attempt = 1
        while (true) {
            try {
                awaitAction { mqttClient.connect(options, null, it) }
                break
            } catch (e: MqttException) {
                val serverError = e.reasonCode == MqttException.REASON_CODE_BROKER_UNAVAILABLE.toInt() ||
                    e.reasonCode == MqttException.REASON_CODE_SERVER_CONNECT_ERROR.toInt()
                if (!shouldRetryServerErrors || !serverError || attempt >= MAX_CONNECT_ATTEMPTS) {
                    metricsHelper.recordCounter(TAG, "ConnectFailed", 1.0)
                    mqttClient.close(true)
                    throw e
                }
                logger.logWarningWithException(TAG, "Signaling connect attempt $attempt failed, retrying", e)
                delay(RETRY_DELAY_MILLIS * attempt)
                attempt++
            }
        }
        awaitAction { mqttClient.subscribe(signalingCredentials.subscribeTopic, QOS, null, it) }
        client = mqttClient
        credentials = signalingCredentials
        this.onReconnect = onReconnect
        retrying = shouldRetryServerErrors
        metricsHelper.recordCounter(TAG, "Connected", 1.0)
        logger.logInfo(TAG, "Connected to signaling, subscribed to ${signalingCredentials.subscribeTopic}")
    }

    /** Sends the message on the session's publish topic; without a connection it is dropped. */
    fun publish(message: String) {
        val mqttClient = client
        val topic = credentials?.publishTopic
        if (mqttClient == null || topic == null) {
            logger.logWarning(TAG, "Not connected to signaling, dropping message")
            metricsHelper.recordCounter(TAG, "PublishWithoutConnection", 1.0)
            return
        }
        try {
            mqttClient.publish(topic, message.toByteArray(Charsets.UTF_8), QOS, false)
        } catch (e: MqttException) {
            logger.logErrorWithCause(TAG, "Failed to publish signaling message", e)
            metricsHelper.recordCounter(TAG, "PublishFailed", 1.0)
        }
    }

    fun disconnect() {
        val mqttClient = client ?: return
        client = null
        credentials = null
        onReconnect = null
        try {
            // Messages still in flight (the session's last state) are delivered first.
            mqttClient.disconnectForcibly(DISCONNECT_TIMEOUT_MILLIS, DISCONNECT_TIMEOUT_MILLIS)
            mqttClient.close(true)
        } catch (e: MqttException) {
            logger.logWarningWithException(TAG, "Error while disconnecting from signaling", e)
        }
        logger.logInfo(TAG, "Disconnected from signaling")
    }

    override fun messageArrived(topic: String, message: MqttMessage) {
        val body = String(message.payload, Charsets.UTF_8)
        scope.launch { eventDispatcher.dispatchEvent(body) }
    }

    override fun connectComplete(reconnect: Boolean, serverURI: String) {
        val mqttClient = client ?: return
        val signaling = credentials ?: return
        if (!reconnect) return
        logger.logInfo(TAG, "Reconnected to signaling")
        metricsHelper.recordCounter(TAG, "Reconnected", 1.0)
        try {
            // A clean session forgets the subscription, so it is made again.
            mqttClient.subscribe(signaling.subscribeTopic, QOS)
        } catch (e: MqttException) {
            logger.logErrorWithCause(TAG, "Failed to subscribe after reconnect", e)
        }
        onReconnect?.let { callback -> scope.launch { callback() } }
    }

    override fun connectionLost(cause: Throwable?) {
        if (client == null) return
        logger.logWarning(TAG, "Signaling connection lost: $cause")
        metricsHelper.recordCounter(TAG, "ConnectionLost", 1.0)
        // A retried connection is re-established by the client itself (connectComplete follows).
        if (!retrying) {
            client = null
            credentials = null
            notifier.notifyEvent(TarazedNotificationEvent.IOT_DISCONNECTED)
        }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) = Unit

    /** Starts an MQTT action with a listener and suspends until it succeeds or fails. */
    private suspend fun awaitAction(start: (IMqttActionListener) -> IMqttToken) {
        suspendCancellableCoroutine { continuation ->
            start(object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) = continuation.resume(Unit)

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) =
                    continuation.resumeWithException(exception)
            })
        }
    }

    companion object {
        private const val TAG = "TarazedIoTManager"
        private const val QOS = 1
        private const val MAX_CONNECT_ATTEMPTS = 3
        private const val RETRY_DELAY_MILLIS = 1000L
        private const val DISCONNECT_TIMEOUT_MILLIS = 1000L

        /** Sends the message through the manager's signaling connection. */
        @JvmStatic
        fun sendMessage(manager: TarazedIoTManager, message: String) = manager.publish(message)
    }
}

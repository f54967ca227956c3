/*
 * Paho MQTT async client that always reaches the broker over secure WebSocket on port 443. On each
 * connect it puts an IoTSocketFactory into the options, built from its logger, metrics helper and
 * IPv4 preference, so the connection's sockets come from that factory.
 */
package com.amazon.tarazed.signaling.net;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import org.eclipse.paho.client.mqttv3.MqttException;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import kotlin.jvm.internal.Intrinsics;

public final class IoTMqttAsyncClient extends MqttAsyncClient {
    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;
    public final boolean preferIpv4;

    public IoTMqttAsyncClient(TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper, boolean preferIpv4, String endpoint, String clientId) throws MqttException {
        super(new StringBuilder("wss://").append(endpoint).append(":443").toString(), clientId, new MemoryPersistence());
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNullParameter(endpoint, "endpoint");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        this.preferIpv4 = preferIpv4;
    }

    @Override
    public final IMqttToken connect(MqttConnectOptions mqttConnection, Object userContext, IMqttActionListener callback) throws MqttException {
        // Null options go to the parent unchanged and no factory is set. Otherwise any socket
        // factory the caller put on the options is replaced.
        if (mqttConnection != null) {
            mqttConnection.setSocketFactory(new IoTSocketFactory(this.logger, this.metricsHelper, this.preferIpv4));
        }

        return super.connect(mqttConnection, userContext, callback);
    }
}

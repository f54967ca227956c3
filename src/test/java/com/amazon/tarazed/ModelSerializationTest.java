package com.amazon.tarazed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.amazon.tarazed.capabilitiesclient.model.DeviceCapabilitiesServiceRequest;
import com.amazon.tarazed.notification.client.model.NotificationPlatform;
import com.amazon.tarazed.notification.client.model.RegisterDeviceRequest;
import com.amazon.tarazed.webrtc.signals.Answer;
import com.amazon.tarazed.webrtc.signals.MediaSignal;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.json.Json;

import org.junit.Test;

/** The models' own serializers, one of each naming style, through kotlinx Json. */
public class ModelSerializationTest {

  @SuppressWarnings("unchecked")
  private static Object roundTrip(KSerializer serializer, Object value, String json) {
    String encoded = Json.Default.encodeToString(serializer, value);
    assertEquals(json, encoded);
    Object decoded = Json.Default.decodeFromString(serializer, encoded);
    assertEquals(value, decoded);
    return decoded;
  }

  private static void assertMissing(KSerializer serializer, String json, String field) {
    try {
      Json.Default.decodeFromString(serializer, json);
      fail("decoded without " + field);
    } catch (MissingFieldException e) {
      assertEquals(java.util.Collections.singletonList(field), e.getMissingFields());
    }
  }

  @Test
  public void registerDeviceRequestRoundTripsAndNeedsEveryField() {
    RegisterDeviceRequest request = new RegisterDeviceRequest(NotificationPlatform.ADM, "1.2", "app", "tok", "ATVPDKIKX0DER");
    roundTrip(RegisterDeviceRequest.$serializer.INSTANCE, request,
        "{\"platform\":\"ADM\",\"softwareVersion\":\"1.2\",\"appName\":\"app\",\"token\":\"tok\",\"marketplaceId\":\"ATVPDKIKX0DER\"}");
    assertMissing(RegisterDeviceRequest.$serializer.INSTANCE,
        "{\"platform\":\"FCM\",\"softwareVersion\":\"1.2\",\"appName\":\"app\",\"token\":\"tok\"}", "marketplaceId");
  }

  @Test
  public void capabilitiesRequestLeavesOutTheDefaultClientVersion() {
    DeviceCapabilitiesServiceRequest request = new DeviceCapabilitiesServiceRequest("{}", "schema-1");
    DeviceCapabilitiesServiceRequest decoded = (DeviceCapabilitiesServiceRequest) roundTrip(
        DeviceCapabilitiesServiceRequest.$serializer.instance, request, "{\"capabilities\":\"{}\",\"schema\":\"schema-1\"}");
    assertEquals("android.1", decoded.clientVersion);
    assertEquals("android.2", ((DeviceCapabilitiesServiceRequest) Json.Default.decodeFromString(
        DeviceCapabilitiesServiceRequest.$serializer.instance,
        "{\"capabilities\":\"{}\",\"schema\":\"s\",\"client_version\":\"android.2\"}")).clientVersion);
    assertMissing(DeviceCapabilitiesServiceRequest.$serializer.instance, "{\"capabilities\":\"{}\"}", "schema");
  }

  @Test
  public void mediaSignalCarriesItsPayloadThroughThePayloadSerializer() {
    MediaSignal.$serializer<Answer> serializer = new MediaSignal.$serializer<>(Answer.$serializer.INSTANCE);
    MediaSignal<Answer> signal = new MediaSignal<>(new Answer(1, "v=0"), "answer");
    roundTrip(serializer, signal, "{\"signalType\":\"answer\",\"signalPayload\":{\"sdp\":\"v=0\"}}");
    assertMissing(serializer, "{\"signalType\":\"answer\"}", "signalPayload");
    assertMissing(Answer.$serializer.INSTANCE, "{}", "sdp");
  }
}

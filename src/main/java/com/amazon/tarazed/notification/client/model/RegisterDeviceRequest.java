/*
 * Models a device registration request made of a platform and four strings, and serializes it with
 * kotlinx.serialization through the nested $serializer. serialize writes the five elements in
 * index order 0 to 4. deserialize reads elements in whatever order the decoder yields them, sets a
 * bit for each one it sees and passes that mask to the seen-mask constructor, which rejects the
 * object unless all five bits are set. The descriptor built in $serializer's static initializer
 * marks every element as required.
 */
package com.amazon.tarazed.notification.client.model;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.StringSerializer;
import unnamed.StringUtils;

public final class RegisterDeviceRequest {
    public final NotificationPlatform platform;
    public final String softwareVersion;
    public final String appName;
    public final String token;
    public final String marketplaceId;
    /**
     * Slot 0 holds the enum serializer for platform. The string slots are null because those
     * elements are read and written with the string element methods; childSerializers fills those
     * slots with StringSerializer.
     */
    public static final KSerializer[] $childSerializers = {
            new EnumSerializer("com.amazon.tarazed.notification.client.model.NotificationPlatform",
                    NotificationPlatform.values()),
            null, null, null, null};

    public static final Companion Companion = new Companion(0);

    /**
     * deserialize uses this constructor: bit i of seen means element i was decoded, so 31 (binary
     * 11111) means all five were present. Example: if token is missing, seen is 1|2|4|16 = 23, and
     * 23 & 31 is 23, not 31, so throwMissingFieldException reports the gap using the descriptor.
     */
    public RegisterDeviceRequest(int seen, NotificationPlatform platform, String softwareVersion, String appName,
            String token, String marketplaceId) {
        if (31 != (seen & 31)) {
            $serializer.INSTANCE.getClass();
            PluginExceptionsKt.throwMissingFieldException(seen, 31, $serializer.descriptor);
            throw null;
        } else {
            this.platform = platform;
            this.softwareVersion = softwareVersion;
            this.appName = appName;
            this.token = token;
            this.marketplaceId = marketplaceId;
        }
    }

    /**
     * Intrinsics checks reject a null platform, softwareVersion or appName; token and
     * marketplaceId are not checked here.
     */
    public RegisterDeviceRequest(NotificationPlatform platform, String softwareVersion, String appName, String token, String marketplaceId) {
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(softwareVersion, "softwareVersion");
        Intrinsics.checkNotNullParameter(appName, "appName");

        this.platform = platform;
        this.softwareVersion = softwareVersion;
        this.appName = appName;
        this.token = token;
        this.marketplaceId = marketplaceId;
    }

    /**
     * Seeds the result with platform's hash times 31, folds softwareVersion, appName and token
     * into it through StringUtils.combineHash with factor 31, and adds marketplaceId's hash last.
     * equals compares the same five fields, so equal requests get equal hashes.
     */
    @Override
    public final int hashCode() {
        int result = this.platform.hashCode() * 31;
        result = StringUtils.combineHash(this.softwareVersion, result, 31);
        result = StringUtils.combineHash(this.appName, result, 31);
        result = StringUtils.combineHash(this.token, result, 31);
        return this.marketplaceId.hashCode() + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RegisterDeviceRequest)) {
            return false;
        } else {
            var request = (RegisterDeviceRequest) other;
            // Enum constants are singletons, so comparing references is enough for platform. The
            // strings go through Intrinsics.areEqual, which treats two nulls as equal.
            if (this.platform != request.platform) {
                return false;
            } else if (!Intrinsics.areEqual(this.softwareVersion, request.softwareVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.appName, request.appName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.token, request.token)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.marketplaceId, request.marketplaceId);
            }
        }
    }

    @Override
    public final String toString() {
        // Produces the form "RegisterDeviceRequest(platform=..., softwareVersion=..., appName=...,
        // token=..., marketplaceId=...)"; the last value and the closing parenthesis are handed to
        // StringUtils.appendAndToString.
        StringBuilder s2dm = new StringBuilder("RegisterDeviceRequest(platform=");
        s2dm.append(this.platform)
                .append(", softwareVersion=")
                .append(this.softwareVersion)
                .append(", appName=")
                .append(this.appName)
                .append(", token=")
                .append(this.token)
                .append(", marketplaceId=");
        return StringUtils.appendAndToString(s2dm, this.marketplaceId, ")");
    }

    /**
     * The serializer of this class, as the serialization plugin gives it to Kotlin callers.
     */
    public static KSerializer<RegisterDeviceRequest> serializer() {
        return $serializer.INSTANCE;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            // The beginStructure call here is matched by endStructure after the loop, which closes
            // the object in the decoder.
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            KSerializer[] serializerArray = RegisterDeviceRequest.$childSerializers;
            NotificationPlatform notificationPlatform = null;
            String softwareVersion = null;
            String appName = null;
            String token = null;
            String marketplaceId = null;
            // Bitmask of decoded elements: index 0 sets 1, index 1 sets 2, index 2 sets 4, index 3
            // sets 8 and index 4 sets 16.
            int seen = 0;

            int reading = 1;
            while (reading != 0) {
                // decodeElementIndex returns the next element's index, in any order, or -1 once
                // the structure has no more elements, which ends the loop.
                int index = beginStructure.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = 0;
                        break;
                    case 0:
                        notificationPlatform = beginStructure.decodeSerializableElement(descriptor, 0, serializerArray[0], notificationPlatform);
                        seen |= 1;
                        break;
                    case 1:
                        softwareVersion = beginStructure.decodeStringElement(descriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        appName = beginStructure.decodeStringElement(descriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        token = beginStructure.decodeStringElement(descriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        marketplaceId = beginStructure.decodeStringElement(descriptor, 4);
                        seen |= 16;
                        break;
                    default:
                        // An index outside 0 to 4 is not declared by the descriptor, so decoding
                        // fails here instead of skipping that element.
                        throw new UnknownFieldException(index);
                }
            }

            beginStructure.endStructure(descriptor);
            // The decoded values go through unchanged; the constructor uses seen to decide whether
            // the object is complete.
            return new RegisterDeviceRequest(seen, notificationPlatform, softwareVersion, appName, token, marketplaceId);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            RegisterDeviceRequest request = (RegisterDeviceRequest) value;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(request, "value");
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            // Elements are written in descriptor index order. platform goes through the enum
            // serializer and the other four are written as plain strings.
            beginStructure.encodeSerializableElement(descriptor, 0, RegisterDeviceRequest.$childSerializers[0], request.platform);
            beginStructure.encodeStringElement(descriptor, 1, request.softwareVersion);
            beginStructure.encodeStringElement(descriptor, 2, request.appName);
            beginStructure.encodeStringElement(descriptor, 3, request.token);
            beginStructure.encodeStringElement(descriptor, 4, request.marketplaceId);
            beginStructure.endStructure(descriptor);
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer[] childSerializers = RegisterDeviceRequest.$childSerializers;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The order matches the descriptor: the enum serializer at index 0, then
            // StringSerializer for the four string elements.
            return new KSerializer[] {childSerializers[0], stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so this returns the empty serializer array.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            // INSTANCE is created first because the descriptor takes the serializer as its owner.
            // Five elements are then declared, and each addElement call passes false, so none of
            // them is optional.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.notification.client.model.RegisterDeviceRequest", instance, 5);
            serialDescriptor.addElement("platform", false);
            serialDescriptor.addElement("softwareVersion", false);
            serialDescriptor.addElement("appName", false);
            serialDescriptor.addElement("token", false);
            serialDescriptor.addElement("marketplaceId", false);
            descriptor = serialDescriptor;
        }
    }
}

// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// the process-wide initialization and a factory holding its options and codec factories; it
// carries no media.
package org.webrtc;

public class PeerConnectionFactory {
    private static InitializationOptions initializationOptions;

    public final Options options;
    public final VideoEncoderFactory videoEncoderFactory;
    public final VideoDecoderFactory videoDecoderFactory;

    PeerConnectionFactory(Builder builder) {
        if (initializationOptions == null) {
            throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
        }
        this.options = builder.options;
        this.videoEncoderFactory = builder.encoderFactory;
        this.videoDecoderFactory = builder.decoderFactory;
    }

    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
    }

    public static class InitializationOptions {
        public final android.content.Context applicationContext;
        public final String fieldTrials;
        public final boolean enableInternalTracer;

        InitializationOptions(Builder builder) {
            this.applicationContext = builder.context;
            this.fieldTrials = builder.fieldTrials;
            this.enableInternalTracer = builder.enableInternalTracer;
        }

        public static Builder builder(android.content.Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            final android.content.Context context;
            String fieldTrials = "";
            boolean enableInternalTracer;

            Builder(android.content.Context context) {
                this.context = context;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enable) {
                this.enableInternalTracer = enable;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(this);
            }
        }
    }

    public static class Builder {
        Options options;
        VideoEncoderFactory encoderFactory;
        VideoDecoderFactory decoderFactory;

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            this.encoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            this.decoderFactory = factory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(this);
        }
    }
}

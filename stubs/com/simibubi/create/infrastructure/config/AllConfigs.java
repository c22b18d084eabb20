// Stand-in for Create's server config, settable.
package com.simibubi.create.infrastructure.config;

public class AllConfigs {
    private static final Server SERVER = new Server();

    public static Server server() {
        return SERVER;
    }

    public static class Server {
        public final Kinetics kinetics = new Kinetics();
        public final Trains trains = new Trains();
    }

    public static class Kinetics {
        public final Value maxRotationSpeed = new Value(256);
    }

    public static class Trains {
        public final Value trainTopSpeed = new Value(28);
        public final Value trainTurningTopSpeed = new Value(14);
        public final Value trainAcceleration = new Value(3);
        public final Value poweredTrainTopSpeed = new Value(40);
        public final Value poweredTrainTurningTopSpeed = new Value(18);
        public final Value poweredTrainAcceleration = new Value(3);
    }

    public static class Value {
        private float value;

        Value(float value) {
            this.value = value;
        }

        public int get() {
            return (int) value;
        }

        public float getF() {
            return value;
        }

        public void set(float value) {
            this.value = value;
        }
    }
}

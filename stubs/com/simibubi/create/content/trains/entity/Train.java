// Stand-in for Create's train: what the mixin needs, with the stock powered limits.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.List;
import java.util.UUID;

import net.minecraft.util.Mth;

public class Train {
    public UUID id;
    public List<Carriage> carriages;
    public double speed;
    public double targetSpeed;
    public double throttle = 1;
    public boolean manualTick;

    public Train(UUID id, List<Carriage> carriages) {
        this.id = id;
        this.carriages = carriages;
    }

    public float maxSpeed() {
        return AllConfigs.server().trains.poweredTrainTopSpeed.getF() / 20f;
    }

    public float maxTurnSpeed() {
        return AllConfigs.server().trains.poweredTrainTurningTopSpeed.getF() / 20f;
    }

    public float acceleration() {
        return AllConfigs.server().trains.poweredTrainAcceleration.getF() / 400f;
    }

    public void leaveStation() {
    }

    public void approachTargetSpeed(float accelerationMod) {
        double step = acceleration() * accelerationMod;
        speed += Mth.m_14008_(targetSpeed - speed, -step, step);
    }
}

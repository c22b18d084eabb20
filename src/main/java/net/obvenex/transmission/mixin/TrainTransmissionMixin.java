/*
 * Overrides a Create Train's maxSpeed, maxTurnSpeed and acceleration so that they follow a
 * transmission block on board. Each override first finds the train's transmission id, scanning the
 * carriages no more than once per 5 seconds. It then reads that transmission's latest ratio from
 * GlobalMap and scales the powered-train config values by it. A train with no transmission, or
 * with a stale ratio, gets small fixed values instead. Handcars skip all of this and use the
 * unpowered config values. approachTargetSpeed is injected to clamp the target speed to these
 * overridden limits before the original code runs.
 */
package net.obvenex.transmission.mixin;

import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.obvenex.transmission.GlobalMap;
import net.obvenex.transmission.TransmissionBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Train.class, remap = false)
public abstract class TrainTransmissionMixin {
    @Shadow public UUID id;
    @Shadow public List<Carriage> carriages;

    @Shadow public abstract float maxSpeed();
    @Shadow public abstract float maxTurnSpeed();
    @Shadow public abstract float acceleration();
    @Shadow public abstract void leaveStation();

    @Shadow public double speed;
    @Shadow public double targetSpeed;
    @Shadow public double throttle;
    @Shadow public boolean manualTick;

    @Unique
    private void trainTransmission$syncTransmission(){
        // The scan is skipped if it already ran within the last 5 seconds or if a mapping already
        // exists. The checked flag is set before scanning, so a failed search is not repeated
        // every call.
        if(GlobalMap.trainCheckedCache.getIfPresent(id) != null || GlobalMap.trainTransmissionCache.getIfPresent(id) != null){
            return;
        }

        GlobalMap.trainCheckedCache.put(id, true);

        for(Carriage carriage : carriages){
            CarriageContraptionEntity entity = carriage.anyAvailableEntity();

            if(entity == null){
                continue;
            }

            Collection<StructureTemplate.StructureBlockInfo> blocks = entity.getContraption().getBlocks().values();

            for(StructureTemplate.StructureBlockInfo block : blocks){
                // Takes the first entry whose f_74676_ block is a TransmissionBlock and has an
                // f_74677_ tag, and reads the TransmissionId that the block entity saved there.
                // Any other transmission blocks on the train are ignored.
                if(block.f_74676_().m_60734_() instanceof TransmissionBlock && block.f_74677_() != null){
                    UUID transmissionId = block.f_74677_().m_128342_("TransmissionId");
                    GlobalMap.trainTransmissionCache.put(id, transmissionId);
                    return;
                }
            }
        }
    }

    @Unique
    private boolean trainTransmission$isHandCar(){
        if(carriages.isEmpty()){
            return false;
        }

        Carriage firstCarriage = carriages.get(0);

        if(firstCarriage.bogeys == null){
            return false;
        }

        // Only the first bogey of the first carriage decides the result. A bogey style in the
        // "railways" namespace whose path contains "handcar" counts.
        CarriageBogey bogey = firstCarriage.bogeys.getFirst();
        if(bogey.getStyle() != null && bogey.getStyle().id != null){
            String namespace = bogey.getStyle().id.m_135827_();
            String path = bogey.getStyle().id.m_135815_();
            return namespace.equals("railways") && path.contains("handcar");
        }

        return false;
    }

    @Unique
    private float trainTransmission$transmissionDrag(float acceleration){
        float maxSpeed = maxSpeed();
        float currentSpeedAbs = (float) Math.abs(speed);

        // Adds a braking term when the train is faster than its current maximum. Example: with a
        // maximum of 0.5 and a speed of 0.7, acceleration rises by 0.2 / 20 = 0.01.
        if(maxSpeed < currentSpeedAbs){
            // brake harder the further the train exceeds its max speed
            acceleration += (currentSpeedAbs - maxSpeed) / 20f;
        }

        return acceleration;
    }

    @Inject(method = "maxSpeed", at = @At("HEAD"), cancellable = true)
    private void maxSpeedTransmission(CallbackInfoReturnable<Float> cir){
        if(trainTransmission$isHandCar()){
            float maxSpeed = AllConfigs.server().trains.trainTopSpeed.getF();
            // Config speeds are per second and are divided by 20 to give per-tick values.
            cir.setReturnValue(maxSpeed / 20f);
            return;
        }

        trainTransmission$syncTransmission();

        UUID transmissionId = GlobalMap.trainTransmissionCache.getIfPresent(id);
        if(transmissionId == null){
            // default speed if not connected to a transmission block
            cir.setReturnValue(0.005f);
            return;
        }

        Float ratio = GlobalMap.transmissionRatioCache.getIfPresent(transmissionId);
        if(ratio == null){
            // transmission block has not reported a ratio recently
            GlobalMap.trainTransmissionCache.invalidate(id);
            cir.setReturnValue(0.005f);
            return;
        }

        float maxSpeed = AllConfigs.server().trains.poweredTrainTopSpeed.getF();
        float currentMaxSpeed = ratio * maxSpeed;
        // Example: with a ratio of 0.667 and a configured top speed of 40, the result is 26.7 /
        // 20, about 1.33 per tick.
        cir.setReturnValue(currentMaxSpeed / 20f);
    }

    @Inject(method = "maxTurnSpeed", at = @At("HEAD"), cancellable = true)
    private void maxTurnSpeedTransmission(CallbackInfoReturnable<Float> cir){
        if(trainTransmission$isHandCar()){
            float maxTurnSpeed = AllConfigs.server().trains.trainTurningTopSpeed.getF();
            cir.setReturnValue(maxTurnSpeed / 20f);

            return;
        }

        trainTransmission$syncTransmission();

        UUID transmissionId = GlobalMap.trainTransmissionCache.getIfPresent(id);
        if(transmissionId == null){
            // default speed if not connected to a transmission block
            cir.setReturnValue(0.005f);
            return;
        }

        Float ratio = GlobalMap.transmissionRatioCache.getIfPresent(transmissionId);
        if(ratio == null){
            // transmission block has not reported a ratio recently
            GlobalMap.trainTransmissionCache.invalidate(id);
            cir.setReturnValue(0.005f);
            return;
        }

        float maxTurnSpeed = AllConfigs.server().trains.poweredTrainTurningTopSpeed.getF();
        float currentMaxTurnSpeed = ratio * maxTurnSpeed;
        // Follows the same lookup and fallbacks as maxSpeed, but scales the powered turning top
        // speed instead.
        cir.setReturnValue(currentMaxTurnSpeed / 20f);
    }

    @Inject(method = "acceleration", at = @At("HEAD"), cancellable = true)
    private void accelerationTransmission(CallbackInfoReturnable<Float> cir){
        if(trainTransmission$isHandCar()){
            float maxAcceleration = AllConfigs.server().trains.trainAcceleration.getF();
            cir.setReturnValue(maxAcceleration / 400f);
            return;
        }

        trainTransmission$syncTransmission();

        UUID transmissionId = GlobalMap.trainTransmissionCache.getIfPresent(id);
        if(transmissionId == null){
            // default acceleration if not connected to a transmission block
            float perTickAcceleration = trainTransmission$transmissionDrag(0.001f);
            cir.setReturnValue(perTickAcceleration);
            return;
        }

        Float ratio = GlobalMap.transmissionRatioCache.getIfPresent(transmissionId);
        if(ratio == null){
            // transmission block has not reported a ratio recently
            GlobalMap.trainTransmissionCache.invalidate(id);
            float perTickAcceleration = trainTransmission$transmissionDrag(0.001f);
            cir.setReturnValue(perTickAcceleration);
            return;
        }

        float maxAcceleration = AllConfigs.server().trains.poweredTrainAcceleration.getF();
        // Dividing by 400 converts a per-second acceleration into a per-tick one (20 × 20). The
        // drag term is added afterwards, so an over-speed train can get more than the ratio alone
        // gives.
        float perTickAcceleration = maxAcceleration * ratio / 400f;
        perTickAcceleration = trainTransmission$transmissionDrag(perTickAcceleration);
        cir.setReturnValue(perTickAcceleration);
    }

    @Inject(method = "approachTargetSpeed", at = @At("HEAD"))
    private void approachTargetSpeedTransmission(float accelerationMod, CallbackInfo ci){
        // maxSpeed() here goes through the override above, so the clamp uses the
        // transmission-scaled limit.
        double topSpeed = maxSpeed();
        double throttledTopSpeed = topSpeed * throttle;
        boolean forward = (speed >= 0);
        // The direction of travel picks which end counts as leading, and a turn under either end
        // switches the cap to the turn speed.
        Carriage leadingCarriage = forward ? carriages.get(0) : carriages.get(carriages.size() - 1);
        Carriage trailingCarriage = !forward ? carriages.get(0) : carriages.get(carriages.size() - 1);
        if ((leadingCarriage.getLeadingPoint().edge != null && leadingCarriage.getLeadingPoint().edge.isTurn())
                || (trailingCarriage.getTrailingPoint().edge != null && trailingCarriage.getTrailingPoint().edge.isTurn()))
            topSpeed = maxTurnSpeed();
        // The throttled cap still comes from the straight-line maximum. Example: with a maximum of
        // 1.0, a throttle of 0.5 and a turn speed of 0.6, the cap is min(0.6, 0.5) = 0.5.
        topSpeed = Math.min(topSpeed, throttledTopSpeed);
        // targetSpeed is clamped before the original method runs, so it approaches a target inside
        // these limits.
        targetSpeed = Mth.m_14008_(targetSpeed, -topSpeed, topSpeed);
    }
}

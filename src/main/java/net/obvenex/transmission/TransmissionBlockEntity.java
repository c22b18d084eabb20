/*
 * A Create kinetic block entity that turns the rotation it receives into a train speed ratio. On
 * the server, each tick scales the input speed by the tier's gear ratio and maps the result
 * through a piecewise-linear curve. It stores the ratio in GlobalMap under a persistent random id,
 * and the train mixin reads that ratio back. The same calculation drives the goggle tooltip, and a
 * large change in input speed forces the kinetic network to be rebuilt.
 */
package net.obvenex.transmission;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.infrastructure.config.AllConfigs;

import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TransmissionBlockEntity extends KineticBlockEntity {
    public TransmissionTier tier;
    private float lastRPM;

    public TransmissionBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRANSMISSION_BE.get(), pos, state);
        TransmissionBlock block = (TransmissionBlock) state.m_60734_();
        tier = block.tier;
        // The starting value is above any allowed speed. On the first server tick the difference
        // from the real speed is therefore at least 1, which triggers one network rebuild.
        lastRPM = AllConfigs.server().kinetics.maxRotationSpeed.get() + 1.0f; // initialize much higher to force update
    }

    private UUID transmissionId = null;

    // piecewise-linear mapping of the rpm fraction to the speed fraction
    private static final float BOUNDARY_1 = 0.0625F;
    private static final float BOUNDARY_2 = 0.25F;
    private static final float M1 = 5.3333335F;
    private static final float M2 = 1.7777778F;
    private static final float C2 = 0.22222222F;
    private static final float M3 = 0.44444445F;
    private static final float C3 = 0.5555556F;

    /**
     * Creates the id lazily and marks the entity changed so the new id is saved. Because write
     * calls this method, every saved tag holds an id, and trains scanning their contraption blocks
     * read it from there.
     */
    public UUID getTransmissionId(){
        if(transmissionId == null){
            // init id
            transmissionId = UUID.randomUUID();
            m_6596_();
        }
        return transmissionId;
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128362_("TransmissionId", getTransmissionId());
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        // A tag with no id leaves the field alone, so a later getTransmissionId call creates one.
        if (tag.m_128403_("TransmissionId")) {
            transmissionId = tag.m_128342_("TransmissionId");
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);

        // calculate max train speed from rpm
        float rawRPM = Math.abs(getSpeed());
        // Example: with a configured maximum speed M, maxRPM is 16M. At full input, andesite gives
        // x = 1/16, brass gives 4/16 and sturdy gives 16/16, which map to ratios of about 0.333,
        // 0.667 and 1.0.
        float currentRPM = gearRatio() * rawRPM;
        float maxRPM = 16.0f * AllConfigs.server().kinetics.maxRotationSpeed.get();
        float ratio = getRatioOfMax(currentRPM / maxRPM);
        float maxSpeed = AllConfigs.server().trains.poweredTrainTopSpeed.getF();
        float currentMaxSpeed = ratio * maxSpeed;

        // add info to goggles
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("    Train Controls:").m_130940_(ChatFormatting.GOLD));

        DecimalFormat df = new DecimalFormat("#.##");
        // The ratio-scaled top speed is multiplied by 3.6 to match the km/h label.
        String displaySpeed = df.format(currentMaxSpeed * 3.6f);

        tooltip.add(Component.m_237113_("     Max Speed: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(displaySpeed + " km/h").m_130940_(ChatFormatting.AQUA)));

        return true;
    }

    @Override
    public float calculateStressApplied() {
        // Stress grows with the gear ratio: 64 for andesite, 256 for brass and 1024 for sturdy.
        return 64f * gearRatio();
    }

    private float gearRatio(){
        return switch (tier) {
            case ANDESITE -> 1;
            case BRASS -> 4;
            case STURDY -> 16;
        };
    }

    /**
     * The three segments meet at 0.0625 (both give about 0.333) and at 0.25 (both give about
     * 0.667), and the curve reaches 1.0 at x = 1. Input outside [0, 1] throws.
     */
    private static float getRatioOfMax(float x) {
        if (x < 0 || x > 1) {
            throw new IllegalArgumentException("Input x must be in the range [0, 1]. Received: " + x);
        }

        if (x < BOUNDARY_1) {
            return M1 * x;
        } else if (x < BOUNDARY_2) {
            return M2 * x + C2;
        } else {
            return M3 * x + C3;
        }
    }

    @Override
    public void tick() {
        super.tick();

        // Nothing below runs when there is no level or when f_46443_ is set, so ratios are
        // published and rebuilds happen on one side only.
        if(f_58857_ == null || f_58857_.f_46443_){
            return;
        }

        float rawRPM = Math.abs(getSpeed());
        float currentRPM = gearRatio() * rawRPM;
        float maxRPM = 16.0f * AllConfigs.server().kinetics.maxRotationSpeed.get();
        float ratio = getRatioOfMax(currentRPM / maxRPM);

        // A rebuild needs a jump of more than 0.5 RPM from a previous speed above 0.5. Example:
        // going from 32 to 64 rebuilds, but starting from 0 does not.
        if(lastRPM > 0.5f && Math.abs(rawRPM - lastRPM) > 0.5f){
            Transmission.LOGGER.info("Forced Update: {}, {}", rawRPM, lastRPM);
            // The block is removed from the network, its kinetic state is cleared, and it is
            // re-added, so speed and stress propagate again from scratch.
            RotationPropagator.handleRemoved(f_58857_, f_58858_, this);
            clearKineticInformation();
            RotationPropagator.handleAdded(f_58857_, f_58858_, this);
        }
        lastRPM = rawRPM;

        // The ratio is refreshed every tick. If ticking stops, the 5-second expiry removes it and
        // trains fall back to their defaults.
        GlobalMap.transmissionRatioCache.put(getTransmissionId(), ratio);
    }
}

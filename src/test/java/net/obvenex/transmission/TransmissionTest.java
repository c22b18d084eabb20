/*
 * Drives the mod through Host, which loads it once, places block entities at a chosen shaft speed
 * on a server or client level, and assembles trains from captured blocks. Most checks tick a
 * TransmissionBlockEntity and then either read the ratio it published in
 * GlobalMap.transmissionRatioCache under its transmission id or search what it wrote to
 * System.err. The train tests save a ticked brass transmission into a carriage and compare Train's
 * limits with the brass ratio applied to the configured powered values. The GlobalMap caches are
 * static and shared by every test, so clearing them in one test also empties them for any test
 * that runs later.
 */
package net.obvenex.transmission;

import static net.obvenex.transmission.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.Train;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// No Train in this class's fields or method signatures: JUnit's reflection would load it before Host.start() weaves it.
class TransmissionTest {
    // Brass at full shaft speed. Stand-in config: powered train limits 40, 18, 3; stock 28, 14, 3.
    static final float BRASS_RATIO = 2f / 3;

    /**
     * Host.start returns at once after its first call, so registration and weaving happen once per
     * JVM. Running it before the tests means each RegistryObject is filled before a test calls
     * get().
     */
    @BeforeAll
    static void start() {
        Host.start();
    }

    /**
     * Places the entity on a server-side level without ticking it, so nothing is published until
     * the test ticks.
     */
    static TransmissionBlockEntity place(RegistryObject<TransmissionBlock> block, float rpm) {
        return Host.place(block.get(), rpm, false);
    }

    /**
     * Returns null when the tick published no ratio under the entity's id, as the client-side case
     * below expects.
     */
    static Float ratioAfterTick(TransmissionBlockEntity blockEntity) {
        blockEntity.tick();
        return GlobalMap.transmissionRatioCache.getIfPresent(blockEntity.getTransmissionId());
    }

    /**
     * System.err is swapped for an autoflushing buffer for one tick and then put back, so only
     * that tick's output is searched.
     */
    static String logOfTick(TransmissionBlockEntity blockEntity) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        blockEntity.tick();
        System.setErr(err);
        return log.toString();
    }

    // A ticked brass transmission as a carriage captures it.
    static StructureBlockInfo brass() {
        // Ticking at 256 rpm publishes BRASS_RATIO before save(), so a train built from this info
        // finds a cached ratio under the saved id.
        TransmissionBlockEntity blockEntity = place(BRASS_TRANSMISSION_BLOCK, 256);
        blockEntity.tick();
        return new StructureBlockInfo(Host.state(BRASS_TRANSMISSION_BLOCK.get()), blockEntity.save());
    }

    @Test
    void startRegistersABlockAndItemPerTierAndTheBlockEntityType() {
        for (TransmissionTier tier : TransmissionTier.values()) {
            // Names follow ModBlocks: the tier in lower case plus _transmission, so BRASS gives
            // brass_transmission.
            ResourceLocation name = new ResourceLocation("create_train_transmission", tier.name().toLowerCase() + "_transmission");
            TransmissionBlock block = (TransmissionBlock) ForgeRegistries.BLOCKS.get(name);
            assertEquals(tier, block.tier);
            assertSame(block, ((BlockItem) ForgeRegistries.ITEMS.get(name)).getBlock());
        }
        assertSame(ModBlockEntities.TRANSMISSION_BE.get(),
                ForgeRegistries.BLOCK_ENTITY_TYPES.get(new ResourceLocation("create_train_transmission", "transmission_be")));
    }

    @Test
    void blockTurnsAndTakesShaftsAlongItsPillarAxis() {
        TransmissionBlock block = STURDY_TRANSMISSION_BLOCK.get();
        // With the axis set to X, only EAST and WEST may take shafts, since they are the faces on
        // the X axis in Direction.
        var state = Host.state(block).setValue(BlockStateProperties.f_61365_, Direction.Axis.X);
        assertEquals(Direction.Axis.X, block.getRotationAxis(state));
        assertTrue(block.hasShaftTowards(null, null, state, Direction.EAST) && block.hasShaftTowards(null, null, state, Direction.WEST));
        assertFalse(block.hasShaftTowards(null, null, state, Direction.UP) || block.hasShaftTowards(null, null, state, Direction.NORTH));
        assertSame(ModBlockEntities.TRANSMISSION_BE.get(), block.getBlockEntityType());
    }

    @Test
    void serverTickPublishesTheCurvedRatioOfEachTierAndClientTickNothing() {
        // The expected values trace the curve. Andesite doubles from 1/6 to 1/3 between 128 and
        // 256 rpm, while brass already gives 1/3 at 64 rpm and gives 2/3 at -256, so a negative
        // speed counts by its size. Sturdy reaches 1 at 256 rpm.
        assertEquals(1f / 6, ratioAfterTick(place(ANDESITE_TRANSMISSION_BLOCK, 128)), 1e-6f);
        assertEquals(1f / 3, ratioAfterTick(place(ANDESITE_TRANSMISSION_BLOCK, 256)), 1e-6f);
        assertEquals(1f / 3, ratioAfterTick(place(BRASS_TRANSMISSION_BLOCK, 64)), 1e-6f);
        assertEquals(BRASS_RATIO, ratioAfterTick(place(BRASS_TRANSMISSION_BLOCK, -256)), 1e-6f);
        assertEquals(1f, ratioAfterTick(place(STURDY_TRANSMISSION_BLOCK, 256)), 1e-6f);
        // 257 rpm is one over the configured maxRotationSpeed of 256 and is expected to throw when
        // ticked.
        assertThrows(IllegalArgumentException.class, () -> place(STURDY_TRANSMISSION_BLOCK, 257).tick());
        // A client-side level (last argument true) must publish no ratio, so the lookup gives
        // null.
        assertNull(ratioAfterTick(Host.place(BRASS_TRANSMISSION_BLOCK.get(), 256, true)));
    }

    @Test
    void speedJumpOverHalfRpmForcesARefreshButNotFromRest() {
        TransmissionBlockEntity blockEntity = place(BRASS_TRANSMISSION_BLOCK, 0);
        // The log gives the current speed and then the previous one. A new entity at 0 rpm is
        // compared against 257.0 and forces an update. Going from 0 to 100 starts from rest and
        // does not force one, 100 to 10 does, and 10 to 10.5 does not.
        assertTrue(logOfTick(blockEntity).contains("Forced Update: 0.0, 257.0"));
        blockEntity.setSpeed(100);
        assertFalse(logOfTick(blockEntity).contains("Forced Update"));
        blockEntity.setSpeed(10);
        assertTrue(logOfTick(blockEntity).contains("Forced Update: 10.0, 100.0"));
        blockEntity.setSpeed(10.5f);
        assertFalse(logOfTick(blockEntity).contains("Forced Update"));
    }

    @Test
    void transmissionIdIsSavedAndReadBackAndKeptWhenATagHasNone() {
        TransmissionBlockEntity saved = place(BRASS_TRANSMISSION_BLOCK, 0);
        TransmissionBlockEntity loaded = place(BRASS_TRANSMISSION_BLOCK, 0);
        // load reads back the id that save wrote. Loading an empty tag afterwards must leave that
        // id in place rather than clear it.
        loaded.load(saved.save());
        assertEquals(saved.getTransmissionId(), loaded.getTransmissionId());
        loaded.load(new CompoundTag());
        assertEquals(saved.getTransmissionId(), loaded.getTransmissionId());
    }

    @Test
    void gogglesShowTheTrainMaxSpeed() {
        List<Component> tooltip = new ArrayList<>();
        place(BRASS_TRANSMISSION_BLOCK, 256).addToGoggleTooltip(tooltip, false);
        // 96 km/h matches the powered 40 blocks per second times BRASS_RATIO times 3.6. The first
        // entry is the empty spacer component.
        assertEquals(List.of("", "    Train Controls:", "     Max Speed: 96 km/h"), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void stressImpactIs64TimesTheGearRatio() {
        // Speed 0 is used, so the impact depends on the tier alone: 64, 256 and 1024 are 64 times
        // 1, 4 and 16.
        assertEquals(64f, place(ANDESITE_TRANSMISSION_BLOCK, 0).calculateStressApplied());
        assertEquals(256f, place(BRASS_TRANSMISSION_BLOCK, 0).calculateStressApplied());
        assertEquals(1024f, place(STURDY_TRANSMISSION_BLOCK, 0).calculateStressApplied());
    }

    @Test
    void trainLimitsFollowTheRatioOfItsTransmissionPastUnloadedCarriages() {
        Train train = Host.train(brass());
        // The inserted carriage has no entity, so anyAvailableEntity gives null for it, and the
        // limits must still come from the loaded carriage behind it.
        train.carriages.add(0, new Carriage());
        // These are 2/3 of the powered 40, 18 and 3, divided by 20 and 400 as Train does, which
        // gives 4/3 blocks per tick, 0.6 and 0.005.
        assertEquals(BRASS_RATIO * 40 / 20, train.maxSpeed(), 1e-6f);
        assertEquals(BRASS_RATIO * 18 / 20, train.maxTurnSpeed(), 1e-6f);
        assertEquals(BRASS_RATIO * 3 / 400, train.acceleration(), 1e-6f);
    }

    @Test
    void trainCrawlsWithoutATransmissionAnUntaggedOneOrAnExpiredRatio() {
        Train expired = Host.train(brass());
        // This lookup runs while the ratio is still cached, and invalidating afterwards makes the
        // later calls find it expired.
        expired.maxSpeed();
        GlobalMap.transmissionRatioCache.invalidateAll();
        // A captured transmission with a null tag has no id to look up.
        Train untagged = Host.train(new StructureBlockInfo(Host.state(BRASS_TRANSMISSION_BLOCK.get()), null));
        for (Train train : List.of(Host.train(), untagged, expired)) {
            // All three trains fall back to the fixed crawl limits 0.005, 0.005 and 0.001 rather
            // than to the config.
            assertEquals(0.005f, train.maxSpeed());
            assertEquals(0.005f, train.maxTurnSpeed());
            assertEquals(0.001f, train.acceleration());
        }
        // Once the ratio has expired, the expired train's entry in the train cache must be gone as
        // well.
        assertNull(GlobalMap.trainTransmissionCache.getIfPresent(expired.id));
    }

    @Test
    void handCarKeepsTheStockLimitsOnlyInTheRailwaysNamespace() {
        Train train = Host.train(brass());
        // A railways small_handcar keeps the unpowered 28, 14 and 3 from AllConfigs, not the
        // brass-scaled powered values. The handcar path under the create namespace is scaled as
        // usual.
        Host.bogey(train, "railways", "small_handcar");
        assertEquals(28f / 20, train.maxSpeed());
        assertEquals(14f / 20, train.maxTurnSpeed());
        assertEquals(3f / 400, train.acceleration());
        Host.bogey(train, "create", "handcar");
        assertEquals(BRASS_RATIO * 40 / 20, train.maxSpeed(), 1e-6f);
    }

    @Test
    void overspeedAddsATwentiethOfTheExcessToAcceleration() {
        Train train = Host.train(brass());
        // The train runs one block per tick over the limit, backwards, so the excess counts by its
        // size. A twentieth of it is added to the acceleration: 0.005 + 0.05 = 0.055.
        train.speed = -(train.maxSpeed() + 1);
        assertEquals(BRASS_RATIO * 3 / 400 + 1 / 20f, train.acceleration(), 1e-6f);
    }

    @Test
    void targetSpeedIsClampedToThrottledMaxSpeedOrTurnSpeedAtTheLeadingEnd() {
        Train train = Host.train(brass());
        // The added carriage becomes the last one, and its leading point is the one the turn check
        // reads.
        train.carriages.add(new Carriage());
        // A turn under the last carriage's leading point limits only a train running backwards.
        train.carriages.get(1).getLeadingPoint().edge = new Carriage.Edge(true);
        train.throttle = 0.5;
        train.targetSpeed = 10;
        // The forward target of 10 is clamped to the max speed of 4/3 times the throttle of 0.5,
        // giving 2/3.
        train.approachTargetSpeed(1);
        assertEquals(BRASS_RATIO * 2 * 0.5, train.targetSpeed, 1e-6);
        train.speed = -0.1;
        train.targetSpeed = -10;
        train.approachTargetSpeed(1);
        // Running backwards with the last carriage on a turn, -10 is clamped to the negated turn
        // speed, 2/3 × 18/20 = 0.6, with no throttle applied.
        assertEquals(-BRASS_RATIO * 18 / 20, train.targetSpeed, 1e-6);
    }
}

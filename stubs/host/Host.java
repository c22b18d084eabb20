// Stand-in for the game host (Minecraft, Forge, Create): loads the mod, places blocks, assembles trains. Its main is
// the example.
package host;

import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.obvenex.transmission.GlobalMap;
import net.obvenex.transmission.ModBlocks;
import net.obvenex.transmission.Transmission;
import net.obvenex.transmission.TransmissionBlock;
import net.obvenex.transmission.TransmissionBlockEntity;

public class Host {
    private static boolean started;

    // Loads the mod once per JVM: applies its mixin config, constructs it and fires registration in Forge's order.
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        MixinLauncher.boot();
        new Transmission();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        bus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));
    }

    public static BlockState state(TransmissionBlock block) {
        return new BlockState(block).setValue(BlockStateProperties.f_61365_, Direction.Axis.Y);
    }

    // Places the block on a level of the given side, its shaft turning at the given speed.
    public static TransmissionBlockEntity place(TransmissionBlock block, float rpm, boolean clientSide) {
        // The entity is made straight from its type at the origin. No block is set in a level and
        // no neighbours are updated, as they would be in a real placement.
        TransmissionBlockEntity blockEntity = block.getBlockEntityType().create(new BlockPos(0, 0, 0), state(block));
        blockEntity.setLevel(new Level(clientSide));
        blockEntity.setSpeed(rpm);
        return blockEntity;
    }

    // Assembles a train of one loaded carriage that carries the given captured blocks.
    public static Train train(StructureBlockInfo... blocks) {
        Carriage carriage = new Carriage();
        carriage.entity = new CarriageContraptionEntity();
        for (int i = 0; i < blocks.length; i++) {
            carriage.entity.getContraption().getBlocks().put(new BlockPos(0, i, 0), blocks[i]);
        }
        return new Train(UUID.randomUUID(), new ArrayList<>(List.of(carriage)));
    }

    // Puts a bogey of the given style under the train's first carriage.
    public static void bogey(Train train, String namespace, String path) {
        CarriageBogey bogey = new CarriageBogey();
        bogey.style = new CarriageBogey.Style(new ResourceLocation(namespace, path));
        // Replaces the whole bogey deque with this single bogey, so an earlier call's bogey is
        // dropped.
        train.carriages.get(0).bogeys = new ArrayDeque<>(List.of(bogey));
    }

    public static void main(String[] args) {
        start();
        TransmissionBlock block = ModBlocks.BRASS_TRANSMISSION_BLOCK.get();
        TransmissionBlockEntity brass = place(block, 128, false);
        for (int tick = 0; tick < 3; tick++) {
            brass.tick();
        }
        System.out.println("Brass transmission at 128 rpm publishes ratio " + GlobalMap.transmissionRatioCache.getIfPresent(brass.getTransmissionId()));
        List<Component> tooltip = new ArrayList<>();
        brass.addToGoggleTooltip(tooltip, false);
        tooltip.forEach(line -> System.out.println("Goggles: " + line.getString()));
        System.out.println("Stress impact: " + brass.calculateStressApplied());

        print("Train carrying it", train(new StructureBlockInfo(state(block), brass.save())));
        print("Train without a transmission", train());
        Train handCar = train();
        bogey(handCar, "railways", "handcar");
        print("Hand car", handCar);
    }

    private static void print(String name, Train train) {
        train.targetSpeed = 100;
        train.approachTargetSpeed(1);
        System.out.printf("%s: max speed %s, turn speed %s, acceleration %s, target speed %s%n",
                name, train.maxSpeed(), train.maxTurnSpeed(), train.acceleration(), train.targetSpeed);
    }
}

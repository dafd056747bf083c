package de.ralvefen.actuallyadditions.mod.tile;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The item interface: one slot for every slot of the handlers its laser relay network reaches.
 */
public class TileEntityItemInterface extends BlockEntity {

    /** The relay this interface is connected to, or null when it is not connected. */
    @Nullable
    public BlockEntity connectedRelay;
    /** One entry per slot the network reaches, in switched-index order; filled by the relay network. */
    public final List<IItemHandlerInfo> handlerInfos = new ArrayList<>();
    /** Which stacks may go into the network; everything passes when no filter is set. */
    public Predicate<ItemStack> inputFilter = stack -> true;
    /** Which stacks may come out of the network; everything passes when no filter is set. */
    public Predicate<ItemStack> outputFilter = stack -> true;

    public TileEntityItemInterface(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int getSlotCount() {
        // Zero when the network reaches no slot.
        return this.handlerInfos.size();
    }

    @Nullable
    public IItemHandlerInfo getSwitchedIndexHandler(int i) {
        // Any index out of range, negative included, gives null instead of throwing.
        return i >= 0 && i < this.handlerInfos.size() ? this.handlerInfos.get(i) : null;
    }

    /** Whether the stack passes the output filter when taken out, or the input filter when put in. */
    public boolean isWhitelisted(IItemHandlerInfo info, ItemStack stack, boolean output) {
        // info is not consulted; only the direction picks the filter.
        return (output ? this.outputFilter : this.inputFilter).test(stack);
    }

    /** Shows the stack travelling along the line between two relays. */
    public void doItemParticle(ItemStack stack, BlockPos from, BlockPos to) {
        // Particles are only sent from the server; on the client this does nothing.
        if (!(this.level instanceof ServerLevel server)) {
            return;
        }
        Vec3 start = Vec3.atCenterOf(from);
        Vec3 end = Vec3.atCenterOf(to);
        // Two steps per block of distance, at least one. Relays 5 blocks apart give 10 steps and
        // 11 particles.
        int steps = Math.max(1, (int) (start.distanceTo(end) * 2));
        ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, stack);
        // Runs to steps inclusive, so both end points get a particle.
        for (int i = 0; i <= steps; i++) {
            Vec3 point = start.lerp(end, i / (double) steps);
            // Count 1 with zero spread and speed puts each particle exactly on the line.
            server.sendParticles(particle, point.x, point.y, point.z, 1, 0, 0, 0, 0);
        }
    }

    /** One slot of a handler the network reaches, and the relay it is reached through. */
    public static class IItemHandlerInfo {

        public final IItemHandler handler;
        public final int switchedIndex;
        public final BlockEntity relayInQuestion;

        public IItemHandlerInfo(IItemHandler handler, int switchedIndex, BlockEntity relayInQuestion) {
            this.handler = handler;
            this.switchedIndex = switchedIndex;
            this.relayInQuestion = relayInQuestion;
        }

        /** Whether the relay's chunk is loaded, so its handler can be used. */
        public boolean isLoaded() {
            // A relay not in any level counts as not loaded.
            Level level = this.relayInQuestion.getLevel();
            return level != null && level.isLoaded(this.relayInQuestion.getBlockPos());
        }
    }
}

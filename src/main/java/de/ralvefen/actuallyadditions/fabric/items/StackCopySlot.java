/*
 * Exposes a stack held elsewhere as a menu slot, reading it through getStackCopy and writing it
 * through setStackCopy rather than through the zero-size placeholder container. The last stack
 * handed out is remembered so that setChanged can write in-place edits back.
 */
package de.ralvefen.actuallyadditions.fabric.items;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class StackCopySlot extends Slot
{
    private static final Container EMPTY_CONTAINER = new SimpleContainer(0);
    
    @Nullable
    private ItemStack lastHandedOut = null;
    
    protected StackCopySlot(final int posX, final int posY)
    {
        super(EMPTY_CONTAINER, 0, posX, posY);
    }
    
    protected abstract ItemStack getStackCopy();
    
    protected abstract void setStackCopy(final ItemStack newStack);
    
    @Override
    public final ItemStack getItem()
    {
        return this.lastHandedOut = this.getStackCopy();
    }
    
    @Override
    public final void set(final ItemStack newStack)
    {
        this.setStackCopy(newStack);
        this.lastHandedOut = newStack;
    }
    
    @Override
    public final void setChanged()
    {
        if(this.lastHandedOut != null)
            this.set(this.lastHandedOut);
    }
    
    public final ItemStack remove(final int amount)
    {
        // Splitting 3 from a copy of 10 returns 3 and stores the remaining 7 through set;
        // lastHandedOut is then cleared, so setChanged does nothing until the next getItem.
        final ItemStack copy = this.getStackCopy().copy();
        final ItemStack retVal = copy.split(amount);
        this.set(copy);
        this.lastHandedOut = null;
        return retVal;
    }
}

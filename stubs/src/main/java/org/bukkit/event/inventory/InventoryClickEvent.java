// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
	private final Inventory top, clicked;
	private final boolean shift;
	private boolean cancelled;

	/**
	 * Bukkit's constructor takes a view, slot type, slot, click and action instead.
	 */
	public InventoryClickEvent(Inventory top, Inventory clicked, boolean shift){
		this.top = top;
		this.clicked = clicked;
		this.shift = shift;
	}

	public Inventory getInventory(){
		return top;
	}

	public Inventory getClickedInventory(){
		return clicked;
	}

	public boolean isShiftClick(){
		return shift;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}

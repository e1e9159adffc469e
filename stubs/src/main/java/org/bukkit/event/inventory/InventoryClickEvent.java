// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
	private final Inventory clicked;
	private boolean cancelled;

	public InventoryClickEvent(Inventory clicked){
		this.clicked = clicked;
	}

	public Inventory getClickedInventory(){
		return clicked;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}

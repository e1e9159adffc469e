// Stand-in for Bukkit's static entry point.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Player getPlayer(String name){
		return server.players.get(name);
	}

	/**
	 * The owner is ignored; Bukkit keeps it as the holder.
	 */
	public static Inventory createInventory(Object owner, int size, String title){
		return new Inventory(size, title);
	}

	public static BukkitScheduler getScheduler(){
		return server.getScheduler();
	}
}

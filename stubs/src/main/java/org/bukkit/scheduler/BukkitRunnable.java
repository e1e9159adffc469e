// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period){
		Bukkit.getScheduler().schedule(this, delay, period);
	}

	/**
	 * Does nothing when not scheduled, unlike Bukkit, which throws IllegalStateException.
	 */
	public void cancel(){
		Bukkit.getScheduler().tasks.remove(this);
	}
}

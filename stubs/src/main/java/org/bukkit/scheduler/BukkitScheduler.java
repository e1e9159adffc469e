// Stand-in for Bukkit's scheduler: runs tasks on the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();

	public void runTaskLater(JavaPlugin plugin, BukkitRunnable task, long delay){
		schedule(task, delay, 0);
	}

	void schedule(BukkitRunnable task, long delay, long period){
		task.wait = Math.max(1, delay);
		task.period = period;
		tasks.add(task);
	}

	//Runs ticks until no task is left
	public void runPending(){
		while(!tasks.isEmpty()){
			for(BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)){
				if(!task.cancelled && --task.wait == 0){
					task.run();
					task.wait = task.period;
				}
				if(task.cancelled || task.wait == 0)
					tasks.remove(task);
			}
		}
	}
}

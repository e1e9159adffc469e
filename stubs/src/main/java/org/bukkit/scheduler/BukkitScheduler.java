// Stand-in for Bukkit's scheduler: runs tasks on the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	//Each task's ticks to wait and period
	final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();

	/**
	 * Returns nothing, whereas Bukkit returns a BukkitTask.
	 */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay){
		schedule(task, delay, 0);
	}

	void schedule(Runnable task, long delay, long period){
		tasks.put(task, new long[]{Math.max(1, delay), period});
	}

	//Runs ticks until no task is left
	public void runPending(){
		while(!tasks.isEmpty()){
			for(Runnable task : new ArrayList<Runnable>(tasks.keySet())){
				long[] time = tasks.get(task);
				if(time != null && --time[0] == 0){
					time[0] = time[1];
					if(time[1] == 0)
						tasks.remove(task);
					task.run();
				}
			}
		}
	}
}

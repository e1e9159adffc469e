// Stand-in for Bukkit's ServicesManager.
package org.bukkit.plugin;

import java.util.*;

public class ServicesManager {
	private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

	/**
	 * Bukkit's register also takes the owning plug-in and a priority.
	 */
	public <T> void register(Class<T> service, T provider){
		providers.put(service, provider);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
		T provider = (T) providers.get(service);
		return provider == null ? null : new RegisteredServiceProvider<T>(provider);
	}
}

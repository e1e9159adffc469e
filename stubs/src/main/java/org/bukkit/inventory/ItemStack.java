// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.*;

public class ItemStack {
	final Material type;
	final short data;
	private ItemMeta meta;

	/**
	 * The amount is ignored, unlike Bukkit, which keeps it.
	 */
	public ItemStack(Material type, int amount, short data){
		this.type = type;
		this.data = data;
	}

	public ItemMeta getItemMeta(){
		return meta != null ? meta : type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta){
		this.meta = meta;
	}
}

// Stand-in for Bukkit's Inventory.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A class here; Bukkit's Inventory is an interface.
 */
public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title){
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public int getSize(){
		return items.length;
	}

	public void setItem(int index, ItemStack item){
		items[index] = item;
	}

	//'.' an empty slot, '@' a head, else the item's data in hex (a pane's colour)
	@Override
	public String toString(){
		String grid = "";
		for(int i = 0; i < items.length; i++)
			grid += (i > 0 && i % 9 == 0 ? "\n" : "") + (items[i] == null ? '.' : items[i].type == Material.SKULL_ITEM ? '@' : Character.forDigit(items[i].data, 16));
		return grid;
	}
}

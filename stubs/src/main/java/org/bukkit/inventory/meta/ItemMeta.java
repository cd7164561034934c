// Stand-in for the Bukkit API's item meta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    /** Null when the item has no display name, as on the 1.8 to 1.12 servers. */
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    ItemMeta clone();
}

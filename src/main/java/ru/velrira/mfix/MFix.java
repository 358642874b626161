/*
 * Enabling the plugin creates two fixer objects and keeps no reference to either.
 */
package ru.velrira.mfix;

import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mfix.fixes.ItemsFixer;
import ru.velrira.mfix.fixes.WEFixer;

public class MFix extends JavaPlugin {

    @Override
    public void onEnable() {
        new ItemsFixer(this);
        new WEFixer(this);
    }
}

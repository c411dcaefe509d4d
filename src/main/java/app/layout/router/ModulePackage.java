package app.layout.router;

import app.iterators.Iterator3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

/**
 * A named package of modules and sub-packages.
 */
public class ModulePackage {
    private final String name;
    /**
     * Keeps add order; a module with a name already present replaces the old one in its old place.
     */
    private final Map modules = new LinkedHashMap();
    private final List subPackages = new ArrayList();

    public ModulePackage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addModule(DebugFlags module) {
        modules.put(module.getName(), module);
    }

    public void addPackage(ModulePackage subPackage) {
        subPackages.add(subPackage);
    }

    /** The module of that name, or null. */
    public DebugFlags getModule(String moduleName) {
        return (DebugFlags) modules.get(moduleName);
    }

    public Iterator3 getSubPackages() {
        return Iterator3.over(subPackages);
    }

    public Iterator3 getModuleNames() {
        // A copy of the names, so adding modules while iterating does not disturb it.
        return Iterator3.over(new ArrayList(modules.keySet()));
    }

    /** A menu of this package whose items run its modules through the handler. */
    public JMenu createMenu(ModuleAction handler) {
        return new PackageMenu(this, handler).createMenu();
    }
}

package app.layout.router;

import app.collections.DebugLog;
import app.iterators.Iterator3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This class implements a menu for a single package.
 * This can be used to create a list of menu items,
 * one per module of the package, and one sub-menu per sub-package.
 */
public class PackageMenu implements ActionListener {

    private ModulePackage pkg;
    private ModuleAction handler;
    private static final int LOG_LEVEL = 5;
    private JMenu menu;
    private static final long key = com.jetbrains.rider.model.InterningBitSet.intern(-5197366756989871266L, 3664128431222753131L, null).update(266067161255351L);

    /**
     * @param pkg is the package shown in the menu.
     * @param handler is any implementation of the ModuleAction interface.
     */
    public PackageMenu(ModulePackage pkg, ModuleAction handler) {
        this.pkg = pkg;
        this.handler = handler;

    }

    /**
     * Loop through the packages to create the menu.
     * Each sub-package adds its own sub-menu.
     * Create one menu item per module of this package.
     */
    public void populateMenu(JMenu menu) {
    	long mask =(key ^ 0x2e8bd53196c6L);
        DebugLog.log(LOG_LEVEL, ("Create Menu for Package: " + pkg.getName()));
        // Recurse through the children packages
        Iterator3 entries = pkg.getSubPackages();
        while (true) {
            if (!entries.hasMore()) {
                // Then list this package's modules
                entries = pkg.getModuleNames();
                break;
            }
            ModulePackage subPackage = (ModulePackage) entries.current();
            JMenu subMenu = subPackage.createMenu(handler);
            menu.add(subMenu);
            entries.advance();
        }// endwhile

        // Add one new menu entry for each module
        while (entries.hasMore()) {
            String s = ((String) entries.current());
            DebugLog.log(LOG_LEVEL, ("Add item: " + s));
            JMenuItem item = new JMenuItem(s);
            // The item text is the module name, and actionPerformed uses it to look the module up.
            item.addActionListener(this);
            menu.add(item);
            entries.advance();
        }
    }

    /**
     * Generate a tree of menu items for this package.
     */
    public JMenu createMenu() {
        // Each call builds a fresh menu and keeps only the latest one in the field.
        menu = new JMenu(pkg.getName());
        populateMenu(menu);
        return (menu);
    }

    /**
     * Implementation of the ActionListener interface.
     * Execute the modules. (each Action is a module).
     * Assumption: each menu item is named after the module.
     */
    public void actionPerformed(ActionEvent ev) {
    	long mask =(key ^ 0xdb815c04e66L);
        // With no explicit action command set, a menu item reports its text, which is the module
        // name.
        String item = ev.getActionCommand();
        DebugFlags module = pkg.getModule(item);
        // The lookup gives null when this package has no module with that name.
        if (module != null) {
            // Module! send to action handler
            handler.execute(module);
            return;
        }
        System.err.println("Cannot execute module: " + item);
    }
};

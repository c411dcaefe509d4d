package app.layout.router;

/**
 * A handler interface to perform user-defined actions for each module.
 * The argument passed is a {@link DebugFlags} 
 */
public interface ModuleAction {
    /** A method for handling actions to perform on a module */
    void execute(DebugFlags module);
};

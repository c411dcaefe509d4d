package app.layout.router;

import app.collections.MessageList;
import app.config.Config;
import app.config.ConfigReader;
import app.route.Model;
import app.route.Session;
import app.route.TreeModel;

import java.util.MissingResourceException;

import javax.swing.SwingUtilities;

/**
 * Common execution model for all 'modules'.
 *
 * This is an abstract class. The actual "tasks" are defined
 * when implementing this class.
 *
 * A module has the following capabilities:
 *
 * 1) The module implements the {@link #doRun()} method to do its
 * work.
 *
 * 2) Supports notification on state changes.
 * Listeners are registered with {@link #addListener}.
 *
 * 3) Management of configuration {@link #getConfig()}.
 *
 * 4) Access to the session context {@link #getContext()}.
 *
 */
public abstract class DebugFlags {

  /**
   * Values returned by getState; executeWith resets the state to STATE_INIT.
   */
  public static final short STATE_INIT = 0;
  public static final short STATE_RUNNING = 1;
  public static final short STATE_DONE = 2;
  private short state;
  private String name, description, icon;
  private MessageList messages = new MessageList();
  /** The application session context */
  private Session context;
  /** The configuration of this module */
  private Config config;
  /** The enabled flag of this module */
  private boolean enabled;
  /** Module events to notify listeners of task steps. */
  protected final ModuleEvents listeners;
  public static boolean verbose;

  /**
   * Constructor using a module name.
   * The description is empty by default.
   * @param name
   *        is the module name.
   */
  public DebugFlags(String name) {
    // Description and icon default to empty strings, not null.
    this(name, "", "");
  }

  /**
   * Constructor with module information.
   * @param name
   *        is the module name.
   * @param description
   *        is a piece of textual information.
   * @param icon
   *        is the module icon.
   */
  public DebugFlags(String name, String description, String icon) {
    this.name = name;
    this.description = description;
    this.icon = icon;
    this.listeners = new ModuleEvents(this);
        //
    // Initially this module is enabled for execution.
    //
    this.enabled = true;
  }

  /**
   * Return the module name.
   */
  public String getName() {
    return name;
  }

  /**
   * Set the module name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Return the module description.
   */
  public String getDescription() {
    return description;
  }

  public String getIcon() {
    return icon;
  }

  protected MessageList getMessages() {
    return (messages);
  }

  /** Set this module's session context */
  public void setContext(Session context) {
    this.context = context;
  }

  /** Get this module's session context */
  protected Session getContext() {
    return this.context;
  }

  /**
   * Add a module listener
   */
  public void addListener(ModuleListener listener) {
    listeners.addListener(listener);
  }

  /**
   * Remove a task listener
   */
  public void removeListener(ModuleListener listener) {
    listeners.removeListener(listener);
  }

  /**
   * Get the list of task listeners
   */
  public ModuleListener[] getListeners() {
    return listeners.getListeners();
  }

  /**
   * This needs a context from setContext or execute; before that, getContext is null and the call
   * fails.
   */
  protected Model getModel() {
    return getContext().getModel();
  }

  protected TreeModel getTreeModel() {
    Model model = getContext().getModel();
    // Callers get null for a model that is not a TreeModel and must check for it.
    if (!(model instanceof TreeModel)) {
      return (null);
    }
    return ((TreeModel) model);
  }

  /**
   * This does nothing when the model is not a TreeModel.
   */
  protected void reload() {
    Model model = getContext().getModel();
    if (!(model instanceof TreeModel)) {
      return;
    }
    TreeModel treeModel =
            (TreeModel) model;
    treeModel.refresh();
  }

  /**
   * Get the configuration of this object or null.
   * The configuration is created on first use and loaded
   * when it has no source yet.
   */
  public Config getConfig() {
    // The default createConfig returns null, so without an override this runs again on every call
    // and getConfig returns null.
    if (config == (null)) {
      this.config = createConfig();
    }
    // initConfig is repeated on each call for as long as the source stays null.
    if ((config != (null)) && (config.getSource() == (null))) {
      initConfig(config);
    }
    return config;
  }

  protected void initConfig(Config config) {
    ConfigReader reader = new ConfigReader();
    Class cl =
            this.getClass();
    // This walks from the concrete class upward. For a subclass B of A it tries B, then A, then
    // DebugFlags, then java.lang.Object. If no name resolves, the config stays unloaded.
    while (cl != (null)) {
      try {
                // using classname to lookup properties
        reader.open(cl.getName());
        config.load(reader);
        // The walk stops at the first match, so a subclass's properties take precedence over its
        // superclass's.
        return;
      } catch (MissingResourceException ex) {
        // Do Nothing and continue up the hierarchy for config files...
      }
      // Try the super-class next
      cl = cl.getSuperclass();
    }
  }

  /**
   * Method to be implemented in subclasses.
   * It creates the configuration of this module.
   * @return null if no configuration is used.
   */
  protected Config createConfig() {
    return (null);
  }

  /**
   * Set the internal configuration object.
   * Replacing any old configuration.
   */
  public void setConfig(Config config) {
    this.config = config;
  }

  /**
   * Execute this module in the calling thread.
   */
  public void execute(Session env) {
    executeWith(env, false);
  }

  /**
   * Execute this module asynchronously. In a background thread.
   * Register the session context for this module.
   */
  public void executeAsync(Session env) {
    executeWith(env, true);
  }

  /**
   * Execute the module.
   */
  private void executeWith(Session env, boolean asynch) {
      // The context must be set before the ModuleTask is built, because the task reads it in its
      // constructor.
      setContext(env);
      this.state =
              STATE_INIT;
      if (asynch) {
          // isEnabled becomes the task's async flag, so the task wraps the run in session calls
          // only for enabled modules. The event-thread check is made here because the new thread
          // is never the event thread.
          ModuleTask moduleTask = new ModuleTask(this, isEnabled(), SwingUtilities.isEventDispatchThread());
          newThread(moduleTask).start();
          return;
      }// endif ASYNC
      Session session = getContext();
      // begin and end always run, with end in a finally block; activate runs only for an enabled
      // module.
      session.begin();
      try {
          if (this.isEnabled()) {
              session.activate();
          }   // NOTE ! Enabled Only !!!
        runLifecycle();
      } finally {
          session.end();
      }
  }

  /**
   * Create a new thread for this module's execution.
   * Use a default name specific to this module.
   * Change the thread priority to be lower than usual (i.e. use the most background priority).
   */
  protected Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable, this.getName());
        // Set a low priority (i.e. in the background)
    thread.setPriority(Thread.MIN_PRIORITY);
    return thread;
  }

  /**
   * Whether this module runs exclusively; false by default.
   */
  public boolean isExclusive() {
    return (false);
  }

  public short getState() {
    return this.state;
  }

  protected void setState(short state) {
    this.state = state;
  }

  /**
   * Hook called before the module runs.
   */
  protected void beforeRun() {
  }

  /**
   * This is the method to implement in sub-classes.
   * It is the main execution method.
   */
  protected abstract void doRun();

  /**
   * Hook called after the module runs.
   */
  protected void afterRun() {
  }

  /**
   * Module lifecycle orchestration with notifications via listeners.
   * <p>
   * Between each step the listeners are notified.
   */
  protected void runLifecycle() {
      // Order: starting, beforeRun, running, doRun, finished, afterRun, stopped. If an earlier
      // step throws, finished and stopped are not fired.
      try {
          // Tell listeners that module is just starting
          listeners.fireStarting();

          beforeRun();
          listeners.fireRunning();
          // doRun method implements the module-specific operations
          doRun();
          listeners.fireFinished();

          // Tell listeners that module stopped. Always call.
          try {
              afterRun();
          } finally {
              // stopped is fired even when afterRun throws.
              listeners.fireStopped();
          }
      } catch (RuntimeException ex) {
          // Runtime exceptions and errors are rethrown unless a listener consumed them.
          if (handleFailure(ex)) {
              throw ex;
          }
      } catch (Error ex) {
          if (handleFailure(ex)) {
              throw ex;
          }
      } catch (Throwable ex) {
          // Any other Throwable is reported to the listeners and never rethrown.
          handleFailure(ex);
      }
  }// end lifecycle

    /** Handles any exceptions raised during task execution.
     * Notifies listeners of when to consume or not.
     * @return true iff the exception was not consumed by the listeners.
     */
    protected boolean handleFailure(Throwable t) {
        listeners.fireFailure(t);
        // The consumed flag is read right after firing, so it reflects this failure's listeners.
        return !listeners.isConsumed();
    }

    /**
     * Is this module enabled ?
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set the enabled flag on this module.
     */
    public void setEnabled(boolean enabled) {
        // A change takes effect at the next execute or executeAsync call.
        this.enabled = enabled;
    }
};

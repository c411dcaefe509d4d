package app.layout.router;

import app.route.Session;

import javax.swing.SwingUtilities;

/**
 * Thread management with the session lifecycle.
 * The 'run' routine wraps execution of the module with
 * session management methods.
 * The {@link DebugFlags} object handles the internal module 
 * state, and its lifecycle management.
 */
class ModuleTask implements Runnable {

    private final DebugFlags owner;
    private final Session session;
    private final boolean async, onEdt;

    /**
     * The session is read once, here, so the owner's context must be set before the task is built.
     */
    public ModuleTask(DebugFlags owner, boolean async, boolean onEdt) {
        this.owner = owner;
        this.async = async;
        this.onEdt = onEdt;
        this.session = owner.getContext();
    }

    @Override
    public void run() {
        if( async ) {
            if( onEdt ) {
                try {
                    // invokeAndWait blocks this worker until begin and activate have run on the
                    // event thread, so the lifecycle starts only after the session is active.
                    SwingUtilities.invokeAndWait( new Runnable() {
                        public void run() {
                            session.begin();
                            session.activate();
                        }
                    });
                } catch (Exception ex) {
                    // A failed hand-off to the event thread begins the session on this thread
                    session.begin();
                    session.activate();
                }
            }else{
                session.begin();
                session.activate();
            }
        }
        try {
            owner.runLifecycle();
        } finally {
            if( async ) {
                if( onEdt ) {
                    try {
                        SwingUtilities.invokeAndWait( new Runnable() {
                            public void run() {
                                session.end();
                            }
                        });
                    } catch (Exception ex) {
                        session.end();
                    }
                }else{
                    session.end();
                }
            }
        }
    }

};

// Stand-in for Play Core's app update component: provides one UpdateManager for the module's
// context.
package appupdate;

import support.ContextModule;

public final class UpdateComponent {
    public final ManagerProvider managerProvider;

    public UpdateComponent(ContextModule module) {
        this.managerProvider = new ManagerProvider(module);
    }

    /** Makes the manager on the first get() and returns the same one afterwards. */
    public static final class ManagerProvider {
        private final ContextModule module;
        private UpdateManager manager;

        ManagerProvider(ContextModule module) {
            this.module = module;
        }

        public synchronized UpdateManager get() {
            if (manager == null) {
                manager = new UpdateManager(module.context, new UpdateService(module.context));
            }
            return manager;
        }
    }
}

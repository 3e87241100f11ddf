// Stand-in for Play Core's app-update component: provides one UpdateClient.
package appupdate;

import java.util.function.Supplier;

public final class UpdateComponent {
    public final Supplier<UpdateClient> managerProvider;

    public UpdateComponent(UpdateModule module) {
        UpdateClient client = new UpdateClient(module.context);
        managerProvider = () -> client;
    }
}

/*
 * One-argument callback that shows the menu for a request event through
 * EntryPointDependencies.showMenu on its owner, then returns Unit.
 */
package app.dependencies;

import events.RequestEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import pipelines.ContentRequest;

public final class ShowMenuAction extends Lambda implements Function1 {
    public final EntryPointDependencies owner;

    public ShowMenuAction(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke(Object event) {
        RequestEvent requestEvent = (RequestEvent) event;
        // A null event fails here with NullPointerException, before showMenu runs.
        Intrinsics.checkNotNullParameter(requestEvent, "it");
        ContentRequest.Origin origin = ContentRequest.Origin.MENU;
        EntryPointDependencies.showMenu(owner, requestEvent);
        return Unit.INSTANCE;
    }
}

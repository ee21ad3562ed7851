/*
 * One-argument callback that stores a new general API response in the apiResponse holder of the
 * owner's site component, then returns Unit.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import site.ApiResponseHolder;

public final class ApiResponseSetter extends Lambda implements Function1 {
    public final EntryPointDependencies owner;

    public ApiResponseSetter(EntryPointDependencies entryPointDependencies) {
        super(1);
        this.owner = entryPointDependencies;
    }

    @Override
    public final Object invoke(Object value) {
        // A null argument, or one of the wrong type, fails here or at the next check, before the
        // holder changes.
        ApiResponseHolder.GeneralApiResponse response = (ApiResponseHolder.GeneralApiResponse) value;
        Intrinsics.checkNotNullParameter(response, "newGeneralApiResponse");
        // The site component is fetched from the owner on every call, so the write goes to
        // whichever component the owner returns at that moment.
        owner.getSiteComponent().apiResponse.setValue(response);
        return Unit.INSTANCE;
    }
}

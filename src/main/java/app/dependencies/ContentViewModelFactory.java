/*
 * Adapted function reference that turns a content request view model into a view model through a
 * two-argument function of the view model and a continuation. Native requests go to
 * NativeContentViewModelFactory, the other kind yields null, and any remaining subtype throws.
 */
package app.dependencies;

import exceptions.UnhandledCaseException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import stack.ContentRequestViewModel;
import stack.NativeContentRequestViewModel;
import stack.OtherContentRequestViewModel;
import viewmodels.NativeContentViewModelFactory;

public final class ContentViewModelFactory extends AdaptedFunctionReference implements Function2 {
    /**
     * Shared static instance with no bound receiver; the name and JVM signature strings identify
     * the target method to the reference machinery.
     */
    public static final ContentViewModelFactory createNativeContentViewModel = new ContentViewModelFactory(2, CallableReference.NO_RECEIVER, NativeContentViewModelFactory.class, "createViewModelFromNativeContentRequest", "createViewModelFromNativeContentRequest(Lmodolabs/kurogo/content/stack/ContentRequestViewModel;)Lmodolabs/kurogo/content/nativeviewmodels/NativeContentViewModel;", 5);

    @Override
    public final Object invoke(Object viewModel, Object continuation) {
        ContentRequestViewModel contentRequestViewModel = (ContentRequestViewModel) viewModel;
        Continuation cont = (Continuation) continuation;
        Intrinsics.checkNotNullParameter(contentRequestViewModel, "contentRequestViewModel");
        // Cases are tested in order, native first; for example, a NativeContentRequestViewModel is
        // passed to the factory and the factory's result is returned.
        if (contentRequestViewModel instanceof NativeContentRequestViewModel) {
            return NativeContentViewModelFactory.createViewModelFromNativeContentRequest(contentRequestViewModel);
        } else if (!(contentRequestViewModel instanceof OtherContentRequestViewModel)) {
            // Any subtype that is neither native nor the other kind ends up here, so adding a new
            // kind of request view model requires a branch above.
            throw new UnhandledCaseException();
        }
        // Reached only for OtherContentRequestViewModel, which produces no view model here.
        return null;
    }

    public ContentViewModelFactory(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}

// Stand-in for androidx.databinding's DataBindingUtil (the data binding runtime is an AAR). The
// generated mapper is replaced by the naming rule of binding classes: layout screen_view_model of
// package p binds through p.databinding.ScreenViewModelBinding.bind(View).
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        View root = activity.getLayoutInflater().inflate(layoutId, null, false);
        activity.setContentView(root);
        Resources resources = activity.getResources();
        StringBuilder name = new StringBuilder(resources.getResourcePackageName(layoutId)).append(".databinding.");
        for (String part : resources.getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            Class<?> bindingClass = Class.forName(name.append("Binding").toString(), true,
                    activity.getClassLoader());
            return (T) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout " + layoutId, e);
        }
    }
}

package android.databinding;

import android.view.View;

/**
 * The mapper that DataBindingUtil (data binding 1.3.1) creates with {@code new DataBinderMapper()}.
 * The data-binding compiler generated it per app; here its lookups go to DataBinderMapperImpl.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it when it is first loaded. */
    static final int TARGET_MIN_SDK = 19;

    private DataBinderMapperImpl impl;

    private DataBinderMapperImpl impl() {
        if (impl == null) impl = new DataBinderMapperImpl();
        return impl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return impl().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return impl().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return impl().convertBrIdToString(id);
    }
}

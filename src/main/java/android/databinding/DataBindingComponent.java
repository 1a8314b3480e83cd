package android.databinding;

/**
 * The component interface the data-binding compiler generates for an app. This app's bindings use
 * only static binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}

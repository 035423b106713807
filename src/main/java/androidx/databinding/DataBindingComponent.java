package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes into each app: it has a getter
 * for each class holding instance binding adapters, and the app has none, so it declares no getters.
 * The data binder mappers take it as their first argument.
 */
public interface DataBindingComponent {
}

// Stand-in for androidx data binding's androidx.databinding.DataBindingComponent (the
// databinding-runtime artifact is not served by the Maven registry): the holder of binding
// adapters handed to generated bindings. The app's bindings use none, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}

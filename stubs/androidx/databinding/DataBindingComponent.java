/* Stand-in for the androidx.databinding runtime, which is not served: the type that the calls name. */
package androidx.databinding;

public interface DataBindingComponent {
}

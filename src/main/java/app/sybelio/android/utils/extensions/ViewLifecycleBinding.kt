/*
 * Observes the fragment's view lifecycle owners and moves itself as an observer from each old view
 * to the new one, so a stored value is wiped on the current view's ON_DESTROY; reads must fall
 * between a set and that destroy.
 */
package app.sybelio.android.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Holds a value tied to the fragment's view lifecycle and drops it when the view is destroyed
class ViewLifecycleBinding(fragment: Fragment) : ReadWriteProperty<Fragment, Any?>,
    LifecycleEventObserver {

    private var viewLifecycleOwner: LifecycleOwner? = null
    private var binding: Any? = null

    init {
        // Observing with the fragment as owner keeps this subscription for the fragment's whole
        // life, across several views.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            viewLifecycleOwner?.lifecycle?.removeObserver(this)
            owner.lifecycle.addObserver(this).also { viewLifecycleOwner = owner }
        }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Any?) {
        binding = value
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Any {
        // Throws NullPointerException if read before a value is set or after the view is
        // destroyed.
        return binding!!
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            binding = null
        }
    }
}

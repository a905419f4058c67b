package com.unity3d.services.core.di

import kotlin.reflect.KClass

/** A registry key: the service's class and a name that tells apart services of one class. */
data class ServiceKey(val named: String, val instanceClass: KClass<*>)

/**
 * Holds how each service is made: a single is made once, on first use; a factory on every use.
 * Providers are written as `() -> T` or as `kotlin.jvm.functions.Function0<T>`, which Kotlin
 * source sees as two types (one at run time), so each registration takes either.
 */
class ServicesRegistry {
    /**
     * A key holds a name and a class. Registering again under the same key replaces the earlier
     * provider.
     */
    private val services = HashMap<ServiceKey, () -> Any>()

    fun register(key: ServiceKey, single: Boolean, make: () -> Any) {
        // lazy makes a single on first resolve, synchronized by default, and returns that same
        // instance afterwards.
        services[key] = if (single) lazy(make)::value else make
    }

    /**
     * The key uses the declared type T, not the runtime class, so single<ISDKDispatchers> is
     * resolved by the interface.
     */
    inline fun <reified T : Any> single(noinline make: () -> T, named: String = "") =
        register(ServiceKey(named, T::class), true, make)

    inline fun <reified T : Any> factory(noinline make: () -> T, named: String = "") =
        register(ServiceKey(named, T::class), false, make)

    @Suppress("UNCHECKED_CAST")
    @JvmName("singleFunction0")
    inline fun <reified T : Any> single(make: kotlin.jvm.functions.Function0<T>, named: String = "") =
        single(make as () -> T, named)

    @Suppress("UNCHECKED_CAST")
    @JvmName("factoryFunction0")
    inline fun <reified T : Any> factory(make: kotlin.jvm.functions.Function0<T>, named: String = "") =
        factory(make as () -> T, named)

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(key: ServiceKey): T =
        (services[key] ?: throw IllegalStateException("No service registered for $key"))() as T
}

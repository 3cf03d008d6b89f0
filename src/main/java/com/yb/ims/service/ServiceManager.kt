/*
 * Creates and caches one implementation per service interface, found by reflection from the
 * interface's name, behind a lazily built process-wide ServiceManager. Callers use
 * instance.getService, which builds the Impl class on the first request and returns the same
 * object afterwards.
 */
package com.yb.ims.service

import com.yb.ims.YoungBoardApplication
import java.util.concurrent.ConcurrentHashMap

class ServiceManager private constructor() {
    abstract class Service {
        fun onForeground() {

        }

        fun onBackground() {

        }
    }

    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Returns the cached service for [serviceInterfaceClass], creating it on first use
     * from the class named "<interface name>Impl" via its (YoungBoardApplication) constructor.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Service> getService(app: YoungBoardApplication, serviceInterfaceClass: Class<T>): T {
        // For example, com.yb.ims.service.FooService resolves to
        // com.yb.ims.service.FooServiceImpl; the app argument is only used on this first creation.
        return services.computeIfAbsent(serviceInterfaceClass) { key ->
            val implName = "${key.name}Impl"
            try {
                val implClass = Class.forName(implName)
                    .asSubclass(serviceInterfaceClass)

                implClass.getDeclaredConstructor(YoungBoardApplication::class.java)
                    .newInstance(app)
            } catch (e: ClassNotFoundException) {
                // computeIfAbsent records no entry when creation throws, so a later call tries
                // again.
                throw IllegalArgumentException("No implementation found for ${key.name}", e)
            } catch (e: Exception) {
                throw RuntimeException("Failed to create instance for ${key.name}", e)
            }
        } as T
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so only one ServiceManager is created.
         */
        private val lazyInstance = lazy { ServiceManager() }
        val instance by lazyInstance
    }
}

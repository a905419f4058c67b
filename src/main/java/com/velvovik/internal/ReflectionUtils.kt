package com.velvovik.internal

object ReflectionUtils {
    /**
     * The class of that name, or null when it does not ship or cannot be loaded.
     */
    fun findClass(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    } catch (e: LinkageError) {
        // Reached when the class is found but fails to link or initialize.
        null
    }
}

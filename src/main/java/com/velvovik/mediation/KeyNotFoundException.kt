/*
 * Thrown by MediationJson getters when a key is missing, zero or empty.
 */
package com.velvovik.mediation

class KeyNotFoundException(key: String) : Exception("ID not found with key $key")

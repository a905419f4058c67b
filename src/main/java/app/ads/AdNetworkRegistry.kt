package app.ads

import com.velvovik.internal.services.CoreServices

/**
 * Basic information about the supported ad mediation networks.
 */
@Suppress("MemberVisibilityCanBePrivate","unused")
object AdNetworkRegistry {

    /**
     * All known ad mediation network names
     */
    @JvmStatic
    fun getKnownNetworks() = arrayOf("AdMob", "Vungle", "Kidoz", "Chartboost", "Unity",
            "AppLovin", "SuperAwesome", "StartIO", "CASExchange", "Facebook",
            "InMobi", "DTExchange", "", "PSVTarget", "IronSource",
            "Yandex", "HyprMX", "", "Smaato", "Bigo", "Ogury",
            "Madex", "LoopMe", "Mintegral", "Pangle")

    /**
     * Known networks for which [isAvailable] returns true
     */
    @JvmStatic
    fun getAvailableNetworks(): List<String> = getKnownNetworks().filterTo(ArrayList()) {isAvailable(it)}

    /** Whether the given network is available */
    @JvmStatic
    fun isAvailable(network: String) =
            CoreServices.adapters.isAvailable(network)

    /** Maps a network name to its SDK name; unknown names are returned unchanged */
    @JvmStatic
    fun toSdkName(net: String): String = when(net) {
        "AdMob" -> "GoogleAds"
        "Vungle" -> "LiftoffMonetize"
        "Yandex" -> "YandexAds"
        "myTarget" -> "MyTarget"
        "Facebook" -> "AudienceNetwork"
        "Unity" -> "UnityAds"
        "PSVTarget" -> "CrossPromo"
        else -> net
    }

    /** Versions keyed by network name */
    @JvmStatic
    fun getSdkVersions() = hashMapOf(
            "AdMob" to "23.6.0.0",
        "Vungle" to "7.4.2.0",
        "Kidoz" to "9.1.2.0",
        "Chartboost" to "9.8.1.0",
        "Unity" to "4.12.5.0",
        "AppLovin" to "13.0.1.0",
        "SuperAwesome" to "9.4.0.0",
        "Facebook" to "6.18.0.1",
        "InMobi" to "10.8.0.0",
        "myTarget" to "5.20.1.0",
        "PSVTarget" to "3.9.8",
        "IronSource" to "8.5.0.0",
        "Yandex" to "27.8.0.0",
        "DTExchange" to "8.3.3.0",
        "Mintegral" to "16.8.91.0",
        "Pangle" to "6.4.0.3",
        "HyprMX" to "6.4.2.0",
        "Smaato" to "22.7.1.0",
        "StartIO" to "5.1.0.0",
        "Bigo" to "5.0.2.0",
        "Madex" to "1.6.0.0",
        "LoopMe" to "9.0.9.0",
        "Ogury" to "5.8.0.0",
        "CASExchange" to "3.9.8",
        "PSVTarget" to "3.9.8")
}

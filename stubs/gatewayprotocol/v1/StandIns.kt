// Stand-in for the Unity Ads SDK: only what the service graph calls.
package gatewayprotocol.v1

class NativeConfigurationOuterClass {
    /**
     * Empty here, unlike the generated protobuf message.
     */
    class NativeConfiguration
}

// A stand-in for the ad SDK's callback type that an ad event may be sent with.
package unnamed;

public interface EventCallback {
}

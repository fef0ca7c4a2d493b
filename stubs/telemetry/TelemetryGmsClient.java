/*
 * Stand-in for Play services' telemetry-logging GmsClient (an R8-named internal class of
 * play-services-base) that no served package offers under a usable name; named only by unreached
 * code (ApiCallbackHandler.accept).
 */
package telemetry;

public class TelemetryGmsClient {
    public Object service;
}

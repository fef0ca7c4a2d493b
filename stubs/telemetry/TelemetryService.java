/*
 * Stand-in for Play services' telemetry-logging service binder (an R8-named internal class of
 * play-services-base whose parcel methods are not public), which no served package offers; named
 * only by unreached code (ApiCallbackHandler.accept).
 */
package telemetry;

import android.os.Parcel;

public interface TelemetryService {
    Parcel obtainParcel();

    void transactOneWay(int code, Parcel data);
}

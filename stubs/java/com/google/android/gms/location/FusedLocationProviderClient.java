// Stand-in for play-services-location (the real one needs the Google Play services app): one current
// fix from android.location.LocationManager, delivered as a play-services-tasks Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Resolves to the provider's next fix, or null when none comes (as the real client). */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = priority == Priority.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        CancellationSignal signal = new CancellationSignal();
        if (cancellationToken != null) cancellationToken.onCanceledRequested(signal::cancel);
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        LocationManagerCompat.getCurrentLocation(lm, provider, signal,
                ContextCompat.getMainExecutor(context), result::trySetResult);
        return result.getTask();
    }
}

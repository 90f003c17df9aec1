// Stands in for Google Play services' OnFailureListener: told the exception of a Task that fails.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
